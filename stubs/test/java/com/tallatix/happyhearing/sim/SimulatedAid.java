// Stand-in for the hearing aids (a device that cannot be had here), on Robolectric's Bluetooth shadows: one
// simulated aid. It offers the GATT services the app's managers look up, decodes each frame the SDK writes on
// 0xFFA1 (KeyUtil, CRCUtil, the BT and DSP sections) and answers on 0xFFA2 as the SDKs
// expect, keeping its state so that a value written is the value read back. SimulatedAids puts it in range.
package com.tallatix.happyhearing.sim;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

public class SimulatedAid {

    public enum Ear { Left, Right }

    private static final UUID SERVICE = UUID.fromString("0000ff20-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    private static final int DSP = 0xFFFF, BT = 0x7EEE, ERROR = 0xDDDD;
    private static final int GET_EXECUTION_STATUS = 0x901003, CONNECT = 0xB01008;
    private static final int KEY_REFUSED = 0x20; // EnumErrorALG.I2C_STATUS_WRONG_Key_POS
    private static final int WRONG_STATUS = 0x01; // EnumErrorALG.I2C_STATUS_WRONG_STATUS_POS
    // Parameter groups (the low 16 bits of Get 90xxxx / Set A0xxxx) and their table lengths.
    private static final int[] GROUPS = {0x3002, 0x3003, 0x3008, 0x3001, 0x3004, 0x3005, 0x3200, 0x3301, 0x3900, 0x3A00, 0x3800, 0x3D00};
    private static final int[] GROUP_LENGTHS = {16, 16, 16, 16, 16, 16, 16, 16, 32, 3, 3, 48};
    private static final int[] GROUP_DEFAULTS = {40, 60, 80, 25, 20, 15, 115, 0, 0, 0, 0, 0};

    // Scheduler milliseconds: a reply follows its request, a successful status reply follows the previous one of
    // this aid by more than the 100 ms v22 needs.
    private static final long REPLY_DELAY = 5, STATUS_GAP = 101, CONNECT_DELAY = 50, RESTART_DELAY = 100;
    private static final long CONNECT_TIMEOUT = 30000;
    private static final int GATT_ERROR = 133;

    public final boolean v3;
    public final String address;
    private final String password;
    private String name;
    private int productNumber;
    private String serial;
    private Ear ear;
    private int micCount = 2;
    private String partnerAddress;
    private boolean needKey = true, needPress = false;
    private final String bleVersion;
    private final int[] firmware;
    private int battery = 80;

    private final List<Map<Integer, int[]>> memories = new ArrayList<>();
    private final List<Map<Integer, int[]>> flash = new ArrayList<>(); // the memories as last saved (SaveData)
    private int currentMemory, memorySpace;
    private int volume;
    private final int volumeStep = 2, volumeMin, volumeMax = 0;
    private boolean muted, micMuted, keyLocked;
    private int memoryEnabledBits = 0b11; // memories 1 and 2 enabled
    private final int[] mda0 = new int[18], mda7 = new int[48], mda4 = new int[49];
    private final int[] crossFrequency = {4, 3, 5, 8, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private final int[] binauralSync = {0x4C, 0x04, 0x7E, 0x04, 0xB0, 0x04, 0xE2, 0x04, 0x14, 0x05, 0x46, 0x05, 0x78, 0x05, 5, 10, 0, 0x11};
    // Calibration: the speaker's saturation threshold (120 dB falling) and its output response at no gain
    // (0 .. 9.3 dB), which the fitting's frequency-response graph adds to the gain and the input level.
    private final int[] sst = curve(1200, -3), ofr = curve(0, 3);
    private int mixingMode = 0x11, mixPercent = 5;
    private int noiseLevel = 15300; // 60 dB SPL × 255
    private int savedSpaces;
    private int feedbackPolls;
    private int lastCommand = CONNECT, lastStatus, status;
    private int[] lastTone;
    private final Map<Integer, Integer> refused = new HashMap<>();
    private final List<Integer> received = new ArrayList<>();

    private final Map<Integer, Function<int[], int[]>> dsp = new HashMap<>();
    private final Map<Integer, Function<int[], int[]>> bt = new HashMap<>();
    private final Random randomSource = new Random();
    private int[] random;
    private boolean touchPending;

    private boolean inRange = true;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;
    private BluetoothGattCharacteristic notifyCharacteristic, batteryCharacteristic;
    private Handler handler;
    private long lastReplyAt, lastStatusReplyAt;

    /**
     * @param v3             true for a gsdk3 aid (JY/JH), false for gsdk22 (JL)
     * @param name           the BLE name the scanner sees (at most 9 characters, also the product-info name)
     * @param address        the BLE address, upper case
     * @param partnerAddress the other ear's BLE address, or null for a single aid
     * @param password       the DSP Connect key as hex text, e.g. "1A2B3C"
     */
    public SimulatedAid(boolean v3, String name, int productNumber, String address, String serial, Ear ear,
                        String partnerAddress, String password) {
        this.v3 = v3;
        this.name = name;
        this.productNumber = productNumber;
        this.address = address;
        this.serial = serial;
        this.ear = ear;
        this.partnerAddress = partnerAddress;
        this.password = password;
        bleVersion = v3 ? "ALD-V3.0.1" : "ALD-V2.2.0";
        firmware = new int[21];
        System.arraycopy(v3 ? new int[]{1, 0, 3, 1, 0x30, 1, 0, 0, 1} : new int[]{4, 2, 2, 1, 0x22, 1, 0, 0, 1}, 0, firmware, 0, 9);
        volume = v3 ? -6 : -8;
        volumeMin = v3 ? -12 : -18;
        for (int m = 0; m < 4; m++) {
            Map<Integer, int[]> tables = new HashMap<>();
            for (int g = 0; g < GROUPS.length; g++) {
                int[] table = new int[GROUP_LENGTHS[g]];
                // Gains differ per memory so that a read shows which memory space it came from.
                Arrays.fill(table, GROUP_DEFAULTS[g] + (g >= 3 && g <= 5 ? m : 0));
                tables.put(GROUPS[g], table);
            }
            tables.get(0x3A00)[0] = 0x3D; // AGCI, AGCO, ANR, MPO, FBC enabled
            tables.get(0x3D00)[0] = 60;   // tinnitus amplitude -60 dB, sent negated
            memories.add(tables);
            flash.add(copy(tables));
        }
        mda0[0] = 0x11;
        mda0[11] = 0x01; // scene of memory 1: low nibble
        mda0[12] = 0x20; // scene of memory 2: high nibble
        mda7[0] = 0x01;
        mda4[0] = 3;
        for (int i = 0; i < 16; i++) {
            mda4[1 + i] = 60;
            mda4[17 + i] = 55;
            mda4[33 + i] = 50;
        }
        initHandlers();
    }

    // <editor-fold desc="State a test may read or change">

    public String getName() {
        return name;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public Ear getEar() {
        return ear;
    }

    public String getPartnerAddress() {
        return partnerAddress;
    }

    public void setNeedKey(boolean needKey) {
        this.needKey = needKey;
    }

    public void setNeedPress(boolean needPress) {
        this.needPress = needPress;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public boolean isKeyLocked() {
        return keyLocked;
    }

    public int getCurrentMemory() {
        return currentMemory;
    }

    /** The table of one parameter group (e.g. 0x3900 EQ) in one memory, as stored (unsigned bytes). */
    public int[] getParams(int memory, int group) {
        return memories.get(memory).get(group).clone();
    }

    /** The table of one parameter group in one memory as last saved to flash (SaveData). */
    public int[] getSavedParams(int memory, int group) {
        return flash.get(memory).get(group).clone();
    }

    /** Memories 1 and 2 enabled or not (GetSystemSetting): bit 0 = memory 1, bit 1 = memory 2. */
    public void setMemoryEnabled(int bits) {
        memoryEnabledBits = bits;
    }

    /** From now on the aid refuses this command: it is not executed and its status is this error (a BT command answers with it). */
    public void refuse(int command, int status) {
        refused.put(command, status);
    }

    /** Every command received since connected: DSP ids (0x80xxxx and up) and BT commands (below 0x100). */
    public List<Integer> getReceived() {
        return new ArrayList<>(received);
    }

    public int[] getMda0() {
        return mda0.clone();
    }

    /** v22: the raw mixing-mode value (11, 08, 03, 00); v3: the mix-percent index. */
    public int getMixing() {
        return v3 ? mixPercent : mixingMode;
    }

    /** [duration low, mid, high, frequency index, level] of the last TonePlay, or null. */
    public int[] getLastTone() {
        return lastTone;
    }

    /** The ambient noise the aid measures, in dB SPL. */
    public void setNoise(int dbSpl) {
        noiseLevel = dbSpl * 255;
    }

    /** The SaveData masks burned so far, OR-ed (SpaceA..D 1, 2, 4, 8; MDA 0x400; BLUETOOTH 0x1000). */
    public int getSavedSpaces() {
        return savedSpaces;
    }

    /** From now on the aid refuses this DSP command (e.g. 0xA04003 SaveData): it is not executed and its status is not OK. */
    public void refuse(int command) {
        refuse(command, WRONG_STATUS);
    }

    /** Sets the battery percent and notifies 0x2A19 when connected. */
    public void setBattery(int percent) {
        // The percent is stored and sent as given, with no check of its range, unlike the standard
        // Battery Level characteristic 0x2A19, whose value runs from 0 to 100.
        battery = percent;
        if (connected()) {
            BluetoothGatt link = gatt;
            handler.post(() -> {
                if (link == gatt && connected()) {
                    batteryCharacteristic.setValue(new byte[]{(byte) percent});
                    // The app's callback is called directly, whether or not the app turned
                    // notifications on for 0x2A19, unlike a BLE link, where a notification reaches
                    // the app only after it subscribed.
                    appCallback.onCharacteristicChanged(gatt, batteryCharacteristic, new byte[]{(byte) percent});
                }
            });
        }
    }

    /** The wearer presses the aid: confirms a pending touch request (BT 81). */
    public void press() {
        if (touchPending && connected()) {
            touchPending = false;
            send(frame(BT, new int[]{1, 0x81, 1}), false);
        }
    }

    public boolean isConnected() {
        return connected();
    }

    /** Out of range: no advertising, no new connection, and a live link drops. */
    public void setInRange(boolean inRange) {
        this.inRange = inRange;
        if (!inRange) {
            dropLink();
        }
    }

    /** The link drops (the aid stays in range and advertises again). */
    public void dropLink() {
        if (connected()) {
            ((ShadowBluetoothGatt) Shadow.extract(gatt)).notifyDisconnection(address);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Advertising and GATT">

    void attach(BluetoothDevice device) {
        this.device = device;
        handler = new Handler(Looper.getMainLooper());
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::onNewGattConnection);
    }

    boolean isAdvertising() {
        return inRange && !connected();
    }

    /** Manufacturer data as FilterUtils reads it; its m[i] is record[1 + i]. */
    ScanResult scanResult() {
        byte[] record = new byte[29];
        record[0] = 28;
        record[1] = (byte) 0xFF;
        record[2] = (byte) 0xFF; // company identifier 0xFFFF (not read)
        record[3] = (byte) 0xFF;
        for (int i = 0; i < 3; i++) {
            record[5 + i] = (byte) (productNumber >> (8 * i));
        }
        put(record, 8, macBytes(address));
        if (partnerAddress != null) {
            put(record, 14, macBytes(partnerAddress));
        }
        put(record, 20, ascii(serial, 8));
        record[28] = (byte) (micCount << 4 | earCode());
        // The signal strength is fixed at -55 dBm here, unlike a real scan, where each result
        // carries the strength measured at that moment.
        return new ScanResult(device, ScanRecord.parseFromBytes(record), -55, SystemClock.elapsedRealtimeNanos());
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(notify);
        BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(BATTERY,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        battery.setValue(new byte[]{(byte) this.battery});
        batteryService.addCharacteristic(battery);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(batteryService);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(battery);

        gatt = newGatt;
        appCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Link(appCallback));
        notifyCharacteristic = notify;
        batteryCharacteristic = battery;
        touchPending = false;
        received.clear();
        handler.postDelayed(() -> {
            if (inRange && gatt == newGatt && !shadow.isClosed()) {
                shadow.notifyConnection(address);
            }
        }, CONNECT_DELAY);
        // Out of range: the stack gives up the direct connection after 30 s with GATT_ERROR (133).
        handler.postDelayed(() -> {
            if (gatt == newGatt && !shadow.isClosed() && !shadow.isConnected()) {
                appCallback.onConnectionStateChange(newGatt, GATT_ERROR, BluetoothProfile.STATE_DISCONNECTED);
            }
        }, CONNECT_TIMEOUT);
    }

    private boolean connected() {
        if (gatt == null) {
            return false;
        }
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        return shadow.isConnected() && !shadow.isClosed();
    }

    /** Forwards every callback to the app's; hands each frame written on 0xFFA1 to the aid first. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback app;

        Link(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (WRITE.equals(c.getUuid()) && g == gatt && connected()) {
                receive(c.getValue().clone());
            }
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            app.onCharacteristicChanged(g, c, value);
        }
    }

    // </editor-fold>

    // <editor-fold desc="Frames">

    /** One written frame: KeyUtil XOR, outer CRC, then the BT or DSP section. */
    private void receive(byte[] written) {
        int[] f = ConvertUtil.bytesToIntArray(KeyUtil.decryptReceiveData(written));
        if (!CRCUtil.isPassCRC(f)) {
            send(frame(ERROR, new int[]{0x10, 0x03}), false);
            return;
        }
        int protocol = f[0] << 8 | f[1];
        int rx = f[3];
        int[] s = Arrays.copyOfRange(f, 4, f.length - 2);
        if (protocol == DSP && s.length >= 5) {
            receiveDsp(rx, s);
        } else if (protocol == BT && s.length >= 2) {
            int[] data = Arrays.copyOfRange(s, 2, Math.max(2, Math.min(s.length, s[0])));
            received.add(s[1]);
            Function<int[], int[]> handler = bt.get(s[1]);
            int[] payload = handler == null ? null : refused.containsKey(s[1]) ? new int[]{refused.get(s[1])} : handler.apply(data);
            if (handler == null && rx != 0) {
                send(frame(ERROR, new int[]{0x10, 0x06}), false);
            } else if (payload != null && rx != 0) {
                int[] section = new int[Math.max(payload.length, rx - 2) + 2];
                section[0] = section.length - 2;
                section[1] = s[1];
                System.arraycopy(payload, 0, section, 2, payload.length);
                send(frame(BT, section), false);
            }
        }
    }

    private void receiveDsp(int rx, int[] s) {
        int id = s[1] << 16 | s[2] << 8 | s[3];
        int[] data = Arrays.copyOfRange(s, 5, Math.min(s.length, 5 + Math.max(0, s[0] - 5)));
        if (!v3) {
            KeyUtil.decryptDsp(data);
        }
        received.add(id);
        Function<int[], int[]> handler = dsp.get(id);
        if (handler == null) {
            if (rx != 0) {
                send(frame(ERROR, new int[]{0x10, 0x06}), false);
            }
            return;
        }
        status = refused.getOrDefault(id, 0);
        int[] payload = refused.containsKey(id) ? null : handler.apply(data);
        if ((id >> 20 & 0x3) != 1) { // every command but a Read is an executed command
            lastCommand = id;
            lastStatus = status;
        }
        if (payload == null || rx == 0) {
            return;
        }
        int[] out = Arrays.copyOf(payload, Math.max(payload.length, rx - 6));
        if (!v3) {
            KeyUtil.encryptDsp(out);
        }
        int[] block = new int[4 + out.length];
        block[0] = block.length;
        block[1] = id & 0xFF;
        block[2] = id >> 8 & 0xFF;
        block[3] = id >> 16 & 0x7F;
        System.arraycopy(out, 0, block, 4, out.length);
        send(frame(DSP, CRCUtil.addCRC(block)), id == GET_EXECUTION_STATUS && lastStatus == 0);
    }

    /** P_hi P_lo NET section, outer CRC, KeyUtil XOR. */
    private static byte[] frame(int protocol, int[] section) {
        int[] head = new int[3 + section.length];
        head[0] = protocol >> 8;
        head[1] = protocol & 0xFF;
        System.arraycopy(section, 0, head, 3, section.length);
        for (int i = 0; i < head.length; i++) {
            head[i] &= 0xFF;
        }
        return KeyUtil.encryptSendData(CRCUtil.addCRC(head));
    }

    /** Notifies one frame on 0xFFA2 from the main Looper, after the replies already queued. */
    private void send(byte[] frame, boolean successfulStatus) {
        long at = Math.max(SystemClock.uptimeMillis() + REPLY_DELAY, lastReplyAt + 1);
        if (successfulStatus) {
            at = Math.max(at, lastStatusReplyAt + STATUS_GAP);
            lastStatusReplyAt = at;
        }
        lastReplyAt = at;
        BluetoothGatt link = gatt;
        handler.postAtTime(() -> {
            if (link == gatt && connected()) {
                // The frame is notified whole, however long it is, unlike BLE, where one
                // notification carries at most the negotiated ATT MTU minus 3 bytes (20 bytes at
                // the default MTU of 23). It also reaches the app whether or not the app
                // subscribed to 0xFFA2.
                notifyCharacteristic.setValue(frame);
                appCallback.onCharacteristicChanged(gatt, notifyCharacteristic, frame.clone());
            }
        }, at);
    }

    // </editor-fold>

    // <editor-fold desc="Commands">

    private void initHandlers() {
        bt.put(0x00, d -> ascii(bleVersion));
        bt.put(0x01, d -> random = new int[]{randomSource.nextInt(256), randomSource.nextInt(256), randomSource.nextInt(256), randomSource.nextInt(256)});
        bt.put(0x02, d -> new int[]{needKey ? 1 : 0, needPress ? 1 : 0, 0, 0});
        bt.put(0x80, d -> new int[]{keyMatches(d) ? 0 : 1});
        bt.put(0x81, d -> {
            touchPending = true; // answered [01] by press()
            return null;
        });
        bt.put(0x85, d -> {
            keyLocked = d.length > 0 && d[0] == 1;
            return new int[]{keyLocked ? 1 : 0};
        });
        bt.put(0x86, d -> new int[]{0});
        bt.put(0x90, d -> {
            BluetoothGatt link = gatt; // the link drops after the reply
            handler.postAtTime(() -> {
                if (link == gatt) {
                    dropLink();
                }
            }, Math.max(SystemClock.uptimeMillis() + REPLY_DELAY, lastReplyAt + 1) + RESTART_DELAY);
            return new int[]{0};
        });
        if (!v3) {
            bt.put(0x09, d -> macBytes(address));
            bt.put(0x92, d -> {
                ear = d[1] == 0 ? Ear.Left : Ear.Right;
                partnerAddress = ConvertUtil.bytesToHex(Arrays.copyOfRange(d, 2, 8), ":");
                return new int[]{0};
            });
        }

        dsp.put(GET_EXECUTION_STATUS, d -> concat(u24(lastCommand), u24(lastStatus)));
        dsp.put(CONNECT, d -> {
            boolean pass = d.length >= 3 && (d[0] << 16 | d[1] << 8 | d[2]) == Integer.parseInt(password, 16);
            status = pass ? 0 : KEY_REFUSED;
            return u24(status);
        });
        dsp.put(0xA04004, d -> {
            currentMemory = memorySpace = d[0];
            return null;
        });
        dsp.put(0xA04011, d -> {
            memorySpace = d[0];
            return null;
        });
        dsp.put(0x90400C, d -> concat(u24(volume), new int[]{currentMemory, 0, 0}));
        dsp.put(0x904005, d -> firmware.clone());
        dsp.put(0x901004, d -> productInfo());
        dsp.put(0xA01004, d -> {
            setProductInfo(d);
            return null;
        });
        dsp.put(0xA04003, d -> { // SaveData: the memory spaces in the mask (A..D = bits 0..3) go to flash
            for (int m = 0; m < 4; m++) {
                if ((d[0] >> m & 1) == 1) {
                    flash.set(m, copy(memories.get(m)));
                }
            }
            savedSpaces |= d[0] | d[1] << 8 | d[2] << 16;
            return null;
        });
        dsp.put(0x904003, d -> u24(0));
        dsp.put(0x901000, d -> crossFrequency.clone());
        dsp.put(0x911004, d -> binauralSync.clone());
        dsp.put(0xA11004, d -> store(d, binauralSync));
        dsp.put(0x804009, d -> null);
        dsp.put(0x904009, d -> u24(noiseLevel));
        dsp.put(0xA04008, d -> {
            lastTone = d.clone();
            return null;
        });
        dsp.put(0x804007, d -> {
            feedbackPolls = 1; // running for one poll, then done
            return null;
        });
        dsp.put(0x914007, d -> {
            if (feedbackPolls > 0) {
                feedbackPolls--;
                return u24(0); // running
            }
            return u24(1); // done
        });
        dsp.put(0x902004, d -> Arrays.copyOfRange(sst, 0, 48));
        dsp.put(0x912004, d -> Arrays.copyOfRange(sst, 48, 64));
        dsp.put(0x902005, d -> Arrays.copyOfRange(ofr, 0, 48));
        dsp.put(0x912005, d -> Arrays.copyOfRange(ofr, 48, 64));
        for (int g = 0; g < (v3 ? GROUPS.length : GROUPS.length - 2); g++) {
            int group = GROUPS[g];
            dsp.put(0x900000 | group, d -> memories.get(memorySpace).get(group).clone());
            dsp.put(0xA00000 | group, d -> store(d, memories.get(memorySpace).get(group)));
        }
        if (v3) {
            dsp.put(0x924004, d -> concat(u24(volume), new int[]{volumeStep, -volumeMin, -volumeMax}));
            dsp.put(0xA14004, d -> setVolume(d));
            dsp.put(0xA0400F, d -> {
                muted = d[0] == 1;
                return null;
            });
            dsp.put(0x80400F, d -> {
                micMuted = true;
                return null;
            });
            dsp.put(0x81400F, d -> {
                micMuted = false;
                return null;
            });
            dsp.put(0x90400F, d -> new int[]{muted ? 1 : 0});
            dsp.put(0xA0400E, d -> {
                keyLocked = d[0] == 1;
                return null;
            });
            dsp.put(0x90100D, d -> new int[]{0, 0, memoryEnabledBits << 1});
            dsp.put(0x911006, d -> mda0.clone());
            dsp.put(0xA11006, d -> store(d, mda0));
            dsp.put(0x901006, d -> d.length > 0 && d[0] == 3 ? mda4.clone() : new int[49]);
            dsp.put(0x954004, d -> new int[]{mixPercent});
            dsp.put(0xA54004, d -> {
                mixPercent = d[0];
                return null;
            });
        } else {
            dsp.put(0x901007, d -> concat(u24(volume), new int[]{volumeStep, volumeMin & 0xFF, volumeMax & 0xFF}));
            dsp.put(0xA01007, d -> setVolume(d));
            dsp.put(0x814005, d -> {
                muted = true;
                return null;
            });
            dsp.put(0x814006, d -> {
                muted = false;
                return null;
            });
            dsp.put(0x90400B, d -> new int[]{0, 0, (micMuted ? 0x40 : 0) | (muted ? 0x20 : 0)});
            dsp.put(0x921007, d -> {
                int[] setting = new int[12];
                setting[10] = memoryEnabledBits << 1;
                return setting;
            });
            dsp.put(0x901006, d -> mda0.clone());
            dsp.put(0xA01006, d -> store(d, mda0));
            dsp.put(0x971006, d -> mda7.clone());
            dsp.put(0xA71006, d -> store(d, mda7));
            dsp.put(0x914015, d -> u24(mixingMode));
            dsp.put(0xA14015, d -> {
                mixingMode = d[0] | d[1] << 8 | d[2] << 16;
                return null;
            });
        }
    }

    private boolean keyMatches(int[] key) {
        if (random == null || key.length < 4) {
            return false;
        }
        int[] expected = KeyUtil.userSafeKeySum(random);
        for (int i = 0; i < 4; i++) {
            if ((expected[i] & 0xFF) != key[i]) {
                return false;
            }
        }
        return true;
    }

    private int[] setVolume(int[] d) {
        int value = d[0] | d[1] << 8 | d[2] << 16;
        volume = value >= 0x800000 ? value - 0x1000000 : value;
        return null;
    }

    /** v22 30 bytes (ear at 23, partner at 24), v3 27 bytes (ear at 20, partner at 21). */
    private int[] productInfo() {
        int[] info = new int[v3 ? 27 : 30];
        put(info, 0, ascii(name, 9));
        info[9] = productNumber & 0xFF;
        info[10] = productNumber >> 8 & 0xFF;
        info[11] = productNumber >> 16 & 0xFF;
        put(info, 12, ascii(serial, 8));
        int e = v3 ? 20 : 23;
        info[e] = micCount << 4 | earCode();
        if (partnerAddress != null) {
            put(info, e + 1, macBytes(partnerAddress));
        }
        return info;
    }

    private void setProductInfo(int[] d) {
        int e = v3 ? 20 : 23;
        if (d.length < e + 7) {
            status = 0x02;
            return;
        }
        name = ConvertUtil.bytesToCharString(Arrays.copyOfRange(d, 0, 9));
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        productNumber = d[9] | d[10] << 8 | d[11] << 16;
        serial = ConvertUtil.bytesToCharString(Arrays.copyOfRange(d, 12, 20));
        ear = (d[e] & 0x0F) == 1 ? Ear.Left : Ear.Right;
        micCount = (d[e] & 0xF0) >> 4;
        int[] partner = Arrays.copyOfRange(d, e + 1, e + 7);
        partnerAddress = Arrays.equals(partner, new int[6]) ? null : ConvertUtil.bytesToHex(partner, ":");
    }

    private int earCode() {
        return ear == Ear.Left ? 1 : 2;
    }

    // </editor-fold>

    // <editor-fold desc="Byte helpers">

    /** Stores the written bytes (unsigned) at the start of a table; the rest keeps its values. */
    private static int[] store(int[] data, int[] table) {
        for (int i = 0; i < Math.min(data.length, table.length); i++) {
            table[i] = data[i] & 0xFF;
        }
        return null;
    }

    private static Map<Integer, int[]> copy(Map<Integer, int[]> tables) {
        Map<Integer, int[]> copy = new HashMap<>();
        tables.forEach((group, table) -> copy.put(group, table.clone()));
        return copy;
    }

    private static int[] u24(int value) {
        return new int[]{value & 0xFF, value >> 8 & 0xFF, value >> 16 & 0xFF};
    }

    private static int[] concat(int[] a, int[] b) {
        int[] c = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int[] ascii(String text) {
        return ascii(text, text.length());
    }

    private static int[] ascii(String text, int length) {
        int[] bytes = new int[length];
        for (int i = 0; i < Math.min(length, text.length()); i++) {
            bytes[i] = text.charAt(i) & 0xFF;
        }
        return bytes;
    }

    private static int[] macBytes(String mac) {
        return ConvertUtil.hexToBytes2(mac.replace(":", ""));
    }

    private static void put(int[] target, int at, int[] bytes) {
        System.arraycopy(bytes, 0, target, at, bytes.length);
    }

    private static void put(byte[] target, int at, int[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            target[at + i] = (byte) bytes[i];
        }
    }

    /** A calibration curve: 32 signed 16-bit little-endian values in tenths of a dB (Calibration.ToCurve). */
    private static int[] curve(int start, int step) {
        int[] bytes = new int[64];
        for (int i = 0; i < 32; i++) {
            int value = start + step * i;
            bytes[2 * i] = value & 0xFF;
            bytes[2 * i + 1] = value >> 8 & 0xFF;
        }
        return bytes;
    }

    // </editor-fold>
}
