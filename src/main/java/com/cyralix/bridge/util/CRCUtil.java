/*
 * Computes CRC-16/MODBUS over int arrays that hold one byte per element. addCRC appends the two
 * CRC bytes, and isPassCRC recomputes them over all but the last two elements and compares.
 */
package com.cyralix.bridge.util;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, init 0xFFFF, no final XOR) over the low 8 bits of
 * each element; the two CRC bytes go low byte first.
 */
public class CRCUtil {

    /**
     * @param data frame bytes, one per element (sign-extended values are masked)
     * @return {crc low byte, crc high byte}
     */
    public static int[] crcGenerate(int[] data) {
        return crcGenerate(data, data.length);
    }

    private static int[] crcGenerate(int[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            // Masking cuts values such as -1 or 0x1FF down to their low byte, so only 0..255
            // enters the register.
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x01) != 0) {
                    // crc stays within 0..0xFFFF, so the signed shift always brings in a zero bit.
                    crc = (crc >> 1) ^ 0xA001;
                } else {
                    crc = crc >> 1;
                }
            }
        }
        // For the ASCII bytes "123456789" the CRC is 0x4B37, which is returned as {0x37, 0x4B}.
        return new int[]{crc & 0xFF, (crc >> 8) & 0xFF};
    }

    /**
     * @return data followed by its two CRC bytes
     */
    public static int[] addCRC(int[] data) {
        int[] crc = crcGenerate(data);
        int[] result = new int[data.length + 2];
        System.arraycopy(data, 0, result, 0, data.length);
        result[data.length] = crc[0];
        result[data.length + 1] = crc[1];
        return result;
    }

    /**
     * @return true when the last two bytes are the CRC of the bytes before them; false for a
     * frame shorter than 5 bytes
     */
    public static boolean isPassCRC(int[] data) {
        if (data == null || data.length < 5)
            return false;

        // Two elements are the CRC, so the minimum length of 5 leaves at least 3 data elements.
        int[] crc = crcGenerate(data, data.length - 2);
        return crc[0] == (data[data.length - 2] & 0xFF) && crc[1] == (data[data.length - 1] & 0xFF);
    }

    public static boolean isPassCRC(byte[] data) {
        return isPassCRC(ConvertUtil.bytesToIntArray(data));
    }
}
