// Stand-in for a COBLE hearing aid (the device that ca.soldator.androidble drives, which cannot be
// had), on Robolectric's Bluetooth shadows. A plain stand-in: it offers the COBLE service
// 4f85a001-… (RECV, SEND, SEND2 write without response, RECV2 notify), Battery 180f/2a19 and
// Device Information 180a (2a29/2a24/2a25/2a27); advertises its name and manufacturer data to
// every active scan each 100 ms until a GATT client connects; accepts the connection (bonded,
// server ATT MTU 64); records every packet written, per characteristic (the v1 packets on SEND
// among them); and answers v2 messages: it reassembles the 00-delimited COBS frames written on
// SEND2, checks their CRC-32C (little-endian) and, once RECV2 notifications are enabled, replies on
// RECV2 with a framed message carrying the request payload reversed, in (MTU - 3)-byte
// notifications. The reversal is this stand-in's own choice; what real messages mean lives in the
// absent native SDK. Device events (advertisements, connection, notifications) come on the main
// Looper, so a test must keep it running.
package ca.soldator.androidble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ca.soldator.util.COBS;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32C;

public class CobleDevice {

    static final UUID RECV = UUID.fromString("4f85a006-8262-11e5-84a0-0002a5d5c51b");
    static final UUID SEND = UUID.fromString("4f85a007-8262-11e5-84a0-0002a5d5c51b");
    static final UUID SEND2 = UUID.fromString("4f85a00a-8262-11e5-84a0-0002a5d5c51b");
    static final UUID RECV2 = UUID.fromString("4f85a00b-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID COBLE = UUID.fromString("4f85a001-8262-11e5-84a0-0002a5d5c51b");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int SERVER_MTU = 64;

    final String address;
    private final String name;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final BluetoothGattCharacteristic recv2;
    private final Map<UUID, List<byte[]>> written = new ConcurrentHashMap<>();
    private final Set<UUID> notifying = ConcurrentHashMap.newKeySet();
    private final ByteArrayOutputStream rxFrame = new ByteArrayOutputStream();
    private final Handler air = new Handler(Looper.getMainLooper());
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback client;
    private volatile int mtu = 23;

    CobleDevice(String address, String name) {
        this.address = address;
        this.name = name;
        BluetoothGattService coble = new BluetoothGattService(COBLE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        coble.addCharacteristic(characteristic(RECV, BluetoothGattCharacteristic.PROPERTY_READ));
        coble.addCharacteristic(characteristic(SEND, BluetoothGattCharacteristic.PROPERTY_WRITE));
        coble.addCharacteristic(characteristic(SEND2, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        recv2 = characteristic(RECV2, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        coble.addCharacteristic(recv2);
        BluetoothGattService battery = new BluetoothGattService(uuid16(0x180f), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = characteristic(uuid16(0x2a19),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        level.setValue(new byte[]{100});
        battery.addCharacteristic(level);
        BluetoothGattService dis = new BluetoothGattService(uuid16(0x180a), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        String[] texts = {"Stand-in", "COBLE stand-in", address, "1"};
        int[] ids = {0x2a29, 0x2a24, 0x2a25, 0x2a27};
        for (int i = 0; i < ids.length; i++) {
            BluetoothGattCharacteristic text = characteristic(uuid16(ids[i]), BluetoothGattCharacteristic.PROPERTY_READ);
            text.setValue(texts[i].getBytes(StandardCharsets.UTF_8));
            dis.addCharacteristic(text);
        }
        Collections.addAll(services, coble, battery, dis);
    }

    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", id));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    /** Switches the device on near the phone of context: it starts advertising and takes connections. */
    void putInRange(Context context) {
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        // Flags, complete local name, manufacturer data (company id 0xFFFF, kept for tests, then 3 bytes).
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2); adv.write(0x01); adv.write(0x06);
        adv.write(nameBytes.length + 1); adv.write(0x09); adv.write(nameBytes, 0, nameBytes.length);
        adv.write(6); adv.write(0xFF); adv.write(0xFF); adv.write(0xFF); adv.write(0x01); adv.write(0x02); adv.write(0x03);
        ScanRecord record = ScanRecord.parseFromBytes(adv.toByteArray());
        air.post(new Runnable() {
            @Override
            public void run() {
                if (gatt != null) return;
                ScanResult result = new ScanResult(device, record, -60, SystemClock.elapsedRealtimeNanos());
                for (ScanCallback scan : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
                    scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
                air.postDelayed(this, 100);
            }
        });
    }

    /** The packets written on the characteristic so far, in order. */
    List<byte[]> written(UUID characteristic) {
        return written.getOrDefault(characteristic, Collections.emptyList());
    }

    /** The v2 wire form of payload: 00, COBS(payload, CRC-32C little-endian), 00. */
    static byte[] frame(byte[] payload) {
        byte[] framed = Arrays.copyOf(payload, payload.length + 4);
        System.arraycopy(crc(payload), 0, framed, payload.length, 4);
        byte[] cobs = COBS.encode(framed);
        byte[] wire = new byte[cobs.length + 2];
        System.arraycopy(cobs, 0, wire, 1, cobs.length);
        return wire;
    }

    private static byte[] crc(byte[] payload) {
        CRC32C crc = new CRC32C();
        crc.update(payload);
        long value = crc.getValue();
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** Sends wire bytes as RECV2 notifications of (MTU - 3) bytes, if the client enabled them. */
    void notifyRecv2(byte[] wire) {
        if (!notifying.contains(RECV2)) return;
        for (int start = 0; start < wire.length; start += mtu - 3) {
            byte[] chunk = Arrays.copyOfRange(wire, start, Math.min(wire.length, start + mtu - 3));
            recv2.setValue(chunk);
            client.onCharacteristicChanged(gatt, recv2, chunk);
        }
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattCallback library = shadow.getGattCallback();
        client = library;
        // Robolectric's gatt tells only the client of writes, so this callback sees them first.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                library.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                library.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (d.getUuid().equals(CCCD)) {
                    if ((d.getValue()[0] & 0x01) != 0) notifying.add(d.getCharacteristic().getUuid());
                    else notifying.remove(d.getCharacteristic().getUuid());
                }
                library.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int requested, int status) {
                mtu = Math.min(requested, SERVER_MTU);
                library.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                onWrite(c.getUuid(), c.getValue());
                library.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                library.onCharacteristicRead(g, c, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                library.onCharacteristicChanged(g, c);
            }

            @Override
            public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
                library.onPhyRead(g, txPhy, rxPhy, status);
            }
        });
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(c);
                }
            }
        }
        gatt = newGatt;
        air.post(() -> shadow.notifyConnection(address));
    }

    private void onWrite(UUID characteristic, byte[] value) {
        written.computeIfAbsent(characteristic, k -> Collections.synchronizedList(new ArrayList<>())).add(value.clone());
        if (!characteristic.equals(SEND2)) return;
        for (byte b : value) {
            if (b != 0) {
                rxFrame.write(b);
            } else if (rxFrame.size() > 0) {
                answer(rxFrame.toByteArray());
                rxFrame.reset();
            }
        }
    }

    // Decodes one frame; a good one is answered with its payload reversed, a bad one is dropped.
    private void answer(byte[] cobs) {
        byte[] decoded = COBS.decode(cobs);
        if (decoded == null || decoded.length < 4) return;
        byte[] payload = Arrays.copyOf(decoded, decoded.length - 4);
        if (!Arrays.equals(crc(payload), Arrays.copyOfRange(decoded, payload.length, decoded.length))) return;
        byte[] reply = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) reply[i] = payload[payload.length - 1 - i];
        air.post(() -> notifyRecv2(frame(reply)));
    }
}
