/*
 * invoke builds a copy through create with the same id and runs its body right away with Unit.
 * value and argument hold different types for each id, so create casts them back to that id's
 * types before copying. StreamCollector uses id 0 on the main dispatcher for every streamed
 * update.
 */
package app.translator;

import android.text.Editable;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import com.seemless.MainActivity;

import io.shubham0204.smollm.GGUFReader;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

/**
 * Several coroutine bodies share this class through id: 0 writes text to the result view, 1 loads
 * GGUF metadata from a path, and 2 (from the scope constructor) registers the lifecycle observer.
 */
public final class TranslateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int id;
    /**
     * Holds the text for ids 0 and 1, or the lifecycle scope for id 2.
     */
    public final Object argument;
    /**
     * Holds a MainActivity for id 0 and a GGUFReader for id 1. For id 2 it holds the receiving
     * CoroutineScope, which stays null after the scope constructor until create assigns it; that
     * is why this field is not final.
     */
    public Object value;

    public TranslateCoroutine(Object target, String text, Continuation continuation, int id) {
        super(2, continuation);
        this.id = id;
        this.value = target;
        this.argument = text;
    }

    public TranslateCoroutine(LifecycleCoroutineScopeImpl scope, Continuation continuation) {
        super(2, continuation);
        this.id = 2;
        this.argument = scope;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        switch (this.id) {
            case 0:
                return ((TranslateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((TranslateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((TranslateCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        switch (this.id) {
            case 0:
                return new TranslateCoroutine((MainActivity) this.value, (String) this.argument, continuation, 0);
            case 1:
                return new TranslateCoroutine((GGUFReader) this.value, (String) this.argument, continuation, 1);
            default:
                TranslateCoroutine translateCoroutine = new TranslateCoroutine((LifecycleCoroutineScopeImpl) this.argument, continuation);
                // The receiver is the scope this coroutine runs in; the body cancels that scope's
                // Job when the lifecycle is already gone.
                translateCoroutine.value = receiver;
                return translateCoroutine;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.id) {
            case 0:
                ResultKt.throwOnFailure(result);
                TextView textView = ((MainActivity) this.value).etvResult;
                if (textView != null) {
                    // Empty text shows the warning instead. For example, "" shows "⚠️ Empty
                    // response", while "Hi" shows Hi.
                    textView.setText(Editable.Factory.getInstance().newEditable(((String) this.argument).length() == 0 ? "⚠️ Empty response" : (String) this.argument));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("etvResult");
                throw null;
            case 1:
                ResultKt.throwOnFailure(result);
                GGUFReader reader = (GGUFReader) this.value;
                String modelPath = (String) this.argument;
                // The handle from the native call is stored on the reader and replaces any earlier
                // handle.
                reader.nativeHandle = GGUFReader.getGGUFContextNativeHandle(reader, modelPath);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                CoroutineScope scope = (CoroutineScope) this.value;
                LifecycleCoroutineScopeImpl lifecycleScope = (LifecycleCoroutineScopeImpl) this.argument;
                Lifecycle lifecycle = lifecycleScope.getLifecycle$lifecycle_common();
                // Observe the lifecycle if it is still alive, otherwise cancel the scope's job.
                if (lifecycle.getCurrentState().compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycle.addObserver(lifecycleScope);
                } else {
                    // Job.Key looks up the scope's Job; a scope without a Job has nothing to
                    // cancel.
                    Job job = scope.getCoroutineContext().get(Job.Key);
                    if (job != null) {
                        job.cancel(null);
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
