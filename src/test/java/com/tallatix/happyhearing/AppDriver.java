package com.tallatix.happyhearing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.happyhearing.main.MainActivity;

import java.time.Duration;

/** Drives the running app as a user does: the start, taps, and the time that passes. */
public final class AppDriver {

    private AppDriver() {
    }

    /** The app as AppStart launches it: Splash, then MainActivity with Home. */
    public static MainActivity start() throws Exception {
        return (MainActivity) AppStart.launch();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activities the given one started, as the system would, and returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        return AppStart.follow(activity);
    }

    public static void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Home "+", the 10 s scan, then Connect on the pair with that name; returns the fitting screen after its init. */
    public static Activity searchAndConnect(MainActivity main, String productName) throws Exception {
        AdapterView<?> grid = main.findViewById(R.id.gv_my_device);
        clickItem(grid, grid.getCount() - 1);
        idle(11000);
        ListView list = main.findViewById(R.id.search_lv_device);
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (productName.equals(((TextView) row.findViewById(R.id.searchDeviceName)).getText().toString())) {
                row.findViewById(R.id.tvConnect).performClick();
                idle(3000);
                Activity fitting = follow(main);
                idle(20000);
                return fitting;
            }
        }
        throw new AssertionError("no " + productName + " found by the search");
    }
}
