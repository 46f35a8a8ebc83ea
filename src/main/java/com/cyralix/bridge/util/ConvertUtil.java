/*
 * Static conversions between bytes, ints, hex text, bit arrays and small multi-byte numbers. Byte
 * values travel either as byte[] or as int[] holding 0-255, and most methods come in both forms;
 * the int forms use only the low 8 bits. Hex parsing goes through charToByte, which expects
 * upper-case digits, so each parser upper-cases its input first. Two bit-array layouts coexist:
 * binaryArrayToDataArray and dataArrayToBinaryArray put bit 0 at index 0 and order bytes low
 * first, while convert24BitsTo3Bytes reads the most significant bit first and returns the high
 * byte first.
 */
package com.cyralix.bridge.util;

import java.util.Arrays;

/**
 * 转换、进制相关的方法类
 */
public class ConvertUtil {

    /**
     * Log tag for the LogUtil warnings written by the bit-array methods.
     */
    private static final String TAG = "ConvertUtil";

    /**
     * 字节转成二进制数组表示, 0 - 7 0=高位, 7=低位
     *
     * @param b 待转换的字节
     * @return 二进制结果串
     */
    public static int[] byteToBinary(byte b) {
        // Shifting the sign-extended byte and masking with 0x01 isolates each bit, e.g. (byte)0xA5
        // gives [1,0,1,0,0,1,0,1].
        return new int[]{
                (b >> 7) & 0x01,
                (b >> 6) & 0x01,
                (b >> 5) & 0x01,
                (b >> 4) & 0x01,
                (b >> 3) & 0x01,
                (b >> 2) & 0x01,
                (b >> 1) & 0x01,
                (b) & 0x01
        };
    }

    /**
     * 字节转成 char字符, 取值范围0至255
     *
     * @param b 待转换的字节
     * @return 转换后的char字符(0-255)
     */
    public static char byteToChar(byte b) {
        // Masking removes sign extension, so (byte)0xE9 becomes char 233 rather than a negative
        // code.
        return (char) (b & 0xFF);
    }

    public static int byteToIntLeft(byte b) {
        // High nibble: 0xAB gives 10; the mask drops the sign-extended bits of a negative byte
        // before the shift.
        return (b & 0xF0) >> 4;
    }

    public static int byteToIntRight(byte b) {
        // Low nibble: 0xAB gives 11.
        return b & 0x0F;
    }

    /**
     * 字节转成二进制数组表示, 0 - 7 0=高位, 7=低位
     *
     * @param b 待转换的字节
     * @return 二进制结果串
     */
    public static int[] byteToBinary(int b) {
        // Only the low 8 bits of the int appear, so 0x1A5 gives the same array as 0xA5.
        return new int[]{
                (b >> 7) & 0x01,
                (b >> 6) & 0x01,
                (b >> 5) & 0x01,
                (b >> 4) & 0x01,
                (b >> 3) & 0x01,
                (b >> 2) & 0x01,
                (b >> 1) & 0x01,
                (b) & 0x01
        };
    }

    /**
     * 字节转成 char字符, 取值范围0至255
     *
     * @param b 待转换的字节
     * @return 转换后的char字符(0-255)
     */
    public static char byteToChar(int b) {
        // Values above 255 wrap, e.g. 0x141 becomes char 0x41.
        return (char) (b & 0xFF);
    }

    public static int byteToIntLeft(int b) {
        return (b & 0xF0) >> 4;
    }

    public static int byteToIntRight(int b) {
        return b & 0x0F;
    }

    /**
     * 字节数组转字符
     *
     * @param b      待转换的字节数组
     * @param length 要转换的字节长度
     * @return 转换后的字符串
     */
    public static String bytesToCharString(byte[] b, int length) {
        // Null gives an empty string; a non-null array must hold at least length entries or
        // indexing throws.
        if (b == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Only zero bytes are skipped, so other control characters still pass through.
            if (b[i] != 0x00) {   //去除不可显示字符
                sb.append(byteToChar(b[i]));
            }
        }

        return sb.toString();
    }

    /**
     * 字节数组转字符
     *
     * @param b 待转换的字节数组
     * @return 转换后的字符串
     */
    public static String bytesToCharString(int[] b) {
        if (b == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            if (b[i] != 0x00) {   //去除不可显示字符
                sb.append(byteToChar(b[i]));
            }
        }

        return sb.toString();
    }

