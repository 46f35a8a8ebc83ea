/*
 * Builds a lookup table from each registered DSP command id to a prepared DataTransferForDSP that
 * records how many bytes the reply to that command should carry. GetInstance creates one shared
 * instance on first use and fills the table once, so later callers receive the same object and the
 * same entries. Each entry holds a CommandInfo decoded from the id, which gives the command's
 * completion flag and type. The table is a public, mutable field, so any change a caller makes to
 * an entry is seen by every later lookup.
 */
package com.cyralix.gsdk22.data.info;

import com.cyralix.gsdk22.data.enums.EnumCmdDsp;

import java.util.Dictionary;
import java.util.Hashtable;

public class CommandDetails {
    /**
     * Holds the instance GetInstance returns; null until the first call.
     */
    private static CommandDetails _instance;

    /**
     * On the first call creates the instance and fills its table before returning it, so callers
     * never see an empty table; later calls skip both steps.
     */
    public static CommandDetails GetInstance() {
        if (_instance == null) {
            _instance = new CommandDetails();
            _instance.InitCommandTable();
        }

        return _instance;
    }

    /**
     * Keyed by the full 24-bit id from EnumCmdDsp.getValue(), for example 0x903900 for Get_EQ.
     * Hashtable refuses null keys and values, and putting the same id twice replaces the earlier
     * entry.
     */
    public Dictionary<Integer, DataTransferForDSP> CommandTables = new Hashtable<>();

    /**
     * Registers each command with its expected reply byte count. The Set_ commands use 0 except
     * SetBluetoothMixingMode, and the reads use their reply size.
     */
    private void InitCommandTable() {
        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_LLG,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_LLG,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_LTH,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_LTH,  16);


        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_MTH,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_MTH,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_MLG,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_MLG,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCI_HTH,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCI_HTH,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_WDRC_HLG,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_WDRC_HLG,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_ANR,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_ANR,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Set_EQ,  0);
        // The EQ read expects 32 bytes, twice the 16 used by the other per-memory parameter reads
        // above.
        Init_I2C_CommandTable(EnumCmdDsp.Get_EQ,  32);

        Init_I2C_CommandTable(EnumCmdDsp.Set_Module_Switch,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Module_Switch,  3);

        Init_I2C_CommandTable(EnumCmdDsp.SwitchMemory,  0);
        Init_I2C_CommandTable(EnumCmdDsp.SwitchMemorySpace,  0);
        Init_I2C_CommandTable(EnumCmdDsp.SetVolumeControl,  0);
        Init_I2C_CommandTable(EnumCmdDsp.GetVolumeControl,  6);

        Init_I2C_CommandTable(EnumCmdDsp.Set_MDA_Part0,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_MDA_Part0,  18);

        Init_I2C_CommandTable(EnumCmdDsp.Set_MDA_Part7,  0);
        Init_I2C_CommandTable(EnumCmdDsp.Get_MDA_Part7,  48);

        Init_I2C_CommandTable(EnumCmdDsp.SaveData,  0);
        Init_I2C_CommandTable(EnumCmdDsp.ReadSaveStatus,  3);

        Init_I2C_CommandTable(EnumCmdDsp.GetFeedbackMode,  30);
        Init_I2C_CommandTable(EnumCmdDsp.SetFeedbackMode,  0);
        Init_I2C_CommandTable(EnumCmdDsp.FeedbackPathMeasurement,  0);
        Init_I2C_CommandTable(EnumCmdDsp.GetFPMeasurementStatus,  3);

        Init_I2C_CommandTable(EnumCmdDsp.TonePlay,  0);

        Init_I2C_CommandTable(EnumCmdDsp.GetNoiseEstimate,  3);
        Init_I2C_CommandTable(EnumCmdDsp.EnableNoiseEstimate,  0);

        // Connect's top byte 0xB0 decodes as an advanced command (bits 5-4 = 11), yet like
        // GetExecutionStatus it still expects reply data.
        Init_I2C_CommandTable(EnumCmdDsp.Connect,  3);
        Init_I2C_CommandTable(EnumCmdDsp.GetExecutionStatus,  6);

        Init_I2C_CommandTable(EnumCmdDsp.GetFirmwareInfo,  21);
        Init_I2C_CommandTable(EnumCmdDsp.GetProductInfo,  30);
        Init_I2C_CommandTable(EnumCmdDsp.SetProductInfo,  0);

        Init_I2C_CommandTable(EnumCmdDsp.GetBinauralSynchronization,  18);
        Init_I2C_CommandTable(EnumCmdDsp.SetBinauralSynchronization,  0);

        Init_I2C_CommandTable(EnumCmdDsp.SetMute,  0);
        Init_I2C_CommandTable(EnumCmdDsp.SetUnMute,  0);
        Init_I2C_CommandTable(EnumCmdDsp.GetMute,  3);

        Init_I2C_CommandTable(EnumCmdDsp.GetCurrentMemoryAndVolume, 6);

        //DisableKey  EnableKey
        Init_I2C_CommandTable(EnumCmdDsp.DisableKey,  0);
        Init_I2C_CommandTable(EnumCmdDsp.EnableKey,  0);


        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part1,  48);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part2,  16);

        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part1,  48);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part2,  16);
        Init_I2C_CommandTable(EnumCmdDsp.Get_Cross_Frequency, 17);

        Init_I2C_CommandTable(EnumCmdDsp.Get_AGCO_THR,  16);
        Init_I2C_CommandTable(EnumCmdDsp.Set_AGCO_THR,  0);

        Init_I2C_CommandTable(EnumCmdDsp.Set_Hipro, 0);

        Init_I2C_CommandTable(EnumCmdDsp.GetSystemSetting,  12);
        Init_I2C_CommandTable(EnumCmdDsp.GetBluetoothMixingMode, 3);
        // SetBluetoothMixingMode is registered with 3 reply bytes, unlike every other Set command
        // listed here, which uses 0.
        Init_I2C_CommandTable(EnumCmdDsp.SetBluetoothMixingMode, 3);
    }

    /**
     * 不同命令，接收长度可能不一样
     * @param _cmdDsp
     * @param _ReceiveLength
     */
    private void Init_I2C_CommandTable(EnumCmdDsp _cmdDsp, int _ReceiveLength){
        // Builds a new transfer object per command. CommandInfo decodes the id into completion
        // flag and type, and it throws for an id with no EnumCmdDsp constant; that cannot happen
        // here because the id comes from a constant.
        DataTransferForDSP dataTransferForDSP = new DataTransferForDSP();
        dataTransferForDSP.CommandInfo = new CommandInfo(_cmdDsp.getValue());
        dataTransferForDSP.ReceiveLength = _ReceiveLength;
        // Stored under the raw int id rather than the enum, so a lookup needs only the numeric id.
        CommandTables.put(_cmdDsp.getValue(),dataTransferForDSP );
    }
}
