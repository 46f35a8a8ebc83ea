/*
 * Holds the state of a wireless control session with a device and builds the command frames that
 * query or change that state. Outgoing methods fill a DataTransfer for one of two channels and
 * return the encoded ResultInfo, labelled with the command's enum name. On the DSP channel they
 * reuse the per-command entry from the CommandDetails singleton table and overwrite its
 * DataSection; on the BT channel they build a new DataTransferForBLE. Incoming Update methods take
 * a reply payload as an int array of byte values, read multi-byte numbers low byte first, and
 * write the parsed values into public fields. Volume is kept twice: as the device's signed 24-bit
 * value and as a non-negative UI value shifted by VolumeOffset. Key verification follows the order
 * GetRandom, UpdateRandom, VerifyKeys, UpdateKeys, because the key that is sent is derived from
 * the stored random data.
 */
package com.cyralix.gsdk3.device.modules.application;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdBle;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumErrorALG;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForBLE;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.DataTransferForError;
import com.cyralix.gsdk3.data.info.ResultInfo;

import java.util.Arrays;
import java.util.Dictionary;

/**
 * Public mutable fields are written directly by the Update and Set methods and read by callers; no
 * method here synchronizes access to them.
 */
public class WirelessControl {
    private static final String TAG = "WirelessControl";
    /// <summary>
    /// 耳机的随机数
    /// </summary>
    public int[] RandomData = new int[0];
    /// <summary>
    /// 是否需要通过按键验证 True为需要，False为不需要
    /// </summary>
    public boolean needVerifyByKey = false;
    /// <summary>
    /// 是否需要通过振动验证 True为需要，False为不需要
    /// </summary>
    public boolean needVerifyByPress = false;
    /**
     * Set by UpdateKeys: it becomes true only when the device answered the key check with 0x00,
     * and false for any other byte.
     */
    public Boolean IsPass = false;
    /// <summary>
    /// 是否可以通过振动唤醒
    /// </summary>
    public Boolean IsPress = false;
    public Boolean IsPressStart = false;
    /// <summary>
    /// 是否禁止按键
    /// </summary>
    public Boolean DisableKey = false;

    /**
     * No method here writes this field; toString only reports it.
     */
    public int BatteryLevel = 0;
    /// <summary>
    /// 记忆切换 - 启用状态
    /// </summary>
    public boolean[] MemoryEnabled = new boolean[2];
    /// <summary>
    /// 记忆切换 - 当前索引
    /// </summary>
    public int MemoryIndex = 0;
    /// <summary>
    /// 场景 - 当前状态
    /// </summary>
    public int SceneIndex = 0x01;
    /// <summary>
    /// 场景 - 旧状态
    /// </summary>
    public int SceneOldIndex = 0x01;
    public boolean SceneChanged;
    /// <summary>
    /// 是否静音
    /// </summary>
    public boolean IsMute;
    /// <summary>
    /// 音量步长
    /// </summary>
    public int VolumeStep = 2;
    /// <summary>
    /// 最小音量，以负数表示
    /// </summary>
    private int VolumeMin = -12;
    /// <summary>
    /// 默认音量
    /// </summary>
    private int VolumeDefault = 0;
    /// <summary>
    /// 最大音量
    /// </summary>
    private int VolumeMax = 0;
    /// <summary>
    /// 当前音量（有效值）
    /// </summary>
    public int Volume = 0;
    /// <summary>
    /// 显示在UI上的音量值（有效值+音量偏移量）
    /// </summary>
    public int VolumeUi = 0;
    /// <summary>
    /// UI上最大值，等于 VolumeMax + VolumeOffset
    /// </summary>
    public int VolumeUiMax = 6;
    /// <summary>
    /// UI上最小值，等于 VolumeMin + VolumeOffset
    /// </summary>
    public int VolumeUiMin = 0;
    /// <summary>
    /// 音量偏移量 用于将有效的音量值（负数）映射为UI上显示的（非负）音量值。VolumeOffset = -VolumeMin;
    /// </summary>
    public int VolumeOffset = 12;
    /**
     * These three flags mirror bits 0, 1 and 2 of the flag byte that UpdateCurrentMemoryAndVolume
     * parses, and are refreshed on every such reply.
     */
    public boolean SoftOffing;
    public boolean VolumeChanged;
    public boolean MemoryChanged;
    /// <summary>
    /// 是否MIC静音
    /// </summary>
    public boolean IsMuteMiC;
    /// <summary>
    /// 混合滤波百分比索引
    /// </summary>
    public int MixPercentIndex = 5;

