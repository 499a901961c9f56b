// Stand-in for androidx.profileinstaller's ProfileInstallReceiver: takes the installer's result code; no profile ships here to install.
package androidx.profileinstaller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

open class ProfileInstallReceiver : BroadcastReceiver() {
    /**
     * Ignores all intents, unlike profileinstaller's receiver.
     */
    override fun onReceive(context: Context, intent: Intent) {}
}
