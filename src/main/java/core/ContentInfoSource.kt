/*
 * Read access to a payload's clip, flags, source and wrapped ContentInfo.
 */
package core

import android.content.ClipData
import android.view.ContentInfo

interface ContentInfoSource {
    fun getClip(): ClipData

    fun getFlags(): Int

    fun getSource(): Int

    fun getWrapped(): ContentInfo
}
