/*
 * Drives the basic page of the fitting screen after V3Screens.connect has run the init against a
 * simulated pair. Each tap is followed by checks on both the widgets and the aids: volume, mute,
 * current memory, key lock, connection, and the connected record kept by DBUtilsRecord. Every tap
 * carries a virtual wait long enough for its queued jobs to finish, and isLoading being false
 * shows that the queue drained. The scenes and sceneSelected helpers read grid items by asking the
 * adapter for a fresh view of each position rather than using the grid's children.
 */
package com.tallatix.happyhearing.product_v3;

import static com.tallatix.happyhearing.product_v3.V3Screens.dialogText;
import static com.tallatix.happyhearing.product_v3.V3Screens.isLoading;
import static com.tallatix.happyhearing.product_v3.V3Screens.left;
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

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The basic page of the v3 fitting screen with a connected JY30 pair: init, volume, mute, scenes, disconnect, reconnect. */
@RunWith(RobolectricTestRunner.class)
public class FittingActivity4Test {

    @Test
    public void connectShowsTheAidsStateAndSavesThem() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");

        // The title shows the model name the pair was connected under.
        assertEquals("JY30", text(fitting, R.id.operate_tv_title));
        assertArrayEquals(new String[]{"General", "Noisy", "Quiet conversation", "Custom"}, scenes(fitting)); // MDA0 names
        assertTrue(sceneSelected(fitting, 0));
        assertEquals("6", text(fitting, R.id.basic_tv_volume_left_value)); // volume -6 on a -12..0 scale
        assertEquals("6", text(fitting, R.id.basic_tv_volume_right_value));
        assertFalse(fitting.findViewById(R.id.basic_iv_mute_left).isSelected());
        // Both batteries show the level reported by the simulated aids after init.
        assertEquals("80%", text(fitting, R.id.tv_battery_left));
        assertEquals("80%", text(fitting, R.id.tv_battery_right));
        assertFalse(isLoading());
        // After init, each aid must be key-locked and unmuted and must be recorded as a connected
        // device under its address.
        for (SimulatedAid aid : new SimulatedAid[]{left("JY30"), right("JY30")}) {
            assertTrue(aid.isKeyLocked());
            assertFalse(aid.isMuted());
            assertTrue(DBUtilsRecord.isConnectedDevice(fitting, aid.address));
        }

