/*
 * Parses and builds whole frames: a two-byte protocol header, a one-byte address, a body, and two
 * trailing CRC bytes handled by CRCUtil. Decoding checks the CRC and fills protocol, netAddress
 * and dataSection. It then hands the body to the DSP, BT or Error handler and returns that handler
 * in a ResultInfo. Encoding goes the other way: it asks the DSP or BLE handler for its body and
 * expected reply length, then prefixes a four-byte head. protocol, netAddress and the matching
 * handler must be set before Encoding runs.
 */
package com.cyralix.gsdk22.data.info;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;

public class DataTransfer {

    public EnumProtocol protocol;
    public EnumNetAddress netAddress;
    public int[] dataSection;
    public byte[] CRC;
    /**
     * Expected reply length, written as the fourth head byte by Encoding; Decoding does not set
     * it.
     */
    public int receiveLengthRel;

    public int[] dataTransferSection;

    /**
     * Decoding sets only the handler that matches protocol; the other two keep whatever they held
     * before.
     */
    public DataTransferForBLE dataTransferForBLE;
    public DataTransferForDSP dataTransferForDSP;
    public DataTransferForError dataTransferForError;


    public DataTransfer() {
    }

    private final int CRCLength = 2;
    private final int fixedLength = 4;

    //region Decoding
    /**
     * 对返回的数据进行解析。用于解析命令
     * @param data
     * @return
     */
    public ResultInfo Decoding(int[] data) {
        // The CRC is checked over the whole raw frame before any byte is read, so a corrupted
        // frame never reaches the protocol lookup.
        if (!CRCUtil.isPassCRC(data)) {
            return new ResultInfo(false, "BT CRC  Error!");
        }

        // The key is byte 0 shifted up 8 bits OR byte 1, so 0xFF,0xFF gives 0xFFFF, which is DSP.
        // Each element must already lie in 0-255, since a larger value would spill into the other
        // byte.
        this.protocol = EnumProtocol.get((data[0] << 8) | data[1]);
        this.netAddress = EnumNetAddress.get(data[2]);

        // The body is everything between the three-byte head and the two CRC bytes; a 10-byte
        // frame gives 10 - 2 - 3 = 5 bytes starting at index 3. A frame under 5 bytes makes the
        // size negative and the allocation throws.
        dataSection = new int[(data.length - 2) - 3];   //减2为CRC，减3为头部
        System.arraycopy(data, 3, dataSection, 0, dataSection.length);

        // A protocol that is none of the four listed is reported as unknown data. BUSINESS falls
        // through to default.
        if (this.protocol == null) {
            return new ResultInfo(false, "Unknown data!");
        }
        switch (this.protocol) {
            case DSP: {
                //实例化DSPCommands
                dataTransferForDSP  = DataTransferForDSP.GetInstance(dataSection);
                // A DSP reply counts only when its decoded command carries the completion flag; a
                // null handler is reported with the same message.
                if (dataTransferForDSP == null || !dataTransferForDSP.CommandInfo.IsComplete)
                    return new ResultInfo(false, "Command Is not Complete!");

                return new ResultInfo(true, dataTransferForDSP);
            }
            case BT: {
                dataTransferForBLE  = DataTransferForBLE.GetInstance(dataSection);
                return new ResultInfo(true, dataTransferForBLE);
            }
            case Error: {
                dataTransferForError  = DataTransferForError.GetInstance(dataSection);
                return new ResultInfo(true, dataTransferForError);
            }
            default:
                return new ResultInfo(false, "Unknown data!");
        }
    }
    //endregion Decoding

    //region Encoding
    public ResultInfo Encoding() {
        // Splits the 16-bit protocol value into head bytes; BT 0x7EEE gives 0x7E and 0xEE.
        int protocolHigh = (this.protocol.getValue() & 0xFF00) >> 8;
        int protocolLow = this.protocol.getValue() & 0xFF;

        // Only DSP and BT rebuild dataSection and receiveLengthRel here; for Error or BUSINESS the
        // values already in those fields are used.
        switch (this.protocol) {
            case DSP:
                receiveLengthRel = dataTransferForDSP.ReceiveLength_Rel();
                dataSection = dataTransferForDSP.Encoding().data;
                break;
            case BT:
                receiveLengthRel = dataTransferForBLE.ReceiveLength_Rel();
                dataSection = dataTransferForBLE.Encoding().data;
                break;
        }

        // The outgoing head has a fourth byte, the expected reply length, while Decoding reads
        // only a three-byte head.
        int[] retBytesHead = new int[]{protocolHigh, protocolLow, this.netAddress.getValue(), this.receiveLengthRel};

        int totalLength = dataSection.length + retBytesHead.length;

        int[] retBytes = new int[totalLength];
        System.arraycopy(retBytesHead, 0, retBytes, 0, retBytesHead.length);
        System.arraycopy(dataSection, 0, retBytes, retBytesHead.length, dataSection.length);

        // The CRC-framed array is kept in dataTransferSection so toString can show the last frame
        // built.
        dataTransferSection = CRCUtil.addCRC(retBytes);

        return new ResultInfo(true, dataTransferSection);
    }
    //endregion

    //region toString

    @Override
    public String toString() {
        return "DataTransfer{" + "Protocol=" + protocol + ", NetAddress=" + netAddress + ", DataSection=" + ConvertUtil.bytesToHex(this.dataSection, " ") + ", DataTransferSection=" + ConvertUtil.bytesToHex(this.dataTransferSection, " ") + '}';
    }

    //endregion
}
