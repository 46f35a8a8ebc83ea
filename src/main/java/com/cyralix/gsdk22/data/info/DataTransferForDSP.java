/*
 * Builds and parses DSP frames of the form length, three command words, reply length, data, then
 * two CRC words. Encoding asks CommandInfo for the command words, lays out header and data through
 * MergerArray, appends the CRC and keeps the result in TransferData. GetInstance looks the command
 * up in the CommandDetails table, copies that entry with Clone, and fills DataSection from the
 * reply before passing it to KeyUtil.decryptDsp.
 */
package com.cyralix.gsdk22.data.info;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;

import java.util.Arrays;

/**
 * DSP传输数据格式 <p>
 * 获取Encoding需要执行{@link #Encoding()} <p>
 * */
public class DataTransferForDSP {
    public DataTransferForDSP() {
    }

    /**
     * 发送数据的长度
     * <p>= 5 + DataSection.length
     */
    public int SendLength;
    /**
     * 参数信息数据长度
     */
    public int ReceiveLength;
    /**
     * 命令码的字节数组
     */
    public int[] CmdSection;
    /**
     * 数据部分
     */
    public int[] DataSection;
    /**
     * CRC校验
     */
    public int[] CRC;
    /**
     * 固定的发送长度（除Data、CRC外） = 5
     */
    private int FixedSendLength = 5;
    /**
     * CRC长度 = 2
     */
    private int CRCLength = 2;
    /**
     * 固定的接收长度 = 4
     */
    private int FixedReceiveLength = 4;

    /** 命令信息 */
    public CommandInfo CommandInfo;
    /** 传输完整数据, 长度 = {@link #SendLength} + CRC长度 */
    public int[] TransferData;

    public DataTransferForDSP(CommandInfo commandInfo) {
        CommandInfo = commandInfo;
    }

    public int SendLength_Rel() {
        return SendLength + CRCLength;
    }

    /**
     * Needs CommandInfo set; only ReadOnly and Advanced commands expect a reply, sized as data
     * plus four header words plus two CRC words, e.g. ReceiveLength 10 gives 16.
     */
    public int ReceiveLength_Rel() {
        switch (CommandInfo.CommandType) {
            case ReadOnly:
            case Advanced:
                // 只有读的时候会返回
                return ReceiveLength + FixedReceiveLength + CRCLength;
            default:
                return 0;
        }
    }

    /**
     * 与设备之间传输的接口
     */
    public ResultInfo Encoding() {
        // An absent data section encodes as empty, giving a 5-word header plus 2 CRC words.
        if (null == DataSection) {
            DataSection = new int[0];
        }
        // component  5 byte + dataSection.length
        // SendLength
        SendLength = FixedSendLength + DataSection.length;
        // CmdSection
        ResultInfo resCmdSection = CommandInfo.Encoding();
        // On failure SendLength is already updated but CmdSection and TransferData keep their
        // earlier values.
        if (!resCmdSection.isSuccess) {
            return new ResultInfo(false, "cmd Conversion Failed!");
        }
        CmdSection = resCmdSection.data;
        // 合并
        int[] allSection = MergerArray(SendLength, CmdSection, ReceiveLength, DataSection);

        // allSection + CRC
        TransferData = Arrays.copyOf(allSection, allSection.length + CRCLength);
        // CRC
        int[] crcSection = CRCUtil.crcGenerate(allSection);
        // The CRC covers header and data and fills the last two slots, e.g. 3 data words give an
        // 8-word body with CRC at indices 8 and 9.
        System.arraycopy(crcSection, 0, TransferData, allSection.length, CRCLength);
        return new ResultInfo(true, TransferData); 
    }

    /**
     * 数据合并
     * @param SendLength 发送数据的长度
     * @param CmdSection 命令码的字节数组
     * @param ReceiveLength 参数信息数据长度
     * @param dataSection 数据部分
     * @return 合并后的数据
     */
    private int[] MergerArray(int SendLength, int[] CmdSection, int ReceiveLength, int[] dataSection) {
        // Layout is [SendLength, cmd0, cmd1, cmd2, ReceiveLength, data...]; CmdSection needs at
        // least three words, and the (byte) casts keep only the low eight bits of each length,
        // read as signed.
        int dataLength = FixedSendLength + dataSection.length;
        int[] mergedData = new int[dataLength];
        mergedData[0] = (byte) SendLength;
        mergedData[1] = CmdSection[0];
        mergedData[2] = CmdSection[1];
        mergedData[3] = CmdSection[2];
        mergedData[4] = (byte) ReceiveLength;
        for (int i = 0; i < dataSection.length; i++) {
            mergedData[i + 5] = dataSection[i];
        }
        return mergedData;
    }

    public static DataTransferForDSP GetInstance(int[] data) {
        if (data == null) return null;
        if (data.length < 4) return null;
        // The three command words join low byte first; the top bit of the third flags that more
        // data follows, and bit 23 is then forced on so the key is the same either way, e.g. 0x10,
        // 0x20, 0x85 give key 0x852010 with IsComplete false.
        int commandValue = data[1] | data[2] << 8 | data[3] << 16;
        int continued = data[3] & 0x80;
        boolean isComplete = (continued >> 7) != 1;
        // 高位补1
        commandValue |= 0x800000;
        DataTransferForDSP dsp = CommandDetails.GetInstance().CommandTables.get(commandValue);
        if (dsp == null) return null;
        // Each reply gets its own copy, so the table entry and earlier replies keep their values.
        dsp = dsp.Clone();
        dsp.CommandInfo = new CommandInfo(commandValue);
        // The reply must hold at least ReceiveLength words after the four header words, else null;
        // words past those are not read here.
        if (dsp.ReceiveLength < 0 || dsp.ReceiveLength > data.length - 4) return null;
        dsp.CommandInfo.IsComplete = isComplete;
        dsp.DataSection = new int[dsp.ReceiveLength];
        for (int i = 0; i < dsp.ReceiveLength; i++) {
            dsp.DataSection[i] = data[4 + i];
        }
        KeyUtil.decryptDsp(dsp.DataSection);
        return dsp;
    }

    /**
     * Copies only ReceiveLength and the same CommandInfo object; data, CRC and send length of the
     * copy start empty.
     */
    public DataTransferForDSP Clone() {
        DataTransferForDSP transferForDSP = new DataTransferForDSP();
        transferForDSP.CommandInfo = this.CommandInfo;
        transferForDSP.ReceiveLength = this.ReceiveLength;
        return transferForDSP;
    }

    @NonNull
    @Override
    public String toString() {
        String sendLenStr = "SendLength_Rel" + SendLength_Rel();
        String reLenStr = "ReceiveLength_Rel" + ReceiveLength_Rel();
        ResultInfo result = Encoding();
        String trStr = "TransferData" + ConvertUtil.bytesToHex(result.data, " ");
        return super.toString();
    }
}
