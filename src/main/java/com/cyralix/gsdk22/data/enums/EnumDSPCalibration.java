/*
 * Numbers the four calibration data blocks from 1 to 4. Each name matches a Get_Calibration
 * command in EnumCmdDsp, and get returns null for any other code.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumDSPCalibration {
    Speaker_Saturation_Threshold_Part1(0x01),
    Speaker_Saturation_Threshold_Part2(0x02),
    Output_Frequency_Response_Part1(0x03),
    Output_Frequency_Response_Part2(0x04);

    private final int data;

    EnumDSPCalibration (int data) {
        this.data = data;
    }

    public static EnumDSPCalibration get(int data) {
        for (EnumDSPCalibration c : EnumDSPCalibration.values()) {
            if (c.data == data) {
                return c;
            }
        }
        return null;
    }

    public int getValue() {
        return data;
    }
}
