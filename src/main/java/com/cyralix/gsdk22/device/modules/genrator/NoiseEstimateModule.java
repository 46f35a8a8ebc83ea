/*
 * Builds DSP requests that turn on and fetch the device's ambient-noise estimate, and parses the
 * replies into the public fields NoiseEstimateLevelSPL and IsOK. Each request method fills a new
 * DataTransfer with the DSP protocol, the local address and the command looked up in
 * CommandDetails, encodes it, and puts the command name in the result's event. Both parse methods
 * read a reply whose first three elements form a 24-bit value, low byte first. Nothing in the
 * class makes callers enable before fetching, or fetch before parsing.
 */
package com.cyralix.gsdk22.device.modules.genrator;

import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumErrorALG;
import com.cyralix.gsdk22.data.enums.EnumNetAddress;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.CommandDetails;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.ResultInfo;

public class NoiseEstimateModule
{
    private static final String TAG = "NoiseEstimateModule";

    /// <summary>
    /// 环境噪音估计是否正常：是,否
    /// </summary>
    public boolean IsOK;
    /// <summary>
    /// 噪音等效声压级
    /// </summary>
    public double NoiseEstimateLevelSPL;

    //region 构造公共方法

    /// <summary>
    /// 开启环境噪音估计信息数据
    /// </summary>
    public ResultInfo EnableNoiseEstimate()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.EnableNoiseEstimate.getValue());

        ResultInfo result = dataTransfer.Encoding();
        result.event = EnumCmdDsp.EnableNoiseEstimate.name();

        if (result.isSuccess)
        {
            LogUtil.d(TAG,dataTransfer.toString());
        }

        return result;
    }

    /// <summary>
    /// 获取环境噪音估计信息数据
    /// </summary>
    public ResultInfo GetNoiseEstimate()
    {
        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        // The stored command is cloned so that this request does not share its object with the
        // command table.
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetNoiseEstimate.getValue()).Clone();

        ResultInfo result = dataTransfer.Encoding();
        result.event = EnumCmdDsp.GetNoiseEstimate.name();

        if (result.isSuccess)
        {
            LogUtil.d(TAG,dataTransfer.toString());
        }

        return result;
    }

    /// <summary>
    /// 解析环境噪音估计等级数据
    /// </summary>
    public ResultInfo UpdateNoiseEstimateLevel(int[] data)
    {
        try
        {
            if (null != data)
            {
                if(data.length < 3)
                {
                    return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");
                }

                // The elements are combined low byte first: data[0] gives bits 0-7, data[1] bits
                // 8-15 and data[2] bits 16-23. The OR relies on each element being within 0..255.
                int iBit21 = data[1] << 8;
                int iBit22 = data[2] << 16;

                double iBit = (double)(iBit21 | iBit22 | data[0]);

                // The 24-bit raw value is divided by 255. For example, data {0xD8, 0x27, 0x00}
                // gives 0x27D8 = 10200, and 10200 / 255 = 40.0.
                NoiseEstimateLevelSPL = iBit / (double)255;
                return new ResultInfo(true, Double.valueOf(NoiseEstimateLevelSPL));
            }
            else
            {
                return new ResultInfo(false, "Parsing failed, data is empty!");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Any exception becomes a failed result that carries its message, so nothing is thrown
            // to the caller.
            return new ResultInfo(false, ex.getMessage());
        }
    }
    
    /// <summary>
    /// 解析环境噪音估计状态数据
    /// </summary>
    public ResultInfo UpdateNoiseEstimateStatus(int[] data)
    {
    	int iBit21 = data[1] << 8;
        int iBit22 = data[2] << 16;

        // The three bytes are assembled the same way as in the level parse, and the resulting code
        // is compared with EnumErrorALG.OK.
        int iBit = iBit21 | iBit22 | data[0];

        if (EnumErrorALG.get(iBit) == EnumErrorALG.OK)
        {
        	IsOK = true;
        }
        else
        {
        	IsOK = false;
        }
        
        // Success is returned whatever the status code was, so callers read IsOK for the outcome.
        return new ResultInfo(true, "");
    }
    
    //endregion 构造公共方法

}
