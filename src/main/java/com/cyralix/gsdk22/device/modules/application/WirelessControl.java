/*
 * Holds the state of a wireless device and builds or parses the messages that read and change it.
 * Each command method fills a DataTransfer with either a DSP command from the CommandDetails table
 * or a new BLE command, attaches an optional data section, encodes it, and sets the command name
 * in the returned ResultInfo's event, whether or not encoding succeeded. The Update methods take a
 * reply's data section and write it into the public fields, such as volume, memory index, mute,
 * key lock and mixing mode. Some exchanges need a set order: VerifyKeys uses the RandomData stored
 * by UpdateRandom, and volume replies are clamped to the range last set by UpdateVolumeControl.
 */
package com.cyralix.gsdk22.device.modules.application;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdBle;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumErrorALG;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.Arrays;

public class WirelessControl
{
    private static final String TAG = "WirelessControl";
    /**
     * Index of the active memory, written by SwitchMemory, SwitchMemorySpace and the memory
     * replies; UpdateCurrentMemoryAndVolume resets it to 0 when the reported index is out of
     * range.
     */
    public int MemoryIndex;
    /**
     * One flag per memory, filled from bits 9 and 10 of the system setting by UpdateSystemSetting;
     * the length of 2 matches those two bits.
     */
    public boolean[] MemoryEnabled;
    public int SceneOldIndex;
    public int SceneIndex;
    /**
     * Bounds used by setLimitedVolume to clamp Volume; they start at -18 and 0 and are replaced
     * from the volume control reply.
     */
    private int VolumeMin;
    private int VolumeMax;
    /**
     * Device-side volume, which may be negative; the code keeps VolumeUi as Volume plus
     * VolumeOffset.
     */
    public int Volume;
    public int VolumeStep;
    /**
     * Shift between the device volume and the UI scale. UpdateVolumeControl sets it to minus
     * VolumeMin, so the lowest device volume shows as 0; with the default 18, a device volume of
     * -18 is UI 0 and 0 is UI 18.
     */
    public int VolumeOffset;
    public int VolumeUiMin;
    public int VolumeUiMax;
    public int VolumeUi;
    public int BatteryLevel;
    /**
     * Set by SetMute when the command is built, before any reply, and overwritten with the
     * device's own flags by UpdateMute.
     */
    public boolean IsMute;
    public boolean IsMuteMiC;
    private String MiddleVersion;
    public String BleVersion;
    public String BtAddress;

    /**
     * Index 0 to 3 of the mixing mode; SetBluetoothMixingMode and UpdateBluetoothMixingMode map it
     * to and from the byte values in the Mixing_Mode_Value constants.
     */
    public int BluetoothMixingMode;

    /**
     * Challenge bytes from the last UpdateRandom, consumed by VerifyKeys; it starts as an empty
     * array rather than null.
     */
    public int[] RandomData;
    /**
     * Result of the key check, true when UpdateKeys gets status 0.
     */
    public Boolean IsPass;
    /**
     * Touch state: UpdateTouchConnection sets it from the reply and SetTouchConnection sends its
     * current value as the second byte.
     */
    public Boolean IsPress;
    public Boolean IsPressStart;
    /**
     * Key lock state, set from the replies to either the DSP or the BT lock commands.
     */
    public Boolean DisableKey;
    /**
     * These three flags are status bits 0, 1 and 2 of the memory and volume reply, refreshed on
     * each UpdateCurrentMemoryAndVolume.
     */
    public boolean SoftOffing;
    public boolean MemoryChanged;
    public boolean VolumeChanged;
    public boolean SceneChanged;
    /**
     * Whether the device asks for verification by key and by press, filled from the two bytes of
     * the verify reply.
     */
    public boolean needVerifyByKey = false;
    public boolean needVerifyByPress = false;

