/*
 * Builds the DSP command that plays a test tone, sending duration, frequency index and level as a
 * five-element payload. The no-argument PlayTone reads those values from the public fields, while
 * the overload takes them as arguments and leaves the fields untouched. Both then encode the
 * transfer, log it on success and tag the result with the TonePlay event.
 */
package com.cyralix.gsdk3.device.modules.genrator;

import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumNetAddress;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.CommandDetails;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.ResultInfo;

public class ToneGeneratorsModule {

    private static final String TAG = ToneGeneratorsModule.class.getSimpleName();

    /**
     * Sent as three little-endian bytes, so only the low 24 bits reach the device.
     */
    public int Duration;
    /**
     * Sent unchanged as one payload element, as is Level.
     */
    public int FrequencyIndex;
    public int Level;

    public ToneGeneratorsModule() {
    }


    public ResultInfo PlayTone() {

        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.TonePlay.getValue());
        // A fresh payload array replaces whatever the table's template object held.
        dataTransfer.dataTransferForDSP.DataSection = new int[5];

        // Duration 1000 (0x3E8) becomes elements 0xE8, 0x03, 0x00; bits above bit 23 are dropped.
        dataTransfer.dataTransferForDSP.DataSection[0] = Duration & 0xFF;
        dataTransfer.dataTransferForDSP.DataSection[1] = (Duration & 0xFF00) >> 8;
        dataTransfer.dataTransferForDSP.DataSection[2] = (Duration & 0xFF0000) >> 16;

        dataTransfer.dataTransferForDSP.DataSection[3] = FrequencyIndex;
        dataTransfer.dataTransferForDSP.DataSection[4] = Level;

        ResultInfo infoEncoding = dataTransfer.Encoding();
        if (infoEncoding.isSuccess)
            LogUtil.d(TAG, dataTransfer.toString());

        infoEncoding.event = EnumCmdDsp.TonePlay.name();
        return infoEncoding;
    }

    /**
     * The parameter order differs from the payload order: the payload still starts with the three
     * duration bytes, followed by FrequencyIndex and Level.
     */
    public ResultInfo PlayTone(int FrequencyIndex, int Level, int Duration) {

        DataTransfer dataTransfer = new DataTransfer();
        dataTransfer.protocol = EnumProtocol.DSP;
        dataTransfer.netAddress = EnumNetAddress.Local;
        dataTransfer.dataTransferForDSP = CommandDetails.GetInstance().CommandTables.get(EnumCmdDsp.TonePlay.getValue());

        dataTransfer.dataTransferForDSP.DataSection = new int[]{Duration & 0xFF, (Duration & 0xFF00) >> 8, (Duration & 0xFF0000) >> 16, FrequencyIndex, Level};

        ResultInfo infoEncoding = dataTransfer.Encoding();
        if (infoEncoding.isSuccess)
            LogUtil.d(TAG, dataTransfer.toString());

        infoEncoding.event = EnumCmdDsp.TonePlay.name();
        return infoEncoding;
    }
}
