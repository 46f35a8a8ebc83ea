/*
 * Models one connected hearing device on the host side. It keeps the device's settings in module
 * objects and a list of Memory programs, builds DSP command frames from that state, and parses
 * reply payloads back into it. A command is built by taking a DataTransferForDSP entry from the
 * CommandDetails table by its EnumCmdDsp value, putting a payload in DataSection, and calling
 * DataTransfer.Encoding; the resulting ResultInfo carries the command name in event. Many write
 * commands are chained with a GetExecutionStatus frame through AddInfo, and burn commands also
 * queue a ReadSaveStatus frame. The SetData, GetData and UpdateData calls all go through
 * activityMemory, so a switch or reset must run before the data calls meant for that memory.
 */
package com.cyralix.gsdk3.device;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumBurnType;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk3.data.enums.EnumErrorALG;
import com.cyralix.gsdk3.data.enums.EnumMemoryData;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.modules.application.BinauralSynchronization;
import com.cyralix.gsdk3.device.modules.application.ProductInfo;
import com.cyralix.gsdk3.device.modules.application.WirelessControl;
import com.cyralix.gsdk3.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk3.device.modules.genrator.NoiseEstimateModule;
import com.cyralix.gsdk3.device.modules.genrator.ToneGeneratorsModule;
import com.cyralix.gsdk3.device.modules.mda.ManufacturerDataArea;
import com.cyralix.gsdk3.device.modules.memory.Calibration;
import com.cyralix.gsdk3.device.modules.memory.Memory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Dictionary;
import java.util.List;

public class Product {
    private static final String TAG = Product.class.getSimpleName();
    public static final int Index_MDA_Part1 = 0;
    public static final int Index_MDA_Part4 = 3;
    public static final int Index_MDA_Part5 = 4;
    /**
     * Bands decoded by UpdateCrossFrequency. The list stays empty until that runs, and
     * CrossFrequencyToString then returns only its leading whitespace.
     */
    public ArrayList<CrossFrequency> crossFrequencyList;
    public BinauralSynchronization binauralSynchronization;
    public List<Memory> memoryList;
    /**
     * Holds one element of memoryList, not a copy. The constructor points it at index 0, and
     * reset, SwitchMemory and SwitchMemorySpace repoint it. Every SetData, GetData and UpdateData
     * call in this class acts on this memory only.
     */
    public Memory activityMemory;
    public ProductInfo productInfo;
    public WirelessControl wirelessControl;
    public ToneGeneratorsModule toneGeneratorsModule;
    public NoiseEstimateModule noiseEstimateModule;
    public ManufacturerDataArea manufacturerDataArea;
    public Calibration calibration;

    /**
     * A null definition is replaced by a default ProductDefinition3. One Memory is built for each
     * memory the definition counts, each with the definition's gain, EQ and ANR channel counts and
     * its own list position i as the last argument.
     */
    public Product(ProductDefinition3 definition) {
        if (definition == null) {
            definition = new ProductDefinition3();
        }
        wirelessControl = new WirelessControl();
        productInfo = new ProductInfo();
        binauralSynchronization = new BinauralSynchronization();
        noiseEstimateModule = new NoiseEstimateModule();
        toneGeneratorsModule = new ToneGeneratorsModule();
        manufacturerDataArea = new ManufacturerDataArea();
        calibration = new Calibration();
        memoryList = new ArrayList<>();
        for (int i = 0; i < definition.getMemoryCount(); i++) {
            memoryList.add(new Memory(definition.getGainCount(), definition.getEQCount(), definition.getANRCount(), i));
        }
        // ArrayList.get(0) throws if the definition reports zero memories, so at least one memory
        // is required.
        activityMemory = memoryList.get(0); // 默认的Index是0
        crossFrequencyList = new ArrayList<>();
    }

    /**
     * Clears the chosen memory and makes it active, then restores the wireless default volume.
     * wirelessControl.MemoryIndex is not changed here, so a later parameterless SwitchMemory still
     * uses the old index. An index outside memoryList throws from ArrayList.get after the log line
     * but before anything is reset.
     */
    public void reset(int index) {
        LogUtil.w(TAG, "reset: " + index + " --> ActivityMemory.Index = " + activityMemory.index);
        memoryList.get(index).reset();
        activityMemory = memoryList.get(index);
        wirelessControl.ResetDefaultVolume();
    }

    @NonNull
    @Override
    public String toString() {
        // Writes the cross-frequency table first, then every memory in list order, then the
        // wireless settings.
        StringBuffer sb = new StringBuffer();
        sb.append(CrossFrequencyToString());
        for (int i = 0; i < memoryList.size(); i++) {
            sb.append(memoryList.get(i).toString());
        }
        sb.append(wirelessControl.toString());
        return sb.toString();
    }

