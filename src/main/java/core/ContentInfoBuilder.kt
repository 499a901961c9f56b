/*
 * Builder contract: set the link URI, extras and flags, then build a ContentInfoWrapper.
 */
package core

import android.net.Uri
import android.os.Bundle

interface ContentInfoBuilder {
    fun build(): ContentInfoWrapper

    fun setLinkUri(uri: Uri?)

    fun setExtras(bundle: Bundle?)

    fun setFlags(flags: Int)
}
