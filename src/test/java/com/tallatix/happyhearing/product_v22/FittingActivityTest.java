/*
 * Drives the v22 fitting screen and the panels it opens through real view events, against
 * simulated hearing-aid pairs installed into the app. connect starts MainActivity, installs the
 * standard simulated set, records the product number, and searches and connects by name. aid(ear)
 * then finds that product's aid for one ear, so it only works after that setup. Each test taps
 * views, clicks grid items or injects touches through the root view, lets the looper run for a
 * fixed time, and asserts both what the screen shows and the simulated aid's state: volume, mute,
 * parameter arrays, current memory, saved spaces, tones and MDA thresholds. View state that has no
 * getter is read by reflection.
 */
package com.tallatix.happyhearing.product_v22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAid.Ear;
import com.tallatix.happyhearing.sim.SimulatedAids;
import com.tallatix.happyhearing.widget.ChannelSeekBar;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The v22 fitting screen and the screens it opens, against the simulated JL5 and JL10 pairs. */
@RunWith(RobolectricTestRunner.class)
public class FittingActivityTest {

    /**
     * Product numbers that aids.find uses to pick a pair; connect stores one of them in product.
     */
    private static final int JL5 = 111523, JL10 = 110002;
    /**
     * Passed to refuse, which makes both aids refuse that request in the failed-save test.
     */
    private static final int SAVE_DATA = 0xA04003;
    /**
     * The aid's frequency index for each tested tone, in the order of the threshold arrays;
     * indexOf turns a tone's index back into a position from 0 to 4.
     */
    private static final int[] TONE_FREQUENCY_INDEX = {1, 2, 4, 6, 7}; // 500, 1k, 2k, 4k, 6k Hz

    private SimulatedAids aids;
    private int product;
    /**
     * The connected screen; every view lookup and text read goes through it.
     */
    private FittingActivity fitting;

