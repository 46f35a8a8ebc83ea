/*
 * Builds DSP read requests for parts of the manufacturer data area, decodes a part-0 reply into
 * appInfo, and encodes appInfo back into a part-0 write. UpdateMDA0 must run before SetMDA0,
 * because it supplies the raw buffer that SetMDA0 edits; SetMDA0 writes indices 0 to 10, so the
 * empty starting array would fail. The first byte selects one of three part-0 layouts: below 16
 * (legacy), 16, or 17. The write always uses the version-17 positions: version, program, five
 * audiogram values, four time bytes and two scene bytes at indices 0, 1, 2–6, 7–10 and 11–12.
 */
package com.cyralix.gsdk3.device.modules.mda;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.CommandInfo;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.ResultInfo;

import java.util.Arrays;

/**
 * Reads and writes the manufacturer data area. MDAData holds part 0 as last read by UpdateMDA0,
 * and SetMDA0 rewrites it in place, first growing a shorter old-layout buffer to the version-17 length.
 */
public class ManufacturerDataArea {

    private static final String TAG = ManufacturerDataArea.class.getSimpleName();

    /**
     * Replaced with a new object on each UpdateMDA0 call, so references taken earlier keep the old
     * values.
     */
    public AppInfo appInfo = new AppInfo();

    public AppInfo7 appInfo7 = new AppInfo7();
    /**
     * Raw part-0 bytes; starts empty and is set by UpdateMDA0.
     */
    public int[] MDAData = new int[0];

    public int[] MDAData7 = new int[0];

    public ManufacturerDataArea() {
    }

