/*
 * Keeps the app-wide Bluetooth hearing-aid state in a lazily built singleton: the phone's
 * Bluetooth adapter, one HearingAidManager per ear, the scan, connected and QR-code device lists,
 * and which ear or ears are present. getInstance(Context) must run before anything else, since the
 * no-argument getInstance returns null until then and most instance methods read fields through
 * mInstance. getOtherAndConnect takes a chosen scanned device, fills the left and right managers
 * with it and its paired partner, sets existingPort, and starts a link through connectDevice,
 * which hands off to that ear's manager. getConnectedType and the isConnected checks derive state
 * by comparing each manager's connectionState with BluetoothProfile constants.
 */
package com.tallatix.happyhearing.product_v22.manager;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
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

public class AppManager {
    private static final String TAG = AppManager.class.getSimpleName();
    /**
     * Stays null until getInstance(Context) creates the singleton.
     */
    private static AppManager mInstance = null;
    private Context mContext;
    public AppManager(){}
    /**
     * Does not create the singleton, so it returns null if getInstance(Context) has never been
     * called.
     */
    public static AppManager getInstance(){
        return mInstance;
    }
    public BluetoothAdapter mBluetoothAdapter;//手机蓝牙适配器
    @SuppressLint("MissingPermission")
    public BluetoothDevice getBluetoothDevice(String address) {
        LogUtil.d(TAG, "getBluetoothDevice ===》: " + address);
        return mBluetoothAdapter.getRemoteDevice(address);
    }


    // connectionState: 0 = disconnected, 2 = connected
    private HearingAidManager hearingAidManager;     //助听器(单耳)
    /**
     * Right-ear manager; hearingAidManager above serves the left ear. Both fields are set only by
     * getInstance(Context) and removeHearingAidManager, which always assign a new object.
     */
    private HearingAidManager hearingAidManagerR;    //助听器(单耳)
    /**
     * Maps only Left and Right to a manager; Both or any other port gives null, so callers that
     * dereference the result must pass a single ear.
     */
    public HearingAidManager getHearingAidManager(EnumDevicePort devicePort){
        switch (devicePort){
            case Left: {
                return mInstance.hearingAidManager;
            }
            case Right: {
                return mInstance.hearingAidManagerR;
            }
            default:return null;
        }
    }
    /**
     * Swaps in a new HearingAidManager rather than null, so later getHearingAidManager calls for
     * that ear still return an object, no longer the old one with its device. Both and other ports
     * are ignored.
     */
    public void removeHearingAidManager(EnumDevicePort devicePort){
        if(devicePort == EnumDevicePort.Left){
            mInstance.hearingAidManager = new HearingAidManager();
        }else if(devicePort == EnumDevicePort.Right){
            mInstance.hearingAidManagerR = new HearingAidManager();
        }
    }

