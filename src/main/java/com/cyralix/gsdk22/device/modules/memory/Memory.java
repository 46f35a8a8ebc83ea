/*
 * Holds one memory's per-band parameter lists and an array of module on/off flags, and converts
 * between them and DSP command packets. Local edits go through ChangeData and its two helpers,
 * which step values by a delta. The LTH, MTH, HTH, AGCO, ANR and EQ lists are rounded and clamped
 * directly, while the LLG, MLG and HLG lists first add the step to an unrounded diff kept in
 * Params. GetData builds a read request for one list, UpdateData stores the board's reply into
 * that list, and SetData packs the current list into a write packet. EQ values are kept with the
 * opposite sign to the board's: they are negated on the way in and on the way out.
 */
package com.cyralix.gsdk22.device.modules.memory;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Memory {

    private static final String TAG = "Memory";

    /**
     * Positions within moduleSwitch, where a flag of 1 means on; GetEnabledANR and SetEnabledANR
     * use Index_ANR_Enabled this way.
     */
    public static final int Index_AGCI_Enabled = 0;
    public static final int Index_EXP_Enabled = 1;
    public static final int Index_AGCO_Enabled = 2;
    public static final int Index_ANR_Enabled = 3;
    public static final int Index_MPO_Enabled = 4;
    public static final int Index_FBC_Enabled = 5;
    public static final int Index_INS_Enabled = 6;
    public static final int Index_WNC_Enabled = 7;
    public static final int Index_ADM_Enabled = 8;
    public static final int Index_EQ_Enabled = 9;
    public static final int Index_AFS_Enabled = 10;

    /**
     * Clone, reset, GetANR and SetANR loop over these counts instead of the list sizes. Only the
     * four-argument constructor sets them, and InitParams leaves them unchanged, so each list must
     * hold at least this many entries.
     */
    public int GainCount;
    public int EQCount;
    public int ANRCount;

    /**
     * index appears here only in log lines and toString, and Clone copies it; enabled is read only
     * by toString, and Clone does not copy it.
     */
    public int index;
    public boolean enabled;

    /**
     * Each element is a Params whose Value is the number sent to and read from the board.
     */
    public List<Params> LTH, MTH, HTH;
    public List<Params> LLG, MLG, HLG;
    public List<Params> AGCO;
    public List<Params> EQ, ANR;

    /**
     * Size of the flag array made by the no-arg constructor; UpdateData replaces the array with
     * ConvertUtil's result, so its length can differ afterwards.
     */
    private final int moduleSwitchLength = 24;
    public int[] moduleSwitch;

    /**
     * Starts with empty lists, zero counts and an all-zero flag array; InitParams or the
     * four-argument constructor fill the lists.
     */
    public Memory(
    ) {
        this.LTH = new ArrayList<>();
        this.MTH = new ArrayList<>();
        this.HTH = new ArrayList<>();
        this.LLG = new ArrayList<>();
        this.MLG = new ArrayList<>();
        this.HLG = new ArrayList<>();
        this.AGCO = new ArrayList<>();
        this.EQ = new ArrayList<>();
        this.ANR = new ArrayList<>();

        moduleSwitch = new int[moduleSwitchLength];
    }

    /**
     * Seeds every list through the Params (index, value, min, max, default) form, which also sets
     * diff to the value. For example, each LTH band starts at 40 in the range 40 to 70, and each
     * EQ band starts at 0 in the range -10 to 0.
     */
    public Memory(int bandCount, int eqCount, int anrCount, int index) {
        this();
        GainCount = bandCount;
        EQCount = eqCount;
        ANRCount = anrCount;

        this.index = index;

        for (int i = 0; i < bandCount; i++) {
            LTH.add(new Params(i, 40, 40, 70, 40));
            MTH.add(new Params(i, 60, 60, 80, 60));
            HTH.add(new Params(i, 80, 80, 120, 80));
            LLG.add(new Params(i, 20, 0, 60, 20));
            MLG.add(new Params(i, 20, 0, 60, 20));
            HLG.add(new Params(i, 20, 0, 60, 20));
            AGCO.add(new Params(i, 120, 90, 120, 120));
        }
        for (int i = 0; i < eqCount; i++) {
            EQ.add(new Params(i, 0, -10, 0, 0));
        }
        for (int i = 0; i < anrCount; i++) {
            ANR.add(new Params(i, 0, 0, 10, 0));
        }
    }

    /**
     * Adds data[i] to element i of the chosen list, so data needs at least as many entries as that
     * list. Module_Switch has no case and changes nothing, and the result is success in every
     * case.
     */
    public ResultInfo ChangeData(EnumMemoryData memoryData, double[] data) {
        switch (memoryData) {
            // Direct lists round Value plus the step and pass it to SetValue, which clamps it, so
            // a step below 0.5 never moves the value: 20 + 0.4 rounds back to 20 each time.
            case AGCO:
                for (int i = 0; i < AGCO.size(); i++) {
                    double d = AGCO.get(i).Value + data[i];
                    AGCO.get(i).SetValue((int) Math.round(d));
                }
                break;
            // Gain lists add the step to the unrounded diff and let SetValueGain clamp and round
            // it, so small steps add up. From diff 20, three steps of 0.4 give 20.4, 20.8 and
            // 21.2, which become Values 20, 21 and 21.
            case HLG:
                {
                    // The values before the change are collected only for the log line.
                    ArrayList<Double> d = new ArrayList<>();
                    for (int i = 0; i < HLG.size(); i++) {
                        d.add(HLG.get(i).Value);
                    }
                    LogUtil.e(TAG, "ChangeData: [" + index + "] HLG Value === " + d);
                    for (int i = 0; i < HLG.size(); i++) {
                        HLG.get(i).diff += data[i];
                        HLG.get(i).SetValueGain();
                    }
                    break;
                }
            case HTH:
                for (int i = 0; i < HTH.size(); i++) {
                    double d = HTH.get(i).Value + data[i];
                    HTH.get(i).SetValue((int) Math.round(d));
                }
                break;
            case ANR:
                for (int i = 0; i < ANR.size(); i++) {
                    double d = ANR.get(i).Value + data[i];
                    ANR.get(i).SetValue((int) Math.round(d));
                }
                break;
            case EQ:
                for (int i = 0; i < EQ.size(); i++) {
                    double d = EQ.get(i).Value + data[i];
                    EQ.get(i).SetValue((int) Math.round(d));
                }
                break;
            case LLG:
                {
                    ArrayList<Double> d = new ArrayList<>();
                    for (int i = 0; i < LLG.size(); i++) {
                        d.add(LLG.get(i).Value);
                    }
                    LogUtil.e(TAG, "ChangeData: [" + index + "] LLG Value === " + d);
                    for (int i = 0; i < LLG.size(); i++) {
                        LLG.get(i).diff += data[i];
                        LLG.get(i).SetValueGain();
                    }
                    break;
                }
            case LTH:
                for (int i = 0; i < LTH.size(); i++) {
                    double d = LTH.get(i).Value + data[i];
                    LTH.get(i).SetValue((int) Math.round(d));
                }
                break;
            case MLG:
                {
                    ArrayList<Double> d = new ArrayList<>();
                    for (int i = 0; i < MLG.size(); i++) {
                        d.add(MLG.get(i).Value);
                    }
                    LogUtil.e(TAG, "ChangeData: [" + index + "] MLG Value === " + d);
                    for (int i = 0; i < MLG.size(); i++) {
                        MLG.get(i).diff += data[i];
                        MLG.get(i).SetValueGain();
                    }
                    break;
                }
            case MTH:
                for (int i = 0; i < MTH.size(); i++) {
                    double d = MTH.get(i).Value + data[i];
                    MTH.get(i).SetValue((int) Math.round(d));
                }
                break;
        }
        return new ResultInfo(true, "");
    }

    //region 数据变化

    /// <summary>
    /// 全通道进行加减
    /// </summary>
    public ResultInfo ChangeDataGain1(EnumMemoryData memoryData, int acc) {
        // Applies the same step acc to every band by building an array of GainCount entries.
        // ChangeData reads one entry per list element, so this fits only lists no longer than
        // GainCount.
        LogUtil.e(TAG, "ChangeDataGain1: memoryData = " + memoryData + ", increment = " + acc);
        double[] d = new double[GainCount];
        for (int i = 0; i < GainCount; i++) {
            d[i] = acc;
        }
        LogUtil.w(TAG, "ChangeDataGain1: ChangeData = " + Arrays.toString(d));
        return ChangeData(memoryData, d);
    }

    /// <summary>
    /// 部分通道进行加减
    /// </summary>
    /// <param name="from">包含当前序号</param>
    /// <param name="to">忽略当前位置</param>
    public ResultInfo ChangeDataGain2(EnumMemoryData memoryData, int acc, int from, int to) {
        // Steps only part of the bands: with GainCount 4, acc 2, from 1 and to 3 the array is [0,
        // 2, 2, 0]. The other bands still pass through ChangeData with a zero step, which re-runs
        // SetValue or SetValueGain on them. A to above GainCount is refused before anything
        // changes.
        if (to > GainCount) {
            return new ResultInfo(false, "To Index Error!");
        }
        LogUtil.e(TAG, "ChangeDataGain2: memoryData = " + memoryData + ", increment = " + acc + ", from = " + from + ", to = " + to);
        double[] d = new double[GainCount];
        for (int i = from; i < to; i++) {
            d[i] = acc;
        }
        return ChangeData(memoryData, d);
    }

    //endregion

    /// <summary>
    /// 复制当前Memory
    /// </summary>
    public Memory Clone() {
        // Deep-copies each Params through Params.Clone, looping by the counts rather than the list
        // sizes. The copy keeps the zeroed 24-entry moduleSwitch from the no-arg constructor and
        // enabled stays false, so module flags are not carried over.
        Memory memory = new Memory();
        memory.index = this.index;
        memory.GainCount = this.GainCount;
        memory.EQCount = this.EQCount;
        memory.ANRCount = this.ANRCount;

        for (int i = 0; i < GainCount; i++) {
            memory.LTH.add(this.LTH.get(i).Clone());
            memory.MTH.add(this.MTH.get(i).Clone());
            memory.HTH.add(this.HTH.get(i).Clone());
            memory.LLG.add(this.LLG.get(i).Clone());
            memory.MLG.add(this.MLG.get(i).Clone());
            memory.HLG.add(this.HLG.get(i).Clone());
            memory.AGCO.add(this.AGCO.get(i).Clone());
        }

        for (int i = 0; i < EQCount; i++) {
            memory.EQ.add(this.EQ.get(i).Clone());
        }

        for (int i = 0; i < ANRCount; i++) {
            memory.ANR.add(this.ANR.get(i).Clone());
        }

        return memory;
    }

    /**
     * Returns the first ANRCount values truncated to int, or an empty list when ANR is null or
     * empty.
     */
    public ArrayList<Integer> GetANR() {
        if (ANR == null || ANR.size() == 0) {
            return new ArrayList<>();
        }
        ArrayList<Integer> value = new ArrayList<>();
        for (int i = 0; i < ANRCount; i++) {
            value.add((int) ANR.get(i).Value);
        }
        return value;
    }

    /**
     * Reports only the first ANR element, or 0 when there is none.
     */
    public int GetANRValue() {
        if (ANR == null || ANR.size() == 0) {
            return 0;
        }
        return (int) ANR.get(0).Value;
    }

    public int GetEQNumber() {
        return EQ != null && EQ.size() != 0 ? EQ.size() : 0;
    }

    /**
     * Min and Max come from the first EQ element only, so all EQ bands are treated as sharing one
     * range; with the constructor defaults this gives -10 and 0.
     */
    public int GetEQMin() {
        return EQ != null && EQ.size() != 0 ? (int) EQ.get(0).Min : 0;
    }

    public int GetEQMax() {
        return EQ != null && EQ.size() != 0 ? (int) EQ.get(0).Max : 0;
    }

    public boolean GetEnabledANR() {
        // UpdateData replaces moduleSwitch, so it is checked for null here and in SetEnabledANR; a
        // null array reads as disabled.
        if (moduleSwitch == null) {
            LogUtil.e(TAG, "GetEnabledANR: index == " + index + ", moduleSwitch == null");
            return false;
        }
        return moduleSwitch[Memory.Index_ANR_Enabled] == 1;
    }

    public void SetEnabledANR() {
        if (moduleSwitch == null) {
            LogUtil.e(TAG, "SetEnabledANR: index == " + index + ", moduleSwitch == null");
            return;
        }
        // Only switches ANR on in the local array; the change is packed into a packet only by a
        // later SetData(Module_Switch).
        moduleSwitch[Index_ANR_Enabled] = 1;
    }

    /**
     * Writes Value directly, skipping SetValue's clamp and leaving diff as it was; anr must hold
     * at least ANRCount entries.
     */
    public void SetANR(ArrayList<Integer> anr) {
        for (int i = 0; i < ANRCount; i++) {
            ANR.get(i).Value = anr.get(i);
        }
    }

    //region 获取指令包

    /// <summary>
    /// 获取指令包
    /// </summary>
    public ResultInfo GetData(EnumMemoryData memoryData) {
        // Builds a read request for one list. It picks the matching Get_ command, looks up its
        // entry in the CommandDetails table by the command value, and encodes it as a local DSP
        // transfer.
        EnumCmdDsp cmdType = null;
        switch (memoryData) {
            case LTH:
                cmdType = EnumCmdDsp.Get_AGCI_LTH;
                break;
            case MTH:
                cmdType = EnumCmdDsp.Get_AGCI_MTH;
                break;
            case HTH:
                cmdType = EnumCmdDsp.Get_AGCI_HTH;
                break;

            case LLG:
                cmdType = EnumCmdDsp.Get_WDRC_LLG;
                break;
            case MLG:
                cmdType = EnumCmdDsp.Get_WDRC_MLG;
                break;
            case HLG:
                cmdType = EnumCmdDsp.Get_WDRC_HLG;
                break;

            case AGCO:
                cmdType = EnumCmdDsp.Get_AGCO_THR;
                break;

            case ANR:
                cmdType = EnumCmdDsp.Get_ANR;
                break;
            case EQ:
                cmdType = EnumCmdDsp.Get_EQ;
                break;

            case Module_Switch:
                cmdType = EnumCmdDsp.Get_Module_Switch;
                break;
        }

        DataTransfer transfer = new DataTransfer();
        transfer.protocol = EnumProtocol.DSP;
        transfer.netAddress = EnumNetAddress.Local;
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmdType.getValue());

        int[] dataSection = transfer.dataTransferForDSP.DataSection;
        LogUtil.e(TAG, "GetData()  DataSection =======> \n" + ConvertUtil.bytesToHex2(dataSection));

        // Cleared before Encoding so the read request is encoded with no data section; event is
        // then set to the command name.
        transfer.dataTransferForDSP.DataSection = null;
        ResultInfo resultInfo = transfer.Encoding();
        resultInfo.event = cmdType.name();
        return resultInfo;
    }

    //endregion

    //region 更新数据集，从板上获取数据

    /// <summary>
    /// 更新数据集，从板上获取数据
    /// </summary>
    public ResultInfo UpdateData(EnumMemoryData memoryData, int[] getData) {
        // Stores a board reply for one list, reading getData[i] for each element, so getData needs
        // at least the list's size.
        switch (memoryData) {
            // The LTH, MTH, HTH, AGCO and ANR values are assigned as read, with no range check and
            // diff left unchanged.
            case LTH:
                for (int i = 0; i < LTH.size(); i++) {
                    LTH.get(i).Value = getData[i];
                }
                break;
            case MTH:
                for (int i = 0; i < MTH.size(); i++) {
                    MTH.get(i).Value = getData[i];
                }
                break;
            case HTH:
                for (int i = 0; i < HTH.size(); i++) {
                    HTH.get(i).Value = getData[i];
                }
                break;

            // Gain lists go through SetValue, so an in-range reading also resets diff and later
            // gain steps build on the board value. An out-of-range reading is clamped and diff
            // keeps its old value: 70 read into LLG, whose max is 60, stores 60.
            case LLG:
                for (int i = 0; i < LLG.size(); i++) {
                    LLG.get(i).SetValue(getData[i]);
                }
                break;
            case MLG:
                for (int i = 0; i < MLG.size(); i++) {
                    MLG.get(i).SetValue(getData[i]);
                }
                break;
            case HLG:
                for (int i = 0; i < HLG.size(); i++) {
                    HLG.get(i).SetValue(getData[i]);
                }
                break;

            case AGCO:
                for (int i = 0; i < AGCO.size(); i++) {
                    AGCO.get(i).Value = getData[i];
                }
                break;

            case ANR:
                for (int i = 0; i < ANR.size(); i++) {
                    ANR.get(i).Value = getData[i];
                }
                break;
            // The board's EQ number is stored negated, and SetData negates it back: a reading of 5
            // becomes -5, inside the default range of -10 to 0.
            case EQ:
                for (int i = 0; i < EQ.size(); i++) {
                    EQ.get(i).Value = -getData[i];
                }
                break;

            case Module_Switch:
                LogUtil.e(TAG, "UpdateData: [" + index + "] Module_Switch data === " + ConvertUtil.bytesToHex(getData, " "));
                moduleSwitch = ConvertUtil.dataArrayToBinaryArray(getData);
                LogUtil.e(TAG, "UpdateData: [" + index + "] Module_Switch === " + Arrays.toString(moduleSwitch));
                break;
        }
        return new ResultInfo(true, "");
    }

    //endregion

    //region 初始化数据集

    public void InitParams(EnumMemoryData memoryData, List<Params> paramList) {
        // Stores the caller's list object itself, so later edits through either reference are
        // shared. GainCount, EQCount and ANRCount are not changed, and Module_Switch is ignored.
        switch (memoryData) {
            case LTH:
                LTH = paramList;
                break;
            case MTH:
                MTH = paramList;
                break;
            case HTH:
                HTH = paramList;
                break;

            case LLG:
                LLG = paramList;
                break;
            case MLG:
                MLG = paramList;
                break;
            case HLG:
                HLG = paramList;
                break;

            case AGCO:
                AGCO = paramList;
                break;

            case ANR:
                ANR = paramList;
                break;
            case EQ:
                EQ = paramList;
                break;
        }
    }

    //endregion

    //region 设置指令包

    /// <summary>
    /// 设置指令包
    /// </summary>
    public ResultInfo SetData(EnumMemoryData memoryData) {
        // Packs one list into a write packet. Each Value is cast to byte, keeping only its low 8
        // bits as a signed number: 120 stays 120, but 200 becomes -56 in the int array. Kinds
        // without a case return a failed ResultInfo before any packet is built.
        EnumCmdDsp cmdType = null;
        int[] cmdData;
        switch (memoryData) {
            case LTH:
                cmdType = EnumCmdDsp.Set_AGCI_LTH;
                cmdData = new int[LTH.size()];
                for (int i = 0; i < LTH.size(); i++) {
                    cmdData[i] = (byte) LTH.get(i).Value;
                }
                break;
            case MTH:
                cmdType = EnumCmdDsp.Set_AGCI_MTH;
                cmdData = new int[MTH.size()];
                for (int i = 0; i < MTH.size(); i++) {
                    cmdData[i] = (byte) MTH.get(i).Value;
                }
                break;
            case HTH:
                cmdType = EnumCmdDsp.Set_AGCI_HTH;
                cmdData = new int[HTH.size()];
                for (int i = 0; i < HTH.size(); i++) {
                    cmdData[i] = (byte) HTH.get(i).Value;
                }
                break;

            case LLG:
                cmdType = EnumCmdDsp.Set_WDRC_LLG;
                cmdData = new int[LLG.size()];
                for (int i = 0; i < LLG.size(); i++) {
                    cmdData[i] = (byte) LLG.get(i).Value;
                }
                break;
            case MLG:
                cmdType = EnumCmdDsp.Set_WDRC_MLG;
                cmdData = new int[MLG.size()];
                for (int i = 0; i < MLG.size(); i++) {
                    cmdData[i] = (byte) MLG.get(i).Value;
                }
                break;
            case HLG:
                cmdType = EnumCmdDsp.Set_WDRC_HLG;
                cmdData = new int[HLG.size()];
                for (int i = 0; i < HLG.size(); i++) {
                    cmdData[i] = (byte) HLG.get(i).Value;
                }
                break;

            case AGCO:
                cmdType = EnumCmdDsp.Set_AGCO_THR;
                cmdData = new int[AGCO.size()];
                for (int i = 0; i < AGCO.size(); i++) {
                    cmdData[i] = (byte) AGCO.get(i).Value;
                }
                break;

            case ANR:
                cmdType = EnumCmdDsp.Set_ANR;
                cmdData = new int[ANR.size()];
                for (int i = 0; i < ANR.size(); i++) {
                    cmdData[i] = (byte) ANR.get(i).Value;
                }

                break;
            // Negated on the way out, undoing the negation in UpdateData: a stored -10 is sent as
            // 10.
            case EQ:
                cmdType = EnumCmdDsp.Set_EQ;
                cmdData = new int[EQ.size()];
                for (int i = 0; i < EQ.size(); i++) {
                    cmdData[i] = (byte) (-EQ.get(i).Value);
                }
                break;

            case Module_Switch:
                cmdType = EnumCmdDsp.Set_Module_Switch;
                LogUtil.e(TAG, "SetData: Module_Switch === " + Arrays.toString(moduleSwitch));
                cmdData = ConvertUtil.binaryArrayToDataArray(moduleSwitch);
                LogUtil.e(TAG, "SetData: Module_Switch data === " + ConvertUtil.bytesToHex(cmdData, " "));
                break;

            default:
                return new ResultInfo(false, "Parameter Error!");
        }

        DataTransfer transfer = new DataTransfer();
        transfer.protocol = EnumProtocol.DSP;
        transfer.netAddress = EnumNetAddress.Local;
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmdType.getValue());

        FileLog.e(TAG, "SetData: " + cmdType.name());

        // encrypted in place before being sent
        KeyUtil.encryptDsp(cmdData);
        // The table entry's data section is set to the prepared array before Encoding, where
        // GetData clears it instead.
        transfer.dataTransferForDSP.DataSection = cmdData;
        ResultInfo resultInfo = transfer.Encoding();
        resultInfo.event = cmdType.name();

        // This log runs after the encryptDsp call, so the hex shows cmdData as that call left it.
        LogUtil.e(TAG, "SetData: " + index + " ==> " + memoryData.name() + " ==> " + ConvertUtil.bytesToHex(cmdData, " "));
        return resultInfo;
    }

    //endregion

    /// <summary>
    /// 重置Diff值
    /// </summary>
    public void reset() {
        // Returns the LLG, MLG, HLG, EQ and ANR elements to their defaults, setting both Value and
        // diff. LTH, MTH, HTH, AGCO and moduleSwitch are left as they are.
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
     * Summary for logging; the LTH, MTH and HTH lists are not included.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuffer params = new StringBuffer(" \n Memory Details:");
        params.append("   Memory Index:" + index + "; Enabled:" + enabled + "; GainCount:" + GainCount + "; EQCount:" + EQCount + "; NRCount:" + ANRCount + ";");
        params.append("\n   LLG:");
        for (Params param : LLG) params.append(param.Value + " ");
        params.append("\n   MLG:");
        for (Params param : MLG) params.append(param.Value + " ");
        params.append("\n   HLG:");
        for (Params param : HLG) params.append(param.Value + " ");
        params.append("\n   ANR:");
        for (Params param : ANR) params.append(param.Value + " ");
        params.append("\n   EQ:");
        for (Params param : EQ) params.append(param.Value + " ");
        params.append("\n   AGCO:");
        for (Params param : AGCO) params.append(param.Value + " ");
        params.append("\n   Module_Switch:").append(Arrays.toString(moduleSwitch));
        return params.toString();
    }
}
