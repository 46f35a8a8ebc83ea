package com.cyralix.gsdk22.data.enums;

/**
 * 算法的错误代码
 *
 * 0b(0001):  I2C_STATUS_WRONG_STATUS_POS 读寄存器报错
 * 0b(0010):  I2C_STATUS_WRONG_CMD_POS 读命令报错
 * 0b(0100):  I2C_STATUS_WRONG_CHKSM_CMD_POS ChkSum 读取有效值,校验值校验不对
 * 0b(1000) : I2C_STATUS_WRONG_CHCKSM_DATA_POS data 校验值校验不对
 * 0b(10000): I2C_STATUS_WRONG_TIMEOUT_POS 超时
 * 0b(100000): I2C_STATUS_WRONG_Key_POS 红外无返回值
 * 0b(1000000): I2C_STATUS_MBC_TOO_MANY_PARAMETERS_POS 写命令太多数据
 */
public enum EnumErrorALG {
    /**
     * Negative codes never overlap the positive status bits below, so both kinds share one int
     * space.
     */
    unidentifiable(-102),
    SaveAndLoadErr(-101),
    Unknown(-100),
    SendAndReceive(-99),
    DataEmpty(-98),
    IncorrectDataLength(-97),
    IncorrectData(-96),
    CTK_Err(-95),
    EEPROM_ERR(-94),
    CRC_Err(-93),

    OK(0),

    I2C_STATUS_WRONG_STATUS_POS(0x01),
    I2C_STATUS_WRONG_CMD_POS(0x02),
    /**
     * 0x03 equals WRONG_STATUS_POS | WRONG_CMD_POS. get resolves it only because it is listed as
     * its own constant.
     */
    Read_Failed_OR_Invalid(0x03),

    I2C_STATUS_WRONG_CHKSM_CMD_POS(0x04),
    I2C_STATUS_WRONG_CHCKSM_DATA_POS(0x08),
    I2C_STATUS_WRONG_TIMEOUT_POS(0x10),
    I2C_STATUS_WRONG_Key_POS(0x20),
    I2C_STATUS_MBC_TOO_MANY_PARAMETERS_POS(0x40),

    /**
     * Unrecognized 不明 不能识别的
     * Unprocessed 没有加工制造的
     */
    Unrecognized(0x80),
    FeedbackPathTestFailed(0x85),
    Unprocessed(0x90);

    private final int data;

    EnumErrorALG(int data) {
        this.data = data;
    }

    /**
     * Matches whole values only. A combined mask such as 0x05 is not listed and yields Unknown, so
     * this never returns null.
     */
    public static EnumErrorALG get(int data) {
        for (EnumErrorALG errorDsp : EnumErrorALG.values()) {
            if (errorDsp.data == data) {
                return errorDsp;
            }
        }
        return Unknown;
    }

    public int getValue() {
        return data;
    }
}
