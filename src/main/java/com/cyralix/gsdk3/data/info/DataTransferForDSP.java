/*
 * Builds DSP request frames and parses DSP replies as int arrays. Encoding lays out a length,
 * three command values from CommandInfo, the expected reply length, the data section and a
 * two-value CRC. GetInstance reads the function code, page and memory section from a reply and
 * rebuilds the command key. It uses that key to find the registered entry in CommandDetails, which
 * supplies the reply data length. SendLength_Rel and ReceiveLength_Rel report full frame sizes
 * including headers and CRC.
 */
package com.cyralix.gsdk3.data.info;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;

import java.util.Arrays;

public class DataTransferForDSP {
    public CommandInfo CommandInfo;
    public int[] CmdSection;
    public int[] DataSection;
    public int ReceiveLength;
    public int SendLength;
    public int[] TransferData;

    /**
     * Length value, three command values and the reply-length value that precede the data in a
     * request.
     */
    private int FixedSendLength = 5;
    private int CRCLength = 2;
    /**
     * Reply header size; GetInstance starts copying reply data at index 4.
     */
    private int FixedReceiveLength = 4;

    public DataTransferForDSP() {

    }

    public DataTransferForDSP(CommandInfo commandInfo) {
        this.CommandInfo = commandInfo;
    }

    /**
     * Datas[3] is placed in the key unmasked, so bit 7, the completion flag, becomes part of the
     * memory byte of the key. Example: page 0x01, memory 0x02, function 0x10 give key 0x00820110.
     */
    public static DataTransferForDSP GetInstance(int[] Datas) {
        if (Datas == null) return null;
        if (Datas.length < 4) return null;

        int functionCode = Datas[1];
        int PageSelection = Datas[2];
        int MemorySection = Datas[3];
        // IsComplete is true when bit 7 of Datas[3] is clear, so 0x02 means complete and 0x82 does
        // not.
        boolean IsComplete = (Datas[3] & 0x80) >> 7 != 0x01;
        int KEY =
                0x00800000 |
                        (MemorySection << 16) |
                        (PageSelection << 8) |
                         functionCode;

        DataTransferForDSP entry = CommandDetails.GetInstance().CommandTables.get(KEY);
        if (entry == null) return null;
        // Each reply gets its own copy, so the table entry and earlier replies keep their values.
        DataTransferForDSP result = new DataTransferForDSP(new CommandInfo(KEY));
        result.ReceiveLength = entry.ReceiveLength;
        // The data must fit after the four header values, so a ReceiveLength of 6 needs at least
        // 10 values in Datas.
        if (result.ReceiveLength < 0 || result.ReceiveLength > Datas.length - 4) return null;
        result.CommandInfo.IsComplete = IsComplete;
        result.DataSection = new int[result.ReceiveLength];
        for (int i = 0; i < result.ReceiveLength; i++) {
            result.DataSection[i] = Datas[i + 4];
        }
        return result;
    }

    /**
     * FHCode must hold at least three values. The byte casts keep only the low 8 bits of leng and
     * rLength, sign-extended back to int.
     */
    private int[] MergerArray(int leng, int[] FHCode, int rLength, int[] data) {
        int[] obj = new int[this.FixedSendLength + data.length];
        obj[0] = (byte) leng;
        obj[1] = FHCode[0];
        obj[2] = FHCode[1];
        obj[3] = FHCode[2];
        obj[4] = (byte) rLength;
        for (int i = 0; i < data.length; i++) {
            obj[i + 5] = (data[i]);
        }
        return obj;
    }


    /**
     * SendLength excludes the CRC, so three data values give SendLength 8 and a final TransferData
     * of 10 values. The CRC is computed over those first 8 values before the two CRC values are
     * appended.
     */
    public ResultInfo Encoding() {
        if (this.DataSection == null) this.DataSection = new int[0];
        this.SendLength = FixedSendLength + this.DataSection.length;

        ResultInfo resultInform = this.CommandInfo.Encoding();
        if (resultInform.isSuccess == false)
            return new ResultInfo(false, "cmd Conversion Failed!");

        this.CmdSection = resultInform.data;

        this.TransferData = this.MergerArray(this.SendLength, this.CmdSection, this.ReceiveLength, this.DataSection);
        int[] CRC16 = CRCUtil.crcGenerate(this.TransferData);

        this.TransferData = Arrays.copyOf(this.TransferData, this.TransferData.length + 2);
        this.TransferData[this.TransferData.length - 2] = CRC16[0];
        this.TransferData[this.TransferData.length - 1] = CRC16[1];

        return new ResultInfo(true, this.TransferData);
    }

    /**
     * Only ReadOnly and Advanced commands expect a reply. Example: ReceiveLength 10 gives 10 + 4
     * header + 2 CRC = 16; any other type gives 0.
     */
    public int ReceiveLength_Rel() {
        switch (this.CommandInfo.CommandType) {
            case ReadOnly:
            case Advanced:
                return this.ReceiveLength + this.FixedReceiveLength + this.CRCLength;
            default:
                return 0;
        }
    }

    public int SendLength_Rel() {
        return this.SendLength + this.CRCLength;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("SendLength_Rel").append(this.SendLength_Rel());
        buff.append("ReceiveLength_Rel").append(this.ReceiveLength_Rel());
        // Calling Encoding here rewrites SendLength, CmdSection and TransferData as a side effect.
        buff.append("TransferData").append(ConvertUtil.bytesToHex(this.Encoding().data, " "));
        return super.toString();
    }
}
