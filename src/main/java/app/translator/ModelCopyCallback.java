/*
 * Handles the result of a launched activity that returns a Uri. Only on RESULT_OK with returned
 * data does it make sure the output file's parent folder exists and show an indeterminate progress
 * bar on the setup screen. It then hands the Uri and the output file to ModelCopyTask on a
 * background thread of its own.
 */
package app.translator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.seemless.SetupActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ModelCopyCallback implements ActivityResultCallback {
    public final SetupActivity activity;
    public final File outputFile;

    public ModelCopyCallback(SetupActivity setupActivity, File file) {
        this.activity = setupActivity;
        this.outputFile = file;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object output) {
        ActivityResult activityResult = (ActivityResult) output;
        int resultCode = activityResult.getResultCode();
        if (resultCode != Activity.RESULT_OK) {
            // A cancelled or failed result leaves the screen unchanged, and the progress bar is
            // not shown.
            return;
        }
        Intent intent = activityResult.getData();
        if (intent == null) {
            return;
        }
        // The Uri is passed to the copy task as it comes from the intent, including a null one.
        Uri data = intent.getData();
        File file = this.outputFile;
        // A missing parent folder is created first, and the mkdirs result is not checked.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        SetupActivity setupActivity = this.activity;
        setupActivity.progressBar.setVisibility(View.VISIBLE);
        setupActivity.progressBar.setIndeterminate(true);
        // Each result gets its own single-thread executor. Calling shutdown right after execute
        // still lets the queued copy run, and it lets the thread end once the copy is done.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ModelCopyTask(setupActivity, file, setupActivity, data));
        executor.shutdown();
    }
}
