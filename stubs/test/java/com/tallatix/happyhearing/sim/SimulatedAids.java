// Stand-in for the hearing aids (a device that cannot be had here), on Robolectric's Bluetooth shadows: the aids
// in range. install() turns the adapter on, registers each aid's device (name and GATT interceptor) and advertises
// every aid that is in range and not connected to the active BluetoothLeScanner callbacks once a second.
package com.tallatix.happyhearing.sim;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tallatix.happyhearing.sim.SimulatedAid.Ear;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SimulatedAids {

    private static final long ADVERTISING_INTERVAL = 1000;
    private static SimulatedAids installed;

    private final List<SimulatedAid> aids;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advertise = this::advertise;

    private SimulatedAids(BluetoothAdapter adapter, List<SimulatedAid> aids) {
        this.adapter = adapter;
        this.aids = Collections.unmodifiableList(new ArrayList<>(aids));
    }

    /** Installs the standard set: a JL5, a JL10, a JY30 and a JH70 pair. */
    public static SimulatedAids install(Context context) {
        return install(context, standardSet());
    }

    /** Installs these aids (fresh ones for every test: Robolectric forgets the devices between tests). */
    public static SimulatedAids install(Context context, List<SimulatedAid> aids) {
        if (installed != null) {
            installed.handler.removeCallbacks(installed.advertise);
        }
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        ((ShadowBluetoothAdapter) Shadow.extract(adapter)).setEnabled(true);
        installed = new SimulatedAids(adapter, aids);
        for (SimulatedAid aid : aids) {
            aid.attach(adapter.getRemoteDevice(aid.address));
        }
        installed.handler.postDelayed(installed.advertise, ADVERTISING_INTERVAL);
        return installed;
    }

    /** Each pair: Left + Right, each with the other's BLE address as partner, mic count 2. */
    public static List<SimulatedAid> standardSet() {
        List<SimulatedAid> aids = new ArrayList<>();
        aids.addAll(pair(false, "JL5", 111523, "C0:11:15:23:00:01", "C0:11:15:23:00:02", "L5000001", "L5000002", "1A2B3C"));
        aids.addAll(pair(false, "JL10", 110002, "C0:11:00:02:00:01", "C0:11:00:02:00:02", "L1000001", "L1000002", "2B3C4D"));
        aids.addAll(pair(true, "JY30", 130001, "C0:13:00:01:00:01", "C0:13:00:01:00:02", "Y3000001", "Y3000002", "3C4D5E"));
        aids.addAll(pair(true, "JH70", 170001, "C0:17:00:01:00:01", "C0:17:00:01:00:02", "H7000001", "H7000002", "4D5E6F"));
        return aids;
    }

    private static List<SimulatedAid> pair(boolean v3, String name, int productNumber, String left, String right,
                                           String leftSerial, String rightSerial, String password) {
        return Arrays.asList(
                new SimulatedAid(v3, name, productNumber, left, leftSerial, Ear.Left, right, password),
                new SimulatedAid(v3, name, productNumber, right, rightSerial, Ear.Right, left, password));
    }

    public List<SimulatedAid> aids() {
        return aids;
    }

    public SimulatedAid find(String address) {
        for (SimulatedAid aid : aids) {
            if (aid.address.equalsIgnoreCase(address)) {
                return aid;
            }
        }
        return null;
    }

    public SimulatedAid find(int productNumber, Ear ear) {
        for (SimulatedAid aid : aids) {
            if (aid.getProductNumber() == productNumber && aid.getEar() == ear) {
                return aid;
            }
        }
        return null;
    }

    /** One round of advertisements to every active scan, then again a second later. */
    private void advertise() {
        BluetoothLeScanner scanner = adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null) {
            ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
            for (SimulatedAid aid : aids) {
                if (!aid.isAdvertising()) {
                    continue;
                }
                ScanResult result = aid.scanResult();
                for (ScanCallback callback : shadow.getScanCallbacks()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }
        }
        handler.postDelayed(advertise, ADVERTISING_INTERVAL);
    }
}