    public String CrossFrequencyToString() {
        int i = 0;
        StringBuffer sb = new StringBuffer(" \n ");
        for (CrossFrequency crossFrequency : crossFrequencyList) {
            // Writes one row per band with its list position, start bin, end bin, bin count, start
            // frequency and end frequency, separated by spaces.
            sb.append(i + " " + crossFrequency.BinStart + " " + crossFrequency.BinEnd + " " + crossFrequency.BinCount + " " + crossFrequency.FrequencyStart + " " + crossFrequency.FrequencyEnd + "\n  ");
            i++;
        }
        return sb.toString();
    }

    /**
     * Only stores the UI volume level and builds no frame. The parameterless SetVolumeControl
     * later sends this value.
     */
    public void SetVolume(int volumeIndex) {
        LogUtil.e(TAG, "SetVolumeIndex: =============== " + volumeIndex);
        wirelessControl.VolumeUi = volumeIndex;
    }

    public void SetDefaultVolume(int defaultVolume) {
        wirelessControl.SetDefaultVolume(defaultVolume);
    }

    public int GetVolume() {
        return wirelessControl.VolumeUi;
    }

    public void UpdateVolumeValue(int percent) {
        wirelessControl.SetVolumeValue(percent);
    }

    /**
     * Builds the SaveData frame. Its three-value payload is the burn type value split low byte
     * first, so a value of 0x010203 gives {0x03, 0x02, 0x01}, and bits above the 24th are dropped.
     * The frame bytes are printed only when encoding succeeded.
     */
    private ResultInfo SaveData(EnumBurnType memoryType) {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.SaveData.getValue());
        int[] Type = new int[3];
        Type[0] = memoryType.getValue() & 0xFF;
        Type[1] = (memoryType.getValue() & 0xFF00) >> 8;
        Type[2] = (memoryType.getValue() & 0xFF0000) >> 16;
        dataTransfer.dataTransferForDSP.DataSection = Type;

        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SaveData.name();
        if (resultInfo.isSuccess) {
            System.out.println("SaveData() " + ConvertUtil.bytesToHex(resultInfo.data, " "));
        }
        return resultInfo;
    }

    /**
     * Maps memory slots 0 to 3 onto SpaceA to SpaceD. Any other index returns a failed ResultInfo
     * without building a frame.
     */
    private ResultInfo SaveData(int index) {
        EnumBurnType memoryType;
        switch (index) {
            case 0:
                memoryType = EnumBurnType.SpaceA;
                break;
            case 1:
                memoryType = EnumBurnType.SpaceB;
                break;
            case 2:
                memoryType = EnumBurnType.SpaceC;
                break;
            case 3:
                memoryType = EnumBurnType.SpaceD;
                break;
            default:
                LogUtil.e(TAG, "SaveData: Index is out of range");
                return new ResultInfo(false, "SaveData: Index is out of range!");
        }
        return SaveData(memoryType);
    }

    private ResultInfo ReadSaveStatus() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.ReadSaveStatus.getValue());
        // DataSection is set to null so the frame carries no payload, whatever the table entry
        // held from an earlier command.
        dataTransfer.dataTransferForDSP.DataSection = null;

        resultInfo = dataTransfer.Encoding();
        if (resultInfo.isSuccess) {
            System.out.println("ReadSaveStatus() " + ConvertUtil.bytesToHex(resultInfo.data, " "));
        }
        resultInfo.event = EnumCmdDsp.ReadSaveStatus.name();
        return resultInfo;
    }

    /**
     * Joins the first three values low byte first, and a zero total means the save succeeded. For
     * {0, 0, 0} it returns true; for {1, 0, 0} the value is 1 and it returns false. The array
     * needs at least three elements.
     */
    public boolean UpdateSaveStatus(int[] data) {
        int value = data[2] << 16 | data[1] << 8 | data[0];
        LogUtil.w(TAG, value == 0 ? "UpdateSaveStatus: Success ==> " + ConvertUtil.bytesToHex2(data) : "UpdateSaveStatus: Fail ==> " + ConvertUtil.bytesToHex2(data));
        return value == 0;
    }

    /**
     * Encodes the current binauralSynchronization settings and appends an execution-status query
     * to the same result.
     */
    public ResultInfo SetBinauralSynchronization() {
        ResultInfo result = SetBinauralSynchronization2();
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * Returns two entries: the product info frame with its execution-status query, then a separate
     * save-status query.
     */
    public List<ResultInfo> SetProductInfo() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        ResultInfo save = SetProductInfo2();
        resultInfoList.add(save.AddInfo(GetExecutionStatus()));
        resultInfoList.add(ReadSaveStatus());
        return resultInfoList;
    }

    private ResultInfo SetProductInfo2() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.SetProductInfo.getValue());

        // Packs productInfo into a fixed 27-value payload. ProductName must fit in 9 characters
        // and SerialNumber in 8 to stay inside their slots, and shorter strings leave the
        // remaining slots zero. Each char is sent as its numeric code.
        int[] data = new int[27];
        int index = 0;
        char[] productName = productInfo.ProductName.toCharArray();
        for (char c : productName) {
            data[index] = (int) c;
            index++;
        }

        // 字段位置固定：产品号 9-11，序列号 12-19，MIC/耳侧 20，地址 21-26
        int ProductNumber = productInfo.ProductNumber;
        // Writes the product number low byte first, so 0x012345 becomes 0x45, 0x23, 0x01; bits
        // above the 24th are not sent.
        data[9] = (ProductNumber & 0x0000FF);
        data[10] = (ProductNumber & 0x00FF00) >> 8;
        data[11] = (ProductNumber & 0xFF0000) >> 16;

        index = 12;
        char[] SerialNumber = productInfo.SerialNumber.toCharArray();
        for (char c : SerialNumber) {
            data[index] = (int) c;
            index++;
        }

        // Puts the MIC count in the high nibble and the ear in the low nibble, so MICNumber 2 and
        // Ear 1 give 0x21. UpdateProductInfo splits this byte the same way.
        data[20] = (productInfo.MICNumber << 4) | productInfo.Ear;

        // Removes the colons from the address text and converts it with ConvertUtil.hexToBytes2.
        // The result is copied into slots 21-26 only when it has exactly six values. Otherwise, or
        // if anything in this block throws, those slots stay zero and the frame is still built.
        try {
            String replace = productInfo.OtherAddress.replace(":", "");
            int[] otherBytes = ConvertUtil.hexToBytes2(replace);

            if (otherBytes.length == 6) {
                System.arraycopy(otherBytes, 0, data, 21, 6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataTransfer.dataTransferForDSP.DataSection = data;
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SetProductInfo.name();
        return resultInfo;
    }

    /**
     * 查询 DSP 执行状态
     */
    public ResultInfo GetExecutionStatus() {
        // Builds the execution-status query with no payload. Many write methods here append it
        // through AddInfo so that the status request follows their own command.
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.GetExecutionStatus.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;

        System.out.println("GetExecutionStatus()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetExecutionStatus.name();
        return resultInfo;
    }

    /**
     * 解析执行状态，成功时返回执行计数值，失败时返回错误信息
     */
    public ResultInfo UpdateExecutionStatus(int[] data) {
        // Reads the reply layout. Values 0-2 are a count, low byte first, with bit 23 forced on by
        // the 0x80 OR. Values 3-5 are the error index, low byte first. For {0x10, 0x20, 0x01, ...}
        // the count is 0x812010. At least six values are required.
        int processTime = (0x80 | data[2]) << 16 | (data[1]) << 8 | data[0];
        int errIndex = data[5] << 16 | data[4] << 8 | data[3];
        // OK yields a success result carrying the count. Unknown yields a failure that quotes the
        // raw index, and any other error yields a failure named after the enum constant.
        EnumErrorALG errorALG = EnumErrorALG.get(errIndex);
        if (errorALG == EnumErrorALG.OK) {
            return new ResultInfo(true, "", processTime);
        } else {
            if (errorALG == EnumErrorALG.Unknown) {
                return new ResultInfo(false, "UpdateExecutionStatus() Unknown Error: " + errIndex);
            }
            return new ResultInfo(false, errorALG.name());
        }
    }

    /**
     * 设置单个响度通道增益
     */
    public List<ResultInfo> AdjustmentFrequency() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        // Sends the low, mid and high level gain blocks in that order, each followed by its own
        // execution-status query.
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        return resultInfoList;
    }

    /**
     * 设置降噪通道增益
     */
    public List<ResultInfo> AdjustmentNoiseReduction() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus()));
        return resultInfoList;
    }

    /**
     * 设置EQ通道增益
     */
    public List<ResultInfo> AdjustmentEqualizer() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus()));
        return resultInfoList;
    }

    public List<ResultInfo> AdjustmentDirectional() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        return resultInfoList;
    }

    /**
     * 音调发生器开启
     */
    public ResultInfo PlayTone(int frequency, int leftGain, int rightGain) {
        return toneGeneratorsModule.PlayTone(frequency, leftGain, rightGain);
    }

    /**
     * 音调发生器开启
     */
    public ResultInfo PlayTone() {
        return toneGeneratorsModule.PlayTone();
    }

    /**
     * 设置音量控制
     */
    public ResultInfo SetVolumeControl(int enable) {
        // Passes the argument through unchanged, then appends an execution-status query.
        ResultInfo result = wirelessControl.SetVolumeControl(enable);
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 以当前界面音量设置音量控制
     */
    public ResultInfo SetVolumeControl() {
        // Sends the current VolumeUi value as the argument; SetVolume is the setter for it in this
        // class.
        ResultInfo result = wirelessControl.SetVolumeControl(wirelessControl.VolumeUi);
        return result.AddInfo(GetExecutionStatus());
    }


    public ResultInfo Connect(int productInfo) {
        // Delegates directly and adds no execution-status query.
        return wirelessControl.Connect(productInfo);
    }

    public ResultInfo FeedbackPathTest() {
        // Follows the measurement with the feedback-path measurement status query, not the general
        // execution-status query.
        ResultInfo result = FeedbackPathMeasurement();
        return result.AddInfo(GetFPMeasurementStatus());
    }

    public ResultInfo FeedbackPathMeasurement() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.FeedbackPathMeasurement.getValue());

        // No DataSection is assigned in this method, so the frame carries whatever payload the
        // table entry currently holds.
        System.out.println("FeedbackPathMeasurement()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.FeedbackPathMeasurement.name();
        return resultInfo;
    }


    public ResultInfo GetFPMeasurementStatus() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.GetFPMeasurementStatus.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;

        System.out.println("GetFPMeasurementStatus()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetFPMeasurementStatus.name();
        return resultInfo;
    }

    /**
     * Burns the MDA area with the same pattern as the other burn methods: the save frame with its
     * execution-status query, then a separate save-status query.
     */
    public List<ResultInfo> BurnMDAData() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        ResultInfo save = SaveData(EnumBurnType.MDA);
        resultInfoList.add(save.AddInfo(GetExecutionStatus()));
        resultInfoList.add(ReadSaveStatus());
        return resultInfoList;
    }

    public List<ResultInfo> BurnBLUETOOTH() {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        ResultInfo save = SaveData(EnumBurnType.BLUETOOTH);
        resultInfoList.add(save.AddInfo(GetExecutionStatus()));
        resultInfoList.add(ReadSaveStatus());
        return resultInfoList;
    }

    /**
     * @param index 内存区域索引（0-3）
     */
    public List<ResultInfo> BurnMemoryData(int index) {
        List<ResultInfo> resultInfoList = new ArrayList<>();
        // For an index outside 0-3, SaveData returns a failure without a frame, but the
        // execution-status query and the save-status query are still added.
        ResultInfo save = SaveData(index);
        resultInfoList.add(save.AddInfo(GetExecutionStatus()));
        resultInfoList.add(ReadSaveStatus());
        return resultInfoList;
    }

    /**
     * 更改内存区域。
     */
    public ResultInfo SwitchMemory() {
        // Uses the stored wirelessControl.MemoryIndex. activityMemory is repointed before the
        // command is built, so an out-of-range index throws from ArrayList.get and no frame is
        // built.
        activityMemory = memoryList.get(wirelessControl.MemoryIndex);
        ResultInfo result = wirelessControl.SwitchMemory((wirelessControl.MemoryIndex));
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 更改内存区域。
     */
    public ResultInfo SwitchMemory(int MemoryIndex) {
        activityMemory = memoryList.get(MemoryIndex);
        // Unlike SwitchMemorySpace(int), this also records the index in
        // wirelessControl.MemoryIndex, so the parameterless SwitchMemory and SwitchMemorySpace
        // reuse it later.
        wirelessControl.MemoryIndex = MemoryIndex;
        ResultInfo result = wirelessControl.SwitchMemory(MemoryIndex);
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 更改内存区域。
     */
    public ResultInfo SwitchMemorySpace(int MemoryIndex) {
        activityMemory = memoryList.get(MemoryIndex);
        // Repoints activityMemory and sends the space switch, but leaves
        // wirelessControl.MemoryIndex unchanged.
        ResultInfo result = wirelessControl.SwitchMemorySpace(MemoryIndex);
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 更改内存区域。
     */
    public ResultInfo SwitchMemorySpace() {
        activityMemory = memoryList.get(wirelessControl.MemoryIndex);
        ResultInfo result = wirelessControl.SwitchMemorySpace((wirelessControl.MemoryIndex));
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * Pushes eleven blocks of the active memory in a fixed order: the three level gains, the three
     * thresholds, AGCO, ANR, EQ, the module switch and ADM, each with its own execution-status
     * query. Tinnitus is not in this set; UpdateActivityMemoryForTinnitus sends it alone.
     */
    public ArrayList<ResultInfo> UpdateActivityMemory() {
        ArrayList<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.LTH).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.MTH).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.HTH).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.AGCO).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.Module_Switch).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.ADM).AddInfo(GetExecutionStatus()));
        return resultInfoList;
    }


    /**
     * 设置活跃内存中的特定数据
     */
    public ResultInfo UpdateData(EnumMemoryData index, int[] data) {
        // Stores a decoded payload into the active memory only; the other memories keep their
        // data.
        return activityMemory.UpdateData(index, data);
    }

    /**
     * 关闭或开启无线的按键
     */
    public ResultInfo DisableKey(boolean bEnable) {
        // Appends an execution-status query, whereas DisableKeyByBT below returns the wireless
        // result alone.
        ResultInfo result = wirelessControl.DisableKey(bEnable);
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 关闭或开启无线的按键
     */
    public ResultInfo DisableKeyByBT(boolean bEnable) {
        return wirelessControl.DisableKeyByBT(bEnable);
    }

    /**
     * 更新Activity Memory支持的相关功能
     */
    public ArrayList<ResultInfo> UpdateActivityMemoryForWDRCGain() {
        // Sends the same three gain blocks in the same order as AdjustmentFrequency.
        ArrayList<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        resultInfoList.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        return resultInfoList;
    }

    public ResultInfo UpdateActivityMemoryForEQGain() {
        return activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForNRLevel() {
        return activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForModuleSwitch() {
        return activityMemory.SetData(EnumMemoryData.Module_Switch).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForDirectionalMic() {
        return activityMemory.SetData(EnumMemoryData.ADM).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForTinnitus() {
        // Tinnitus data is sent only through this method in this class.
        return activityMemory.SetData(EnumMemoryData.Tinnitus).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateConnectKey(int[] data) {
        return wirelessControl.UpdateConnectKey(data);
    }

    public ResultInfo UpdateKeys(int[] data) {
        return wirelessControl.UpdateKeys(data);
    }

    public ArrayList<ResultInfo> GetActivityMemory() {
        LogUtil.e(TAG, "GetActivityMemory: ======");
        // Builds eleven read requests for the active memory, thresholds first, with no
        // execution-status queries. The order differs from UpdateActivityMemory, so a list
        // position does not refer to the same block in both lists.
        ArrayList<ResultInfo> resultInfoList = new ArrayList<>();
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.LTH));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.MTH));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.HTH));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.LLG));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.MLG));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.HLG));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.ANR));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.EQ));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.AGCO));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.Module_Switch));
        resultInfoList.add(activityMemory.GetData(EnumMemoryData.ADM));
        return resultInfoList;
    }

    public ResultInfo GetCrossFrequency() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.Get_Cross_Frequency.getValue());
        // Builds the cross-frequency query with no payload.
        dataTransfer.dataTransferForDSP.DataSection = null;

        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.Get_Cross_Frequency.name();
        return resultInfo;
    }

    public ResultInfo GetNoiseEstimate() {
        // Enables the estimator first, then requests the estimate, and joins both frames into one
        // result.
        ResultInfo result = noiseEstimateModule.EnableNoiseEstimate();
        return result.AddInfo(noiseEstimateModule.GetNoiseEstimate());
    }

    public ResultInfo UpdateDisableKey(EnumCmdDsp cmdDSP, int[] data) {
        return wirelessControl.UpdateDisableKey(cmdDSP, data);
    }

    /**
     * 更新音量控制
     */
    public ResultInfo UpdateVolumeControl(int[] data) {
        return wirelessControl.UpdateVolumeControl(data);
    }

    /**
     * 更新当前音量
     */
    public ResultInfo UpdateCurrentVolume(int[] data) {
        return wirelessControl.UpdateCurrentVolume(data);
    }

    public ResultInfo UpdateRandom(int[] data) {
        return wirelessControl.UpdateRandom(data);
    }

    public ResultInfo UpdateVerify(int[] data) {
        return wirelessControl.UpdateVerify(data);
    }

    public ResultInfo UpdateTouchConnection(int[] data) {
        return wirelessControl.UpdateTouchConnection(data);
    }

    /**
     * 获取当前耳机音量状态
     */
    public ResultInfo GetVolumeControl() {
        return wirelessControl.GetVolumeControl();
    }


    /**
     * 更新当前耳机音量和program值
     */
    public ResultInfo UpdateCurrentMemoryAndVolume(int[] data) {
        // Passes the last valid memoryList index with the payload, for example 3 when there are
        // four memories.
        return wirelessControl.UpdateCurrentMemoryAndVolume(data, memoryList.size() - 1);
    }

    /**
     * 获取当前耳机音量和program值
     */
    public ResultInfo GetCurrentMemoryAndVolume() {
        return wirelessControl.GetCurrentMemoryAndVolume();
    }

    /**
     * 更新当前program值
     */
    public ResultInfo UpdateCurrentMemory(int[] data) {
        return wirelessControl.UpdateCurrentMemory(data);
    }

    public ResultInfo SetMute(boolean enable) {
        // The mute, mic-mute and mix-percent setters each append an execution-status query; their
        // getters below do not.
        ResultInfo result = wirelessControl.SetMute(enable);
        return result.AddInfo(GetExecutionStatus());
    }

    /**
     * 更新麦克风静音状态
     */
    public ResultInfo UpdateMICMute(EnumCmdDsp cmdDSP, int[] data) {
        return wirelessControl.UpdateMICMute(cmdDSP, data);
    }

    public ResultInfo UpdateMute(EnumCmdDsp cmdDSP, int[] data) {
        return wirelessControl.UpdateMute(cmdDSP, data);
    }

    /**
     * 更新静音状态
     */
    public ResultInfo UpdateMute(int[] data) {
        return wirelessControl.UpdateMute(data);
    }

    public ResultInfo GetMDAData4() {
        return manufacturerDataArea.GetMDA4();
    }


    /**
     * Reads the payload layout. Value 0 is skipped, values 1-16 are the LLG maxima, 17-32 the MLG
     * maxima and 33-48 the HLG maxima, so at least 49 values are needed. All three blocks are
     * checked before any memory is written, so a rejected payload leaves every memory untouched.
     */
    public ResultInfo UpdateMDAData4(int[] data) {
        if (data == null) {
            return new ResultInfo(false, "Parsing failed, data is empty!");
        }
        LogUtil.e(TAG, "UpdateMDAData4: data === " + Arrays.toString(data));
        if (data.length < 49) {
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        }
        int[] LLG_Max = new int[16];
        // A block of sixteen zeros is treated as bad data and rejects the whole payload.
        System.arraycopy(data, 1, LLG_Max, 0, 16);
        boolean isZero = true;
        for (int m = 0; m < LLG_Max.length; m++) {
            if (LLG_Max[m] != 0) {
                isZero = false;
                break;
            }
        }
        if (isZero) {
            LogUtil.e(TAG, "UpdateMDAData4: LLG is all 0");
            return new ResultInfo(false, "Parsing failure, incorrect data (LLG is all 0)!");
        }
        LogUtil.e(TAG, "UpdateMDAData4: LLG Max ==> " + Arrays.toString(LLG_Max));

        int[] MLG_Max = new int[16];
        System.arraycopy(data, 17, MLG_Max, 0, 16);

        isZero = true;
        for (int m = 0; m < MLG_Max.length; m++) {
            if (MLG_Max[m] != 0) {
                isZero = false;
                break;
            }
        }
        if (isZero) {
            LogUtil.e(TAG, "UpdateMDAData4: MLG is all 0");
            return new ResultInfo(false, "Parsing failure, incorrect data (MLG is all 0)!");
        }
        LogUtil.e(TAG, "UpdateMDAData4: MLG Max ==> " + Arrays.toString(MLG_Max));

        int[] HLG_Max = new int[16];
        System.arraycopy(data, 33, HLG_Max, 0, 16);
        isZero = true;
        for (int m = 0; m < HLG_Max.length; m++) {
            if (HLG_Max[m] != 0) {
                isZero = false;
                break;
            }
        }
        if (isZero) {
            LogUtil.e(TAG, "UpdateMDAData4: HLG is all 0");
            return new ResultInfo(false, "Parsing failure, incorrect data (HLG is all 0)!");
        }
        LogUtil.e(TAG, "UpdateMDAData4: HLG Max ==> " + Arrays.toString(HLG_Max));
        // Writes the same maxima into every memory, not only the active one. Each memory's
        // GainCount must be at most 16, the block size.
        for (Memory memory : memoryList) {
            for (int i2 = 0; i2 < memory.GainCount; i2++) {
                memory.LLG.get(i2).Max = LLG_Max[i2];
                memory.MLG.get(i2).Max = MLG_Max[i2];
                memory.HLG.get(i2).Max = HLG_Max[i2];
            }
        }
        for (int i = 0; i < memoryList.size(); i++) {
            LogUtil.w(TAG, "UpdateMDAData4: ActivityMemory【" + i + "】: \n" + memoryList.get(i).toString());
        }
        return new ResultInfo(true, "");
    }

    public ResultInfo SetMuteMic(boolean enable) {
        ResultInfo result = wirelessControl.SetMuteMic(enable);
        return result.AddInfo(GetExecutionStatus());

    }

    public ResultInfo SetMixPercent(int percent) {
        ResultInfo result = wirelessControl.SetMixPercent(percent);
        return result.AddInfo(GetExecutionStatus());
    }

    public ResultInfo GetMixPercent() {
        return wirelessControl.GetMixPercent();
    }

    public ResultInfo GetMute() {
        return wirelessControl.GetMute();
    }

    /**
     * 重启蓝牙
     */
    public ResultInfo RestartBluetooth() {
        return wirelessControl.RestartBluetooth();
    }

    /**
     * 断开蓝牙
     */
    public ResultInfo DisconnectBluetooth() {
        return wirelessControl.DisconnectBluetooth();
    }

    /**
     * 发送 Set_Hipro 命令
     */
    public ResultInfo SetHipro() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        // As in FeedbackPathMeasurement, no DataSection is assigned before encoding.
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.Set_Hipro.getValue());

        System.out.println("SetHipro()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.Set_Hipro.name();
        return resultInfo;
    }

    /**
     * 获取系统属性
     */
    public ResultInfo GetSystemSetting() {
        return wirelessControl.GetSystemSetting();
    }

    /**
     * 更新系统属性
     */
    public ResultInfo UpdateSystemSetting(int[] data) {
        return wirelessControl.UpdateSystemSetting(data);
    }

    /**
     * 查询产品信息
     */
    public ResultInfo GetProductInfo() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.GetProductInfo.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;

        System.out.println("GetProductInfo()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetProductInfo.name();
        return resultInfo;
    }

    /**
     * 查询固件版本等信息
     */
    public ResultInfo GetFirmwareInfo() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.GetFirmwareInfo.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;

        System.out.println("GetFirmwareInfo()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetFirmwareInfo.name();
        return resultInfo;
    }

    /**
     * 更新固件版本等信息
     */
    public ResultInfo UpdateFirmwareInfo(int[] data) {
        // Builds version strings from the highest byte first, so {3, 2, 1, ...} gives DspVersion
        // "1.2.3", and values 6-8 form ChipReversion the same way. Values 3-5 are stored as plain
        // numbers. At least nine values are needed.
        productInfo.DspVersion = "" + data[2] + "." + data[1] + "." + data[0] + "";
        productInfo.GroupID = data[3];
        productInfo.ChipFamily = data[4];
        productInfo.ChipVersion = data[5];
        productInfo.ChipReversion = "" + data[8] + "." + data[7] + "." + data[6] + "";
        return new ResultInfo(true, "");
    }

    /**
     * 更新产品信息
     */
    public ResultInfo UpdateProductInfo(int[] data) {
        // Reverses the SetProductInfo2 layout and needs at least 27 values. The name slots 0-8 and
        // the serial slots 12-19 are turned into text by ConvertUtil.bytesToCharString.
        int[] ProductName = new int[9];
        System.arraycopy(data, 0, ProductName, 0, ProductName.length);
        productInfo.ProductName = ConvertUtil.bytesToCharString(ProductName);

        // Reads the number low byte first, so 0x34, 0x12, 0x00 give 0x1234.
        productInfo.ProductNumber = data[9] | data[10] << 8 | data[11] << 16;

        int[] SerialNumber = new int[8];
        System.arraycopy(data, 12, SerialNumber, 0, SerialNumber.length);
        productInfo.SerialNumber = ConvertUtil.bytesToCharString(SerialNumber);

        // The low nibble is the ear and the high nibble the MIC count, so 0x21 gives Ear 1 and
        // MICNumber 2.
        productInfo.Ear = data[20] & 0x0F;
        productInfo.MICNumber = (data[20] & 0xF0) >> 4;

        int[] Other = new int[6];
        System.arraycopy(data, 21, Other, 0, Other.length);
        // Stores the address as hex text joined with colons, the form SetProductInfo2 strips and
        // converts again.
        productInfo.OtherAddress = ConvertUtil.bytesToHex(Other, ":");

        return new ResultInfo(true, "");
    }

    /**
     * 更新噪声估计水平
     */
    public ResultInfo UpdateNoiseEstimateLevel(int[] data) {
        return noiseEstimateModule.UpdateNoiseEstimateLevel(data);
    }

    /**
     * 更新噪声估计状态
     */
    public ResultInfo UpdateNoiseEstimateStatus(int[] data) {
        return noiseEstimateModule.UpdateNoiseEstimateStatus(data);
    }

    /**
     * 更新交叉频率
     */
    public ResultInfo UpdateCrossFrequency(int[] data) {
        // crossFrequencyList is cleared before the new bands are added. A short array or a bin
        // total past the end of binFrequencyList throws. The exception message is then returned as
        // a failed result, and bands added before the throw stay in the list.
        try {
            crossFrequencyList.clear();
            double[] binFrequencyList = CrossFrequency.GetBinFrequencyList();
            int index = 0;
            int BinStart = 0, BinEnd = 0;
            double FrequencyStart = 0, FrequencyEnd;
            // Value 0 is the band count, and each following value is the bin count of one band, in
            // order. Bands are contiguous: each starts at the previous band's end bin.
            int BandCount = data[index++];
            for (int i = 0; i < BandCount; i++, index++) {
                int BinCount = data[index];
                // The first band starts at bin 0 with a fixed 200.0 start frequency; later bands
                // start at the frequency of their start bin.
                if (i == 0) {
                    BinStart = BinEnd;
                    FrequencyStart = 200.0;
                } else {
                    BinStart = BinEnd;
                    FrequencyStart = binFrequencyList[BinEnd];
                }
                BinEnd += BinCount;
                // The end frequency is looked up even for the last band before 8000.0 replaces it.
                // For {3, 4, 6, 10} the bands cover bins 0-4, 4-10 and 10-20, running from 200.0
                // to 8000.0, and binFrequencyList[20] is still read.
                FrequencyEnd = binFrequencyList[BinEnd];
                if (i == BandCount - 1) {
                    FrequencyEnd = 8000.0;
                }
                CrossFrequency crossFrequency = new CrossFrequency(BinStart, BinEnd, BinCount, FrequencyStart, FrequencyEnd);
                crossFrequencyList.add(crossFrequency);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ResultInfo(false, e.getMessage());
        }
        return new ResultInfo(true, "");
    }

    /**
     * 查询厂商 MDA
     */
    public ResultInfo GetMDAData0() {
        return manufacturerDataArea.GetMDA0();
    }

    /**
     * 更新厂商 MDA
     */
    public ResultInfo UpdateMDAData0(int[] data) {
        return manufacturerDataArea.UpdateMDA0(data);
    }

    /**
     * 设置厂商 MDA
     */
    public ResultInfo SetMDAData0() {
        // Writes MDA part 0 and appends an execution-status query.
        ResultInfo result = manufacturerDataArea.SetMDA0();
        return result.AddInfo(GetExecutionStatus());
    }

    public ResultInfo GetBinauralSynchronization() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;


        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.GetBinauralSynchronization.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;

        System.out.println("GetBinauralSynchronization()");
        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetBinauralSynchronization.name();
        return resultInfo;
    }

    /**
     * 更新binaural Synchronization 配置信息
     */
    public ResultInfo UpdateBinauralSynchronization(int[] data) {
        int index = 0;
        // Each BatteryValue takes two values, low byte first: the loop body consumes one with
        // index++ and the loop header steps past the second. After these come Threshold,
        // CheckPeriod, PairingConfirmationEnabled and one flags value.
        for (int i = 0; i < binauralSynchronization.BatteryValue.length; i++, index++) {
            binauralSynchronization.BatteryValue[i] = data[index++] | data[index] << 8;
        }

        binauralSynchronization.Threshold = data[index++];
        binauralSynchronization.CheckPeriod = data[index++];
        binauralSynchronization.PairingConfirmationEnabled = data[index++];

        int SyncSetting = data[index];
        // Each nibble must equal exactly 1 to count as enabled: 0x11 enables both, 0x10 enables
        // only volume sync, and 0x03 enables neither.
        binauralSynchronization.SyncPromgramEnabled = ((SyncSetting & 0x0F) == 1);
        binauralSynchronization.SyncVolumeEnabled = ((SyncSetting & 0xF0) >> 4) == 1;

        return new ResultInfo(true, "");
    }

    public ResultInfo SetBinauralSynchronization2() {
        ResultInfo resultInfo;
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;

        Dictionary<Integer, DataTransferForDSP> CommandTables = CommandDetails.GetInstance().CommandTables;
        dataTransfer.dataTransferForDSP = CommandTables.get(EnumCmdDsp.SetBinauralSynchronization.getValue());

        int index = 0;
        // Lays out a fixed 24-value payload in the order UpdateBinauralSynchronization reads it:
        // two values per battery entry, then three settings and a flags value. BatteryValue can
        // therefore hold at most 10 entries, and unused slots stay zero.
        int[] data = new int[24];
        for (int i = 0; i < binauralSynchronization.BatteryValue.length; i++) {
            // Writes each battery value low byte first, so 0x0123 becomes 0x23, 0x01.
            data[index++] = binauralSynchronization.BatteryValue[i] & 0xFF;
            data[index++] = (binauralSynchronization.BatteryValue[i] & 0xFF00) >> 8;
        }
        data[index++] = binauralSynchronization.Threshold;
        data[index++] = binauralSynchronization.CheckPeriod;
        data[index++] = binauralSynchronization.PairingConfirmationEnabled;

        // Puts program sync in the low nibble and volume sync in the high nibble, so both enabled
        // gives 0x11.
        int SyncPromgramEnabled = binauralSynchronization.SyncPromgramEnabled ? 0x01 : 0x00;
        int SyncVolumeEnabled = binauralSynchronization.SyncVolumeEnabled ? 0x10 : 0x00;
        data[index] = SyncPromgramEnabled | SyncVolumeEnabled;

        dataTransfer.dataTransferForDSP.DataSection = data;

        resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SetBinauralSynchronization.name();

        return resultInfo;
    }


    /**
     * 更新校准数据
     */
    public ResultInfo UpdateCalibrationData(EnumDSPCalibration index, int[] data) {
        return calibration.UpdateCalibrationData(index, data);
    }

    /**
     * 查询校准数据
     */
    public ResultInfo GetCalibrationData(EnumDSPCalibration index) {
        // Calibration reads and writes both go through the single calibration instance created in
        // the constructor.
        return calibration.GetCalibrationData(index);
    }
}
