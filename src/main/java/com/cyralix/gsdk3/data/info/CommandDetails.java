/*
 * Builds a lookup table from DSP command id to a preconfigured DataTransferForDSP that holds the
 * command's CommandInfo and expected receive length. GetInstance creates one shared instance on
 * its first call and fills the table once; later calls return the same instance.
 * Init_I2C_CommandTable makes every entry and keys it by EnumCmdDsp.getValue(), so a lookup must
 * use the raw 24-bit id rather than the enum constant.
 */
package com.cyralix.gsdk3.data.info;

import com.cyralix.gsdk3.data.enums.EnumCmdDsp;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * 初始化指令
 */
public class CommandDetails {
    /**
     * Keyed by command id. EnumCmdDsp values not registered below, such as SetPairedAddress,
     * GetPairedAddress and Default, have no entry, so Hashtable.get returns null for them.
     */
    public Dictionary<Integer, DataTransferForDSP> CommandTables;

    private static CommandDetails _instance;

    /**
     * The constructor is public, so building an instance directly gives an empty table; only
     * GetInstance runs InitCommandTable.
     */
    public CommandDetails() {
        this.CommandTables = new Hashtable<>();
    }

    public static CommandDetails GetInstance() {
        // The table is filled right after creation, before _instance is returned from this call.
        if (_instance == null) {
            _instance = new CommandDetails();
            _instance.InitCommandTable();
        }

        return _instance;
    }

    private void InitCommandTable() {

        // Set commands are registered with receive length 0, and their Get partners with the
        // length their reply carries, for example 16 for Get_WDRC_LLG.
        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_LLG, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_LLG, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_LTH, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_LTH, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_MTH, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_MTH, 16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_MLG, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_MLG, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_HTH, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_HTH, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_HLG, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_HLG, 16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_ANR, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_ANR, 16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_EQ, 0);
        // Get_EQ expects 32, twice the 16 used by the Get reads above.
        Init_I2C_CommandTable(EnumCmdDsp.Get_EQ, 32);

        Init_I2C_CommandTable(EnumCmdDsp.Set_ADM, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_ADM, 3);

        Init_I2C_CommandTable(EnumCmdDsp.Set_Tinnitus, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Tinnitus, 48);

        Init_I2C_CommandTable(EnumCmdDsp.Set_Module_Switch, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Module_Switch, 3);

        Init_I2C_CommandTable(EnumCmdDsp.SwitchMemory, 0);
        Init_I2C_CommandTable(EnumCmdDsp.SwitchMemorySpace, 0);

        Init_I2C_CommandTable(EnumCmdDsp.SetVolumeControl, 0);
        Init_I2C_CommandTable(EnumCmdDsp.GetVolumeControl, 6);
        Init_I2C_CommandTable(EnumCmdDsp.Set_MDA_Part0, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Set_MDA_Part, 0);
        // 0x12 and 0x31 are 18 and 49 in decimal.
        Init_I2C_CommandTable(EnumCmdDsp.Get_MDA_Part0, 0x12);
        Init_I2C_CommandTable(EnumCmdDsp.Get_MDA_Part, 0x31);

        Init_I2C_CommandTable(EnumCmdDsp.SaveData, 0);
        Init_I2C_CommandTable(EnumCmdDsp.ReadSaveStatus, 3);

        Init_I2C_CommandTable(EnumCmdDsp.FeedbackPathMeasurement, 0);
        Init_I2C_CommandTable(EnumCmdDsp.GetFPMeasurementStatus, 3);

        Init_I2C_CommandTable(EnumCmdDsp.TonePlay, 0);
        Init_I2C_CommandTable(EnumCmdDsp.GetNoiseEstimate, 3);
        Init_I2C_CommandTable(EnumCmdDsp.EnableNoiseEstimate, 0);

        // Connect has no Get prefix but still expects a reply of length 3, so the Set/Get naming
        // does not decide the length.
        Init_I2C_CommandTable(EnumCmdDsp.Connect, 3);
        Init_I2C_CommandTable(EnumCmdDsp.GetExecutionStatus, 6);
        Init_I2C_CommandTable(EnumCmdDsp.GetFirmwareInfo, 21);
        Init_I2C_CommandTable(EnumCmdDsp.GetProductInfo, 27);
        Init_I2C_CommandTable(EnumCmdDsp.SetProductInfo, 0);

        Init_I2C_CommandTable(EnumCmdDsp.GetBinauralSynchronization, 18);
        Init_I2C_CommandTable(EnumCmdDsp.SetBinauralSynchronization, 0);

        Init_I2C_CommandTable(EnumCmdDsp.SetMute, 0);
        Init_I2C_CommandTable(EnumCmdDsp.SetMuteMic, 0);
        Init_I2C_CommandTable(EnumCmdDsp.SetUnMuteMic, 0);
        Init_I2C_CommandTable(EnumCmdDsp.GetMute, 1);
        Init_I2C_CommandTable(EnumCmdDsp.GetCurrentMemoryAndVolume, 6);

        Init_I2C_CommandTable(EnumCmdDsp.DisableKey, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part1, 48);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part2, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part1, 48);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part2, 16);

        Init_I2C_CommandTable(EnumCmdDsp.Get_Cross_Frequency, 17);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCO_THR, 16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCO_THR, 0);
        Init_I2C_CommandTable(EnumCmdDsp.Set_Hipro, 0);
        Init_I2C_CommandTable(EnumCmdDsp.GetSystemSetting, 3);

        Init_I2C_CommandTable(EnumCmdDsp.Get_Mix_Percent, 1);
        Init_I2C_CommandTable(EnumCmdDsp.Set_Mix_Percent, 0);

    }

    /**
     * @param dsp           指令
     * @param receiveLength 接收数据长度
     */
    private void Init_I2C_CommandTable(EnumCmdDsp dsp, int receiveLength) {
        // Building the CommandInfo calls EnumCmdDsp.get and derives type and completeness from the
        // high byte, so dsp must be a listed constant. A second put with the same id would replace
        // the earlier entry.
        DataTransferForDSP dataTransferForDsp = new DataTransferForDSP();
        dataTransferForDsp.CommandInfo = new CommandInfo(dsp.getValue());
        dataTransferForDsp.ReceiveLength = receiveLength;
        CommandTables.put(dsp.getValue(), dataTransferForDsp);
    }


}