    /**
     * Builds a fresh command for a numbered part instead of using the table template; the offset
     * is the single payload element and also sets the expected reply length.
     */
    public ResultInfo GetMDA(int offset) {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = new DataTransferForDSP(new CommandInfo(EnumCmdDsp.Get_MDA_Part.getValue()));
        dataTransfer.dataTransferForDSP.DataSection = new int[]{offset};
        //返回数据长度：偏移量为 0 时为 18 个字节，否则为 49 个字节
        dataTransfer.dataTransferForDSP.ReceiveLength = offset == 0 ? ((4+1+5)+4+4) : (44 + 4 + 1);
        ResultInfo infoEncoding = dataTransfer.Encoding();
        if (infoEncoding.isSuccess) {
            System.out.println("GetMDA() [" + offset + "]: " + dataTransfer.toString());
        }
        infoEncoding.event = EnumCmdDsp.Get_MDA_Part.name();
        return infoEncoding;
    }
    /**
     * Reads MDA part 0.
     */
    public ResultInfo GetMDA0() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Get_MDA_Part0.getValue());
        // Clears the payload on the table template so the request is sent without data.
        dataTransfer.dataTransferForDSP.DataSection = null;
        ResultInfo infoEncoding = dataTransfer.Encoding();
        if (infoEncoding.isSuccess)
            System.out.println(dataTransfer.toString());

        infoEncoding.event = EnumCmdDsp.Get_MDA_Part0.name();
        return infoEncoding;
    }
    public ResultInfo GetMDA4() {
        // Reads the part at offset 3, which expects a 49-byte reply.
        return GetMDA(3);
    }

    public ResultInfo GetMDA5() {
        // Reads the part at offset 4, which also expects a 49-byte reply.
        return GetMDA(4);
    }

    /**
     *  setMDA
     */
    public ResultInfo SetMDA0() {
        // Buffers of 11 or 12 elements grow to 13, and the two scene bytes move from index 9
        // (version 0) or 10 (any other version) to 11–12. A version-16 buffer of 12 elements has
        // indices 10–11 copied to 11–12; one of only 11 lacks a second scene byte, so 11–12 stay
        // zero. Buffers of 13 or more are used as they are.
        if (MDAData.length >= 11 && MDAData.length < 13) {
            int sceneStart = appInfo.getVersion() == 0 ? 9 : 10;
            int[] resized = Arrays.copyOf(MDAData, 13);
            if (MDAData.length >= sceneStart + 2)
                System.arraycopy(MDAData, sceneStart, resized, 11, 2);
            MDAData = resized;
        }
        //版本号
        if (appInfo.getVersion() > 0x10) {
            MDAData[0] = appInfo.getVersion();
        } else {
            MDAData[0] = 0x11;
        }

        //程序编号
        MDAData[1] = appInfo.getProgramSort();

        //Audiogram
        int[] aduoGram = appInfo.getAudioGram();
        // A null audiogram is written as five zeros, which UpdateMDA0 reads back as no audiogram;
        // a four-value audiogram gets a zero fifth value, and any other length is logged and
        // zeroed.
        if (aduoGram == null)
            System.arraycopy(new int[]{0, 0, 0, 0, 0}, 0, MDAData, 2, 5);
        else if (aduoGram.length == 4) {
            System.arraycopy(appInfo.getAudioGram(), 0, MDAData, 2, 4);
            MDAData[6] = 0;
        } else if (aduoGram.length == 5)
            System.arraycopy(appInfo.getAudioGram(), 0, MDAData, 2, 5);
        else {
            LogUtil.e(TAG, "SetMDA: AudioGram length Error!");
            System.arraycopy(new int[]{0, 0, 0, 0, 0}, 0, MDAData, 2, 5);
        }

        //时间

        StringBuilder stringBuilder = new StringBuilder();
        // The time is zero-padded on the left to eight hex digits, e.g. 0x12345 becomes 00012345;
        // a value needing more digits is not cut here, and only the first four elements returned
        // by hexToBytes2 are copied into indices 7–10.
        String hexString = Long.toHexString(appInfo.getTime());
        if (hexString.length() < 8) {
            // hexString does not change inside the loop, so the bound stays fixed at 8 minus its
            // length.
            for (int i = 0; i < 8 - hexString.length(); i++) {
                stringBuilder.append("0");
            }
        }
        String tempStr = stringBuilder.append(hexString).toString();
        int[] timeBuff = ConvertUtil.hexToBytes2(tempStr);
        //取前四个字节
        System.arraycopy(timeBuff, 0, MDAData, 7, 4);
        LogUtil.e(TAG, "SetMDA: MDAData = " + ConvertUtil.bytesToHex(MDAData, " "));

        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        // A fresh command is built rather than taken from the table, and MDAData itself becomes
        // its payload.
        dataTransfer.dataTransferForDSP = new DataTransferForDSP(new CommandInfo(EnumCmdDsp.Set_MDA_Part0.getValue()));
        dataTransfer.dataTransferForDSP.DataSection = MDAData;

        ResultInfo infoEncoding = dataTransfer.Encoding();
        infoEncoding.event = EnumCmdDsp.Set_MDA_Part0.name();
        if (infoEncoding.isSuccess) {
            LogUtil.d(TAG, "SetMDA: DataTransfer = " + dataTransfer);
        }

        return infoEncoding;

    }
    /**
     * Decodes a part-0 reply into a new appInfo and keeps the raw buffer in MDAData; a null or
     * very short buffer fails before either is touched.
     */
    public ResultInfo UpdateMDA0(int[] protocolBuffer)
    {
        if (protocolBuffer == null)
            return new ResultInfo(false, "Parsing failed, data is empty!");

        if (protocolBuffer.length < 3)
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");

        LogUtil.e(TAG, "UpdateMDA0: data === " + Arrays.toString(protocolBuffer));
        try
        {
            // MDAData keeps the caller's array, so a later SetMDA0 writes into that same array
            // unless it has to grow it.
            MDAData = protocolBuffer;

            appInfo = new AppInfo();
            int[] allAudioGram = null;
            int tempIndex = 0;
            // Legacy layout: program at 0, four audiogram values at 1–4, time at 5–8, scene bytes
            // at 9–10. Version 16: version, program, audiogram at 2–5, time at 6–9, scene at
            // 10–11. Version 17: five audiogram values at 2–6, time at 7–10, scene at 11–12.
            if (protocolBuffer[0] < 16) {
                appInfo.setVersion(0);
                appInfo.setProgramSort(protocolBuffer[0]);
                tempIndex = 5;

                allAudioGram = Arrays.copyOfRange(protocolBuffer, 1, 5);
            } else {
                appInfo.setVersion(protocolBuffer[0]);
                appInfo.setProgramSort(protocolBuffer[1]);

                // Any other version of 16 or more leaves allAudioGram null, so the method fails
                // below after MDAData and appInfo's version and program have already been
                // replaced.
                switch (protocolBuffer[0]) {
                    case 16:
                        allAudioGram = Arrays.copyOfRange(protocolBuffer, 2, 6);
                        tempIndex = 6;
                        break;
                    case 17:
                        allAudioGram = Arrays.copyOfRange(protocolBuffer, 2, 7);
                        tempIndex = 7;
                        break;
                    default:
                        break;
                }

            }
            if (allAudioGram == null) {
                appInfo.setAudioGram(null);
                return new ResultInfo(false, "AudioGram is null!");
            }

            LogUtil.d(TAG, "UpdateMDA0: 1 --> AudioGram = " + Arrays.toString(allAudioGram));

            // When not every value is zero, each value is clamped, e.g. {0, 50, 100, 30} becomes
            // {20, 50, 95, 30}, so a lone zero becomes 20. The clamping changes only the copied
            // array, not MDAData.
            int temp = 0;
            for (int i : allAudioGram) {
                if (i == 0) {
                    temp++;
                }
            }
            if (temp == allAudioGram.length) {
                //全为 0 视为没有听力图
                appInfo.setAudioGram(null);
            } else {
                //将听力图的值限制在 20 到 95 之间
                for (int i = 0; i < allAudioGram.length; i++) {
                    if (allAudioGram[i] < 20) {
                        allAudioGram[i] = 20;
                    } else if (allAudioGram[i] > 95) {
                        allAudioGram[i] = 95;
                    }
                }
                appInfo.setAudioGram(allAudioGram);
            }
            LogUtil.d(TAG, "UpdateMDA0: 2 --> AudioGram = " + Arrays.toString(allAudioGram));

            // Needs four time bytes and two scene bytes after the audiogram: at least 11 elements
            // for legacy, 12 for version 16 and 13 for version 17. A short buffer fails here after
            // the audiogram has already been stored in appInfo.
            if (protocolBuffer.length < tempIndex + 6)
                return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");

            // The range start is read before tempIndex += 4 runs, so the range is the four bytes
            // at the old index and tempIndex then points at the first scene byte; the
            // pre-increment below moves it to the second.
            int[] time = Arrays.copyOfRange(protocolBuffer, tempIndex, tempIndex += 4);
            LogUtil.d(TAG, "UpdateMDA0: time = " + ConvertUtil.bytesToHex2(time));
            // The four bytes are joined as hex and parsed as one base-16 number; a
            // NumberFormatException from that parse is returned as a failed result, while other
            // exceptions are not caught.
            appInfo.setTime(Long.parseLong(ConvertUtil.bytesToHex(time, ""), 16));

            // copyOfRange zero-fills past the end of the buffer, but these reads index it
            // directly, so a buffer shorter than its layout is rejected above.
            int[] temScene = {ConvertUtil.byteToIntRight(protocolBuffer[tempIndex]), ConvertUtil.byteToIntLeft(protocolBuffer[++tempIndex])};
            appInfo.setSceneTypeArray(temScene);
            LogUtil.d(TAG, "UpdateMDA0: appInfo = " + appInfo.toString());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new ResultInfo(false, e.getMessage());
        }

        // Success carries an empty message; the decoded values are in appInfo and MDAData.
        return new ResultInfo(true, "");

    }

    /**
     * Takes the version from appInfo7, while the other three values come from appInfo.
     */
    @NonNull
    @Override
    public String toString() {
        return new StringBuffer()
                .append(
                        " \n ProgramSort:" + appInfo.getProgramSort() + "; \n"
                                + "AudioGram:" + ConvertUtil.bytesToHex(appInfo.getAudioGram(), " ") + "; \n"
                                + "Time stamp:" + appInfo.getTime() + "; \n"
                                + "Version:" + appInfo7.getVersion() + "; \n"
                )
                .toString();
    }
}
