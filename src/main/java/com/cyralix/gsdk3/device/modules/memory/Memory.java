/*
 * Holds one memory's parameter set and turns it into device command frames and back. The set
 * covers seven per-channel lists (LTH, MTH, HTH, LLG, MLG, HLG, AGCO), the EQ and ANR lists,
 * tinnitus info, an ADM code and a module-switch bit array. GetData builds a read request with no
 * payload. SetData packs the current values into a data section and encodes it. UpdateData writes
 * a received data section back into the fields, and ChangeData applies relative offsets. The
 * constructor's counts size the lists; some methods loop by those counts and others by list size,
 * so the two must stay equal when InitParams swaps a list in.
 */
package com.cyralix.gsdk3.device.modules.memory;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumMemoryData;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 逻辑对象类: 记忆
 */
public class Memory {

    private static final String TAG = "Memory";

    /**
     * Slot numbers in moduleSwitch; only 0 to 15 are named, while the array has 24 slots.
     */
    public static final int Index_AGCI_Enabled = 0, Index_EXP_Enabled = 1, Index_AGCO_Enabled = 2, Index_ANR_Enabled = 3, Index_MPO_Enabled = 4, Index_FBS_Enabled = 5, Index_INS_Enabled = 6,
            Index_WNC_Enabled = 7, Index_ADM_Enabled = 8, Index_EQ_Enabled = 9, Index_Tinnitus_Enabled = 10, Index_FBC_Fix_Enabled = 11,
            Index_FBC_Adapt_Enabled = 12, Index_FreLower_Enabled = 13, Index_EC_Enabled = 14, Index_I2S_Enabled = 15;

    /**
     * These two codes are public and not final; SetADM, GetADM and toString all compare against
     * their current values.
     */
    public static int ADM_180 = 7;
    public static int ADM_360 = 0;

    /** ADM **/
    private int ADM = 0;

    public boolean enabled;

    public int index;
    /**
     * Set only by the four-argument constructor and Clone. GetANR, SetANR, Clone, reset,
     * updateGainOld and ChangeDataGain1 loop by these counts rather than by list size.
     */
    public int GainCount, EQCount, ANRCount;

    public List<Params> LTH = new ArrayList<>(), MTH = new ArrayList<>(), HTH = new ArrayList<>(), LLG = new ArrayList<>(), MLG = new ArrayList<>(),
            HLG = new ArrayList<>(), AGCO = new ArrayList<>();

    public List<Params> EQ = new ArrayList<>(), ANR = new ArrayList<>();
    /**
     * Field initializers run before any constructor body, while GainCount is still 0, so these
     * arrays start empty; the four-argument constructor and Clone replace them with
     * GainCount-length arrays.
     */
    public double[] LLG_OLD = new double[GainCount], MLG_OLD = new double[GainCount], HLG_OLD = new double[GainCount];
    public TinnitusParamInfo TinnitusInfo = new TinnitusParamInfo();

    /**
     * 模块开关，各位下标见 Index_*_Enabled
     **/
    private final int moduleSwitchLength = 24;
    /**
     * One int per switch; a slot counts as on only when it holds exactly 1.
     */
    public int[] moduleSwitch = new int[moduleSwitchLength];

    /**
     * Leaves every list empty and every count at zero; Clone starts from this and fills the lists
     * itself.
     */
    public Memory() {

    }

    public Memory(int GainCount, int EQCount, int ANRCount, int index) {

        this();

        this.GainCount = GainCount;
        this.EQCount = EQCount;
        this.ANRCount = ANRCount;

        this.index = index;

        // Reallocated here because the initializer above ran with GainCount 0.
        LLG_OLD = new double[GainCount];

        MLG_OLD = new double[GainCount];

        HLG_OLD = new double[GainCount];

        // Adds one Params per channel to each of the seven lists, passing the channel number i
        // first, so list position and channel number match.
        for (int i = 0; i < GainCount; i++) {

            // 输入系统门限
            LTH.add(new Params(i, 40, 40, 70, 40));

            MTH.add(new Params(i, 60, 60, 80, 60));

            HTH.add(new Params(i, 80, 80, 120, 80));

            LLG.add(new Params(i, 20, 0, 60, 20));

            MLG.add(new Params(i, 20, 0, 60, 20));

            HLG.add(new Params(i, 20, 0, 60, 20));

            // 输出限制, 最大输出功率
            AGCO.add(new Params(i, 120, 90, 120, 120));
        }


        for (int i = 0; i < EQCount; i++) {

            EQ.add(new Params(i, 0, -10, 0, 0));
        }

        for (int i = 0; i < ANRCount; i++) {

            ANR.add(new Params(i, 0, 0, 30, 0));
        }

    }

