/*
 * Shared BLE constants: connection-state codes, plus the service and characteristic UUID strings
 * the app refers to as text.
 */
package com.tallatix.happyhearing.gatt;

import java.util.HashMap;

public class GattAttributes {

    /**
     * Connection-state codes. STATE_SERVICES_DISCOVERED lies outside the 0 to 2 range, so it never
     * equals one of the other three.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_SERVICES_DISCOVERED = 111;

    /**
     * GATT UUIDs
     */
    public static final String UUID_Battery_Service = "0000180f-0000-1000-8000-00805f9b34fb";
    public static final String UUID_Battery_Character = "00002a19-0000-1000-8000-00805f9b34fb";

    /**
     * RIC GATT UUIDs
     */
    public static final String UUID_RIC_Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    public static final String UUID_RIC_Character_WRITE = "0000ffa1-0000-1000-8000-00805f9b34fb";
    public static final String UUID_RIC_Character_NOTIFY = "0000ffa2-0000-1000-8000-00805f9b34fb";

    /**
     * Apple MFi GATT UUIDs
     */
    public static String APPLE_SERVICE = "7d74f4bd-c74a-4431-862c-cce884371592";
    public static String LEFT_RIGHT_CHARACTERISTICS = "8d17ac2f-1d54-4742-a49a-ef4b20784eb3";
    public static String HAID_CHARACTERISTICS = "c97d21d3-d79d-4df8-9230-bb33fa805f4e";

// BATTERY
public static String BATTERY_LEVEL_CHARACTERISTICS = "24E1DFF3-AE90-41BF-BFBD-2CF8DF42BF87";

    /**
     * Maps three of the UUID strings to readable labels and is filled once when the class loads.
     * HashMap keys are case-sensitive, so a lookup must use exactly the same spelling as the
     * constant.
     */
    private static HashMap<String, String> attributes = new HashMap();
    static {
        attributes.put(APPLE_SERVICE, "Apple Hearing Aid Service");
        attributes.put(LEFT_RIGHT_CHARACTERISTICS, "Left/Right Characteristic");
        attributes.put(HAID_CHARACTERISTICS, "Hearing Aid ID Characteristic");
    }


}
