/*
 * Follows the remote-microphone switch of a connected JH70 pair from the fitting screen to the
 * audio the aids get. The first tap only asks for RECORD_AUDIO. Granting it starts
 * AudioRecorderService, which the test builds and starts with Robolectric's audio shadows, so a
 * fixed byte pattern fed to the recorder must come out of an AudioTrack. The second tap must stop
 * the service, after which nothing more may be played.
 */
package com.tallatix.happyhearing.product_v3;

import static com.tallatix.happyhearing.product_v3.V3Screens.right;
import static com.tallatix.happyhearing.product_v3.V3Screens.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.service.AudioRecorderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** Remote microphone of a JH70 pair: the phone's microphone played to the aids while the switch is on. */
@RunWith(RobolectricTestRunner.class)
public class RemoteMicTest {

    @Test
    public void remoteMicrophoneAsksThenPlaysThePhonesMicrophoneToTheAidsUntilOff() throws Exception {
        // right("JH70") below reads the aids that connect installs, so connect has to run first.
        FittingActivity4 fitting = V3Screens.connect("JH70");
        // Gives the phone an output device carrying the right aid's address before the remote-mic
        // row's visibility is asserted.
        hearingAidOutput(fitting, right("JH70").address);
        View remoteMic = fitting.findViewById(R.id.basic_sw_remote_mic);
        assertTrue(fitting.findViewById(R.id.basic_ll_remote_mic).isShown());

        tap(remoteMic, 100);
        // Robolectric only records the request; its code and permissions are fed back below as the
        // user's answer.
        ShadowActivity.PermissionsRequest asked = shadowOf(fitting).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        assertNull(shadowOf(fitting).getNextStartedService()); // nothing records before the answer

        fitting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // getNextStartedService takes the intent off Robolectric's queue, so it is read once here
        // and reused to build the service.
        Intent started = shadowOf(fitting).getNextStartedService();
        assertEquals(AudioRecorderService.class.getName(), started.getComponent().getClassName());

        // The service as the system runs it: the phone's microphone hears a pattern, the output plays it.
        byte[] heard = {1, 2, 3, 4, 5, 6, 7, 8};
        // Each read copies the pattern from its start, at most eight bytes: a read of 3 bytes gets
        // 1, 2, 3, and one of 512 gets all eight and returns 8.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                int n = Math.min(size, heard.length);
                System.arraycopy(heard, 0, buffer, offset, n);
                return n;
            }
        });
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // played is locked while written here and while read below, as the listener may run off
        // the test thread.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        ServiceController<AudioRecorderService> service = Robolectric.buildService(AudioRecorderService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // Waits up to 2 seconds, checking every 10 ms, for at least eight played bytes; on timeout
        // the comparison below fails instead of hanging.
        long until = System.currentTimeMillis() + 2000;
        while (played.size() < heard.length && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
        synchronized (played) {
            // Only the first eight played bytes count, since later reads may already have been
            // played; copyOf pads with zeros if fewer arrived.
            assertArrayEquals(heard, Arrays.copyOf(played.toByteArray(), heard.length));
        }

        tap(remoteMic, 100);
        Intent stopped = shadowOf(fitting).getNextStoppedService();
        assertEquals(AudioRecorderService.class.getName(), stopped.getComponent().getClassName());
        service.destroy();
        ShadowAudioTrack.removeAudioDataListener(listener);
        int after;
        synchronized (played) {
            after = played.size();
        }
        Thread.sleep(50);
        assertEquals(after, played.size()); // nothing more is played once stopped
    }

    /** The connected aids as the phone's audio output, as Android lists a connected hearing aid. */
    private static void hearingAidOutput(Context context, String address) {
        AudioDeviceInfo device = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_HEARING_AID).build();
        // The address is set by reflection on mAddress of the device's mPort, so this depends on
        // those private framework field names.
        ReflectionHelpers.setField(ReflectionHelpers.getField(device, "mPort"), "mAddress", address);
        shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(Arrays.asList(device));
    }
}
