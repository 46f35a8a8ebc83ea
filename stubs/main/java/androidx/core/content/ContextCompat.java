// Stand-in for androidx.core.content.ContextCompat (Google's androidx cannot be had here): the colour lookup
// of the context's current theme and resources.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {

    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
