/*
 * Holds binaural sync settings and seven battery readings, and prints them as an indented
 * multi-line text.
 */
package com.cyralix.gsdk22.device.modules.application;

import androidx.annotation.NonNull;

public class BinauralSynchronization {
    /** 音量同步 */
    public boolean SyncVolumeEnabled;
    // 电池电量门限
    public int Threshold;

    // 周期检查
    public int CheckPeriod;

    // 配对确认
    public int PairingConfirmationEnabled;

    /** 程序同步 */
    public boolean SyncPromgramEnabled = false;

    // 电池电量
    public int[] BatteryValue = new int[7];

    @NonNull
    @Override
    public String toString() {
        // The buffer only wraps the finished string; all concatenation happens on message.
        StringBuffer buffer = new StringBuffer();
        String message = " \n BinauralSynchronization:" +
                " \n   BatteryValue:" + "\n ";
        String value = "";
        // Each reading is printed with its index, [0] through [6] for the default seven-element
        // array.
        for (int i = 0; i < BatteryValue.length; i++) {
            value = value + "["+ i + "] = " + BatteryValue[i] + " \n ";
        }
        message = message + value;
        // A semicolon follows the battery list, then the remaining five settings each on its own
        // line.
        message += ";" +
                " \n   Threshold:" + Threshold +
                ";" +
                " \n   CheckPeriod:" + CheckPeriod +
                ";" +
                " \n   PairingConfirmationEnabled:" + PairingConfirmationEnabled +
                ";" +
                " \n   SyncPromgramEnabled:" + SyncPromgramEnabled +
                ";" +
                " \n   SyncVolumeEnabled:" + SyncVolumeEnabled +
                ";" +
                " \n";
        buffer.append(message);
        return buffer.toString();
    }
}
