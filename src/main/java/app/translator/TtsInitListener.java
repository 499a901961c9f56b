/*
 * Completes text-to-speech setup for the main activity. If engine init fails, or the locale is
 * unsupported or missing data, it clears the activity's textToSpeech field, so speak clicks are
 * skipped, and posts a toast to the UI thread. Otherwise the engine keeps the locale given at
 * construction.
 */
package app.translator;

import android.speech.tts.TextToSpeech;

import com.seemless.MainActivity;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final MainActivity activity;
    public final Locale locale;

    public TtsInitListener(MainActivity activity, Locale locale) {
        this.activity = activity;
        this.locale = locale;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int status) {
        MainActivity mainActivity = this.activity;
        if (status != TextToSpeech.SUCCESS) {
            mainActivity.textToSpeech = null;
            mainActivity.runOnUiThread(new StatusToastRunnable(mainActivity, 2));
            return;
        }
        TextToSpeech textToSpeech = mainActivity.textToSpeech;
        // The engine is read back from the activity, which relies on TranslateClickListener having
        // assigned it right after construction.
        Intrinsics.checkNotNull(textToSpeech);
        int language = textToSpeech.setLanguage(this.locale);
        if (language == TextToSpeech.LANG_NOT_SUPPORTED || language == TextToSpeech.LANG_MISSING_DATA) {
            textToSpeech.shutdown();
            mainActivity.textToSpeech = null;
            mainActivity.runOnUiThread(new StatusToastRunnable(mainActivity, 1));
        }
    }
}
