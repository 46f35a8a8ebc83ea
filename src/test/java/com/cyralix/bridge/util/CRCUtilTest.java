/*
 * Pins CRCUtil's CRC-16/MODBUS: generated bytes come low byte first, and isPassCRC accepts frames
 * that end in their own CRC while it refuses a corrupt frame and an empty array, for both int[]
 * and byte[] input.
 */
package com.cyralix.bridge.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CRCUtilTest {

    @Test
    public void modbusCheckValueLowByteFirstAndShortFramesFail() {
        // CRC-16/MODBUS check value of "123456789" is 0x4B37.
        assertArrayEquals(new int[]{0x37, 0x4B}, CRCUtil.crcGenerate("123456789".chars().toArray()));
        // Sign-extended bytes count as unsigned.
        assertTrue(CRCUtil.isPassCRC(CRCUtil.addCRC(new int[]{-1, -1, 0, 0x0C, -96})));
        assertTrue(CRCUtil.isPassCRC(new byte[]{(byte) 0xDD, (byte) 0xDD, 0x00, 0x10, 0x03, (byte) 0xBF, (byte) 0xBE}));
        assertFalse(CRCUtil.isPassCRC(new byte[]{0x01, 0x40, (byte) 0xBF, 0x01}));
        assertFalse(CRCUtil.isPassCRC(new int[0]));
    }
}
