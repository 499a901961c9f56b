/*
 * Coroutine bodies that toggle the main activity's progress bar and translate button, selected by
 * id. Id 0 shows the bar and id 1 hides it. Id 2 shows the bar as indeterminate and disables the
 * button. Id 3, or any other id, hides the bar and re-enables the button. invoke copies itself
 * through create and runs the copy's body right away with Unit. None of the bodies suspend, so
 * each returns Unit once its view changes are done, or throws if a view is not bound yet.
 */
package app.translator;

import android.view.View;
import android.widget.ProgressBar;

import com.seemless.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Only 0, 1 and 2 have their own bodies; create maps every other id to 3, which lands in the
     * default branch.
     */
    public final int id;
    public final MainActivity activity;

    public ProgressCoroutine(MainActivity mainActivity, Continuation continuation, int id) {
        super(2, continuation);
        this.id = id;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        switch (this.id) {
            case 0:
                return ((ProgressCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((ProgressCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((ProgressCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((ProgressCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.id) {
            case 0:
                return new ProgressCoroutine(this.activity, continuation, 0);
            case 1:
                // The break leads to the return after the switch, which builds the id 1 copy. The
                // result is the same as returning inside the case.
                break;
            case 2:
                return new ProgressCoroutine(this.activity, continuation, 2);
            default:
                return new ProgressCoroutine(this.activity, continuation, 3);
        }
        return new ProgressCoroutine(this.activity, continuation, 1);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.id) {
            case 0:
                // Rethrows if the resume result carries a failure, before any view is touched.
                ResultKt.throwOnFailure(result);
                View view = this.activity.progressBar;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            case 1:
                ResultKt.throwOnFailure(result);
                View hiddenView = this.activity.progressBar;
                if (hiddenView != null) {
                    hiddenView.setVisibility(View.INVISIBLE);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                throw null;
            // The default branch is written before case 2, but Java matches case labels by value,
            // so id 2 still runs the case 2 body below.
            default:
                ResultKt.throwOnFailure(result);
                MainActivity mainActivity = this.activity;
                View progressView = mainActivity.progressBar;
                if (progressView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressView.setVisibility(View.INVISIBLE);
                View buttonView = mainActivity.translateButton;
                if (buttonView != null) {
                    buttonView.setEnabled(true);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("translateButton");
                throw null;
            case 2:
                ResultKt.throwOnFailure(result);
                View shownView = this.activity.progressBar;
                if (shownView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                shownView.setVisibility(View.VISIBLE);
                // The same field is read again, this time as a ProgressBar, so setIndeterminate is
                // available; the earlier read only needed View for setVisibility.
                ProgressBar progressBar = this.activity.progressBar;
                if (progressBar == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("progressBar");
                    throw null;
                }
                progressBar.setIndeterminate(true);
                View disabledButton = this.activity.translateButton;
                if (disabledButton != null) {
                    // The button stays disabled until id 3 or the inference branch of
                    // ErrorCoroutine enables it again.
                    disabledButton.setEnabled(false);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("translateButton");
                throw null;
        }
    }
}
