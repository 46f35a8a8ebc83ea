/*
 * Keeps a host-side model of one device and turns it into DSP command frames, then parses the
 * device's replies back into that model. Each request method builds a DataTransfer using the DSP
 * protocol and the Local net address. It takes the command template from the CommandDetails table,
 * and where the command has a payload it encrypts that payload in place with KeyUtil.encryptDsp.
 * It then calls Encoding() and tags ResultInfo.event with the command name. Update* methods take a
 * reply's data section and write fields back into the modules. Many Set* calls attach a
 * GetExecutionStatus query through AddInfo, and the burn and product-info calls then add
 * ReadSaveStatus. activityMemory is the shared state that every memory read and write goes
 * through. IsFeedbackAutoMode must run before SetFeedbackMode, because it stores the block that
 * SetFeedbackMode resends.
 */
package com.cyralix.gsdk22.device;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumBurnType;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk22.data.enums.EnumErrorALG;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.modules.application.BinauralSynchronization;
import com.cyralix.gsdk22.device.modules.application.ProductInfo;
import com.cyralix.gsdk22.device.modules.application.WirelessControl;
import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.genrator.NoiseEstimateModule;
import com.cyralix.gsdk22.device.modules.genrator.ToneGeneratorsModule;
import com.cyralix.gsdk22.device.modules.mda.ManufacturerDataArea;
import com.cyralix.gsdk22.device.modules.memory.Calibration;
import com.cyralix.gsdk22.device.modules.memory.Memory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Product {
    private static final String TAG = Product.class.getSimpleName();
    /**
     * Byte offset of the mode entry inside the feedback block. IsFeedbackAutoMode reads this
     * offset and SetFeedbackMode overwrites it.
     */
    private int Index_Mode = 18;
    /**
     * Mode value treated as auto. IsFeedbackAutoMode compares against it and SetFeedbackMode
     * writes it.
     */
    private int Mode_Auto_OTC = 2;
    /**
     * Connection
     **/
    public WirelessControl wirelessControl;
    /**
     * Filled from replies by UpdateFirmwareInfo and UpdateProductInfo, and serialized back to the
     * device by SetProductInfo2.
     */
    public ProductInfo productInfo;
    /**
     * Binaural Synchronization
     **/
    public BinauralSynchronization binauralSynchronization;
    /**
     * Noise Estimate
     **/
    public NoiseEstimateModule noiseEstimateModule;
    /**
     * Target of both PlayTone overloads.
     */
    public ToneGeneratorsModule toneGeneratorsModule;
    /**
     * Manufacturer Data Area(MDA)
     **/
    public ManufacturerDataArea manufacturerDataArea;
    /**
     * Calibration
     **/
    public Calibration calibration;
    /**
     * Memory
     **/
    public List<Memory> memoryList;
    /**
     * Activity Data
     **/
    public Memory activityMemory;
    /**
     * CrossFrequency Data
     */
    public ArrayList<CrossFrequency> crossFrequencyList;

    /**
     * A null definition is replaced by a default ProductDefinition22. One Memory is created per
     * memory count, each sized by the definition's gain, EQ and ANR counts and given its own
     * index.
     */
    public Product(ProductDefinition22 productDefinition) {

        if (productDefinition == null) {
            productDefinition = new ProductDefinition22();// by default
        }

        wirelessControl = new WirelessControl();
        productInfo = new ProductInfo();

        binauralSynchronization = new BinauralSynchronization();

        noiseEstimateModule = new NoiseEstimateModule();

        toneGeneratorsModule = new ToneGeneratorsModule();

        manufacturerDataArea = new ManufacturerDataArea();

        calibration = new Calibration();

        memoryList = new ArrayList<>();
        for (int i = 0; i < productDefinition.getMemoryCount(); i++) {
            Memory memory = new Memory(productDefinition.getGainCount(), productDefinition.getEQCount(), productDefinition.getANRCount(), i);
            memoryList.add(memory);
        }

        // The first memory starts as the active one. If the definition reports zero memories,
        // get(0) throws IndexOutOfBoundsException and no Product is built.
        activityMemory = memoryList.get(0);// Default

        // Stays empty until UpdateCrossFrequency parses a band list.
        crossFrequencyList = new ArrayList<>();
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CrossFrequencyToString());// Cross Frequency Data

        for (int i = 0; i < memoryList.size(); i++) {// Memory Data
            stringBuffer.append(memoryList.get(i).toString());
        }
        stringBuffer.append(wirelessControl.toString());// System Setting
        return super.toString();
    }

    /**
     * Standalone entry point that prints one fixed array through the two ConvertUtil hex
     * formatters. It creates no Product and touches no state.
     */
    public static void main(String[] args) {
        int[] hex = new int[]{0x20, 0x25, 0x12, 0x17, 0x3C, 0x1C};
        System.out.println("main() 1 hex[] ==> " + ConvertUtil.bytesToHex2(hex));
        System.out.println("main() 2 hex[] ==> " + ConvertUtil.bytesToHex(hex, ":"));
        System.out.println("main() 3 hex[] ==> " + ConvertUtil.bytesToHex(hex, ":"));
        ConvertUtil.bytesToHex(hex, ":");
    }

    /**
     * Reference to the block last handed to IsFeedbackAutoMode, and null until then.
     * SetFeedbackMode edits it in place and sends a copy.
     */
    private int[] FeedbackData;
    public boolean isFeedbackAutoMode;

    /**
     * The block is stored before it is checked, so a null or short array replaces a previously
     * valid one and makes a later SetFeedbackMode fail. On that path the method returns false and
     * leaves isFeedbackAutoMode unchanged.
     */
    public boolean IsFeedbackAutoMode(int[] feedbackData) {
        FeedbackData = feedbackData;
        if (FeedbackData == null || FeedbackData.length < 30) {
            LogUtil.e(TAG, "IsFeedbackAutoMode: FeedbackData is null or length less than 30");
            return false;
        }
        // FeedbackData[Index_Mode] holds the feedback mode
        LogUtil.e(TAG, "IsFeedbackAutoMode: FeedbackData[" + Index_Mode + "] = " + FeedbackData[Index_Mode]);
        // For example, a 30-entry block with entry 18 equal to 2 gives true; any other value at
        // that entry gives false.
        isFeedbackAutoMode = FeedbackData[Index_Mode] == Mode_Auto_OTC;
        return isFeedbackAutoMode;
    }

    /**
     * Sends the three LG items of the active memory in the order LLG, MLG, HLG. Each set frame
     * carries its own execution-status query.
     */
    public List<ResultInfo> AdjustmentFrequency() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        return results;
    }

    public List<ResultInfo> AdjustmentDirectional() {
        List<ResultInfo> results = new ArrayList<>();
        return results;
    }

    /**
     * Returns one entry: the EQ frame of the active memory with its status query attached.
     */
    public List<ResultInfo> AdjustmentEqualizer() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus()));
        return results;
    }

    /**
     * Returns one entry: the ANR frame of the active memory with its status query attached.
     */
    public List<ResultInfo> AdjustmentNoiseReduction() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus()));
        return results;
    }

    /**
     * Delegates to WirelessControl with no status query attached.
     */
    public ResultInfo Connect(int key) {
        return wirelessControl.Connect(key);
    }

    /**
     * Writes one line per band, holding the list position, bin start, bin end, bin count, start
     * frequency and end frequency. An empty list yields only the leading whitespace.
     */
    public String CrossFrequencyToString() {
        StringBuffer stringBuffer = new StringBuffer(" \n " );

        int i = 0;
        for (CrossFrequency crossFrequency : crossFrequencyList) {
            stringBuffer.append(i + " " + crossFrequency.BinStart + " " + crossFrequency.BinEnd + " " + crossFrequency.BinCount + " " + crossFrequency.FrequencyStart + " " + crossFrequency.FrequencyEnd + "\n  ");
            i++;
        }
        return stringBuffer.toString();
    }

    /**
     * Unlike DisableKeyByBT below, this variant attaches an execution-status query to the result.
     */
    public ResultInfo DisableKey(boolean enable) {
        return wirelessControl.DisableKey(enable).AddInfo(GetExecutionStatus());
    }

    public ResultInfo DisableKeyByBT(boolean enable) {
        return this.wirelessControl.DisableKeyByBT(enable);
    }

    public ResultInfo DisconnectBluetooth() {
        return wirelessControl.DisconnectBluetooth();
    }

    public ResultInfo RestartBluetooth() {
        return wirelessControl.RestartBluetooth();
    }

    /**
     * Takes the command template without Clone, so the data section written here is stored on the
     * shared entry in CommandTables.
     */
    public ResultInfo FeedbackPathMeasurement() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.FeedbackPathMeasurement.getValue());
        // The one-byte payload is encrypted in place on the next line, before Encoding reads it.
        dataTransfer.dataTransferForDSP.DataSection = new int[]{0x00};// Feedback Path Measurement
        KeyUtil.encryptDsp(dataTransfer.dataTransferForDSP.DataSection);
        System.out.println("FeedbackPathMeasurement()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.FeedbackPathMeasurement.name();
        return resultInfo;
    }

    /**
     * Builds ten read frames in a fixed order: the three TH items, the three LG items, then ANR,
     * EQ, AGCO and Module_Switch. The list keeps that order.
     */
    public ArrayList<ResultInfo> GetActivityMemory() {
        LogUtil.e(TAG, "GetActivityMemory: ======");
        ArrayList<ResultInfo> results = new ArrayList<>();
        
        results.add(activityMemory.GetData(EnumMemoryData.LTH));
        results.add(activityMemory.GetData(EnumMemoryData.MTH));
        results.add(activityMemory.GetData(EnumMemoryData.HTH));
        
        results.add(activityMemory.GetData(EnumMemoryData.LLG));
        results.add(activityMemory.GetData(EnumMemoryData.MLG));
        results.add(activityMemory.GetData(EnumMemoryData.HLG));
        
        results.add(activityMemory.GetData(EnumMemoryData.ANR));
        results.add(activityMemory.GetData(EnumMemoryData.EQ));
        results.add(activityMemory.GetData(EnumMemoryData.AGCO));
        results.add(activityMemory.GetData(EnumMemoryData.Module_Switch));
        return results;
    }

    /**
     * Writes the same ten items in the same order as GetActivityMemory. Each entry carries its own
     * execution-status query, so a full write produces twenty frames.
     */
    public ArrayList<ResultInfo> SetActivityMemory() {
        ArrayList<ResultInfo> results = new ArrayList<>();

        results.add(activityMemory.SetData(EnumMemoryData.LTH).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.MTH).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.HTH).AddInfo(GetExecutionStatus()));

        results.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));

        results.add(activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.AGCO).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.Module_Switch).AddInfo(GetExecutionStatus()));
        return results;
    }

    /**
     * Single-item write of EQ for whichever memory is active at the time of the call.
     */
    public ResultInfo UpdateActivityMemoryForEQGain() {
        return activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForModuleSwitch() {
        return activityMemory.SetData(EnumMemoryData.Module_Switch).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateActivityMemoryForNRLevel() {
        return activityMemory.SetData(EnumMemoryData.ANR).AddInfo(GetExecutionStatus());
    }

    /**
     * Writes the three LG items followed by EQ, each with its own status query.
     */
    public ArrayList<ResultInfo> UpdateActivityMemoryForRestoreHearing() {
        ArrayList<ResultInfo> results = new ArrayList<>();
        results.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.EQ).AddInfo(GetExecutionStatus()));
        return results;
    }

    /**
     * Writes the same three items as AdjustmentFrequency and returns an ArrayList rather than a
     * List.
     */
    public ArrayList<ResultInfo> UpdateActivityMemoryForWDRCGain() {
        ArrayList<ResultInfo> results = new ArrayList<>();
        results.add(activityMemory.SetData(EnumMemoryData.LLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.MLG).AddInfo(GetExecutionStatus()));
        results.add(activityMemory.SetData(EnumMemoryData.HLG).AddInfo(GetExecutionStatus()));
        return results;
    }

    /**
     * Applies a reply to whichever memory is active when this is called. Switching memories
     * between the request and the reply therefore changes which Memory receives the data.
     */
    public ResultInfo UpdateData(EnumMemoryData enumMemoryData, int[] dataSection) {
        return activityMemory.UpdateData(enumMemoryData, dataSection);
    }

    /**
     * Clones the template so the shared table entry is not altered. No payload is attached.
     */
    public ResultInfo GetBinauralSynchronization() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetBinauralSynchronization.getValue()).Clone();
        System.out.println("GetBinauralSynchronization()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetBinauralSynchronization.name();
        return resultInfo;
    }

    public ResultInfo SetBinauralSynchronization() {
        // Wraps SetBinauralSynchronization2 and adds an execution-status query; the 2 variant
        // sends the set frame alone.
        return SetBinauralSynchronization2().AddInfo(GetExecutionStatus());
    }

    /**
     * Packs a 24-entry payload. Each BatteryValue takes two bytes, low byte first (for example
     * 0x0E10 becomes 0x10, 0x0E), followed by Threshold, CheckPeriod, PairingConfirmationEnabled
     * and a flag byte. Because << binds tighter than |, the volume flag lands at bit 4, so both
     * flags on gives 0x11. Unused trailing entries stay zero. BatteryValue must have at most 10
     * entries, or the writes run past index 23 and throw ArrayIndexOutOfBoundsException.
     */
    public ResultInfo SetBinauralSynchronization2() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SetBinauralSynchronization.getValue());

        int[] data = new int[24];
        int n = 0;

        /* Battery Threshold: 2 bytes each, low byte first */
        for (int i = 0; i < binauralSynchronization.BatteryValue.length; i++) {
            data[n++] = binauralSynchronization.BatteryValue[i] & 0xFF;
            data[n++] = (binauralSynchronization.BatteryValue[i] & 0xFF00) >> 8;
        }

        data[n++] = binauralSynchronization.Threshold;
        data[n++] = binauralSynchronization.CheckPeriod;
        data[n++] = binauralSynchronization.PairingConfirmationEnabled;

        /* Function Enabled: low nibble = program sync, high nibble = volume sync */
        data[n] = (binauralSynchronization.SyncPromgramEnabled ? 1 : 0) | (binauralSynchronization.SyncVolumeEnabled ? 1 : 0) << 4;

        // Encryption happens in place on the packed array, after every field is written.
        // UpdateBinauralSynchronization reads the same layout in reverse.
        KeyUtil.encryptDsp(data);
        dataTransfer.dataTransferForDSP.DataSection = data;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SetBinauralSynchronization.name();
        return resultInfo;
    }

    public ResultInfo GetCalibrationData(EnumDSPCalibration enumDSPCalibration) {
        return calibration.GetCalibrationData(enumDSPCalibration);
    }

    public ResultInfo UpdateCalibrationData(EnumDSPCalibration enumDSPCalibration, int[] dataSection) {
        return calibration.UpdateCalibrationData(enumDSPCalibration, dataSection);
    }

    /**
     * Clones the template and sends no payload. The reply's data section is what
     * UpdateCrossFrequency parses.
     */
    public ResultInfo GetCrossFrequency() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Get_Cross_Frequency.getValue()).Clone();

        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.Get_Cross_Frequency.name();
        return resultInfo;
    }

    /**
     * dataSection[0] = number of bands, followed by the bin count of each band.
     */
    public ResultInfo UpdateCrossFrequency(int[] dataSection) {
        // crossFrequencyList is cleared before the new bands are added. A count of 0 leaves it
        // empty and still succeeds.
        try {
            // The bin table used for the frequencies comes from
            // CrossFrequency.GetBinFrequencyList.
            crossFrequencyList.clear();
            double[] binFrequencyList = CrossFrequency.GetBinFrequencyList();
            // Example: {3, 4, 6, 5} gives three bands. Band 0 covers bins 0 to 4, running from 200
            // Hz to the frequency of bin 4. Band 1 covers bins 4 to 10, from the frequency of bin
            // 4 to that of bin 10. Band 2 covers bins 10 to 15, from the frequency of bin 10 to
            // 8000 Hz. Each band starts at the previous band's binEnd.
            int count = dataSection[0];
            int binEnd = 1;
            for (int i = 0; i < count; i++) {
                int binCount = dataSection[i + 1];
                double frequencyStart;
                int binStart;
                if (i == 0) {
                    frequencyStart = 200.0;
                    binStart = 0;
                } else {
                    frequencyStart = binFrequencyList[binEnd];
                    binStart = binEnd;
                }
                binEnd = binStart + binCount;
                // This lookup runs even for the last band, before its end is overridden. The last
                // binEnd must therefore still index into the bin table.
                double frequencyEnd = binFrequencyList[binEnd];
                if (i == count - 1) {
                    frequencyEnd = 8000.0;
                }
                CrossFrequency crossFrequency = new CrossFrequency(binStart, binEnd, binCount, frequencyStart, frequencyEnd);
                crossFrequencyList.add(crossFrequency);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A short data section, a null array or a binEnd past the table lands here. The list
            // keeps whatever bands were already added after the clear.
            return new ResultInfo(false, e.getMessage());
        }
        return new ResultInfo(true, "");
    }

    public ResultInfo GetCurrentMemoryAndVolume() {
        return wirelessControl.GetCurrentMemoryAndVolume();
    }

    /**
     * Queries the execution result of the last command.
     */
    public ResultInfo GetExecutionStatus() {
        // Attached through AddInfo by the Set*, Switch*, Burn* and SetFeedbackMode methods, so the
        // device reports on the command that went just before it.
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetExecutionStatus.getValue()).Clone();
        // The empty array goes on DataTransfer itself, not on the DSP template, so the shared
        // template's DataSection is left untouched.
        dataTransfer.dataSection = new int[]{};
        ResultInfo resultInfo = dataTransfer.Encoding();
        if (resultInfo.isSuccess) System.out.println(TAG + ": GetExecutionStatus() " + dataTransfer);
        resultInfo.event = EnumCmdDsp.GetExecutionStatus.name();
        return resultInfo;
    }

    /**
     * Needs at least six entries. The command code is read little-endian from bytes 0 to 2 with
     * bit 0x80 forced into its top byte. For example, {0x05, 0x01, 0x02, 0, 0, 0} gives code
     * 0x820105 and status 0.
     */
    public ResultInfo UpdateExecutionStatus(int[] dataSection) {
        // bytes 0~2: command code, bytes 3~5: status code
        int code = (dataSection[2] | 0x80) << 16 | dataSection[1] << 8 | dataSection[0];
        // The status is assembled with byte 3 as the low byte, byte 4 as the middle byte and byte
        // 5 as the high byte. A value not known to EnumErrorALG returns a failure that still
        // carries the code.
        int status = dataSection[3] | dataSection[5] << 16 | dataSection[4] << 8;
        EnumErrorALG enumErrorALG = EnumErrorALG.get(status);
        if (enumErrorALG == null) {
            return new ResultInfo(false, "Execution Status Unknown Error: " + status, code);
        }
        if (enumErrorALG == EnumErrorALG.OK) {
            return new ResultInfo(true, "Execution Status: OK", code);
        }
        return new ResultInfo(false, "Execution Status Error: [" + status + "] " + enumErrorALG.name(), code);
    }

    /**
     * Clones the template and sends no payload.
     */
    public ResultInfo GetFPMeasurementStatus() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetFPMeasurementStatus.getValue()).Clone();

        System.out.println("GetFPMeasurementStatus()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetFPMeasurementStatus.name();
        return resultInfo;
    }

    public ResultInfo GetFeedbackMode() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetFeedbackMode.getValue()).Clone();
        // The empty data section is set on DataTransfer itself, as in GetExecutionStatus.
        dataTransfer.dataSection = new int[]{};
        System.out.println("GetFeedbackMode()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetFeedbackMode.name();
        return resultInfo;
    }

    /**
     * Clones the template and sends no payload. UpdateFirmwareInfo parses the reply.
     */
    public ResultInfo GetFirmwareInfo() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetFirmwareInfo.getValue()).Clone();
        System.out.println("GetFirmwareInfo()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetFirmwareInfo.name();
        return resultInfo;
    }

    /**
     * Needs at least nine entries, because there is no length check. Each version string is built
     * from its highest-index byte down, so bytes {3, 1, 2} in slots 0 to 2 give DspVersion
     * "2.1.3".
     */
    public ResultInfo UpdateFirmwareInfo(int[] dataSection) {
        productInfo.DspVersion = dataSection[2] + "." + dataSection[1] + "." + dataSection[0];
        productInfo.GroupID = dataSection[3];
        productInfo.ChipFamily = dataSection[4];
        productInfo.ChipVersion = dataSection[5];
        productInfo.ChipReversion = dataSection[8] + "." + dataSection[7] + "." + dataSection[6];
        return new ResultInfo(true, "");
    }

    public ResultInfo GetMDAData0() {
        return manufacturerDataArea.GetMDA0();
    }

    public ResultInfo GetMDAData7() {
        return manufacturerDataArea.GetMDA7();
    }

    /**
     * The MDA set calls attach a status query; the get and update calls below pass straight
     * through.
     */
    public ResultInfo SetMDAData0() {
        return manufacturerDataArea.SetMDA0().AddInfo(GetExecutionStatus());
    }

    public ResultInfo SetMDAData7() {
        return manufacturerDataArea.SetMDA7().AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateMDAData0(int[] dataSection) {
        return manufacturerDataArea.UpdateMDA0(dataSection);
    }

    public ResultInfo UpdateMDAData7(int[] dataSection) {
        return manufacturerDataArea.UpdateMDA7(dataSection);
    }

    public ResultInfo GetMute() {
        return wirelessControl.GetMute();
    }

    /**
     * SetMute attaches a status query; GetMute and UpdateMute do not.
     */
    public ResultInfo SetMute(boolean mute) {
        return wirelessControl.SetMute(mute).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateMute(int[] dataSection) {
        return wirelessControl.UpdateMute(dataSection);
    }

    public ResultInfo GetNoiseEstimate() {
        // The enable frame comes first and the read frame is attached to it, so the device is
        // asked to enable estimation before it is read.
        return noiseEstimateModule.EnableNoiseEstimate().AddInfo(noiseEstimateModule.GetNoiseEstimate());
    }

    public ResultInfo UpdateNoiseEstimateLevel(int[] dataSection) {
        return noiseEstimateModule.UpdateNoiseEstimateLevel(dataSection);
    }

    public ResultInfo UpdateNoiseEstimateStatus(int[] dataSection) {
        return noiseEstimateModule.UpdateNoiseEstimateStatus(dataSection);
    }

    public ResultInfo PlayTone() {
        return toneGeneratorsModule.PlayTone();
    }

    public ResultInfo PlayTone(int first, int second, int third) {
        return toneGeneratorsModule.PlayTone(first, second, third);
    }

    /**
     * Clones the template and sends no payload. UpdateProductInfo parses the 30-byte reply.
     */
    public ResultInfo GetProductInfo() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetProductInfo.getValue()).Clone();
        
        System.out.println("GetProductInfo()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.GetProductInfo.name();
        return resultInfo;
    }

    /**
     * Returns two entries: the set frame with its status query, then a save-status read.
     */
    public List<ResultInfo> SetProductInfo() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(SetProductInfo2().AddInfo(GetExecutionStatus()));
        results.add(ReadSaveStatus());
        return results;
    }

    public ResultInfo GetSystemSetting() {
        return wirelessControl.GetSystemSetting();
    }

    public ResultInfo UpdateSystemSetting(int[] dataSection) {
        return wirelessControl.UpdateSystemSetting(dataSection);
    }

    /**
     * Reads only the local VolumeUi value and sends nothing. SetVolume likewise only stores a
     * value, and SetVolumeControl() is what sends it.
     */
    public int GetVolume() {
        return wirelessControl.VolumeUi;
    }

    public void SetVolume(int volume) {
        LogUtil.e(TAG, "SetVolumeIndex: =============== " + volume);
        wirelessControl.VolumeUi = volume;
    }

    public void SetDefaultVolume(int volume) {
        wirelessControl.SetDefaultVolume(volume);
    }

    public void UpdateVolumeValue(int volume) {
        wirelessControl.SetVolumeValue(volume);
    }

    public ResultInfo GetVolumeControl() {
        return wirelessControl.GetVolumeControl();
    }

    /**
     * Sends the VolumeUi value last stored by SetVolume, with a status query attached.
     */
    public ResultInfo SetVolumeControl() {
        return wirelessControl.SetVolumeControl(wirelessControl.VolumeUi).AddInfo(GetExecutionStatus());
    }

    public ResultInfo SetVolumeControl(int volume) {
        return wirelessControl.SetVolumeControl(volume).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateVolumeControl(int[] dataSection) {
        return wirelessControl.UpdateVolumeControl(dataSection);
    }

    /**
     * Picks the active memory from wirelessControl.MemoryIndex. An index outside memoryList throws
     * before any frame is built.
     */
    public ResultInfo SwitchMemory() {
        activityMemory = memoryList.get(wirelessControl.MemoryIndex);
        return wirelessControl.SwitchMemory(wirelessControl.MemoryIndex).AddInfo(GetExecutionStatus());
    }

    /**
     * Also stores the index on wirelessControl. Unlike the no-argument form, it attaches no status
     * query.
     */
    public ResultInfo SwitchMemory(int memoryIndex) {
        activityMemory = memoryList.get(memoryIndex);
        wirelessControl.MemoryIndex = memoryIndex;
        return wirelessControl.SwitchMemory(memoryIndex);
    }

    public ResultInfo SwitchMemorySpace() {
        activityMemory = memoryList.get(wirelessControl.MemoryIndex);
        return wirelessControl.SwitchMemorySpace(wirelessControl.MemoryIndex).AddInfo(GetExecutionStatus());
    }

    /**
     * Changes the active memory but, unlike SwitchMemory(int), leaves wirelessControl.MemoryIndex
     * unchanged.
     */
    public ResultInfo SwitchMemorySpace(int memoryIndex) {
        activityMemory = memoryList.get(memoryIndex);
        return wirelessControl.SwitchMemorySpace(memoryIndex).AddInfo(GetExecutionStatus());
    }

    public ResultInfo UpdateConnectKey(int[] dataSection) {
        return wirelessControl.UpdateConnectKey(dataSection);
    }

    public ResultInfo UpdateCurrentMemory(int[] dataSection) {
        return wirelessControl.UpdateCurrentMemory(dataSection);
    }

    public ResultInfo UpdateCurrentMemoryAndVolume(int[] dataSection) {
        // Passes the highest valid memory index, one less than the memory count, so
        // WirelessControl has the range of memory numbers to accept.
        return wirelessControl.UpdateCurrentMemoryAndVolume(dataSection, memoryList.size() - 1);
    }

    public ResultInfo UpdateCurrentVolume(int[] dataSection) {
        return wirelessControl.UpdateCurrentVolume(dataSection);
    }

    public ResultInfo UpdateDisableKey(EnumCmdDsp enumCmdDsp, int[] dataSection) {
        return wirelessControl.UpdateDisableKey(enumCmdDsp, dataSection);
    }

    public ResultInfo UpdateKeys(int[] dataSection) {
        return wirelessControl.UpdateKeys(dataSection);
    }

    public ResultInfo UpdateRandom(int[] dataSection) {
        return wirelessControl.UpdateRandom(dataSection);
    }

    public ResultInfo UpdateTouchConnection(int[] dataSection) {
        return wirelessControl.UpdateTouchConnection(dataSection);
    }

    public ResultInfo UpdateVerify(int[] dataSection) {
        return wirelessControl.UpdateVerify(dataSection);
    }

    /**
     * Resets the chosen memory, makes it active and restores the default volume. The log line
     * reports the memory that was active before the call.
     */
    public void reset(int memoryIndex) {
        LogUtil.w(TAG, "reset: " + memoryIndex + " --> ActivityMemory.Index = " + activityMemory.index);
        memoryList.get(memoryIndex).reset();
        activityMemory = memoryList.get(memoryIndex);
        wirelessControl.ResetDefaultVolume();
    }

    /**
     * Called only after SetProductInfo and the Burn* save frames. It reads back whether the save
     * completed, and UpdateSaveStatus interprets the reply.
     */
    private ResultInfo ReadSaveStatus() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.ReadSaveStatus.getValue()).Clone();
        ResultInfo resultInfo = dataTransfer.Encoding();
        if (resultInfo.isSuccess) System.out.println("ReadSaveStatus() " + ConvertUtil.bytesToHex(resultInfo.data, " "));
        resultInfo.event = EnumCmdDsp.ReadSaveStatus.name();
        return resultInfo;
    }

    /**
     * Returns true when the 3-byte save status is zero.
     */
    public boolean UpdateSaveStatus(int[] dataSection) {
        // Byte 2 is the high byte and byte 0 the low byte. Any nonzero byte among the three makes
        // the result false. Needs at least three entries.
        int status = dataSection[2] << 16 | dataSection[1] << 8 | dataSection[0];
        return status == 0;
    }

    /**
     * Set Product Info
     */
    private ResultInfo SetProductInfo2() {
        // Builds a 30-byte layout matching UpdateProductInfo. The template is taken without Clone,
        // so the payload stays on the shared CommandTables entry.
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SetProductInfo.getValue());

        int[] data = new int[3 + 24 + 3];
        int n = 0;

        /* ProductName: 0 ~ 8 */
        {
            // Each char is stored as its UTF-16 code unit value.
            char[] productName = productInfo.ProductName.toCharArray();
            for (int i = 0; i < productName.length; i++) {
                data[n++] = (int) productName[i];
            }
        }
        // Resetting n to the slot start means a name shorter than nine chars leaves zero padding,
        // and the product number always begins at byte 9.
        n = 9; // Location Correction

        /* ProductNumber: 9 ~ 11 */
        data[n++] = (productInfo.ProductNumber & 0x0000FF) >> 0;
        // The product number is written little-endian over three bytes. For example, 0x123456
        // becomes 0x56, 0x34, 0x12.
        data[n++] = (productInfo.ProductNumber & 0x00FF00) >> 8;
        data[n++] = (productInfo.ProductNumber & 0xFF0000) >> 16;

        /* SerialNumber: 12 ~ 22 */
        {
            char[] serialNumber = productInfo.SerialNumber.toCharArray();
            for (int i = 0; i < serialNumber.length; i++) {
                data[n++] = (int) serialNumber[i];
            }
        }
        // Resetting n keeps the Ear/MIC byte at 23 whatever the serial length. A serial shorter
        // than eleven chars leaves zeros in the gap.
        n = 23; // Location Correction

        /* Ear/MIC Number: 23, [0~3] = Ear, [4~7] = MICNumber */
        data[n++] = productInfo.Ear | (productInfo.MICNumber << 4);

        /* OtherAddress: 24 ~ 29 */
        {
            // Colons are removed before the hex is parsed. Only a result of exactly six bytes is
            // copied into bytes 24 to 29; otherwise those bytes stay zero. Parse exceptions are
            // printed and swallowed, and the frame is still sent.
            int maxLength = 6;
            try {
                int[] tmp = ConvertUtil.hexToBytes2(productInfo.OtherAddress.replace(":", ""));
                if (tmp.length == maxLength)
                    System.arraycopy(tmp, 0, data, n, maxLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The whole 30-entry array is encrypted in place after every field is packed.
        KeyUtil.encryptDsp(data);
        dataTransfer.dataTransferForDSP.DataSection = data;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SetProductInfo.name();
        return resultInfo;
    }

    // <editor-fold defaultstate="collapsed" desc="Save Group">
    public List<ResultInfo> BurnMemoryData(int memoryIndex) {
        // An index outside 0 to 3 makes SaveData return a failure without building a frame. The
        // status query is still attached and ReadSaveStatus still follows.
        List<ResultInfo> results = new ArrayList<>();
        results.add(SaveData(memoryIndex).AddInfo(GetExecutionStatus()));
        results.add(ReadSaveStatus());
        return results;
    }

    public List<ResultInfo> BurnBLUETOOTH() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(SaveData(EnumBurnType.BLUETOOTH).AddInfo(GetExecutionStatus()));
        results.add(ReadSaveStatus());
        return results;
    }

    public List<ResultInfo> BurnMDAData() {
        List<ResultInfo> results = new ArrayList<>();
        results.add(SaveData(EnumBurnType.MDA).AddInfo(GetExecutionStatus()));
        results.add(ReadSaveStatus());
        return results;
    }

    /**
     * Maps memory indexes 0 to 3 to SpaceA through SpaceD. Any other index, including negative
     * ones, is rejected.
     */
    private ResultInfo SaveData(int memoryIndex) {
        EnumBurnType enumBurnType;
        switch (memoryIndex) {
            case 0:
                enumBurnType = EnumBurnType.SpaceA;
                break;
            case 1:
                enumBurnType = EnumBurnType.SpaceB;
                break;
            case 2:
                enumBurnType = EnumBurnType.SpaceC;
                break;
            case 3:
                enumBurnType = EnumBurnType.SpaceD;
                break;
            default:
                LogUtil.e(TAG, "SaveData: Index is out of range");
                return new ResultInfo(false, "SaveData: Index is out of range!");
        }
        return SaveData(enumBurnType);
    }

    private ResultInfo SaveData(EnumBurnType enumBurnType) {
        DataTransfer transfer = new DataTransfer();
        transfer.protocol = EnumProtocol.DSP;
        transfer.netAddress = EnumNetAddress.Local;
        transfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SaveData.getValue());
        // The burn type value is split into three bytes, low byte first, then encrypted in place.
        int[] dataSection = new int[]{enumBurnType.getValue() & 0xFF, (enumBurnType.getValue() & 0xFF00) >> 8, (enumBurnType.getValue() & 0xFF0000) >> 16};
        KeyUtil.encryptDsp(dataSection);
        transfer.dataTransferForDSP.DataSection = dataSection;
        ResultInfo resultInfo = transfer.Encoding();
        resultInfo.event = EnumCmdDsp.SaveData.name();
        if (resultInfo.isSuccess)
            System.out.println("SaveData() " + ConvertUtil.bytesToHex(resultInfo.data, " "));
        return resultInfo;
    }

    // </editor-fold>

    public ResultInfo UpdateProductInfo(int[] dataSection) {
        // The guard covers every read below; the highest offset used is 29.
        if (dataSection == null || dataSection.length < 30) {
            return new ResultInfo(false, "DataSection is null or length < 30");
        }

        int n = 0;

        {
            /* product_name: 0~8 */
            int maxLength = 9;
            int[] dataTemp = new int[maxLength];
            System.arraycopy(dataSection, n, dataTemp, 0, maxLength);
            // A fixed nine-byte slot, converted by ConvertUtil.bytesToCharString.
            String productName = ConvertUtil.bytesToCharString(dataTemp);
            productInfo.ProductName = productName;
        }
        n = 9; // Location Correction

        {
            /* product_number: 9~11 */
            int maxLength = 3;
            // Little-endian, so {0x56, 0x34, 0x12} at bytes 9 to 11 gives 0x123456.
            int productNumber = 0;
            for (int i = 0; i < maxLength; i++) {
                productNumber |= dataSection[n + i] << (i * 8);
            }
            productInfo.ProductNumber = productNumber;
            n += maxLength;
        }

        {
            /* product_Serial_Number: 12~19 */
            int maxLength = 8;
            // Only eight bytes are copied, into an eleven-entry buffer whose last three entries
            // stay zero. n then jumps to 23 rather than advancing.
            int[] dataTemp = new int[maxLength + 3];
            System.arraycopy(dataSection, n, dataTemp, 0, maxLength);
            String productSerialNumber = ConvertUtil.bytesToCharString(dataTemp);
            productInfo.SerialNumber = productSerialNumber;
        }
        n = 23; // Location Correction

        {
            /* Ear_MIC_Number: 23 */
            int data = dataSection[n++];
            productInfo.Ear = 0x0F & data;
            productInfo.MICNumber = (0xF0 & data) >> 4;
        }

        {
            /* Other_Address: 24~29 */
            int maxLength = 6;
            // The six bytes become a colon-separated hex string, the same form SetProductInfo2
            // strips colons from before parsing.
            int[] dataTemp = new int[maxLength];
            System.arraycopy(dataSection, n, dataTemp, 0, maxLength);
            String otherAddress = ConvertUtil.bytesToHex(dataTemp, ":");
            productInfo.OtherAddress = otherAddress;
        }

        return new ResultInfo(true, "");
    }

    public ResultInfo UpdateBinauralSynchronization(int[] dataSection) {
        // There is no length check, so the reply needs two entries per BatteryValue plus four
        // more, or this throws.
        int k = 0;

        {
            // Java evaluates operands left to right, so the first k++ yields the low byte. {0x10,
            // 0x0E} gives 0x0E10.
            for (int i = 0; i < binauralSynchronization.BatteryValue.length; i++) {
                /* Battery Threshold: 2 bytes each, low byte first */
                binauralSynchronization.BatteryValue[i] = dataSection[k++] | dataSection[k++] << 8;
            }
        }

        {
            /* Threshold: Byte*1 */
            binauralSynchronization.Threshold = dataSection[k++];
        }

        {
            /* Check Period: Byte*1 */
            binauralSynchronization.CheckPeriod = dataSection[k++];
        }

        {
            /* PairingConfirmationEnabled: Byte*1 */
            binauralSynchronization.PairingConfirmationEnabled = dataSection[k++];
        }

        {
            /* Function Enabled, 0 = Disabled 1 = Enabled: Byte*1 */
            int data = dataSection[k++];
            // The nibble must equal exactly 1. Any other nonzero value, such as 2, is read as
            // disabled.
            binauralSynchronization.SyncPromgramEnabled = (0x000F & data) == 0x0001;
            binauralSynchronization.SyncVolumeEnabled = ((0x00F0 & data) >> 4) == 0x0001;
        }

        return new ResultInfo(true, "");
    }

    public ResultInfo SetFeedbackMode() {
        if (FeedbackData == null || FeedbackData.length < 30) {
            return new ResultInfo(false, "FeedbackData is null or length less than 30");
        }
     
        // Switch the feedback mode byte to auto and send the whole block back
        FeedbackData[Index_Mode] = Mode_Auto_OTC;
        // Both the flag and the stored block are set to auto before the frame is sent, without
        // waiting for the device to confirm.
        isFeedbackAutoMode = true;
        // Encryption runs on a copy, so FeedbackData stays in plain form for later reads and
        // resends.
        int[] dataSection = Arrays.copyOf(FeedbackData, FeedbackData.length);
        KeyUtil.encryptDsp(dataSection);
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        // Clones the template so the full feedback block is not left on the shared table entry.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.SetFeedbackMode.getValue()).Clone();
        dataTransfer.dataTransferForDSP.DataSection = dataSection;
        System.out.println("SetFeedbackMode()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.SetFeedbackMode.name();
        return resultInfo.AddInfo(GetExecutionStatus());
    }

    /**
     * Sends the template's own contents with no payload set here, and uses it without Clone.
     */
    public ResultInfo SetHipro() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Set_Hipro.getValue());
        System.out.println("SetHipro()");
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = EnumCmdDsp.Set_Hipro.name();
        return resultInfo;
    }


}
