/*
 * XORs data entry by entry with the static xorKeys table, either in place on int arrays (the Dsp
 * methods) or on byte arrays for received and sent data, and derives a four-value key from an
 * input and CUSTOMER_CODE. Because XOR with the same key undoes itself, the encrypt and decrypt
 * methods perform the same operation and differ only in their printouts. Entry i always uses key
 * i, so input longer than xorKeys (64 entries) throws ArrayIndexOutOfBoundsException.
 */
package com.cyralix.bridge.util;

/**
 * 异或方法定义类
 */
public class KeyUtil {

    // 客户码占位，需替换为实际值
    static final int[] CUSTOMER_CODE = new int[5];

    // 异或密钥占位，需替换为实际值
    static final int[] xorKeys = new int[64];

    /**
     * Dsp工具数据解密，数据与密钥逐位异或
     * <p>
     * 直接在数组上改写，并用HEX字符串格式打印解密前后的结果
     *
     * @param data 待解密数据
     */
    public static void decryptDsp(int[] data) {
        System.out.println("decryptDsp() original: " + ConvertUtil.bytesToHex2(data));
        for (int i = 0; i < data.length; i++) {
            data[i] = data[i] ^ xorKeys[i];
        }
        System.out.println("decryptDsp() result: " + ConvertUtil.bytesToHex2(data));
    }

    /**
     * @param cmdBytes 待解密数据，直接在数组上改写
     * @return 解密后的数据
     */
    public static byte[] decryptReceiveData(byte[] cmdBytes) {
        for (int i = 0; i < cmdBytes.length; i++) {
            // Alters the caller's array, so the returned reference is that same, already changed
            // array.
            cmdBytes[i] = (byte) (cmdBytes[i] ^ xorKeys[i]);
        }

        return cmdBytes;
    }

    /**
     * Dsp工具数据加密，数据与密钥逐位异或
     * <p>
     * 直接在数组上改写，并用HEX字符串格式打印加密前后的结果
     *
     * @param data 待加密数据
     */
    public static void encryptDsp(int[] data) {
        System.out.println("encryptDsp() original: " + ConvertUtil.bytesToHex2(data));
        for (int i = 0; i < data.length; i++) {
            data[i] = data[i] ^ xorKeys[i];
        }
        System.out.println("encryptDsp() result: " + ConvertUtil.bytesToHex2(data));
    }

    /**
     * 发送数据加密
     *
     * @param cmdBytes 待加密数据
     * @return 加密后的数据
     */
    public static byte[] encryptSendData(int[] cmdBytes) {
        // The conversion keeps only the low 8 bits of each int into a new array, so the caller's
        // int array is not changed.
        byte[] bytes = ConvertUtil.intArrayToBytes(cmdBytes);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ xorKeys[i]);
        }

        return bytes;
    }

    public static void main(String[] args) {
        int[] mac1 = new int[]{0x20, 0x25, 0x12, 0x17, 0x3C, 0x15};
        System.out.println("main() MAC 1 ========" + ConvertUtil.bytesToHex2(mac1));
        encryptSendData(mac1);

        int[] mac2 = new int[]{0x20, 0x25, 0x12, 0x17, 0x3C, 0x1C};
        System.out.println("main() MAC 2 ========" + ConvertUtil.bytesToHex2(mac2));
        encryptSendData(mac2);
    }

    /**
     * 用户密钥运算
     *
     * @param num 至少4个元素的输入数组
     * @return 4个元素的运算结果
     */
    public static int[] userSafeKeySum(int[] num) {
        int[] sum = new int[4];

        int[] rights = new int[]{1, 2, 3, 4};
        for (int i = 0; i < 4; i++) {
            // Entry i is num[i] shifted right by i plus (i + 1) shifted left by i, e.g. num[2] =
            // 20 gives 5 + 12 = 17, before it is XORed with all five CUSTOMER_CODE entries in
            // turn; num needs at least four entries.
            sum[i] = (num[i] >> i) + (rights[i] << i);

            for (int j = 0; j < 5; j++) {
                sum[i] = sum[i] ^ CUSTOMER_CODE[j];
            }
        }

        return sum;
    }
}
