/*
 * Drives the first-run path under Robolectric. A MainActivity with no model file finishes and
 * starts SetupActivity; the test builds that screen from the started intent, clicks the pick
 * button and feeds back a picker result. One test serves bytes for a content URI and waits for the
 * background copy to finish the screen; the other cancels the pick.
 */
package com.seemless

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import java.io.ByteArrayInputStream
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupActivityTest {
    /** Opens the app with no model copied yet, which leads to the setup screen, and picks a file there. */
    private fun pick(resultCode: Int, data: Intent?): SetupActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each test starts without the model file, so the translator redirects at once.
        assertTrue(main.isFinishing)
        val setup = Robolectric.buildActivity(SetupActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        setup.requireViewById<View>(R.id.btnPickModel).performClick()
        val picker = shadowOf(setup).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(setup).receiveResult(picker.intent, resultCode, data)
        return setup
    }

    @Test
    fun copiesThePickedModelThenOpensTheTranslator() {
        val model = "GGUF model bytes".toByteArray()
        val uri = Uri.parse("content://downloads/model.gguf")
        // The resolver shadow serves these bytes when the copy opens the URI.
        shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStream(uri, ByteArrayInputStream(model))
        val picked = pick(Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(View.VISIBLE, picked.progressBar.visibility)
        val end = System.currentTimeMillis() + 10_000
        // The copy runs off the main thread and posts its ending to the main looper, so the loop
        // sleeps, drains the looper and stops once finish has run.
        while (!picked.isFinishing && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The bytes arrive unchanged, although they are no real model.
        assertArrayEquals(model, SetupActivity.modelFile(picked).readBytes())
        assertEquals(View.INVISIBLE, picked.progressBar.visibility)
        assertEquals(MainActivity::class.java.name, shadowOf(picked).nextStartedActivity.component!!.className)
    }

    @Test
    fun aCancelledPickChangesNothing() {
        val setup = pick(Activity.RESULT_CANCELED, null)
        assertFalse(SetupActivity.modelFile(setup).exists())
        assertEquals(View.INVISIBLE, setup.progressBar.visibility)
        assertFalse(setup.isFinishing)
    }
}