    /**
     * 降噪(启用与否)
     *
     * @return {@code boolean}
     */
    public boolean GetEnabledANR() {

        // UpdateData can replace moduleSwitch with whatever ConvertUtil returns, so this getter
        // logs and reports off when the array is null.
        if (moduleSwitch == null) {

            LogUtil.e(TAG, "GetEnabledANR: index == " + index + ", moduleSwitch == null");

            return false;

        } else {

            return moduleSwitch[Index_ANR_Enabled] == 1;
        }
    }

    /**
     * 设置ANR处于开启状态
     */
    public void SetEnabledANR() {

        moduleSwitch[Index_ANR_Enabled] = 1;
    }


    /**
     * 设置ADM，true表示360，false表示180
     *
     * @param bSelect 是否选择360
     */
    public void SetADM(boolean bSelect) {
        // true stores ADM_360 (0) and false stores ADM_180 (7).
        ADM = bSelect ? ADM_360 : ADM_180;
    }

    /**
     * 获取当前ADM是否为360
     *
     * @return {@code boolean}
     */
    public boolean GetADM() {
        // Any other code, including one received through UpdateData, reads as false.
        return ADM == ADM_360;
    }

    /**
     * 获取降噪参数
     *
     * @return {@code ArrayList<Integer>}
     */
    public ArrayList<Integer> GetANR() {

        // A null or empty list yields an empty result. Otherwise the loop reads ANRCount entries,
        // so the list must hold at least that many. The int cast drops the fraction toward zero,
        // e.g. 12.7 gives 12.
        if (ANR == null || ANR.size() == 0) return new ArrayList<>();

        ArrayList<Integer> Data = new ArrayList<>();

        for (int i = 0; i < ANRCount; i++) {

            int value = (int) ANR.get(i).Value;

            Data.add(value);
        }

        return Data;
    }

    public void SetANR(ArrayList<Integer> anr) {
        // anr must hold at least ANRCount entries; values are written without clamping.
        for (int i = 0; i < ANRCount; i++) {
            ANR.get(i).Value = anr.get(i);
        }
    }

    /**
     * 获取降噪参数值
     *
     * @return {@code int}
     */
    public int GetANRValue() {

        if (ANR == null || ANR.size() == 0) return 0;

        // Reports only the first ANR entry, with the fraction dropped.
        return (int) ANR.get(0).Value;
    }

    /**
     * 获取EQ段数
     *
     * @return {@code int}
     */
    public int GetEQNumber() {

        // The check turns a null list into 0 instead of a NullPointerException.
        if (EQ == null || EQ.size() == 0) return 0;

        return EQ.size();
    }

    /**
     * 获取EQ最大的值
     *
     * @return {@code int}
     */
    public int GetEQMax() {

        if (EQ == null || EQ.size() == 0) return 0;

        // Reads the limit of band 0 only, so all bands are treated as sharing it; the same holds
        // for GetEQMin.
        return (int) EQ.get(0).Max;
    }

    /**
     * 获取EQ最小的值
     *
     * @return {@code int}
     */
    public int GetEQMin() {

        if (EQ == null || EQ.size() == 0) return 0;

        return (int) EQ.get(0).Min;
    }


