/*
 * Checks gsdk22 command and reply frames end to end without a device. Product builds command
 * frames, and sent() turns them into the bytes written to an aid. receive() runs a notification
 * back through KeyUtil decryption, the CRC check and DataTransfer decoding, and the test hands the
 * decoded data section to Product's Update methods. Commands are compared byte for byte against
 * fixed frames, and replies by the state they leave in product.wirelessControl or the ResultInfo
 * they yield.
 */
package com.cyralix.gsdk22;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** gsdk22 frames; Connect, GetExecutionStatus and Get_EQ are sample frames of the aids' protocol. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the SDK needs no app Application
public class FrameTest {

    /**
     * Shared by the last test, so the request sent before and after a reply is compared against
     * one fixed frame.
     */
    private static final String VOLUME_REQUEST = "FF FF 00 0C 05 90 10 07 06 46 F7 1B 55";
    private static final String VOLUME_REPLY = "FF FF 00 0A 07 10 10 FA FF FF 02 EE 00 BA E0 64 02";

    private static byte[] bytes(String hex) {
        return ConvertUtil.hexToBytes(hex.replace(" ", ""));
    }

    private static byte[] sent(int[] frame) {
        return KeyUtil.encryptSendData(frame);
    }

    private static ResultInfo receive(byte[] notification) {
        byte[] frame = KeyUtil.decryptReceiveData(notification);
        // Asserting the CRC before decoding makes a bad sample frame fail here instead of
        // somewhere inside DataTransfer.
        assertTrue(CRCUtil.isPassCRC(frame));
        return new DataTransfer().Decoding(ConvertUtil.bytesToIntArray(frame));
    }

    @Test
    public void commandsEncodeToTheExpectedFrames() {
        // Product takes null here; only frames are built and decoded, and nothing is written
        // anywhere.
        Product product = new Product(null);
        product.SetVolume(10);
        // SetVolumeControl yields two frames in dataList: the write, then a read whose bytes equal
        // the gsdk3 test's STATUS_REQUEST.
        ResultInfo volume = product.SetVolumeControl();
        assertArrayEquals(bytes("FF FF 00 00 08 A0 10 07 00 F8 FF FF D6 B6 70 07"), sent(volume.dataList.get(0)));
        assertArrayEquals(bytes("FF FF 00 0C 05 90 10 03 06 44 37 1B 55"), sent(volume.dataList.get(1)));

        // hexToInt("123456") gives 0x123456, and those three bytes appear as 12 34 56 in the
        // expected written frame.
        ResultInfo connect = product.Connect(ConvertUtil.hexToInt("123456"));
        assertArrayEquals(bytes("FF FF 00 09 08 B0 10 08 03 12 34 56 25 88 5E 9B"), sent(connect.data));

        ResultInfo mute = product.SetMute(true);
        assertArrayEquals(bytes("FF FF 00 00 05 81 40 05 00 C2 B8 1B 00"), sent(mute.dataList.get(0)));

        ResultInfo eq = product.activityMemory.GetData(EnumMemoryData.EQ);
        assertArrayEquals(bytes("FF FF 00 26 05 90 39 00 20 14 D5 99 32"), sent(eq.data));
    }

    @Test
    public void repliesDecodeAndABadCrcIsRefused() {
        Product product = new Product(null);

        String statusReply = "FF FF 00 0A 03 10 10 05 40 81 00 00 00 7D BC 64 02";
        DataTransferForDSP status = (DataTransferForDSP) receive(bytes(statusReply)).object;
        assertEquals(EnumCmdDsp.GetExecutionStatus, status.CommandInfo.Command);
        // The status reply's data section names the last executed command, which comes back as
        // SetMute.
        ResultInfo executed = product.UpdateExecutionStatus(status.DataSection);
        assertTrue(executed.isSuccess);
        assertEquals(EnumCmdDsp.SetMute.getValue(), executed.lastCommand);

        DataTransferForDSP volume = (DataTransferForDSP) receive(bytes(VOLUME_REPLY)).object;
        product.UpdateVolumeControl(volume.DataSection);
        assertEquals(-6, product.wirelessControl.Volume);
        assertEquals(18, product.wirelessControl.VolumeUiMax);
        assertEquals(12, product.wirelessControl.VolumeUi);

        DataTransferForDSP connect = (DataTransferForDSP) receive(bytes("FF FF 00 07 08 10 30 00 00 00 A2 4B 0A F0")).object;
        product.UpdateKeys(connect.DataSection);
        assertTrue(product.wirelessControl.IsPass);

        byte[] damaged = bytes(statusReply);
        // Changes one bit in the middle of the frame, so the length stays the same and only the
        // content differs.
        damaged[10] ^= 0x01;
        assertFalse(CRCUtil.isPassCRC(damaged));
        // The damaged frame goes to Decoding without the CRC gate that receive() applies, so the
        // refusal and its message come from DataTransfer itself; the message, double space
        // included, must match exactly.
        ResultInfo refused = new DataTransfer().Decoding(ConvertUtil.bytesToIntArray(damaged));
        assertFalse(refused.isSuccess);
        assertEquals("BT CRC  Error!", refused.message);
    }

    @Test
    public void aReadSentAgainCarriesNoStaleReply() {
        Product product = new Product(null);
        assertArrayEquals(bytes(VOLUME_REQUEST), sent(product.GetVolumeControl().data));
        receive(bytes(VOLUME_REPLY));
        assertArrayEquals(bytes(VOLUME_REQUEST), sent(product.GetVolumeControl().data));
    }
}
