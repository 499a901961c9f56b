/*
 * Drives MainActivity under Robolectric with either the TinyModel file or a file that is no model
 * at the setup path. The helpers build the activity, wait until every coroutine in its
 * lifecycleScope has ended while draining the main looper, and change pickers or start a
 * translation as a user would. Each test then checks views, toasts, preferences, started
 * activities or the speech engine shadow.
 */
package com.seemless

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** Builds the translator over a copied model, or over a file that is no model. */
    private fun start(model: Boolean = true): ActivityController<MainActivity> {
        val file = SetupActivity.modelFile(RuntimeEnvironment.getApplication())
        // modelFile sits in a models subdirectory of filesDir, which a fresh test app lacks.
        file.parentFile!!.mkdirs()
        // Either file passes MainActivity's exists check, so the translator opens instead of
        // redirecting to setup.
        if (model) TinyModel.write(file) else file.writeText("not a model")
        // Only the controller is returned, so each test chooses how far through the lifecycle to
        // drive it.
        return Robolectric.buildActivity(MainActivity::class.java)
    }

    private fun started(model: Boolean = true): MainActivity = start(model).setup().get().also { settle(it) }

    /** Waits until every coroutine the activity launched has ended. */
    private fun settle(activity: MainActivity) {
        val end = System.currentTimeMillis() + 20_000
        // Launched coroutines are children of the scope's job and drop out once they complete, so
        // an empty list means all work is done.
        while (activity.lifecycleScope.coroutineContext.job.children.any()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Sleeping lets background threads progress; idle then runs whatever they posted to
            // the main looper.
            Thread.sleep(10)
            idle()
        }
        // One more drain runs tasks posted just as the last child ended.
        idle()
    }

    /**
     * Advances the main looper's clock by 50 ms and runs the tasks that fall due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    private fun select(activity: MainActivity, source: String, target: String) {
        // Spinner positions match code list indexes, so a code's index selects it.
        activity.spinnerSource.setSelection(activity.sourceLanguageCodes.indexOf(source))
        activity.spinnerTarget.setSelection(activity.targetLanguageCodes.indexOf(target))
        idle()
    }

    private fun translate(activity: MainActivity, text: String) {
        activity.etvInput.setText(text)
        activity.translateButton.performClick()
        settle(activity)
    }

    @Test
    fun loadsTheCopiedModelAtStart() {
        // Stops after create, so the loading state can be seen before settling.
        val activity = start().create().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.progressBar.visibility)
        settle(activity)
        assertEquals(View.INVISIBLE, activity.progressBar.visibility)
        assertNotNull(activity.smolLM)
    }

    @Test
    fun reportsAFileThatIsNoModelAndRefusesToTranslate() {
        val activity = started(model = false)
        assertNull(activity.smolLM)
        // The load error and its message appear in the result field.
        assertTrue(activity.etvResult.text.startsWith("❌ Error loading model:\nNot a GGUF file"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load model: "))
        translate(activity, "Hallo")
        // With no model loaded, a translation writes this message into the result instead of
        // running.
        assertEquals("❌ Model not initialized", activity.etvResult.text.toString())
    }

    @Test
    fun streamsTheTranslationIntoTheResult() {
        val activity = started()
        // The tiny model answers Hi to any input, so quotes and a newline in the text still give
        // exactly Hi.
        translate(activity, "Guten \"Tag\"\n")
        assertEquals("Hi", activity.etvResult.text.toString())
        assertTrue(activity.translateButton.isEnabled)
        assertEquals(View.INVISIBLE, activity.progressBar.visibility)
    }

    @Test
    fun checksTheCodesAndTextBeforeTranslating() {
        val activity = started()
        // Choosing other with an empty custom field gives an empty source code.
        select(activity, "other", "fr")
        translate(activity, "Hallo")
        assertEquals("Please enter a source language code.", ShadowToast.getTextOfLatestToast())
        select(activity, "fr", "fr")
        translate(activity, "Hallo")
        assertEquals("Source and target languages must differ.", ShadowToast.getTextOfLatestToast())
        select(activity, "de", "fr")
        // Text made only of whitespace counts as no text.
        translate(activity, " \n ")
        assertEquals("Please enter text to translate.", ShadowToast.getTextOfLatestToast())
        assertEquals("", activity.etvResult.text.toString())
        val prefs = activity.getSharedPreferences(activity.prefsName, 0)
        // The last chosen pair is stored even though its translation was refused.
        assertEquals("de", prefs.getString(activity.prefKeySource, null))
        assertEquals("fr", prefs.getString(activity.prefKeyTarget, null))
    }

    @Test
    fun languagePickersShowCustomFieldsAndRestoreTheSavedPair() {
        val app = RuntimeEnvironment.getApplication()
        // The literal keys match prefsName, prefKeySource and prefKeyTarget. They are written
        // before the activity is built, so onCreate restores them.
        app.getSharedPreferences("translator", 0).edit().putString("source_language", "xx").putString("target_language", "ja").apply()
        val activity = started(model = false)
        assertEquals("other", activity.sourceLanguageCodes[activity.spinnerSource.selectedItemPosition])
        assertEquals(View.VISIBLE, activity.etvCustomSource.visibility)
        // xx is not a listed code, so it comes back through the other entry and the custom field.
        assertEquals("xx", activity.getSourceLanguageCode())
        assertEquals("ja", activity.getTargetLanguageCode())
        select(activity, "auto", "other")
        assertEquals(View.GONE, activity.etvCustomSource.visibility)
        assertEquals(View.VISIBLE, activity.etvCustomTarget.visibility)
        assertFalse(activity.btnSwap.isEnabled)
    }

    @Test
    fun swapsTheLanguagesUnlessTheSourceIsAutoDetect() {
        val activity = started(model = false)
        select(activity, "auto", "fr")
        activity.btnSwap.performClick()
        assertEquals("Cannot swap: source is set to Auto Detect", ShadowToast.getTextOfLatestToast())
        select(activity, "other", "fr")
        activity.etvCustomSource.setText("xx")
        // A custom source code is swapped too: it moves into the target's custom field.
        activity.btnSwap.performClick()
        idle()
        assertEquals("fr", activity.getSourceLanguageCode())
        assertEquals(View.GONE, activity.etvCustomSource.visibility)
        assertEquals("xx", activity.getTargetLanguageCode())
        assertEquals(View.VISIBLE, activity.etvCustomTarget.visibility)
        assertTrue(activity.btnSwap.isEnabled)
    }

    @Test
    fun speechInputFillsTheInputOrSaysItFailed() {
        val activity = started(model = false)
        select(activity, "de", "en")
        activity.requireViewById<View>(R.id.btnMic).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        // The mic starts recognition with request code 123, the one onActivityResult handles, in
        // the source language.
        assertEquals(123, request.requestCode)
        assertEquals("de", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
        // Of the two candidates, only the first reaches the input.
        val answer = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Guten Tag", "Gute Nacht"))
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer)
        assertEquals("Guten Tag", activity.etvInput.text.toString())
        // A cancelled result with no data puts the failure text into the input.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        assertEquals("Speech recognition failed", activity.etvInput.text.toString())
    }

    @Test
    fun speaksTheResultInTheTargetLanguage() {
        // Makes the engine shadow report English as available; ja in the next test has no such
        // entry.
        ShadowTextToSpeech.addLanguageAvailability(Locale("en"))
        val activity = started()
        select(activity, "de", "en")
        translate(activity, "Hallo")
        val speech = activity.textToSpeech!!
        // The test fires the engine's init callback itself.
        shadowOf(speech).onInitListener.onInit(TextToSpeech.SUCCESS)
        activity.requireViewById<View>(R.id.btnSpeak).performClick()
        assertEquals("Hi", shadowOf(speech).lastSpokenText)
        translate(activity, "Hallo")
        // A new translation shuts down the engine that spoke before.
        assertTrue(shadowOf(speech).isShutdown)
    }

    @Test
    fun aLanguageWithoutVoiceDataOrAFailedEngineLeavesSpeakSilent() {
        val activity = started()
        select(activity, "de", "ja")
        translate(activity, "Hallo")
        val speech = activity.textToSpeech!!
        shadowOf(speech).onInitListener.onInit(TextToSpeech.SUCCESS)
        idle()
        // Without voice data, the engine is shut down and dropped from the activity.
        assertNull(activity.textToSpeech)
        assertTrue(shadowOf(speech).isShutdown)
        assertEquals(activity.getString(R.string.tts_not_available), ShadowToast.getTextOfLatestToast())
        translate(activity, "Hallo")
        // The next translation made a new engine, and this one reports an init failure.
        shadowOf(activity.textToSpeech).onInitListener.onInit(TextToSpeech.ERROR)
        idle()
        assertEquals(activity.getString(R.string.tts_init_failed), ShadowToast.getTextOfLatestToast())
        activity.requireViewById<View>(R.id.btnSpeak).performClick()
        assertNull(shadowOf(speech).lastSpokenText)
    }

    @Test
    fun destroyingTheActivityCancelsItsCoroutines() {
        val controller = start(model = false).setup()
        settle(controller.get())
        val job = controller.get().lifecycleScope.launch { awaitCancellation() }
        controller.destroy()
        // Destroying the activity cancels lifecycleScope and every coroutine in it.
        assertTrue(job.isCancelled)
    }
}
