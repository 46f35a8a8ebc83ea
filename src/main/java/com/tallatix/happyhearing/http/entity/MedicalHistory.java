/*
 * Holds one user's medical history as thirteen yes/no condition flags, each stored as the string
 * "Y" or "N" and defaulting to "N", and maps them to and from a positional list of Medical items.
 * getData pushes the flags into each item's isSelected field by fixed index, and setData reads
 * selection back from the list into the fields. Both methods share the same index order: 0
 * tympanitis, 1 purulence, 2 earSurgery, 3 suddenDeafness, 4 diabetes, 5 hypertension, 6
 * hyperlipidemia, 7 checkHearing, 8 tympanic, 9 longNoise, 10 tinnitus, 11 cervicalSpondylosis, 12
 * angiocardiopathy.
 */
package com.tallatix.happyhearing.http.entity;

import com.tallatix.happyhearing.entity.Medical;

import java.util.ArrayList;

public class MedicalHistory {

    /**
     * Value the fields take when a condition applies; setData writes only this value.
     */
    public static final String Medical_Yes = "Y";
    /**
     * Default value of every condition field, so a new instance reports no conditions.
     */
    public static final String Medical_No = "N";
    public String userId;

    /**
     * 中耳炎、
     */
    public String tympanitis = Medical_No;

    /**
     * 化脓性鼻窦炎
     */
    public String purulence = Medical_No;

    /**
     * 耳部手术史
     */
    public String earSurgery = Medical_No;

    /**
     * 突发性耳聋
     */
    public String suddenDeafness = Medical_No;


    /**
     * 糖尿病、
     */
    public String diabetes = Medical_No;

    /**
     * 高血压
     */
    public String hypertension = Medical_No;

    /**
     * 高脂血症
     */
    public String hyperlipidemia = Medical_No;

    /**
     * 近效耳鼻喉科检测听力
     */
    public String checkHearing = Medical_No;

    /**
     * 鼓膜穿孔
     */
    public String tympanic = Medical_No;

    /**
     * 长期噪声暴露
     */
    public String longNoise = Medical_No;

    /**
     * 耳鸣
     */
    public String tinnitus = Medical_No;

    /**
     * 颈椎病
     */
    public String cervicalSpondylosis = Medical_No;

    /**
     * 大血管病变
     */
    public String angiocardiopathy = Medical_No;

    /**
     * Number of positions getData writes (indices 0 to 12); a shorter list would make those index
     * lookups throw, so it is returned untouched instead.
     */
    private int medicalCount = 13;


    /**
     * Updates the given list in place and returns the same list object, setting each of the first
     * thirteen items as selected exactly when its field equals "Y"; items past index 12 are not
     * touched.
     */
    public ArrayList<Medical> getData(ArrayList<Medical> medicals) {

        // Guard against short lists: with 12 items, none of them is changed and the list comes
        // back as it was.
        if (medicals.size() < medicalCount) return medicals;

        // Calling equals on the literal makes a null field count as not selected instead of
        // throwing.
        if ("Y".equals(tympanitis)) {
            medicals.get(0).isSelected = true;
        } else {
            medicals.get(0).isSelected = false;
        }

        if ("Y".equals(purulence)) {
            medicals.get(1).isSelected = true;
        } else {
            medicals.get(1).isSelected = false;
        }

        if ("Y".equals(earSurgery)) {
            medicals.get(2).isSelected = true;
        } else {
            medicals.get(2).isSelected = false;
            medicals.get(2).isSelected = false;
        }

        if ("Y".equals(suddenDeafness)) {
            medicals.get(3).isSelected = true;
        } else {
            medicals.get(3).isSelected = false;
        }
        // checkHearing is tested here, between indices 3 and 4, but it writes index 7, the same
        // slot setData reads it from.
        if ("Y".equals(checkHearing)) {
            medicals.get(7).isSelected = true;
        } else {
            medicals.get(7).isSelected = false;
        }
        if ("Y".equals(diabetes)) {
            medicals.get(4).isSelected = true;
        } else {
            medicals.get(4).isSelected = false;
        }

        if ("Y".equals(hypertension)) {
            medicals.get(5).isSelected = true;
        } else {
            medicals.get(5).isSelected = false;
        }

        if ("Y".equals(hyperlipidemia)) {
            medicals.get(6).isSelected = true;
        } else {
            medicals.get(6).isSelected = false;
        }

        if ("Y".equals(tympanic)) {
            medicals.get(8).isSelected = true;
        } else {
            medicals.get(8).isSelected = false;
        }

        if ("Y".equals(longNoise)) {
            medicals.get(9).isSelected = true;
        } else {
            medicals.get(9).isSelected = false;
        }

        if ("Y".equals(tinnitus)) {
            medicals.get(10).isSelected = true;
        } else {
            medicals.get(10).isSelected = false;
        }

        if ("Y".equals(cervicalSpondylosis)) {
            medicals.get(11).isSelected = true;
        } else {
            medicals.get(11).isSelected = false;
        }

        if ("Y".equals(angiocardiopathy)) {
            medicals.get(12).isSelected = true;
        } else {
            medicals.get(12).isSelected = false;
        }

        return medicals;
    }

    /**
     * Sets a field to "Y" for each selected position from 0 to 12; unselected items leave their
     * field unchanged, so a field already "Y" stays "Y", and positions 13 and above match no case
     * and are ignored.
     */
    public void setData(ArrayList<Medical> medicals) {

        for (int i = 0; i < medicals.size(); i++) {

            if (medicals.get(i).isSelected()) {
                // Example: selected items at positions 2 and 10 set earSurgery and tinnitus to "Y"
                // and change nothing else.
                switch (i) {
                    case 0:
                        tympanitis = Medical_Yes;
                        break;
                    case 1:
                        purulence = Medical_Yes;
                        break;
                    case 2:
                        earSurgery = Medical_Yes;
                        break;
                    case 3:
                        suddenDeafness = Medical_Yes;
                        break;
                    case 4:
                        diabetes = Medical_Yes;
                        break;
                    case 5:
                        hypertension = Medical_Yes;
                        break;
                    case 6:
                        hyperlipidemia = Medical_Yes;
                        break;
                    case 7:
                        checkHearing = Medical_Yes;
                        break;
                    case 8:
                        tympanic = Medical_Yes;
                        break;
                    case 9:
                        longNoise = Medical_Yes;
                        break;
                    case 10:
                        tinnitus = Medical_Yes;
                        break;
                    case 11:
                        cervicalSpondylosis = Medical_Yes;
                        break;
                    case 12:
                        angiocardiopathy = Medical_Yes;
                        break;
                }
            }


        }


    }

    @Override
    public String toString() {
        // Lists userId and all thirteen flags in field order; a null field prints as null.
        return "MedicalHistory{" +
                "userId='" + userId + '\'' +
                ", tympanitis='" + tympanitis + '\'' +
                ", purulence='" + purulence + '\'' +
                ", earSurgery='" + earSurgery + '\'' +
                ", suddenDeafness='" + suddenDeafness + '\'' +
                ", diabetes='" + diabetes + '\'' +
                ", hypertension='" + hypertension + '\'' +
                ", hyperlipidemia='" + hyperlipidemia + '\'' +
                ", checkHearing='" + checkHearing + '\'' +
                ", tympanic='" + tympanic + '\'' +
                ", longNoise='" + longNoise + '\'' +
                ", tinnitus='" + tinnitus + '\'' +
                ", cervicalSpondylosis='" + cervicalSpondylosis + '\'' +
                ", angiocardiopathy='" + angiocardiopathy + '\'' +
                '}';
    }
}