    /**
     * 创建一个新的值
     *
     * @return {@code Memory}
     */
    public Memory Clone() {

        // Each Params is copied through its own Clone, so edits to the copy do not touch this
        // object's entries. moduleSwitch, ADM and enabled are not copied, so the clone keeps
        // all-zero switches, ADM 0 and enabled false. The loops index up to the counts, so each
        // list must hold at least that many entries.
        Memory memory = new Memory();

        memory.index = this.index;

        memory.GainCount = this.GainCount;
        memory.EQCount = this.EQCount;
        memory.ANRCount = this.ANRCount;

        memory.LLG_OLD = new double[this.GainCount];
        memory.MLG_OLD = new double[this.GainCount];
        memory.HLG_OLD = new double[this.GainCount];

        for (int i = 0; i < this.GainCount; i++) {

            memory.LTH.add(this.LTH.get(i).Clone());
            memory.MTH.add(this.MTH.get(i).Clone());
            memory.HTH.add(this.HTH.get(i).Clone());
            memory.LLG.add(this.LLG.get(i).Clone());
            memory.MLG.add(this.MLG.get(i).Clone());
            memory.HLG.add(this.HLG.get(i).Clone());

            memory.LLG_OLD[i] = this.LLG_OLD[i];
            memory.MLG_OLD[i] = this.MLG_OLD[i];
            memory.HLG_OLD[i] = this.HLG_OLD[i];

            memory.AGCO.add(this.AGCO.get(i).Clone());
        }

        for (int i = 0; i < this.EQCount; i++) {

            memory.EQ.add(this.EQ.get(i).Clone());
        }

        for (int i = 0; i < this.ANRCount; i++) {

            memory.ANR.add(this.ANR.get(i).Clone());
        }

        memory.TinnitusInfo = this.TinnitusInfo.Clone();

        return memory;
    }

    /**
     * 获取数据
     *
     * @param eEMD 数据指令
     * @return {@code ResultInfo}
     */
    public ResultInfo GetData(EnumMemoryData eEMD) {

        // Enum values without a case leave this null, and the getValue() call in the lookup below
        // then throws NullPointerException.
        EnumCmdDsp eCommandDSP;

        switch (eEMD) {

            case EQ:

                eCommandDSP = EnumCmdDsp.Get_EQ;

                break;

            case ANR:

                eCommandDSP = EnumCmdDsp.Get_ANR;

                break;

            case LTH:

                eCommandDSP = EnumCmdDsp.Get_AGCI_LTH;

                break;

            case LLG:

                eCommandDSP = EnumCmdDsp.Get_WDRC_LLG;

                break;

            case MTH:

                eCommandDSP = EnumCmdDsp.Get_AGCI_MTH;

                break;

            case MLG:

                eCommandDSP = EnumCmdDsp.Get_WDRC_MLG;

                break;

            case HTH:

                eCommandDSP = EnumCmdDsp.Get_AGCI_HTH;

                break;

            case HLG:

                eCommandDSP = EnumCmdDsp.Get_WDRC_HLG;

                break;

            case AGCO:

                eCommandDSP = EnumCmdDsp.Get_AGCO_THR;

                break;

            case ADM:

                eCommandDSP = EnumCmdDsp.Get_ADM;

                break;

            case Tinnitus:

                eCommandDSP = EnumCmdDsp.Get_Tinnitus;

                break;

            case Module_Switch:

                eCommandDSP = EnumCmdDsp.Get_Module_Switch;

                break;

            default:

                eCommandDSP = null;
        }

        // Every frame built here uses the DSP protocol and the Local net address.
        DataTransfer dataTransfer = new DataTransfer();

        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        // 获取当前数据细节
        DataTransferForDSP dspCommand = CommandDetails.GetInstance().CommandTables.get(eCommandDSP.getValue());
        // The table entry is fetched from the shared CommandDetails instance and SetData writes
        // payloads onto it, so the entry is cleared here to keep a stale payload out of the read
        // request.
        dspCommand.DataSection = null;

        dataTransfer.dataTransferForDSP = dspCommand;

        ResultInfo resultInfo = dataTransfer.Encoding();

        // Tags the result with the command's enum name.
        resultInfo.event = eCommandDSP.name();

        return resultInfo;
    }

