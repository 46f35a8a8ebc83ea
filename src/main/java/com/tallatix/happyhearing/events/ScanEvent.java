/*
 * Event pairing a hearing aid device with a stop-scan flag. Both values are stored exactly as
 * passed and can be replaced later through the setters.
 */
package com.tallatix.happyhearing.events;

import com.tallatix.happyhearing.entity.HearingAidDevice;

public class ScanEvent extends MessageEvent {
    /**
     * TAG is not read anywhere in this class.
     */
    private final static String TAG = "ScanEvent";
    private HearingAidDevice device;
    private boolean isStopScan;


    public ScanEvent(HearingAidDevice device, boolean isStopScan) {
        this.device = device;
        this.isStopScan = isStopScan;
    }


    public HearingAidDevice getDevice() {
        return device;
    }

    public boolean isStopScan() {
        return isStopScan;
    }

    public void setDevice(HearingAidDevice device) {
        this.device = device;
    }

    public void setStopScan(boolean isStopScan) {
        this.isStopScan = isStopScan;
    }
}
