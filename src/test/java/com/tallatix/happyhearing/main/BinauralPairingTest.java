/*
 * Drives the Binaural pairing screen end to end against simulated aids. Each test opens the screen
 * from the Me tab with two SimulatedAid objects installed, lets the scan run, picks rows and taps
 * Pair. It then checks the dialog, the partner addresses the aids ended up with, the saved records
 * and the screen shown. The cases cover a plain success, an aid that wants a press, an aid that
 * refuses, picks the screen must not allow, leaving mid-scan and Bluetooth off. Time moves only
 * through AppDriver.idle, so the waits decide how far each exchange has got when the asserts run.
 */
package com.tallatix.happyhearing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.widget.ListView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAid.Ear;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Binaural pairing of two single JL5 aids. */
@RunWith(RobolectricTestRunner.class)
public class BinauralPairingTest {

    private static final String LEFT = "C0:11:15:23:10:01", RIGHT = "C0:11:15:23:10:02";
    private static final int JL5 = 111523, OTHER_JL5 = 111524;

    /**
     * Application context shared by the database helpers, the simulated aids and the adapter
     * lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by openPairing; the tests look aids up by address to see what the app wrote to them.
     */
    private SimulatedAids aids;

    @Before
    public void freshSingletons() {
        AppDriver.reset();
    }

    @Test
    public void binauralPairsTheChosenLeftAndRightAidAndRemovesTheOldRecords() throws Exception {
        // The left aid was saved before, on its own.
        DBUtilsRecord.setConnectedDevice(app, saved(LEFT, EnumDevicePort.Left));
        // The single record for LEFT must be gone after pairing, so it is written before the
        // screen opens.
        Activity pairing = openPairing(singles(JL5, Ear.Left, JL5, Ear.Right));
        ListView list = scanned(pairing);
        assertEquals(2, list.getCount());

        AppDriver.clickItem(list, 0);
        AppDriver.clickItem(list, 1);
        // Pair is enabled here with one left and one right aid of one product picked; the later
        // tests check the picks that keep it disabled.
        assertTrue(pairing.findViewById(R.id.pairing_tv_binaural).isEnabled());
        pairing.findViewById(R.id.pairing_tv_binaural).performClick();
        // 20 s lets the exchange with both aids finish and the success dialog appear.
        AppDriver.idle(20000);
        Dialog success = DialogFactory.getDialog();
        assertTrue(success.isShowing());
        success.findViewById(R.id.btnDialogOK).performClick();
        Activity home = leave(pairing);

        // Each aid now stores the other's address, and each keeps its ear.
        assertEquals(RIGHT, aids.find(LEFT).getPartnerAddress());
        assertEquals(LEFT, aids.find(RIGHT).getPartnerAddress());
        assertEquals(Ear.Left, aids.find(LEFT).getEar());
        assertEquals(Ear.Right, aids.find(RIGHT).getEar());
        assertFalse(DBUtilsRecord.isConnectedDevice(app, LEFT));
        assertTrue(home.findViewById(R.id.gv_my_device).isShown());
    }

    @Test
    public void aRightAidThatAsksForAPressIsPairedOnceItIsPressed() throws Exception {
        List<SimulatedAid> inRange = singles(JL5, Ear.Left, JL5, Ear.Right);
        // The right aid is set to ask for a press and not for a key, so pairing waits on that side
        // until press() is called.
        inRange.get(1).setNeedKey(false);
        inRange.get(1).setNeedPress(true);
        Activity pairing = pairBoth(inRange);
        // 5 s lets the request reach the right aid and the touch prompt for R appear.
        AppDriver.idle(5000);
        assertEquals(pairing.getString(R.string.touch_to_confirm_the_connection_R), AppDriver.dialogText());

        aids.find(RIGHT).press();
        AppDriver.idle(20000);
        assertEquals(pairing.getString(R.string.binauralPairingSuccess), AppDriver.dialogText());
        assertEquals(RIGHT, aids.find(LEFT).getPartnerAddress());
        assertEquals(LEFT, aids.find(RIGHT).getPartnerAddress());
    }

    @Test
    public void aSideThatRefusesThePairingGetsNoSuccess() throws Exception {
        List<SimulatedAid> inRange = singles(JL5, Ear.Left, JL5, Ear.Right);
        // The right aid is set to refuse, with 0x92.
        inRange.get(1).refuse(0x92);
        pairBoth(inRange);
        AppDriver.idle(20000);
        // getDialog stays null, so DialogFactory showed no dialog of any kind.
        assertNull(DialogFactory.getDialog());
    }

    @Test
    public void twoLeftAidsCannotBePaired() throws Exception {

        // Both aids report the left ear; singles still gives them the LEFT and RIGHT addresses.
        Activity pairing = openPairing(singles(JL5, Ear.Left, JL5, Ear.Left));
        ListView list = scanned(pairing);
        assertEquals(2, list.getCount());

        AppDriver.clickItem(list, 0);
        AppDriver.clickItem(list, 1);

        // After the second left pick, the first row ends up unselected, and Pair stays disabled.
        assertFalse(((HearingAidDevice) list.getAdapter().getItem(0)).IsSelected);
        assertFalse(pairing.findViewById(R.id.pairing_tv_binaural).isEnabled());
    }

