// Stand-in for androidx.activity.OnBackPressedDispatcher (Google's androidx cannot be had here):
// Back goes to the most recently added enabled callback, else to the fallback (the activity's default Back).
package androidx.activity;

import java.util.ArrayList;

public final class OnBackPressedDispatcher {

    final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void addCallback(OnBackPressedCallback callback) {
        callbacks.remove(callback);
        callbacks.add(callback);
    }

    /** The owner is the activity; its callbacks go with the dispatcher it owns. */
    public void addCallback(Object owner, OnBackPressedCallback callback) {
        // The owner is ignored here; androidx keeps the callback active only while the owner's
        // lifecycle is started.
        addCallback(callback);
    }

    public void onBackPressed() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return;
            }
        }
        if (fallback != null) {
            fallback.run();
        }
    }
}
