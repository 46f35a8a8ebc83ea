/*
 * Drives the Advanced page of the fitting screen under Robolectric against simulated aids, and
 * checks what each control leaves in the aids. Every test starts from advancedPage. That helper
 * connects the pair, picks scene position 3 and opens the Advanced tab. The test then acts through
 * taps or raw touch events, and lets AppDriver.idle run the queued command jobs for a fixed
 * stretch of virtual time. Checks read both the widgets and each aid's per-memory, per-parameter
 * arrays, in working and saved form. isLoading being false shows that the job queue finished.
 */
package com.tallatix.happyhearing.product_v3;

import static com.tallatix.happyhearing.product_v3.V3Screens.dialogText;
import static com.tallatix.happyhearing.product_v3.V3Screens.isLoading;
import static com.tallatix.happyhearing.product_v3.V3Screens.left;
import static com.tallatix.happyhearing.product_v3.V3Screens.right;
import static com.tallatix.happyhearing.product_v3.V3Screens.tap;
import static com.tallatix.happyhearing.product_v3.V3Screens.tapItem;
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
import android.widget.ImageView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.widget.ChannelSeekBar;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The Advanced page of the Custom scene with a connected JY30 pair: noise reduction, gain, equalizer, microphone, save. */
@RunWith(RobolectricTestRunner.class)
public class AdvancedTabTest {

    /**
     * Parameter ids passed with a memory index to the aid's getParams and getSavedParams. Each id
     * has its own array of channel values.
     */
    private static final int LLG = 0x3001, MLG = 0x3004, HLG = 0x3005, ANR = 0x3301, EQ = 0x3900, ADM = 0x3800;
    /**
     * Memory index of the Custom scene. It is the same position that advancedPage taps in the
     * scene grid.
     */
    private static final int CUSTOM = 3;

    @Test
    public void noiseReductionToStrongReachesBothAids() throws Exception {
        FittingActivity4 fitting = advancedPage();
        GradientRoundProgressBar bar = fitting.findViewById(R.id.advanced_pb_noise_reduction);
        assertEquals(0, bar.getProgress());

        // A press and release at the bar's right edge, a quarter of its height down from the top,
        // picks the level under that spot. The assertion below expects that spot to give the top
        // level.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth(), bar.getHeight() / 4f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth(), bar.getHeight() / 4f);
        // The wait lets the sends to both aids finish before their arrays are read.
        AppDriver.idle(2000);

        assertEquals(5, bar.getProgress()); // "strong", the highest level of the JY30
        int[] strong = new int[11];
        Arrays.fill(strong, 10); // the catalogue's level-5 value of every channel
        // Arrays.copyOf to 11 compares only the first 11 channels, whatever length getParams
        // returns.
        assertArrayEquals(strong, Arrays.copyOf(left("JY30").getParams(CUSTOM, ANR), 11));
        assertArrayEquals(strong, Arrays.copyOf(right("JY30").getParams(CUSTOM, ANR), 11));
        // Any mute made around the change must have been undone.
        assertFalse(left("JY30").isMuted());
        assertFalse(isLoading());
    }

