/*
 * Builds DSP commands that switch on and query the device's noise estimate, and parses the replies
 * into NoiseEstimateLevelSPL and IsOK. Each request method takes its command template from the
 * CommandDetails table, marks it for the DSP protocol at the local address, encodes it and tags
 * the returned ResultInfo with the command name as its event. The two Update methods read a reply
 * packed as three little-endian bytes and store the result in the public fields, which keep their
 * old values when parsing fails.
 */
package com.cyralix.gsdk3.device.modules.genrator;

import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumErrorALG;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.ResultInfo;

public class NoiseEstimateModule
    {
        private static final String TAG = NoiseEstimateModule.class.getSimpleName();

        /**
         * Last level parsed by UpdateNoiseEstimateLevel; 0.0 until the first successful parse.
         */
        public double NoiseEstimateLevelSPL;
        /**
         * True only when the last status reply decoded to EnumErrorALG.OK.
         */
        public boolean IsOK;

        public NoiseEstimateModule() {
        }

        public ResultInfo EnableNoiseEstimate() {

            DataTransfer dataTransfer = new DataTransfer();
            dataTransfer.protocol = EnumProtocol.DSP;
            dataTransfer.netAddress = EnumNetAddress.Local;
            dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.EnableNoiseEstimate.getValue());

            // The transfer is logged only when encoding succeeds, but the event name is set on the
            // result either way.
            ResultInfo infoEncoding = dataTransfer.Encoding();
            if (infoEncoding.isSuccess)
                LogUtil.d(TAG, dataTransfer.toString());

            infoEncoding.event = EnumCmdDsp.EnableNoiseEstimate.name();
            return infoEncoding;
        }

        public ResultInfo GetNoiseEstimate() {

            DataTransfer dataTransfer = new DataTransfer();
            dataTransfer.protocol = EnumProtocol.DSP;
            dataTransfer.netAddress = EnumNetAddress.Local;
            dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.GetNoiseEstimate.getValue());
            // Clears the data section on the template object fetched from the table, so the query
            // goes out without a payload even if that object carried one before.
            dataTransfer.dataTransferForDSP.DataSection = null;

            ResultInfo infoEncoding = dataTransfer.Encoding();
            if (infoEncoding.isSuccess)
                LogUtil.d(TAG, dataTransfer.toString());

            infoEncoding.event = EnumCmdDsp.GetNoiseEstimate.name();
            return infoEncoding;
        }

        /**
         * 解析设备返回的 NOISE_ESTISATE_LEVEL 数据并更新到当前对象属性
         *
         * @param protocolBuffer 设备返回的 Protocol 格式数据
         * @return ResultInfo 解析结果,如 resultInfo.isSuccess = false ，将返回具体的错误消息
         */
        public ResultInfo UpdateNoiseEstimateLevel(int[] protocolBuffer)
        {
            try {
                if (protocolBuffer == null) {
                    return new ResultInfo(false, "Parsing failed, data is empty!");
                }

                if (protocolBuffer.length < 3)
                    return new ResultInfo(false, "Parsing failure, incorrect data (not enough length)!");

                // Byte 0 is the lowest: a reply {0xC4, 0x3B, 0x00} gives 0x3BC4 = 15300, and 15300
                // / 255.0 = 60.0. The elements are ORed without masking, so each is expected to be
                // in 0..255.
                int data = protocolBuffer[2] << 16 | protocolBuffer[1] << 8 | protocolBuffer[0];
                double d = data / 255.0;

                NoiseEstimateLevelSPL = d;
            } catch (Exception e) {
                // Any exception becomes a failed result carrying its message instead of
                // propagating, and the level field is left unchanged.
                e.printStackTrace();
                return new ResultInfo(false, e.getMessage());
            }
            // On success the result carries the level itself rather than a message.
            return new ResultInfo(true, NoiseEstimateLevelSPL);
        }
        
        /**
         * Packs the first three elements the same way as the level reply, so the buffer must hold
         * at least three; any status that EnumErrorALG.get does not map to OK clears IsOK. The
         * result reports success whichever way the status went.
         */
        public ResultInfo UpdateNoiseEstimateStatus(int[] protocolBuffer) {

            int status = protocolBuffer[2] << 16 | protocolBuffer[1] << 8 | protocolBuffer[0];
            if (EnumErrorALG.get(status) == EnumErrorALG.OK)
            {
                IsOK = true;
            }
            else
            {
                IsOK = false;
            }

            return new ResultInfo(true, "");
        }

    }
