/*
 * Expands or pairs per-row tables of ints and strings by index. One method picks values from a
 * two-column table through index pairs. Two methods repeat one value per inclusive channel range,
 * so every channel in a range gets its group's value. All members are static, keep no state beyond
 * the log tag, and log their input or result.
 */
package com.tallatix.happyhearing.db;

import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class ParamUtils {
    private static String TAG = ParamUtils.class.getSimpleName();

    /**
     * For each row i, column 0 comes from EQIndex2 row indexAndNumber[i][0] and column 1 from row
     * indexAndNumber[i][1]; an index outside EQIndex2 leaves that cell 0. Example: pairs {{1,2}}
     * with EQIndex2 {{10,11},{20,21},{30,31}} give {{20,31}}.
     */
    public static int[][] associateEQ3And32(int[][] indexAndNumber, int[][] EQIndex2) {
        //EQ3 and EQIndex2
        int[][] matrly = new int[indexAndNumber.length][2];

        for (int i = 0; i < indexAndNumber.length; i++) {

            for (int j = 0; j < EQIndex2.length; j++) {
                if (j == indexAndNumber[i][0]) {
                    matrly[i][0] = EQIndex2[j][0];
                }
                if (j == indexAndNumber[i][1]) {
                    matrly[i][1] = EQIndex2[j][1];
                }
            }
        }

        LogUtil.e(TAG, "associateEQ3And32: EQIndex3(2)" + Arrays.deepToString(matrly));
        return matrly;
    }

    public static ArrayList<Integer> changeDataChannelUiToRlink(int[][] channelNumRangeList, ArrayList<Integer> dataChannel) {
        LogUtil.d(TAG, "changeDataChannelUiToRlink: " + dataChannel.toString());
        ArrayList<Integer> dataChannelLinkRlink = new ArrayList<>();
        // Range i is inclusive, so it emits end-start+1 copies of dataChannel[i]; ranges
        // {{0,2},{3,3}} with [5,7] give [5,5,5,7]. A range whose end is below its start adds
        // nothing, and dataChannel needs at least as many entries as there are ranges or get
        // throws.
        for (int i = 0; i < channelNumRangeList.length; i++) {
            int start = channelNumRangeList[i][0];
            int end = channelNumRangeList[i][1];
            int num = end - start;
            for (int j = 0; j < num + 1; j++) {
                dataChannelLinkRlink.add(dataChannel.get(i));
            }

        }
        LogUtil.d(TAG, "changeDataChannelUiToRlink: return ==> " + dataChannelLinkRlink);
        return dataChannelLinkRlink;
    }

    /**
     * Same expansion as changeDataChannelUiToRlink, repeating String values instead of integers.
     */
    public static ArrayList<String> changeDataChannelUiToRlink2(int[][] channelNumRangeList, ArrayList<String> dataChannel) {
        LogUtil.d(TAG, "changeDataChannelUiToRlink2: " + dataChannel.toString());
        ArrayList<String> dataChannelLinkRlink = new ArrayList<>();
        for (int i = 0; i < channelNumRangeList.length; i++) {
            int start = channelNumRangeList[i][0];
            int end = channelNumRangeList[i][1];
            int num = end - start;
            for (int j = 0; j < num + 1; j++) {
                dataChannelLinkRlink.add(dataChannel.get(i));
            }
        }
        LogUtil.d(TAG, "changeDataChannelUiToRlink2: return ==> " + dataChannelLinkRlink);
        return dataChannelLinkRlink;
    }
}
