/*
 * Turns a raw BLE advertisement into a HearingAidDevice, and merges paired ear entries in a scan
 * list. filterDevice finds the manufacturer-specific structure and passes it to
 * AnalyticProductForAGA. That method matches the product number against
 * BluetoothScanConnectHelper.productCodeList and decodes the addresses, serial and ear.
 * filterDevice then wraps the outcome in a FilterInfo. updateListTypeAGA runs separately on the
 * accumulated list and uses deleteData to fold each matched left/right pair into one entry.
 * Parsing is switched off whenever the shared BluetoothScanConnectHelper.solutionType is HLJ.
 */
package com.tallatix.happyhearing.gatt;

import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterUtils {
    private static final String TAG = "FilterUtils";
    /**
     * Minimum manufacturer-data length for AGA parsing: index 0 holds the 0xFF type byte and the
     * product number sits at indexes 4 to 6, so seven bytes are needed.
     */
    private static final int AdvLengthAGA = 7;
    private static       int AdvLengthHLJ = 6;

    /**
     * AGA产品的数据解析
     *
     * @param productName 蓝牙端上传的名称
     * @param adv         广播
     */
    private static HearingAidDevice AnalyticProductForAGA(String productName, byte[] adv) {
        LogUtil.w(TAG, "AnalyticProductForAGA: adv ==> " + ConvertUtil.bytesToHex2(adv));
        // Bails out before any parsing, so under HLJ filterDevice always reports "product is
        // Null".
        if (BluetoothScanConnectHelper.solutionType == EnumProductSolution.HLJ) {
            return null;
        }

        HearingAidDevice  device  = null;

        try {
            // Offsets count from the 0xFF type byte that filterDevice keeps at index 0. The
            // product-number bytes are joined from adv[6] down to adv[4], and the result is turned
            // into a decimal string to compare with each catalogue productNumber.
            String          hexProductNumber = ConvertUtil.byteToHex(adv[6]) + ConvertUtil.byteToHex(adv[5]) + ConvertUtil.byteToHex(adv[4]);
            String          productNumber    = "" + ConvertUtil.hexToInt(hexProductNumber);
            LogUtil.e(TAG, "AnalyticProductForAGA: productNumber === " + productNumber);

            for (HearingAidDevice item: BluetoothScanConnectHelper.productCodeList) {
                if (item.productNumber.equals(productNumber)){
                    int startIndex = 7;
                    // The reads below end at adv[27]: address 7-12, partner address 13-18, serial
                    // 19-26 and the mic/ear byte at 27. At least 28 bytes are therefore required,
                    // and a shorter array leaves the loop with device still null.
                    if (adv.length <= startIndex + 20) {
                        LogUtil.e(TAG, "AnalyticProductForAGA: adv length is incorrect! length = " + adv.length);
                        break;
                    }
                    device = item.Clone();
                    device.productName = productName;
                    device.productAddress = ConvertUtil.bytesToHex(Arrays.copyOfRange(adv, startIndex, (startIndex + 6)), ":");
                    byte[] bytes = Arrays.copyOfRange(adv, (startIndex + 6), (startIndex + 12));
                    // Six partner-address bytes that read as zero mark a single device. Otherwise
                    // the device is binaural and otherAddress holds the partner's colon-separated
                    // address, which updateListTypeAGA later matches against productAddress.
                    if (ConvertUtil.bytesToLong(bytes) == 0) {
                        device.deviceType = EnumDeviceType.Single;
                        device.otherAddress = "";
                    } else {
                        device.deviceType = EnumDeviceType.Binaural;
                        device.otherAddress = ConvertUtil.bytesToHex(bytes, ":");
                    }
                    byte[] bytes2 = Arrays.copyOfRange(adv, (startIndex + 12), (startIndex + 20));
                    device.serialNumber = ConvertUtil.bytesToCharString(bytes2, bytes2.length);

                    LogUtil.e(TAG, "AnalyticProductForAGA: =========> micNumber|ear = " + ConvertUtil.byteToHex(adv[startIndex + 20]));
                    byte micNumber_Ear = adv[startIndex + 20];
                    // A low nibble of 0x01 means Left and any other value means Right; the high
                    // nibble is the mic count. Example: 0x21 gives Left with 2 mics, 0x22 gives
                    // Right with 2. The 0xF0 mask also clears the sign bits from byte promotion,
                    // so 0xA1 yields 10.
                    device.devicePort = (micNumber_Ear&0b00001111) == 0x01 ? EnumDevicePort.Left : EnumDevicePort.Right;
                    device.micNumber = (micNumber_Ear&0b11110000) >> 4;

                    LogUtil.w(TAG, "AnalyticProductForAGA: micNumber = " + device.micNumber + ", ear = " + device.devicePort.name());
                    LogUtil.e(TAG, "AnalyticProductForAGA: Number= " + device.productNumber +
                                    ",【" + device.productName +
                                    "】, sn= " + device.serialNumber +
                                    ", Address= " + device.productAddress +
                                    ", OtherAddress= " + device.otherAddress);
                    device.solutionType = EnumProductSolution.AGA;
                    break;
                }
            }
        } catch (NumberFormatException e) {
            // A failed hex conversion happens before any clone is made, so the method then returns
            // null.
            e.printStackTrace();
        }
        return device;
    }

    /**
     * 删除数据指定位置的数据
     */
    private static void deleteData(List<HearingAidDevice> deviceList, List<Integer> deleteIndexList) {
        // A null or empty index list leaves deviceList untouched. Indexes refer to positions
        // before any removal, so kept entries are gathered into a new list rather than removed
        // inside the loop, which would shift later indexes. Duplicate indexes do no harm, since
        // only contains is checked.
        if (deleteIndexList != null && !deleteIndexList.isEmpty()) {
            List<HearingAidDevice> deviceList2 = new ArrayList<>();
            for (int i=0; i<deviceList.size(); i++) {
                if (deleteIndexList.contains(i)) {
                    LogUtil.e(TAG, "deleteData: Index = " + i + " ==> Delete! ");
                } else {
                    LogUtil.e(TAG, "deleteData: Index = " + i + " ==> Add!! ");
                    deviceList2.add(deviceList.get(i));
                }
            }

            LogUtil.w(TAG, "deleteData: list =====> [" + deviceList2.size() + "] " + deviceList2);
            // The list is refilled in place, so callers holding the same list see the result.
            deviceList.clear();
            deviceList.addAll(deviceList2);
        }
    }

    /**
     * AGA产品的典型过滤方法
     *
     * @param name 蓝牙端上传的名称
     * @param adv  广播
     * @return 过滤结果
     */
    public static FilterInfo filterDevice(String name, byte[] adv) {
        LogUtil.e(TAG, "filterDevice() 【" + name + "】");
        byte[] manufacturerData = null;
        // Each structure is a length byte, counting the type byte plus its data, followed by the
        // type byte; adding length + 1 jumps to the next structure. The loop bound keeps both
        // header bytes inside the array.
        for (int index = 0; index < adv.length - 1; ) {
            int length = ConvertUtil.byteToInt(adv[index]);
            int type = ConvertUtil.byteToInt(adv[index+1]);
            index = index + length + 1;

            if (0xFF == type) {
                // Copies length bytes starting at the type byte, so manufacturerData[0] is 0xFF
                // followed by the payload. A length that runs past the end of adv is zero-filled
                // by copyOfRange.
                manufacturerData = Arrays.copyOfRange(adv, index-length, index);
                break;
            }
        }

        if (manufacturerData==null) {
            return new FilterInfo(false, "The ADV data length is incorrect! ");
        }

        boolean isDisplay       = true;
        HearingAidDevice device = null;

        if (manufacturerData.length >= AdvLengthAGA) {
            device = AnalyticProductForAGA(name, manufacturerData);
        }

        if (device == null) {
            return new FilterInfo(false, "product is Null");
        }

        return new FilterInfo(isDisplay, device);
    }

    /**
     * 更新AGA的双耳关系
     *
     * @param deviceList 已经发现的蓝牙的列表
     */
    public static void updateListTypeAGA(List<HearingAidDevice> deviceList) {
        LogUtil.w(TAG, "updateListTypeAGA: deviceList 1 ==> [" + deviceList.size() + "] " + deviceList);
        // Every pair i < j is compared. Entries merge when i is AGA, each productAddress equals
        // the other's otherAddress, the product numbers match and the ears differ. Entry i then
        // takes j's serial and status, and j is marked for deletion. Example: [Left A→B, Right
        // B→A] becomes [Left A→B], with otherSerialNumber taken from the Right device.
        if (deviceList.size()>=2) {
            List<Integer> deleteIndexList = new ArrayList<>();
            for (int i=0; i<deviceList.size()-1; i++) {
                for (int j=i+1; j<deviceList.size(); j++) {
                    if (deviceList.get(i).solutionType == EnumProductSolution.AGA &&
                            deviceList.get(i).productAddress.equals(deviceList.get(j).otherAddress) &&
                            deviceList.get(i).otherAddress.equals(deviceList.get(j).productAddress) &&
                            deviceList.get(i).productNumber.equals(deviceList.get(j).productNumber) &&
                            deviceList.get(i).devicePort != deviceList.get(j).devicePort) {
                        deviceList.get(i).otherSerialNumber = deviceList.get(j).serialNumber;
                        deviceList.get(i).otherStatus = deviceList.get(j).deviceStatus;
                        deleteIndexList.add(j);
                    }
                }
            }
            LogUtil.e(TAG, "updateListTypeAGA: deleteIndexList = " + deleteIndexList);
            // Deletion waits until both loops finish, so j indexes stay valid while scanning.
            deleteData(deviceList, deleteIndexList);
            LogUtil.e(TAG, "updateListTypeAGA: deviceList 3 ==> [" + deviceList.size() + "] " + deviceList);
        }
    }

}
