/*
 * Checks the command-level rules under the fitting jobs by reading the list of command codes each
 * simulated aid has received. One test compares the whole init sequence, which must be identical
 * on both ears. Another takes both aids out of range and walks through the timeout, the silent
 * retry and the reconnect prompt. The last makes an aid refuse a command and shows that the rest
 * of that job is never sent. Each AppDriver.idle time is virtual and set just past the stage it
 * waits for.
 */
package com.tallatix.happyhearing.product_v3;

import static com.tallatix.happyhearing.product_v3.V3Screens.dialogText;
import static com.tallatix.happyhearing.product_v3.V3Screens.isLoading;
import static com.tallatix.happyhearing.product_v3.V3Screens.left;
import static com.tallatix.happyhearing.product_v3.V3Screens.open;
import static com.tallatix.happyhearing.product_v3.V3Screens.right;
import static com.tallatix.happyhearing.product_v3.V3Screens.tap;
import static com.tallatix.happyhearing.product_v3.V3Screens.tapDialog;
import static com.tallatix.happyhearing.product_v3.V3Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.sim.SimulatedAid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The rules the v3 fitting jobs rest on: the init chain's order, its timeout retry, a refused command. */
@RunWith(RobolectricTestRunner.class)
public class FittingRulesTest {

    /**
     * In the expected sequences this code follows every command whose code starts with 0xA0 or
     * 0xA1, so a missing or extra follow-up shows as a list mismatch.
     */
    private static final int GES = 0x901003;

    @Test
    public void initSendsItsChainInOrder() throws Exception {
        // connect returns only after the whole init has run, so the received lists are complete.
        V3Screens.connect("JY30");

        List<Integer> expected = Arrays.asList(
                0x02, 0x01, 0x80,             // BT VERIFY, RANDOM, KEY
                0xB01008,                     // DSP Connect
                0xA0400E, GES,                // DisableKey
                0x00,                         // BT VERSION
                0x904005, 0x901004,           // GetFirmwareInfo, GetProductInfo
                0xA0400F, GES,                // SetMute (init always mutes)
                0x924004, 0x90100D, 0x90400C, // GetVolumeControl, GetSystemSetting, GetCurrentMemoryAndVolume
                0xA04011, GES,                // GetMemoryD: SwitchMemorySpace(3), then its 11 reads
                0x903002, 0x903003, 0x903008, 0x903001, 0x903004, 0x903005, 0x903301, 0x903900, 0x903200, 0x903A00, 0x903800,
                0x901000, 0x911006,           // GetCrossFrequency, GetMDA0
                0xA0400F, GES, 0xA04011, GES, 0xA0400F, GES, // UpdateActivityMemory: mute, SwitchMemorySpace(0), unmute
                0xA0400F, GES);               // SetUnMute
        // The lists must match exactly: any command that is added, missing or moved fails the
        // test.
        assertEquals(expected, left("JY30").getReceived());
        assertEquals(expected, right("JY30").getReceived());
    }

    @Test
    public void initThatTimesOutRetriesOnceThenAsksToReconnect() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");
        // Going through More means the return after the drop starts a new fitting screen rather
        // than reusing the old one.
        tap(fitting.findViewById(R.id.operate_iv_more), 100);
        Activity more = open(fitting);

        // Both aids leave; the More screen's "disconnected" OK returns to a fitting screen that must connect again.
        left("JY30").setInRange(false);
        right("JY30").setInRange(false);
        // The wait lets both links drop and the More screen show its disconnected dialog.
        AppDriver.idle(500);
        tapDialog(R.id.btnDialogOK, 100);
        // open returns the fitting screen started by More's dialog, and that screen begins the
        // init.
        FittingActivity4 again = (FittingActivity4) open(more);
        assertTrue(isLoading()); // init runs, and nothing answers

        // Just past the timeout: with neither ear connected, the init retries without any dialog
        // and the loading bar stays.
        AppDriver.idle(3100); // the timeout: no ear connected, so one silent retry
        assertNull(dialogText());
        assertTrue(isLoading());

        // The retry's connection attempt fails within this wait. Only then is the reconnect dialog
        // shown and the loading bar cleared.
        AppDriver.idle(30000); // the retry's connection attempt fails
        assertEquals(again.getString(R.string.device_is_disconnected_and_reconnect), dialogText());
        assertFalse(isLoading());

        // With both aids back in range, confirming runs a full init again. The aids end key-locked
        // and the volume shows 6.
        left("JY30").setInRange(true);
        right("JY30").setInRange(true);
        tapDialog(R.id.btnDialogOK, 15000);
        assertTrue(left("JY30").isKeyLocked());
        assertTrue(right("JY30").isKeyLocked());
        assertEquals("6", text(again, R.id.basic_tv_volume_left_value));
        assertFalse(isLoading());
    }

    @Test
    public void aRefusedCommandStopsTheQueue() throws Exception {
        FittingActivity4 fitting = V3Screens.connect("JY30");
        SimulatedAid aid = right("JY30");
        // From here on, the right aid refuses this command with the given code.
        aid.refuse(0xA14004, 0x02); // SetVolumeControl

        // The volume step is queued as mute, set volume and unmute. The refusal lands on the
        // middle command.
        tap(fitting.findViewById(R.id.basic_iv_volume_right_add), 3500);

        // Muted for the change, the change refused, and the unmute never sent.
        assertEquals(-6, aid.getVolume());
        assertTrue(aid.isMuted());
        List<Integer> received = aid.getReceived();
        // The last four received commands are the mute and its follow-up, then the refused command
        // and its follow-up. Nothing comes after them, so the queue stopped there.
        assertEquals(Arrays.asList(0xA0400F, GES, 0xA14004, GES), received.subList(received.size() - 4, received.size()));
        // The screen shows the stepped value and the ear as not muted; the loading bar is gone.
        assertEquals("8", text(fitting, R.id.basic_tv_volume_right_value));
        assertFalse(fitting.findViewById(R.id.basic_iv_mute_right).isSelected());
        assertFalse(isLoading());
    }
}