    /**
     * 设置数据
     *
     * @param eEMD 数据指令
     * @return {@code ResultInfo}
     */
    public ResultInfo SetData(EnumMemoryData eEMD) {

        int[] DataSection;

        EnumCmdDsp eCommandDSP;

        int i;

        switch (eEMD) {

            case EQ:
                DataSection = new int[EQ.size()];
                // EQ values are sent negated and UpdateData negates them back. The byte cast keeps
                // the low eight bits sign-extended into the int, e.g. Value 3.0 is sent as -3.
                for (i = 0; i < DataSection.length; i++) {
                    // 反相后发送
                    DataSection[i] = (byte) -EQ.get(i).Value;
                }
                eCommandDSP = EnumCmdDsp.Set_EQ;
                break;

            case ANR:
                DataSection = new int[ANR.size()];
                for (i = 0; i < DataSection.length; i++) {
                    // Every list case narrows each value the same way: the fraction is dropped,
                    // then only the low eight bits are kept. For example 80 stays 80, while 130
                    // would wrap to -126.
                    DataSection[i] = (byte) ANR.get(i).Value;
                }
                eCommandDSP = EnumCmdDsp.Set_ANR;
                break;

            case LTH: // 输入系统门限
                DataSection = new int[LTH.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) LTH.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_AGCI_LTH;
                break;

            case LLG: // 低输入增益

                DataSection = new int[LLG.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) LLG.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_WDRC_LLG;

                break;
            case MTH: // 输入系统门限

                DataSection = new int[MTH.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) MTH.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_AGCI_MTH;

                break;
            case MLG: // 中输入增益

                DataSection = new int[MLG.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) MLG.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_WDRC_MLG;

                break;
            case HTH: // 输入系统门限

                DataSection = new int[HTH.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) HTH.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_AGCI_HTH;

                break;
            case HLG: // 高输入增益

                DataSection = new int[HLG.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) HLG.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_WDRC_HLG;

                break;

            case AGCO: // 最大输出功率

                DataSection = new int[AGCO.size()];

                for (i = 0; i < DataSection.length; i++) {

                    DataSection[i] = (byte) AGCO.get(i).Value;
                }

                eCommandDSP = EnumCmdDsp.Set_AGCO_THR;

                break;

            case ADM:

                DataSection = new int[3];
                // Splits ADM into three bytes, lowest first, e.g. 7 gives [7, 0, 0]; bits above 23
                // are dropped.
                DataSection[0] = (ADM & 0xff);
                DataSection[1] = (ADM & 0xff00) >> 8;
                DataSection[2] = (ADM & 0xff0000) >> 16;

                eCommandDSP = EnumCmdDsp.Set_ADM;

                break;

            case Tinnitus:

                // Packing of the tinnitus payload is left to TinnitusParamInfo.
                DataSection = TinnitusParamInfo.SubmitTinnitus(TinnitusInfo);

                eCommandDSP = EnumCmdDsp.Set_Tinnitus;

                break;

            case Module_Switch:
                LogUtil.e(TAG, "SetData: Module_Switch === " + Arrays.toString(moduleSwitch));

                // The bit array is packed into data bytes by ConvertUtil; the same helper's
                // inverse is used in UpdateData.
                DataSection = ConvertUtil.binaryArrayToDataArray(moduleSwitch);

                LogUtil.e(TAG, "SetData: Module_Switch data === " + ConvertUtil.bytesToHex(DataSection, " "));

                eCommandDSP = EnumCmdDsp.Set_Module_Switch;

                break;
            default:

                // Enum values without a case return a failed result before the command table is
                // touched.
                return new ResultInfo(false, "Parameter Error!");
        }

        DataTransfer dataTransfer = new DataTransfer();

        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        // 获取当前数据细节
        DataTransferForDSP dspCommand = CommandDetails.GetInstance().CommandTables.get(eCommandDSP.getValue());

        // The payload stays on the shared table entry until the next GetData or SetData for the
        // same command replaces it.
        dspCommand.DataSection = DataSection;

        dataTransfer.dataTransferForDSP = dspCommand;

        ResultInfo resultInfo = dataTransfer.Encoding();

        resultInfo.event = eCommandDSP.name();

        // Logs the sent bytes together with the memory index for tracing.
        LogUtil.e(TAG, "SetData: " + index + " ==> " + eEMD.name() + " ==> " + ConvertUtil.bytesToHex(DataSection, " "));

        return resultInfo;
    }

