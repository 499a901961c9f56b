package app.translator;

import com.seemless.MainActivity;

import f1.t_2;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Ref;

public final class StreamCollector implements h1.b {
    public final Ref.ObjectRef buffer;
    public final MainActivity activity;

    public StreamCollector(Ref.ObjectRef buffer, MainActivity mainActivity) {
        this.buffer = buffer;
        this.activity = mainActivity;
    }

    @Override
    public final Object b(Object value, R0.b continuation) {
        Ref.ObjectRef accumulated = this.buffer;
        String combined = accumulated.element + ((String) value);
        accumulated.element = combined;
        l1.e_2 dispatcher = t_2.a;
        // Turn the escape sequences of the accumulated text back into the characters they stand for.
        String unescaped = e1.i_2.a0(e1.i_2.a0(e1.i_2.a0(e1.i_2.a0(e1.i_2.a0(combined, "\\\\", "\0"), "\\n", "\n"), "\\t", "\t"), "\\r", "\r"), "\0", "\\");
        Object result = f1.m_2.h(j1.l_2.a, new TranslateCoroutine(this.activity, unescaped, null, 0), continuation);
        // Suspension is passed on so that collecting waits for the UI update before the next
        // chunk.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }
}
