/*
 * Describes one hearing aid: its product and model definition, its channel, EQ, noise-reduction
 * and tinnitus counts and tables, and its Bluetooth link state, including the address, serial
 * number and status of the paired ear. Instances move between Android components as a Parcelable,
 * but only part of this state crosses the parcel. The count fields feed the two SDK product
 * definitions. The lookup methods turn raw device values into level indexes by searching the
 * noise-reduction and tinnitus lists held here.
 */
package com.tallatix.happyhearing.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumDeviceType;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.device.ProductDefinition22;
import com.cyralix.gsdk3.device.ProductDefinition3;
import com.cyralix.gsdk3.device.modules.memory.TinnitusParamInfo;

import java.util.ArrayList;

/**
 * Fields are public and are read and written directly; rssi is the only field with a getter and
 * setter.
 */
public class HearingAidDevice implements Parcelable {
    public static final String productNumber_default = "111523";//默认型号编号

    public String productNumber;//型号编号
    public String productModel;//产品型号名称
    public int modelId;//产品型号ID
    public String remark;//备注
    public EnumProductGroupType groupType = EnumProductGroupType.JL;//产品组类型
    public EnumProductType productType = EnumProductType.JL5;//产品类型
    public EnumModelType modelType = EnumModelType.BTE;//模型类型
    public int seriesNumber;//产品型号定义档序号
    public String password;//密码
    public int solutionNumber;//解决方案标识
    public int MemoryCount;//记忆组数
    public int ChannelNumber;//验配频道数
    public int ChannelCount;//有效频道数
    public int EQNumber;//均衡器频点数
    public int EQCount;//有效均衡器频点数
    public int ANRNumber;//降噪档位数
    public int ANRCount;//降噪级别数
    public int TinnitusParamNumber;//耳鸣参数数量
    public int certificationType;//验证方式
    public EnumDeviceType deviceType = EnumDeviceType.Binaural;//左／右耳，Binaural表示双耳
    /**
     * Once set through setRssi, this holds a bar count from 1 to 4, not the raw reading. Direct
     * assignment and the parcel constructor bypass that mapping.
     */
    public int rssi;//信号强度
    public int otherRssi;
    public String activeTime;//在用起始时间
    public String warrantyStartDate;//保修开始时间
    public String warrantyEndDate;//保修结束时间
    public int warrantyMonths;//保修月数
    public Boolean IsSelected = false;//是否已经选择了这个类型
    public String productName;//产品名称
    public EnumProductSolution solutionType;//产品解决方案类型
    public EnumDevicePort devicePort;//BT端口
    public String productAddress;//产品地址、mac地址
    public String serialNumber;//产品序列号
    public EnumDeviceStatus deviceStatus;//连接状态
    public String otherAddress = "";//左／右耳地址
    public String otherSerialNumber = "";//左／右耳地址序列号
    public EnumDeviceStatus otherStatus;//左／右耳连接状态

    public int micNumber;
    public int MDALength;//MDA数据长度
    public ArrayList<ArrayList<Integer>> memoryDifferenceList;//记忆差异列表
    public int[][] ChannelIndex;

    public ArrayList<Integer> EQ;
    public ArrayList<Integer> EQMin, EQMax;
    public int[][] EQIndex12;
    public int[][] EQIndex3;

    public ArrayList<Integer> GainLow, GainMid, GainHigh;
    public ArrayList<Integer> GainMax, GainMin;

    public ArrayList<Integer> AGCO, AGCOMax, AGCOMin;

    public int InitVolume;//初始音量

    public ArrayList<ParamInfo> NRLevelValueList;//降噪级别配置数据
    public int NRMin = 0, NRMax = 12;//原方案降噪数值范围

    public int SceneNumber;//情景
    public int CustomIndex;

    public ArrayList<Integer> TinnitusAmplitudeList;//耳鸣振幅值，-60 ~ 0，步阶6
    /**
     * TinnitusLevel is computed once at field initialisation from the defaults: (0 - (-60)) / 6 +
     * 1 = 11 levels. Assigning TinnitusMin, TinnitusMax or TinnitusStep later does not recompute
     * it; it keeps 11 until assigned itself.
     */
    public int TinnitusMin = -60, TinnitusMax = 0, TinnitusStep = 6, TinnitusLevel = (TinnitusMax - TinnitusMin) / TinnitusStep + 1;//原方案耳鸣范围
    public int TinnitusType;
    public ArrayList<String> TinnitusTypeList;//原方案耳鸣类型
    public ArrayList<TinnitusParamInfo> TinnitusParamList;

