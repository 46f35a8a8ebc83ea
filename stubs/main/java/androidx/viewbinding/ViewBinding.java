// Stand-in for androidx.viewbinding.ViewBinding (Google's androidx cannot be had here):
// the interface every hand-held binding class in databinding/ implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {

    View getRoot();
}