    /**
     * Holds the full version string from the last UpdateBLEVerison call, while BleVersion keeps
     * only the part after the string's last hyphen.
     */
    private String MiddleVersion = "ALD-V1.0.0";
    public String BleVersion = "V1.0.0";
    /**
     * Holds at most one pending error; setLastError replaces any error not yet read, and
     * getLastError hands out a clone and clears the field, so each error is read once.
     */
    private DataTransferForError LastError;

    /**
     * Clamps Volume to VolumeMin..VolumeMax in place; with the defaults -12 and 0, a value of -20
     * becomes -12 and a value of 3 becomes 0. If the limits ever crossed, the second check would
     * win and Volume would end at VolumeMax.
     */
    private void setLimitedVolume() {
        //是否处于音量范围限制内
        if (Volume < VolumeMin) {
            //超过最小值 调整到最小值
            Volume = VolumeMin;
        }
        if (Volume > VolumeMax) {
            //超过最大值 调整到最大值
            Volume = VolumeMax;
        }
    }

    /// 更新当前句柄的当前记忆梯度和音量
    public ResultInfo UpdateCurrentMemoryAndVolume(int[] data, int memoryMaxIndex) {
        // The reply needs five bytes: three for the volume, one for the memory index and one for
        // the flag byte.
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 5) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Bytes arrive low byte first, so {0xF4, 0xFF, 0xFF} assembles to 0xFFFFF4.
            int value = data[2] << 16 | data[1] << 8 | data[0]; //音量
            // Values at or above 0x800000 have the 24-bit sign bit set, and subtracting 0x1000000
            // recovers the negative number: 0xFFFFF4 (16777204) becomes -12.
            Volume = (value < 0x800000) ? value : (value - 0x1000000); //耳机发来的有符号数（有负数），需要转为3字节（24位）的有符号数
            // Clamping happens before VolumeUi is derived, so a received -20 is stored as -12 and,
            // with offset 12, VolumeUi becomes 0.
            setLimitedVolume();
            VolumeUi = Volume + VolumeOffset;
            MemoryIndex = data[3]; //记忆切换
            // An index outside 0..memoryMaxIndex falls back to 0 after being logged; with
            // memoryMaxIndex 3, a received 7 is stored as 0.
            if (MemoryIndex < 0 || MemoryIndex > memoryMaxIndex) {
                LogUtil.d(TAG, "UpdateCurrentMemoryAndVolume: MemoryIndex ==> " + MemoryIndex);
                MemoryIndex = 0;
            }
            // Each flag is one bit of this byte; flag 0x05 gives SoftOffing true, VolumeChanged
            // false and MemoryChanged true.
            int flag = data[4];
            SoftOffing = ((flag & 0x01) >> 0) == 1;
            VolumeChanged = ((flag & 0x02) >> 1) == 1;
            MemoryChanged = ((flag & 0x04) >> 2) == 1;
        }
        return new ResultInfo(true, "");
    }

    /// 更新当前句柄的当前记忆梯度
    public ResultInfo UpdateCurrentMemory(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 1) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // The first byte is taken as is, without the range check done in
            // UpdateCurrentMemoryAndVolume.
            MemoryIndex = data[0];
        }
        return new ResultInfo(true, "");
    }

    /// 更新当前句柄的当前音量
    public ResultInfo UpdateCurrentVolume(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 3) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Same low-first, sign-extended 24-bit decoding as the combined memory and volume
            // reply, followed by the same clamp and UI mapping.
            int value = data[2] << 16 | data[1] << 8 | data[0];//音量
            Volume = (value < 0x800000) ? value : (value - 0x1000000); //耳机发来的有符号数（有负数），需要转为3字节（24位）的有符号数
            setLimitedVolume();
            VolumeUi = Volume + VolumeOffset;
        }
        return new ResultInfo(true, "");
    }

    /// 获取当前使用的记忆胶囊和音量
    public ResultInfo GetCurrentMemoryAndVolume() {
        // Builds a DSP read request with no payload; the encoded bytes are logged only when
        // encoding succeeds.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.GetCurrentMemoryAndVolume;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // The table entry is a shared object that persists between calls, so its DataSection is
        // cleared here; otherwise a payload left by an earlier use of the same entry would be
        // encoded again.
        dt.dataTransferForDSP.DataSection = null;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": GetCurrentMemoryAndVolume() " + ConvertUtil.bytesToHex(info.data, " "));
        }
        // The event name is set whether or not encoding succeeded, so a failed result still names
        // its command.
        info.event = cmdDsp.name();
        return info;
    }

    /// 查询是否需要验证
    public ResultInfo IsNeedVerify() {
        DataTransfer dt = new DataTransfer();//通信协议
        // The verification query goes over the BT channel, with a new DataTransferForBLE that
        // carries only the command and no payload.
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_VERIFY;
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;

        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 获取系统设定
    public ResultInfo GetSystemSetting() {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.GetSystemSetting;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // A read request, so any earlier payload on the shared entry is cleared before encoding.
        dt.dataTransferForDSP.DataSection = null;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": GetSystemSetting() " + ConvertUtil.bytesToHex(info.data, " "));
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 更新系统设定
    public ResultInfo UpdateSystemSetting(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 3) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Assembles the three bytes low byte first; only bits 17 and 18 are used, and those
            // are bits 1 and 2 of data[2].
            int value = data[2] << 16 | data[1] << 8 | data[0];
            LogUtil.e(TAG, "UpdateSystemSetting: Binary === " + Integer.toBinaryString(value));
            // For example, data[2] = 0x06 sets bits 17 and 18, which enables both memory slots;
            // data[2] = 0x02 enables only slot 0.
            MemoryEnabled[0] = ((value & 0x020000) >> 17) == 1;
            MemoryEnabled[1] = ((value & 0x040000) >> 18) == 1;
            LogUtil.e(TAG, "UpdateSystemSetting: MemoryEnabled ===" + Arrays.toString(MemoryEnabled));
        }
        return new ResultInfo(true, "");
    }

    /// 设置句柄的指定记忆梯度
    public ResultInfo SwitchMemory(int index) {
        // MemoryIndex is updated before the frame is encoded, so it changes even when encoding
        // fails or the device never applies the switch.
        MemoryIndex = index;
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.SwitchMemory;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // The payload is the single index byte, with no range check against MemoryEnabled.
        dt.dataTransferForDSP.DataSection = new int[]{index};
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            LogUtil.d(TAG, "SwitchMemory: " + dt.toString());
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 切换记忆空间
    public ResultInfo SwitchMemorySpace(int index) {
        // Writes the same MemoryIndex field as SwitchMemory, so both commands move the locally
        // tracked index, and the DSP command differs.
        MemoryIndex = index;
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.SwitchMemorySpace;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        dt.dataTransferForDSP.DataSection = new int[]{index};
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": SwitchMemorySpace() " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 获取混合滤波百分比
    public ResultInfo GetMixPercent() {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.Get_Mix_Percent;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // A read request: the shared entry's payload is cleared before encoding.
        dt.dataTransferForDSP.DataSection = null;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": GetMixPercent() " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 更新混合滤波百分比
    public ResultInfo UpdateMixPercent(int[] data) {
        // Only null is rejected, so a caller must pass at least one element; indexing an empty
        // array here would throw.
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else {
            MixPercentIndex = data[0];
            LogUtil.e(TAG, "UpdateMixPercent: MixPercentIndex : " + MixPercentIndex);
        }
        return new ResultInfo(true, "");
    }

    /// 设置混合滤波百分比
    public ResultInfo SetMixPercent(int percent) {
        // The field is overwritten first, and the payload is then built from it, so the local
        // state changes even if encoding fails.
        MixPercentIndex = percent;
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.Set_Mix_Percent;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        int[] data = new int[]{MixPercentIndex};
        LogUtil.d(TAG, "SetMixPercent: MixPercentIndex : " + MixPercentIndex);
        dt.dataTransferForDSP.DataSection = data;
        LogUtil.e(TAG, "SetMixPercent: =============== " + MixPercentIndex);
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": SetMixPercent() " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 获取音量控制
    public ResultInfo GetVolumeControl() {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.GetVolumeControl;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        dt.dataTransferForDSP.DataSection = null;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": GetVolumeControl() " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 更新音量控制数据
    public ResultInfo UpdateVolumeControl(int[] data) {
        // The reply needs six bytes: three for the volume, one for the step, and one each for the
        // minimum and maximum magnitudes.
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 6) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            int value = data[2] << 16 | data[1] << 8 | data[0];
            // Volume is stored without clamping, and the limits it would be clamped against are
            // replaced just below.
            Volume = (value < 0x800000) ? value : (value - 0x1000000);
            LogUtil.d(TAG, "UpdateVolumeControl: Volume =============== " + Volume);
            // The step is taken as the raw byte value.
            VolumeStep = data[3];
            LogUtil.d(TAG, "UpdateVolumeControl: VolumeStep =============== " + VolumeStep);
            // The minimum arrives as a magnitude and is negated; data[4] = 12 gives VolumeMin -12,
            // and the offset becomes 12, so VolumeUiMin works out to 0.
            VolumeMin = -data[4];
            VolumeOffset = -VolumeMin;
            LogUtil.d(TAG, "UpdateVolumeControl: VolumeMin = " + VolumeMin + ", VolumeOffset = " + VolumeOffset);
            // The maximum is negated too; data[5] = 0 gives VolumeMax 0 and VolumeUiMax 12, while
            // data[5] = 3 would give VolumeMax -3 and VolumeUiMax 9.
            VolumeMax = -data[5];
            LogUtil.d(TAG, "UpdateVolumeControl: VolumeMax =============== " + VolumeMax);
            VolumeUiMax = VolumeMax + VolumeOffset;
            LogUtil.d(TAG, "UpdateVolumeControl: VolumeUiMax =============== " + VolumeUiMax);
            VolumeUiMin = VolumeMin + VolumeOffset;
            LogUtil.d(TAG, "UpdateVolumeControl: VolumeUiMin =============== " + VolumeUiMin);
            // With the new offset, a received Volume of -4 shows as VolumeUi 8.
            VolumeUi = Volume + VolumeOffset;
            LogUtil.e(TAG, "UpdateVolumeControl: VolumeUi =============== " + VolumeUi);
        }
        return new ResultInfo();
    }

    /// 设定音量控制
    /// <param name="volumeUi">UI上的音量值</param>
    public ResultInfo SetVolumeControl(int volumeUi) {
        LogUtil.e(TAG, "SetVolumeControl: VolumeUi =============== " + volumeUi);
        //转为设置的音量控制范围
        VolumeUi = volumeUi;
        Volume = volumeUi - VolumeOffset;
        LogUtil.e(TAG, "SetVolumeControl: Volume =============== " + Volume);
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.SetVolumeControl;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        int[] data = new int[3];
        int value = Volume;//设定的音量
        // Negative values are stored in 24-bit two's complement form, so -6 becomes 0xFFFFFA.
        value = (value < 0) ? (value + 0x1000000) : value;//耳机收的有符号数（有负数），需要转为3字节（24位）的有符号数
        // The payload goes low byte first, so 0xFFFFFA is sent as {0xFA, 0xFF, 0xFF}, the same
        // order the volume parsers read.
        data[0] = (value & 0x0000ff);//低位
        data[1] = (value & 0x00ff00) >> 8;//中位
        data[2] = (value & 0xff0000) >> 16;//高位
        dt.dataTransferForDSP.DataSection = data;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            LogUtil.d(TAG, "SetVolumeControl: data =============== " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 验证句柄
    public ResultInfo Connect(int connectKey) {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.Connect;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // The connect key is sent high byte first, the reverse of the volume payload: 0x123456
        // gives {0x12, 0x34, 0x56}, and the masks drop any bits above 24.
        dt.dataTransferForDSP.DataSection = new int[]{
                (connectKey & 0xff0000) >> 16,//高位
                (connectKey & 0x00ff00) >> 8,//中位
                (connectKey & 0x0000ff)//低位
        };
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            System.out.println(TAG + ": Connect() " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 检查句柄返回结果
    public ResultInfo UpdateConnectKey(int[] data) {
        // Expects at least three bytes; the 24-bit status code is read low byte first and looked
        // up in EnumErrorALG. Any code other than OK is returned as a failure whose message is the
        // enum name.
        EnumErrorALG error = EnumErrorALG.get(data[2] << 16 | data[1] << 8 | data[0]);
        if (error == EnumErrorALG.OK) {
            return new ResultInfo(true, "");
        } else {
            return new ResultInfo(false, error.name());
        }
    }

    /// 设置是否静音,0x01 是/0x00 否
    /// <param name="enabled">True/False</param>
    public ResultInfo SetMute(boolean enabled) {
        // IsMute is written before the frame is encoded, so the local state shows the requested
        // value before the device confirms it.
        IsMute = enabled;//先设置
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.SetMute;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        //0x01:静音（十六进制）
        //0x00:取消静音（十六进制）
        dt.dataTransferForDSP.DataSection = new int[]{(enabled ? 0x01 : 0x00)};
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            LogUtil.d(TAG, "SetMute: " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    //设置MIC静音或解除静音
    public ResultInfo SetMuteMic(boolean enabled) {
        DataTransfer dt = new DataTransfer();
        dt.protocol = EnumProtocol.DSP;
        dt.netAddress = EnumNetAddress.Local;
        // The mute state is carried by the choice between two commands, not by a payload byte, and
        // IsMuteMiC is not changed here.
        EnumCmdDsp cmdDsp = enabled ? EnumCmdDsp.SetMuteMic : EnumCmdDsp.SetUnMuteMic;
        dt.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmdDsp.getValue());
        ResultInfo info = dt.Encoding();
        if (info.isSuccess) {
            LogUtil.d(TAG, "SetMuteMic: " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 获取静音状态
    public ResultInfo GetMute() {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.GetMute;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        // A read request with its payload cleared; unlike the other getters, this one does not
        // check whether encoding succeeded.
        dt.dataTransferForDSP.DataSection = null;
        System.out.println("getMute()");
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdDsp.name();
        return info;
    }

    /// 检查静音状态返回值
    public ResultInfo UpdateMute(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "UpdateMute:Parsing failed, data is empty!");
        } else if (data.length < 1) {
            return new ResultInfo(false, "UpdateMute:Parsing failure, incorrect data (not enough length)!");
        } else {//0x01:静音
            // Only 0x01 counts as muted; any other first byte clears IsMute.
            IsMute = data[0] == 0x01;
        }
        return new ResultInfo(true, "");
    }

    /// 更新静音状态返回值
    public ResultInfo UpdateMute(EnumCmdDsp cmdDsp, int[] data) {
        // Uses the same three-byte, low-first status decoding as UpdateConnectKey; only the error
        // code decides the result, and IsMute is left unchanged.
        EnumErrorALG error = EnumErrorALG.get(data[2] << 16 | data[1] << 8 | data[0]);
        if (error == EnumErrorALG.OK) {
            return new ResultInfo(true, "");
        } else {
            return new ResultInfo(false, error.name());
        }
    }

    /// 静音麦克风返回值
    public ResultInfo UpdateMICMute(EnumCmdDsp cmdDsp, int[] data) {
        // Same status decoding as UpdateMute with a command argument; IsMuteMiC is not touched.
        EnumErrorALG error = EnumErrorALG.get(data[2] << 16 | data[1] << 8 | data[0]);
        if (error == EnumErrorALG.OK) {
            return new ResultInfo(true, "");
        } else {
            return new ResultInfo(false, error.name());
        }
    }

    /// 设置禁用按键
    /// <param name="enabled">True/False</param>
    public ResultInfo DisableKey(boolean enabled) {
        // This is the DSP path for key locking; the DisableKey field is changed only when a reply
        // reaches UpdateDisableKeyByBT.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.DSP;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        Dictionary<Integer, DataTransferForDSP> dictionary = CommandDetails.GetInstance().CommandTables;//用于DSP表
        EnumCmdDsp cmdDsp = EnumCmdDsp.DisableKey;//命令
        dt.dataTransferForDSP = dictionary.get(cmdDsp.getValue());//通信数据分区
        dt.dataTransferForDSP.DataSection = new int[]{enabled ? 1 : 0};
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        if (info.isSuccess) {
            LogUtil.d(TAG, "DisableKey: " + dt);
        }
        info.event = cmdDsp.name();
        return info;
    }

    /// 通过蓝牙设置禁用按键
    /// <param name="enabled">True/False</param>
    public ResultInfo DisableKeyByBT(boolean enabled) {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_LOCK;//LOCK
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;
        // The BT lock command carries one byte: 1 to disable the keys, 0 to enable them.
        dataTransferForBLE.DataSection = new int[]{enabled ? 1 : 0};
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 更新禁用按键
    public ResultInfo UpdateDisableKeyByBT(int[] DataSection) {
        // Requires at least one element; only a first byte of exactly 1 marks the keys as
        // disabled.
        LogUtil.w(TAG, "UpdateDisableKeyByBT: DataSection[0] ========== " + DataSection[0]);
        DisableKey = DataSection[0] == 1;
        return new ResultInfo(true, "");
    }

    /// 更新禁用按键
    public ResultInfo UpdateDisableKey(EnumCmdDsp cmdDsp, int[] data) {
        // Same three-byte status decoding as the other DSP acknowledgement parsers; the DisableKey
        // field is not updated here.
        EnumErrorALG error = EnumErrorALG.get(data[2] << 16 | data[1] << 8 | data[0]);
        if (error == EnumErrorALG.OK) {
            return new ResultInfo(true, "");
        } else {
            return new ResultInfo(false, error.name());
        }
    }

    /// 获取随机数
    public ResultInfo GetRandom() {
        // First step of key verification: asks for random data over BT with no payload.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_RANDOM;//RANDOM
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 更新随机数
    public ResultInfo UpdateRandom(int[] data) {
        // Stores the array reference as given, with no length or null check; VerifyKeys later
        // reads this field.
        RandomData = data;
        return new ResultInfo(true, "");
    }

    /// 检查验证返回
    public ResultInfo UpdateVerify(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 2) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Byte 0 decides key verification and byte 1 decides press verification, and only 0x01
            // counts as required.
            needVerifyByKey = data[0] == 0x01;
            needVerifyByPress = data[1] == 0x01;
        }
        return new ResultInfo(true, "", "UpdateVerify");
    }

    /**
     * 发送由随机数计算出的验证数据
     */
    public ResultInfo VerifyKeys() {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_KEY;//KEY
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;
        // The key is computed from the stored RandomData, so UpdateRandom must run first; before
        // that, the initial empty array is used.
        int[] DataSection = KeyUtil.userSafeKeySum(RandomData);//由随机数计算验证数据
        dt.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 检查验证返回
    public ResultInfo UpdateKeys(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 1) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Any first byte other than 0x00 leaves IsPass false.
            IsPass = data[0] == 0x00;//0x00:匹配通过
        }
        return new ResultInfo(true, "", "UpdateKeys");
    }

    /// 设置使用触感唤醒
    public ResultInfo SetTouchConnection(int value) {
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_TOUCH_CONNECTION;//TOUCH_CONNECTION
        dataTransferForBLE.setCmdBle(cmdBle);
        // The second byte reflects the current IsPress, which UpdateTouchConnection refreshes from
        // the device's reply.
        int[] DataSection = new int[]{value, IsPress ? 1 : 0};
        dt.dataTransferForBLE = dataTransferForBLE;
        dt.dataTransferForBLE.DataSection = DataSection;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 检查使用触感唤醒
    public ResultInfo UpdateTouchConnection(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 1) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            // Only a first byte of 1 enables wake by touch.
            IsPress = data[0] == 1;
        }
        return new ResultInfo(true, "", "UpdateTouchConnection");
    }

    /// 断开当前连接
    public ResultInfo DisconnectBluetooth() {
        // A BT command with no payload; no local state is changed.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_Disconnect;//Disconnect
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;

        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 重新启动当前连接用的蓝牙
    public ResultInfo RestartBluetooth() {
        // A BT command with no payload, and no local state is reset here.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_Restart;//Restart
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /// 获取当前BLEVersion(蓝牙版本)
    public ResultInfo GetBLEVersion() {
        // A BT request with no payload; the reply text is handled by UpdateBLEVerison.
        DataTransfer dt = new DataTransfer();//通信协议
        dt.protocol = EnumProtocol.BT;//协议物理通道
        dt.netAddress = EnumNetAddress.Local;//通讯目标地址
        DataTransferForBLE dataTransferForBLE = new DataTransferForBLE();//BLE
        EnumCmdBle cmdBle = EnumCmdBle.CMD_BLE_VERSION;//Version
        dataTransferForBLE.setCmdBle(cmdBle);
        dt.dataTransferForBLE = dataTransferForBLE;
        ResultInfo info = dt.Encoding();//组成BT/DSP数据形式
        info.event = cmdBle.name();
        return info;
    }

    /**
     * 检查当前BLEVersion返回，版本号取最后一个"-"之后的部分
     */
    public ResultInfo UpdateBLEVerison(int[] data) {
        // The reply bytes are turned into a character string, and the full string is kept in
        // MiddleVersion.
        MiddleVersion = ConvertUtil.bytesToCharString(data);
        // The part after the last hyphen is kept, so "ALD-V1.2.3" gives "V1.2.3"; with no hyphen,
        // lastIndexOf returns -1 and the whole string is kept.
        BleVersion = MiddleVersion.substring(MiddleVersion.lastIndexOf("-") + 1);
        LogUtil.d(TAG, "UpdateBLEVerison: " + MiddleVersion + ", " + BleVersion);
        return new ResultInfo(true, "");
    }

    /// 恢复默认音量 - 音量为VolumeDefault
    public void ResetDefaultVolume() {
        // Changes only the local fields through SetVolumeValue; no command is sent to the device.
        SetVolumeValue(VolumeDefault);
    }

    /// 设置默认音量
    /// <param name="defaultVolume">默认音量</param>
    public void SetDefaultVolume(int defaultVolume) {
        VolumeDefault = defaultVolume;
    }

    /// 设置实际音量 - 音量设置为volumeValue，UI音量为volumeValue加音量偏移量
    /// <param name="volumeValue">音量值</param>
    public void SetVolumeValue(int volumeValue) {
        // Neither clamped nor sent: Volume -4 with offset 12 gives VolumeUi 8, and the device is
        // unaware of the change until SetVolumeControl is called.
        Volume = volumeValue;
        VolumeUi = volumeValue + VolumeOffset;
    }

    @Override
    @NonNull
    public String toString() {
        // A multi-line snapshot of memory, scene, volume, version and battery fields for logging;
        // it omits the mute, verification and memory-enable state.
        return new StringBuffer()
                .append(" \n WirelessControl: ")
                .append("\n   MemoryIndex:" + MemoryIndex + "; ")
                .append("\n   SceneOldIndex:" + SceneOldIndex + "; ")
                .append("\n   SceneIndex:" + SceneIndex + "; ")
                .append("\n   VolumeMin:" + VolumeMin + "; ")
                .append("\n   VolumeMax:" + VolumeMax + "; ")
                .append("\n   Volume:" + Volume + "; ")
                .append("\n   VolumeStep:" + VolumeStep + "; ")
                .append("\n   VolumeOffset:" + VolumeOffset + "; ")
                .append("\n   VolumeUiMin:" + VolumeUiMin + "; ")
                .append("\n   VolumeUiMax:" + VolumeUiMax + "; ")
                .append("\n   VolumeUi:" + VolumeUi + "; ")
                .append("\n   MiddleVersion:" + MiddleVersion + "; ")
                .append("\n   BleVersion:" + BleVersion + "; ")
                .append("\n   BatteryLevel:" + BatteryLevel + "; ")
                .toString();
    }

    public DataTransferForError getLastError() {
        // LastError must have been set since the last read, because the clone is taken before the
        // field is cleared.
        DataTransferForError data = LastError.Clone();
        LastError = null;
        return data;
    }

    public void setLastError(DataTransferForError error) {
        LastError = error;
    }
}
