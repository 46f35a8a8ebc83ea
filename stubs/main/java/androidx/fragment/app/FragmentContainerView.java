// Stand-in for androidx.fragment.app.FragmentContainerView (Google's androidx cannot be had here):
// a FrameLayout that fragments' views are added to.
package androidx.fragment.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FragmentContainerView extends FrameLayout {

    public FragmentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
