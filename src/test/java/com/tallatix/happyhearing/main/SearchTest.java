/*
 * Drives the search view that Home's last grid item opens, against simulated aids, and checks its
 * rows, a model chosen by hand, connection outcomes, and the Bluetooth and permission handling.
 * tapAdd opens search. rows reads the visible list as "name serials" strings and returns an empty
 * list when the list is hidden or has no adapter. position finds a model in the model grid,
 * skipping title items, and savedAddresses reads the saved devices back from the database. Tests
 * that change range or passwords call SimulatedAids.install right after start.
 */
package com.tallatix.happyhearing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.ProductInfo;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAid.Ear;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search (Home "+"), choosing a model by hand, connecting from the list, and what the scan needs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Robolectric keeps the app's static fields between tests: managers, scanner, databases, dialog and bus start afresh. */
    @Test
    public void searchShowsEachPairWithItsSerialsAndSearchesAgain() throws Exception {
        MainActivity main = AppDriver.start();
        tapAdd(main);
        TextView tip = main.findViewById(R.id.search_tv_search_tip);
        assertEquals(main.getString(R.string.searching_for_devices), tip.getText().toString());

        // After 11 s of idle the tip reads completed and four pairs are listed, each with its name
        // and both serials.
        AppDriver.idle(11000);
        List<String> pairs = Arrays.asList("JL5 L:  L5000001 R:  L5000002", "JL10 L:  L1000001 R:  L1000002",
                "JY30 L:  Y3000001 R:  Y3000002", "JH70 L:  H7000001 R:  H7000002");
        assertEquals(main.getString(R.string.search_completed), tip.getText().toString());
        assertEquals(pairs, rows(main));

        // Search again resets the tip and hides the list until the next scan ends.
        main.findViewById(R.id.search_tv_research).performClick();
        assertEquals(main.getString(R.string.searching_for_devices), tip.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.search_lv_device).getVisibility());
        AppDriver.idle(11000);
        assertEquals(pairs, rows(main));
    }

    @Test
    public void aModelChosenByHandIsTheOnlyOneSearched() throws Exception {
        MainActivity main = AppDriver.start();
        SimulatedAids aids = SimulatedAids.install(main);
        // With every aid out of range the scan finds nothing, and the series grid is shown for
        // choosing by hand.
        for (SimulatedAid aid : aids.aids()) {
            aid.setInRange(false);
        }
        tapAdd(main);
        AppDriver.idle(11000);
        TextView tip = main.findViewById(R.id.search_tv_search_tip);
        assertEquals(main.getString(R.string.search_completed_no_device), tip.getText().toString());
        assertTrue(main.findViewById(R.id.search_gv_type).isShown());

        for (SimulatedAid aid : aids.aids()) {
            aid.setInRange(true);
        }
        AppDriver.clickItem(main.findViewById(R.id.search_gv_type), 1); // the series grid: JH, JY, JL
        AdapterView<?> models = main.findViewById(R.id.gv_model_type);
        assertNotNull(models);
        // Picking JY30 RIC searches for that model only, so the other pairs back in range are not
        // listed.
        AppDriver.clickItem(models, position(models, EnumProductType.JY30, EnumModelType.RIC));
        AppDriver.idle(11000);
        tip = main.findViewById(R.id.search_tv_search_tip);
        assertEquals(main.getString(R.string.search_completed), tip.getText().toString());
        assertEquals(Arrays.asList("JY30 L:  Y3000001 R:  Y3000002"), rows(main));
    }

    @Test
    public void connectingAJL5PairOpensFittingActivityAndSavesIt() throws Exception {
        MainActivity main = AppDriver.start();
        SimulatedAids aids = SimulatedAids.install(main);
        Activity fitting = AppDriver.searchAndConnect(main, "JL5");

        assertEquals(FittingActivity.class, fitting.getClass());
        SimulatedAid left = aids.find("C0:11:15:23:00:01"), right = aids.find("C0:11:15:23:00:02");
        assertTrue(left.isConnected() && right.isConnected());
        assertTrue(left.isKeyLocked() && right.isKeyLocked()); // the fitting screen's init ran on both
        // Both addresses of the pair are saved, left before right.
        assertEquals(Arrays.asList("C0:11:15:23:00:01", "C0:11:15:23:00:02"), savedAddresses(main));
    }

    @Test
    public void connectingAJY30PairOpensFittingActivity4AndSavesIt() throws Exception {
        MainActivity main = AppDriver.start();
        SimulatedAids aids = SimulatedAids.install(main);
        Activity fitting = AppDriver.searchAndConnect(main, "JY30");

        assertEquals(FittingActivity4.class, fitting.getClass());
        SimulatedAid left = aids.find("C0:13:00:01:00:01"), right = aids.find("C0:13:00:01:00:02");
        assertTrue(left.isConnected() && right.isConnected());
        assertTrue(left.isKeyLocked() && right.isKeyLocked());
        assertEquals(Arrays.asList("C0:13:00:01:00:01", "C0:13:00:01:00:02"), savedAddresses(main));
    }

    @Test
    public void anAidThatRefusesThePasswordShowsTheConnectError() throws Exception {
        MainActivity main = AppDriver.start();
        // A JL5 pair whose password is not the catalogue's 1A2B3C.
        SimulatedAids aids = SimulatedAids.install(main, Arrays.asList(
                new SimulatedAid(false, "JL5", 111523, "C0:11:15:23:00:01", "L5000001", Ear.Left, "C0:11:15:23:00:02", "0F0F0F"),
                new SimulatedAid(false, "JL5", 111523, "C0:11:15:23:00:02", "L5000002", Ear.Right, "C0:11:15:23:00:01", "0F0F0F")));
        // The fitting screen still opens when the password is refused; the failure comes as a
        // dialog on it.
        Activity fitting = AppDriver.searchAndConnect(main, "JL5");

        assertEquals(FittingActivity.class, fitting.getClass());
        assertTrue(DialogFactory.getDialog().isShowing());
        assertEquals("Connect error: 200000", AppDriver.dialogText());
        assertFalse(aids.find("C0:11:15:23:00:01").isKeyLocked()); // no init after a refused Connect
    }

    @Test
    public void bluetoothOffAsksToTurnItOnAndSearchesOnceItIsOn() throws Exception {
        MainActivity main = AppDriver.start();
        BluetoothAdapter adapter = ((BluetoothManager) main.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // A disabled adapter makes "+" ask for Bluetooth with request code 1 before any scan.
        shadowOf(adapter).setEnabled(false);
        tapAdd(main);

        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(1, request.requestCode);

        shadowOf(adapter).setEnabled(true); // the user allows it
        // The result arriving with the adapter on starts the search, which then lists all four
        // pairs.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        AppDriver.idle(11000);
        assertEquals(4, rows(main).size());
    }

    @Test
    public void refusedPermissionsAreRequestedThenToasted() throws Exception {
        MainActivity main = AppDriver.start();
        String[] runtime = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        // Denying these runtime permissions makes "+" request them with code 1001.
        shadowOf(main.getApplication()).denyPermissions(runtime);
        tapAdd(main);

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(runtime)));

        // The user refuses: Bluetooth and Bluetooth admin are granted at install, the rest is denied.
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // The grant results line up with requestedPermissions by position: the first two granted,
        // the other four denied.
        main.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{granted, granted, denied, denied, denied, denied});
        // A refusal gives the location toast, and no scan runs, so no rows show after the idle.
        assertEquals(main.getString(R.string.location_disabled), ShadowToast.getTextOfLatestToast());
        AppDriver.idle(11000);
        assertTrue(rows(main).isEmpty());
    }

    private static void tapAdd(MainActivity main) {
        AdapterView<?> grid = main.findViewById(R.id.gv_my_device);
        // The last grid item is always "+".
        AppDriver.clickItem(grid, grid.getCount() - 1);
    }

    /** The search list as the user reads it: name and the L/R serial numbers of each row. */
    private static List<String> rows(MainActivity main) {
        List<String> rows = new ArrayList<>();
        ListView list = main.findViewById(R.id.search_lv_device);
        // A hidden list counts as empty, so a list left from an earlier scan is not read as
        // results.
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) {
            return rows;
        }
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each serial text comes from the view as shown, with its L or R label included.
            rows.add(text(row, R.id.searchDeviceName) + " " + text(row, R.id.searchDeviceSnL) + " " + text(row, R.id.searchDeviceSnR));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int position(AdapterView<?> models, EnumProductType type, EnumModelType model) {
        for (int i = 0; i < models.getCount(); i++) {
            ProductInfo item = (ProductInfo) models.getAdapter().getItem(i);
            // Title entries are series headers in the grid and carry no model to match.
            if (!item.isTitle() && item.getProductType() == type && item.getModelType() == model) {
                return i;
            }
        }
        // Throws rather than returning an index, so a missing model fails here with its name.
        throw new AssertionError("no " + type + " " + model + " in the model grid");
    }

    private static List<String> savedAddresses(Context context) {
        List<String> addresses = new ArrayList<>();
        // Reads the saved pair from the database, not from the screen, so it shows what a later
        // start would load.
        for (HearingAidDevice device : DBUtilsRecord.getConnectedDeviceAll(context)) {
            addresses.add(device.productAddress);
        }
        return addresses;
    }
}
