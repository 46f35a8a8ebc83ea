/*
 * Event carrying a raw byte payload, optionally tagged with the device port it relates to.
 */
package com.tallatix.happyhearing.events;

import com.tallatix.happyhearing.enums.EnumDevicePort;

public class GeneralEvent extends MessageEvent {
    private byte[] data;
    private EnumDevicePort port;
    public GeneralEvent(EnumDevicePort port, byte[] data) {
        this.data = data;
        this.port = port;
    }

    /**
     * This constructor leaves port null, so getPort returns null for events built without a port.
     */
    public GeneralEvent(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPort(EnumDevicePort port) {
        this.port = port;
    }
}
