/*
 * Models a BLE packet laid out as a length word, a command word, then data words. GetInstance
 * parses a received array, Encoding builds the outgoing one and records SendLength, and setCmdBle
 * pairs a command with the reply length that ReceiveLength_Rel expands to a full packet size.
 */
package com.cyralix.gsdk22.data.info;

import com.cyralix.gsdk22.data.enums.EnumCmdBle;

/**
 * BLE传输数据格式
 */
public class DataTransferForBLE {
    /** 接收数据长度 */
    public int ReceiveLength;
    /**
     * = DataSection.length + 2
     */
    public int SendLength;
    /** 命令 */
    public EnumCmdBle cmdBle;
    /** 数据部分 */
    public int[] DataSection;

    /**
     * Adds the two header words to the expected reply length, e.g. 6 for CMD_BLE_Get_Bt_Address
     * gives 8; a length of 0 means no reply and stays 0.
     */
    public int ReceiveLength_Rel() {
        if (ReceiveLength == 0) {
            return 0;
        }
        return ReceiveLength + 2;
    }

    /** 通过{@link int[]}创建{@link DataTransferForBLE} */
    public static DataTransferForBLE GetInstance(int[] packetArray) {
        if (packetArray == null)
            return null;

        // 数据包的长度至少为两个字节
        if (packetArray.length < 2)
            return null;

        DataTransferForBLE info = new DataTransferForBLE();
        // Here the first word counts data words only, so [3, c, a, b, d, e] yields DataSection [a,
        // b, d] and later words are ignored; a count larger than what follows returns null.
        int dataLength = packetArray[0];
        if (dataLength < 0 || dataLength > packetArray.length - 2)
            return null;
        info.cmdBle = EnumCmdBle.get(packetArray[1]);
        info.DataSection = new int[dataLength];
        System.arraycopy(packetArray, 2, info.DataSection, 0, dataLength);
        return info;
    }

    /** 数据发送前进行编码 */
    public ResultInfo Encoding() {
        if (null == DataSection) {
            DataSection = new int[0];
        }

        int[] packetArray;
        // Here the first word is the whole packet length, so DataSection [7, 8] encodes as [4,
        // cmd, 7, 8]; cmdBle must be non-null.
        int packetLength = DataSection.length + 2;
        SendLength = packetLength;
        int[] res = new int[packetLength];
        // 数据包
        int[] data = {packetLength, cmdBle.getValue()};
        System.arraycopy(data, 0, res, 0, data.length);
        packetArray = res;

        System.arraycopy(DataSection, 0, packetArray, 2, DataSection.length);
        return new ResultInfo(true, packetArray);
    }

    public DataTransferForBLE() {
    }

    public void setCmdBle(EnumCmdBle cmdBle) {
        this.cmdBle = cmdBle;

        // Assigning the cmdBle field directly leaves ReceiveLength unchanged; commands not listed
        // here expect no reply (0).
        switch (cmdBle) {
            case CMD_BLE_LOCK:
            case CMD_BLE_KEY:
            case CMD_BLE_TOUCH_CONNECTION:
            case CMD_BLE_Disconnect:
            case CMD_BLE_Restart:
            case CMD_BLE_Setting_Engineer_Permissions:
            case CMD_BLE_Set_Binaural_Pairing:
                ReceiveLength = 1;
                break;
            case CMD_BLE_Get_Bt_Address:
                ReceiveLength = 6;
                break;
            case CMD_BLE_RANDOM:
            case CMD_BLE_VERIFY:
                ReceiveLength = 4;
                break;
            case CMD_BLE_VERSION:
                ReceiveLength = 19;
                break;
            default:
                ReceiveLength = 0;
                break;
        }
    }
}
