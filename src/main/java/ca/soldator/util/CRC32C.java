/*
 * Computes CRC-32C over byte arrays with a lookup table that is filled once at class load.
 * crc32c_bytes and verify share the private crc32c loop, and concat joins a frame to its CRC.
 */
package ca.soldator.util;

/**
 * CRC-32C (Castagnoli): reflected polynomial 0x82F63B78, init and final XOR 0xFFFFFFFF,
 * table-driven. The 4 CRC bytes are sent little-endian.
 */
public class CRC32C {

    private static final int[] TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i;
            for (int j = 0; j < 8; j++) {
                // Each entry is the register after byte i is shifted through eight reflected
                // steps, so the main loop needs only one table lookup per byte.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x82F63B78 : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    private static int crc32c(byte[] d, int length) {
        int crc = 0xFFFFFFFF;
        for (int i = 0; i < length; i++) {
            // The & 0xFF keeps only the low byte of crc ^ d[i], so the sign extension of a
            // negative byte does not matter.
            crc = (crc >>> 8) ^ TABLE[(crc ^ d[i]) & 0xFF];
        }
        return ~crc;
    }

    public static byte[] crc32c_bytes(byte[] d) {
        int crc = crc32c(d, d.length);
        return new byte[]{(byte) crc, (byte) (crc >>> 8), (byte) (crc >>> 16), (byte) (crc >>> 24)};
    }

    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * @return true when f ends in the CRC of the bytes before it; false when f is shorter than 4
     */
    public static boolean verify(byte[] f) {
        if (f == null || f.length < 4)
            return false;

        int n = f.length - 4;
        int crc = crc32c(f, n);
        return f[n] == (byte) crc && f[n + 1] == (byte) (crc >>> 8)
                && f[n + 2] == (byte) (crc >>> 16) && f[n + 3] == (byte) (crc >>> 24);
    }
}
