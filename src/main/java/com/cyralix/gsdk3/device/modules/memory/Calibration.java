/*
 * Builds read requests for the four calibration parts and turns their replies into curves.
 * GetCalibrationData encodes a local DSP command for one part. UpdateCalibrationData stores a copy
 * of one part's data section and, once both parts of a curve are held, rebuilds that curve through
 * ToCurve. The stored parts persist between calls, so parts may arrive in any order and a repeated
 * part replaces the earlier one.
 */
package com.cyralix.gsdk3.device.modules.memory;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.modules.crossfrequency.CrossFrequency;

import java.util.ArrayList;

/**
 * Calibration curves read from the aid: speaker saturation threshold and output frequency
 * response, each in two parts (48 + 16 bytes). The 64 bytes of a curve are 32 signed 16-bit
 * little-endian values in tenths of a dB, one per DSP bin at CrossFrequency.GetBinFrequencyList()
 * (125 + 250 * i Hz). In each list Value is the level in dB and Description the frequency in Hz.
 */
public class Calibration {

    private static final String TAG = "Calibration";

    /**
     * Each list is replaced as a whole when its curve is rebuilt and never changed in place, so a
     * list a caller already holds keeps the older values.
     */
    public ArrayList<Params> OutputFrequencyResponse = new ArrayList<>();
    public ArrayList<Params> SpeakerSaturationThreshold = new ArrayList<>();

    private int[] SSTPart1, SSTPart2, OFRPart1, OFRPart2;

    public Calibration() {
    }

    public ResultInfo GetCalibrationData(EnumDSPCalibration enumDSPCalibration) {
        EnumCmdDsp cmdType;
        // Any value not matched above, including Output_Frequency_Response_Part2, takes the
        // default branch; a null argument makes the switch throw NullPointerException.
        switch (enumDSPCalibration) {
            case Speaker_Saturation_Threshold_Part1:
                cmdType = EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part1;
                break;
            case Speaker_Saturation_Threshold_Part2:
                cmdType = EnumCmdDsp.Get_Calibration_Speaker_Saturation_Threshold_Part2;
                break;
            case Output_Frequency_Response_Part1:
                cmdType = EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part1;
                break;
            default:
                cmdType = EnumCmdDsp.Get_Calibration_Output_Frequency_Response_Part2;
                break;
        }

        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        // Uses the entry from the shared command table itself and clears its DataSection before
        // encoding, so the request carries no data section; the field stays cleared on that entry
        // afterwards.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(cmdType.getValue());
        dataTransfer.dataTransferForDSP.DataSection = null;
        ResultInfo resultInfo = dataTransfer.Encoding();
        resultInfo.event = cmdType.name();
        return resultInfo;
    }

    public ResultInfo UpdateCalibrationData(EnumDSPCalibration enumDSPCalibration, int[] dataSection) {
        if (dataSection == null)
            return new ResultInfo(false, "Data Error!");

        switch (enumDSPCalibration) {
            case Speaker_Saturation_Threshold_Part1:
                SSTPart1 = dataSection.clone();
                break;
            case Speaker_Saturation_Threshold_Part2:
                SSTPart2 = dataSection.clone();
                break;
            case Output_Frequency_Response_Part1:
                OFRPart1 = dataSection.clone();
                break;
            case Output_Frequency_Response_Part2:
                OFRPart2 = dataSection.clone();
                break;
        }

        // Both curves are checked on every call, so an update to one curve's part also rebuilds
        // the other curve if both of its parts are held.
        if (SSTPart1 != null && SSTPart2 != null)
            SpeakerSaturationThreshold = ToCurve(SSTPart1, SSTPart2);
        if (OFRPart1 != null && OFRPart2 != null)
            OutputFrequencyResponse = ToCurve(OFRPart1, OFRPart2);

        LogUtil.d(TAG, "UpdateCalibrationData: " + enumDSPCalibration.name() + " ==> " + ConvertUtil.bytesToHex(dataSection, " "));
        return new ResultInfo(true, "");
    }

    private static ArrayList<Params> ToCurve(int[] part1, int[] part2) {
        int[] data = new int[part1.length + part2.length];
        System.arraycopy(part1, 0, data, 0, part1.length);
        System.arraycopy(part2, 0, data, part1.length, part2.length);

        double[] frequency = CrossFrequency.GetBinFrequencyList();
        ArrayList<Params> curve = new ArrayList<>();
        // Stops at the shorter of the frequency list and the byte pairs: 48 + 16 bytes give at
        // most 32 values, and an odd last byte is skipped.
        for (int i = 0; i < frequency.length && 2 * i + 1 < data.length; i++) {
            Params params = new Params(i);
            // Shift binds tighter than |, so the second byte is the high byte, and the short cast
            // restores the sign; for example, bytes 0x2C, 0x01 give 0x012C, which is 300, so 30.0
            // dB.
            params.Value = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] & 0xFF) << 8) / 10.0;
            params.Description = String.valueOf((int) frequency[i]);
            curve.add(params);
        }
        return curve;
    }

    public Calibration Clone() {
        Calibration calibration = new Calibration();
        for (Params params : OutputFrequencyResponse) {
            calibration.OutputFrequencyResponse.add(params.Clone());
        }
        for (Params params : SpeakerSaturationThreshold) {
            calibration.SpeakerSaturationThreshold.add(params.Clone());
        }
        // The part arrays are shared with the copy. UpdateCalibrationData assigns fresh clones
        // instead of writing into them, so an update on either object leaves the other's parts
        // unchanged.
        calibration.SSTPart1 = SSTPart1;
        calibration.SSTPart2 = SSTPart2;
        calibration.OFRPart1 = OFRPart1;
        calibration.OFRPart2 = OFRPart2;
        return calibration;
    }
}
