/*
 * Reacts to spinner selections, with id choosing the spinner it serves. Id 0 serves the main
 * activity's source-language spinner: it shows the custom code field and sets the swap button. Id
 * 1 serves the target-language spinner and only shows or hides its custom field. Any other id
 * calls setListSelectionHidden(false) on the item's c for a real position. For the language
 * spinners, position indexes the activity's code lists, so each list must line up item for item
 * with its spinner's adapter.
 */
package app.translator;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.seemless.MainActivity;

import j.B0;
import j.p0_2;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Fixed per instance. The item must be a MainActivity for ids 0 and 1, otherwise the first
     * selection throws ClassCastException.
     */
    public final int id;
    public final Object item;

    public SpinnerSelectListener(int id, Object item) {
        this.id = id;
        this.item = item;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int position, long rowId) {
        switch (this.id) {
            case 0:
                MainActivity sourceActivity = (MainActivity) this.item;
                ArrayList sourceCodes = sourceActivity.sourceLanguageCodes;
                View customSourceView = sourceActivity.etvCustomSource;
                if (customSourceView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("etvCustomSource");
                    throw null;
                }
                // The custom code field is visible only while "other" is selected.
                customSourceView.setVisibility(Intrinsics.areEqual(sourceCodes.get(position), "other") ? View.VISIBLE : View.GONE);
                View swapButton = sourceActivity.btnSwap;
                if (swapButton == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSwap");
                    throw null;
                }
                // A swap needs a concrete source, so auto-detect disables the swap button. A
                // position whose code is "auto" disables it; any other code enables it.
                swapButton.setEnabled(!Intrinsics.areEqual(sourceCodes.get(position), "auto"));
                ImageButton imageButton = sourceActivity.btnSwap;
                if (imageButton != null) {
                    // The alpha is 255 when enabled and 128, about half, when disabled, so a
                    // disabled icon looks dimmed. isEnabled() already reflects the state set on
                    // the line above.
                    imageButton.setImageAlpha(imageButton.isEnabled() ? 255 : 128);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("btnSwap");
                    throw null;
                }
            case 1:
                MainActivity targetActivity = (MainActivity) this.item;
                View customTargetView = targetActivity.etvCustomTarget;
                if (customTargetView != null) {
                    customTargetView.setVisibility(Intrinsics.areEqual(targetActivity.targetLanguageCodes.get(position), "other") ? View.VISIBLE : View.GONE);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("etvCustomTarget");
                    throw null;
                }
            default:
                // -1 is the adapter's invalid position; in that case nothing changes.
                if (position != -1) {
                    p0_2 listView = ((B0) this.item).c;
                    if (listView != null) {
                        listView.setListSelectionHidden(false);
                    }
                    break;
                }
                break;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        // Nothing to do when the selection is cleared.
    }
}
