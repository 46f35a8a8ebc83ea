/*
 * Test helper that drives the app under Robolectric as a user would. start() clears process-wide
 * static state and launches the app, idle() advances the paused main looper's clock so delayed
 * work runs, and follow() starts whatever an activity asked for. searchAndConnect chains taps and
 * waits into the whole add-device flow, with the waits sized to outlast the scan, the connect and
 * the fitting screen's init. reset() must run before each test, directly or through start(), or
 * one test's singletons and static flags carry into the next.
 */
package com.tallatix.happyhearing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.gatt.BluetoothScanConnectHelper;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.utils.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Drives the running app as a user does: the start, taps, and the time that passes. */
public final class AppDriver {

    private AppDriver() {
    }

    /** The app as AppStart launches it: Splash, then MainActivity with Home. */
    public static MainActivity start() throws Exception {
        reset();
        return (MainActivity) AppStart.launch();
    }

    /**
     * Drops the app's process-wide singletons, as a new process would: Robolectric keeps static state from one test
     * to the next, while each test has its own Bluetooth adapter, files and screens.
     */
    public static void reset() {
        // With defaultInstance cleared, EventBus.getDefault builds a new bus, so subscribers
        // registered by an earlier test's activities receive nothing.
        reset(EventBus.class, "defaultInstance", null);
        reset(BluetoothScanConnectHelper.class, "mInstance", null);
        reset(BluetoothScanConnectHelper.class, "mContext", null);
        reset(AppManager.class, "mInstance", null);
        reset(AppManager4.class, "mInstance", null);
        reset(DBUtilsParam.class, "dbForParam", null);
        reset(DBUtilsParam.class, "dbManagerParam", null);
        reset(DBUtilsRecord.class, "dbForRecord", null);
        reset(DBUtilsRecord.class, "dbManagerRecord", null);
        reset(SpUtil.class, "instance", null);
        reset(UiUtils.class, "cachedContext", null);
        reset(UiUtils.class, "cachedResources", null);
        reset(DialogFactory.class, "dialog", null);
        // These MainActivity flags go back to false, and both fitting screens get initNum 0 and
        // isDemo true.
        for (String flag : new String[]{"isStartScan", "isPermissionOK", "isBtEnable", "isScanning", "isIniting"}) {
            reset(MainActivity.class, flag, false);
        }
        for (Class<?> fitting : new Class<?>[]{FittingActivity.class, FittingActivity4.class}) {
            reset(fitting, "isIniting", false);
            reset(fitting, "initNum", 0);
            reset(fitting, "isDemo", true);
        }
    }

    /**
     * ReflectionHelpers writes the static field directly, private or not; if a field is renamed or
     * removed it throws, and every test that resets fails.
     */
    private static void reset(Class<?> type, String field, Object value) {
        ReflectionHelpers.setStaticField(type, field, value);
    }

    public static void idle(long millis) {
        // Runs every main-looper task due within millis of simulated time, in order, including
        // tasks posted while idling; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activities the given one started, as the system would, and returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        return AppStart.follow(activity);
    }

    /** The text of the app's alert dialog (DialogFactory). */
    public static String dialogText() {
        return ((TextView) DialogFactory.getDialog().findViewById(R.id.tvDialogText)).getText().toString();
    }

    /** Taps a button (R.id.btnDialogOK or btnDialogCancel) of the app's alert dialog. */
    public static void dialogButton(int id) {
        DialogFactory.getDialog().findViewById(id).performClick();
    }

    public static void clickItem(AdapterView<?> list, int position) {
        // The row view is freshly built by the adapter, and the position doubles as the item id;
        // this fires the list's OnItemClickListener.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Home "+", the 10 s scan, then Connect on the pair with that name; returns the fitting screen after its init. */
    public static Activity searchAndConnect(MainActivity main, String productName) throws Exception {
        AdapterView<?> grid = main.findViewById(R.id.gv_my_device);
        // The last grid cell is the "+" that opens the search.
        clickItem(grid, grid.getCount() - 1);
        // 11 s outlasts the 10 s scan, so the result list is final before it is read.
        idle(11000);
        ListView list = main.findViewById(R.id.search_lv_device);
        for (int i = 0; i < list.getCount(); i++) {
            // getView(i, null, list) builds a new row rather than the one on screen, so the
            // Connect click reaches the app only through a listener that getView sets on that
            // view.
            View row = list.getAdapter().getView(i, null, list);
            if (productName.equals(((TextView) row.findViewById(R.id.searchDeviceName)).getText().toString())) {
                row.findViewById(R.id.tvConnect).performClick();
                // 3 s for the connect to request the fitting screen, then that screen is started
                // and given 20 s for its init.
                idle(3000);
                Activity fitting = follow(main);
                idle(20000);
                return fitting;
            }
        }
        throw new AssertionError("no " + productName + " found by the search");
    }
}
