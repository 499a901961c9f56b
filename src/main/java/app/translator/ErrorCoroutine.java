/*
 * Reports a failure on the main activity's screen: it hides the progress bar, writes an error text
 * into the result field and shows a toast. Id 0 reports a model-load failure with a long toast and
 * puts "Unknown" in the field when the message is null. Any other id reports an inference failure
 * with a short toast and re-enables the translate button. invoke builds a fresh copy through
 * create and runs that copy's body at once with Unit. The body has no suspension points, so it
 * runs to completion and returns Unit.
 */
package app.translator;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.seemless.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the body. create maps every nonzero id to 1, so only zero and nonzero behave
     * differently.
     */
    public final int id;
    public final MainActivity activity;
    public final Exception error;

    public ErrorCoroutine(MainActivity mainActivity, Exception error, Continuation continuation, int id) {
        super(2, continuation);
        this.id = id;
        this.activity = mainActivity;
        this.error = error;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        switch (this.id) {
            case 0:
                return ((ErrorCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ErrorCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.id) {
            case 0:
                return new ErrorCoroutine(this.activity, this.error, continuation, 0);
            default:
                return new ErrorCoroutine(this.activity, this.error, continuation, 1);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.id) {
            case 0:
                // Rethrows if the resume result carries a failure, before any view is touched.
                ResultKt.throwOnFailure(result);
                MainActivity mainActivity = this.activity;
                View view = mainActivity.progressBar;
                if (view == null) {
                    // A null field means the lateinit view was never bound; the Kotlin helper
                    // throws with the field name, and the throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                view.setVisibility(View.INVISIBLE);
                TextView textView = mainActivity.etvResult;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                    throw null;
                }
                Editable.Factory instance = Editable.Factory.getInstance();
                Exception failure = this.error;
                String message = failure.getMessage();
                // The fallback applies only to the result field. The toast concatenates
                // getMessage() directly, so a null message shows there as "Failed to load model:
                // null".
                if (message == null) {
                    message = "Unknown";
                }
                textView.setText(instance.newEditable("❌ Error loading model:\n".concat(message)));
                Toast.makeText(mainActivity, "Failed to load model: " + failure.getMessage(), Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                MainActivity hostActivity = this.activity;
                View progressView = hostActivity.progressBar;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressView.setVisibility(View.INVISIBLE);
                TextView resultView = hostActivity.etvResult;
                if (resultView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                    throw null;
                }
                // The message is concatenated without a fallback, so a null message appears as the
                // text "null" under the heading.
                resultView.setText(Editable.Factory.getInstance().newEditable("❌ Error:\n" + this.error.getMessage()));
                Toast.makeText(hostActivity, "Inference failed: " + this.error.getMessage(), Toast.LENGTH_SHORT).show();
                // This undoes the disable done by ProgressCoroutine id 2. The model-load branch
                // above leaves the button as it is.
                View buttonView = hostActivity.translateButton;
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("translateButton");
                throw null;
        }
    }
}
