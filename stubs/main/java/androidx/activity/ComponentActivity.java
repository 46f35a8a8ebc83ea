// Stand-in for androidx.activity.ComponentActivity (Google's androidx cannot be had here):
// a framework Activity with an OnBackPressedDispatcher that Back goes through.
package androidx.activity;

import android.app.Activity;

/**
 * Extends the framework Activity here, unlike androidx, whose ComponentActivity also owns a
 * lifecycle, saved state and view models.
 */
public class ComponentActivity extends Activity {

    private final OnBackPressedDispatcher onBackPressedDispatcher =
            new OnBackPressedDispatcher(() -> ComponentActivity.super.onBackPressed());

    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return onBackPressedDispatcher;
    }

    @Override
    public void onBackPressed() {
        onBackPressedDispatcher.onBackPressed();
    }

    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    /** Holds a runnable posted until the activity reports itself fully drawn. */
    public static class ReportFullyDrawnExecutorApi16Impl {
        public Runnable mRunnable;

        public static void a(ReportFullyDrawnExecutorApi16Impl impl) {
            Runnable r = impl.mRunnable;
            if (r != null) {
                r.run();
                impl.mRunnable = null;
            }
        }
    }
}
