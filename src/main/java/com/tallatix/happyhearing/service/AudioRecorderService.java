/*
 * onStartCommand puts the service in the foreground with an ongoing notification, then starts the
 * loop once. startLoop builds a 16 kHz mono 16-bit recorder and a matching stream player, routes
 * the player to a Bluetooth output when one exists, and runs a worker thread that copies every
 * microphone read straight into the player. The main thread and the worker share only isRecording
 * and the two audio objects. onDestroy must clear the flag, stop the recorder and join the worker
 * before it releases anything.
 */
package com.tallatix.happyhearing.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;

import com.tallatix.happyhearing.R;
import com.cyralix.bridge.util.LogUtil;

/**
 * Remote microphone: a foreground service that records the phone microphone and plays it at once
 * to the Bluetooth output (the hearing aids), until it is stopped.
 */
public class AudioRecorderService extends Service {
    private static final String TAG = "AudioRecorderService";
    private static final String CHANNEL_ID = "remote_microphone";
    /**
     * startForeground does not accept 0 as an id, so this value stays non-zero.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Recorder and player use the same rate and format, so bytes that are read can be written
     * unchanged; at 16-bit mono this is 32000 bytes per second.
     */
    private static final int SAMPLE_RATE = 16000;

    private AudioRecord audioRecord;
    private AudioTrack audioTrack;
    private Thread worker;
    /**
     * Volatile so the worker sees the false written by onDestroy without further locking.
     */
    private volatile boolean isRecording;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does not add a second one, so repeated start
        // commands are harmless here.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setOngoing(true)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // A second start while running only refreshes the notification and opens no second
        // recorder.
        if (!isRecording) {
            startLoop();
        }
        // If the process is killed, the system does not recreate the service, so playback never
        // resumes on its own.
        return START_NOT_STICKY;
    }

    @SuppressLint("MissingPermission")
    private void startLoop() {
        int inSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int outSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, inSize);
        audioTrack = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(SAMPLE_RATE)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .build())
                .setBufferSizeInBytes(outSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
        // Without a Bluetooth output, the player stays on the system default route.
        AudioDeviceInfo output = getBluetoothOutput();
        LogUtil.d(TAG, "startLoop: output = " + (output == null ? "default" : output.getProductName()));
        if (output != null) {
            audioTrack.setPreferredDevice(output);
        }

        audioRecord.startRecording();
        audioTrack.play();
        // Set before the thread starts; otherwise the loop could read false and exit at once.
        isRecording = true;
        worker = new Thread(() -> {
            // One buffer holds inSize bytes; if inSize were 1280, each read would carry 40 ms of
            // sound.
            byte[] buffer = new byte[inSize];
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                // Zero or negative results are skipped; the blocking read and stream-mode write
                // pace the loop to the microphone.
                if (read > 0) {
                    audioTrack.write(buffer, 0, read);
                }
            }
        }, TAG);
        worker.start();
    }

    /**
     * A BLE headset, hearing-aid or A2DP output, in that order of preference; null when none.
     */
    private AudioDeviceInfo getBluetoothOutput() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        // The types form the outer loop, so a BLE headset wins even when an A2DP device comes
        // first in the array.
        for (int type : new int[]{AudioDeviceInfo.TYPE_BLE_HEADSET, AudioDeviceInfo.TYPE_HEARING_AID, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP}) {
            for (AudioDeviceInfo device : devices) {
                if (device.getType() == type) {
                    return device;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        // Cleared first so the worker leaves after its current read.
        isRecording = false;
        // Stopping the recorder first also ends a read that is still waiting, so the join returns.
        if (audioRecord != null) {
            audioRecord.stop();
        }
        if (worker != null) {
            try {
                // Joining before release keeps the worker from touching released objects; an
                // interrupt is only printed, and release still follows.
                worker.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (audioRecord != null) {
            audioRecord.release();
        }
        if (audioTrack != null) {
            audioTrack.stop();
            audioTrack.release();
        }
        super.onDestroy();
    }
}
