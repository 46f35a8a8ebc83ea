/*
 * Reads and writes the two manufacturer data area messages, 0 and 7, on the DSP. GetMDA0 and
 * GetMDA7 only encode the read requests. The replies go to UpdateMDA0 and UpdateMDA7, which keep
 * the raw buffers in MDAData and MDAData7 and decode them into appInfo and appInfo7. SetMDA0 and
 * SetMDA7 write the current appInfo values back into those same buffers and send an encrypted
 * copy. A read must therefore come before a write, so that the buffers hold the bytes the setters
 * leave untouched.
 */
package com.cyralix.gsdk22.device.modules.mda;

import androidx.annotation.NonNull;

import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.CommandInfo;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.Arrays;

/**
 * 厂商数据区(MDA)读写：0 号消息与 7 号消息
 */
public class ManufacturerDataArea {
    private static final String TAG = "ManufacturerDataArea";

    /**
     * A new instance replaces this one on each UpdateMDA0 call that passes the null and length
     * checks, so references taken earlier do not see later reads.
     */
    public AppInfo appInfo = new AppInfo();
    public AppInfo7 appInfo7 = new AppInfo7();

    /**
     * Raw message 0 buffer from the last UpdateMDA0. It is the same array the caller passed in,
     * and SetMDA0 edits it in place unless it first has to grow it to 13 elements.
     */
    public int[] MDAData = new int[0];
    /**
     * Raw message 7 buffer from the last UpdateMDA7. SetMDA7 uses it as a template and sends back
     * unchanged every byte it does not overwrite.
     */
    public int[] MDAData7 = new int[0];

    /**
     * 获取 0 号消息
     */
    public ResultInfo GetMDA0() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        // The stored command is cloned so that the request does not share its object with the
        // command table.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Get_MDA_Part0.getValue()).Clone();

