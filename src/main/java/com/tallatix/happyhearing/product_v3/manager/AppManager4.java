/*
 * Keeps a single process-wide holder for the Bluetooth adapter, one HearingAidManager4 per ear,
 * the device lists and the pairing state (solution type, existingPort, connectedType).
 * getInstance(Context) must be called first to create it; getInstance() returns null until then.
 * getOtherAndConnect takes one device, places it and its partner in the per-side managers, sets
 * existingPort to Left, Right or Both, and starts connections through connectDevice, which hands
 * off to the manager's connect. Connection queries compare a manager's connectionState with the
 * Bluetooth state constants. getConnectedType combines these states with existingPort into the
 * value the fitting screens use to enable controls.
 */
package com.tallatix.happyhearing.product_v3.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.cyralix.bridge.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AppManager4 {
    private final static String TAG = "AppManager4";
    /**
     * Null until the first getInstance(Context) call creates it.
     */
    private static AppManager4 mInstance;

    //Common
    public boolean isDemo;
    /**
     * Set to 5 in the constructor; other code in this class does not read it.
     */
    public int FeedbackMax;
    public int AutoFitDefaultVolume;

    private Context mContext;
    public BluetoothAdapter mBluetoothAdapter;
    /**
     * Left-ear manager; hearingAidManagerR below serves the right ear, and getHearingAidManager
     * maps ports onto the two.
     */
    private HearingAidManager4 hearingAidManager;
    private HearingAidManager4 hearingAidManagerR;

    /**
     * These lists are not created in this class; ScanList must be assigned before
     * refreshDeviceList runs.
     */
    public List<HearingAidDevice> QrcodeList;
    public List<HearingAidDevice> ConnectedList;
    public List<HearingAidDevice> ScanList;

    public EnumProductSolution scanSolutionType;
    public EnumProductSolution solutionType;
    /**
     * Left, Right or Both; set by getOtherAndConnect and setExistingPort, and it decides which
     * sides getConnectedType checks.
     */
    public EnumDevicePort existingPort;
    /**
     * Cached result of the last getConnectedType call.
     */
    private EnumConnectedType connectedType;

    public AppManager4() {
        isDemo = false;
        FeedbackMax = 5;
        AutoFitDefaultVolume = -6;
    }

    public static AppManager4 getInstance() {
        return mInstance;
    }

    /**
     * Only the first creation is synchronized; it also sets the defaults of unknown solution, Left
     * port and no connection.
     */
    public static AppManager4 getInstance(Context context) {
        if (mInstance == null) {
            LogUtil.e(TAG, "getInstance:  ================ null !");
            synchronized (AppManager4.class) {
                if (mInstance == null) {
                    mInstance = new AppManager4();
                    final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance.mBluetoothAdapter = bluetoothManager.getAdapter();
                    mInstance.hearingAidManager = new HearingAidManager4();
                    mInstance.hearingAidManagerR = new HearingAidManager4();
                    mInstance.solutionType = EnumProductSolution.unknown;
                    mInstance.existingPort = EnumDevicePort.Left;
                    mInstance.connectedType = EnumConnectedType.CONNECTED_NONE;
                }
            }
        } else {
            LogUtil.w(TAG, "getInstance: not null !!!");
        }
        // Every call replaces the stored context, even when the instance already existed.
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * Only Left and Right have a manager; Both returns null, so callers that pass Both must handle
     * null.
     */
    public HearingAidManager4 getHearingAidManager(EnumDevicePort devicePort) {
        switch (devicePort) {
            case Left:
                return mInstance.hearingAidManager;
            case Right:
                return mInstance.hearingAidManagerR;
            default:
                return null;
        }
    }

    // 取得Device後連線，以取得另一側聽器
    public boolean getOtherAndConnect(Context context, HearingAidDevice hearingAidDevice) {
        if (hearingAidDevice == null) {
            LogUtil.e(TAG, "getOtherAndConnect: HearingAidDevice === null");
            return false;
        }
        LogUtil.w(TAG, "getOtherAndConnect: Device ==>\n" + hearingAidDevice);
        solutionType = hearingAidDevice.solutionType;
        existingPort = hearingAidDevice.devicePort;
        LogUtil.e(TAG, "getOtherAndConnect: " + existingPort);

        // An online device is stored on its own side. A connected one keeps whatever that manager
        // already holds. Any other status clears that side.
        if (hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
            getHearingAidManager(existingPort).hearingAidDevice = hearingAidDevice;
            LogUtil.e(TAG, "Port 1 ==> " + existingPort + ", Device ==>\n" + getHearingAidManager(existingPort).hearingAidDevice);
        } else if (hearingAidDevice.deviceStatus != EnumDeviceStatus.STATUS_CONNECTED) {
            getHearingAidManager(existingPort).hearingAidDevice = null;
        }

        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(existingPort);
        HearingAidDevice otherDevice = null;
        // A partner is built only when its serial is known and it is reported online; otherwise
        // the other side is cleared two lines below.
        if (!hearingAidDevice.otherSerialNumber.isEmpty() && hearingAidDevice.otherStatus == EnumDeviceStatus.STATUS_ONLINE) {
            LogUtil.e(TAG, "Port 2 ==> " + otherPort + ", Device ==>\n" + getHearingAidManager(otherPort).hearingAidDevice);
            otherDevice = hearingAidDevice.GetOtherDevice(otherPort, hearingAidDevice);
        }
        getHearingAidManager(otherPort).hearingAidDevice = otherDevice;

        // Example: a left device online with its partner online fills both managers, so
        // existingPort becomes Both; the device is not yet connected, so connectDevice is called
        // for it and returns true.
        if (getHearingAidManager(existingPort).hearingAidDevice == null && getHearingAidManager(otherPort).hearingAidDevice == null) {
            return false;
        } else if (getHearingAidManager(existingPort).hearingAidDevice != null && getHearingAidManager(otherPort).hearingAidDevice != null) {
            existingPort = EnumDevicePort.Both;
            if (hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                if (hearingAidDevice.otherStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                    LogUtil.e(TAG, "getOtherAndConnect: Both Connect !!!------------");
                    return true;
                } else {
                    return connectDevice(context, otherDevice);
                }
            } else {
                return connectDevice(context, hearingAidDevice);
            }
        } else if (getHearingAidManager(existingPort).hearingAidDevice != null) {
            if (hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                return true;
            } else {
                return connectDevice(context, hearingAidDevice);
            }
        } else {
            // Only the partner was set, so existingPort moves to its side; otherDevice is non-null
            // here because that manager was filled from it.
            existingPort = otherPort;
            if (otherDevice.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                return true;
            } else {
                return connectDevice(context, otherDevice);
            }
        }
    }

    /**
     * Starts a connect only when this side's manager reports disconnected and its stored device is
     * online; true means a connect was started.
     */
    public boolean connectDevice(Context context, EnumDevicePort devicePort) {
        HearingAidManager4 manager = getHearingAidManager(devicePort);
        LogUtil.w(TAG, "connectOtherDevice: " + devicePort + " ===> " + manager.hearingAidDevice);
        if (manager.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            HearingAidDevice hearingAidDevice = manager.hearingAidDevice;
            if (hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                connectDevice(context, hearingAidDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * The manager is chosen by the device's own port; true only means connect was called, not that
     * the link is up.
     */
    public boolean connectDevice(Context context, HearingAidDevice hearingAidDevice) {
        if (hearingAidDevice == null) {
            LogUtil.e(TAG, "connectDevice: HearingAidDevice == null");
            return false;
        }
        LogUtil.e(TAG, "connectDevice: devicePort ==> " + hearingAidDevice.devicePort.name());
        getHearingAidManager(hearingAidDevice.devicePort).connect(context, hearingAidDevice);
        return true;
    }

    /**
     * Same rule as connectDevice(Context, EnumDevicePort), but applied to the side opposite
     * devicePort.
     */
    public boolean connectOtherDevice(Context context, EnumDevicePort devicePort) {
        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(devicePort);
        HearingAidManager4 otherManager = getHearingAidManager(otherPort);
        LogUtil.w(TAG, "connectOtherDevice: " + otherPort + " ===> " + otherManager.hearingAidDevice);
        if (otherManager.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            HearingAidDevice otherHearingAidDevice = otherManager.hearingAidDevice;
            if (otherHearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                connectDevice(context, otherHearingAidDevice);
                return true;
            }
        }
        return false;
    }

    /**
     * Disconnects only a side that is currently connected; Both has no manager and gives false.
     */
    public boolean disconnectDevice(EnumDevicePort devicePort) {
        HearingAidManager4 manager = getHearingAidManager(devicePort);
        if (manager == null) return false;
        LogUtil.i(TAG, "disconnectDevice: " + devicePort + " ===> " + manager.hearingAidDevice);
        if (manager.connectionState == BluetoothProfile.STATE_CONNECTED) {
            manager.disconnect();
            return true;
        }
        return false;
    }

    public boolean disconnectOtherDevice(EnumDevicePort devicePort) {
        HearingAidManager4 manager = getHearingAidManager(EnumDevicePort.getOtherPort(devicePort));
        if (manager == null) return false;
        LogUtil.i(TAG, "disconnectOtherDevice: Connected Both === otherDevice" + manager.hearingAidDevice);
        if (manager.connectionState == BluetoothProfile.STATE_CONNECTED) {
            manager.disconnect();
            return true;
        }
        return false;
    }

    /**
     * BluetoothAdapter.getRemoteDevice throws IllegalArgumentException when the address is not
     * valid.
     */
    public BluetoothDevice getBluetoothDevice(String productAddress) {
        LogUtil.d(TAG, "getBluetoothDevice ===》: " + productAddress);
        return mBluetoothAdapter.getRemoteDevice(productAddress);
    }

    /**
     * Checks the left manager first, then the right; a match needs the same address and a
     * connected state.
     */
    public boolean isConnectedByAddress(String productAddress) {
        if (mInstance.hearingAidManager != null
                && mInstance.hearingAidManager.hearingAidDevice != null
                && productAddress.equals(mInstance.hearingAidManager.hearingAidDevice.productAddress)
                && mInstance.hearingAidManager.connectionState == BluetoothGatt.STATE_CONNECTED) {
            return true;
        } else if (mInstance.hearingAidManagerR != null
                && mInstance.hearingAidManagerR.hearingAidDevice != null
                && productAddress.equals(mInstance.hearingAidManagerR.hearingAidDevice.productAddress)
                && mInstance.hearingAidManagerR.connectionState == BluetoothGatt.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    public boolean isConnectedBySn(String serialNumber) {
        if (mInstance.hearingAidManager != null
                && mInstance.hearingAidManager.hearingAidDevice != null
                && serialNumber.equals(mInstance.hearingAidManager.hearingAidDevice.serialNumber)
                && mInstance.hearingAidManager.connectionState == BluetoothGatt.STATE_CONNECTED) {
            return true;
        } else if (mInstance.hearingAidManagerR != null
                && mInstance.hearingAidManagerR.hearingAidDevice != null
                && serialNumber.equals(mInstance.hearingAidManagerR.hearingAidDevice.serialNumber)
                && mInstance.hearingAidManagerR.connectionState == BluetoothGatt.STATE_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * Both, or any port with no manager, gives false.
     */
    public boolean isConnected(EnumDevicePort devicePort) {
        HearingAidManager4 hearingAidManager4 = getHearingAidManager(devicePort);
        if (hearingAidManager4 == null) return false;
        return getHearingAidManager(devicePort).connectionState == BluetoothGatt.STATE_CONNECTED;
    }

    /**
     * Example: with existingPort Left, only the left manager is checked, so a connected right
     * manager still yields CONNECTED_LEFT. With Both and only the right side up, the result is
     * CONNECTED_RIGHT.
     */
    public EnumConnectedType getConnectedType() {
        boolean isLeftConnected = false;
        boolean isRightConnected = false;
        switch (existingPort) {
            case Left:
                isLeftConnected = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED;
                isRightConnected = false;
                break;
            case Right:
                isLeftConnected = false;
                isRightConnected = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED;
                break;
            case Both:
                isLeftConnected = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothGatt.STATE_CONNECTED;
                isRightConnected = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothGatt.STATE_CONNECTED;
                break;
        }
        if (isLeftConnected && isRightConnected) {
            connectedType = EnumConnectedType.CONNECTED_BOTH;
        } else if (!isLeftConnected && !isRightConnected) {
            connectedType = EnumConnectedType.CONNECTED_NONE;
        } else {
            if (isLeftConnected) {
                connectedType = EnumConnectedType.CONNECTED_LEFT;
            }
            if (isRightConnected) {
                connectedType = EnumConnectedType.CONNECTED_RIGHT;
            }
        }
        // Updated on each call, so the cached field always matches the latest check.
        return mInstance.connectedType;
    }

    public EnumDevicePort getExistingPort() {
        return mInstance.existingPort;
    }

    public void setExistingPort(EnumDevicePort devicePort) {
        mInstance.existingPort = devicePort;
    }

    public boolean isExistingBoth() {
        return existingPort == EnumDevicePort.Both;
    }

    /**
     * With Both, the given device drives a full pair reconnect. Otherwise the device argument is
     * not used: the left side is reconnected if it is disconnected and holds a device, else the
     * right side. Nothing happens if neither side is disconnected.
     */
    public void reconnectDevice(Context context, HearingAidDevice device) {
        if (existingPort == EnumDevicePort.Both) {
            getOtherAndConnect(context, device);
        } else {
            int connectLeftState = getHearingAidManager(EnumDevicePort.Left).connectionState;
            int connectRightState = getHearingAidManager(EnumDevicePort.Right).connectionState;
            HearingAidManager4 manager;
            if (connectLeftState == BluetoothProfile.STATE_DISCONNECTED
                    && getHearingAidManager(EnumDevicePort.Left).hearingAidDevice != null) {
                manager = getHearingAidManager(EnumDevicePort.Left);
            } else {
                if (connectRightState != BluetoothProfile.STATE_DISCONNECTED) return;
                manager = getHearingAidManager(EnumDevicePort.Right);
            }
            connectDevice(context, manager.hearingAidDevice);
        }
    }

    // 合併ScanList中互相配對的左右兩台聽器
    public List<HearingAidDevice> refreshDeviceList() {
        // A new list keeps removals away from ScanList, but it holds the same objects, so partner
        // fields set below also change the scanned entries.
        List<HearingAidDevice> refreshList = new ArrayList<>();
        for (HearingAidDevice aidDevice : ScanList) {
            refreshList.add(aidDevice);
        }

        for (int i = 0; i < refreshList.size(); i++) {
            // Two entries pair when each one's address is the other's otherAddress and their
            // productNumber matches. Example: A(address a, other b) and B(address b, other a)
            // leave only A, with otherSerialNumber set to B's serial.
            for (int j = i; j < refreshList.size(); j++) {
                if (refreshList.get(i).productAddress.equals(refreshList.get(j).otherAddress)
                        && refreshList.get(i).otherAddress.equals(refreshList.get(j).productAddress)
                        && refreshList.get(i).productNumber.equals(refreshList.get(j).productNumber)) {
                    refreshList.get(i).otherSerialNumber = refreshList.get(j).serialNumber;
                    refreshList.remove(j);
                    // Stops after the first match, so each entry absorbs at most one partner.
                    break;
                }
            }
        }
        // An entry whose otherSerialNumber is still empty has its otherAddress blanked, so a
        // partner address is kept only where a partner serial is known.
        for (int i = 0; i < refreshList.size(); i++) {
            if (refreshList.get(i).otherSerialNumber.isEmpty()) {
                refreshList.get(i).otherAddress = "";
            }
        }
        return refreshList;
    }
}
