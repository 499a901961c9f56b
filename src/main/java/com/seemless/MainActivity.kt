/*
 * Runs the translator screen once a model file exists; otherwise it hands over to SetupActivity
 * and finishes. onCreate binds the views, fills both language code lists and spinners in matching
 * order, restores the saved pair and wires the pickers and buttons to shared listener classes,
 * which are told apart by a number. It then launches the model load in lifecycleScope. Codes are
 * read through getSourceLanguageCode and getTargetLanguageCode, and onDestroy releases the model
 * and the speech engine.
 */
package com.seemless

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.translator.ActionRunnable
import app.translator.SpinnerSelectListener
import app.translator.StatusToastRunnable
import app.translator.TranslateClickListener
import app.translator.smolLmCoroutine
import io.shubham0204.smollm.SmolLM
import kotlinx.coroutines.launch

/** The translator screen: two language pickers, the input, the streamed result and its voice. */
class MainActivity : ComponentActivity() {
    lateinit var etvInput: EditText
    lateinit var etvResult: EditText
    lateinit var etvCustomSource: EditText
    lateinit var etvCustomTarget: EditText
    lateinit var spinnerSource: Spinner
    lateinit var spinnerTarget: Spinner
    lateinit var btnSwap: ImageButton
    lateinit var translateButton: Button
    lateinit var progressBar: ProgressBar

    @JvmField
    val sourceLanguageCodes = ArrayList<String>()

    @JvmField
    val targetLanguageCodes = ArrayList<String>()

    @JvmField
    var textToSpeech: TextToSpeech? = null

    @JvmField
    var smolLM: SmolLM? = null

    @JvmField
    val prefsName = "translator"

    @JvmField
    val prefKeySource = "source_language"

    @JvmField
    val prefKeyTarget = "target_language"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val modelFile = SetupActivity.modelFile(this)
        // The model is picked once on the setup screen before the translator can open.
        if (!modelFile.exists()) {
            // Only existence is checked: a file that is no model still opens this screen and fails
            // at load time.
            startActivity(Intent(this, SetupActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        etvInput = requireViewById(R.id.etvInput)
        etvResult = requireViewById(R.id.etvResult)
        etvCustomSource = requireViewById(R.id.etvCustomSource)
        etvCustomTarget = requireViewById(R.id.etvCustomTarget)
        spinnerSource = requireViewById(R.id.spinnerSource)
        spinnerTarget = requireViewById(R.id.spinnerTarget)
        btnSwap = requireViewById(R.id.btnSwap)
        translateButton = requireViewById(R.id.translateButton)
        progressBar = requireViewById(R.id.progressBar)

        // The target list is the source list without "auto".
        val codes = resources.getStringArray(R.array.language_codes).toList()
        val names = resources.getStringArray(R.array.language_names).toList()
        sourceLanguageCodes.addAll(codes)
        targetLanguageCodes.addAll(codes.drop(1))
        spinnerSource.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names)
        // Both adapters drop the same first entry, so spinner position n is index n of its code
        // list, which languageCode relies on.
        spinnerTarget.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, names.drop(1))
        val prefs = getSharedPreferences(prefsName, MODE_PRIVATE)
        // A key never saved gives null, and select then leaves the spinner at its default
        // position.
        select(spinnerSource, sourceLanguageCodes, etvCustomSource, prefs.getString(prefKeySource, null))
        select(spinnerTarget, targetLanguageCodes, etvCustomTarget, prefs.getString(prefKeyTarget, null))
        // The number tells the shared listener class which picker it serves.
        spinnerSource.onItemSelectedListener = SpinnerSelectListener(0, this)
        spinnerTarget.onItemSelectedListener = SpinnerSelectListener(1, this)

        requireViewById<View>(R.id.btnMic).setOnClickListener(TranslateClickListener(this, 0))
        requireViewById<View>(R.id.btnSpeak).setOnClickListener(TranslateClickListener(this, 1))
        btnSwap.setOnClickListener(TranslateClickListener(this, 2))
        translateButton.setOnClickListener(TranslateClickListener(this, 3))

        // lifecycleScope cancels this load when the activity is destroyed.
        lifecycleScope.launch { smolLmCoroutine(this@MainActivity, modelFile) }
    }

    /** Selects a saved code again; one missing from the list goes into the custom field. */
    private fun select(spinner: AdapterView<*>, codes: List<String>, custom: EditText, code: String?) {
        if (code == null) return
        // Example: a saved xx is not in the list, so indexOf gives -1, the other entry is selected
        // and xx goes into the custom field. A saved fr selects its own position and leaves the
        // field alone.
        val index = codes.indexOf(code)
        spinner.setSelection(if (index >= 0) index else codes.indexOf("other"))
        if (index < 0) custom.setText(code)
    }

    fun getSourceLanguageCode(): String = languageCode(sourceLanguageCodes, spinnerSource, etvCustomSource)

    fun getTargetLanguageCode(): String = languageCode(targetLanguageCodes, spinnerTarget, etvCustomTarget)

    private fun languageCode(codes: List<String>, spinner: Spinner, custom: EditText): String {
        val code = codes[spinner.selectedItemPosition]
        // Picking other makes the code whatever the custom field holds, trimmed, which may be
        // empty.
        return if (code == "other") custom.text.toString().trim() else code
    }

    /** Called from the background thread once a translation is shown in full. */
    fun onTranslationFinished() {
        Log.d("MainActivity", "Translation finished")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code go only to the superclass.
        if (requestCode != 123) return
        // Null data, a missing extra and an empty list all give null text; only the first
        // candidate is used.
        val text = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        // Only a successful result with text goes to ActionRunnable; every other outcome goes to
        // StatusToastRunnable.
        runOnUiThread(if (resultCode == RESULT_OK && text != null) ActionRunnable(this, 0, text) else StatusToastRunnable(this, 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        smolLM?.close()
        // Clearing the fields after release leaves later readers a null instead of a closed
        // object.
        smolLM = null
        textToSpeech?.shutdown()
        textToSpeech = null
    }
}