    @Test
    public void connectReadsBothEarsAndBackDisconnects() throws Exception {
        connect();
        for (Ear ear : Ear.values()) {
            // Connecting leaves both aids key-locked and unmuted.
            assertTrue(aid(ear).isKeyLocked());
            assertFalse(aid(ear).isMuted());
        }
        assertEquals("80%", text(R.id.tv_battery_left));
        assertEquals("80%", text(R.id.tv_battery_right));
        assertEquals("10", text(R.id.basic_tv_volume_left_value)); // volume -8 dB, range -18..0
        assertEquals("10", text(R.id.basic_tv_volume_right_value));
        assertFalse(fitting.findViewById(R.id.basic_iv_mute_left).isSelected());
        assertTrue(fitting.findViewById(R.id.basic_iv_volume_left_add).isEnabled());
        assertEquals(List.of("General", "Indoor", "Outdoor", "TV"), sceneNames());
        // Memories A..D were read: the aid's gains differ by one per memory.
        for (int memory = 0; memory < 4; memory++) {
            // Memory m's first LLG value is 25 + m, so all four memories were read into the app's
            // model of the right aid.
            assertEquals(25 + memory, (int) AppManager.getInstance().getHearingAidManager(EnumDevicePort.Right)
                    .product.memoryList.get(memory).LLG.get(0).Value);
        }
        assertTrue(DBUtilsRecord.isConnectedDevice(fitting, aid(Ear.Left).address));

        aid(Ear.Left).setBattery(55);
        // The new battery level has to reach the screen within 500 ms of looper time.
        AppDriver.idle(500);
        assertEquals("55%", text(R.id.tv_battery_left));

        fitting.getOnBackPressedDispatcher().onBackPressed();
        // Back asks for confirmation before disconnecting.
        assertEquals(fitting.getString(R.string.disconnecting_current_device), AppDriver.dialogText());
        AppDriver.dialogButton(R.id.btnDialogOK);
        // After OK, the aids are unlocked and disconnected, and MainActivity is started.
        AppDriver.idle(3000);
        for (Ear ear : Ear.values()) {
            assertFalse(aid(ear).isKeyLocked());
            assertFalse(aid(ear).isConnected());
        }
        assertEquals(MainActivity.class.getName(), shadowOf(fitting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void volumeMuteScenesAndTabsReachTheAid() throws Exception {
        connect();
        tap(R.id.basic_iv_volume_left_add);
        // The display is volume + 18: -8 dB shows 10, -6 shows 12, and -10 shows 8. Each tap moves
        // one ear by 2 dB.
        assertEquals(-6, aid(Ear.Left).getVolume());
        assertEquals(-8, aid(Ear.Right).getVolume());
        assertEquals("12", text(R.id.basic_tv_volume_left_value));
        tap(R.id.basic_iv_volume_right_sub);
        assertEquals(-10, aid(Ear.Right).getVolume());
        assertEquals("8", text(R.id.basic_tv_volume_right_value));
        assertFalse(aid(Ear.Left).isMuted());

        tap(R.id.basic_iv_mute_left);
        assertTrue(aid(Ear.Left).isMuted());
        assertFalse(aid(Ear.Right).isMuted());
        assertTrue(fitting.findViewById(R.id.basic_iv_mute_left).isSelected());
        // Muting one ear disables only that ear's volume buttons.
        assertFalse(fitting.findViewById(R.id.basic_iv_volume_left_add).isEnabled());
        assertFalse(fitting.findViewById(R.id.basic_iv_volume_left_sub).isEnabled());
        assertTrue(fitting.findViewById(R.id.basic_iv_volume_right_add).isEnabled());
        tap(R.id.basic_iv_mute_left);
        assertFalse(aid(Ear.Left).isMuted());
        assertTrue(fitting.findViewById(R.id.basic_iv_volume_left_add).isEnabled());

        GridView scenes = fitting.findViewById(R.id.basic_gv_scene);
        AppDriver.clickItem(scenes, 1);
        // The scene switch gets 5 s; both ears end on memory 1 and unmuted.
        AppDriver.idle(5000);
        for (Ear ear : Ear.values()) {
            assertEquals(1, aid(ear).getCurrentMemory());
            assertFalse(aid(ear).isMuted());
        }
        // Selection is read from freshly built cells, which reflect the adapter's selected
        // position.
        assertTrue(scenes.getAdapter().getView(1, null, scenes).findViewById(R.id.tv_scene).isSelected());
        assertFalse(scenes.getAdapter().getView(0, null, scenes).findViewById(R.id.tv_scene).isSelected());

        tap(R.id.operate_ll_advanced);
        assertTrue(fitting.findViewById(R.id.advanced_ll_gain).isShown());
        assertFalse(fitting.findViewById(R.id.basic_gv_scene).isShown());
        tap(R.id.operate_ll_basic);
        assertTrue(fitting.findViewById(R.id.basic_gv_scene).isShown());
        assertFalse(fitting.findViewById(R.id.advanced_ll_gain).isShown());
    }

    @Test
    public void noiseReductionGainEqualizerAndSaveReachTheAid() throws Exception {
        connect();
        tap(R.id.operate_ll_advanced);
        GradientRoundProgressBar noise = fitting.findViewById(R.id.advanced_pb_noise_reduction);
        assertEquals(0, noise.getProgress());
        // A touch near the right edge of the ring, down then up, sets the level to 5.
        touch(noise, MotionEvent.ACTION_DOWN, noise.getWidth() - 1, noise.getHeight() / 2f);
        touch(noise, MotionEvent.ACTION_UP, noise.getWidth() - 1, noise.getHeight() / 2f);
        AppDriver.idle(5000);
        assertEquals(5, noise.getProgress());
        for (Ear ear : Ear.values()) {
            assertEquals(10, aid(ear).getParams(0, 0x3301)[0]); // level 5 of the catalogue: 10 on every channel
            // Channels 0 and 10 are both checked, so the level reached both ends of the array.
            assertEquals(10, aid(ear).getParams(0, 0x3301)[10]);
            assertFalse(aid(ear).isMuted());
        }

        tap(R.id.advanced_ll_gain);
        tap(R.id.tvFrequencySoft); // left ear first: soft adds +2 low .. -2 high
        // The right ear's untouched 25 is the base: soft gives 25 + 2 = 27 on channel 0 and 25 - 2
        // = 23 on channel 10, for the left ear only.
        assertEquals(27, aid(Ear.Left).getParams(0, 0x3001)[0]);
        assertEquals(23, aid(Ear.Left).getParams(0, 0x3001)[10]);
        assertEquals(25, aid(Ear.Right).getParams(0, 0x3001)[0]);
        // Switching to the right ear and choosing sharp leaves the left ear's earlier change in
        // place.
        tap(R.id.tvFrequencyRight);
        tap(R.id.tvFrequencySharp); // sharp adds -2 low .. +2 high
        assertEquals(13, aid(Ear.Right).getParams(0, 0x3005)[0]); // high-level gain, 15 before
        assertEquals(17, aid(Ear.Right).getParams(0, 0x3005)[10]);
        assertEquals(27, aid(Ear.Left).getParams(0, 0x3001)[0]);
        tap(R.id.ivFrequencyClose);

        tap(R.id.advanced_ll_equalizer);
        View threeBands = fitting.findViewById(R.id.sbChannel);
        // A finger that lands on no thumb moves no band.
        Point low = thumbs(threeBands)[0];
        // A quarter of the bar's height below the low thumb is off every thumb, so the left array
        // stays 0.
        float below = low.y + threeBands.getHeight() / 4f;
        touch(threeBands, MotionEvent.ACTION_DOWN, low.x, below);
        touch(threeBands, MotionEvent.ACTION_MOVE, low.x, below);
        touch(threeBands, MotionEvent.ACTION_UP, low.x, below);
        AppDriver.idle(3000);
        assertEquals(0, aid(Ear.Left).getParams(0, 0x3900)[0]);
        dragEqualizer(threeBands, 2, -3); // the high band of the left ear, from 5 down to 2
        int[] eq = aid(Ear.Left).getParams(0, 0x3900);
        // Index 21 stays 0 while 22 and 31 become 3, and the right ear's array is untouched.
        assertEquals(0, eq[21]);
        assertEquals(3, eq[22]); // UI 2 = -3 dB, sent negated
        assertEquals(3, eq[31]);
        assertEquals(0, aid(Ear.Right).getParams(0, 0x3900)[31]);
        tap(R.id.tvChannelMulti);
        View allBands = fitting.findViewById(R.id.sbChannelMulti);
        assertTrue(allBands.isShown());
        assertFalse(threeBands.isShown());
        // The sent value is 5 minus the UI position: 3 gives 2, as 2 gave 3 above. Only indices 0
        // and 1 change here.
        dragEqualizer(allBands, 0, -2); // the lowest band alone, from 5 to 3
        eq = aid(Ear.Left).getParams(0, 0x3900);
        assertEquals(2, eq[0]);
        assertEquals(2, eq[1]);
        assertEquals(0, eq[2]);
        // Closing the equalizer before Save keeps tap's shown-and-enabled check passing.
        tap(R.id.ivChannelClose);

        tap(R.id.advanced_tv_save);
        AppDriver.idle(3000);
        for (Ear ear : Ear.values()) {
            // A saved-spaces value of 1 means only the first space was written.
            assertEquals(1, aid(ear).getSavedSpaces()); // memory A, the General scene's
            assertFalse(aid(ear).isMuted());
        }
    }

    @Test
    public void feedbackCalibrationMeasuresBothEars() throws Exception {
        connect();
        tap(R.id.basic_ll_feedback);
        assertEquals(fitting.getString(R.string.wear_hearing_aid), text(R.id.tvFeedbackNote));
        tap(R.id.tvFeedbackStart);
        // The note moves from "wear" to "keep quiet" when measuring starts, then to "completed".
        assertEquals(fitting.getString(R.string.keep_quiet), text(R.id.tvFeedbackNote));
        AppDriver.idle(5000);
        assertEquals(fitting.getString(R.string.test_completed), text(R.id.tvFeedbackNote));
        assertTrue(fitting.findViewById(R.id.tvFeedbackAgain).isShown());
        tap(R.id.ivFeedbackClose);
        assertTrue(fitting.findViewById(R.id.basic_gv_scene).isShown());
    }

    @Test
    public void quietRoomThenPureToneTestThenSmartFitting() throws Exception {
        connect();
        tap(R.id.ll_navigation_audiometry);
        assertTrue(fitting.findViewById(R.id.tvHearingReport).isShown());
        tap(R.id.tvHearingTest);
        for (Ear ear : Ear.values()) {
            assertFalse(aid(ear).isMuted()); // the aids listen to the room
        }
        // Next stays disabled at 60 dB and opens after both aids report 40; tap asserts that it is
        // enabled.
        assertEquals("60dB", text(R.id.tvNoiseLevel));
        assertFalse(fitting.findViewById(R.id.tvDetectionNext).isEnabled());
        aid(Ear.Left).setNoise(40);
        aid(Ear.Right).setNoise(40);
        AppDriver.idle(1000);
        assertEquals("40dB", text(R.id.tvNoiseLevel));

        tap(R.id.tvDetectionNext);
        for (Ear ear : Ear.values()) {
            // Playing tones mutes both aids.
            assertTrue(aid(ear).isMuted());
        }
        // The listener hears a tone at or above its threshold (dB HL at 500, 1k, 2k, 4k, 6k Hz).
        int[] right = {45, 40, 50, 60, 70};
        int[] left = {40, 45, 55, 65, 80};
        List<Integer> firstLevels = new ArrayList<>();
        int[][] seen = new int[2][];
        View hear = fitting.findViewById(R.id.tvHear);
        // Polls in 250 ms steps, up to 3000 rounds, until the Smart fitting button shows that the
        // test has finished.
        for (int i = 0; i < 3000 && !fitting.findViewById(R.id.tvSmartFitting).isShown(); i++) {
            AppDriver.idle(250);
            for (Ear ear : Ear.values()) {
                int[] tone = aid(ear).getLastTone();
                // A new tone is a new array, so the same instance as last time means nothing new
                // was played; tone[3] is the frequency index and tone[4] the level.
                if (tone == null || tone == seen[ear.ordinal()]) {
                    continue;
                }
                seen[ear.ordinal()] = tone;
                int frequency = indexOf(TONE_FREQUENCY_INDEX, tone[3]);
                if (ear == Ear.Right && frequency == 0) {
                    firstLevels.add(tone[4]);
                }
                // The simulated listener presses Hear when the level reaches that ear's threshold
                // at that frequency.
                if (tone[4] >= (ear == Ear.Left ? left : right)[frequency]) {
                    assertTrue(hear.isEnabled());
                    hear.performClick();
                }
            }
        }
        // Right ear first; a missed tone goes up 10 dB, a heard one down 5; heard twice at 45 on the way up.
        assertEquals(List.of(40, 50, 45, 40), firstLevels);
        assertEquals(fitting.getString(R.string.audiometry_result), chartTitle());

        tap(R.id.tvSmartFitting);
        // Smart fitting gets 20 s of looper time to write and save both ears.
        AppDriver.idle(20000);
        assertEquals(fitting.getString(R.string.audiometry_best_fitting_success), ShadowToast.getTextOfLatestToast());
        // MDA0 indices 2 to 6 hold the five thresholds in frequency order.
        assertArrayEquals(left, Arrays.copyOfRange(aid(Ear.Left).getMda0(), 2, 7));
        assertArrayEquals(right, Arrays.copyOfRange(aid(Ear.Right).getMda0(), 2, 7));
        for (Ear ear : Ear.values()) {
            assertEquals(0x40F, aid(ear).getSavedSpaces()); // memories A..D and the MDA
            assertFalse(aid(ear).isMuted());
        }
        assertTrue(fitting.findViewById(R.id.basic_gv_scene).isShown());

        tap(R.id.ll_navigation_audiometry); // the stored audiogram is shown now
        assertTrue(fitting.findViewById(R.id.tvSmartFitting).isShown());
        // Reopening audiometry after a fitting goes straight to the stored result.
        assertEquals(fitting.getString(R.string.audiometry_result), chartTitle());
    }

    @Test
    public void hearingReportFitsEachEarToItsAudiogram() throws Exception {
        connect();
        tap(R.id.ll_navigation_audiometry);
        tap(R.id.tvHearingReport);
        tap(R.id.tvReportFitting);
        // Fitting before any thresholds are entered is refused with a toast.
        assertEquals(fitting.getString(R.string.audiometry_threshold_not_enough), ShadowToast.getTextOfLatestToast());
        int[] left = {40, 40, 40, 40, 40};
        int[] right = {40, 40, 40, 40, 80}; // the same ear with a loss at 6 kHz
        enterAudiogram(R.id.tvReportLeft, left);
        enterAudiogram(R.id.tvReportRight, right);
        // tvThreshold shows the value last entered, the right ear's 80 at 6 kHz.
        assertEquals("80", text(R.id.tvThreshold));

        tap(R.id.tvReportFitting);
        AppDriver.idle(20000);
        assertEquals(fitting.getString(R.string.audiometry_best_fitting_success), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(left, Arrays.copyOfRange(aid(Ear.Left).getMda0(), 2, 7));
        assertArrayEquals(right, Arrays.copyOfRange(aid(Ear.Right).getMda0(), 2, 7));
        // The rule underneath: the ear with the steeper (high-frequency) loss gets more gain in the
        // high band (channel 3 of the aid's four) and the same gain below it, in every memory.
        for (int memory = 0; memory < 4; memory++) {
            for (int group : new int[]{0x3001, 0x3004, 0x3005}) {
                int[] gainLeft = aid(Ear.Left).getParams(memory, group);
                int[] gainRight = aid(Ear.Right).getParams(memory, group);
                assertArrayEquals(Arrays.copyOf(gainLeft, 3), Arrays.copyOf(gainRight, 3));
                // The right ear's channel 3 must exceed the left's by more than 3, while channels
                // 0 to 2 match.
                assertTrue(gainRight[3] > gainLeft[3] + 3);
            }
        }
        for (Ear ear : Ear.values()) {
            assertEquals(0x40F, aid(ear).getSavedSpaces());
        }
    }

    @Test
    public void aRefusedSaveStopsTheFittingAndShowsItFailed() throws Exception {
        connect();
        // Both aids refuse the save, so the fitting fails at that step.
        aid(Ear.Left).refuse(SAVE_DATA);
        aid(Ear.Right).refuse(SAVE_DATA);
        tap(R.id.ll_navigation_audiometry);
        tap(R.id.tvHearingReport);
        int[] audiogram = {40, 45, 50, 55, 60};
        enterAudiogram(R.id.tvReportLeft, audiogram);
        enterAudiogram(R.id.tvReportRight, audiogram);
        tap(R.id.tvReportFitting);
        AppDriver.idle(10000);
        assertEquals(fitting.getString(R.string.audiometry_best_fitting_fail), ShadowToast.getTextOfLatestToast());
        for (Ear ear : Ear.values()) {
            assertEquals(0, aid(ear).getSavedSpaces());
            // The MDA thresholds stay at zero, so nothing from the failed fitting was written.
            assertArrayEquals(new int[5], Arrays.copyOfRange(aid(ear).getMda0(), 2, 7));
            assertTrue(aid(ear).isMuted()); // the queue stopped before its unmute
        }
    }

    @Test
    public void jl10ScenesAreTheAidsEnabledMemories() throws Exception {
        connect("JL10", JL10);
        assertEquals(List.of("General", "Noisy", "Quiet conversation", "Custom"), sceneNames()); // MDA0 scene types 1, 2
        assertFalse(fitting.findViewById(R.id.operate_ll_advanced).isShown()); // Advanced only for Custom
        assertFalse(fitting.findViewById(R.id.basic_ll_feedback).isShown());
        assertFalse(fitting.findViewById(R.id.cl_fitting_navigation).isShown());

        GridView scenes = fitting.findViewById(R.id.basic_gv_scene);
        AppDriver.clickItem(scenes, 1);
        AppDriver.idle(3000);
        for (Ear ear : Ear.values()) {
            assertEquals(1, aid(ear).getCurrentMemory());
            // The switch has ended on both ears (its execution status came back).
            assertFalse(AppManager.getInstance().getHearingAidManager(port(ear)).product.wirelessControl.MemoryChanged);
        }
        assertFalse(fitting.findViewById(R.id.operate_ll_advanced).isShown());

        AppDriver.clickItem(scenes, 3);
        // Switching to Custom is given 8 s; afterwards Advanced appears for that scene.
        AppDriver.idle(8000);
        for (Ear ear : Ear.values()) {
            assertEquals(3, aid(ear).getCurrentMemory());
            assertFalse(aid(ear).isMuted());
            assertFalse(AppManager.getInstance().getHearingAidManager(port(ear)).product.wirelessControl.MemoryChanged);
        }
        assertTrue(fitting.findViewById(R.id.operate_ll_advanced).isShown());
    }

    @Test
    public void aDroppedLinkIsReconnectedFromTheDialog() throws Exception {
        MainActivity main = AppDriver.start();
        // Installed before searchAndConnect, so the memory masks can be set before connecting
        // reads them.
        aids = SimulatedAids.install(RuntimeEnvironment.getApplication(), SimulatedAids.standardSet());
        product = JL10;
        aid(Ear.Left).setMemoryEnabled(0b10); // memory 1 off, memory 2 on
        aid(Ear.Right).setMemoryEnabled(0b10);
        fitting = (FittingActivity) AppDriver.searchAndConnect(main, "JL10");
        // With memory 1 off, only three scenes are listed.
        assertEquals(List.of("General", "Quiet conversation", "Custom"), sceneNames());

        // With needPress set, reconnecting waits for press() on the aid.
        aid(Ear.Left).setNeedPress(true);
        aid(Ear.Left).dropLink();
        AppDriver.idle(1000);
        assertEquals(fitting.getString(R.string.device_is_disconnected_and_reconnect), AppDriver.dialogText());
        // While the link is down, the left battery shows the battery_null text.
        assertEquals(fitting.getString(R.string.battery_null), text(R.id.tv_battery_left));
        AppDriver.dialogButton(R.id.btnDialogOK);
        AppDriver.idle(3000);
        assertEquals(fitting.getString(R.string.touch_to_confirm_the_connection), AppDriver.dialogText());
        aid(Ear.Left).press();
        // Reconnecting reruns the whole initialisation, given 20 s.
        AppDriver.idle(20000);
        assertTrue(aid(Ear.Left).isConnected());
        assertTrue(aid(Ear.Left).isKeyLocked());
        assertEquals("80%", text(R.id.tv_battery_left));
        assertEquals(List.of("General", "Quiet conversation", "Custom"), sceneNames()); // the init ran again
    }

    private void connect() throws Exception {
        connect("JL5", JL5);
    }

    /**
     * The order matters: the screen starts first, then the aids are installed, then product is set
     * so aid() works, then the pair is connected by name.
     */
    private void connect(String name, int productNumber) throws Exception {
        MainActivity main = AppDriver.start();
        aids = SimulatedAids.install(RuntimeEnvironment.getApplication(), SimulatedAids.standardSet());
        product = productNumber;
        fitting = (FittingActivity) AppDriver.searchAndConnect(main, name);
    }

    private SimulatedAid aid(Ear ear) {
        // Only valid after connect or equivalent setup has set aids and product.
        return aids.find(product, ear);
    }

    private static EnumDevicePort port(Ear ear) {
        return ear == Ear.Left ? EnumDevicePort.Left : EnumDevicePort.Right;
    }

    private String text(int id) {
        return ((TextView) fitting.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        View view = fitting.findViewById(id);
        // A tap on a hidden or disabled view fails the test instead of doing nothing; each tap is
        // followed by 3 s of looper time.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        AppDriver.idle(3000);
    }

    /** In the hearing report: this ear, then each frequency in turn set to its threshold with the arrows. */
    private void enterAudiogram(int ear, int[] thresholds) {
        View report = fitting.findViewById(R.id.operate_fragment_container);
        report.findViewById(ear).performClick();
        GridView frequencies = report.findViewById(R.id.gvFrequency);
        for (int i = 0; i < thresholds.length; i++) {
            AppDriver.clickItem(frequencies, i);
            // The threshold starts at 40 and moves 5 per arrow click, so 80 takes eight Next
            // clicks; each threshold must differ from 40 by a multiple of 5, or the loop never
            // ends.
            for (int level = 40; level != thresholds[i]; level += level < thresholds[i] ? 5 : -5) {
                report.findViewById(level < thresholds[i] ? R.id.ivThresholdNext : R.id.ivThresholdPrevious).performClick();
            }
            assertEquals(String.valueOf(thresholds[i]), text(R.id.tvThreshold));
        }
        AppDriver.idle(500);
    }

    private String chartTitle() {
        View chart = fitting.findViewById(R.id.operate_fragment_container);
        return ((TextView) chart.findViewById(R.id.tvHearingTitle)).getText().toString();
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        // A tone at a frequency index outside the table fails the test.
        throw new AssertionError("no " + value);
    }

    /** A finger at (x, y) in the view, delivered through the window as the screen delivers it. */
    private static void touch(View view, int action, float x, float y) {
        int[] at = new int[2];
        // The view's position in the window turns view coordinates into window coordinates for the
        // root dispatch.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        // Dispatching from the root lets parents intercept and route the event as real input
        // would.
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drags the thumb of one equalizer bar by {@code steps} (up or right is positive). */
    private void dragEqualizer(View bar, int index, int steps) throws Exception {
        // ChannelSeekBar is the vertical bar; otherwise the bar is taken as horizontal.
        boolean vertical = bar instanceof ChannelSeekBar;
        Point thumb = thumbs(bar)[index];
        int step = (int) field(bar, vertical ? "spaceY" : "spaceX");
        float x = vertical ? thumb.x : thumb.x + steps * step;
        // Screen y grows downward, so an upward step subtracts: -3 steps on a vertical bar moves
        // the finger 3 * spaceY lower.
        float y = vertical ? thumb.y - steps * step : thumb.y;
        touch(bar, MotionEvent.ACTION_DOWN, thumb.x, thumb.y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        AppDriver.idle(3000);
    }

    /** The bar places its thumbs when it is drawn; the finger goes where a thumb is seen. */
    private static Point[] thumbs(View bar) throws Exception {
        // Drawing onto an off-screen bitmap fills dataDot; the bar must have a nonzero size, or
        // createBitmap throws.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)));
        return (Point[]) field(bar, "dataDot");
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    private List<String> sceneNames() {
        GridView grid = fitting.findViewById(R.id.basic_gv_scene);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each name comes from a freshly built cell, not from the views on screen.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_scene)).getText().toString());
        }
        return names;
    }
}
