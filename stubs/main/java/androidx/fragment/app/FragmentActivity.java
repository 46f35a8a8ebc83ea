// Stand-in for androidx.fragment.app.FragmentActivity (Google's androidx cannot be had here): an activity whose
// FragmentManager follows the activity's lifecycle (fragments' views are created at start, resumed after resume).
package androidx.fragment.app;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

public class FragmentActivity extends ComponentActivity {

    private final FragmentManager fragmentManager = new FragmentManager(this);

    public FragmentManager getSupportFragmentManager() {
        return fragmentManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.dispatchState(FragmentManager.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragmentManager.dispatchState(FragmentManager.ACTIVITY_CREATED);
        fragmentManager.execPendingActions();
        fragmentManager.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragmentManager.execPendingActions();
        fragmentManager.dispatchState(FragmentManager.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragmentManager.dispatchState(FragmentManager.STARTED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Fragment states go into fresh bundles that are then dropped, so nothing reaches outState
        // and a recreated activity gets no fragments back, unlike androidx, which saves and
        // restores them.
        fragmentManager.dispatchSaveInstanceState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragmentManager.dispatchState(FragmentManager.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragmentManager.dispatchState(FragmentManager.INITIALIZING);
    }
}
