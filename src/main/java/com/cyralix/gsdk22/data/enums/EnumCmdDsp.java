/*
 * Lists the 24-bit DSP command ids whose top byte carries the flags CommandInfo decodes: bit 7 set
 * marks the command not complete, and bits 5-4 give the EnumCommandType. For example Set_WDRC_LLG
 * 0xA03001 has top byte 1010 0000, so type 10 (WriteOnly), while Get_WDRC_LLG 0x903001 has 1001
 * 0000, type 01 (ReadOnly). Set/Get pairs share the low two bytes. CommandDetails builds its
 * reply-length table from these constants.
 */
package com.cyralix.gsdk22.data.enums;

public enum EnumCmdDsp {
    Default(0xFFFFFF),
    GetExecutionStatus(0x901003),
    Connect(0xB01008),
    SwitchMemory(0xA04004),
    SwitchMemorySpace(0xA04011),
    SetVolumeControl(0xA01007),

    GetVolumeControl(0x901007),
    SetMute(0x814005),
    SetUnMute(0x814006),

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

    Set_EQ(0xA03900),
    Get_EQ(0x903900),

    Get_Module_Switch(0x903A00),
    Set_Module_Switch(0xA03A00),

    GetFeedbackMode(0x903500),
    SetFeedbackMode(0xA03500),

    FeedbackPathMeasurement(0x804007),
    GetFPMeasurementStatus(0x914007),

    EnableNoiseEstimate(0x804009),
    GetNoiseEstimate(0x904009),

    TonePlay(0xA04008),

    DisableKey(0x80400E),
    EnableKey(0x81400E),

    Set_MDA_Part0(0xA01006),
    Get_MDA_Part0(0x901006),

    Set_MDA_Part7(0xA71006),
    Get_MDA_Part7(0x971006),

    SaveData(0xA04003),
    ReadSaveStatus(0x904003),

    GetFirmwareInfo(0x904005),
    GetProductInfo(0x901004),
    SetProductInfo(0xA01004),

    GetMute(0x90400B),
    SetBinauralSynchronization (0xA11004),
    GetBinauralSynchronization(0x911004),


    GetCurrentMemoryAndVolume(0x90400C),

    //校准相关
    Get_Calibration_Speaker_Saturation_Threshold_Part1(0x902004),
    Get_Calibration_Speaker_Saturation_Threshold_Part2(0x912004),

    Get_Calibration_Output_Frequency_Response_Part1(0x902005),
    Get_Calibration_Output_Frequency_Response_Part2(0x912005),
    Get_Cross_Frequency(0x901000),

    Set_Hipro(0x804010),

    GetSystemSetting(0x921007),
    SetBluetoothMixingMode(0xA14015),
    GetBluetoothMixingMode(0x914015),
    ;

    private final int CommandId;

    //region Constructor
    EnumCmdDsp(int CommandId) {
        this.CommandId = CommandId;
    }

    /**
     * Linear scan by numeric id that returns null for an unknown id. CommandInfo's constructor
     * calls name() on this result, so an id missing here makes that constructor throw.
     */
    public static EnumCmdDsp get(int CommandId) {
        for (EnumCmdDsp cmdDsp : EnumCmdDsp.values()) {
            if (cmdDsp.CommandId == CommandId) {
                return cmdDsp;
            }
        }
        return null;
    }

    /**
     * Matches the exact, case-sensitive constant name with equals, for example "Set_EQ"; a null or
     * unmatched name returns null.
     */
    public static EnumCmdDsp getByName(String name) {
        for (EnumCmdDsp cmdDsp : EnumCmdDsp.values()) {
            if (cmdDsp.name().equals(name)) {
                return cmdDsp;
            }
        }
        return null;
    }
    //endregion

    public int getValue() {
        return CommandId;
    }
}
