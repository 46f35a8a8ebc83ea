/*
 * Builds a displayable output-level curve for the active memory. The calibrated output response
 * (offset by Volume) and the speaker saturation threshold are resampled onto the default frequency
 * axis. Per-channel compression gain plus EQ is spread onto 32 bins and resampled the same way.
 * Their sum with the input level is then capped by the resampled AGCO values and the saturation
 * threshold. Calibration, ActivityMemory and CrossFrequencyList are public fields that must be
 * assigned before either curve method runs, since the constructor sets only Volume.
 */
package com.cyralix.gsdk22.graph;

import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.memory.Calibration;
import com.cyralix.gsdk22.device.modules.memory.Memory;
import com.cyralix.gsdk22.device.modules.memory.Params;

import java.util.ArrayList;

public class FrequencyResponseGraph {
    /**
     * Offset in dB added to every calibrated output response point before resampling.
     */
    public int Volume;
    public Calibration Calibration;
    public Memory ActivityMemory;
    public ArrayList<CrossFrequency> CrossFrequencyList;

    public FrequencyResponseGraph() {
        Volume = 0;
    }


    //面板bin对应的横坐标,单位Hz
    public double[] GetBinGainAbscissaList()
    {
        // 32 bin positions 250 Hz apart, matching the 32 values ConvertWDRCGainToBinGain returns;
        // each call builds a new array.
        return new double[]
                { 0, 250, 500, 750, 1000, 1250, 1500, 1750,
                        2000, 2250, 2500, 2750, 3000, 3250, 3500, 3750,
                        4000, 4250, 4500, 4750, 5000, 5250, 5500, 5750,
                        6000, 6250, 6500, 6750, 7000, 7250, 7500, 7750 };
    }

    //面板的默认横坐标,单位Hz
    public double[] GetDefaultAbscissaList()
    {
        // 137 ascending points from 125 to 8000 Hz; GraphUtils.Interpolation averages each
        // interior point over the band between the midpoints to its neighbours, and averages the
        // final 8000 point up to Fs/2.
        return new double[]
                {   125, 130, 133, 137, 140, 145, 150, 155,
                        160, 165, 170, 175, 180, 185, 190, 195,
                        200, 206, 212, 218, 224, 230, 237, 244,
                        250, 257, 265, 272, 280, 290, 300, 307,
                        315, 325, 335, 345, 355, 365, 375, 387,
                        400, 412, 425, 437, 450, 462, 475, 487,
                        500, 515, 530, 545, 560, 580, 600, 615,
                        630, 650, 670, 690, 710, 730, 750, 775,
                        800, 825, 850, 875, 900, 925, 950, 975,
                        1000, 1030, 1060, 1090, 1120, 1150, 1180, 1210,
                        1250, 1300, 1330, 1370, 1400, 1450, 1500, 1550,
                        1600, 1650, 1700, 1750, 1800, 1850, 1900, 1950,
                        2000, 2060, 2120, 2180, 2240, 2300, 2370, 2440,
                        2500, 2570, 2650, 2720, 2800, 2900, 3000, 3070,
                        3150, 3250, 3350, 3450, 3550, 3650, 3750, 3870,
                        4000, 4120, 4250, 4370, 4500, 4620, 4750, 4870,
                        5000, 5150, 5300, 5450, 5600, 5800, 6000, 6150,
                        6300, 6500, 6700, 6900, 7100, 7300, 7500, 7750,
                        8000
                };
    }

