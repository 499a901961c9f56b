/*
 * Shows a status message on the main activity, chosen by id. Id 0 writes "Speech recognition
 * failed" into the input field, id 1 toasts the text-to-speech-unavailable string, and any other
 * id toasts the init-failed string. TtsInitListener posts ids 1 and 2 through runOnUiThread, so
 * these run on the UI thread.
 */
package app.translator;

import android.widget.TextView;
import android.widget.Toast;

import com.seemless.MainActivity;
import com.seemless.R;

import kotlin.jvm.internal.Intrinsics;

public final class StatusToastRunnable implements Runnable {
    public final int id;
    public final MainActivity activity;

    public StatusToastRunnable(MainActivity mainActivity, int id) {
        this.id = id;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                TextView textView = this.activity.etvInput;
                if (textView != null) {
                    textView.setText("Speech recognition failed");
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etvInput");
                    throw null;
                }
            case 1:
                MainActivity mainActivity = this.activity;
                Toast.makeText(mainActivity, mainActivity.getString(R.string.tts_not_available), Toast.LENGTH_SHORT).show();
                break;
            default:
                MainActivity hostActivity = this.activity;
                Toast.makeText(hostActivity, hostActivity.getString(R.string.tts_init_failed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
