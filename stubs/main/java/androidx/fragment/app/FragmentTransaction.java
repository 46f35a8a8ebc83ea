// Stand-in for androidx.fragment.app.FragmentTransaction (Google's androidx cannot be had here): a list of
// replace/remove operations that its FragmentManager runs in order, now (commitNow) or posted (commit).
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final ArrayList<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /** Returns -1: nothing goes on a back stack. */
    public int commit() {
        // A second commit() is not refused here, while androidx throws IllegalStateException.
        manager.enqueue(this);
        return -1;
    }

    public void commitNow() {
        run();
    }

    void run() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
    }
}
