// Stand-in for androidx.fragment.app.FragmentManager (Google's androidx cannot be had here): keeps the fragments
// added to a FragmentActivity's container views and brings each to the activity's current lifecycle state.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class FragmentManager {

    static final int INITIALIZING = 0;      // detached
    static final int CREATED = 1;           // attached and created, no view
    static final int ACTIVITY_CREATED = 2;  // view in its container
    static final int STARTED = 3;
    static final int RESUMED = 4;

    private final FragmentActivity host;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = INITIALIZING;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** commit(): the transaction runs later on the main looper, or at the host's next start. */
    void enqueue(FragmentTransaction transaction) {
        // No check that the host's state is already saved: androidx refuses commit() after
        // onSaveInstanceState with IllegalStateException, while this queues it.
        pending.add(transaction);
        handler.post(this::execPendingActions);
    }

    void execPendingActions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    void add(int containerId, Fragment fragment) {
        // A fragment added twice returns silently here, while androidx throws
        // IllegalStateException.
        if (added.contains(fragment)) {
            return;
        }
        fragment.mHost = host;
        fragment.mContainerId = containerId;
        added.add(fragment);
        moveToState(fragment, state);
    }

    /** Removes every fragment in the container, then adds this one (kept if it is already there). */
    void replace(int containerId, Fragment fragment) {
        boolean alreadyAdded = false;
        for (Fragment old : new ArrayList<>(added)) {
            if (old.mContainerId == containerId) {
                if (old == fragment) {
                    alreadyAdded = true;
                } else {
                    remove(old);
                }
            }
        }
        if (!alreadyAdded) {
            add(containerId, fragment);
        }
    }

    void remove(Fragment fragment) {
        if (!added.remove(fragment)) {
            return;
        }
        moveToState(fragment, INITIALIZING);
    }

    /** Called by the host activity as it moves through its own lifecycle. */
    void dispatchState(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(added)) {
            moveToState(fragment, newState);
        }
    }

    void dispatchSaveInstanceState() {
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.onSaveInstanceState(new Bundle());
        }
    }

    private static void moveToState(Fragment fragment, int target) {
        while (fragment.mState < target) {
            fragment.moveUp();
        }
        while (fragment.mState > target) {
            fragment.moveDown();
        }
    }
}
