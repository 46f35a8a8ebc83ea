/*
 * Holds binaural synchronization settings as public fields: program and volume sync flags, pairing
 * confirmation, a threshold, a check period and seven battery values. toString renders every
 * field, listing each battery slot with its index.
 */
package com.cyralix.gsdk3.device.modules.application;

import androidx.annotation.NonNull;

public class BinauralSynchronization {
    public boolean SyncPromgramEnabled = false;
    public boolean SyncVolumeEnabled;
    public int PairingConfirmationEnabled;
    public int Threshold;
    public int CheckPeriod;
    /**
     * Fixed at seven slots; toString iterates over whatever length the array currently has.
     */
    public int[] BatteryValue = new int[7];

    @NonNull
    @Override
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        String batteryValue = "";
        // Each entry is written as "[index] = value" on its own line.
        for (int index = 0; index < this.BatteryValue.length; index++) {
            batteryValue += "[" + index + "] = " + this.BatteryValue[index] + " \n ";
        }

        strBuffer.append(" \n BinauralSynchronization: \n ")
                .append("  BatteryValue:\n ")
                .append(batteryValue)
                .append("; \n   Threshold:").append(Threshold)
                .append("; \n   CheckPeriod:").append(CheckPeriod)
                .append("; \n   PairingConfirmationEnabled:").append(PairingConfirmationEnabled)
                .append("; \n   SyncPromgramEnabled:").append(SyncPromgramEnabled)
                .append("; \n   SyncVolumeEnabled:").append(SyncVolumeEnabled)
                .append("; \n");
        return strBuffer.toString();
    }
}
