package core

import compat.CompatWrapper

/** The built content: [compat] is the tag 3 wrapper around the ContentInfo. */
class ContentInfoWrapper(val compat: CompatWrapper)