    /**
     * Seeds the counts that CreateProductDefinition22 and CreateProductDefinition3 read: 4
     * memories, 11 channels, 32 EQ points, 11 noise-reduction levels and MDA length 18. The parcel
     * constructor does not run this body, so there ChannelCount, EQCount, ANRCount and MDALength
     * stay 0 unless assigned.
     */
    public HearingAidDevice() {
        MemoryCount = 4;
        ChannelCount = 11;
        EQCount = 32;
        ANRCount = 11;
        MDALength = 18;
    }

    /**
     * Copies the identity, count, pairing and rssi fields. Everything else is left at the values a
     * fresh instance gets from the no-argument constructor, for example MDALength 18. This
     * includes micNumber, otherRssi, IsSelected, the activation and warranty fields, and all EQ,
     * gain, AGCO, noise-reduction and tinnitus lists and index arrays.
     */
    public HearingAidDevice Clone() {
        HearingAidDevice info = new HearingAidDevice();
        info.productNumber = productNumber;
        info.productModel = productModel;
        info.modelId = modelId;
        info.remark = remark;
        info.groupType = groupType;
        info.productType = productType;
        info.modelType = modelType;
        info.seriesNumber = seriesNumber;
        info.password = password;
        info.solutionNumber = solutionNumber;
        info.MemoryCount = MemoryCount;
        info.ChannelNumber = ChannelNumber;
        info.ChannelCount = ChannelCount;
        info.EQNumber = EQNumber;
        info.EQCount = EQCount;
        info.ANRNumber = ANRNumber;
        info.ANRCount = ANRCount;
        info.TinnitusParamNumber = TinnitusParamNumber;
        info.certificationType = certificationType;

        info.solutionType = solutionType;
        info.productName = productName;
        info.deviceType = deviceType;
        info.productAddress = productAddress;
        info.serialNumber = serialNumber;
        info.devicePort = devicePort;
        info.deviceStatus = deviceStatus;
        info.otherAddress = otherAddress;
        info.otherSerialNumber = otherSerialNumber;
        info.otherStatus = otherStatus;

        info.rssi = rssi;
        return info;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one side must
     * be added at the same position on the other, or every later read shifts. Enum names come back
     * through valueOf, which throws on an unknown name. A null string leaves the field at its
     * initial value: JL5 for productType, null for the other three.
     */
    public HearingAidDevice(Parcel in) {
        productNumber = in.readString();
        String productType = in.readString();
        if (productType != null) {
            this.productType = EnumProductType.valueOf(productType);
        }
        String deviceStatus = in.readString();
        if (deviceStatus != null) {
            this.deviceStatus = EnumDeviceStatus.valueOf(deviceStatus);
        }
        String devicePort = in.readString();
        if (devicePort != null) {
            this.devicePort = EnumDevicePort.valueOf(devicePort);
        }
        String solutionType = in.readString();
        if (solutionType != null) {
            this.solutionType = EnumProductSolution.valueOf(solutionType);
        }
        productName = in.readString();

        // Receives the already bucketed 1 to 4 value, so it is assigned directly. Calling setRssi
        // here would turn it into 4, since every positive input falls through to the last branch.
        rssi = in.readInt();
        productAddress = in.readString();
        otherAddress = in.readString();
        serialNumber = in.readString();
        otherSerialNumber = in.readString();
        password = in.readString();
        micNumber = in.readInt();
        EQNumber = in.readInt();
        MemoryCount = in.readInt();
    }

    /**
     * Lets Android rebuild instances from a Parcel through the reading constructor.
     */
    public static final Creator<HearingAidDevice> CREATOR = new Creator<HearingAidDevice>() {
        @Override
        public HearingAidDevice createFromParcel(Parcel in) {
            return new HearingAidDevice(in);
        }

        @Override
        public HearingAidDevice[] newArray(int size) {
            return new HearingAidDevice[size];
        }
    };

    /**
     * 0 means the written parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the identity, enum, name, address, serial, password, rssi, micNumber, EQNumber
     * and MemoryCount fields. Counts and tables outside this list do not survive a trip through a
     * Parcel.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(productNumber);
        // null enums are written as null so that the reading constructor skips them
        dest.writeString(productType == null ? null : String.valueOf(productType));
        dest.writeString(deviceStatus == null ? null : String.valueOf(deviceStatus));
        dest.writeString(devicePort == null ? null : String.valueOf(devicePort));
        dest.writeString(solutionType == null ? null : String.valueOf(solutionType));
        dest.writeString(productName);
        dest.writeInt(rssi);
        dest.writeString(productAddress);
        dest.writeString(otherAddress);
        dest.writeString(serialNumber);
        dest.writeString(otherSerialNumber);
        dest.writeString(password);
        dest.writeInt(micNumber);
        dest.writeInt(EQNumber);
        dest.writeInt(MemoryCount);
    }

    /**
     * Builds the SDK definition from MemoryCount, ChannelCount, EQCount, ANRCount and MDALength.
     * These five must hold real values first; after unparcelling, all but MemoryCount are 0.
     */
    public ProductDefinition22 CreateProductDefinition22() {
        return new ProductDefinition22(MemoryCount, ChannelCount, EQCount, ANRCount, MDALength);
    }

    /**
     * Passes the same five counts, in the same order, to ProductDefinition3.
     */
    public ProductDefinition3 CreateProductDefinition3() {
        return new ProductDefinition3(MemoryCount, ChannelCount, EQCount, ANRCount, MDALength);
    }

    /**
     * Builds the view of the paired ear: a Clone with the given port, and with the own and other
     * address, serial number and status swapped. For example, productAddress A and otherAddress B
     * become productAddress B and otherAddress A. rssi is carried over unchanged from this device.
     */
    public HearingAidDevice GetOtherDevice(EnumDevicePort devicePort, HearingAidDevice HearingAidDeviceA) {
        HearingAidDevice newInfo = Clone();
        newInfo.devicePort = devicePort;
        newInfo.productAddress = otherAddress;
        newInfo.otherAddress = productAddress;
        newInfo.serialNumber = otherSerialNumber;
        newInfo.otherSerialNumber = serialNumber;
        newInfo.deviceStatus = otherStatus;
        newInfo.otherStatus = deviceStatus;
        return newInfo;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Maps a raw signal reading to 1 to 4 bars, with each threshold inclusive: -75 and -70 give 1,
     * -65 gives 2, -55 gives 3, -45 gives 4. getRssi then returns the bar count, not the reading.
     */
    public void setRssi(int rssi) {
        if (rssi <= -70) {
            this.rssi = 1;
        } else if (rssi <= -60) {
            this.rssi = 2;
        } else if (rssi <= -50) {
            this.rssi = 3;
        } else {
            this.rssi = 4;
        }
    }

    /**
     * Uses only the first EQ point, with integer division: EQMin 0 and EQMax 13 give 6. Both lists
     * must be non-null and non-empty, or this throws.
     */
    public int getAdjustValueEQ() {
        return (EQMax.get(0) - EQMin.get(0)) / 2;
    }

    /**
     * 获取 NR 调节档位
     */
    public int getNRLevelByValue(int value) {
        LogUtil.e("HearingAidDevice", "getNRLevelByValue: ActivityMemory NR value === " + value);
        LogUtil.e("HearingAidDevice", "getNRLevelByValue: DB NRLevel list === " + NRLevelValueList);
        // A missing table yields level 0, the same result as a value in the lowest level.
        if (NRLevelValueList == null) {
            return 0;
        }
        // Walks the levels in list order and keeps the last one whose first ValueList entry is at
        // or below value, stopping at the first entry above it. This assumes the first entries
        // ascend, and each ValueList must be non-empty. Example: with first entries 0, 4, 8, value
        // 5 gives 1, value -1 gives 0, and an empty list gives 0.
        int index = 0;
        for (int i = 0; i < NRLevelValueList.size(); i++) {
            if (value >= NRLevelValueList.get(i).ValueList.get(0)) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    /**
     * 获取 NR 最大降噪档位
     */
    public int getNRLevelMax() {
        // Highest level index, one less than ANRNumber; an ANRNumber of 0 gives -1.
        return ANRNumber - 1;
    }

    /**
     * 获取 NR 参数数组
     */
    public ArrayList<Integer> getNRValueByLevel(int index) {
        // Returns the stored list itself, so edits to it change the table. The table must be
        // loaded and index must lie in 0 to size - 1, or this throws.
        return NRLevelValueList.get(index).ValueList;
    }

    /**
     * 通过耳鸣参数获取当前选择的耳鸣类型
     */
    public int getTinnitusType(TinnitusParamInfo tinnitusParam) {
        int level = 0;
        if (TinnitusParamList == null) {
            return 0;
        }
        // Scans every entry and keeps the last index whose dynamic depth, ocean type and both IIR
        // type and frequency values all equal those of tinnitusParam, which must not be null. With
        // no match, or a null list, the result is 0, the same as a match at index 0.
        for (int i = 0; i < TinnitusParamList.size(); i++) {
            if (TinnitusParamList.get(i).getTinnitus_DynamicDepth() == tinnitusParam.getTinnitus_DynamicDepth()
                    && TinnitusParamList.get(i).getTinnitus_OceanType() == tinnitusParam.getTinnitus_OceanType()
                    && TinnitusParamList.get(i).getTinnitus_IIR1_Type() == tinnitusParam.getTinnitus_IIR1_Type()
                    && TinnitusParamList.get(i).getTinnitus_IIR1_Frequency() == tinnitusParam.getTinnitus_IIR1_Frequency()
                    && TinnitusParamList.get(i).getTinnitus_IIR2_Type() == tinnitusParam.getTinnitus_IIR2_Type()
                    && TinnitusParamList.get(i).getTinnitus_IIR2_Frequency() == tinnitusParam.getTinnitus_IIR2_Frequency()) {
                level = i;
            }
        }
        LogUtil.d("HearingAidDevice", "getTinnitusType: DynamicDepth = " + tinnitusParam.getTinnitus_DynamicDepth() + ", OceanType = " + tinnitusParam.getTinnitus_OceanType() + " ==> Level = " + level);
        return level;
    }

    /**
     * 获取耳鸣最大级别数
     */
    public int getTinnitusLevelMax() {
        // One less than TinnitusLevel, so 10 with the default range.
        return TinnitusLevel - 1;
    }

    /**
     * 获取耳鸣参数
     */
    public TinnitusParamInfo getTinnitusParam(int index) {
        // Throws if TinnitusParamList is null or index is out of range.
        TinnitusParamInfo obj = TinnitusParamList.get(index);
        return obj;
    }

    /**
     * 判断 音效振幅参数 数组 返回级别
     */
    public int getTinnitusLevel(int value) {
        if (TinnitusAmplitudeList == null) {
            return 0;
        }
        // Exact-match search that keeps the last matching index; an amplitude not in the list maps
        // to 0. Comparing the int against each Integer unboxes it, so a null element throws.
        // Example with amplitudes -60, -54 … 0: -54 gives 1, and -50 gives 0.
        int level = 0;
        for (int i = 0; i < TinnitusAmplitudeList.size(); i++) {
            if (value == TinnitusAmplitudeList.get(i)) {
                level = i;
            }
        }
        LogUtil.d("HearingAidDevice", "getTinnitusLevel: Amplitude = " + value + " ==> Level =" + level);
        return level;
    }

    /**
     * 按级别获取音效振幅
     */
    public int getTinnitusAmplitude(int level) {
        // Inverse of getTinnitusLevel for levels in range. Throws on a null list or an
        // out-of-range level.
        return TinnitusAmplitudeList.get(level);
    }

    @Override
    public String toString() {
        // Starts and ends with a newline, which puts each device on its own line when several are
        // printed together. rssi, the tables and the warranty fields are not included.
        return "\nHearingAidDevice{" +
                "productNumber=" + productNumber +
                ", productName=" + productName +
                ", groupType=" + groupType +
                ", productType=" + productType +
                ", modelType=" + modelType +
                ", solutionType=" + solutionType +
                ", devicePort=" + devicePort +
                ", productAddress=" + productAddress +
                ", serialNumber=" + serialNumber +
                ", deviceStatus=" + deviceStatus +
                ", otherAddress=" + otherAddress +
                ", otherSerialNumber=" + otherSerialNumber +
                ", otherStatus=" + otherStatus +
                ", MemoryCount=" + MemoryCount +
                ", ChannelNumber=" + ChannelNumber +
                ", ChannelCount=" + ChannelCount +
                ", EQNumber=" + EQNumber +
                ", EQCount=" + EQCount +
                ", ANRNumber=" + ANRNumber +
                ", ANRCount=" + ANRCount +
                ", TinnitusParamNumber=" + TinnitusParamNumber +
                ", password=" + password +
                "}\n";
    }

    /**
     * Covers only the activation and warranty fields, which toString leaves out.
     */
    public String toStringActive() {
        return "Active{" +
                "activeTime=" + activeTime +
                ", warrantyStartDate=" + warrantyStartDate +
                ", warrantyEndDate=" + warrantyEndDate +
                ", warrantyMonths=" + warrantyMonths +
                "}\n";
    }

    /**
     * Both arrays are static and final with four entries each, but any caller can still overwrite
     * their elements.
     */
    public static final int[] frequencyIndex = {3, 4, 6, 7};
    public static final int[] frequency = {1500, 2000, 4000, 6000};

}
