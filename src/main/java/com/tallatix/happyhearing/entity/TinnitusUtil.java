/*
 * Builds a TinnitusParamInfo from a list of named parameter values. getTinnitusParamInfo walks the
 * list once and compares each ParamName against a fixed set of parameter-name strings. On a match
 * it calls the matching setter, with integer fields cast from ValueDouble and filter coefficients
 * passed as doubles. Names that do not match are logged and skipped. The index argument is used
 * only in the final log line.
 */
package com.tallatix.happyhearing.entity;

import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.device.modules.memory.TinnitusParamInfo;

import java.util.ArrayList;

/**
 * 参数类
 */

public class TinnitusUtil {

    /**
     * Exact, case-sensitive parameter names compared with ParamInfo.ParamName. A name that differs
     * in any character is reported as nonexistent.
     */
    private static final String Tinnitus_Enabled = "Tinnitus_Enabled";
    private static final String Tinnitus_DynamicDepth = "Tinnitus_DynamicDepth";
    private static final String Tinnitus_OceanType = "Tinnitus_OceanType";
    private static final String Tinnitus_IIR1_Type = "Tinnitus_IIR1_Type";
    private static final String Tinnitus_IIR1_Frequency = "Tinnitus_IIR1_Frequency";
    private static final String Tinnitus_IIR1_a1 = "Tinnitus_IIR1_a1";
    private static final String Tinnitus_IIR1_a2 = "Tinnitus_IIR1_a2";
    private static final String Tinnitus_IIR1_sf = "Tinnitus_IIR1_sf";
    private static final String Tinnitus_IIR1_b0 = "Tinnitus_IIR1_b0";
    private static final String Tinnitus_IIR1_b1 = "Tinnitus_IIR1_b1";
    private static final String Tinnitus_IIR1_b2 = "Tinnitus_IIR1_b2";

    private static final String Tinnitus_IIR2_Type = "Tinnitus_IIR2_Type";
    private static final String Tinnitus_IIR2_Frequency = "Tinnitus_IIR2_Frequency";
    private static final String Tinnitus_IIR2_a1 = "Tinnitus_IIR2_a1";
    private static final String Tinnitus_IIR2_a2 = "Tinnitus_IIR2_a2";
    private static final String Tinnitus_IIR2_sf = "Tinnitus_IIR2_sf";
    private static final String Tinnitus_IIR2_b0 = "Tinnitus_IIR2_b0";
    private static final String Tinnitus_IIR2_b1 = "Tinnitus_IIR2_b1";
    private static final String Tinnitus_IIR2_b2 = "Tinnitus_IIR2_b2";

    /**
     * Never returns null. Parameters that are absent from the list keep whatever defaults
     * TinnitusParamInfo's constructor gives them.
     */
    public static TinnitusParamInfo getTinnitusParamInfo(int index, ArrayList<ParamInfo> paramList) {
        String TAG = "TinnitusParam";
        TinnitusParamInfo data = new TinnitusParamInfo();
        // Reads element 0 before the loop, so an empty list throws IndexOutOfBoundsException. Only
        // the first element's identification is used.
        data.setIdentification(paramList.get(0).identification);
        // If a name appears more than once, each later entry calls the setter again, so the last
        // occurrence wins.
        for (int i = 0; i < paramList.size(); i++) {
            String paramName = paramList.get(i).ParamName;
            if (Tinnitus_Enabled.equals(paramName)) {
                // The (int) cast truncates toward zero: 2.9 becomes 2 and -1.5 becomes -1.
                data.setTinnitus_Enabled((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_DynamicDepth.equals(paramName)) {
                data.setTinnitus_DynamicDepth((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_OceanType.equals(paramName)) {
                data.setTinnitus_OceanType((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_Type.equals(paramName)) {
                data.setTinnitus_IIR1_Type((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_Frequency.equals(paramName)) {
                data.setTinnitus_IIR1_Frequency((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_a1.equals(paramName)) {
                // Coefficient fields (a1, a2, b0, b1, b2) keep the full double value, unlike Type,
                // Frequency and sf, which are truncated to int.
                data.setTinnitus_IIR1_a1(paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_a2.equals(paramName)) {
                data.setTinnitus_IIR1_a2(paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_sf.equals(paramName)) {
                data.setTinnitus_IIR1_sf((int) paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_b0.equals(paramName)) {
                data.setTinnitus_IIR1_b0(paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_b1.equals(paramName)) {
                data.setTinnitus_IIR1_b1(paramList.get(i).ValueDouble);
            } else if (Tinnitus_IIR1_b2.equals(paramName)) {
                data.setTinnitus_IIR1_b2(paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_Type.equals(paramName)) {
                data.setTinnitus_IIR2_Type((int) paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_Frequency.equals(paramName)) {
                data.setTinnitus_IIR2_Frequency((int) paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_a1.equals(paramName)) {
                data.setTinnitus_IIR2_a1(paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_a2.equals(paramName)) {
                data.setTinnitus_IIR2_a2(paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_sf.equals(paramName)) {
                data.setTinnitus_IIR2_sf((int) paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_b0.equals(paramName)) {
                data.setTinnitus_IIR2_b0(paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_b1.equals(paramName)) {
                data.setTinnitus_IIR2_b1(paramList.get(i).ValueDouble);

            } else if (Tinnitus_IIR2_b2.equals(paramName)) {
                data.setTinnitus_IIR2_b2(paramList.get(i).ValueDouble);

            } else {
                // An unrecognised or null ParamName does not stop the loop; the entry is logged as
                // an error and the remaining entries are still processed.
                LogUtil.e(TAG, "getTinnitusParamInfo: ParamName = [" + paramList.get(i).ParamName + "] does not exist!");
            }
        }
        // Logged at warning level with the caller's index so the assembled result can be traced
        // per call.
        LogUtil.w(TAG, "getTinnitusParamInfo:  [" + index + "] ==> " + data);
        return data;
    }

}
