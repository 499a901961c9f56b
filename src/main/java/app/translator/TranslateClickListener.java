/*
 * Handles clicks on the main screen, with id choosing the action. Id 0 starts speech recognition
 * in the source language, 1 speaks the result text, 2 swaps the source and target languages, and
 * any other id starts a translation. The translate path saves both language codes to shared
 * preferences, then checks the model, the codes and the input. It escapes the input, replaces the
 * text-to-speech engine for the target locale, and launches TranslateKt.translate on the IO
 * dispatcher within the activity's lifecycle scope.
 */
package app.translator;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.seemless.MainActivity;

import io.shubham0204.smollm.SmolLM;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class TranslateClickListener implements View.OnClickListener {
    /**
     * Fixed per listener instance. Any id other than 0, 1 or 2 runs the translate branch.
     */
    public final int id;
    public final MainActivity activity;

    public TranslateClickListener(MainActivity mainActivity, int id) {
        this.id = id;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                MainActivity mainActivity = this.activity;
                // These are the RecognizerIntent action and extras written as their string values.
                // The free_form model asks for free speech rather than search phrases.
                Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                intent.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                intent.putExtra("android.speech.extra.LANGUAGE", mainActivity.getSourceLanguageCode());
                // The recognition result comes back to the activity's onActivityResult with
                // request code 123, which is how it can be told apart from other results.
                mainActivity.startActivityForResult(intent, 123);
                break;
            case 1:
                MainActivity speakActivity = this.activity;
                TextToSpeech textToSpeech = speakActivity.textToSpeech;
                // textToSpeech is null before the first translation, or after TtsInitListener
                // cleared it because init failed or the language was unsupported. In those cases
                // the click does nothing.
                if (textToSpeech != null) {
                    EditText resultView = speakActivity.etvResult;
                    if (resultView != null) {
                        // QUEUE_FLUSH drops whatever is still being spoken, so a repeated tap
                        // restarts speech from the start of the result.
                        textToSpeech.speak(resultView.getText(), TextToSpeech.QUEUE_FLUSH, null, null);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                        throw null;
                    }
                }
                break;
            case 2:
                MainActivity swapActivity = this.activity;
                AdapterView<?> sourceSpinner = swapActivity.spinnerSource;
                ArrayList targetCodes = swapActivity.targetLanguageCodes;
                ArrayList sourceCodes = swapActivity.sourceLanguageCodes;
                if (sourceSpinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spinnerSource");
                    throw null;
                }
                // With auto-detect there is no concrete source code to move to the target side, so
                // the swap is refused with a toast.
                if (Intrinsics.areEqual(sourceCodes.get(sourceSpinner.getSelectedItemPosition()), "auto")) {
                    Toast.makeText(swapActivity, "Cannot swap: source is set to Auto Detect", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    // Both codes are read before either spinner moves, so the swap works from the
                    // pair that was shown before the click.
                    String sourceValue = swapActivity.getSourceLanguageCode();
                    String targetValue = swapActivity.getTargetLanguageCode();
                    // The old source code goes to the target side. If the target list holds it,
                    // that entry is selected and the custom field hidden. Otherwise the target
                    // spinner moves to "other" and the code is typed into the custom field. For
                    // example, a source code missing from the target list lands as "other" with
                    // that code in the custom field.
                    int targetIndex = targetCodes.indexOf(sourceValue);
                    if (targetIndex >= 0) {
                        AdapterView<?> targetSpinner = swapActivity.spinnerTarget;
                        if (targetSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerTarget");
                            throw null;
                        }
                        targetSpinner.setSelection(targetIndex);
                        View customTargetView = swapActivity.etvCustomTarget;
                        if (customTargetView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomTarget");
                            throw null;
                        }
                        customTargetView.setVisibility(View.GONE);
                    } else {
                        AdapterView<?> targetSpinner = swapActivity.spinnerTarget;
                        if (targetSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerTarget");
                            throw null;
                        }
                        // indexOf gives -1 when "other" is absent, so this fallback relies on the
                        // target list containing "other".
                        targetSpinner.setSelection(targetCodes.indexOf("other"));
                        TextView customTargetText = swapActivity.etvCustomTarget;
                        if (customTargetText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomTarget");
                            throw null;
                        }
                        customTargetText.setText(sourceValue);
                        View customTargetView = swapActivity.etvCustomTarget;
                        if (customTargetView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomTarget");
                            throw null;
                        }
                        customTargetView.setVisibility(View.VISIBLE);
                    }
                    // Mirrors the step above, moving the old target code onto the source side,
                    // with the same "other" fallback.
                    int sourceIndex = sourceCodes.indexOf(targetValue);
                    if (sourceIndex >= 0) {
                        if (sourceSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerSource");
                            throw null;
                        }
                        sourceSpinner.setSelection(sourceIndex);
                        View customSourceView = swapActivity.etvCustomSource;
                        if (customSourceView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomSource");
                            throw null;
                        }
                        customSourceView.setVisibility(View.GONE);
                    } else {
                        if (sourceSpinner == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("spinnerSource");
                            throw null;
                        }
                        sourceSpinner.setSelection(sourceCodes.indexOf("other"));
                        TextView customSourceText = swapActivity.etvCustomSource;
                        if (customSourceText == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomSource");
                            throw null;
                        }
                        customSourceText.setText(targetValue);
                        View customSourceView = swapActivity.etvCustomSource;
                        if (customSourceView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvCustomSource");
                            throw null;
                        }
                        customSourceView.setVisibility(View.VISIBLE);
                    }
                    // The swap button is recomputed from the new source selection by the same rule
                    // as SpinnerSelectListener id 0, so it is correct right after the click.
                    View swapButton = swapActivity.btnSwap;
                    if (swapButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSwap");
                        throw null;
                    }
                    if (sourceSpinner == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("spinnerSource");
                        throw null;
                    }
                    swapButton.setEnabled(!Intrinsics.areEqual(sourceCodes.get(sourceSpinner.getSelectedItemPosition()), "auto"));
                    ImageButton imageButton = swapActivity.btnSwap;
                    if (imageButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btnSwap");
                        throw null;
                    }
                    imageButton.setImageAlpha(imageButton.isEnabled() ? 255 : 128);
                    break;
                }
            default:
                MainActivity translateActivity = this.activity;
                // The codes are saved before any check, so even a rejected request stores the
                // chosen language pair; apply writes asynchronously.
                translateActivity.getSharedPreferences(translateActivity.prefsName, Context.MODE_PRIVATE).edit().putString(translateActivity.prefKeySource, translateActivity.getSourceLanguageCode()).putString(translateActivity.prefKeyTarget, translateActivity.getTargetLanguageCode()).apply();
                SmolLM smolLM = translateActivity.smolLM;
                // Without a loaded model, the result field shows the error and nothing else runs,
                // although the codes above are already saved.
                if (smolLM == null) {
                    EditText resultView = translateActivity.etvResult;
                    if (resultView != null) {
                        resultView.setText(Editable.Factory.getInstance().newEditable("❌ Model not initialized"));
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                        throw null;
                    }
                } else {
                    String sourceCode = translateActivity.getSourceLanguageCode();
                    String targetCode = translateActivity.getTargetLanguageCode();
                    // The checks run in order and stop at the first failure with a toast: empty
                    // source, empty target, then identical codes. For example, source "en" with
                    // target "en" gives the must-differ toast. equals is case-sensitive, so "en"
                    // and "EN" pass this check.
                    if (sourceCode.length() == 0) {
                        Toast.makeText(translateActivity, "Please enter a source language code.", Toast.LENGTH_SHORT).show();
                    } else if (targetCode.length() == 0) {
                        Toast.makeText(translateActivity, "Please enter a target language code.", Toast.LENGTH_SHORT).show();
                    } else if (sourceCode.equals(targetCode)) {
                        Toast.makeText(translateActivity, "Source and target languages must differ.", Toast.LENGTH_SHORT).show();
                    } else {
                        EditText inputView = translateActivity.etvInput;
                        if (inputView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("etvInput");
                            throw null;
                        }
                        // Leading and trailing whitespace is dropped first, so input made only of
                        // spaces becomes empty.
                        String trimmedInput = StringsKt.trim((CharSequence) inputView.getText().toString()).toString();
                        // Escape backslashes, quotes and control characters of the trimmed input.
                        String escapedInput = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(trimmedInput, "\\", "\\\\", false), "\"", "\\\"", false), "\n", "\\n", false), "\r", "\\r", false), "\t", "\\t", false);
                        // The escaped text is empty only when the trimmed input is empty, since
                        // escaping only adds characters.
                        if (escapedInput.length() == 0) {
                            Toast.makeText(translateActivity, "Please enter text to translate.", Toast.LENGTH_SHORT).show();
                        } else {
                            EditText resultView = translateActivity.etvResult;
                            if (resultView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                                throw null;
                            }
                            // The old result is cleared first, so streamed updates start from an
                            // empty field.
                            resultView.getText().clear();
                            // A new TextToSpeech is created for the target locale on every
                            // translation, after the stored one is shut down; until its init
                            // callback succeeds, speaking uses the new instance.
                            Locale locale = new Locale(translateActivity.getTargetLanguageCode());
                            // The previous engine is shut down before its replacement, so it stops
                            // speaking and releases its resources.
                            if (translateActivity.textToSpeech != null) {
                                translateActivity.textToSpeech.shutdown();
                            }
                            // TtsInitListener reads this field in onInit, either to set the locale
                            // or to clear the field on failure.
                            translateActivity.textToSpeech = new TextToSpeech(translateActivity, new TtsInitListener(translateActivity, locale));
                            // The lifecycle scope cancels this job when the activity is destroyed.
                            // translate receives the raw codes, the escaped input, the model and
                            // the activity.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(translateActivity), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> TranslateKt.translate(sourceCode, targetCode, escapedInput, smolLM, translateActivity, continuation));
                        }
                    }
                }
                break;
        }
    }
}