    /**
     * Sets the defaults used until the device reports its own values: a volume range of -18 to 0
     * with offset 18, two disabled memories, scene 1, and version strings in the dash-separated
     * form that UpdateBLEVerison splits.
     */
    public WirelessControl()
    {
        RandomData = new int[]{};

        IsPass = false;
        IsPress = false;
        IsPressStart = false;
        DisableKey = false;

        BatteryLevel = 0;

        MemoryEnabled = new boolean[2];
        MemoryIndex = 0;
        SceneIndex = 1;
        SceneOldIndex = 1;

        VolumeDefault = 0;
        Volume = 0;
        VolumeMax = 0;
        VolumeMin = -18;

        VolumeUi = 0;
        VolumeUiMax = 9;
        VolumeUiMin = 0;
        VolumeStep = 2;
        VolumeOffset = 18;

        BluetoothMixingMode = 0;
        MiddleVersion       = "ALD-V1.0.0";
        BleVersion          = "V1.0.0";
    }

    /**
     * Builds the DSP connect command with tryTime packed into three bytes, highest byte first,
     * which is the opposite byte order from the volume and mixing-mode sections. Only the low 24
     * bits are sent.
     */
    public ResultInfo Connect(int tryTime)
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Connect.getValue());
        int[] DataSection = new int[3];
        // Example: tryTime 0x012345 gives the section 0x01, 0x23, 0x45 before encryptDsp runs.
        DataSection[0] = (tryTime & 0xff0000) >> 16;
        DataSection[1] = (tryTime & 0xff00) >> 8;
        DataSection[2] = (tryTime & 0xff);
        // The return value of encryptDsp is not used, so the bytes sent are whatever that call
        // leaves in the array; it has to run after the section is filled and before it is
        // attached.
        KeyUtil.encryptDsp(DataSection);
        dataTransfer.dataTransferForDSP.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "Connect() " + dataTransfer);
        }
        // The event name is set even when encoding fails, so callers can tell which command a
        // failure belongs to.
        info.event = EnumCmdDsp.Connect.name();
        return info;
    }

    /**
     * Locks or unlocks the keys over the DSP path; the chosen command itself carries the choice,
     * so no data section is added. UpdateDisableKey handles the reply.
     */
    public ResultInfo DisableKey(boolean isDisable)
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        EnumCmdDsp cmd = isDisable ? EnumCmdDsp.DisableKey : EnumCmdDsp.EnableKey;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmd.getValue());
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            LogUtil.d(TAG, "DisableKeyTriggerEvent: " + dataTransfer);
        }
        info.event = cmd.name();
        return info;
    }

    /**
     * Same lock over the BT path: one byte, 0x01 to lock and 0x00 to unlock, matching how
     * UpdateDisableKeyByBT reads the reply.
     */
    public ResultInfo DisableKeyByBT(boolean isDisable)
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_LOCK);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        int[] DataSection = new int[1];
        DataSection[0] = isDisable ? 0x01 : 0x00;
        dataTransfer.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_LOCK.name();
        return info;
    }

    /**
     * Sends the BLE disconnect command with no data section.
     */
    public ResultInfo DisconnectBluetooth()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_Disconnect);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_Disconnect.name();
        return info;
    }


    /**
     * Asks for the BLE version text, which UpdateBLEVerison parses.
     */
    public ResultInfo GetBLEVersion()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_VERSION);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_VERSION.name();
        return info;
    }

    /**
     * Reads the mixing mode; UpdateBluetoothMixingMode decodes the reply.
     */
    public ResultInfo GetBluetoothMixingMode()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetBluetoothMixingMode.getValue()).Clone();
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "GetBluetoothMixingMode() " + ConvertUtil.bytesToHex(info.data, " "));
        }
        info.event = EnumCmdDsp.GetBluetoothMixingMode.name();
        return info;
    }

    /**
     * Asks for the Bluetooth address; UpdateGetBtAddress turns the reply bytes into
     * colon-separated hex.
     */
    public ResultInfo GetBtAddress()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_Get_Bt_Address);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_Get_Bt_Address.name();
        return info;
    }

    /**
     * Reads volume, memory index and status flags in one reply, parsed by
     * UpdateCurrentMemoryAndVolume.
     */
    public ResultInfo GetCurrentMemoryAndVolume()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetCurrentMemoryAndVolume.getValue()).Clone();
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "GetCurrentMemoryAndVolume() " + ConvertUtil.bytesToHex(info.data, " "));
        }
        info.event = EnumCmdDsp.GetCurrentMemoryAndVolume.name();
        return info;
    }

    /**
     * Reads the mute flags that UpdateMute decodes from the third reply byte.
     */
    public ResultInfo GetMute()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetMute.getValue()).Clone();
        System.out.println("getMute()");
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdDsp.GetMute.name();
        return info;
    }

    /**
     * Starts the key check by asking for random bytes; the reply must reach UpdateRandom before
     * VerifyKeys is called.
     */
    public ResultInfo GetRandom()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_RANDOM);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_RANDOM.name();
        return info;
    }

    /**
     * Reads the system setting block, of which UpdateSystemSetting uses bytes 9 to 11.
     */
    public ResultInfo GetSystemSetting()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetSystemSetting.getValue()).Clone();
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "GetSystemSetting() " + ConvertUtil.bytesToHex(info.data, " "));
        }
        info.event = EnumCmdDsp.GetSystemSetting.name();
        return info;
    }

    /**
     * Reads the volume settings; UpdateVolumeControl takes volume, step and range from the reply.
     */
    public ResultInfo GetVolumeControl()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetVolumeControl.getValue()).Clone();
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "GetVolumeControl() " + dataTransfer);
        }
        info.event = EnumCmdDsp.GetVolumeControl.name();
        return info;
    }

    /**
     * Asks which kinds of verification the device needs; UpdateVerify stores the answer.
     */
    public ResultInfo IsNeedVerify()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_VERIFY);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_VERIFY.name();
        return info;
    }

    /**
     * Volume restored by ResetDefaultVolume, in device units rather than UI units; only
     * SetDefaultVolume changes it.
     */
    private int VolumeDefault;

    /**
     * Only changes local state through SetVolumeValue; nothing is sent to the device.
     */
    public void ResetDefaultVolume()
    {
        SetVolumeValue(VolumeDefault);
    }

    /**
     * Restarts Bluetooth; UpdateRestartBluetooth treats a first reply byte of 0 as success.
     */
    public ResultInfo RestartBluetooth()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_Restart);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_Restart.name();
        return info;
    }

    /**
     * Maps the UI index to its device value and sends it as three bytes, lowest first. Example:
     * index 1 maps to 0x08 and gives 0x08, 0x00, 0x00. The field is stored before the index is
     * checked, so an unknown index stays in BluetoothMixingMode even though failure is returned
     * and nothing is encoded.
     */
    public ResultInfo SetBluetoothMixingMode(int BluetoothMixingMode)
    {
        this.BluetoothMixingMode = BluetoothMixingMode;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SetBluetoothMixingMode.getValue());
        int[] dataSection = new int[3];
        int mixValue;
        switch (BluetoothMixingMode)
        {
        // The case labels are the private final fields declared further down; they work as labels
        // only because they are final and set from constants, so they must stay that way.
        case Mixing_Mode_Index_0:
            mixValue = Mixing_Mode_Value_0;
            break;
        case Mixing_Mode_Index_1:
            mixValue = Mixing_Mode_Value_1;
            break;
        case Mixing_Mode_Index_2:
            mixValue = Mixing_Mode_Value_2;
            break;
        case Mixing_Mode_Index_3:
            mixValue = Mixing_Mode_Value_3;
            break;
        default:
            LogUtil.e(TAG, "SetBluetoothMixingMode: Error! index === " + Mixing_Mode_Value_0);
            return new ResultInfo(false, "SetBluetoothMixingMode: Error! index === " + Mixing_Mode_Value_0);
        }
        dataSection[0] = mixValue & 0XFF;
        dataSection[1] = (mixValue & 0XFF00) >> 8;
        dataSection[2] = (mixValue & 0XFF0000) >> 16;
        KeyUtil.encryptDsp(dataSection);
        dataTransfer.dataTransferForDSP.DataSection = dataSection;
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "SetBluetoothMixingMode() " + dataTransfer);
        }
        info.event = EnumCmdDsp.SetBluetoothMixingMode.name();
        return info;
    }

    /**
     * Stores a device-unit volume for ResetDefaultVolume without applying or sending it.
     */
    public void SetDefaultVolume(int volume)
    {
        VolumeDefault = volume;
    }

    /**
     * Sends the binaural pairing command with an 8-byte section: 0x02, then 0x00 for the left
     * device or 0x01 for the right, then the six bytes of the other device's address.
     */
    public ResultInfo SetBinauralPairing(boolean isLeftDevice, String otherAddress)
    {
        LogUtil.w(TAG, "SetBinauralPairing() ===> " + (isLeftDevice ? "Left" : "Right") + ", otherAddress = " + otherAddress);
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_Set_Binaural_Pairing);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        int[] DataSection = new int[8];
        DataSection[0] = 0x02;
        DataSection[1] = isLeftDevice ? 0x00 : 0x01;
        // The address must split into exactly six colon-separated parts, else failure is returned
        // before anything is encoded; each part is parsed as hex, so a non-hex part throws
        // NumberFormatException. Example: "01:02:03:0A:0B:0C" from a right device gives 0x02,
        // 0x01, 0x01, 0x02, 0x03, 0x0A, 0x0B, 0x0C.
        String[] addr = otherAddress.split(":");
        if (addr.length != 6)
        {
            LogUtil.e(TAG, "SetBinauralPairing() Invalid address!");
            return new ResultInfo(false, "SetBinauralPairing() Invalid address!");
        }
        for (int i = 0; i < addr.length; i++)
        {
            DataSection[2 + i] = Integer.parseInt(addr[i], 16);
        }
        LogUtil.e(TAG, "SetBinauralPairing() DataSection = " + ConvertUtil.bytesToHex2(DataSection));
        dataTransfer.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_Set_Binaural_Pairing.name();
        return info;
    }

    /**
     * Picks SetMute or SetUnMute; the command carries the choice, so there is no data section.
     */
    public ResultInfo SetMute(boolean isMute)
    {
        IsMute = isMute;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        EnumCmdDsp cmd = isMute ? EnumCmdDsp.SetMute : EnumCmdDsp.SetUnMute;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmd.getValue());
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "SetMute() " + dataTransfer);
        }
        info.event = cmd.name();
        return info;
    }

    /**
     * Sends type followed by the current IsPress as 0x01 or 0x00, so IsPress has to hold the
     * wanted state before this is called.
     */
    public ResultInfo SetTouchConnection(int type)
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_TOUCH_CONNECTION);
        int[] DataSection = new int[]{type, IsPress ? 0x01 : 0x00};
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        dataTransfer.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_TOUCH_CONNECTION.name();
        return info;
    }

    /**
     * Turns a UI volume into a device volume and sends it lowest byte first; Volume and VolumeUi
     * are updated before encoding, and the value is not clamped here.
     */
    public ResultInfo SetVolumeControl(int volumeUi)
    {
        LogUtil.e(TAG, "SetVolumeControl: VolumeUi =============== " + volumeUi);
        VolumeUi = volumeUi;
        // Example with the default offset 18: UI 9 gives device volume -9, which becomes 0xFFFFF7
        // and the section 0xF7, 0xFF, 0xFF.
        Volume = VolumeUi - VolumeOffset;
        LogUtil.e(TAG, "SetVolumeControl: Volume =============== " + Volume);
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SetVolumeControl.getValue());
        int i = 0;
        int[] DataSection = new int[3];
        int volume = Volume;
        // Negative volumes are sent as 24-bit two's complement
        if (volume < 0)
        {
            volume += 0X1000000;
        }
        DataSection[i++] = volume & 0XFF;
        DataSection[i++] = (volume & 0XFF00) >> 8;
        DataSection[i++] = (volume & 0XFF0000) >> 16;
        KeyUtil.encryptDsp(DataSection);
        dataTransfer.dataTransferForDSP.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            LogUtil.d(TAG, "SetVolumeControl: data =============== " + dataTransfer);
        }
        info.event = EnumCmdDsp.SetVolumeControl.name();
        return info;
    }

    /**
     * Sets both volume fields from a device-unit value without clamping or sending; for example,
     * -6 with offset 18 gives VolumeUi 12.
     */
    public void SetVolumeValue(int volumeValue)
    {
        Volume = volumeValue;
        VolumeUi = Volume + VolumeOffset;

    }

    /**
     * Sends a one-byte memory index. The parameter named Volume hides the field of that name, so
     * only MemoryIndex changes and the field Volume keeps its value.
     */
    public ResultInfo SwitchMemory(int Volume)
    {
        MemoryIndex = Volume;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SwitchMemory.getValue());
        int[] DataSection = new int[1];
        DataSection[0] = Volume;
        KeyUtil.encryptDsp(DataSection);
        dataTransfer.dataTransferForDSP.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            LogUtil.d(TAG, "SwitchMemory: " + dataTransfer);
        }
        info.event = EnumCmdDsp.SwitchMemory.name();
        return info;
    }

    /**
     * Same one-byte memory index as SwitchMemory, but sent under the SwitchMemorySpace command.
     */
    public ResultInfo SwitchMemorySpace(int memoryIndex)
    {
        MemoryIndex = memoryIndex;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SwitchMemorySpace.getValue());
        int[] DataSection = new int[1];
        DataSection[0] = memoryIndex;
        KeyUtil.encryptDsp(DataSection);
        dataTransfer.dataTransferForDSP.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        if (info.isSuccess)
        {
            System.out.println(TAG + ": " + "SwitchMemorySpace() " + dataTransfer);
        }
        info.event = EnumCmdDsp.SwitchMemorySpace.name();
        return info;
    }

    /**
     * Decodes the version bytes to text and keeps the part after the last dash as BleVersion; with
     * no dash, lastIndexOf gives -1 and the whole text is kept. Example: "ALD-V1.0.0" gives
     * "V1.0.0".
     */
    public ResultInfo UpdateBLEVerison(int[] data)
    {
        MiddleVersion = ConvertUtil.bytesToCharString(data);
        BleVersion = MiddleVersion.substring(MiddleVersion.lastIndexOf("-") + 1);
        LogUtil.d(TAG, "UpdateBLEVerison: " + MiddleVersion + ", " + BleVersion);
        return new ResultInfo(true, "");
    }


    /**
     * Each index pairs with the value of the same suffix: 0 with 0x11, 1 with 0x08, 2 with 0x03, 3
     * with 0x00. Both switches rely on this pairing, so a change must be made in both directions.
     */
    private final int Mixing_Mode_Index_0 = 0;
    private final int Mixing_Mode_Index_1 = 1;
    private final int Mixing_Mode_Index_2 = 2;
    private final int Mixing_Mode_Index_3 = 3;

    private final int Mixing_Mode_Value_0 = 0X11;
    private final int Mixing_Mode_Value_1 = 0X08;
    private final int Mixing_Mode_Value_2 = 0X03;
    private final int Mixing_Mode_Value_3 = 0X00;



    /**
     * Rebuilds the 24-bit value from the first three bytes, lowest first, and maps it back to an
     * index. Example: 0x03, 0x00, 0x00 gives 0x03 and index 2. An unknown value sets index 0 and
     * returns failure; null or fewer than three bytes return failure and leave the field alone.
     */
    public ResultInfo UpdateBluetoothMixingMode(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 3)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }

        int value = (data[2] << 16) | (data[1] << 8) | (data[0] << 0);
        switch (value)
        {
        case Mixing_Mode_Value_0:
            BluetoothMixingMode = Mixing_Mode_Index_0;
            break;
        case Mixing_Mode_Value_1:
            BluetoothMixingMode = Mixing_Mode_Index_1;
            break;
        case Mixing_Mode_Value_2:
            BluetoothMixingMode = Mixing_Mode_Index_2;
            break;
        case Mixing_Mode_Value_3:
            BluetoothMixingMode = Mixing_Mode_Index_3;
            break;
        default:
            BluetoothMixingMode = Mixing_Mode_Index_0;
            LogUtil.e(TAG, "UpdateBluetoothMixingMode: Error! value === " + value);
            return new ResultInfo(false, "UpdateBluetoothMixingMode: Error! value === " + value);
        }

        LogUtil.e(TAG, "UpdateBluetoothMixingMode: BluetoothMixingMode === " + BluetoothMixingMode);
        return new ResultInfo(true, "");
    }


    /**
     * Reads a 24-bit result code from the first three bytes, lowest first, and reports success
     * only for EnumErrorALG.OK; other codes put their enum name in the message. There is no null
     * or length check, so data needs at least three entries.
     */
    public ResultInfo UpdateConnectKey(int[] data)
    {
        EnumErrorALG value = EnumErrorALG.get((data[2] << 16) | (data[1] << 8) | (data[0] << 0));
        if (value == EnumErrorALG.OK)
        {
            return new ResultInfo(true, "");
        }
        else
        {
            return new ResultInfo(false, value.name());
        }
    }

    /**
     * Takes the memory index from the first reply byte, with no range check.
     */
    public ResultInfo UpdateCurrentMemory(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 1)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        MemoryIndex = data[0];
        return new ResultInfo(true, "");
    }

    /**
     * Reply layout: bytes 0 to 2 hold the signed volume, lowest first, byte 3 the memory index and
     * byte 4 the status flags. Volume is clamped to the current range before VolumeUi is derived.
     */
    public ResultInfo UpdateCurrentMemoryAndVolume(int[] data, int count)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 5)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        // Volume is a signed 24-bit value
        int value = (data[2] << 16) | (data[1] << 8) | (data[0] << 0);
        // Example: 0xF4, 0xFF, 0xFF gives 0xFFFFF4, which is at least 0x800000, so Volume is -12
        // and, with offset 18, VolumeUi is 6.
        Volume = value >= 0X800000 ? value - 0X1000000 : value;
        setLimitedVolume();
        VolumeUi = Volume + VolumeOffset;
        MemoryIndex = data[3];

        // The upper check includes count itself, so with count 2 the indexes 0, 1 and 2 are kept
        // and 3 is reset to 0.
        if (MemoryIndex < 0 || MemoryIndex > count){
            LogUtil.e(TAG, "UpdateCurrentMemoryAndVolume: MemoryIndex ==> " + MemoryIndex);
            MemoryIndex = 0;
        }

        // Status flags: bit0 soft off, bit1 volume changed, bit2 memory changed
        int status = data[4];

        // Example: status 0x06 gives SoftOffing false, VolumeChanged true and MemoryChanged true.
        SoftOffing = (status & 0X01) >> 0 == 0X01 ? true : false;
        VolumeChanged = (status & 0X02) >> 1 == 0X01 ? true : false;
        MemoryChanged = (status & 0X04) >> 2 == 0X01 ? true : false;

        return new ResultInfo(true, "");
    }

    /**
     * Clamps Volume to VolumeMin..VolumeMax; the max check runs last, so if the range were
     * inverted the result would be VolumeMax. VolumeUi is not touched here, so callers derive it
     * afterwards.
     */
    private void setLimitedVolume()
    {
        if (Volume < VolumeMin)
        {
            Volume = VolumeMin;
        }
        if (Volume > VolumeMax)
        {
            Volume = VolumeMax;
        }
    }

    /**
     * Decodes a signed 24-bit volume, lowest byte first, clamps it and refreshes VolumeUi; step,
     * range and offset are left as they are.
     */
    public ResultInfo UpdateCurrentVolume(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 3)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        int result = (data[2] << 16) | (data[1] << 8) | (data[0] << 0);
        Volume = result >= 0X800000 ? result - 0X1000000 : result;
        setLimitedVolume();
        VolumeUi = Volume + VolumeOffset;

        return new ResultInfo(true, "");
    }

    /**
     * An OK code is reported as success for DisableKey and EnableKey and sets DisableKey to match
     * the command. Any other code, or any other command, returns failure.
     */
    public ResultInfo UpdateDisableKey(EnumCmdDsp cmd, int[] data)
    {
        EnumErrorALG value = EnumErrorALG.get((data[2] << 16) | (data[1] << 8) | (data[0] << 0));
        if (value == EnumErrorALG.OK)
        {
            if (cmd == EnumCmdDsp.DisableKey || cmd == EnumCmdDsp.EnableKey)
            {
                DisableKey = cmd == EnumCmdDsp.DisableKey;
                return new ResultInfo(true, "");
            }
            else
            {
                return new ResultInfo(false, "Invalid command!");
            }
        }
        else
        {
            return new ResultInfo(false, "Invalid command！");
        }
    }

    /**
     * Reads the BT lock reply: 0x01 means locked, any other value unlocked. There is no null or
     * length check, so data needs at least one entry.
     */
    public ResultInfo UpdateDisableKeyByBT(int[] data)
    {
        LogUtil.w(TAG, "UpdateDisableKeyByBT: DataSection[0] ========== " + data[0]);
        DisableKey = data[0] == 0x01;
        return new ResultInfo(true, "");
    }

    /**
     * Needs at least six bytes and otherwise returns failure; the whole array is passed to
     * bytesToHex with a colon separator.
     */
    public ResultInfo UpdateGetBtAddress(int[] data)
    {
        if (data == null || data.length < 6)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        BtAddress = ConvertUtil.bytesToHex(data,":");
        System.out.println(TAG +" "+ "UpdateGetBtAddress() BtAddress = " + BtAddress);
        return new ResultInfo(true, "");
    }

    /**
     * Status byte 0 means the key check passed; any other value sets IsPass to false.
     */
    public ResultInfo UpdateKeys(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 1)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        IsPass = data[0] == 0x00;
        return new ResultInfo(true, "", "UpdateKeys");
    }

    /**
     * Only the third byte is used: ConvertUtil.byteToBinary splits it into an array, and positions
     * 1 and 2 of that array set the microphone mute and the mute. The first two bytes are only
     * length-checked.
     */
    public ResultInfo UpdateMute(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "UpdateMute:Parsing failed, data is empty!");
        }
        if (data.length < 3)
        {
            return new ResultInfo(false, "UpdateMute:Parsing failure, incorrect data (not enough length)!");
        }
        int[] binaryArray = ConvertUtil.byteToBinary(data[2]);
        System.out.println("UpdateMute() binaryArray = " + Arrays.toString(binaryArray));
        IsMuteMiC = binaryArray[1] == 1 ? true : false;
        IsMute = binaryArray[2] == 1 ? true : false;
        return new ResultInfo(true, "");
    }

    /**
     * Stores the reply array itself as the challenge for VerifyKeys; a null argument is stored as
     * well.
     */
    public ResultInfo UpdateRandom(int[] data)
    {
        RandomData = data;
        return new ResultInfo(true, "");
    }

    /**
     * This and UpdateSetBinauralPairing return success when the first byte is 0 and do no null or
     * length check.
     */
    public ResultInfo UpdateRestartBluetooth(int[] data)
    {
        return new ResultInfo(data[0] == 0X00, "");
    }

    public ResultInfo UpdateSetBinauralPairing(int[] data)
    {
        return new ResultInfo(data[0] == 0X00, "");
    }

    /**
     * Builds a 24-bit value from bytes 9, 10 and 11, lowest first, so a reply needs at least 12
     * bytes.
     */
    public ResultInfo UpdateSystemSetting(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 12)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        int setting = (data[10] << 8) | (data[9] << 0) | (data[11] << 16);
        LogUtil.e(TAG, "UpdateSystemSetting: Binary === " + Integer.toBinaryString(setting));
        // Bits 9 and 10 tell whether the two memories are enabled
        MemoryEnabled[0] = ((setting & 0X0200) >> 9) == 1 ? true : false;
        MemoryEnabled[1] = ((setting & 0X0400) >> 10) == 1 ? true : false;
        LogUtil.e(TAG, "UpdateSystemSetting: MemoryEnabled ===" + Arrays.toString(MemoryEnabled));
        return new ResultInfo(true, "");
    }

    /**
     * Sets IsPress from the first byte, 0x01 meaning pressed, which SetTouchConnection later sends
     * back.
     */
    public ResultInfo UpdateTouchConnection(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 1)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        IsPress = data[0] == 0X01;
        return new ResultInfo(true, "", "UpdateTouchConnection");


    }

    /**
     * Byte 0 set to 0x01 asks for verification by key, byte 1 set to 0x01 asks for it by press;
     * other values clear the flags.
     */
    public ResultInfo UpdateVerify(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 2)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        needVerifyByKey = data[0] == 0X01;
        needVerifyByPress = data[1] == 0X01;
        return new ResultInfo(true, "", "UpdateVerify");

    }

    /**
     * Reply layout: bytes 0 to 2 hold the signed volume, byte 3 the step, byte 4 the signed
     * minimum and byte 5 the signed maximum. The offset is set to minus the minimum, so
     * VolumeUiMin always comes out 0 and the UI range runs from 0 to max minus min.
     */
    public ResultInfo UpdateVolumeControl(int[] data)
    {
        if (data == null)
        {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        if (data.length < 6)
        {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        int value = (data[2] << 16) | (data[1] << 8) | (data[0] << 0);
        Volume = value >= 0X800000 ? value - 0X1000000 : value;

        LogUtil.e(TAG, "UpdateVolumeControl: Volume =============== " + Volume);
        VolumeStep = data[3];
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeStep =============== " + VolumeStep);
        // Min and max are signed bytes
        VolumeMin = data[4] >= 0X80 ? data[4] - 0X100 : data[4];
        VolumeOffset = -VolumeMin;
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeMin = " + VolumeMin + ", VolumeOffset = " + VolumeOffset);
        VolumeMax = data[5] >= 0X80 ? data[5] - 0X100 : data[5];
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeMax =============== " + VolumeMax);

        // Clamping runs after the new bounds are set and before the UI values are derived, so
        // VolumeUi stays within VolumeUiMin..VolumeUiMax whenever the minimum is not above the
        // maximum.
        setLimitedVolume();

        VolumeUiMax = VolumeMax + VolumeOffset;
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeUiMax =============== " + VolumeUiMax);
        VolumeUiMin = VolumeMin + VolumeOffset;
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeUiMin =============== " + VolumeUiMin);
        VolumeUi = Volume + VolumeOffset;
        LogUtil.e(TAG, "UpdateVolumeControl: VolumeUi =============== " + VolumeUi);
        return new ResultInfo();

    }

    /**
     * Answers the challenge: KeyUtil.userSafeKeySum derives the data section from RandomData, so
     * GetRandom and UpdateRandom have to come first; UpdateKeys reads the reply.
     */
    public ResultInfo VerifyKeys()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.BT;
        dataTransfer.netAddress = EnumNetAddress.Local;
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();
        dataTransferForBLE.setCmdBle(EnumCmdBle.CMD_BLE_KEY);
        dataTransfer.dataTransferForBLE = dataTransferForBLE;
        int[] DataSection = KeyUtil.userSafeKeySum(RandomData);
        dataTransfer.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dataTransfer.Encoding();
        info.event = EnumCmdBle.CMD_BLE_KEY.name();
        return info;
    }

    /**
     * Last error handed in through setLastError; getLastError gives it out once.
     */
    private DataTransferForError LastError;

    /**
     * Returns a clone of the stored error and clears the field, so a second call returns null
     * until setLastError is called again.
     */
    public DataTransferForError getLastError()
    {
        DataTransferForError dataTransferForError = LastError == null ? null : LastError.Clone();
        LastError = null;
        return dataTransferForError;
    }

    public void setLastError(DataTransferForError lastError)
    {
        LastError = lastError;
    }

    @NonNull
    @Override
    public String toString()
    {
        return " \n WirelessControl: \n"
                + "   MemoryIndex:" + MemoryIndex + "; \n"
                + "   SceneOldIndex:" + SceneOldIndex + "; \n"
                + "   SceneIndex:" + SceneIndex + "; \n"
                + "   VolumeMin:" + VolumeMin + "; \n"
                + "   VolumeMax:" + VolumeMax + "; \n"
                + "   Volume:" + Volume + "; \n"
                + "   VolumeStep:" + VolumeStep + "; \n"
                + "   VolumeOffset:" + VolumeOffset + "; \n"
                + "   VolumeUiMin:" + VolumeUiMin + "; \n"
                + "   VolumeUiMax:" + VolumeUiMax + "; \n"
                + "   VolumeUi:" + VolumeUi + "; \n"
                + "   MiddleVersion:" + MiddleVersion + "; \n"
                + "   BleVersion:" + BleVersion + "; \n"
                + "   BatteryLevel:" + BatteryLevel + "; "
                ;
    }
    /**
     * Runs UpdateGetBtAddress on six sample bytes, which prints the resulting colon-separated
     * address.
     */
    public static void main(String[] args) {
        int[] dataSection=new int[]{0x54,0x2c,0x3a,0x78,0xc4,0x50};
        WirelessControl wirelessControl = new WirelessControl();
        wirelessControl.UpdateGetBtAddress(dataSection);


    }

}
