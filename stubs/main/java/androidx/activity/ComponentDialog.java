// Stand-in for androidx.activity.ComponentDialog (Google's androidx cannot be had here):
// a framework Dialog whose Back goes through an OnBackPressedDispatcher.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

public class ComponentDialog extends Dialog {

    private final OnBackPressedDispatcher onBackPressedDispatcher = new OnBackPressedDispatcher(() -> a(this));

    public ComponentDialog(Context context) {
        super(context);
    }

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }

    /** The Back fallback: the framework dialog's own Back. */
    public static void a(ComponentDialog dialog) {
        dialog.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