    /**
     * 更新数据
     *
     * @param eEMD 数据指令
     * @return {@code ResultInfo}
     */
    public ResultInfo UpdateData(EnumMemoryData eEMD, int[] DataSection) {

        // Reverses SetData for each case. Loops run to the list size, so DataSection must be at
        // least that long, and any extra entries are ignored. Thresholds, AGCO and ANR are
        // assigned straight to Value, while the three gain lists go through Params.SetValue. Every
        // handled case returns success.
        int i;

        switch (eEMD) {

            case EQ:

                for (i = 0; i < EQ.size(); i++) {

                    // Undoes the negation done in SetData, e.g. a received -3 becomes 3.
                    EQ.get(i).Value = -DataSection[i];
                }

                break;

            case ANR:

                LogUtil.e(TAG, "UpdateData 1: " + ANR.size());
                LogUtil.e(TAG, "UpdateData 2: " + DataSection.length);

                for (i = 0; i < ANR.size(); i++) {

                    ANR.get(i).Value = DataSection[i];
                }

                break;

            case LTH:// 输入系统门限

                for (i = 0; i < LTH.size(); i++) {

                    LTH.get(i).Value = DataSection[i];
                }

                break;
            case LLG:// 低输入增益

                for (i = 0; i < LLG.size(); i++) {

                    LLG.get(i).SetValue(DataSection[i]);
                }

                break;
            case MTH:// 输入系统门限

                for (i = 0; i < MTH.size(); i++) {

                    MTH.get(i).Value = DataSection[i];
                }

                break;
            case MLG:// 中输入增益

                for (i = 0; i < MLG.size(); i++) {

                    MLG.get(i).SetValue(DataSection[i]);
                }

                break;
            case HTH:// 输入系统门限

                for (i = 0; i < HTH.size(); i++) {

                    HTH.get(i).Value = DataSection[i];
                }

                break;
            case HLG:// 高输入增益

                for (i = 0; i < HLG.size(); i++) {

                    HLG.get(i).SetValue(DataSection[i]);
                }

                break;

            case AGCO:// 最大输出功率

                for (i = 0; i < AGCO.size(); i++) {

                    AGCO.get(i).Value = DataSection[i];
                }

                break;
            case ADM:

                // Rebuilds ADM from three bytes, lowest first, expecting each entry in 0 to 255;
                // e.g. [7, 0, 0] gives 7, which GetADM reads as 180.
                ADM = DataSection[2] << 16 | DataSection[1] << 8 | DataSection[0];

                break;

            case Tinnitus:

                TinnitusParamInfo.UpdateTinnitus(TinnitusInfo, DataSection);

                break;

            case Module_Switch:
                LogUtil.e(TAG, "UpdateData: [" + index + "] Module_Switch data === " + ConvertUtil.bytesToHex(DataSection, " "));

                // Replaces the array object, so its length now follows what dataArrayToBinaryArray
                // returns rather than moduleSwitchLength.
                moduleSwitch = ConvertUtil.dataArrayToBinaryArray(DataSection);

                LogUtil.e(TAG, "UpdateData: [" + index + "] Module_Switch === " + Arrays.toString(moduleSwitch));

                break;

            default:

                return new ResultInfo(false, "UpdateData: Parameter Error!");
        }

        return new ResultInfo(true, "");
    }

    /**
     * 重置参数
     *
     */
    public void reset() {

        // Only the gain, EQ and ANR entries are reset; thresholds, AGCO, tinnitus, ADM and
        // moduleSwitch keep their values.
        for (int i = 0; i < GainCount; i++) {

            LLG.get(i).reset();
            MLG.get(i).reset();
            HLG.get(i).reset();
        }

        for (int i = 0; i < EQCount; i++) {

            EQ.get(i).reset();
        }

        for (int i = 0; i < ANRCount; i++) {

            ANR.get(i).reset();
        }
    }

    /**
     * Changes only the local bit; SetData(Module_Switch) is what packs the array into a frame.
     */
    public void SetTinnitusEnabled() {

        moduleSwitch[Index_Tinnitus_Enabled] = 1;
    }

    public void SetTinnitusDisabled() {

        moduleSwitch[Index_Tinnitus_Enabled] = 0;
    }

