/*
 * Lists the DSP commands as 24-bit ids and converts between an id and its constant. CommandDetails
 * registers most of these ids as table keys. CommandInfo splits an id into three bytes and reads
 * its type and completeness flag from the high byte, so an id's high byte decides how it is
 * classified.
 */
package com.cyralix.gsdk3.data.enums;

public enum EnumCmdDsp {
    //读指令/写指令/高级指令中没有指定的，就是默认按标准处理
    Default(0xffffff),

    GetExecutionStatus(0x901003),
    Connect(0xB01008),

    SwitchMemory(0xA04004),
    SwitchMemorySpace(0xA04011),

    SetVolumeControl(0xA14004),
    GetVolumeControl(0x924004),
    SetMute(0xA0400F),
    SetMuteMic(0x80400F),
    SetUnMuteMic(0x81400F),
    GetMute(0x90400F),

    Set_ANR(0xA03301),
    Get_ANR(0x903301),
    Set_WDRC_LLG(0xA03001),
    Get_WDRC_LLG(0x903001),
    Set_WDRC_MLG(0xA03004),
    Get_WDRC_MLG(0x903004),
    Set_WDRC_HLG(0xA03005),
    Get_WDRC_HLG(0x903005),
    Set_AGCI_LTH(0xA03002),
    Get_AGCI_LTH(0x903002),
    Set_AGCI_MTH(0xA03003),
    Get_AGCI_MTH(0x903003),
    Set_AGCI_HTH(0xA03008),
    Get_AGCI_HTH(0x903008),
    Get_AGCO_THR(0x903200),
    Set_AGCO_THR(0xA03200),

    /**
     * Set/Get pairs share their low 16 bits and differ only in the high byte. For 0xA03900,
     * CommandInfo computes (0xA0 & 0x30) >> 4 = 2, which is WriteOnly, while 0x903900 gives 1,
     * which is ReadOnly.
     */
    Set_EQ(0xA03900),
    Get_EQ(0x903900),

    Set_ADM(0xA03800),
    Get_ADM(0x903800),

    Set_Tinnitus(0xA03D00),
    Get_Tinnitus(0x903D00),

    Get_Module_Switch(0x903A00),
    Set_Module_Switch(0xA03A00),

    FeedbackPathMeasurement(0x804007),
    GetFPMeasurementStatus(0x914007),

    EnableNoiseEstimate(0x804009),
    GetNoiseEstimate(0x904009),

    TonePlay(0xA04008),
    DisableKey(0xA0400E),
    Set_MDA_Part0(0xA11006),
    Get_MDA_Part0(0x911006),
    Set_MDA_Part(0xA01006),
    Get_MDA_Part(0x901006),

    SaveData(0xA04003),
    ReadSaveStatus(0x904003),
    GetFirmwareInfo(0x904005),
    GetProductInfo(0x901004),
    SetProductInfo(0xA01004),
    SetPairedAddress(0xA0100F),
    GetPairedAddress(0x90100F),
    SetBinauralSynchronization(0xA11004),
    GetBinauralSynchronization(0x911004),
    GetCurrentMemoryAndVolume(0x90400C),

    Get_Calibration_Speaker_Saturation_Threshold_Part1(0x902004),
    Get_Calibration_Speaker_Saturation_Threshold_Part2(0x912004),
    Get_Calibration_Output_Frequency_Response_Part1(0x902005),
    Get_Calibration_Output_Frequency_Response_Part2(0x912005),

    Get_Cross_Frequency(0x901000),
    Set_Hipro(0x804010),
    GetSystemSetting(0x90100D),

    Set_Mix_Percent(0xA54004),
    Get_Mix_Percent(0x954004);


    private final int CommandId;

    /**
     * 构造器默认也只能是private, 从而保证构造函数只能在内部使用
     *
     * @param _CommandId
     */
    EnumCmdDsp(int _CommandId) {
        this.CommandId = _CommandId;
    }

    /**
     * <pre>
     *     desc   : 通过值获取相应的枚举
     * </pre>
     *
     * @param data 做枚举的值
     * @return 相应的枚举
     */
    public static EnumCmdDsp get(int data) {
        // The first match in declaration order wins. An id that isn't listed returns null, and
        // CommandInfo's constructor dereferences that result, so only listed ids may be passed
        // there.
        for (EnumCmdDsp e : EnumCmdDsp.values()) {
            if (e.CommandId == data)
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
        // This id is the key under which CommandDetails stores each table entry.
        return CommandId;
    }
}