    /**
     * Double-checked locking: the first call fetches the adapter from the system BluetoothManager,
     * creates both ear managers and sets the defaults of unknown solution, Left as the present ear
     * and no connection.
     */
    public static AppManager getInstance(Context context) {
        if (mInstance == null) {
            LogUtil.e(TAG, "============================== getInstance == null");

            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance.mBluetoothAdapter = bluetoothManager.getAdapter();
                    mInstance.hearingAidManager = new HearingAidManager();
                    mInstance.hearingAidManagerR = new HearingAidManager();
                    mInstance.solutionType = EnumProductSolution.unknown;
                    mInstance.existingPort = EnumDevicePort.Left;
                    mInstance.connectedType = EnumConnectedType.CONNECTED_NONE;
                }
            }
        }
        // Done outside the lock on every call, so the stored context is always the one from the
        // latest call.
        mInstance.mContext = context;
        return mInstance;
    }

    public boolean isDemo = false;
    public int FeedbackMax = 5;
    public int AutoFitDefaultVolume = -6;

    /**
     * None of the three lists is created here, so ScanList must be assigned before
     * refreshDeviceList runs.
     */
    public List<HearingAidDevice> ScanList; //设备Scan连接List
    public List<HearingAidDevice> ConnectedList; //设备连接List
    public List<HearingAidDevice> QrcodeList; //设备Qrcode List

    /**
     * Works on a copy, so ScanList keeps its length, but the elements are shared and the
     * otherSerialNumber and otherAddress writes change the scanned objects. Two entries merge when
     * each one's productAddress is the other's otherAddress and their productNumber matches. For
     * example, A (product X, other Y) and B (product Y, other X) give a list holding only A, with
     * A.otherSerialNumber set to B's serialNumber.
     */
    public List<HearingAidDevice> refreshDeviceList(){
        List<HearingAidDevice> mList = new ArrayList<>();
        for (HearingAidDevice scanDevice : ScanList) {
            mList.add(scanDevice);
        }
        for(int i = 0; i<mList.size(); i++){
            for(int j =i; j<mList.size(); j++){
                if(mList.get(i).productAddress.equals(mList.get(j).otherAddress) &&
                        mList.get(i).otherAddress.equals(mList.get(j).productAddress) &&
                        mList.get(i).productNumber.equals(mList.get(j).productNumber)){
                    mList.get(i).otherSerialNumber = mList.get(j).serialNumber;
                    // Breaking right after the removal stops the inner loop from running on
                    // shifted indices and gives each entry at most one partner.
                    mList.remove(j);
                    break;
                }
            }
        }

        // An entry left without a partner serial has its otherAddress cleared. otherSerialNumber
        // must be non-null here, as isEmpty is called on it.
        for(int i = 0; i<mList.size(); i++){
            if(mList.get(i).otherSerialNumber.isEmpty()){
                mList.get(i).otherAddress = "";
            }
        }
        return mList;
    }

    public EnumProductSolution solutionType;            //当前解决方案
    public EnumDevicePort existingPort;                 //当前存在的耳
    public EnumProductSolution scanSolutionType;        //当前扫描到的解决方案
    /**
     * Recomputed and stored by each getConnectedType call.
     */
    private EnumConnectedType connectedType;            //当前连接耳

    /**
     * Only ears named by existingPort are checked, and an ear outside it counts as not connected.
     * With existingPort Left, a connected right ear and a disconnected left ear, the result is
     * CONNECTED_NONE. Both flags set gives CONNECTED_BOTH, one flag gives that single side.
     */
    public EnumConnectedType getConnectedType() {
        boolean connectedLeft = false;
        boolean connectedRight = false;
        switch (existingPort) {
            case Both: {
                connectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                connectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
            }
            break;
            case Left: {
                connectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
            }
            break;
            case Right: {
                connectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
            }
            break;
        }

        if(connectedLeft && connectedRight){
            connectedType = EnumConnectedType.CONNECTED_BOTH;
        }else if(!connectedLeft && !connectedRight){
            connectedType = EnumConnectedType.CONNECTED_NONE;
        }else{
            if(connectedLeft){
                connectedType = EnumConnectedType.CONNECTED_LEFT;
            }
            if(connectedRight){
                connectedType = EnumConnectedType.CONNECTED_RIGHT;
            }
        }
        return mInstance.connectedType;
    }

    public EnumDevicePort getExistingPort(){
        return mInstance.existingPort;
    }
    public void setExistingPort(EnumDevicePort existingPort) {
        mInstance.existingPort = existingPort;
    }

    public boolean isExistingBoth(){
        return existingPort == EnumDevicePort.Both;
    }

    /**
     * Both or an unmapped port yields a null manager, which is reported as not connected instead
     * of throwing.
     */
    public boolean isConnected(EnumDevicePort devicePort){
        if(getHearingAidManager(devicePort) == null){
            return false;
        }
        return getHearingAidManager(devicePort).connectionState == BluetoothProfile.STATE_CONNECTED;
    }
    /**
     * Checks left, then right: true when that ear's manager holds a device whose productAddress
     * equals address and the manager is connected. address must be non-null, as equals is called
     * on it.
     */
    public boolean isConnectedByAddress(String address){
        if(mInstance.hearingAidManager != null){
            if(mInstance.hearingAidManager.hearingAidDevice != null){
                if(address.equals(mInstance.hearingAidManager.hearingAidDevice.productAddress)){
                    if(mInstance.hearingAidManager.connectionState == BluetoothProfile.STATE_CONNECTED){
                        return true;
                    }
                }
            }
        }
        if(mInstance.hearingAidManagerR != null){
            if(mInstance.hearingAidManagerR.hearingAidDevice != null){
                if(address.equals(mInstance.hearingAidManagerR.hearingAidDevice.productAddress)){
                    if(mInstance.hearingAidManagerR.connectionState == BluetoothProfile.STATE_CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Same test as isConnectedByAddress, but it matches the device's serialNumber; sn must be
     * non-null.
     */
    public boolean isConnectedBySn(String sn){
        if(mInstance.hearingAidManager != null){
            if(mInstance.hearingAidManager.hearingAidDevice != null){
                if(sn.equals(mInstance.hearingAidManager.hearingAidDevice.serialNumber)){
                    if(mInstance.hearingAidManager.connectionState == BluetoothProfile.STATE_CONNECTED){
                        return true;
                    }
                }
            }
        }
        if(mInstance.hearingAidManagerR != null){
            if(mInstance.hearingAidManagerR.hearingAidDevice != null){
                if(sn.equals(mInstance.hearingAidManagerR.hearingAidDevice.serialNumber)){
                    if(mInstance.hearingAidManagerR.connectionState == BluetoothProfile.STATE_CONNECTED){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * device.devicePort must be Left or Right, because its manager is dereferenced at once.
     * solutionType and existingPort are taken from the device before any connect.
     */
    public boolean getOtherAndConnect(Context context, HearingAidDevice device){

        if(device == null){
            LogUtil.e(TAG, "getOtherAndConnect: HearingAidDevice === null");
            return false;
        }
        LogUtil.w(TAG, "getOtherAndConnect: Device ==>\n" + device);
        solutionType = device.solutionType;
        existingPort = device.devicePort;

        LogUtil.e(TAG, "getOtherAndConnect: " + existingPort);

        // An online device is stored for its ear. An already connected one leaves the ear's
        // current device in place and is only logged, and any other status clears the ear.
        if (device.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
            getHearingAidManager(existingPort).hearingAidDevice = device;
        } else if (device.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
            LogUtil.e(TAG, "getOtherAndConnect: Error! Device is connected! ===========> " + existingPort);
        } else {
            getHearingAidManager(existingPort).hearingAidDevice = null;
        }
        LogUtil.e(TAG, "Port 1 ==> " + existingPort + ", Device ==>\n" + getHearingAidManager(existingPort).hearingAidDevice);

        // The partner is built only when refreshDeviceList or other code gave the device a partner
        // serial and the partner is online; otherwise the other ear is cleared to null.
        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(existingPort);
        HearingAidDevice otherDevice = null;
        if (!device.otherSerialNumber.isEmpty()) {
            if(device.otherStatus == EnumDeviceStatus.STATUS_ONLINE){
                otherDevice = device.GetOtherDevice(otherPort, device);
            }
        }
        getHearingAidManager(otherPort).hearingAidDevice = otherDevice;
        LogUtil.e(TAG, "Port 2 ==> " + otherPort + ", Device ==>\n" + getHearingAidManager(otherPort).hearingAidDevice);

        // With both ears filled, existingPort becomes Both and one connect is started: the partner
        // when the chosen device is already connected, else the chosen device. The second ear is
        // not connected in this call.
        if (getHearingAidManager(existingPort).hearingAidDevice != null
                && getHearingAidManager(otherPort).hearingAidDevice != null) {
            existingPort = EnumDevicePort.Both;
            if (device.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                if (device.otherStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                    LogUtil.e(TAG, "getOtherAndConnect: Both Connect !!!------------");
                    return true;
                } else {
                    connectDevice(context, otherDevice);
                    return true;
                }
            } else {
                connectDevice(context, device);
                return true;
            }
        } else if (getHearingAidManager(existingPort).hearingAidDevice != null) {
            if (device.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                return true;
            } else {
                connectDevice(context, device);
                return true;
            }
        } else if (getHearingAidManager(otherPort).hearingAidDevice != null) {
            existingPort = otherPort;
            if (otherDevice.deviceStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                return true;
            } else {
                connectDevice(context, otherDevice);
                return true;
            }
        }
        
        // Neither ear holds a device, so nothing is connected and existingPort remains the
        // device's own port.
        return false;
    }

    //连接当前设备
    public boolean connectDevice(Context context, HearingAidDevice device) {
        if (device == null) {
            LogUtil.e(TAG, "connectDevice: HearingAidDevice == null");
            return false;
        }
        LogUtil.e(TAG, "connectDevice: devicePort ==> " + device.devicePort.name());
        getHearingAidManager(device.devicePort).connect(context, device);
        return true;
    }
    /**
     * Connects the ear only when its manager is disconnected and its device is online; the
     * manager's hearingAidDevice must be non-null here.
     */
    public boolean connectDevice(Context context, EnumDevicePort devicePort) {
        HearingAidManager ConnectingDevice = getHearingAidManager(devicePort);
        LogUtil.w(TAG, "connectOtherDevice: " + devicePort + " ===> " + ConnectingDevice.hearingAidDevice);
        if (ConnectingDevice.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            if (ConnectingDevice.hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                connectDevice(context, ConnectingDevice.hearingAidDevice);
                return true;
            }
        }
        return false;
    }
    //连接另外一个设备
    public boolean connectOtherDevice(Context context, EnumDevicePort devicePort){
        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(devicePort);
        HearingAidManager ConnectingDevice = getHearingAidManager(otherPort);
        LogUtil.w(TAG, "connectOtherDevice: " + otherPort + " ===> " + ConnectingDevice.hearingAidDevice);

        if (ConnectingDevice.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            if (ConnectingDevice.hearingAidDevice.deviceStatus == EnumDeviceStatus.STATUS_ONLINE) {
                connectDevice(context, ConnectingDevice.hearingAidDevice);
                return true;
            }
        }
        return false;
    }

    //断开连接当前设备
    public boolean disconnectDevice(EnumDevicePort devicePort) {
        HearingAidManager disconnectDevice = getHearingAidManager(devicePort);
        if(disconnectDevice == null){
            return false;
        }
        LogUtil.i(TAG, "disconnectDevice: " + devicePort + " ===> " + disconnectDevice.hearingAidDevice);

        if (disconnectDevice.connectionState == BluetoothProfile.STATE_CONNECTED) {
            disconnectDevice.disconnect();
            return true;
        }
        return false;
    }
    //断开连接另外一个设备
    public boolean disconnectOtherDevice(EnumDevicePort devicePort) {
        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(devicePort);
        HearingAidManager disconnectOtherDevice = getHearingAidManager(otherPort);
        if(disconnectOtherDevice == null){
            return false;
        }
        LogUtil.i(TAG, "disconnectOtherDevice: Connected Both === otherDevice" + disconnectOtherDevice.hearingAidDevice);
        if (disconnectOtherDevice.connectionState == BluetoothProfile.STATE_CONNECTED) {
            disconnectOtherDevice.disconnect();
            return true;
        }
        return false;
    }

    /**
     * If existingPort is Both, pairing is redone from the given device. Otherwise the device
     * argument is not used: Left is reconnected if it is disconnected and holds a device, else
     * Right. At most one side is reconnected per call.
     */
    public void reconnectDevice(Context context, HearingAidDevice hearingAidDevice){
        if(isExistingBoth()){
            getOtherAndConnect(context, hearingAidDevice);
        }else{
            if(getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_DISCONNECTED
                    && getHearingAidManager(EnumDevicePort.Left).hearingAidDevice != null){
                connectDevice(context, getHearingAidManager(EnumDevicePort.Left).hearingAidDevice);
            }else if(getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_DISCONNECTED){
                connectDevice(context, getHearingAidManager(EnumDevicePort.Right).hearingAidDevice);
            }
        }
    }



}