    public boolean GetTinnitusEnabled() {

        return moduleSwitch[Index_Tinnitus_Enabled] == 1;
    }

    /**
     * Copies the current gain values into the _OLD arrays. The arrays must have at least GainCount
     * slots, which holds after the four-argument constructor and Clone.
     */
    public void updateGainOld() {

        for (int i = 0; i < GainCount; i++) {

            LLG_OLD[i] = LLG.get(i).Value;

            MLG_OLD[i] = MLG.get(i).Value;

            HLG_OLD[i] = HLG.get(i).Value;
        }
    }

    /**
     * Stores the caller's list itself, not a copy, and leaves the counts unchanged. Enum values
     * without a case are ignored.
     */
    public void InitParams(EnumMemoryData eEMD, List<Params> params) {

        switch (eEMD) {

            case EQ:

                this.EQ = params;

                break;

            case ANR:

                this.ANR = params;

                break;

            case LTH:

                this.LTH = params;

                break;

            case LLG:

                this.LLG = params;

                break;

            case MTH:

                this.MTH = params;

                break;

            case MLG:

                this.MLG = params;

                break;

            case HTH:

                this.HTH = params;

                break;

            case HLG:

                this.HLG = params;

                break;

            case AGCO:

                this.AGCO = params;

                break;
        }

    }

    /**
     * Keeps LLG >= MLG >= HLG for each channel by lowering the later gain. MLG is clamped first,
     * so HLG is compared against the already-clamped MLG. For example 20, 25, 30 becomes 20, 20,
     * 20.
     */
    public void checkGainValue() {

        for (int i = 0; i < GainCount; i++) {

            if (MLG.get(i).Value > LLG.get(i).Value) MLG.get(i).Value = LLG.get(i).Value;

            if (HLG.get(i).Value > MLG.get(i).Value) HLG.get(i).Value = MLG.get(i).Value;
        }
    }

    /**
     * Adds a per-entry offset. Threshold, EQ, ANR and AGCO entries take Value plus offset, rounded
     * by Math.round, e.g. 40 + 2.5 gives 43 and -0.5 gives 0. Gain entries instead add the offset
     * to diff and let SetValueGain derive Value. Other enum values change nothing, and the result
     * is always success. DataSection must be at least as long as the list.
     */
    public ResultInfo ChangeData(EnumMemoryData eEMD, double[] DataSection) {

        int i;

        switch (eEMD) {

            case EQ:

                for (i = 0; i < EQ.size(); i++) {

                    double value = EQ.get(i).Value + DataSection[i];

                    EQ.get(i).SetValue((int) Math.round(value));
                }

                break;

            case ANR:

                for (i = 0; i < ANR.size(); i++) {

                    double value = ANR.get(i).Value + DataSection[i];

                    ANR.get(i).SetValue((int) Math.round(value));
                }

                break;

            case LTH:// 输入系统门限

                for (i = 0; i < LTH.size(); i++) {

                    double value = LTH.get(i).Value + DataSection[i];

                    LTH.get(i).SetValue((int) Math.round(value));
                }

                break;
            case LLG:// 低输入增益

                // Collects the values before and after the change purely for logging.
                ArrayList<Double> LLG_Data = new ArrayList<>();

                for (int q = 0; q < LLG.size(); q++) {

                    LLG_Data.add(LLG.get(q).Value);
                }

                LogUtil.w(TAG, "ChangeData: [" + index + "] LLG Value Before === " + LLG_Data);

                for (i = 0; i < LLG.size(); i++) {

                    // diff builds up across calls, so two +2 changes raise it by 4 in total before
                    // SetValueGain recomputes.
                    LLG.get(i).diff += DataSection[i];

                    LLG.get(i).SetValueGain();
                }

                LLG_Data = new ArrayList<>();

                for (i = 0; i < LLG.size(); i++) {

                    LLG_Data.add(LLG.get(i).Value);
                }

                LogUtil.e(TAG, "ChangeData: [" + index + "] LLG Value After === " + LLG_Data);

                break;
            case MTH:// 输入系统门限

                for (i = 0; i < MTH.size(); i++) {

                    double value = MTH.get(i).Value + DataSection[i];

                    MTH.get(i).SetValue((int) Math.round(value));
                }

                break;
            case MLG:// 中输入增益

                ArrayList<Double> MLG_Data = new ArrayList<>();

                for (int q = 0; q < MLG.size(); q++) {

                    MLG_Data.add(MLG.get(q).Value);
                }

                LogUtil.w(TAG, "ChangeData: [" + index + "] MLG Value Before === " + MLG_Data);

                for (i = 0; i < MLG.size(); i++) {

                    MLG.get(i).diff += DataSection[i];

                    MLG.get(i).SetValueGain();
                }

                MLG_Data = new ArrayList<>();

                for (i = 0; i < MLG.size(); i++) {

                    MLG_Data.add(MLG.get(i).Value);
                }

                LogUtil.e(TAG, "ChangeData: [" + index + "] MLG Value After === " + MLG_Data);

                break;
            case HTH:// 输入系统门限

                for (i = 0; i < HTH.size(); i++) {

                    double value = HTH.get(i).Value + DataSection[i];

                    HTH.get(i).SetValue((int) Math.round(value));
                }

                break;
            case HLG:// 高输入增益

                ArrayList<Double> HLG_Data = new ArrayList<>();

                for (int q = 0; q < HLG.size(); q++) {

                    HLG_Data.add(HLG.get(q).Value);
                }

                LogUtil.w(TAG, "ChangeData: [" + index + "] HLG Value Before === " + HLG_Data);

                for (i = 0; i < HLG.size(); i++) {

                    HLG.get(i).diff += DataSection[i];

                    HLG.get(i).SetValueGain();
                }

                HLG_Data = new ArrayList<>();

                for (i = 0; i < HLG.size(); i++) {

                    HLG_Data.add(HLG.get(i).Value);
                }

                LogUtil.e(TAG, "ChangeData: [" + index + "] HLG Value After === " + HLG_Data);

                break;

            case AGCO:// 最大输出功率

                for (i = 0; i < AGCO.size(); i++) {

                    double value = AGCO.get(i).Value + DataSection[i];

                    AGCO.get(i).SetValue((int) Math.round(value));
                }

                break;
        }

        return new ResultInfo(true, "");
    }

