/*
 * Streams a content URI's bytes into a file inside run(), then posts one of two endings to the UI
 * thread: an error toast, or opening MainActivity. Every view and activity call goes through
 * runOnUiThread.
 */
package app.translator;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.seemless.MainActivity;
import com.seemless.R;
import com.seemless.SetupActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the picked content into outputFile on a background thread, then opens the translator. A
 * failed copy removes the partial file and says so in a toast.
 */
public final class ModelCopyTask implements Runnable {
    public final SetupActivity activity;
    public final File outputFile;
    /**
     * The content resolver comes from this field; both UI endings use activity.
     */
    public final SetupActivity context;
    public final Uri source;

    public ModelCopyTask(SetupActivity activity, File outputFile, SetupActivity context, Uri source) {
        this.activity = activity;
        this.outputFile = outputFile;
        this.context = context;
        this.source = source;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SetupActivity setupActivity = this.activity;
        // Both streams are closed before either ending is posted. A null stream from the resolver
        // fails at transferTo and takes the failure path.
        try (InputStream input = this.context.getContentResolver().openInputStream(this.source);
             OutputStream output = new FileOutputStream(this.outputFile)) {
            input.transferTo(output);
        } catch (Exception e) {
            // Removes the partial copy so MainActivity's exists() check cannot take it for a
            // model.
            this.outputFile.delete();
            setupActivity.runOnUiThread(() -> {
                setupActivity.progressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(setupActivity, setupActivity.getString(R.string.copy_failed, e.getMessage()), Toast.LENGTH_LONG).show();
            });
            return;
        }
        // The streams are already closed and flushed here, so the translator opens a complete
        // file.
        setupActivity.runOnUiThread(() -> {
            setupActivity.progressBar.setVisibility(View.INVISIBLE);
            setupActivity.startActivity(new Intent(setupActivity, MainActivity.class));
            // Finishing takes the setup screen off the back stack.
            setupActivity.finish();
        });
    }
}
