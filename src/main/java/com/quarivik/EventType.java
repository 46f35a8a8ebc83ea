/*
 * Maps integer event codes 0 to 10 to named constants and back.
 */
package com.quarivik;

public enum EventType {

    kUnknownEvent (0),
    kVolumeEvent (1),
    kScanEvent (2),
    kConnectionEvent (3),
    kActiveEvent (4),
    kMemoryEvent (5),
    kBatteryEvent (6),
    kAuxAttenuationEvent (7),
    kMicAttenuationEvent (8),
    kExitEvent (9),
    kECMemoryEvent (10);

    private int value_;

    public int value() {
        return value_;
    }

    public static EventType value(int value) {
        for (EventType enumValue : EventType.values()) {
            if (enumValue.value() == value) {
                return enumValue;
            }
        }

        // Unmatched codes, such as 11, return the first declared constant, kUnknownEvent (0).
        return EventType.values()[0];
    }

    private EventType(int value) {
        this.value_ = value;
    }
}
