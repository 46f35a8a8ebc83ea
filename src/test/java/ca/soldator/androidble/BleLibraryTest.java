/*
 * Every test starts with Bluetooth LE switched on and the device in range, opens an adaptor the
 * way connect shows, and drives Send, Send2 or Receive2. The bytes the device records or delivers
 * are compared with frames built by hand, so the tests pin down the wire format: a zero byte, a
 * COBS body holding the payload and a four-byte CRC, and a closing zero byte. Every wait goes
 * through await, which gives up after 30 seconds.
 */
package ca.soldator.androidble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import ca.soldator.androidble.BleResult.BleResultEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ca.soldator.util.COBS;

/** The library driven as its native caller would, against the stand-in COBLE device; no app code runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleLibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * connect opens the adaptor by this address, and the tests read the written chunks back from
     * this object.
     */
    private final CobleDevice device = new CobleDevice("C0:B1:E0:00:00:01", "COBLE L");

    @Before
    public void putDeviceInRange() {
        // The phone has Bluetooth LE, switched on.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(context.getSystemService(BluetoothManager.class).getAdapter()).setEnabled(true);
        device.putInRange(context);
    }

    @Test
    public void exampleSendsAMessageAndReceivesTheReply() throws Exception {
        // The expected reply is the sent bytes in reverse order, with the zero included.
        byte[] reply = await(BleLibraryExample.sendToFirstDevice(context, new byte[]{1, 0, 2, 3}));
        assertArrayEquals(new byte[]{3, 2, 0, 1}, reply);
    }

    // Robolectric's gatt completes each write at once, so Send and Send2 return without the Looper.
    @Test
    public void send2WritesTheFramedPayloadInChunksOfMtuMinus3() throws Exception {
        BleCommunicationAdaptorImpl adaptor = connect();
        byte[] payload = new byte[100];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i + 1);
        assertEquals(BleResultEnum.BLE_RESULT_WRITE_DONE, adaptor.Send2(payload).result);

        // 00, COBS code 0x69 (104 bytes without a zero), payload, CRC-32C 0xA25FAE64 little-endian, 00
        byte[] wire = new byte[107];
        // wire[0] and wire[106] stay zero from array initialization; the code byte sits at index 1
        // and the CRC at indexes 102 to 105, 107 bytes in all.
        wire[1] = 0x69;
        System.arraycopy(payload, 0, wire, 2, 100);
        System.arraycopy(new byte[]{0x64, (byte) 0xAE, 0x5F, (byte) 0xA2}, 0, wire, 102, 4);
        assertEquals(61, adaptor.Send2MTU()); // the device's MTU of 64, less 3
        List<byte[]> chunks = device.written(CobleDevice.SEND2);
        // 107 bytes at 61 per chunk gives one full chunk of 61 and a last chunk of 46.
        assertEquals(2, chunks.size());
        assertArrayEquals(Arrays.copyOfRange(wire, 0, 61), chunks.get(0));
        assertArrayEquals(Arrays.copyOfRange(wire, 61, 107), chunks.get(1));
    }

    @Test
    public void receive2ReturnsAGoodFrameAndRefusesABadCrc() throws Exception {
        BleCommunicationAdaptorImpl adaptor = connect();
        byte[] payload = new byte[300];
        // The cast wraps i * 7 into a byte, so the payload holds zeros at i = 0 and i = 256, which
        // COBS must encode.
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i * 7);
        device.notifyRecv2(CobleDevice.frame(payload));
        BleResult good = adaptor.Receive2();
        assertEquals(BleResultEnum.BLE_RESULT_READ_DONE, good.result);
        assertArrayEquals(payload, good.data);

        // Three payload bytes followed by four bytes in the CRC position, which the test expects
        // Receive2 to reject.
        byte[] badCrc = COBS.encode(new byte[]{1, 2, 3, 0x1E, (byte) 0xF2, 0x30, (byte) 0xF0});
        // The two extra bytes, left zero, become the delimiters around the encoded body.
        byte[] wire = new byte[badCrc.length + 2];
        System.arraycopy(badCrc, 0, wire, 1, badCrc.length);
        device.notifyRecv2(wire);
        assertEquals(BleResultEnum.BLE_RESULT_ERROR, adaptor.Receive2().result);
    }

    @Test
    public void sendSplitsFortyBytesIntoV1Packets() throws Exception {
        BleCommunicationAdaptorImpl adaptor = connect();
        byte[] payload = new byte[40];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (0x40 + i);
        assertEquals(BleResultEnum.BLE_RESULT_WRITE_DONE, adaptor.Send((byte) 0x05, payload).result);

        List<byte[]> packets = device.written(CobleDevice.SEND);
        // Packets carry at most 20 bytes: 2 header bytes + 18, then 1 + 19, then 1 + 3, covering
        // 18 + 19 + 3 = 40 payload bytes.
        assertEquals(3, packets.size());
        assertArrayEquals(concat(new byte[]{0x01, 0x05}, Arrays.copyOfRange(payload, 0, 18)), packets.get(0));
        assertArrayEquals(concat(new byte[]{(byte) 0x98}, Arrays.copyOfRange(payload, 18, 37)), packets.get(1));
        assertArrayEquals(concat(new byte[]{0x1A}, Arrays.copyOfRange(payload, 37, 40)), packets.get(2));
    }

    // Opens the device by address, as the native caller's CreateDevice does, and waits until connected.
    private BleCommunicationAdaptorImpl connect() throws Exception {
        BleManagerImpl.Init(context);
        BleCommunicationAdaptorImpl adaptor =
                (BleCommunicationAdaptorImpl) BleBridge.lookup(BleManagerImpl.CreateDevice(device.address));
        CompletableFuture<Void> connected = new CompletableFuture<>();
        adaptor.RegisterDelegate(new BleCommunicationAdaptorDelegate() {
            @Override
            public void didUpdateState(long ref, BleCommunicationAdaptorState state, String error) {
                // Other states are ignored, so a connection that never comes up surfaces as
                // await's timeout.
                if (state == BleCommunicationAdaptorState.BLE_COMMUNICATION_ADAPTOR_STATE_CONNECTED) connected.complete(null);
            }

            @Override
            public void didUpdateValueFor(long ref, String service, String characteristic, byte[] value) {
            }
        });
        // The delegate is registered before Connect so that no state update arrives before
        // anything is listening.
        adaptor.Connect();
        await(connected);
        return adaptor;
    }

    // Keeps the main Looper (the device's events, the GATT callbacks) running until done, 30 s at most.
    private static <T> T await(Future<T> future) throws Exception {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!future.isDone() && System.currentTimeMillis() < deadline) {
            // Each pass runs 100 ms of main-Looper time, then sleeps 10 ms so other threads can
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // With a zero timeout, get throws TimeoutException if the deadline passed first, and
        // rethrows a failure of the future.
        return future.get(0, TimeUnit.SECONDS);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] ab = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, ab, a.length, b.length);
        return ab;
    }
}
