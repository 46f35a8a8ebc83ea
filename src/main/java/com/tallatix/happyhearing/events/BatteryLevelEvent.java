/*
 * Carries a device address and a raw battery level byte, both set once by the constructor and
 * exposed through no getter.
 */
package com.tallatix.happyhearing.events;

/**
 * Battery level read from the standard battery characteristic of one device. Nothing subscribes
 * to it; BatteryEvent is the event the screens use.
 */
public class BatteryLevelEvent extends MessageEvent {
    private String address;
    private byte level;

    public BatteryLevelEvent(String address, byte level) {
        this.address = address;
        this.level = level;
    }
}