    public static String bytesToHex(int[] b, String blank) {
        if (b == null)
            return "";

        char[] digital = "0123456789ABCDEF".toCharArray();   //用来将字节转换成十六进制字符
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            sb.append(digital[(b[i] & 0xff) >> 4]);    //获取高位字节
            sb.append(digital[b[i] & 0x0f]);           //字节低位。每个字节由两个十六进制数组成
            // The separator goes only between entries, e.g. {0x0A, 0x1FF} with ":" gives "0A:FF".
            if (i < b.length - 1) {
                sb.append(blank);
            }
        }
        return sb.toString().trim();
    }

    public static String bytesToHex(byte[] b, String blank) {
        if (b == null)
            return "";

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // toHexString of the masked byte gives one or two lower-case digits and a leading 0
            // pads single digits; the final toUpperCase also applies to the separator, e.g. {0x0A,
            // 0xFF} with "-" gives "0A-FF".
            String hex = Integer.toHexString(0xFF & b[i]);
            if (hex.length() < 2) {
                sb.append(0);
            }

            if (i < b.length - 1) {
                hex += blank;
            }
            sb.append(hex);
        }

        return sb.toString().toUpperCase().trim();
    }

    /**
     * Single-space form, used by KeyUtil for its printouts.
     */
    public static String bytesToHex2(int[] b) {
        return bytesToHex(b, " ");
    }

    public static String bytesToHex2(byte[] b) {
        return bytesToHex(b, " ");
    }

    /**
     * 16进制串按字节插入分隔符
     *
     * @param hex   16进制串
     * @param blank 分隔符
     * @return 带分隔符的16进制串
     */
    public static String hexToBytes2(String hex, String blank) {
        String string = "";

        // Null or empty gives an empty string; with an odd length the last character is dropped
        // because len rounds down, e.g. "a1b2c" with ":" gives "A1:B2".
        if (hex != null && !hex.isEmpty()) {
            String xHex = hex.toUpperCase();

            char[] hexChars = xHex.toCharArray();
            int len = xHex.length() / 2;

            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                string += Character.toString(hexChars[pos]);
                string += Character.toString(hexChars[pos + 1]);
                if (i < len - 1) {
                    string += blank;
                }
            }
        }

        return string;
    }

    public static int[] hexToBytes2(String hex) {
        if (hex != null && !hex.isEmpty()) {
            String xHex = hex.toUpperCase();

            char[] hexChars = xHex.toCharArray();
            int len = xHex.length() / 2;

            int[] bytes = new int[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // Each pair of upper-cased digits becomes one value 0-255, e.g. "0aff" gives {10,
                // 255}; null or empty input returns null and an odd trailing digit is ignored.
                bytes[i] = charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]);
            }

            return bytes;
        }

        return null;
    }

    public static int[] arrayJoin(int[] arr1, int[] arr2) {
        // Returns null if either input is null; otherwise a new array with arr1's entries followed
        // by arr2's.
        if (arr1 == null || arr2 == null)
            return null;

        int len = arr1.length + arr2.length;
        int[] result = new int[len];
        for (int i = 0; i < arr1.length; i++) {
            result[i] = arr1[i];
        }
        for (int i = 0; i < arr2.length; i++) {
            result[i + arr1.length] = arr2[i];
        }

        // Prints the joined values to standard output before returning.
        for (int i = 0; i < len; i++) {
            System.out.print(result[i] + " ");
        }
        return result;
    }

    /**
     * 根据二进制数组得到的 每一位 值，计算返回 int 十进制对应的字节数组
     *
     * @param binaryArray 24位二进制数组  Module_Switch
     * @return 3 个字节的数组
     */
    public static int[] binaryArrayToDataArray(int[] binaryArray) {
        if (binaryArray == null)
            return null;

        // Entry i sets bit i, so index 0 is the least significant bit; e.g. ones at indices 0, 2
        // and 8 give 0x105 = 261.
        int result = binaryArray[0] & 0x01;
        for (int i = 1; i < binaryArray.length; i++) {
            result = result | ((binaryArray[i] & 0x01) << i);
        }

        LogUtil.w(TAG, "binaryArrayToDataArray: int === " + result);
        // Splits the value low byte first: 261 becomes {0x05, 0x01, 0x00}; bits from index 24 on
        // are discarded.
        int[] intArr = new int[3];
        intArr[0] = result & 0x000000FF;
        intArr[1] = (result & 0x0000FF00) >> 8;
        intArr[2] = (result & 0x00FF0000) >> 16;
        return intArr;
    }

    public static byte binaryToByte(String input) {
        // Parses base-2 text, prints it in hex to standard output, and keeps the low 8 bits:
        // "11111111" gives 255, then (byte)-1; non-binary text throws NumberFormatException.
        int value = Integer.parseInt(input, 2);
        System.out.println("binaryToBytes(): " + intToHex(value));
        return (byte) value;
    }

    /**
     * byte 转 Hex 字符串，不足两位补0
     *
     * @param b 待转换的字节
     * @return Hex 字符串
     */
    public static String byteToHex(byte b) {
        StringBuilder result = new StringBuilder();
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() < 2) {
            result.append(0);
        }

        return result.append(hex).toString().toUpperCase();
    }

    public static long bytesToLong(byte[] bytes) {
        // Reads the bytes big-endian as one hex number, e.g. {0x01, 0x02} gives 258; an empty
        // array, more than 8 bytes, or 8 bytes with the top bit set make parseLong throw
        // NumberFormatException.
        return Long.parseLong(bytesToHex(bytes, ""), 16);
    }

    /**
     * Hex 字符串转成 byte字节
     *
     * @param hexStr Hex 字符串 如 51
     * @return 转成字节后的结果 如 0x51
     */
    public static byte hexToByte(String hexStr) {
        // "51" gives 0x51 and "FF" gives (byte)-1; larger values keep only their low 8 bits.
        return (byte) Integer.parseInt(hexStr, 16);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex != null && !hex.isEmpty()) {
            String xHex = hex.toUpperCase();
            char[] hexChars = xHex.toCharArray();
            int len = xHex.length() / 2;

            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                // Same pairing as hexToBytes2(String) but stored as signed bytes, so "FF" becomes
                // -1.
                bytes[i] = (byte) ((charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1])) & 0xFF);
            }

            return bytes;
        }
        return null;
    }

    public static int hexToInt(String input) {
        return Integer.parseInt(input, 16);
    }

    /**
     * int[]转 byte[]
     * 每个 int 只保留低8位
     */
    public static byte[] intArrayToBytes(int[] intArr) {
        if (intArr == null)
            return null;

        byte[] bytes = new byte[intArr.length];
        for (int i = 0; i < intArr.length; i++) {
            // The cast keeps the low 8 bits, so 256 becomes 0 and 255 becomes -1.
            bytes[i] = (byte) intArr[i];
        }
        return bytes;
    }

    public static byte intToByte(int val) {
        return (byte) val;
    }

    /**
     * int转 byte[]
     * <p>
     * 仅保留 int 的 低3字节 转成的数组，舍弃 int 的最高位字节
     *
     * @param i 待转换的 int数据
     * @return 转换后 int 的 低3字节 byte[]
     */
    public static byte[] intToBytes(int i) {
        // A negative value such as -1 becomes 0xFFFFFF here and yields {0xFF, 0xFF, 0xFF}.
        if (i < 0) {
            i = i + 0x1000000;
        }

        byte[] b = new byte[3];
        for (int x = 0; x < 3; x++) {
            // Bytes are taken high first and then reversed, so the result is little-endian:
            // 0x123456 gives {0x56, 0x34, 0x12}, which bytesToInt turns back into 0x123456.
            int offset = (3 - 1 - x) * 8;//算出相对右边的偏移量
            b[x] = (byte) ((i >> offset) & 0xFF);
        }

        /*高低位倒转*/
        return reverse(b);
    }

    /**
     * int转 Hex 字符串
     *
     * @param value 待转换的数据 int
     */
    public static String intToHex(int value) {
        StringBuilder result = new StringBuilder();
        String hex = Integer.toHexString(value);
        // Pads only to two digits: 5 gives "05", 0x123 gives "123", and a negative value gives
        // eight digits of its two's complement.
        if (hex.length() < 2) {
            result.append(0);
        }

        return result.append(hex).toString().toUpperCase();
    }

    /**
     * 将 byte转为一个无符号的十进制数，即高8位补0，负数被转成正数
     *
     * @param b  待转的 byte字符
     * @return  无符号的十进制数
     */
    public static int byteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * 高位在后、低位在前
     *
     * @param b 转换3字节到int
     * @return int
     */
    public static int bytesToInt(byte[] b) {
        // Null or any length other than 3 returns 0, which callers cannot tell apart from a real
        // zero.
        if ((b == null) || (b.length != 3)) {
            return 0;
        }
        // Little-endian: {0x56, 0x34, 0x12} gives 0x123456; the result always lies between 0 and
        // 0xFFFFFF.
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16);
    }

    public static String bytesToInt2(int[] b, String blank) {
        if (b == null)
            return "";

        StringBuilder string = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            // Each value is written in decimal followed by the separator; trim removes the
            // trailing separator only when it is whitespace, e.g. {1, 255} with " " gives "1 255".
            string.append(b[i]);   //将字节转换成十进制数字串
            string.append(blank);
        }

        return string.toString().trim();
    }

    public static int bytesToInt3(byte[] bytes) {
        // Big-endian parse narrowed to int: {0x01, 0x02} gives 258 and {0xFF, 0xFF, 0xFF, 0xFF}
        // gives -1; the same exceptions as bytesToLong apply.
        return (int) Long.parseLong(bytesToHex(bytes, ""), 16);
    }

    public static int[] bytesToIntArray(byte[] bytes) {
        if (bytes == null)
            return null;

        int[] ints = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns signed bytes into 0-255, the inverse of intArrayToBytes.
            ints[i] = bytes[i] & 0xFF;
        }
        return ints;
    }

    /**
     * 高低倒置数组
     *
     * @param sBytes 待倒置的byte数组
     * @return 倒置后的结果
     */
    public static byte[] reverse(byte[] sBytes) {
        if (sBytes == null)
            return null;

        // Fills a new array, so the input keeps its order.
        byte[] dBytes = new byte[sBytes.length];
        for (int i = 0; i < sBytes.length; i++) {
            dBytes[i] = sBytes[sBytes.length - 1 - i];
        }
        return dBytes;
    }

    public static int[] reverseAndConvert(int[] binaryArray) {
        LogUtil.w(TAG, "reverseAndConvert: binaryArray === " + Arrays.toString(binaryArray));

        // Null input is logged and then returns null; anything other than 24 entries of 0 or 1
        // makes convert24BitsTo3Bytes throw IllegalArgumentException.
        if (binaryArray == null)
            return null;

        int[] reversedArray = new int[binaryArray.length];

        // 倒置数组
        for (int i = 0; i < binaryArray.length; i++) {
            // After reversal, index 0 holds the input's last bit, which convert24BitsTo3Bytes
            // treats as most significant; an array laid out like dataArrayToBinaryArray's output
            // therefore comes back as {high, mid, low}, the reverse byte order of
            // binaryArrayToDataArray.
            reversedArray[i] = binaryArray[binaryArray.length - 1 - i];
        }

        LogUtil.w(TAG, "reverseAndConvert: reversed === " + Arrays.toString(reversedArray));
        // 将倒置后的数组转为3个字节
        return convert24BitsTo3Bytes(reversedArray);
    }

    /**
     * 按字节倒置16进制串
     *
     * @param hex 16进制串
     * @return 倒置后的16进制串
     */
    public static String reverseHex(String hex) {
        if (hex != null && !hex.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = hex.length() - 1; i > -1; i--) {
                // Walks backwards and appends each pair that starts at an even index, so "A1B2C3"
                // gives "C3B2A1"; the input needs an even length, since with an odd one charAt(i +
                // 1) runs past the end and throws.
                if (i % 2 == 0) {
                    sb.append(hex.charAt(i));
                    sb.append(hex.charAt(i + 1));
                }
            }
            return sb.toString().toUpperCase();
        }
        return "";
    }

    /**
     * 字符转换 16进制字符串 0-F
     *
     * @param c 0~F
     * @return byte格式
     */
    private static byte charToByte(char c) {
        // indexOf returns -1 for any character outside 0-9 and A-F, and the cast keeps it as -1;
        // callers upper-case first, so lower-case digits work.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static int[] convert24BitsTo3Bytes(int[] binary) {
        if (binary == null || binary.length != 24) {
            throw new IllegalArgumentException("需要24位二进制数组");
        }

        int[] bytes = new int[3];

        // 分割为3个字节 (位顺序: [高字节][中字节][低字节])
        for (int byteIndex = 0; byteIndex < 3; byteIndex++) {
            int byteValue = 0;

            // 将8位组合成字节值
            for (int bitInByte = 0; bitInByte < 8; bitInByte++) {
                // Bits 0-7 form bytes[0], bits 8-15 bytes[1] and bits 16-23 bytes[2], each read
                // most significant first, e.g. a first eight of [1,0,0,0,0,0,1,0] gives bytes[0] =
                // 0x82.
                int bitPosition = byteIndex * 8 + bitInByte;
                int bitValue = binary[bitPosition];

                // 验证位值有效性
                if (bitValue != 0 && bitValue != 1) {
                    throw new IllegalArgumentException("非法二进制值: " + bitValue);
                }

                // 按位构建字节值 (MSB优先)
                byteValue = (byteValue << 1) | bitValue;
            }

            bytes[byteIndex] = byteValue;
        }

        return bytes;
    }

    /**
     * @param intArr 3个字节的bytes, Module_Switch
     * @return 返回 8*3=24 个字节位的bit数组。 共 24 位（3个字节）
     */
    public static int[] dataArrayToBinaryArray(int[] intArr) {
        // Needs exactly three entries, low byte first; otherwise it logs an error and returns
        // null.
        if (intArr == null || intArr.length != 3) {
            LogUtil.e(TAG, "intToBinaryArray: data error!");
            return null;
        }

        // {0x05, 0x01, 0x00} gives 261; entries above 255 or below 0 spill past 24 bits and make
        // the string, and so the array, longer than 24.
        int value = (intArr[2] << 16) | (intArr[1] << 8) | intArr[0];

        LogUtil.w(TAG, "intToBinaryArray: Module_Switch int === " + value);

        String binaryString = Integer.toBinaryString(value);
        StringBuilder binaryBuilder = new StringBuilder();
        // Left-pads with zeros to 24 characters: 261 becomes 000000000000000100000101.
        for (int i = 0; i < 24 - binaryString.length(); i++) {
            binaryBuilder.append("0");
        }
        binaryBuilder.append(binaryString);
        binaryString = binaryBuilder.toString();

        LogUtil.w(TAG, "intToBinaryArray: Module_Switch binaryString === " + binaryString);

        // 将二进制字符串转换为字符数组
        char[] charArray = binaryString.toCharArray();

        LogUtil.w(TAG, "intToBinaryArray: Module_Switch charArray === " + Arrays.toString(charArray));

        // 定义一个与字符数组长度相同的整数数组
        int[] intArray = new int[charArray.length];

        // 遍历字符数组，将字符转换为整数
        for (int i = 0; i < charArray.length; i++) {
            // Reading the string from its end puts bit 0 at index 0, matching
            // binaryArrayToDataArray, so 261 gives ones at indices 0, 2 and 8.
            intArray[i] = Character.getNumericValue(charArray[charArray.length - 1 - i]);
        }

        return intArray;
    }


    private static double[] stringArrayToDouble(String[] original) {
        if (original == null)
            return null;

        double[] targetArray = new double[original.length];
        for (int i = 0; i < original.length; i++) {
            // A malformed entry makes Double.parseDouble throw NumberFormatException.
            targetArray[i] = Double.parseDouble(original[i]);
        }

        return targetArray;
    }

    private static int[] stringArrayToInt(String[] original) {
        if (original == null)
            return null;

        int[] targetArray = new int[original.length];
        for (int i = 0; i < original.length; i++) {
            //去除小数点
            int start = original[i].lastIndexOf(".");
            // Cuts at the last '.', so "12.7" gives 12 (truncation, not rounding) and the caller's
            // array is overwritten with the cut strings; a string starting with '.' is left uncut
            // and fails to parse.
            if (start > 0) {
                //从 0 到小数点
                original[i] = original[i].substring(0, start);
            }
            targetArray[i] = Integer.parseInt(original[i]);
        }

        return targetArray;
    }

    /**
     * 将 int 按32位无符号数转换为 long
     *
     * @param input 待转成 long的 int数字
     * @return long
     */
    public static long unsignedToInt(int input) {
        //要保留高位值，所以用long转一次
        long value = (0x00000000FFFFFFFFL & input);
        // Masking the sign-extended long keeps the 32 bits as an unsigned value, so -1 gives
        // 4294967295.
        return value;
    }
}