    //频响
    public double[] GetFrequencyResponse(int inputLevel)
    {
        // Each Params entry carries its frequency as text in Description, so a non-numeric entry
        // makes parseDouble throw.
        ArrayList<Params> outputFrequencyResponse = Calibration.OutputFrequencyResponse;
        double[] outputFrequencyResponseYAxis = new double[outputFrequencyResponse.size()];
        double[] outputFrequencyResponseXAxis = new double[outputFrequencyResponse.size()];
        for (int i = 0; i < outputFrequencyResponse.size(); i++)
        {
            outputFrequencyResponseYAxis[i] = outputFrequencyResponse.get(i).Value + Volume;
            outputFrequencyResponseXAxis[i] = Double.parseDouble(outputFrequencyResponse.get(i).Description);
        }


        ArrayList<Params> speakerSaturationThreshold = Calibration.SpeakerSaturationThreshold;
        double[] speakerSaturationThresholdYAxis = new double[speakerSaturationThreshold.size()];
        double[] speakerSaturationThresholdXAxis = new double[speakerSaturationThreshold.size()];
        for (int i = 0; i < speakerSaturationThreshold.size(); i++)
        {
            speakerSaturationThresholdYAxis[i] = speakerSaturationThreshold.get(i).Value;
            speakerSaturationThresholdXAxis[i] = Double.parseDouble(speakerSaturationThreshold.get(i).Description);
        }


        // One slot per compression channel; GetWDRCGain returns an output level, so subtracting
        // inputLevel leaves the channel gain.
        double[] binGain = new double[ActivityMemory.GainCount];
        double[] binGainDelta = new double[ActivityMemory.GainCount];
        double[] agcoGain = new double[ActivityMemory.GainCount];
        for (int i = 0; i < ActivityMemory.GainCount; i++)
        {
            binGain[i] = GraphUtils.GetWDRCGain(ActivityMemory, i, inputLevel);
            binGainDelta[i] = binGain[i] - inputLevel;


            agcoGain[i] = ActivityMemory.AGCO.get(i).Value;
        }

        //用跨频率点的增益差值计算bin点的增益
        binGainDelta = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList, binGainDelta);
        for (int i = 0; i < binGainDelta.length; i++)
        {
            binGainDelta[i] = binGainDelta[i] + ActivityMemory.EQ.get(i).Value;
        }

        agcoGain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList, agcoGain);

        // Each call rebuilds GraphUtils' static buffers but returns a fresh array, so the four
        // resampled curves do not overwrite one another.
        double[] gain = GraphUtils.Interpolation(outputFrequencyResponseXAxis, outputFrequencyResponseYAxis, GetDefaultAbscissaList());
        double[] speakerSaturationThresholdNew = GraphUtils.Interpolation(speakerSaturationThresholdXAxis, speakerSaturationThresholdYAxis, GetDefaultAbscissaList());
        binGainDelta = GraphUtils.Interpolation(GetBinGainAbscissaList(), binGainDelta, GetDefaultAbscissaList());
        agcoGain = GraphUtils.Interpolation(GetBinGainAbscissaList(), agcoGain, GetDefaultAbscissaList());

        double[] eachFrequency = new double[gain.length];
        for (int i = 0; i < gain.length; i++)
        {
            if(i==83){
                System.out.println("GetFrequencyResponse: ");
            }
            // Output level is calibrated response plus gain plus input; e.g. response 10 and gain
            // 15 at input 55 give 80, and with AGCO 75 and saturation 90 the point becomes 75.
            eachFrequency[i] = gain[i] + binGainDelta[i] + inputLevel;
            agcoGain[i] = Math.min(speakerSaturationThresholdNew[i],agcoGain[i]);
            eachFrequency[i] = Math.min(eachFrequency[i],agcoGain[i]);
            // Rounds to two decimals, e.g. 74.456 becomes 74.46.
            eachFrequency[i] = Math.round(eachFrequency[i] * 100) / 100.0;
        }
        return eachFrequency;
    }

    //Maximum Power Output频响
    public double[] GetFrequencyResponseForAGCO()
    {

        // Follows the same AGCO path as GetFrequencyResponse but skips the saturation cap and the
        // input level, so this curve shows the per-channel limits alone.
        double[] agcoGain = new double[ActivityMemory.GainCount];
        for (int i = 0; i < ActivityMemory.GainCount; i++)
        {
            agcoGain[i] = ActivityMemory.AGCO.get(i).Value;
        }
        agcoGain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList, agcoGain);

        double[] agcoGain_Resample = GraphUtils.Interpolation(GetBinGainAbscissaList(), agcoGain, GetDefaultAbscissaList());

        return agcoGain_Resample;
    }

}
