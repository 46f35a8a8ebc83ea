/*
 * Event carrying raw battery bytes for one device port. It also holds a left flag that is derived
 * from that port.
 */
package com.tallatix.happyhearing.events;

import com.tallatix.happyhearing.enums.EnumDevicePort;

public class BatteryEvent extends MessageEvent {
    private EnumDevicePort port;
    private boolean isLeft;
    private byte[] data;

    public BatteryEvent(EnumDevicePort port, byte[] data) {
        this.port = port;
        // isLeft is computed only here, so a later setPort call leaves it unchanged. setLeft must
        // be called separately to keep the flag and the port in agreement.
        this.isLeft = port == EnumDevicePort.Left;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLeft(boolean isLeft) {
        this.isLeft = isLeft;
    }

    public void setPort(EnumDevicePort port) {
        this.port = port;
    }
}