    @Test
    public void softGainOnTheLeftEar() throws Exception {
        FittingActivity4 fitting = advancedPage();
        // Opening the gain panel leaves the left ear selected, so the preset tapped next changes
        // only the left aid.
        tap(fitting.findViewById(R.id.advanced_ll_gain), 100);
        assertTrue(fitting.findViewById(R.id.tvFrequencyLeft).isSelected());

        tap(fitting.findViewById(R.id.tvFrequencySoft), 2000);

        // Worked through plus: low gain starts at 28 on every channel, and soft turns it into 30,
        // 30, 30, 29, 29, 28, 27, 27, 26, 26, 26.
        int[] soft = {2, 2, 2, 1, 1, 0, -1, -1, -2, -2, -2}; // the catalogue's soft row, added to each gain
        assertArrayEquals(plus(28, soft), Arrays.copyOf(left("JY30").getParams(CUSTOM, LLG), 11));
        assertArrayEquals(plus(23, soft), Arrays.copyOf(left("JY30").getParams(CUSTOM, MLG), 11));
        assertArrayEquals(plus(18, soft), Arrays.copyOf(left("JY30").getParams(CUSTOM, HLG), 11));
        // The right aid keeps its starting 28, which shows that the preset did not reach the other
        // ear.
        assertEquals(28, right("JY30").getParams(CUSTOM, LLG)[0]);
        ImageView wave = fitting.findViewById(R.id.ivFrequencyWave);
        // The wave picture switches to the soft graphic. This is checked through the resource id
        // the drawable was created from.
        assertEquals(R.mipmap.frequency_soft_wave, shadowOf(wave.getDrawable()).getCreatedFromResId());
        assertFalse(isLoading());
    }

    @Test
    public void equalizerBandOfTheLeftEar() throws Exception {
        FittingActivity4 fitting = advancedPage();
        tap(fitting.findViewById(R.id.advanced_ll_equalizer), 100);
        ChannelSeekBar bars = fitting.findViewById(R.id.sbChannel);
        // A frame of the bars as the screen draws it: the thumbs' places come from it.
        bars.draw(new Canvas(Bitmap.createBitmap(Math.max(1, bars.getWidth()), Math.max(1, bars.getHeight()), Bitmap.Config.ARGB_8888)));
        // Reflection reads private fields by name: data holds each band's value on the screen's
        // scale, dataDot holds each thumb's point, and spaceY holds the pixel height of one step.
        // Renaming those fields in the widget breaks this test.
        int[] before = ReflectionHelpers.getField(bars, "data");
        Point low = ((Point[]) ReflectionHelpers.getField(bars, "dataDot"))[0];
        int step = ReflectionHelpers.getField(bars, "spaceY");
        assertEquals(5, before[0]); // gain 0 on the aid, shown on the catalogue's -5..5 scale

        // Drag the low band down by two steps.
        touch(bars, MotionEvent.ACTION_DOWN, low.x, low.y);
        // Moving down by two step heights lowers the band's value by two, from 5 to 3.
        touch(bars, MotionEvent.ACTION_MOVE, low.x, low.y + 2 * step);
        touch(bars, MotionEvent.ACTION_UP, low.x, low.y + 2 * step);
        AppDriver.idle(2000);

        assertEquals(3, ((int[]) ReflectionHelpers.getField(bars, "data"))[0]);
        // Screen value 3 is gain -2 on the -5..5 scale (3 minus 5). Negated, that gives the 2
        // expected in each bin.
        int[] eq = left("JY30").getParams(CUSTOM, EQ);
        for (int i = 0; i <= 9; i++) { // the low band: UI bands 0..4 of two bins each (catalogue)
            assertEquals("bin " + i, 2, eq[i]); // gain -2, sent negated
        }
        // Bin 10 lies outside the low band and keeps 0.
        assertEquals(0, eq[10]);
        // The right aid's equalizer is untouched because the change was made for the left ear
        // only.
        assertEquals(0, right("JY30").getParams(CUSTOM, EQ)[0]);
        assertFalse(isLoading());
    }

    @Test
    public void directionalMicrophone180ReachesBothAids() throws Exception {
        FittingActivity4 fitting = advancedPage();
        tap(fitting.findViewById(R.id.advanced_ll_Directional_Mic), 100);
        assertTrue(fitting.findViewById(R.id.txtDirectionalMic360).isSelected()); // as read from the aid

        // Choosing 180 sends the new setting to both aids within the 1500 ms wait.
        tap(fitting.findViewById(R.id.txtDirectionalMic180), 1500);

        assertTrue(fitting.findViewById(R.id.txtDirectionalMic180).isSelected());
        // Both aids must hold the same value after the switch.
        assertEquals(7, left("JY30").getParams(CUSTOM, ADM)[0]);
        assertEquals(7, right("JY30").getParams(CUSTOM, ADM)[0]);
        assertFalse(isLoading());
    }

