/*
 * Collects streamed text pieces, appends each to a shared buffer and shows the whole unescaped
 * text so far in the result field. The display update is done by TranslateCoroutine id 0 on the
 * main dispatcher.
 */
package app.translator;

import com.seemless.MainActivity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowCollector;

public final class StreamCollector implements FlowCollector {
    public final Ref.ObjectRef buffer;
    public final MainActivity activity;

    public StreamCollector(Ref.ObjectRef buffer, MainActivity mainActivity) {
        this.buffer = buffer;
        this.activity = mainActivity;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Ref.ObjectRef accumulated = this.buffer;
        String combined = accumulated.element + ((String) value);
        accumulated.element = combined;
        // Turn the escape sequences of the accumulated text back into the characters they stand for.
        String unescaped = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(combined, "\\\\", "\0", false), "\\n", "\n", false), "\\t", "\t", false), "\\r", "\r", false), "\0", "\\", false);
        Object result = BuildersKt.withContext(Dispatchers.getMain(), new TranslateCoroutine(this.activity, unescaped, null, 0), continuation);
        // COROUTINE_SUSPENDED is passed through so the caller suspends until the UI update
        // finishes; otherwise emit reports Unit.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
