// Stand-in for androidx.activity.OnBackPressedCallback (Google's androidx cannot be had here):
// a Back handler that OnBackPressedDispatcher runs while it is enabled.
package androidx.activity;

public abstract class OnBackPressedCallback {

    /**
     * Fixed at construction: no setEnabled or remove, unlike androidx.
     */
    private boolean enabled;

    public OnBackPressedCallback(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public abstract void handleOnBackPressed();
}