        // A battery change raised by one aid reaches the screen within 100 ms and changes only
        // that side's label.
        right("JY30").setBattery(40);
        AppDriver.idle(100);
        assertEquals("40%", text(fitting, R.id.tv_battery_right));
        assertEquals("80%", text(fitting, R.id.tv_battery_left));
    }

    @Test
    public void volumeStepsOneEar() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");

        // One step moves the aid by 2, from -6 to -4. The label shows volume plus 12, so it goes
        // from 6 to 8; likewise -8 shows as 4.
        tap(fitting.findViewById(R.id.basic_iv_volume_right_add), 1000);
        assertEquals(-4, right("JY30").getVolume());
        assertEquals("8", text(fitting, R.id.basic_tv_volume_right_value));
        assertEquals(-6, left("JY30").getVolume());
        assertFalse(right("JY30").isMuted()); // the change was made muted, then unmuted

        // Stepping the left ear leaves the right aid at the -4 it was set to above.
        tap(fitting.findViewById(R.id.basic_iv_volume_left_sub), 1000);
        assertEquals(-8, left("JY30").getVolume());
        assertEquals("4", text(fitting, R.id.basic_tv_volume_left_value));
        assertEquals(-4, right("JY30").getVolume());
        assertFalse(isLoading());
    }

    @Test
    public void muteOneEar() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");

        // Muting acts on the left aid only, and disables that ear's volume buttons while the other
        // ear's stay enabled.
        tap(fitting.findViewById(R.id.basic_iv_mute_left), 500);
        assertTrue(left("JY30").isMuted());
        assertFalse(right("JY30").isMuted());
        assertTrue(fitting.findViewById(R.id.basic_iv_mute_left).isSelected());
        assertFalse(fitting.findViewById(R.id.basic_iv_volume_left_add).isEnabled());
        assertTrue(fitting.findViewById(R.id.basic_iv_volume_right_add).isEnabled());

        // A second tap on the same icon unmutes the aid and re-enables the volume buttons.
        tap(fitting.findViewById(R.id.basic_iv_mute_left), 500);
        assertFalse(left("JY30").isMuted());
        assertFalse(fitting.findViewById(R.id.basic_iv_mute_left).isSelected());
        assertTrue(fitting.findViewById(R.id.basic_iv_volume_left_add).isEnabled());
        assertFalse(isLoading());
    }

    @Test
    public void sceneSwitchAndTheAdvancedTabOfCustom() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");
        GridView grid = fitting.findViewById(R.id.basic_gv_scene);
        View advancedTab = fitting.findViewById(R.id.operate_ll_advanced);
        // The Advanced tab is hidden for every scene except Custom.
        assertEquals(View.GONE, advancedTab.getVisibility());

        // The 3000 ms wait covers switching both aids to memory 1.
        tapItem(grid, 1, 3000);
        assertEquals(1, left("JY30").getCurrentMemory());
        assertEquals(1, right("JY30").getCurrentMemory());
        assertFalse(left("JY30").isMicMuted()); // muted around the switch only
        assertTrue(sceneSelected(fitting, 1));
        assertEquals(View.GONE, advancedTab.getVisibility());

        // Custom takes a longer wait. Only after this switch does the Advanced tab become visible.
        tapItem(grid, 3, 5000);
        assertEquals(3, left("JY30").getCurrentMemory());
        assertEquals(3, right("JY30").getCurrentMemory());
        assertFalse(right("JY30").isMicMuted());
        assertTrue(sceneSelected(fitting, 3));
        assertEquals(View.VISIBLE, advancedTab.getVisibility());

        // Opening Advanced replaces the scene grid with the advanced rows.
        tap(advancedTab, 100);
        assertEquals(View.VISIBLE, fitting.findViewById(R.id.advanced_ll_equalizer).getVisibility());
        assertFalse(fitting.findViewById(R.id.basic_gv_scene).isShown());
        assertFalse(isLoading());
    }

    @Test
    public void disconnectReleasesTheAidsAndReturnsHome() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");

        // The back icon does not disconnect at once; it first shows the confirm dialog.
        tap(fitting.findViewById(R.id.operate_iv_back), 100);
        assertEquals(fitting.getString(R.string.disconnecting_current_device), dialogText());
        // Confirming starts the release, and the wait covers unlocking and disconnecting both
        // aids.
        tapDialog(R.id.btnDialogOK, 2000);

        // Each aid must end unlocked as well as disconnected.
        for (SimulatedAid aid : new SimulatedAid[]{left("JY30"), right("JY30")}) {
            assertFalse(aid.isKeyLocked());
            assertFalse(aid.isConnected());
        }
        // The next started activity is the main screen, and the fitting screen is finishing.
        Intent next = shadowOf(fitting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(fitting.isFinishing());
    }

    @Test
    public void reconnectAfterADropInitialisesAgain() throws Exception {
        // Only memory 2 enabled: the first init shortens the scene list, the second must not shorten it again.
        List<SimulatedAid> set = SimulatedAids.standardSet();
        for (SimulatedAid aid : set) {
            // The same mask is set on every aid in the set. The scene list then loses "Noisy" and
            // keeps the other three.
            aid.setMemoryEnabled(0b10);
        }
        FittingActivity4 fitting = V3Screens.connect("JY30", set);
        assertArrayEquals(new String[]{"General", "Quiet conversation", "Custom"}, scenes(fitting));

        // Only the left link drops. The reconnect dialog appears, and the ear's controls are
        // disabled meanwhile.
        left("JY30").dropLink();
        AppDriver.idle(500);
        assertEquals(fitting.getString(R.string.device_is_disconnected_and_reconnect), dialogText());
        assertFalse(fitting.findViewById(R.id.basic_iv_mute_left).isEnabled());

        // Confirming reconnects, and the long wait covers a full init on the pair.
        tapDialog(R.id.btnDialogOK, 15000);
        assertTrue(left("JY30").isConnected());
        assertTrue(left("JY30").isKeyLocked());
        // The list must still have three names: a second init on the already shortened list must
        // not remove another entry.
        assertArrayEquals(new String[]{"General", "Quiet conversation", "Custom"}, scenes(fitting));
        assertTrue(fitting.findViewById(R.id.basic_iv_mute_left).isEnabled());
        assertEquals("6", text(fitting, R.id.basic_tv_volume_left_value));
        // No dialog is left open once the reconnect succeeds.
        assertNull(dialogText());
        assertFalse(isLoading());
    }

    /**
     * Gives one name per adapter item, each read from the tv_scene text of a freshly built item
     * view.
     */
    private static String[] scenes(FittingActivity4 fitting) {
        GridView grid = fitting.findViewById(R.id.basic_gv_scene);
        String[] names = new String[grid.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_scene)).getText().toString();
        }
        return names;
    }

    /**
     * Reads the selection from a view built by the adapter, so it reflects the adapter's own idea
     * of the current scene.
     */
    private static boolean sceneSelected(FittingActivity4 fitting, int position) {
        GridView grid = fitting.findViewById(R.id.basic_gv_scene);
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_scene).isSelected();
    }
}
