/*
 * Runs one of three actions chosen by id, reading item and value as different types in each
 * branch. Id 0 puts a string into the main activity's input field. Id 1 runs a wrapped Runnable
 * and then calls a() on the item. Any other id hands a Typeface to the item's h().
 */
package app.translator;

import android.graphics.Typeface;
import android.widget.TextView;

import com.seemless.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ActionRunnable implements Runnable {
    /**
     * Any id other than 0 or 1 takes the default branch, so item and value must match that
     * branch's casts or run() throws ClassCastException.
     */
    public final int id;
    public final Object item;
    public final Object value;

    public ActionRunnable(Object item, int id, Object value) {
        this.id = id;
        this.item = item;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.id) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.item;
                String text = (String) this.value;
                TextView textView = mainActivity.etvInput;
                if (textView != null) {
                    textView.setText(text);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etvInput");
                    throw null;
                }
            case 1:
                e.l_2 executor = (e.l_2) this.item;
                Runnable runnable = (Runnable) this.value;
                try {
                    runnable.run();
                    break;
                } finally {
                    // This call sits in finally, so a() runs even when the wrapped runnable
                    // throws.
                    executor.a();
                }
            default:
                z.b callback = (z.b) this.item;
                Typeface typeface = (Typeface) this.value;
                callback.h(typeface);
                break;
        }
    }
}
