/*
 * Frames BLE commands as int arrays laid out as a length slot, a command code and then the data
 * section. GetInstance parses an incoming array into a command and data section, and Encoding
 * builds the outgoing array from cmdBle and DataSection. setCmdBle also records how many data
 * values the reply to that command carries, and ReceiveLength_Rel turns that into the full reply
 * size.
 */
package com.cyralix.gsdk3.data.info;

import com.cyralix.gsdk3.data.enums.EnumCmdBle;

public class DataTransferForBLE {
    public EnumCmdBle cmdBle;
    public int[] DataSection;
    public int ReceiveLength;
    public int SendLength;

    /**
     * Reads bytse[0] as the count of data values after the two header slots, so {3, c, a, b, d}
     * yields DataSection {a, b, d}; {4, c, a, b, d} returns null because 4 exceeds 5 - 2.
     */
    public static DataTransferForBLE GetInstance(int[] bytse) {
        if (bytse == null) return null;
        if (bytse.length < 2) return null;
        DataTransferForBLE result = new DataTransferForBLE();
        int DataLength = bytse[0];
        if (DataLength < 0 || DataLength > bytse.length - 2) return null;

        result.cmdBle = EnumCmdBle.get(bytse[1]);
        result.DataSection = new int[DataLength];
        System.arraycopy(bytse, 2, result.DataSection, 0, DataLength);
        return result;
    }

    /**
     * The first slot is the total length including both header slots, so DataSection {7, 8} gives
     * SendLength 4 and the output {4, cmd, 7, 8}.
     */
    public ResultInfo Encoding() {
        if (this.DataSection == null) this.DataSection = new int[0];
        SendLength = this.DataSection.length + 2;

        int[] obj = new int[]{SendLength, (int) cmdBle.getValue()};
        int[] data = new int[obj.length + this.DataSection.length];

        System.arraycopy(obj, 0, data, 0, obj.length);
        System.arraycopy(this.DataSection, 0, data, obj.length, this.DataSection.length);

        return new ResultInfo(true, data);
    }

    /**
     * Adds the two header slots to the expected data count, so CMD_BLE_VERSION gives 15 + 2 = 17,
     * while commands left at 0 stay 0.
     */
    public int ReceiveLength_Rel() {
        int ReceiveLength_Rel = 0;
        if (this.ReceiveLength == 0) ReceiveLength_Rel = 0;
        else ReceiveLength_Rel = this.ReceiveLength + 2;

        return ReceiveLength_Rel;
    }

    public void setCmdBle(EnumCmdBle cmd) {
        cmdBle = cmd;
        //返回数据长度
        switch (cmd) {
            case CMD_BLE_KEY:
            case CMD_BLE_Restart:
            case CMD_BLE_Disconnect:
            case CMD_BLE_LOCK:
            case CMD_BLE_Setting_Engineer_Permissions:
            case CMD_BLE_TOUCH_CONNECTION:
                ReceiveLength = 1;
                break;
            case CMD_BLE_VERIFY:
            case CMD_BLE_RANDOM:
                ReceiveLength = 4;
                break;
            case CMD_BLE_VERSION:
                ReceiveLength = 15;
                break;
            default:
                ReceiveLength = 0;
                break;
        }
    }
}
