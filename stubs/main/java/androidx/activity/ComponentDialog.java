// Stand-in for androidx.activity.ComponentDialog (Google's androidx cannot be had here):
// a framework Dialog; a(dialog) is the Back fallback, the framework dialog's own Back.
package androidx.activity;

import android.app.Dialog;
import android.content.Context;

/**
 * Back skips any OnBackPressedDispatcher here, unlike the androidx dialog.
 */
public class ComponentDialog extends Dialog {

    public ComponentDialog(Context context) {
        super(context);
    }

    /** The Back fallback: the framework dialog's own Back. */
    public static void a(ComponentDialog dialog) {
        dialog.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
