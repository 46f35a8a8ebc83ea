/*
 * Turns per-channel compression settings into per-bin gains and resamples level-versus-frequency
 * tables onto arbitrary frequency grids. Interpolation first calls Interpolation_Base, which fills
 * the static Base_Frequency and Base_dB arrays with 250 samples at 32 Hz steps up to 8000 Hz.
 * Interpolation then reads those shared arrays to build its result, so overlapping calls would
 * overwrite each other's samples.
 */
package com.cyralix.gsdk3.graph;

import com.cyralix.gsdk3.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk3.device.modules.memory.Memory;

import java.util.ArrayList;

public class GraphUtils {

    /**
     * Walks the channel bands by FrequencyEnd and moves to the next band at most once per bin,
     * when the bin frequency passes the current end. With ends 500 and 1000, the bins at 125, 250
     * and 500 Hz take channel 0 and the 750 Hz bin takes channel 1. The band list must reach past
     * 7750 Hz and wdrcGain must cover every channel reached, or get or indexing throws.
     */
    public static double[] ConvertWDRCGainToBinGain(
            ArrayList<CrossFrequency> crossFrequencies,
            double[] wdrcGain){

        double[] result = new double[32];
        int i=0,j=0;
        double f = crossFrequencies.get(j).FrequencyEnd;
        while(i < 32){
            // bin 0 is centred at 125 Hz, the others every 250 Hz
            if(i==0){
                if(125 > f){
                    j++;
                    f = crossFrequencies.get(j).FrequencyEnd;
                }
            }
            else if(250 * i > f){
                j++;
                f = crossFrequencies.get(j).FrequencyEnd;
            }
            result[i] = wdrcGain[j];
            i++;
        }

        return result;
    }

    /**
     * Piecewise input/output curve: up to LTH, output is input plus LLG. Between LTH and MTH it is
     * a straight line from LTH+LLG to MTH+MLG. Above MTH it follows the line toward HTH+HLG,
     * continued beyond HTH. h2 is the compression ratio: LTH 50, MTH 80, LLG 30 and MLG 20 give h1
     * 80 and h2 1.5, so input 65 yields 90.
     */
    public static double GetWDRCGain(Memory memory, int channel, double input){
        double LTH = memory.LTH.get(channel).Value;
        double MTH = memory.MTH.get(channel).Value;
        double HTH = memory.HTH.get(channel).Value;
        double LLG = memory.LLG.get(channel).Value;
        double MLG = memory.MLG.get(channel).Value;
        double HLG = memory.HLG.get(channel).Value;
        double AGCO = memory.AGCO.get(channel).Value;
        double result;
        double ELTH = Math.min(35, LTH);
        if(input <= 35){
            // The factor of zero makes EXPG always 0, so inputs up to 35 also get input plus LLG.
            double EXPG = (ELTH-input) * 0;
            EXPG = Math.min(EXPG,6);
            result = input + LLG - EXPG;
        }
        else if (input <= LTH){

            result = input + LLG;
        }
        else if(input <= MTH){
            double h1 = LTH + LLG;
            double h2 = (MTH - LTH) / (MLG + MTH - h1);
            result = h1 + (input - LTH) / h2;
        }
        else {
            double h1 = MTH + MLG;
            double h2 = (HTH - MTH) / (HLG + HTH - h1);
            result = h1 + (input - MTH) / h2;
        }
        return result;
    }

    public static int Density = 32;

    public static int Fs = 16000;

