/*
 * Opens the More screen from a connected fitting screen and walks through each screen it leads to:
 * product information, ring to find, Bluetooth mixing, reset and change of ear. Each step checks
 * both the widgets and the simulated aids. more() taps the More icon and takes the started
 * activity with open; later screens are opened from more the same way. Two tests drop the link of
 * an aid set to need a press, so the reconnect shows a confirm prompt, which the simulated press
 * clears. drag turns two progress positions into a three-event finger gesture along a slider.
 */
package com.tallatix.happyhearing.product_v3;

import static com.tallatix.happyhearing.product_v3.V3Screens.dialogText;
import static com.tallatix.happyhearing.product_v3.V3Screens.isLoading;
import static com.tallatix.happyhearing.product_v3.V3Screens.left;
import static com.tallatix.happyhearing.product_v3.V3Screens.open;
import static com.tallatix.happyhearing.product_v3.V3Screens.right;
import static com.tallatix.happyhearing.product_v3.V3Screens.tap;
import static com.tallatix.happyhearing.product_v3.V3Screens.tapDialog;
import static com.tallatix.happyhearing.product_v3.V3Screens.tapItem;
import static com.tallatix.happyhearing.product_v3.V3Screens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.sim.SimulatedAid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The More screen of a connected v3 pair and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivity4Test {

    /**
     * Low gain parameter id and the Custom memory index, as used with getParams and
     * getSavedParams.
     */
    private static final int LLG = 0x3001, CUSTOM = 3;

    @Test
    public void moreOffersItsRowsAndBackReturnsWithoutANewInit() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");
        // The command count taken here is compared after returning from More, to show that the
        // return sent no new init.
        int commands = left("JY30").getReceived().size();
        MoreActivity4 more = more(fitting);

        for (int row : new int[]{R.id.more_ll_product, R.id.more_ll_look_for, R.id.more_ll_reset}) {
            assertEquals(View.VISIBLE, more.findViewById(row).getVisibility());
        }
        assertEquals(View.GONE, more.findViewById(R.id.more_ll_modifyEar).getVisibility()); // a pair
        assertEquals(View.GONE, more.findViewById(R.id.more_ll_bt_mixing).getVisibility()); // JH70/JH90 only

        // Back starts a fresh fitting screen, which must show the stored state without talking to
        // the aids again.
        tap(more.findViewById(R.id.more_iv_back), 500);
        Activity back = open(more);
        assertTrue(back instanceof FittingActivity4);
        // Position 2 still holds its name, so the full scene list was restored from stored state.
        assertEquals("Quiet conversation", sceneName((FittingActivity4) back, 2));
        assertEquals("6", text(back, R.id.basic_tv_volume_right_value));
        assertEquals(commands, left("JY30").getReceived().size());
        assertFalse(isLoading());
    }

    @Test
    public void productInformationShowsTheFirmwareOfEachEar() throws Exception {
        MoreActivity4 more = more(V3Screens.connect("JY30"));

        tap(more.findViewById(R.id.more_ll_product), 100);
        Activity info = open(more);

        assertEquals("V3.0.1  V3.0.1", text(info, R.id.tvFirmwareVersionL)); // BLE "ALD-V3.0.1", DSP 3.0.1
        assertEquals("V3.0.1  V3.0.1", text(info, R.id.tvFirmwareVersionR));
        // Only checked for being non-empty, since the app version comes from the build.
        assertFalse(text(info, R.id.txtAppVersion).isEmpty());
    }

    @Test
    public void lookForRingsEachEarInTurnUntilStopped() throws Exception {
        MoreActivity4 more = more(V3Screens.connect("JY30"));
        tap(more.findViewById(R.id.more_ll_look_for), 100);
        Activity lookFor = open(more);

        // The first tap starts ringing and turns the label into the stop text. Both aids get the
        // first tone.
        tap(lookFor.findViewById(R.id.look_for_cl_ring), 100);
        assertEquals(lookFor.getString(R.string.ring_stop), text(lookFor, R.id.look_for_tv_ring));
        int[] tone1500 = {0xD0, 0x07, 0, 3, 100}; // 2000 ms, frequency index 3 (1500 Hz), the JY30's maximum
        assertArrayEquals(tone1500, left("JY30").getLastTone());
        assertArrayEquals(tone1500, right("JY30").getLastTone());

        // After 2700 ms the right aid has received the next tone, whose frequency index goes from
        // 3 to 4.
        AppDriver.idle(2700);
        assertArrayEquals(new int[]{0xD0, 0x07, 0, 4, 100}, right("JY30").getLastTone()); // 2000 Hz next

        // A second tap stops the ringing. Over the following 6000 ms no more commands reach the
        // left aid, and it is not left muted.
        tap(lookFor.findViewById(R.id.look_for_cl_ring), 100);
        assertEquals(lookFor.getString(R.string.ring), text(lookFor, R.id.look_for_tv_ring));
        int toneCommands = left("JY30").getReceived().size();
        AppDriver.idle(6000);
        assertEquals(toneCommands, left("JY30").getReceived().size());
        assertFalse(left("JY30").isMuted());
    }

    @Test
    public void lookForReconnectsAnAidThatAsksForAPress() throws Exception {
        MoreActivity4 more = more(V3Screens.connect("JY30"));
        tap(more.findViewById(R.id.more_ll_look_for), 100);
        Activity lookFor = open(more);
        SimulatedAid aid = left("JY30");
        // The aid stops asking for a key and instead asks for a press, so the reconnect has to
        // wait for one.
        aid.setNeedKey(false);
        aid.setNeedPress(true);

        aid.dropLink();
        AppDriver.idle(500);
        // Confirming the drop dialog starts the reconnect, which then shows the touch prompt.
        tapDialog(R.id.btnDialogOK, 1000);
        assertEquals(lookFor.getString(R.string.touch_to_confirm_the_connection), dialogText());

        // The simulated press lets the reconnect finish. The prompt closes and a success toast
        // appears.
        aid.press();
        AppDriver.idle(500);
        assertNull(dialogText());
        assertEquals(lookFor.getString(R.string.connection_successful), ShadowToast.getTextOfLatestToast());

        // Ringing afterwards reaches the reconnected aid with the first frequency index.
        tap(lookFor.findViewById(R.id.look_for_cl_ring), 100);
        assertEquals(3, aid.getLastTone()[3]);
    }

    @Test
    public void bluetoothMixingOfAJh70ReadsAndSetsBothAids() throws Exception {
        MoreActivity4 more = more(V3Screens.connect("JH70"));
        // The mixing row is visible for this model.
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_ll_bt_mixing).getVisibility());
        tap(more.findViewById(R.id.more_ll_bt_mixing), 100);
        Activity mixing = open(more);
        // The wait lets the screen read the current mixing value from the aid.
        AppDriver.idle(500);
        SeekBar slider = mixing.findViewById(R.id.sb_mixing_percent);
        assertEquals(5, slider.getProgress()); // as read from the aid
        // The label goes up 5% per step plus 5: progress 5 gives 30%, progress 10 gives 55%, and
        // streaming takes the rest, 45%.
        assertEquals("Surroundings 30%", text(mixing, R.id.tv_environment_percent));

        drag(slider, 10);
        AppDriver.idle(500);

        assertEquals(10, slider.getProgress());
        assertEquals("Surroundings 55%", text(mixing, R.id.tv_environment_percent));
        assertEquals("Streaming 45%", text(mixing, R.id.tv_audio_percent));
        // The new value is written to both aids, not only the left one.
        assertEquals(10, left("JH70").getMixing());
        assertEquals(10, right("JH70").getMixing());
    }

    @Test
    public void bluetoothMixingReconnectsAnAidThatAsksForAPress() throws Exception {
        MoreActivity4 more = more(V3Screens.connect("JH70"));
        tap(more.findViewById(R.id.more_ll_bt_mixing), 100);
        Activity mixing = open(more);
        SimulatedAid aid = left("JH70");
        aid.setNeedKey(false);
        aid.setNeedPress(true);

        aid.dropLink();
        AppDriver.idle(500);
        tapDialog(R.id.btnDialogOK, 1000);
        assertEquals(mixing.getString(R.string.touch_to_confirm_the_connection), dialogText());

        aid.press();
        AppDriver.idle(500);
        assertNull(dialogText());
        assertEquals(mixing.getString(R.string.connection_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetRestoresAndSavesTheCustomMemory() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");
        // The setup changes Custom in three ways: switching to it, one volume step up on the left,
        // and the soft preset on the left low gain.
        tapItem((GridView) fitting.findViewById(R.id.basic_gv_scene), 3, 5000);
        tap(fitting.findViewById(R.id.basic_iv_volume_left_add), 1000);
        tap(fitting.findViewById(R.id.operate_ll_advanced), 500);
        tap(fitting.findViewById(R.id.advanced_ll_gain), 100);
        tap(fitting.findViewById(R.id.tvFrequencySoft), 2000);
        // The soft row adds 2 on the first channel, so 28 becomes 30 before the reset.
        assertEquals(30, left("JY30").getParams(CUSTOM, LLG)[0]);
        tap(fitting.findViewById(R.id.ivFrequencyClose), 100);
        MoreActivity4 more = more(fitting);

        tap(more.findViewById(R.id.more_ll_reset), 100);
        assertEquals(more.getString(R.string.more_reset_to_default_ask), dialogText());
        // After confirming, the reset icon stays disabled until the reset has finished.
        tapDialog(R.id.btnDialogOK, 100);
        assertFalse(more.findViewById(R.id.more_iv_reset).isEnabled());
        // The long wait covers restoring and saving the defaults on both aids.
        AppDriver.idle(15000);

        int[] defaults = {20, 22, 24, 26, 28, 30, 30, 30, 28, 26, 24}; // the catalogue's LLG of the JY30
        for (SimulatedAid aid : new SimulatedAid[]{left("JY30"), right("JY30")}) {
            assertArrayEquals(defaults, Arrays.copyOf(aid.getParams(CUSTOM, LLG), 11));
            // The defaults must be in the saved memory as well as the working memory.
            assertArrayEquals(defaults, Arrays.copyOf(aid.getSavedParams(CUSTOM, LLG), 11));
            assertEquals(-6, aid.getVolume()); // the catalogue's default volume
            assertFalse(aid.isMuted());
        }
        // The reset icon is enabled again once the job is done.
        assertTrue(more.findViewById(R.id.more_iv_reset).isEnabled());
        assertFalse(isLoading());
    }

    @Test
    public void modifyEarOfASingleAid() throws Exception {
        // A single left aid with no partner, which is why the ear change row is offered.
        SimulatedAid single = new SimulatedAid(true, "JY30", 130001, "C0:13:00:09:00:01", "Y3000009",
                SimulatedAid.Ear.Left, null, "3C4D5E");
        MoreActivity4 more = more(V3Screens.connect("JY30", Arrays.asList(single)));
        assertEquals(View.VISIBLE, more.findViewById(R.id.more_ll_modifyEar).getVisibility());

        tap(more.findViewById(R.id.more_ll_modifyEar), 100);
        assertEquals(more.getString(R.string.modify_ear_left_to_right), dialogText());
        // Confirming rewrites the ear and restarts the aid; the wait covers both steps.
        tapDialog(R.id.btnDialogOK, 5000);

        assertEquals(SimulatedAid.Ear.Right, single.getEar());
        assertFalse(single.isConnected()); // restarted
        // The restarted aid is no longer recorded as connected under its address.
        assertFalse(DBUtilsRecord.isConnectedDevice(more, single.address));
        assertEquals(more.getString(R.string.modify_ear_success), dialogText());
        tapDialog(R.id.btnDialogOK, 100);
        // Closing the success dialog leads back to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Taps the More icon and returns the activity that the tap started.
     */
    private static MoreActivity4 more(FittingActivity4 fitting) throws Exception {
        tap(fitting.findViewById(R.id.operate_iv_more), 100);
        return (MoreActivity4) open(fitting);
    }

    /**
     * Reads the name at a grid position from an item view freshly built by the adapter.
     */
    private static String sceneName(FittingActivity4 fitting, int position) {
        GridView grid = fitting.findViewById(R.id.basic_gv_scene);
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_scene)).getText().toString();
    }

    /** A finger drag along the slider to that position. */
    private static void drag(SeekBar slider, int progress) {
        // The finger runs along the slider's vertical middle.
        float y = slider.getHeight() / 2f;
        // Maps a progress value onto the track between the paddings. For example, with width 200,
        // padding 10 on each side, max 20 and progress 5, this gives 10 + 180 × 5 / 20 = 55.
        float start = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight())
                * slider.getProgress() / (float) slider.getMax();
        float end = slider.getPaddingLeft() + (slider.getWidth() - slider.getPaddingLeft() - slider.getPaddingRight())
                * progress / (float) slider.getMax();
        long now = SystemClock.uptimeMillis();
        // Down at the current thumb, a move to the target, then up at the target, all with the
        // same timestamps. The slider takes the target from the move and up positions.
        for (Object[] step : new Object[][]{{MotionEvent.ACTION_DOWN, start}, {MotionEvent.ACTION_MOVE, end}, {MotionEvent.ACTION_UP, end}}) {
            // The Object array boxes the action and the coordinate, so they are cast back before
            // building the event.
            MotionEvent event = MotionEvent.obtain(now, now, (int) step[0], (float) step[1], y, 0);
            slider.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
