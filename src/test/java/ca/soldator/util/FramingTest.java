/*
 * Pins a framing that appends the payload's CRC-32C, low byte first, and COBS-encodes the result.
 * It checks the CRC bytes of the standard check string, a round trip that returns the payload with
 * a valid CRC, and two inputs that verify must reject.
 */
package ca.soldator.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

/** The Send2/Receive2 framing: COBS(payload ‖ CRC-32C little-endian). */
public class FramingTest {

    @Test
    public void cobsAndCrc32cRoundTrip() {
        // check("123456789") = 0xE3069283
        assertArrayEquals(new byte[]{(byte) 0x83, (byte) 0x92, 0x06, (byte) 0xE3}, CRC32C.crc32c_bytes("123456789".getBytes()));

        byte[] payload = {0x01, 0x00, 0x03};
        byte[] frame = COBS.encode(CRC32C.concat(payload, CRC32C.crc32c_bytes(payload)));
        byte[] decoded = COBS.decode(frame);
        assertTrue(CRC32C.verify(decoded));
        assertArrayEquals(payload, Arrays.copyOf(decoded, payload.length));

        // Flipping one bit inside the encoded frame has to show up as a CRC mismatch after
        // decoding.
        frame[1] ^= 0x10;
        assertFalse(CRC32C.verify(COBS.decode(frame)));
        assertFalse(CRC32C.verify(new byte[]{0x01, 0x02, 0x03}));
    }
}