    public static Boolean Interpolation_Base(
            double[] fDatabse,
            double[] dBSPLDatabse){

        // 16000 / 2 / 32 gives 250 samples at 32, 64, ... 8000 Hz. fDatabse must be ascending with
        // at least two points, and samples outside its range use the slope of the two nearest end
        // points.
        int dataCount = Fs / 2 / Density;
        double preFrec = fDatabse[0];
        double nextFrec = preFrec;
        int dataLength = fDatabse.length;
        Base_Frequency = new double[dataCount];
        Base_dB = new double[dataCount];
        int nextIdx = 0;
        try {
            for (int i = 0; i < dataCount; i++) {

                Base_Frequency[i] = (i + 1) * Density;

                if (Base_Frequency[i] <= fDatabse[0]) {
                    // linear extrapolation below the first point
                    Base_dB[i] = dBSPLDatabse[0]
                            - (fDatabse[0] - (i + 1) * Density)
                            * ((dBSPLDatabse[1] - dBSPLDatabse[0]) / (fDatabse[1] - fDatabse[0]));
                } else if (Base_Frequency[i] >= fDatabse[dataLength - 1]) {
                    // linear extrapolation above the last point
                    Base_dB[i] = dBSPLDatabse[dataLength - 1]
                            - (fDatabse[dataLength - 1] - (i + 1) * Density)
                            * ((dBSPLDatabse[dataLength - 1] - dBSPLDatabse[dataLength - 2])
                            / (fDatabse[dataLength - 1] - fDatabse[dataLength - 2]));
                } else {
                    // Sample frequencies only grow, so nextIdx only moves forward; the first
                    // interior sample always advances it at least once, which keeps nextIdx - 1
                    // valid.
                    if (Base_Frequency[i] > nextFrec) {
                        while (Base_Frequency[i] > nextFrec) {
                            preFrec = nextFrec;
                            nextIdx++;
                            nextFrec = fDatabse[nextIdx];
                        }
                    }
                    // Weighted average of the two bracketing points: 40 dB at 500 Hz and 50 dB at
                    // 1000 Hz give 45.36 dB at 768 Hz.
                    Base_dB[i] = ((Base_Frequency[i] - preFrec) / (nextFrec - preFrec))
                            * dBSPLDatabse[nextIdx]
                            + ((nextFrec - Base_Frequency[i]) / (nextFrec - preFrec))
                            * dBSPLDatabse[nextIdx - 1];
                }
            }
            return true;
        }
        catch (Exception ex){
            // Any exception leaves Base_dB partly filled; Interpolation ignores this return value
            // and reads the arrays anyway.
            ex.printStackTrace();
            return false;
        }
    }

    public static double[] Base_Frequency;
    public static double[] Base_dB;

    public static double[] Interpolation(
            double[] fDatabse,
            double[] dBSPLDatabse,
            double[] frequencyArray
    ){

        Interpolation_Base(fDatabse, dBSPLDatabse);

        // The first four outputs take the single sample nearest their frequency, at index
        // round(f/32)-1: 125 Hz gives round(3.9)=4, so index 3, the 128 Hz sample. Only the first
        // is clamped at index 0.
        double[] dBTemp = new double[frequencyArray.length];

        //frequencyArray[0]~frequencyArray[3]
        dBTemp[0] = Base_dB[(int)Math.max(Math.round(frequencyArray[0]/Density)-1,0)];
        dBTemp[1] = Base_dB[(int)(Math.round(frequencyArray[1]/Density)-1)];
        dBTemp[2] = Base_dB[(int)(Math.round(frequencyArray[2]/Density)-1)];
        dBTemp[3] = Base_dB[(int)(Math.round(frequencyArray[3]/Density)-1)];
        //frequencyArray[4]~frequencyArray[end-1]
        int upIdx = 0 , downIdx = 0;
        for(int i = 4; i < frequencyArray.length-1;i++){

            // Each middle output averages the samples between the midpoints to its neighbours; for
            // 1000 Hz between 750 and 1500 that is indices 26 to 38, covering 864 to 1248 Hz.
            // frequencyArray needs at least six entries so that this loop sets upIdx.
            downIdx = (int)(Math.floor( ((frequencyArray[i-1] + frequencyArray[i]) / 2 / Density )));
            upIdx = (int)(Math.floor( ((frequencyArray[i] + frequencyArray[i+1]) / 2 / Density )));

            double sumDB = 0;
            int n = 0;
            for(int j=downIdx-1;j<=upIdx-1;j++){
                sumDB += Base_dB[j];
                n++;
            }

            dBTemp[i] = sumDB / n;
        }
        //frequencyArray[end]
        int endIdx = (int)(Fs / 2 / Density);
        double sumDB = 0;
        int n = 0;
        // The last output averages from the previous upper midpoint up to 8000 Hz; for 8000 after
        // 6000 that is indices 217 to 249.
        for(int j= upIdx-1;j<=endIdx-1;j++){
            sumDB += Base_dB[j];
            n++;
        }
        dBTemp[frequencyArray.length-1] = sumDB / n;
        return dBTemp;
    }
}
