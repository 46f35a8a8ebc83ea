/*
 * Static wrappers around single platform calls: disabling status bar contrast enforcement on a
 * window, creating a bubble metadata builder, and a no-op.
 */
package androidx.activity;

import android.app.Notification;
import android.view.Window;

public abstract class ActivityApis {

    public static void disableStatusBarContrastEnforced(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static Notification.BubbleMetadata.Builder newBubbleMetadataBuilder() {
        return new Notification.BubbleMetadata.Builder();
    }

    public static void noOp() {
    }
}
