/*
 * Builds and encodes the DSP command that plays a tuning tone. Both PlayTone overloads pack a
 * five-element data section: the three low bytes of the duration, least significant first, then
 * the frequency index and the level, which are passed without masking. The section goes through
 * KeyUtil.encryptDsp before it is attached to the TonePlay command from CommandDetails. The
 * transfer is then encoded and the result tagged with the command name. The overload with no
 * arguments reads the public fields; the other uses its arguments.
 */
package com.cyralix.gsdk22.device.modules.genrator;

import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.ResultInfo;

/**
 *  播放调谐信号
 */
public class ToneGeneratorsModule
{
    private static final String TAG = "ToneGeneratorsModule";

    //region 属性


    /// <summary>
    /// 信号时长
    /// </summary>
    public int Duration;
    
    /// <summary>
    /// 频率索引
    /// </summary>
    public int FrequencyIndex;
    
    /// <summary>
    /// 声级调整
    /// </summary>
    public int Level;

    //endregion 属性

    //region 公共方法
    
    /// <summary>
    /// 播放调谐信号
    /// </summary>
    /// <returns>操作结果 true-成功，false-失败</returns>
    public ResultInfo PlayTone()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.TonePlay.getValue());

        int[] dataSection = new int[5];
        // Only the low 24 bits of Duration are sent. For example, 70000 = 0x011170 packs as {0x70,
        // 0x11, 0x01}, and any value above 0xFFFFFF loses its upper bits.
        dataSection[0] = Duration & 0x0000FF;
        dataSection[1] = (Duration & 0x00FF00) >> 8;
        dataSection[2] = (Duration & 0xFF0000) >> 16;
        dataSection[3] = FrequencyIndex;
        dataSection[4] = Level;

        // 对数据区域进行加密
        KeyUtil.encryptDsp(dataSection);
        dataTransfer.dataTransferForDSP.DataSection = dataSection;

        ResultInfo result = dataTransfer.Encoding();
        result.event = EnumCmdDsp.TonePlay.name();

        if (result.isSuccess)
        {
            LogUtil.d(TAG,dataTransfer.toString());
        }

        return result;
    }

    /// <summary>
    /// 播放调谐信号
    /// </summary>
    /// <returns>操作结果 true-成功，false-失败</returns>
    public ResultInfo PlayTone(int frequencyIndex, int level, int duration)
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.TonePlay.getValue());

        int[] dataSection = new int[5];
        dataSection[0] = duration & 0x0000FF;
        dataSection[1] = (duration & 0x00FF00) >> 8;
        dataSection[2] = (duration & 0xFF0000) >> 16;
        dataSection[3] = frequencyIndex;
        dataSection[4] = level;

        KeyUtil.encryptDsp(dataSection);

        dataTransfer.dataTransferForDSP.DataSection = dataSection;

        ResultInfo result = dataTransfer.Encoding();
        result.event = EnumCmdDsp.TonePlay.name();

        if (result.isSuccess)
        {
            LogUtil.d(TAG,dataTransfer.toString());
        }

        return result;
    }
    
    //endregion 公共方法

}
