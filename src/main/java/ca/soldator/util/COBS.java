/*
 * Encodes byte arrays with Consistent Overhead Byte Stuffing so the output holds no zero bytes,
 * and decodes such output back. encode splits the input at each zero into blocks, each led by a
 * code byte equal to one plus the block's data length, with a full 254-byte block led by 255;
 * decode reverses this and rebuilds the zero between blocks. Both return an empty array for null
 * input. The hex helpers and tc serve test, which round-trips fixed cases and logs whether
 * decoding gave back the input.
 */
package ca.soldator.util;

import android.util.Log;

import java.util.Arrays;

public class COBS
{
    private static final String TAG = COBS.class.getSimpleName();
    /**
     * Java bytes are signed, so 255 is held as (byte) 255, which is -1; both methods compare code
     * bytes against it to spot a full block.
     */
    private static final byte Unsigned255 = (byte) 255;

    public static byte[] encode(byte buf[])
    {
        if (buf != null) {
            // Worst case is one leading code byte plus one more per 254 data bytes; zeros cost
            // nothing because each becomes the next block's code byte.
            byte outbuf[] = new byte[buf.length + (buf.length / 254) + 1];
            // output is the index of the code byte of the block being filled, and it counts up as
            // data is added.
            int out_offset = 1;
            int output = 0;
            outbuf[0] = 1;
            for (byte b: buf) {
                // A zero closes the block, whose code byte is already final, and opens a new code
                // byte of 1. Example: 31 32 33 00 encodes to 04 31 32 33 01.
                if (b == 0) {
                    output = out_offset;
                    outbuf[out_offset++] = 1;
                }
                else {
                    // The signed code byte wraps to -1 after 254 data bytes and then equals
                    // Unsigned255, so a new block starts that implies no zero.
                    outbuf[output]++;
                    outbuf[out_offset++] = b;
                    if (outbuf[output] == Unsigned255) {
                        output = out_offset;
                        outbuf[out_offset++] = 1;
                    }
                }
            }
            // Empty input yields the single byte 01.
            return Arrays.copyOf(outbuf, out_offset);
        }
        else {
            return new byte[0];
        }
    }
    
    public static byte[] decode(byte buf[])
    {
        if (buf != null) {
            // Output never outgrows the input, as each code byte yields at most one zero.
            byte[] outbuf = new byte[buf.length];
            // a block shorter than the maximum is followed by a zero, written once the next block starts
            boolean pendingZero = false;
            int out_offset = 0;
            int b_remaining = 0;
            for (byte b: buf) {
                // b_remaining counts the data bytes left in the block; at zero the byte read is
                // the next code byte.
                if (b_remaining == 0) {
                    // The implied zero is written only when another block follows, so the final
                    // block adds none: 04 31 32 33 01 decodes to 31 32 33 00, and 01 alone to
                    // nothing.
                    if (pendingZero) {
                        outbuf[out_offset++] = 0;
                    }
                    pendingZero = (b != Unsigned255);
                    // A zero can never be a code byte in valid input, so decoding returns null.
                    if (b == 0) {
                        return null;
                    }
                    b_remaining = (b & 0xff) - 1;
                }
                else {
                    outbuf[out_offset++] = b;
                    b_remaining--;
                }
            }
            return Arrays.copyOf(outbuf, out_offset);
        }
        else {
            return new byte[0];
        }
    }
    
    /**
     * Each pair of hex digits becomes one byte, high digit first, so "4500" gives 0x45 0x00; an
     * odd length throws on the last pair.
     */
    private static byte[] decodeHex(String hex)
    {
        int len = hex.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }
    
    private static String encodeHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b: bytes) {
            // %02x prints a byte as two lowercase digits, treating it as unsigned, so (byte) 255
            // prints ff.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
    
    /**
     * Round-trips one hex case through encode and decode, logging raw, encoded and decoded bytes.
     */
    private static void tc(String hex)
    {
        byte[] r = decodeHex(hex);
        byte[] e = encode(r);
        byte[] d = decode(e);
        Log.d(TAG, "r:" + encodeHex(r));
        Log.d(TAG, "e:" + encodeHex(e));
        if (d == null) {
            Log.d(TAG, "Decode failed");
        }
        else {
            Log.d(TAG, "d:" + encodeHex(d));
            Log.e(TAG, "match:" + Arrays.equals(r, d));
        }
    }
    
    /**
     * Cases include empty input, a lone zero, input with and without a trailing zero, a run of
     * zeros and long inputs.
     */
    public static void test()
    {
        tc("4500002C4C79000040064F37");
        tc("");
        tc("00");
        tc("31323300");
        tc("313233");
        tc("31");
        tc("31323300343536");
        tc("00000000000000000000");
        tc("00313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313131313100313233343536");
        tc("303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839303132333435363738393031323334353637383930313233343536373839");
    }

}
