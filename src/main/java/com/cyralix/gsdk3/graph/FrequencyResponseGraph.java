/*
 * Computes a predicted output-level curve on a fixed grid of frequencies from 125 Hz to 8000 Hz.
 * GetFrequencyResponse starts from the calibration levels in Calibration and adds per-channel
 * compression gain from ActivityMemory plus EQ. CrossFrequencyList maps the channels onto 32 bins
 * of 250 Hz. Everything is resampled with GraphUtils.Interpolation onto GetDefaultAbscissaList,
 * and the sum is capped by the saturation threshold and the AGCO limit. ActivityMemory,
 * Calibration and CrossFrequencyList are public fields that must be assigned before either
 * computing method is called, and Volume shifts the calibration levels.
 */
package com.cyralix.gsdk3.graph;

import com.cyralix.gsdk3.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk3.device.modules.memory.Calibration;
import com.cyralix.gsdk3.device.modules.memory.Memory;
import com.cyralix.gsdk3.device.modules.memory.Params;

import java.util.ArrayList;

public class FrequencyResponseGraph {

    public Memory ActivityMemory;
    public Calibration Calibration;

    public ArrayList<CrossFrequency> CrossFrequencyList;

    public int Volume = 0;

    /**
     * Centre frequencies of the 32 bins produced by GraphUtils.ConvertWDRCGainToBinGain, 250 Hz
     * apart; they are the frequency input whenever bin gains are resampled.
     */
    public  double [] GetBinGainAbscissaList()
    {
        return new double[]{ 0,250, 500, 750, 1000, 1250, 1500, 1750, 2000, 2250,
                        2500, 2750, 3000, 3250, 3500, 3750, 4000, 4250, 4500, 4750,
                        5000, 5250, 5500, 5750, 6000, 6250, 6500, 6750, 7000, 7250,
                        7500, 7750 };
    }


    /**
     * Target grid for every curve this class returns; all interpolated arrays get this length, so
     * their indices line up in the final loop.
     */
    public  double [] GetDefaultAbscissaList()
    {
        return new double[]{   125, 130, 133, 137, 140, 145, 150, 155, 160, 165, 170, 175, 180, 185, 190, 195, 200, 206, 212, 218, 224,
                 230, 237, 244, 250, 257, 265, 272, 280, 290, 300, 307, 315, 325, 335, 345, 355, 365, 375, 387, 400, 412, 425, 437, 450,
                462, 475, 487, 500, 515, 530, 545, 560, 580, 600, 615, 630, 650, 670, 690, 710, 730, 750, 775, 800, 825, 850, 875,
                900, 925, 950, 975, 1000, 1030, 1060, 1090, 1120, 1150, 1180, 1210, 1250, 1300, 1330, 1370, 1400, 1450, 1500, 1550,
                1600, 1650, 1700, 1750, 1800, 1850, 1900, 1950, 2000, 2060, 2120, 2180, 2240, 2300, 2370, 2440, 2500, 2570, 2650, 2720,
                2800, 2900, 3000, 3070, 3150, 3250, 3350, 3450, 3550, 3650, 3750, 3870, 4000, 4120, 4250, 4370, 4500, 4620, 4750, 4870,
                5000, 5150, 5300, 5450, 5600, 5800, 6000, 6150, 6300, 6500, 6700, 6900, 7100, 7300, 7500, 7750, 8000 };
    }

    public double[] GetFrequencyResponse( int inputlevel){

        // Description holds a frequency as text and Value a level, which is why y is passed to
        // Interpolation as the frequencies and x as the levels; a Description that does not parse
        // makes parseDouble throw.
        ArrayList<Params> params = Calibration.OutputFrequencyResponse;
        double[] x = new double[params.size()];
        double[] y = new double[params.size()];
        for(int i=0;i<params.size();i++){
            x[i] = Volume + params.get(i).Value;
            y[i] = Double.parseDouble(params.get(i).Description);
        }

        params = Calibration.SpeakerSaturationThreshold;
        double[] t_x = new double[params.size()];
        double[] t_y = new double[params.size()];
        for(int i=0;i<params.size();i++){
            t_x[i] = params.get(i).Value;
            t_y[i] = Double.parseDouble(params.get(i).Description);
        }

        double[] wdrc_gain,wdrc_gain_delta,agco_gain ;

        wdrc_gain = new double[ActivityMemory.GainCount];
        wdrc_gain_delta = new double[ActivityMemory.GainCount];
        agco_gain = new double[ActivityMemory.GainCount];

        for(int i=0;i<ActivityMemory.GainCount ;i++){
            wdrc_gain[i] = GraphUtils.GetWDRCGain(ActivityMemory,i,inputlevel);
            // Turns the compressor output level into a gain by removing the input level.
            wdrc_gain_delta[i] = wdrc_gain[i] - inputlevel;

            agco_gain[i] = ActivityMemory.AGCO.get(i).Value;
        }

        double[] bingain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList,wdrc_gain_delta);
        for(int i=0;i<bingain.length;i++){
            // bingain always has 32 entries, so EQ must hold at least 32 values, one per 250 Hz
            // bin.
            bingain[i] += ActivityMemory.EQ.get(i).Value;
        }

        double[] agco_bingain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList, agco_gain);
        double[] y_bin = GraphUtils.Interpolation(y,x,GetDefaultAbscissaList());
        double[] t_bin = GraphUtils.Interpolation(t_y,t_x,GetDefaultAbscissaList());
        double[] y_bin_out = GraphUtils.Interpolation(GetBinGainAbscissaList(),bingain,GetDefaultAbscissaList());
        double[] agco_bin_out = GraphUtils.Interpolation(GetBinGainAbscissaList(),
                agco_bingain,GetDefaultAbscissaList());
        double[] output = new double[y_bin_out.length];

        for(int i = 0; i<output.length;i++){
            if (i==83){
                System.out.println("GetFrequencyResponse: ");
            }
            // Output is calibration level plus bin gain plus input, capped by the lower of speaker
            // saturation and AGCO at that frequency, then rounded to two decimals: 87.456 becomes
            // 8745.6, rounds to 8746, giving 87.46.
            output[i] = y_bin[i] + y_bin_out[i] + inputlevel;
            agco_bin_out[i] = Math.min(t_bin[i], agco_bin_out[i]);
            output[i] = Math.min(output[i], agco_bin_out[i]);
            output[i] = ((double)Math.round(output[i] * 100)) / 100;
        }
        return output;
    }

    public double[] GetFrequencyResponseForAGCO(){

        // Returns only the AGCO limit per frequency, without the saturation cap applied in
        // GetFrequencyResponse.
        double[] agco_gain = new double[ActivityMemory.GainCount];

        for(int i=0;i<ActivityMemory.GainCount ;i++){
            agco_gain[i] = ActivityMemory.AGCO.get(i).Value;
        }

        double[] agco_bingain = GraphUtils.ConvertWDRCGainToBinGain(CrossFrequencyList, agco_gain);

        return GraphUtils.Interpolation(GetBinGainAbscissaList(), agco_bingain,GetDefaultAbscissaList());
    }

}
