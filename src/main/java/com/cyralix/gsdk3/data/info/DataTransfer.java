/*
 * Packs and unpacks one framed message: a two-byte protocol id, a net address byte, a body, and a
 * CRC that CRCUtil adds or checks. Decoding checks the CRC, reads the header, strips it and the
 * CRC, and hands the body to the DSP, BLE or error parser chosen by the protocol. Encoding does
 * the reverse: it asks the DSP or BLE part for its body and reply length, then prefixes a
 * four-byte header.
 */
package com.cyralix.gsdk3.data.info;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;

public class DataTransfer {
    //数据部分,接受的数据
    public int[] dataSection;
    //数据部分,需要传输的数据
    public int[] dataTransferSection;


    //包的类型
    //0xFFFF：DSP
    //0x7EEE：BT
    //0xDDDD：ERROR INFO
    public EnumProtocol protocol;

    //CRC数据
    public byte[] CRC;

    //地址
    public EnumNetAddress netAddress;

    //recvLength是指计算两字节CRC前的数据长度,注意这里不是算总的帧数，计算16进制转字节数。
    //本参数设计的目的也是为了方便确定帧的长度，因为实际数据长度根据指令和写读模式相关
    //IAC长度为3个字节,IAC控制参数本身2个字节，附带1个字节,当0x00写无返回值时，返回值为数据字节加上2字节CRC
    public int receiveLengthRel;

    //DSP 数据
    public DataTransferForDSP dataTransferForDSP;
    //BLE 数据
    public DataTransferForBLE dataTransferForBLE;
    //ERROR数据
    public DataTransferForError dataTransferForError;


    private final int CRCLength = 2;
    private final int fixedLength = 4;

    public ResultInfo Decoding(int[] data) {

        //如果CRC否，异常
        boolean isPassCRC = CRCUtil.isPassCRC(data);
        // A frame that fails the CRC check is rejected before any field is set.
        if (!isPassCRC)
            return new ResultInfo(false, "BT CRC  Error!");

        //获取类型
        protocol = EnumProtocol.get((data[0] << 8) | data[1]);
        //获取地址
        netAddress = EnumNetAddress.get(data[2]);

        //去除包头包尾的数据拷贝到数据
        dataSection = new int[data.length - CRCLength - 3];
        // 注意下面第四个参数是需要copy的长度
        System.arraycopy(data, 3, dataSection, 0, dataSection.length);

        // dataSection is copied from index 3 up to the 2 CRC bytes, so a 10-byte frame gives 5
        // entries; for a frame laid out like Encoding's output, the length byte stays at
        // dataSection[0]. An unknown protocol id leaves protocol null and fails here, after
        // dataSection was already filled.
        if (protocol == null)
            return new ResultInfo(false, "Unknown data!");
        switch (protocol) {
            case DSP:
                dataTransferForDSP = DataTransferForDSP.GetInstance(dataSection);
                // A DSP body is accepted only when its CommandInfo reports IsComplete; a null
                // result also fails.
                if (dataTransferForDSP == null || !dataTransferForDSP.CommandInfo.IsComplete)
                    return new ResultInfo(false, "Command Is not Complete!");
                else
                    return new ResultInfo(true, dataTransferForDSP);
            case BT:
                dataTransferForBLE = DataTransferForBLE.GetInstance(dataSection);
                return new ResultInfo(true, dataTransferForBLE);
            case Error:
                dataTransferForError = DataTransferForError.GetInstance(dataSection);
                return new ResultInfo(true, dataTransferForError);
            // BUSINESS has no parser here and ends up in this branch.
            default:
                return new ResultInfo(false, "Unknown data!");
        }
    }

    public ResultInfo Encoding() {
        int[] header;

        // protocol and netAddress must be set before calling. For example, DSP 0xFFFF gives the
        // bytes 0xFF and 0xFF.
        int protocolHighByte = (0xFF00 & protocol.getValue()) >> 8;
        int protocolLowByte = protocol.getValue() & 0xff;


        ResultInfo info;
        switch (protocol) {
            case DSP:
                receiveLengthRel = dataTransferForDSP.ReceiveLength_Rel();
                info = dataTransferForDSP.Encoding();
                dataSection = info.data;
                break;
            case BT:
                receiveLengthRel = dataTransferForBLE.ReceiveLength_Rel();
                info = dataTransferForBLE.Encoding();
                dataSection = info.data;
                break;
            // For any other protocol, dataSection and receiveLengthRel keep whatever values they
            // already hold, so they must be set beforehand.
            default:
                break;
        }

        header = new int[]{
                protocolHighByte, protocolLowByte, netAddress.getValue(), receiveLengthRel
        };

        int iLength = header.length;
        iLength += dataSection.length;
        int[] result = new int[iLength];
        System.arraycopy(header, 0, result, 0, header.length);
        // The body starts at index 4, after the header, so a 6-entry body makes a 10-entry array
        // before CRCUtil.addCRC.
        System.arraycopy(dataSection, 0, result, 4, dataSection.length);
        dataTransferSection = CRCUtil.addCRC(result);

        return new ResultInfo(true, dataTransferSection);
    }

    @Override
    public String toString() {
        return "DataTransfer" + "{" +
                "Protocol=" + protocol +
                ", NetAddress=" + netAddress +
                ", DataSection=" + ConvertUtil.bytesToHex(dataSection, " ") +
                ", DataTransferSection=" + ConvertUtil.bytesToHex(dataTransferSection, " ") +
                '}';
    }
}