    @Test
    public void saveBurnsTheCustomMemoryToTheAids() throws Exception {
        FittingActivity4 fitting = advancedPage();
        tap(fitting.findViewById(R.id.advanced_ll_gain), 100);
        // The sharp preset changes the working memory; closing the panel afterwards does not save
        // it.
        tap(fitting.findViewById(R.id.tvFrequencySharp), 2000);
        tap(fitting.findViewById(R.id.ivFrequencyClose), 100);
        assertEquals(28, left("JY30").getSavedParams(CUSTOM, LLG)[0]); // changed in RAM only so far

        View save = fitting.findViewById(R.id.advanced_tv_save);
        assertTrue(save.isShown());
        // The long wait covers the save job on both aids.
        tap(save, 15000);

        // The saved first channel moves from 28 to 26, so the burn copied the working memory.
        assertEquals(26, left("JY30").getSavedParams(CUSTOM, LLG)[0]); // sharp: -2 on the first channel
        // The equalizer was never changed here, but its saved copy must still equal the working
        // copy once the save has run.
        assertArrayEquals(left("JY30").getParams(CUSTOM, EQ), left("JY30").getSavedParams(CUSTOM, EQ));
        // The right aid is burned too, although only the left ear was edited.
        assertArrayEquals(right("JY30").getParams(CUSTOM, LLG), right("JY30").getSavedParams(CUSTOM, LLG));
        assertFalse(left("JY30").isMuted());
        assertFalse(right("JY30").isMuted());
        assertFalse(isLoading());
    }

    @Test
    public void backClosesAnOpenPanelThenOffersTheDisconnect() throws Exception {
        FittingActivity4 fitting = advancedPage();
        tap(fitting.findViewById(R.id.advanced_ll_equalizer), 100);
        // While a panel is open, the other rows of the page are disabled.
        assertFalse(fitting.findViewById(R.id.advanced_ll_gain).isEnabled());

        // The first back press closes the open panel and re-enables the rows and the back icon.
        fitting.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle(100);
        assertEquals(View.GONE, fitting.findViewById(R.id.operate_fragment_container).getVisibility());
        assertTrue(fitting.findViewById(R.id.advanced_ll_gain).isEnabled());
        assertTrue(fitting.findViewById(R.id.operate_iv_back).isEnabled());

        // With no panel open, the next back press falls through to the disconnect prompt.
        fitting.getOnBackPressedDispatcher().onBackPressed();
        AppDriver.idle(100);
        assertEquals(fitting.getString(R.string.disconnecting_current_device), dialogText());
    }

    /** Connects the JY30 pair, chooses the Custom scene and opens the Advanced tab. */
    private static FittingActivity4 advancedPage() throws Exception {
        // connect returns the fitting screen once the init chain has finished on both aids.
        FittingActivity4 fitting = V3Screens.connect("JY30");
        GridView scenes = fitting.findViewById(R.id.basic_gv_scene);
        // Position 3 is the Custom scene. The 5000 ms wait covers the memory switch, and the
        // Advanced tab only appears after it.
        tapItem(scenes, 3, 5000);
        tap(fitting.findViewById(R.id.operate_ll_advanced), 500);
        return fitting;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same. That is enough for each single event, because the
        // widgets here only read the action and position.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // recycle hands the event back to the pool after the view has consumed it.
        event.recycle();
    }

    /**
     * Builds base plus each step, one value per step. For example, plus(28, {2, -1}) gives {30,
     * 27}, and the length follows steps.
     */
    private static int[] plus(int base, int[] steps) {
        int[] values = new int[steps.length];
        for (int i = 0; i < steps.length; i++) {
            values[i] = base + steps[i];
        }
        return values;
    }
}