    /**
     * The parameter named index hides the field of the same name and serves as the offset. It is
     * copied into every channel, e.g. GainCount 4 and index 3 give [3.0, 3.0, 3.0, 3.0].
     * ChangeData loops by list size, so the list must not be longer than GainCount.
     */
    public ResultInfo ChangeDataGain1(EnumMemoryData eEMD, int index) {

        LogUtil.e(TAG, "ChangeDataGain1: memoryData = " + eEMD + ", increment = " + index);

        double[] ChangeData = new double[GainCount];

        for (int i = 0; i < GainCount; i++) {

            ChangeData[i] = index;
        }

        LogUtil.w(TAG, "ChangeDataGain1: ChangeData = " + Arrays.toString(ChangeData));

        return ChangeData(eEMD, ChangeData);
    }

    @Override
    @NonNull
    public String toString() {

        // Prints each list's Values in order. ADM prints as 360 only when it equals ADM_360, and
        // any other code prints as 180.
        StringBuffer buffer = new StringBuffer(" \n Memory Details:");

        buffer.append("   Memory Index:").append(index).append("; Enabled:").append(enabled).append("; GainCount:").append(GainCount).append("; EQCount:").append(EQCount).append("; NRCount:").append(ANRCount).append(";");
        buffer.append("\n   Module_Switch:").append(Arrays.toString(moduleSwitch));
        buffer.append("\n   ANR:");

        for (Params param : ANR) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   EQ:");

        for (Params param : EQ) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   LLG:");

        for (Params param : LLG) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   MLG:");

        for (Params param : MLG) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   HLG:");

        for (Params param : HLG) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   AGCO:");

        for (Params param : AGCO) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   LTH:");

        for (Params param : LTH) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   MTH:");

        for (Params param : MTH) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   HTH:");

        for (Params param : HTH) {

            buffer.append(param.Value).append(" ");
        }

        buffer.append("\n   ADM:").append(ADM == ADM_360 ? "360" : "180");

        return buffer.toString();
    }

}