    @Test
    public void aidsOfTwoProductsCannotBePaired() throws Exception {
        // A second JL5 model in the catalogue, under its own product number.
        DBUtilsParam.getDbInstance(app).execSQL("INSERT INTO ProductInfo SELECT * FROM ProductInfo WHERE ProductNumber = ?", new Object[]{"" + JL5});
        DBUtilsParam.getDbInstance(app).execSQL("UPDATE ProductInfo SET ProductNumber = ? WHERE rowid = last_insert_rowid()", new Object[]{"" + OTHER_JL5});
        Activity pairing = openPairing(singles(JL5, Ear.Left, OTHER_JL5, Ear.Right));
        ListView list = scanned(pairing);
        assertEquals(2, list.getCount());

        AppDriver.clickItem(list, 0);
        AppDriver.clickItem(list, 1);

        // One left and one right aid still can't be paired when their product numbers differ.
        assertFalse(pairing.findViewById(R.id.pairing_tv_binaural).isEnabled());
    }

    @Test
    public void leavingDuringTheScanStopsIt() throws Exception {
        Activity pairing = openPairing(singles(JL5, Ear.Left, JL5, Ear.Right));
        // 3 s is well inside the 10 s scan, so back is tapped while the scan still runs.
        AppDriver.idle(3000);
        pairing.findViewById(R.id.pairing_iv_back).performClick();
        MainActivity me = (MainActivity) leave(pairing);

        // No scan callback is left registered with the shadow LE scanner, so leaving stopped the
        // scan.
        assertTrue(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        // Running past the scan's end must not change screens, so the Me tab stays selected.
        AppDriver.idle(10000);
        assertTrue(me.findViewById(R.id.ll_navigation_me).isSelected());
    }

    @Test
    public void withBluetoothOffNoSpinnerWaitsForAScan() throws Exception {
        MainActivity main = MeTabTest.meTab();
        // Bluetooth goes off after the Me tab is up and before the tap.
        shadowOf(adapter()).setEnabled(false);
        main.findViewById(R.id.ll_binaural_pairing).performClick();
        // The pairing screen is built from the intent the tap queued, which removes that intent
        // from the started-activity queue.
        Robolectric.buildActivity(BinauralPairingActivity.class, shadowOf(main).getNextStartedActivity()).setup();

        // So the next queued start is the system request to enable Bluetooth, not a scan.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(main).getNextStartedActivity().getAction());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog or one that is not showing counts as no spinner.
        assertTrue(latest == null || !latest.isShowing());
    }

    /** The Me tab, then Binaural pairing with these aids in range. */
    private Activity openPairing(List<SimulatedAid> inRange) throws Exception {
        MainActivity main = MeTabTest.meTab();
        // Installed before the tap that opens the screen, so that screen's scan finds these aids.
        aids = SimulatedAids.install(app, inRange);
        main.findViewById(R.id.ll_binaural_pairing).performClick();
        return leave(main);
    }

    /** Opens the pairing screen with these aids in range, picks both found aids and taps Pair. */
    private Activity pairBoth(List<SimulatedAid> inRange) throws Exception {
        Activity pairing = openPairing(inRange);
        ListView list = scanned(pairing);
        AppDriver.clickItem(list, 0);
        AppDriver.clickItem(list, 1);
        pairing.findViewById(R.id.pairing_tv_binaural).performClick();
        return pairing;
    }

    private static ListView scanned(Activity pairing) {
        // 11 s outlasts the 10 s scan, so the list is complete.
        AppDriver.idle(11000);
        return pairing.findViewById(R.id.pairing_lv_device);
    }

    /** The system's part when a screen starts another and finishes: it pauses, the other starts, it stops and goes. */
    private static Activity leave(Activity from) throws Exception {
        Activity to = AppDriver.follow(from);
        // The screen must have started exactly one other screen.
        assertNull(shadowOf(from).getNextStartedActivity());
        return to;
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    private static List<SimulatedAid> singles(int firstProduct, Ear firstEar, int secondProduct, Ear secondEar) {
        // The first aid always takes LEFT and the second RIGHT, whatever ear each is given; the
        // remaining arguments are the same for both.
        return Arrays.asList(
                new SimulatedAid(false, "JL5", firstProduct, LEFT, "L5000011", firstEar, null, "1A2B3C"),
                new SimulatedAid(false, "JL5", secondProduct, RIGHT, "L5000012", secondEar, null, "1A2B3C"));
    }

    private HearingAidDevice saved(String address, EnumDevicePort port) {
        // The first catalogue entry for JL5 serves as the record's template.
        HearingAidDevice device = DBUtilsParam.getProductCodeList(app, "JL5").get(0);
        device.productName = "JL5";
        device.productAddress = address;
        // Serial from the address's last two characters: LEFT ends in 01, giving L5000001.
        device.serialNumber = "L50000" + address.substring(address.length() - 2);
        device.devicePort = port;
        // No partner address, as for an aid saved on its own.
        device.otherAddress = "";
        return device;
    }
}
