/*
 * Drives the home screen's device grid against simulated hearing aids: tiles for saved pairs, each
 * ear's online label, taps, long presses, a dropped link and the trailing "+" item. Most tests
 * begin with savedThenHome, which searches, connects and then backs out of the fitting screen, so
 * the pair is saved but not connected. homeWithLeftConnected builds on that and leaves only the
 * left ear linked. The aids field holds the aids installed at that start, so tests can move them
 * in or out of range and read their link and key-lock state. Time passes only through
 * AppDriver.idle, so each idle length decides which scans, timeouts and reconnects have run before
 * the next assertion.
 */
package com.tallatix.happyhearing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Home: saved aids as tiles, their online/offline state, tap, long press, a lost link, and "+" while connected. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by savedThenHome, or directly in plusWithBothEarsConnectedDisconnectsBoth; it stays null
     * until then, so every find call must come after one of them.
     */
    private SimulatedAids aids;

    /** Robolectric keeps the app's static fields between tests: managers, scanner, databases, dialog and bus start afresh. */
    @Test
    public void aSavedPairIsOneTileWhoseEarsGoOnlineAndOffline() throws Exception {
        MainActivity home = savedThenHome("JL5");
        // Eleven seconds of idle let the Home scan see both ears, so both labels read online
        // below.
        AppDriver.idle(11000);
        AdapterView<?> grid = home.findViewById(R.id.gv_my_device);
        assertEquals(2, grid.getCount()); // the pair and "+"
        View tile = tile(home);
        assertEquals("JL5", text(tile, R.id.tvDeviceName));
        assertEquals("L5000001", text(tile, R.id.tvDeviceSnL));
        assertEquals("L5000002", text(tile, R.id.tvDeviceSnR));
        assertTrue(online(tile, R.id.tvDeviceStatusL) && online(tile, R.id.tvDeviceStatusR));

        // With the right ear out of range, 31 s of idle turn only its label offline while the left
        // stays online; tile is rebuilt because it returns a fresh view of the adapter's state at
        // call time.
        aids.find("C0:11:15:23:00:02").setInRange(false);
        AppDriver.idle(31000);
        tile = tile(home);
        assertTrue(online(tile, R.id.tvDeviceStatusL));
        assertFalse(online(tile, R.id.tvDeviceStatusR));

        // Once the ear is back in range, 16 s are enough for the label to show online again.
        aids.find("C0:11:15:23:00:02").setInRange(true);
        AppDriver.idle(16000);
        assertTrue(online(tile(home), R.id.tvDeviceStatusR));
    }

    @Test
    public void aTapOnATileConnectsThePair() throws Exception {
        MainActivity home = savedThenHome("JL5");
        SimulatedAid left = aids.find("C0:11:15:23:00:01"), right = aids.find("C0:11:15:23:00:02");
        // With both ears out of range and 31 s passed, a tap only toasts the offline message and
        // starts no screen.
        left.setInRange(false);
        right.setInRange(false);
        AppDriver.idle(31000);
        AppDriver.clickItem(home.findViewById(R.id.gv_my_device), 0);
        assertEquals(home.getString(R.string.home_device_is_offline), ShadowToast.getTextOfLatestToast());

        left.setInRange(true);
        right.setInRange(true);
        // After both are back and seen, the same tap connects; the 3 s before follow let the
        // fitting screen start, and the 20 s after let its init run.
        AppDriver.idle(16000);
        AppDriver.clickItem(home.findViewById(R.id.gv_my_device), 0);
        AppDriver.idle(3000);
        Activity fitting = AppDriver.follow(home);
        AppDriver.idle(20000);

        assertEquals(FittingActivity.class, fitting.getClass());
        assertTrue(left.isConnected() && right.isConnected());
        // The key lock shows that the fitting screen's init reached both ears.
        assertTrue(left.isKeyLocked() && right.isKeyLocked());
    }

    @Test
    public void aLongPressForgetsThePairAfterAConfirm() throws Exception {
        MainActivity home = savedThenHome("JL5");
        AdapterView<?> grid = home.findViewById(R.id.gv_my_device);
        Dialog before = DialogFactory.getDialog();
        longPress(grid, 1); // "+" has nothing to forget
        // The same dialog object before and after shows that a long press on "+" opened nothing.
        assertSame(before, DialogFactory.getDialog());

        // A long press on the tile asks for the delete confirmation; OK removes the tile, leaving
        // only "+", and empties the saved-device table.
        longPress(grid, 0);
        assertEquals(home.getString(R.string.delete_device), AppDriver.dialogText());
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        assertEquals(1, grid.getCount());
        assertTrue(DBUtilsRecord.getConnectedDeviceAll(home).isEmpty());
    }

    @Test
    public void aLostLinkAsksToReconnectAndOkReconnects() throws Exception {
        MainActivity home = homeWithLeftConnected("JL5", "C0:11:15:23:00:01", "C0:11:15:23:00:02");
        SimulatedAid left = aids.find("C0:11:15:23:00:01"), right = aids.find("C0:11:15:23:00:02");
        // The right ear is brought back in range so that the reconnect after OK can reach both
        // ears.
        right.setInRange(true);
        // Dropping the live left link brings up the reconnect prompt within 100 ms, tagged with
        // the ear that was lost.
        left.dropLink();
        AppDriver.idle(100);
        assertEquals("[Left]" + home.getString(R.string.device_is_disconnected_and_reconnect), AppDriver.dialogText());

        // OK reconnects both ears and opens the fitting screen, as a tap on the tile would.
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        AppDriver.idle(3000);
        Activity fitting = AppDriver.follow(home);
        AppDriver.idle(20000);
        assertEquals(FittingActivity.class, fitting.getClass());
        assertTrue(left.isConnected() && right.isConnected());
    }

    @Test
    public void plusWhileAnAidIsConnectedDisconnectsItAndOpensSearch() throws Exception {
        // A JY30: the Home scan loop has cleared productType, so this also needs AppManager4 asked.
        MainActivity home = homeWithLeftConnected("JY30", "C0:13:00:01:00:01", "C0:13:00:01:00:02");
        AdapterView<?> grid = home.findViewById(R.id.gv_my_device);
        // The last grid item is always "+", whatever the number of tiles.
        AppDriver.clickItem(grid, grid.getCount() - 1);
        AppDriver.idle(500);

        // Search opening is shown by its tip being visible; the left ear had to be disconnected
        // first.
        assertFalse(aids.find("C0:13:00:01:00:01").isConnected());
        assertTrue(home.findViewById(R.id.search_tv_search_tip).isShown());
    }

    @Test
    public void plusWithBothEarsConnectedDisconnectsBoth() throws Exception {
        MainActivity main = AppDriver.start();
        aids = SimulatedAids.install(main);
        Activity fitting = AppDriver.searchAndConnect(main, "JL5");
        // A product screen returns to Home without disconnecting (its startMainActivity).
        ((FittingActivity) fitting).startMainActivity();
        // Home is followed from the fitting screen with both ears still connected, so "+" must
        // disconnect both.
        MainActivity home = (MainActivity) AppDriver.follow(fitting);
        AdapterView<?> grid = home.findViewById(R.id.gv_my_device);
        AppDriver.clickItem(grid, grid.getCount() - 1);
        AppDriver.idle(500);

        assertFalse(aids.find("C0:11:15:23:00:01").isConnected());
        assertFalse(aids.find("C0:11:15:23:00:02").isConnected());
        assertTrue(home.findViewById(R.id.search_tv_search_tip).isShown());
    }

    @Test
    public void aTapOnATileWhoseEarIsConnectedOpensTheFittingScreen() throws Exception {
        MainActivity home = homeWithLeftConnected("JY30", "C0:13:00:01:00:01", "C0:13:00:01:00:02");
        // With the left ear already linked, the tap goes straight to the fitting screen with no
        // connect wait before follow.
        AppDriver.clickItem(home.findViewById(R.id.gv_my_device), 0);
        Activity fitting = AppDriver.follow(home);
        AppDriver.idle(20000);

        // A JY30 opens FittingActivity4 rather than FittingActivity.
        assertEquals(FittingActivity4.class, fitting.getClass());
        // Only the left ear is checked, because the right one is out of range from
        // homeWithLeftConnected.
        assertTrue(aids.find("C0:13:00:01:00:01").isKeyLocked());
    }

    /** A search and connect saves the pair; Back and OK on the fitting screen disconnect it and return to Home. */
    private MainActivity savedThenHome(String name) throws Exception {
        MainActivity main = AppDriver.start();
        aids = SimulatedAids.install(main);
        Activity fitting = AppDriver.searchAndConnect(main, name);
        fitting.findViewById(R.id.operate_iv_back).performClick();
        // OK confirms the disconnect the back button asks about; the 5 s of idle let it finish
        // before Home is followed.
        DialogFactory.getDialog().findViewById(R.id.btnDialogOK).performClick();
        AppDriver.idle(5000);
        return (MainActivity) AppDriver.follow(fitting);
    }

    /**
     * A tap on the tile while the right ear is out of range: the left connects, the right fails after 30 s and the
     * reconnect dialog asks; Cancel stays on Home with the left ear connected, and Me → Home shows the tiles anew.
     */
    private MainActivity homeWithLeftConnected(String name, String leftAddress, String rightAddress) throws Exception {
        MainActivity home = savedThenHome(name);
        // Lets the Home scan see both ears before the right one is taken out of range, so the tap
        // tries to connect both.
        AppDriver.idle(11000);
        aids.find(rightAddress).setInRange(false);
        AppDriver.clickItem(home.findViewById(R.id.gv_my_device), 0);
        AppDriver.idle(31000);
        // The reconnect dialog names the ear that failed, here the right one.
        assertEquals("[Right]" + home.getString(R.string.device_is_disconnected_and_reconnect), AppDriver.dialogText());
        assertTrue(aids.find(leftAddress).isConnected());

        DialogFactory.getDialog().findViewById(R.id.btnDialogCancel).performClick();
        home.findViewById(R.id.ll_navigation_me).performClick();
        home.findViewById(R.id.ll_navigation_home).performClick();
        AppDriver.idle(500);
        return home;
    }

    private static View tile(MainActivity home) {
        AdapterView<?> grid = home.findViewById(R.id.gv_my_device);
        // A null convertView makes the adapter build a new view each call, so the result shows the
        // state at the time of the call.
        return grid.getAdapter().getView(0, null, grid);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The tile shows an ear online by selecting its L/R label. */
    private static boolean online(View tile, int id) {
        return tile.findViewById(id).isSelected();
    }

    /** What AbsListView does on a long press of an item. */
    private static void longPress(AdapterView<?> grid, int position) {
        // The position also serves as the id; the listener's return value is ignored.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
    }
}
