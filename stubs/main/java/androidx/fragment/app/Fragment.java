// Stand-in for androidx.fragment.app.Fragment (Google's androidx cannot be had here): a piece of an activity's
// screen whose lifecycle its FragmentManager drives, with its view placed in the container view it was added to.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity mHost;
    int mContainerId;
    int mState = FragmentManager.INITIALIZING;
    ViewGroup mContainer;
    View mView;

    public Fragment() {
    }

    public final FragmentActivity getActivity() {
        return mHost;
    }

    public final Resources getResources() {
        if (mHost == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return mHost.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    /** Moves this fragment one state up (attach, create view, start, resume). */
    void moveUp() {
        switch (mState) {
            case FragmentManager.INITIALIZING:
                onAttach(mHost);
                // onCreate, onCreateView and onActivityCreated always get null here, unlike
                // androidx, which passes the saved state after recreation.
                onCreate(null);
                break;
            case FragmentManager.CREATED:
                mContainer = mHost.findViewById(mContainerId);
                if (mContainer == null) {
                    throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(mContainerId)
                            + " for fragment " + this);
                }
                // No onViewCreated call follows here, unlike androidx, which calls it with the new
                // view right after onCreateView.
                mView = onCreateView(mHost.getLayoutInflater(), mContainer, null);
                if (mView != null) {
                    mContainer.addView(mView);
                }
                onActivityCreated(null);
                break;
            case FragmentManager.ACTIVITY_CREATED:
                onStart();
                break;
            case FragmentManager.STARTED:
                onResume();
                break;
        }
        mState++;
    }

    /** Moves this fragment one state down (pause, stop, destroy view, destroy and detach). */
    void moveDown() {
        switch (mState) {
            case FragmentManager.RESUMED:
                onPause();
                break;
            case FragmentManager.STARTED:
                onStop();
                break;
            case FragmentManager.ACTIVITY_CREATED:
                onDestroyView();
                if (mView != null) {
                    mContainer.removeView(mView);
                }
                mView = null;
                mContainer = null;
                break;
            case FragmentManager.CREATED:
                onDestroy();
                onDetach();
                mHost = null;
                break;
        }
        mState--;
    }
}
