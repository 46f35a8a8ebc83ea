/*
 * Event reporting an integer connection state for either a device port or an address string. Each
 * constructor sets only one of the two, leaving the other null.
 */
package com.tallatix.happyhearing.events;

import com.tallatix.happyhearing.enums.EnumDevicePort;

public class ConnectionEvent extends MessageEvent {
    private EnumDevicePort port;
    /**
     * state and address are public, so they can be read or changed directly as well as through
     * getState and setState.
     */
    public int state;
    public String address;
    public ConnectionEvent(EnumDevicePort port, int state) {
        this.port = port;
        this.state = state;
    }

    public ConnectionEvent(String address, int state) {
        this.address = address;
        this.state = state;
    }

    public EnumDevicePort getPort() {
        return port;
    }

    public int getState() {
        return state;
    }

    public void setPort(EnumDevicePort port) {
        this.port = port;
    }

    public void setState(int state) {
        this.state = state;
    }
}
