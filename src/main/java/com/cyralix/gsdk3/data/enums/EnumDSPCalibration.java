package com.cyralix.gsdk3.data.enums;

/**
 * Values run 1 to 4 in sequence and are not bit flags.
 */
public enum EnumDSPCalibration {
    Speaker_Saturation_Threshold_Part1(0x01),
    Speaker_Saturation_Threshold_Part2(0x02),

    Output_Frequency_Response_Part1(0x03),
    Output_Frequency_Response_Part2(0x04);



    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumDSPCalibration(int data) {
        this.data = data;
    }

    /**
     * <pre>
     *     desc   : 通过值获取相应的枚举
     * </pre>
     *
     * @param data 做枚举的值
     * @return 相应的枚举
     */
    public static EnumDSPCalibration get(int data) {
        // 0, or any value above 4, returns null.
        for (EnumDSPCalibration e : EnumDSPCalibration.values()) {
            if (e.data == data)
                return e;
        }
        return null;
    }

    /**
     * <pre>
     *     desc   : 获取枚举对应的值
     * </pre>
     *
     * @return 枚举对应的值
     */
    public int getValue() {
        return data;
    }
}
