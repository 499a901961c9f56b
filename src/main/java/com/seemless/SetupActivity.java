package com.seemless;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import app.translator.ModelCopyCallback;

import java.io.File;

/**
 * The first-run screen: its button opens the system file picker, and the picked GGUF model is
 * copied into the app's storage, where the translator loads it from.
 */
public class SetupActivity extends ComponentActivity {
    public static final int PICK_MODEL = 1;
    public ProgressBar progressBar;

    /** The one place the copied model lives. */
    public static File modelFile(Context context) {
        // MainActivity checks this same path to decide whether setup is still needed.
        return new File(context.getFilesDir(), "models/model.gguf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        progressBar = requireViewById(R.id.progressBar);
        requireViewById(R.id.btnPickModel).setOnClickListener(view -> {
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as a stream,
            // which the copy needs.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            startActivityForResult(intent, PICK_MODEL);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode == PICK_MODEL) {
            new ModelCopyCallback(this, modelFile(this)).onActivityResult(new ActivityResult(resultCode, data));
        }
    }
}
