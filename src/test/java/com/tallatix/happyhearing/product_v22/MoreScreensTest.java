/*
 * Tests the More screen opened from the fitting screen and the screens it leads to, each against
 * simulated aids installed before the connection. openMore sets the shared aids and product
 * fields, connects, taps the more button and follows the started activity, so it must run first;
 * aid() then finds a simulated aid of the connected model. Screens opened from More are reached
 * with AppDriver.follow, and the aids' commands are given time with AppDriver.idle before their
 * effect is checked.
 */
package com.tallatix.happyhearing.product_v22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAid.Ear;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** More (FittingActivity's "more" button) and the screens it opens, against the simulated JL pairs. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * Product numbers for aid(); the one passed to openMore must match the model name it connects
     * to.
     */
    private static final int JL5 = 111523, JL10 = 110002;

    private SimulatedAids aids;
    private int product;

    @Test
    public void productInformationAndResetToDefault() throws Exception {
        MoreActivity more = openMore("JL5", JL5, SimulatedAids.standardSet());
        // With a JL5 pair, reset and mixing mode are shown while ear change and look-for stay
        // hidden.
        assertTrue(more.findViewById(R.id.more_ll_reset).isShown());
        assertTrue(more.findViewById(R.id.more_ll_bluetooth_mixing_mode).isShown()); // RIC_RA
        assertFalse(more.findViewById(R.id.more_ll_modifyEar).isShown()); // two ears
        assertFalse(more.findViewById(R.id.more_ll_look_for).isShown());

        more.findViewById(R.id.more_ll_product).performClick();
        // follow returns the activity that the click started, here the product information screen.
        Activity info = AppDriver.follow(more);
        assertEquals(ProductInformationActivity.class, info.getClass());
        assertEquals("V2.2.0  V2.2.4", text(info, R.id.tvFirmwareVersionL)); // BLE "ALD-V2.2.0", DSP 2.2.4
        assertEquals("V2.2.0  V2.2.4", text(info, R.id.tvFirmwareVersionR));
        assertFalse(text(info, R.id.txtAppVersion).isEmpty());
        assertFalse(text(info, R.id.txtDeviceName).isEmpty());
        // Back on the information screen only finishes it, leaving More underneath.
        info.findViewById(R.id.product_info_iv_back).performClick();
        assertTrue(info.isFinishing());

        more.findViewById(R.id.more_ll_reset).performClick();
        assertEquals(more.getString(R.string.more_reset_to_default_ask), AppDriver.dialogText());
        AppDriver.dialogButton(R.id.btnDialogOK);
        // The reset is given 15 s of simulated time to write and save parameters on both aids.
        AppDriver.idle(15000);
        assertEquals(more.getString(R.string.more_reset_to_default_success), ShadowToast.getTextOfLatestToast());
        for (Ear ear : Ear.values()) {
            // Memory A (the current one) holds the catalogue's defaults again.
            assertArrayEquals(new int[]{20, 22, 24, 26, 28, 30, 30, 30, 28, 26, 24},
                    Arrays.copyOf(aid(ear).getParams(0, 0x3001), 11));
            assertEquals(5, aid(ear).getParams(0, 0x3900)[0]); // EQ -5 dB, sent negated
            assertEquals(1, aid(ear).getSavedSpaces());
            assertEquals(-6, aid(ear).getVolume()); // the catalogue's default volume (the aid's range is -18..0)
            assertFalse(aid(ear).isMuted());
        }
        // The reset icon is enabled again once the reset has completed.
        assertTrue(more.findViewById(R.id.more_iv_reset).isEnabled());

        more.getOnBackPressedDispatcher().onBackPressed();
        // Back from More starts FittingActivity again, carrying Start_From 10000.
        Intent back = shadowOf(more).getNextStartedActivity();
        assertEquals(FittingActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(10000, back.getIntExtra("Start_From", -1));
    }

    @Test
    public void modifyEarTurnsASingleLeftAidIntoARightOne() throws Exception {
        // A lone left aid is the only one in range, so the app connects one ear and offers the ear
        // change.
        SimulatedAid single = new SimulatedAid(false, "JL5", JL5, "C0:11:15:23:00:05", "L5000005", Ear.Left, null, "1A2B3C");
        MoreActivity more = openMore("JL5", JL5, List.of(single));
        assertTrue(more.findViewById(R.id.more_ll_modifyEar).isShown());
        assertTrue(DBUtilsRecord.isConnectedDevice(more, single.address));

        more.findViewById(R.id.more_ll_modifyEar).performClick();
        assertEquals(more.getString(R.string.modify_ear_left_to_right), AppDriver.dialogText());
        AppDriver.dialogButton(R.id.btnDialogOK);
        AppDriver.idle(10000);
        // After OK the aid reports the right ear and has its Bluetooth settings saved; it
        // restarts, so it is disconnected and no longer recorded as connected.
        assertEquals(Ear.Right, single.getEar());
        assertEquals(0x1000, single.getSavedSpaces()); // the Bluetooth settings were burned
        assertFalse(single.isConnected()); // restarted
        assertFalse(DBUtilsRecord.isConnectedDevice(more, single.address));
        assertEquals(more.getString(R.string.modify_ear_success), AppDriver.dialogText());
        // OK on the success dialog starts MainActivity.
        AppDriver.dialogButton(R.id.btnDialogOK);
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bluetoothMixingModeAndAReconnectConfirmedByAPress() throws Exception {
        MoreActivity more = openMore("JL5", JL5, SimulatedAids.standardSet());
        more.findViewById(R.id.more_ll_bluetooth_mixing_mode).performClick();
        Activity mixing = AppDriver.follow(more);
        assertEquals(BluetoothMixingModeActivity.class, mixing.getClass());
        GridView modes = mixing.findViewById(R.id.gv_bt_mixing_mode);
        assertEquals(4, modes.getCount());
        // Choosing the third mode writes 0x03 to both aids and marks that item selected.
        AppDriver.clickItem(modes, 2);
        AppDriver.idle(1000);
        assertTrue(selected(modes, 2));
        assertEquals(0x03, aid(Ear.Left).getMixing());
        assertEquals(0x03, aid(Ear.Right).getMixing());

        mixing.findViewById(R.id.bt_mixing_mode_iv_back).performClick();
        assertTrue(mixing.isFinishing());
        // Reopening the screen shows the mode read back from the aids, so item 2 is selected and
        // item 0 is not.
        more.findViewById(R.id.more_ll_bluetooth_mixing_mode).performClick();
        mixing = AppDriver.follow(more);
        modes = mixing.findViewById(R.id.gv_bt_mixing_mode);
        assertTrue(selected(modes, 2)); // read back from the aids
        assertFalse(selected(modes, 0));

        // After the dropped link is restored, a new choice still reaches the left aid: the fourth
        // mode writes 0x00.
        reconnectLeftByPress(mixing);
        AppDriver.clickItem(modes, 3);
        AppDriver.idle(1000);
        assertEquals(0x00, aid(Ear.Left).getMixing());
    }

    @Test
    public void lookForRingsTheLostAidsAndReconnectsByPress() throws Exception {
        // JL10 offers look-for and hides reset and ear change.
        MoreActivity more = openMore("JL10", JL10, SimulatedAids.standardSet());
        assertTrue(more.findViewById(R.id.more_ll_look_for).isShown());
        assertFalse(more.findViewById(R.id.more_ll_reset).isShown());
        assertFalse(more.findViewById(R.id.more_ll_modifyEar).isShown());
        more.findViewById(R.id.more_ll_look_for).performClick();
        Activity lookFor = AppDriver.follow(more);
        assertEquals(LookForActivity.class, lookFor.getClass());
        assertEquals("JL10", text(lookFor, R.id.look_for_tv_name));

        lookFor.findViewById(R.id.look_for_cl_ring).performClick();
        assertEquals(lookFor.getString(R.string.ring_stop), text(lookFor, R.id.look_for_tv_ring));
        // 2 s tones at the model's highest level (catalogue: 95, 95, 90, 85 dB), a new frequency every 2.7 s.
        int[][] tones = {{0xD0, 0x07, 0, 3, 95}, {0xD0, 0x07, 0, 4, 95}, {0xD0, 0x07, 0, 6, 90}, {0xD0, 0x07, 0, 7, 85}};
        // Each 2.7 s idle steps to the next tone, and both aids must play the same array at each
        // step.
        for (int[] tone : tones) {
            assertArrayEquals(tone, aid(Ear.Left).getLastTone());
            assertArrayEquals(tone, aid(Ear.Right).getLastTone());
            AppDriver.idle(2700);
        }
        lookFor.findViewById(R.id.look_for_cl_ring).performClick();
        assertEquals(lookFor.getString(R.string.ring), text(lookFor, R.id.look_for_tv_ring));
        // Once the ring is stopped, no new tone array arrives within 6 s, which is checked by
        // identity with the last one.
        int[] last = aid(Ear.Left).getLastTone();
        AppDriver.idle(6000);
        assertTrue(last == aid(Ear.Left).getLastTone());

        reconnectLeftByPress(lookFor);
        // After the reconnect, ring works again: within 100 ms a new tone array reaches the left
        // aid.
        lookFor.findViewById(R.id.look_for_cl_ring).performClick();
        AppDriver.idle(100);
        assertTrue(last != aid(Ear.Left).getLastTone());
    }

    /** The left link drops; OK in the dialog reconnects, and the wearer confirms with a press. */
    private void reconnectLeftByPress(Activity screen) {
        // The aid stops asking for a key and waits for a press instead, so the reconnect completes
        // only when press() is called.
        aid(Ear.Left).setNeedKey(false);
        aid(Ear.Left).setNeedPress(true);
        aid(Ear.Left).dropLink();
        AppDriver.idle(1000);
        assertEquals(screen.getString(R.string.device_is_disconnected_and_reconnect), AppDriver.dialogText());
        AppDriver.dialogButton(R.id.btnDialogOK);
        AppDriver.idle(3000);
        assertTrue(aid(Ear.Left).isConnected());
        assertEquals(screen.getString(R.string.touch_to_confirm_the_connection), AppDriver.dialogText());
        aid(Ear.Left).press();
        AppDriver.idle(1000);
        // After the press the confirmation dialog is closed and the success toast is shown.
        assertFalse(DialogFactory.getDialog().isShowing());
        assertEquals(screen.getString(R.string.connection_successful), ShadowToast.getTextOfLatestToast());
    }

    private MoreActivity openMore(String name, int productNumber, List<SimulatedAid> inRange) throws Exception {
        // Starts the app with the given aids in range, records the product number for aid(),
        // connects by name and opens More from the fitting screen; the test fails if More is not
        // the activity started.
        MainActivity main = AppDriver.start();
        aids = SimulatedAids.install(RuntimeEnvironment.getApplication(), inRange);
        product = productNumber;
        Activity fitting = AppDriver.searchAndConnect(main, name);
        fitting.findViewById(R.id.operate_iv_more).performClick();
        Activity more = AppDriver.follow(fitting);
        assertEquals(MoreActivity.class, more.getClass());
        return (MoreActivity) more;
    }

    private SimulatedAid aid(Ear ear) {
        return aids.find(product, ear);
    }

    private static boolean selected(GridView grid, int position) {
        // Builds the cell fresh from the adapter, so its selected state is the adapter's current
        // choice.
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_bluetooth_mixing_mode).isSelected();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
