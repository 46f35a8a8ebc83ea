package com.cyralix.gsdk3.data.enums;

/**
 * ALG芯片反馈错误信息
 */
public enum EnumErrorALG {
    //未能识别硬件
    unidentifiable(-102),

    //保存与加载错误
    SaveAndLoadErr(-101),

    //收或发出现未知错误
    Unknown(-100),

    //收或发错误
    SendAndReceive(-99),

    //收或发的数据为空
    DataEmpty(-98),

    // 收或发的数据长度不对
    IncorrectDataLength(-97),

    // 收或发的数据内容不对
    IncorrectData(-96),

    //通迅错误
    CTK_Err(-95),

    //EEPROM字段异常
    EEPROM_ERR(-94),

    //CRC校验未通过
    CRC_Err(-93),

    // 无错误
    OK(0x00),

    // 保留
    I2C_STATUS_WRONG_STATUS_POS(0x01),
    // 指令不存在
    I2C_STATUS_WRONG_CMD_POS(0x02),
    // 读失败或读到的数据都是0
    Read_Failed_OR_Invalid(0x03),

    // 命令格式不对
    I2C_STATUS_WRONG_CHKSM_CMD_POS(0x04),
    // 参数校验和不不对
    I2C_STATUS_WRONG_CHCKSM_DATA_POS(0x08),

    // 操作超时
    I2C_STATUS_WRONG_TIMEOUT_POS(0x10),

    // 该命令不支持Key命令
    I2C_STATUS_WRONG_Key_POS(0x20),

    // MCB长度溢出
    I2C_STATUS_MBC_TOO_MANY_PARAMETERS_POS(0x40),

    // 未识别
    Unrecognized(0x80),

    //反馈通路测试失败
    FeedbackPathTestFailed(0x85),

    //未处理的数据
    Unprocessed(0x90);

    private final int data;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param data
     */
    EnumErrorALG(int data) {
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
    public static EnumErrorALG get(int data) {
        // Combined bits, e.g. 0x0C (0x04 | 0x08), match no constant.
        for (EnumErrorALG e : EnumErrorALG.values()) {
            if (e.data == data)
                return e;
        }
        // Unlike the sibling enums, an unmatched code never yields null. It maps to Unknown
        // (-100), the same result as a genuine Unknown error.
        return EnumErrorALG.Unknown;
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
