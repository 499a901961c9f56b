/*
 * Runs SmolLM.load as a resumable two-state machine. invoke makes a fresh copy bound to the
 * caller's continuation and starts it. invokeSuspend either finishes at once or returns the
 * suspension marker and finishes on resume. Apart from that check, the load's return value is
 * unused.
 */
package loading;

import io.shubham0204.smollm.SmolLM;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that loads the model file at path into model with params. Label 1 is the resumed
 * state after the load suspended.
 */
public final class LoadModelBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String path;
    public final SmolLM model;
    public final ModelParams params;
    private int label;

    public LoadModelBlock(String path, SmolLM model, ModelParams params, Continuation continuation) {
        // Arity 2: the scope argument plus the continuation.
        super(2, continuation);
        this.path = path;
        this.model = model;
        this.params = params;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadModelBlock) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object receiver, Continuation continuation) {
        // A new instance per call gives each run its own label, starting at 0.
        return new LoadModelBlock(this.path, this.model, this.params, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before calling load, so a resume after suspension enters case 1 instead of
                // loading again.
                this.label = 1;
                Object loaded = this.model.load(this.path, this.params, this);
                if (loaded == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return loaded;
                }
                return Unit.INSTANCE;
            case 1:
                // On resume the result carries load's outcome; a failure is rethrown here to the
                // awaiting caller.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
