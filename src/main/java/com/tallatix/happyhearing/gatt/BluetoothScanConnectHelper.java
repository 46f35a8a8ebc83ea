/*
 * Wraps the platform Bluetooth LE API behind one shared instance that scans for hearing aids,
 * connects to one of them over GATT, reads its battery level and writes commands to it. Scan
 * results pass through FilterUtils and are posted as ScanEvent objects on the default EventBus.
 * Connection changes, service discovery and battery reads are posted as sticky ConnectionEvent and
 * BatteryLevelEvent objects. The instance keeps the current device, GATT handle, characteristics
 * and connection state in fields shared by every caller and by the platform callbacks. getInstance
 * must run first, since it sets the adapter and the context every permission check uses. A connect
 * that produces a GATT handle must come before readBattery or writeGeneral can do anything.
 */
package com.tallatix.happyhearing.gatt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.widget.Toast;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.BatteryLevelEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.ScanEvent;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class BluetoothScanConnectHelper {
    private static final String TAG = BluetoothScanConnectHelper.class.getSimpleName();
    /**
     * Static, so it holds whichever context the most recent getInstance call passed; the
     * callbacks, permission checks, toasts and database lookups all use it.
     */
    private static Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Static and public; connect sets it to the device for the given address, and the GATT
     * callbacks use it to address every ConnectionEvent, so events name this device rather than
     * gatt.getDevice().
     */
    public static BluetoothDevice mBluetoothDevice;
    /**
     * Handle from the latest connectGatt call; null until connect first reaches connectGatt, and
     * reads, writes and disconnect return early while it is null.
     */
    public BluetoothGatt mBluetoothGatt;

    private static BluetoothScanConnectHelper mInstance = null;
    /**
     * characterBattery is found by readBatteryCharacteristics; writeGeneral needs characterWrite
     * to be non-null before it will write.
     */
    public BluetoothGattCharacteristic characterBattery, characterNotify, characterWrite;

    public HearingAidDevice scanDevice;
    public List<HearingAidDevice> scanDeviceList;

    /**
     * Static product codes loaded from the database by startScan, narrowed by the product type and
     * model it was given.
     */
    public static ArrayList<HearingAidDevice> productCodeList;
    public static EnumProductSolution solutionType;


    /**
     * Within this class it only appears in the log line of writeGeneral.
     */
    public EnumDevicePort devicePort = EnumDevicePort.Left;

    /**
     * Holds a BluetoothProfile state: connect sets STATE_CONNECTING, disconnect sets
     * STATE_DISCONNECTED, and the connection callback overwrites it with each reported newState.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    /**
     * Builds the single instance under a class lock on the first call, taking the adapter from the
     * system BluetoothManager; later calls reuse it, and the adapter stays the one found first.
     */
    public static BluetoothScanConnectHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (BluetoothScanConnectHelper.class) {
                if (mInstance == null) {
                    BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
                    mInstance = new BluetoothScanConnectHelper();
                    mInstance.mBluetoothAdapter = bluetoothManager.getAdapter();
                }
            }
        }


        // Runs on every call, so the stored context is replaced even when the instance already
        // exists.
        mContext = context;
        return mInstance;
    }


    /**
     * Receives each advertisement of an unfiltered scan; no duplicate check is made, so the same
     * hearing aid can be posted many times while the scan runs.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // Reading the device name needs BLUETOOTH_CONNECT, so without it each result is
            // dropped without a log.
            if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }

            BluetoothDevice device = result.getDevice();

            // Results without a name or scan record are skipped, since the filter works on both.
            if (device != null && device.getName() != null && result.getScanRecord() != null) {

                // filterDevice decides from the name and raw advertisement bytes whether the
                // result passes and, when it does, supplies a HearingAidDevice that is then
                // completed with the name, address, signal strength and online status.
                FilterInfo filterInfo = FilterUtils.filterDevice(device.getName(), result.getScanRecord().getBytes());
                if (!filterInfo.isSuccess()) {
                    LogUtil.w(TAG, "onScanResult: 【" + device.getName() + "】: " + device.getAddress() + " [" + (device.getBondState()) + "] filterDevice no pass !!!");

                    return;
                }

                HearingAidDevice hearingAidDevice = filterInfo.getDevice();
                hearingAidDevice.productName = device.getName();
                hearingAidDevice.productAddress = device.getAddress();
                hearingAidDevice.setRssi(result.getRssi());
                hearingAidDevice.deviceStatus = EnumDeviceStatus.STATUS_ONLINE;


                LogUtil.e(TAG, "onScanResult: " + hearingAidDevice.productNumber + " ==>【" + hearingAidDevice.productName + "】==> " + hearingAidDevice.serialNumber + " ==> " + hearingAidDevice.productAddress + " ==> " + hearingAidDevice.otherAddress + " ===>>> post");
                LogUtil.d(TAG, "onScanResult: " + hearingAidDevice);
                // Posted as a normal event with the finished flag false; stopScan posts the
                // matching event with a null device and true.
                EventBus.getDefault().post(new ScanEvent(hearingAidDevice, false));

            }
        }


        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
            LogUtil.d(TAG, "onBatchScanResults: ");
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.d(TAG, "onScanFailed: " + errorCode);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Services are discovered only after a successful status with a connected state; any
            // other status or state is just logged before being recorded.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.e(TAG, "onConnectionStateChange: 连接成功");

                    // Returning here also skips the state update and event below, so
                    // connectionState keeps its previous value and no ConnectionEvent is posted.
                    if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                        return;
                    }
                    gatt.discoverServices();
                } else {
                    LogUtil.e(TAG, newState == BluetoothProfile.STATE_DISCONNECTED ? "onConnectionStateChange: 断开连接" : "onConnectionStateChange: newState == " + newState);
                }
            } else {
                LogUtil.e(TAG, "onConnectionStateChange: 失败 == " + status + ", " + newState);
            }

            // Recorded for every outcome, including failures, and posted sticky so a subscriber
            // registering later still receives the latest state for mBluetoothDevice.
            connectionState = newState;
            EventBus.getDefault().postSticky(new ConnectionEvent(mBluetoothDevice.getAddress(), connectionState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            LogUtil.w(TAG, "onServicesDiscovered: ");
            // Posts the fixed code 111 instead of a BluetoothProfile state once discovery
            // finishes, without checking status; subscribers must tell it apart from the
            // connection states.
            EventBus.getDefault().postSticky(new ConnectionEvent(mBluetoothDevice.getAddress(), 111));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            // Reached after readCharacteristic; status is not checked, so only a null value stops
            // processing.
            byte[] value = characteristic.getValue();
            if (value == null) {
                LogUtil.e(TAG, "onCharacteristic Read: value == null");
                return;
            }


            LogUtil.e(TAG, "onCharacteristic Read: =========" + ConvertUtil.bytesToHex2(value));//打印十六进制

            // Only the battery level characteristic produces an event, carrying the first byte of
            // the value as the level.
            if (characteristic.getUuid().toString().equalsIgnoreCase(GattAttributes.BATTERY_LEVEL_CHARACTERISTICS)) {
                EventBus.getDefault().postSticky(new BatteryLevelEvent(gatt.getDevice().getAddress(), value[0]));
            }

        }


        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtil.e(TAG, "onCharacteristic Write: =========");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications, including those enabled for the battery characteristic in
            // readBatteryCharacteristics, are only logged here and produce no event.
            byte[] value = characteristic.getValue();


            LogUtil.e(TAG, "onCharacteristic Changed: =========" + ConvertUtil.bytesToHex2(value));//打印十六进制


        }
    };


    /**
     * 读取数据
     */
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "readCharacteristic() BluetoothGatt is null");
            return;
        }

        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }

        // Only queues the read; the value arrives later in onCharacteristicRead, and the returned
        // flag tells whether the request was accepted.
        boolean readCharacteristic = mBluetoothGatt.readCharacteristic(characteristic);
        LogUtil.e(TAG, "readCharacteristic ==>>> " + mBluetoothDevice.getAddress() + " ===> " + readCharacteristic);
    }


    /**
     * Connect
     *
     * @param address 指定蓝牙地址
     */
    public void connect(String address) {
        mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(address);
        if (mBluetoothDevice == null) {
            LogUtil.w(TAG, "connect(): Device not found.  Unable to connect.");
            return;
        }
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        LogUtil.d(TAG, "connect(): " + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        // Marks the state as connecting before connectGatt, so a caller sees that until the first
        // callback. mBluetoothDevice has already been replaced even if the permission check
        // returned early.
        connectionState = BluetoothProfile.STATE_CONNECTING;
        if (mBluetoothGatt != null) {
            // Closing the previous handle first means only one GATT client is held at a time, and
            // the new handle replaces it.
            mBluetoothGatt.close();
        }
        // autoConnect is false, so the platform makes a direct connection attempt instead of
        // waiting for the device to appear; the outcome comes through mGattCallback.
        mBluetoothGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
    }

    /**
     * Disconnect
     */
    public void disconnect() {
        if (mBluetoothGatt == null) {
            LogUtil.w(TAG, "disconnect() mBluetoothGatt == null");
            return;
        }
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        LogUtil.d(TAG, "disconnect():" + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        // Starts the disconnect but keeps mBluetoothGatt open; the next connect closes it.
        mBluetoothGatt.disconnect();
        // Set to disconnected before the disconnect callback arrives; the callback then overwrites
        // it with the reported state.
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }


    /**
     * @return 已连接的蓝牙列表
     */
    public ArrayList<BluetoothDevice> getConnectedDeviceList() {
        // Uses the system default adapter rather than mBluetoothAdapter. Returns null when there
        // is no adapter or the scan permission is missing, otherwise a list, possibly empty, of
        // bonded devices that report themselves connected.
        BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
        ArrayList<BluetoothDevice> mConnectedList = null;

        if (mAdapter != null) {
            if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN)) {
                return null;
            }

            Set<BluetoothDevice> devices = mAdapter.getBondedDevices();
            mConnectedList = new ArrayList<BluetoothDevice>();
            for (BluetoothDevice device : devices) {
                Method isConnectedMethod = null;
                boolean isConnected;
                try {
                    // isConnected is looked up by reflection on each bonded device; if the lookup
                    // or call throws, the stack trace is printed and the device is left out of the
                    // list.
                    isConnectedMethod = device.getClass().getMethod("isConnected");
                    isConnected = (boolean) isConnectedMethod.invoke(device);
                    if (isConnected) {
                        LogUtil.d(TAG, "connected device name = " + device.getName());
                        LogUtil.e(TAG, "connected device address =" + device.getAddress());
                        mConnectedList.add(device);
                    }
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }

            }
        }
        return mConnectedList;
    }

    /**
     * 判断指定蓝牙设备是否已连接
     *
     * @param sn 蓝牙地址
     * @return boolean
     */
    public boolean isConnected(String sn) {
        // Only bonded devices can match, because getConnectedDeviceList starts from the bonded
        // set.
        ArrayList<BluetoothDevice> devices = getConnectedDeviceList();
        if (devices == null) {
            return false;
        }

        for (int i = 0; i < devices.size(); i++) {
            // The address comparison is exact and case-sensitive: with a connected device at
            // AA:BB:CC:DD:EE:FF, passing aa:bb:cc:dd:ee:ff returns false.
            if (devices.get(i).getAddress().equals(sn)) {
                // 已连接
                return true;
            }
        }
        return false;
    }


    /**
     * 读取电池状态
     */
    public void readBattery() {
        // Searches the services afresh on each call, so it only finds the characteristic after
        // discovery has completed; the level itself arrives later as a BatteryLevelEvent.
        readBatteryCharacteristics();
        if (characterBattery == null) {
            LogUtil.e(TAG, "readBattery: CharacteristicBattery == null");
            return;
        }
        LogUtil.e(TAG, "readBattery: ===");
        readCharacteristic(characterBattery);
    }

    /**
     * 遍历所有服务并找到BATTERY_LEVEL_CHARACTERISTICS
     */
    public void readBatteryCharacteristics() {
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        BluetoothGattCharacteristic characteristic = null;
        // Cleared before the search once the permission check passes, so a failed search leaves it
        // null and readBattery stops.
        characterBattery = null;

        LogUtil.e(TAG, "readBatteryCharacteristics()===");
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "readBatteryCharacteristics() BluetoothGatt is null");
            return;
        }
        List<BluetoothGattService> gattServices = mBluetoothGatt.getServices();
        if (gattServices == null) {
            LogUtil.e(TAG, "readBatteryCharacteristics: gatt.getServices()==null");
            return;
        }

        for (BluetoothGattService gattService : gattServices) {
            String serviceUUID = gattService.getUuid().toString();
            // Only the service matching GattAttributes.APPLE_SERVICE is searched; a battery
            // characteristic in any other service is ignored.
            if (!GattAttributes.APPLE_SERVICE.equalsIgnoreCase(serviceUUID)) {
                continue;
            }

            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            if (gattCharacteristics == null) {
                LogUtil.e(TAG, "readBatteryCharacteristics: getCharacteristics()==null");
                // Returning here ends the search over the remaining services too.
                return;
            }

            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                String characteristicUUID = gattCharacteristic.getUuid().toString();
                if (GattAttributes.BATTERY_LEVEL_CHARACTERISTICS.equalsIgnoreCase(characteristicUUID)) {
                    characteristic = gattCharacteristic;
                    characterBattery = characteristic;

                    LogUtil.e(TAG, "readBatteryCharacteristics: success!");
                    // Also turns on notifications for the battery characteristic on the client
                    // side; no descriptor is written here.
                    LogUtil.e(TAG, mBluetoothGatt.setCharacteristicNotification(characterBattery, true) ? "characterBattery: Notification Success !" : "characterBattery: Notification Fail !");
                }
            }
        }
    }


    /**
     * start scan
     */
    public void startScan(EnumProductType productType, EnumModelType model) {
        LogUtil.w(TAG, "**********start scan*************");

        // A missing adapter or LE scanner, as when Bluetooth is off, shows a toast and starts
        // nothing.
        if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
            Toast.makeText(mContext, mContext.getString(R.string.Turn_on_Bluetooth), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN)) {
            return;
        }

        LogUtil.e(TAG, "startScan: productType === " + (productType == null ? null : productType.name()));
        LogUtil.w(TAG, "startScan: modelType === " + (model == null ? null : model.name()));

        //获取所有的productCode
        solutionType = EnumProductSolution.AGA;
        // Chooses the product codes to load: with productType null all codes, with only model null
        // those for the type, otherwise those for both type and model; the model is ignored when
        // the type is null.
        if (productType == null) {
            productCodeList = DBUtilsParam.getProductCodeListAll(mContext);
            LogUtil.e(TAG, "startScan: productCodeList 1 size === " + productCodeList.size());
        } else if (model == null) {
            productCodeList = DBUtilsParam.getProductCodeList(mContext, productType.name());
            LogUtil.e(TAG, "startScan: productCodeList 2 size === " + productCodeList.size());
        } else {
            productCodeList = DBUtilsParam.getProductCodeList(mContext, productType.name(), model.name());
            LogUtil.e(TAG, "startScan: productCodeList 3 size === " + productCodeList.size());

        }


        // Replaced with an empty list at each start; the scan callback does not add to it.
        scanDeviceList = new ArrayList<>();
        // Scans with no filter or settings, so every nearby advertiser reaches mScanCallback and
        // is filtered there.
        mBluetoothAdapter.getBluetoothLeScanner().startScan(mScanCallback);
    }


    /**
     * stop scan
     */
    public void stopScan() {
        LogUtil.e(TAG, "stopScan: === 1");
        if (mBluetoothAdapter == null || mBluetoothAdapter.getBluetoothLeScanner() == null) {
            Toast.makeText(mContext, mContext.getString(R.string.Bluetooth_is_off), Toast.LENGTH_SHORT).show();
            return;
        }

        LogUtil.e(TAG, "stopScan: === 2");
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_SCAN)) {
            return;
        }

        LogUtil.e(TAG, "stopScan: === 3");
        // Stopping needs the same callback object that startScan registered, which mScanCallback,
        // a single final field, provides.
        mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
        // Posted whenever stopScan gets this far, whether or not a scan was running, telling
        // subscribers the scan is over.
        EventBus.getDefault().post(new ScanEvent(null, true));
    }


    /**
     * 写指令
     *
     * @param bytes 指令
     * @return 状态
     */
    public boolean writeGeneral(byte[] bytes) {
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "writeGeneral() BluetoothGatt is null");
            return false;
        }

        if (characterWrite == null) {
            LogUtil.d(TAG, "writeGeneral() characterWrite is null");
            return false;
        }

        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }

        // The command bytes are stored on the characteristic before writing, so the value sent is
        // whatever was set last.
        characterWrite.setValue(bytes);
        boolean writeCharacteristic = mBluetoothGatt.writeCharacteristic(characterWrite);

        if (!writeCharacteristic) {
            LogUtil.d(TAG, "writeGeneral() Write fail !!");

            // A refused write is retried exactly once after blocking the calling thread: first
            // attempt false, sleep 200 ms, then the second attempt decides the result, so a call
            // makes at most two attempts.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeCharacteristic = mBluetoothGatt.writeCharacteristic(characterWrite);

            if (!writeCharacteristic) {
                LogUtil.d(TAG, "writeGeneral() Write fail !!");
            } else {
                LogUtil.d(TAG, "writeGeneral() Write successfully!");
            }
        } else {
            LogUtil.d(TAG, "writeGeneral() Write successfully!");
        }

        LogUtil.e(TAG, devicePort + " ==>>>" + mBluetoothDevice.getAddress() + "===>  writeGeneral: " + writeCharacteristic);


        // True means the platform accepted the request; the completion comes through
        // onCharacteristicWrite, which only logs.
        return writeCharacteristic;
    }


}