        ResultInfo result = dataTransfer.Encoding();
        if (result.isSuccess) {
            System.out.println(dataTransfer.toString());
        }
        result.event = EnumCmdDsp.Get_MDA_Part0.name();
        return result;
    }

    /**
     * 获取 7 号消息
     */
    public ResultInfo GetMDA7() {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.Get_MDA_Part7.getValue()).Clone();

        ResultInfo result = dataTransfer.Encoding();
        if (result.isSuccess) {
            System.out.println(dataTransfer.toString());
        }
        result.event = EnumCmdDsp.Get_MDA_Part7.name();
        return result;
    }

    /**
     * 设置 0 号消息（更新数据）
     */
    public ResultInfo SetMDA0() {
        if (appInfo != null && MDAData != null) {
            // Buffers read in the legacy layout (11 elements) or the 0x10 layout (12 elements) are
            // widened to the 13-element 0x11 layout. The two scene bytes move from positions 9-10
            // (version 0) or 10-11 to positions 11-12, and Arrays.copyOf fills the new slots with
            // zero.
            if (MDAData.length >= 11 && MDAData.length < 13) {
                int sceneStart = appInfo.getVersion() == 0 ? 9 : 10;
                int[] resized = Arrays.copyOf(MDAData, 13);
                if (MDAData.length >= sceneStart + 2)
                    System.arraycopy(MDAData, sceneStart, resized, 11, 2);
                MDAData = resized;
            }
            // Versions up to 16 are written as 17 (0x11), which matches the five-value audiogram
            // layout this method always writes.
            if (appInfo.getVersion() > 16) {
                MDAData[0] = appInfo.getVersion();
            } else {
                MDAData[0] = 17;
            }

            // The written layout is [0] version, [1] program sort, [2..6] audiogram, [7..10]
            // timestamp and [11..12] scene bytes. The scene bytes are not taken from appInfo; they
            // stay as they were read.
            MDAData[1] = appInfo.getProgramSort();

            int[] audioGram = appInfo.getAudioGram();

            if (audioGram == null) {
                System.arraycopy(new int[]{0, 0, 0, 0, 0}, 0, MDAData, 2, 5);
            } else if (audioGram.length == 4) {
                System.arraycopy(appInfo.getAudioGram(), 0, MDAData, 2, 4);
                MDAData[6] = 0;
            } else if (audioGram.length == 5) {
                System.arraycopy(appInfo.getAudioGram(), 0, MDAData, 2, 5);
            } else {
                LogUtil.e(TAG, "SetMDA: AudioGram length Error!");
                System.arraycopy(new int[]{0, 0, 0, 0, 0}, 0, MDAData, 2, 5);
            }

            long time = appInfo.getTime();

            // 时间戳补齐为 8 位十六进制
            StringBuilder timeHex = new StringBuilder();
            // Long.toHexString drops leading zeros, so the text is padded to eight digits before
            // it is converted into the four values written at 7-10. For example, 0x5F3A becomes
            // "00005f3a".
            String temp = Long.toHexString(time);
            if (temp.length() < 8) {
                for (int i = 0; i < 8 - temp.length(); i++) {
                    timeHex.append("0");
                }
            }
            timeHex.append(temp);

            int[] bytes = ConvertUtil.hexToBytes2(timeHex.toString());
            System.arraycopy(bytes, 0, MDAData, 7, 4);

            LogUtil.e(TAG,"SetMDA: MDAData = " +  ConvertUtil.bytesToHex(MDAData, " "));

            DataTransfer dataTransfer = new DataTransfer();
            dataTransfer.protocol = EnumProtocol.DSP;
            dataTransfer.netAddress = EnumNetAddress.Local;

            dataTransfer.dataTransferForDSP = new DataTransferForDSP(new CommandInfo(EnumCmdDsp.Set_MDA_Part0.getValue()));
            // A copy is encrypted, so MDAData stays plain for the next write.
            KeyUtil.encryptDsp(dataTransfer.dataTransferForDSP.DataSection = MDAData.clone());

            ResultInfo result = dataTransfer.Encoding();
            result.event = EnumCmdDsp.Set_MDA_Part0.name();

            if (result.isSuccess) {
                LogUtil.d(TAG,"SetMDA: DataTransfer = " + dataTransfer.toString());
            }

            return result;
        } else {
            LogUtil.e(TAG, "SetMDA: appInfo is null!");
            return new ResultInfo(false, "MDAData is null!");
        }
    }

    /**
     * 设置 7 号消息（更新数据）
     */
    public ResultInfo SetMDA7() {
        if (appInfo7 != null && MDAData7 != null) {
            long[] time = appInfo7.getSavaTime();
            LogUtil.d(TAG,"SetMDA7: savaTime = " + Arrays.toString(time));

            // Timestamps go into four-element slots starting at 2, 6, 10 and so on. The first zero
            // ends the loop, so {A, B, 0, C} writes only A and B and leaves the later bytes of
            // MDAData7 as they were read.
            for (int i = 0, j = 2; i < time.length; i++) {

                if (time[i] == 0) {
                    break;
                }

                StringBuilder timeHex = new StringBuilder();
                String temp = Long.toHexString(time[i]);
                if (temp.length() < 8) {
                    for (int t = 0; t < 8 - temp.length(); t++) {
                        timeHex.append("0");
                    }
                }
                timeHex.append(temp);

                int[] bytes = ConvertUtil.hexToBytes2(timeHex.toString());
                System.arraycopy(bytes, 0, MDAData7, j, 4);
                j = j + 4;
            }

            LogUtil.e(TAG,"SetMDA7: MDAData7 = " + ConvertUtil.bytesToHex(MDAData7, " "));

            DataTransfer dataTransfer = new DataTransfer();
            dataTransfer.protocol = EnumProtocol.DSP;
            dataTransfer.netAddress = EnumNetAddress.Local;

            dataTransfer.dataTransferForDSP = new DataTransferForDSP(new CommandInfo(EnumCmdDsp.Set_MDA_Part7.getValue()));
            KeyUtil.encryptDsp(dataTransfer.dataTransferForDSP.DataSection = MDAData7.clone());

            ResultInfo result = dataTransfer.Encoding();
            result.event = EnumCmdDsp.Set_MDA_Part7.name();

            if (result.isSuccess) {
                LogUtil.d(TAG,"SetMDA7: DataTransfer = " + dataTransfer.toString());
            }

            return result;
        } else {
            LogUtil.e(TAG, "SetMDA7: appInfo7 is null!");
            return new ResultInfo(false, "MDAData7 is null!");
        }
    }

    /**
     * 更新 0 号消息
     */
    public ResultInfo UpdateMDA0(int[] data) {
        // The parse reads through data[index + 5], which needs 13 elements for 0x11, 12 for 0x10
        // and 11 for the legacy layout; a shorter buffer is rejected before the time is read.
        if (data == null) {
            LogUtil.e(TAG, "UpdateMDA: Parsing failed, data is empty!");
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 3) {
            LogUtil.e(TAG, "UpdateMDA: Parsing failure, incorrect data (not enough length)!");
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            LogUtil.e(TAG, "UpdateMDA: data === " + Arrays.toString(data));
        }

        try {
            // The caller's array is kept by reference and is not copied.
            MDAData = data;

            appInfo = new AppInfo();

            // index 为听力图之后时间戳的起始位置
            int index = 0;
            int[] audioGram = null;

            // A first byte below 0x10 means the legacy layout. That byte is the program sort
            // itself, the audiogram is data[1..4] and the timestamp starts at 5.
            if (data[0] < 0x10) {

                appInfo.setVersion(0);
                appInfo.setProgramSort(data[0]);

                int length = 4;
                index = 1;
                // copyOfRange pads with zeros when index + length runs past the end of data, so a
                // 3-element buffer still yields a four-value audiogram. The length check further
                // down is what rejects it.
                audioGram = Arrays.copyOfRange(data, index, index + length);
                index += length;


            } else {
                appInfo.setVersion(data[0]); // 版本号
                appInfo.setProgramSort(data[1]);

                // Version 0x10 has a four-value audiogram at 2-5, and 0x11 has a five-value one at
                // 2-6. Any other version leaves audioGram null, and the parse fails just below.
                switch (data[0]) {
                    case 0x10:
                        index = 2;
                        audioGram = Arrays.copyOfRange(data, index, index + 4);
                        index = index + 4;
                        break;
                    case 0x11:
                        index = 2;
                        audioGram = Arrays.copyOfRange(data, index, index + 5);
                        index = index + 5;
                        break;
                    default:
                        break;
                }
            }

            if (audioGram == null) {
                appInfo.setAudioGram(null);
                return new ResultInfo(false, "AudioGram is null!");
            }

            LogUtil.d(TAG,"UpdateMDA: AudioGram = " + Arrays.toString(audioGram));

            int count = 0;
            for (int item : audioGram) {
                if (item == 0) {
                    count++;
                }
            }

            // An audiogram of all zeros is stored as null, and SetMDA0 turns null back into five
            // zeros.
            if (count == audioGram.length) {
                appInfo.setAudioGram(null);
            } else {
                appInfo.setAudioGram(audioGram);
            }

            if (data.length < index + 6)
                return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");

            int[] time = Arrays.copyOfRange(data, index, index + 4);
            LogUtil.d(TAG,"UpdateMDA: time = " + ConvertUtil.bytesToHex2(time));
            // The four time values are joined as hex text with no separator and parsed in base 16.
            // Text that is not valid hex raises the NumberFormatException caught below.
            appInfo.setTime(Long.parseLong(ConvertUtil.bytesToHex(time, ""), 16));

            // The two elements after the timestamp become sceneTypeArray, each passed through a
            // ConvertUtil helper.
            int b1 = ConvertUtil.byteToIntRight(data[index + 4]);
            int b2 = ConvertUtil.byteToIntLeft(data[index + 5]);

            int[] sceneTypeArray = {b1, b2};
            appInfo.setSceneTypeArray(sceneTypeArray);

            LogUtil.d(TAG,"UpdateMDA: appInfo = " + appInfo.toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new ResultInfo(false, e.getMessage());
        }

        return new ResultInfo(true, "");
    }

    /**
     * 更新 7 号消息
     */
    public ResultInfo UpdateMDA7(int[] data) {
        if (data == null) {
            LogUtil.e(TAG, "UpdateMDA7: data is empty!");
            return new ResultInfo(false, "Parsing failed, data is empty!");
        } else if (data.length < 3) {
            LogUtil.e(TAG, "UpdateMDA7: the length of data is wrong!");
            return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
        } else {
            LogUtil.e(TAG, "UpdateMDA7: data === " + Arrays.toString(data));
        }

        try {
            // Kept by reference, as MDAData is, while appInfo7 is rebuilt from scratch.
            MDAData7 = data;

            appInfo7 = new AppInfo7();
            appInfo7.setVersion(data[0]); // 版本号

            long[] savaTime = new long[AppInfo7.savaTimeLength];

            // Reads savaTimeLength four-element slots starting at index 2. j moves past a slot
            // only when it is non-zero, so once an all-zero slot is found, every later slot
            // rereads it and stays 0. copyOfRange pads past the end, so a 10-element buffer gives
            // slots at 2-5 and 6-9 and zeros for the other three.
            for (int i = 0, j = 2; i < AppInfo7.savaTimeLength; i++) {
                int[] time = Arrays.copyOfRange(data, j, j + 4);
                if (time[0] == 0 && time[1] == 0 && time[2] == 0 && time[3] == 0) {
                    savaTime[i] = 0;
                } else {
                    savaTime[i] = Long.parseLong(ConvertUtil.bytesToHex(time, ""), 16);
                    j = j + 4;
                }
            }

            appInfo7.setSavaTime(savaTime);

            LogUtil.d(TAG,"UpdateMDA7: appInfo7 = " + appInfo7.toString());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return new ResultInfo(false, "");
        }

        return new ResultInfo(true, "");
    }

    @NonNull
    @Override
    public String toString() {
        // Takes the program sort, audiogram and time from appInfo and the version from appInfo7.
        return " \n ProgramSort:" + appInfo.getProgramSort() +
                "; \n" + "AudioGram:" + ConvertUtil.bytesToHex(appInfo.getAudioGram(), " ") +
                "; \n" + "Time stamp:" + appInfo.getTime() +
                "; \n" + "Version:" + appInfo7.getVersion() + "; \n";
    }
}
