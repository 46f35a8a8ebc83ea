/*
 * Manages the BLE link to one device side (devicePort) and builds the SDK Product model from
 * database defaults. Connecting runs as a chain: connect opens the GATT link,
 * onConnectionStateChange asks for a larger MTU, onMtuChanged starts service discovery, and
 * onServicesDiscovered picks the characteristics through getCharacters, then posts a sticky
 * ConnectionEvent and records the device. Incoming notifications go out on EventBus as
 * BatteryEvent, or, once decrypted and CRC-checked, as GeneralEvent; outgoing frames go through
 * writeGeneral to the write characteristic. mBluetoothGatt, the three characteristics and
 * connectionState are changed both by callers and by the GATT callback. InitProductByDatabase
 * first fills hearingAidDevice through GetDefaultValueByDatabase, then builds the Product and the
 * parameters of each memory.
 */
package com.tallatix.happyhearing.product_v3.manager;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.db.ParamUtils;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.BatteryEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.CRCUtil;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumMemoryData;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.Product;
import com.cyralix.gsdk3.device.modules.memory.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * One instance serves one side: devicePort picks the side, and every event it posts carries that
 * port so listeners can tell the two instances apart.
 */
public class HearingAidManager4 {
    //GSDK
    public Product product;//4.0 Product
    /**
     * Nothing in this class reads or sets this flag.
     */
    public boolean isInited = false ;

    private static final String TAG = "HearingAidManager4";

    /**
     * Requested in onConnectionStateChange; the peer may grant a different value, which arrives in
     * onMtuChanged.
     */
    private static final int MTU_SIZE = 247;

    /**
     * Non-null from connectGatt until close(); every GATT operation here returns early while it is
     * null.
     */
    public BluetoothGatt mBluetoothGatt;          //BLE Connection
    public BluetoothDevice mBluetoothDevice;      //BLE Device
    /**
     * The constructor defaults this to Left; connect(Context, HearingAidDevice) then copies it
     * from the device record.
     */
    public EnumDevicePort devicePort;      //Identify of left or right

    //Database
    public HearingAidDevice hearingAidDevice;

    //HearingAidManager4
    private Context mContext;
    /**
     * Goes CONNECTING when connectGatt is called, CONNECTED in the callback, and back to
     * DISCONNECTED in close() and disconnect(); the ConnectionEvent posts carry this value.
     */
    public int connectionState = BluetoothProfile.STATE_DISCONNECTED;           //  连接状态    已断开：STATE_DISCONNECTED；未断开：STATE_CONNECTED
    /**
     * These status fields are public and are not read or written by this class.
     */
    public Boolean IsActiveDisconnection = false;
    public int CurrentMemoryIndex = 0;                          // 当前音量对应的 记忆序号
    public int BinauralPairingStatus = 0;                         //双耳配对状态
    public int SynchronizationVolumeStatus = 0;                   //双耳同步音量
    public int FeedbackTestCount = 0;                             //反馈测试
    public int ResetStatus = 0;                                   //复位

    //RIC Communication
    public BluetoothGattCharacteristic characterWrite;                   // write
    public BluetoothGattCharacteristic characterNotify;                  // notify
    public BluetoothGattCharacteristic characterBattery;                 // 电量 read
    /**
     * These lists are public and are not touched by this class.
     */
    public ArrayList<ResultInfo> commandAGAList;
    public ArrayList<EnumBusiness> BusinessAGAList;

    /**
     * Starts with an empty HearingAidDevice, so connect(Context) sees its productAddress before a
     * real record is supplied.
     */
    public HearingAidManager4() {
        devicePort = EnumDevicePort.Left;
        this.hearingAidDevice = new HearingAidDevice();
    }

    /**
     * Takes the device record, connects, and then builds the Product model; the GATT result
     * arrives later on the callback, so the model is built while the connection is still pending.
     */
    public void connect(Context context, HearingAidDevice productInfo) {
        LogUtil.w(TAG, "connect: productInfo = " + productInfo);
        this.hearingAidDevice = productInfo;
        this.devicePort = productInfo.devicePort;
        connect(context);
        // Runs even when connect(context) returned early, for example on an empty address or a
        // missing permission, so the Product model is built without a link.
        InitProductByDatabase(context);
    }


    /**
     * Resolves the device if needed, releases any earlier GATT through close(), and opens a new LE
     * link whose progress reaches mGattCallback.
     */
    public void connect(Context context) {
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        // The device is looked up from the stored address only when none is cached; disconnect()
        // clears it, so the next connect looks it up again.
        if(mBluetoothDevice == null) {
            LogUtil.d(TAG, "connect() mBluetoothDevice == null");
            if(hearingAidDevice.productAddress.isEmpty()) {
                return;
            }
            // mContext is set only after this lookup, so the early return above leaves it as it
            // was.
            mBluetoothDevice = AppManager4.getInstance(context).getBluetoothDevice(hearingAidDevice.productAddress);
        }
        mContext = context;

        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }

        LogUtil.d(TAG, "connect(): " + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());
        // close() also sets connectionState to DISCONNECTED, which is why CONNECTING is assigned
        // after it.
        close();
        connectionState = BluetoothProfile.STATE_CONNECTING;

        // autoConnect is false, so this is a direct connection attempt on LE transport; the call
        // returns before the link is up.
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * Drops the characteristics and asks the peer to disconnect, but does not close the GATT; the
     * DISCONNECTED callback later reaches close() and posts the event.
     */
    public void disconnect() {
        if(mBluetoothGatt == null){
            LogUtil.w(TAG, "disconnect() mBluetoothGatt == null");
            return;
        }

        // setNotification always works on characterNotify, so these calls run before
        // characterNotify is set to null.
        if (null != characterWrite) {
            setNotification(false);
            characterWrite = null;
        }
        if (null != characterNotify) {
            setNotification(false);
            characterNotify = null;
        }
        if (null != characterBattery) {
            characterBattery = null;
        }

        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }

        if(mBluetoothGatt == null) {
            LogUtil.e(TAG, "disconnect() error <<<------------>>> mBluetoothGatt is null !!!");
        } else {
            LogUtil.e(TAG, "disconnect: ===========>>>> " + mBluetoothGatt.getDevice().getName() + ", " + mBluetoothGatt.getDevice().getAddress());
            if (null != mBluetoothGatt) {
                mBluetoothGatt.disconnect();
            }
        }

        // mBluetoothDevice is set to null after this, so the next connect(context) looks the
        // device up again by address.
        connectionState = BluetoothProfile.STATE_DISCONNECTED;

        //Clear profile
        mBluetoothDevice = null;
    }

    /**
     * Releases the GATT client and resets the state, but keeps mBluetoothDevice, so connect can
     * reopen the same device.
     */
    public void close() {
        if(mBluetoothGatt == null){
            LogUtil.w(TAG, "closeGatt() mBluetoothGatt == null");
            return;
        }
        LogUtil.w(TAG, "closeGatt()");

        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt.close();
        // Setting the field to null makes later reads, writes and notification calls return early
        // instead of using a closed GATT.
        mBluetoothGatt = null;

        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }

    /**
     * Unlike connect(context), this takes the caller's callback and options and needs
     * mBluetoothDevice to be set already; connectionState becomes CONNECTING before the permission
     * check.
     */
    public void connectGatt(Context context, boolean autoConnect,
                            BluetoothGattCallback mGattCallback, int transport) {
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, autoConnect, mGattCallback, transport);
    }

    /**
     * Returns true only when the read request was queued; the value itself arrives in
     * onCharacteristicRead, which posts a BatteryEvent.
     */
    public boolean readBattery() {

        if(mBluetoothGatt == null){
            LogUtil.d(TAG, "readBattery() BluetoothGatt is null");
            return false;
        }

        if (characterBattery == null) {
            LogUtil.w(TAG, "readBattery() characterBattery is null");
            return false;
        }

        boolean result = false;
        LogUtil.d(TAG, "readBattery() devicePort = "+ hearingAidDevice.devicePort);

        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        // characterBattery is set only after getCharacters finds the battery characteristic, so
        // this cannot run before service discovery.
        result = mBluetoothGatt.readCharacteristic(characterBattery);

        LogUtil.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort + ((result) ? " successfully !" : " fail !"));
        LogUtil.e(TAG, "readBattery() " + devicePort+" ==>>> " + mBluetoothDevice.getAddress() + "===> result: "+ result);
        return result;
    }

    /**
     * 设置 characterNotify 通知
     * @param isNotification    true    设置通知
     *                          false   取消通知
     */
    public void setNotification(boolean isNotification) {
        // Only changes local notification delivery for characterNotify; disconnect() calls it with
        // false while tearing down.
        LogUtil.e(TAG, "setNotification() ");

        if (mBluetoothGatt == null) {
            return;
        }

        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        if (mBluetoothGatt.setCharacteristicNotification(characterNotify, isNotification)) {
            LogUtil.e(TAG, "characterBattery() Notification==> " + isNotification + " Success !");
        } else {
            LogUtil.e(TAG, "characterBattery() Notification==> " + isNotification + " Fail !");
        }

    }

    /**
     * 监听到特征变化后，调用回调函数
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // A successful CONNECTED change moves on to the MTU request and returns; every other
        // outcome falls through to close() and the sticky event.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtil.d(TAG, "onConnectionStateChange()");
            // A non-success status counts as a failed link whatever newState reports.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.e(TAG, "onConnectionStateChange() 连接成功 --> " + devicePort.name());
                    connectionState = BluetoothProfile.STATE_CONNECTED;

                    if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                        return;
                    }

                    // The connected state is not published here. Service discovery starts only
                    // after the MTU reply in onMtuChanged, and the ConnectionEvent is
                    // posted from onServicesDiscovered. The return keeps this path away from
                    // close() and the event below. With an MTU of 247, each ATT write can carry
                    // 247 - 3 = 244 bytes of payload.
                    if (mBluetoothGatt.requestMtu(MTU_SIZE)) {//Request Mtu.
                        LogUtil.w(TAG, "onConnectionStateChange() MTU请求已发送，等待响应");
                    } else {
                        LogUtil.w(TAG, "onConnectionStateChange() MTU请求发送失败");
                    }
                    return;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogUtil.e(TAG, "onConnectionStateChange() 断开连接 --> " + devicePort.name());
                } else {
                    LogUtil.e(TAG, "onConnectionStateChange() Error State == " + newState);
                }
            } else {
                LogUtil.e(TAG, "onConnectionStateChange() 失败 == " + status + ", " + newState + " --> " +devicePort.name());
            }
            // 断开连接，释放BluetoothGatt
            close();
            // Sticky, so a subscriber that registers later still gets the last state of this port;
            // it usually carries DISCONNECTED because close() reset the state just before.
            EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
        }

        // Discovery starts whatever the status, so the connection still goes ahead on the default
        // MTU.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.e(TAG, "onMtuChanged() ===============");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                LogUtil.e(TAG, "onMtuChanged() Success!  mtu === " + mtu);
            } else {
                // A failed exchange keeps the default MTU; discovery still starts.
                LogUtil.e(TAG, "onMtuChanged() Fail !!!");
            }
            // 判断蓝牙权限
            if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }
            // The result shows up in onServicesDiscovered; its boolean return value is not checked
            // here.
            gatt.discoverServices();

        }

        // The discovery status is not checked; the service list decides the outcome.
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // The characteristics are cleared before the scan so that none left from an earlier
            // connection survive a device that lacks them.
            characterWrite = null;
            boolean result;
            List<BluetoothGattService> bluetoothGattServices = gatt.getServices();
            if (bluetoothGattServices == null) {
                LogUtil.e(TAG, "onServicesDiscovered() gatt.getServices()==null");
                return;
            }

            characterNotify = null;
            characterBattery = null;
            // getCharacters returns true even when neither service is found, so the
            // ConnectionEvent can go out while the characteristics are still null.
            result = getCharacters(bluetoothGattServices);
            if (result) {
                // connectionState is still CONNECTED here from onConnectionStateChange, so this is
                // the event that tells listeners the link is ready.
                EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
                saveConnectedDevice();//Update connected device
            }

        }


        // Battery notifications are posted as raw bytes; every other notification is decrypted and
        // CRC-checked first.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] value = characteristic.getValue();

            // 00002a19 is the standard Bluetooth Battery Level characteristic, matched as a
            // case-insensitive string.
            if ("00002a19-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characteristic.getUuid().toString())) {
                LogUtil.d(TAG, "onCharacteristicChanged() UUID_Battery [isLeft = " + hearingAidDevice.devicePort + "] " + ConvertUtil.bytesToHex2(value));
                // ------------------    电 量------------------
                EventBus.getDefault().post(new BatteryEvent(devicePort, value));
            } else {
                //解密
                value = KeyUtil.decryptReceiveData(value);
                // Decryption runs before the CRC check, so the CRC is checked on the decrypted
                // bytes.
                LogUtil.d(TAG, "onCharacteristicChanged() [" + value.length + "]: " + ConvertUtil.bytesToHex2(value));
                //CRC 校验
                if (!CRCUtil.isPassCRC(value)) {
                    // Frames that fail the check are dropped without any event.
                    LogUtil.d(TAG, "onCharacteristicChanged() data did not pass CRC");
                    return;
                }
                // The address with its colons removed is used only in the log line below.
                String address = gatt.getDevice().getAddress();
                address = address.replace(":", "");
                LogUtil.e(TAG, "onCharacteristicChanged() " + devicePort.name() + " Address ==>>> " + address);
                // ------------------    业务数据    -------------------
                EventBus.getDefault().post(new GeneralEvent(devicePort,value));
            }

        }

        // Only logs the status; writeGeneral has already returned by this point, and no event is
        // raised on failure.
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            LogUtil.d(TAG, "onCharacteristicWrite() ========> " + status);
        }

        // The read status is not checked; any non-null value goes on.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            if (characteristic != null && characteristic.getValue() != null) {
                byte[] DataValue = characteristic.getValue();
                // Battery reads go through the same BatteryEvent path as battery notifications, so
                // listeners handle both the same way.
                if ("00002a19-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(characteristic.getUuid().toString())) {
                    // ------------------    电      量    -------------------
                    LogUtil.d(TAG, "onCharacteristicRead(): UUID_Battery [devicePort = "+ hearingAidDevice.devicePort + "] " + ConvertUtil.bytesToHex2(DataValue));
                    EventBus.getDefault().post(new BatteryEvent(devicePort, DataValue));
                } else {
                    // ------------------    业务数据    -------------------
                    LogUtil.d(TAG, "onCharacteristicRead(): " + ConvertUtil.bytesToHex2(DataValue));
                }
            }
        }

    };

    /**
     * Collects the write, notify and battery characteristics and enables their notifications.
     * @param bluetoothGattServices GattServices
     * @return result of getting List<BluetoothGattCharacteristic>
     */
    private boolean getCharacters(List<BluetoothGattService> bluetoothGattServices) {

        // Services are matched by case-insensitive UUID string and characteristics by
        // UUID.compareTo equal to 0; a characteristic that matches no UUID is ignored.
        List<BluetoothGattCharacteristic> bluetoothGattCharacteristics;

        for(BluetoothGattService gattService : bluetoothGattServices) {
            String uuid = gattService.getUuid().toString();
            // On the 0000ff20 service, 0000ffa1 becomes characterWrite and 0000ffa2 becomes
            // characterNotify.
            if ("0000ff20-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid)) {  // RIC_Service
                LogUtil.w(TAG,"getCharacters() =========== RIC_Service");
                bluetoothGattCharacteristics = gattService.getCharacteristics();
                if(bluetoothGattCharacteristics == null) {
                    LogUtil.e(TAG,"getCharacters() RIC_Service == null");
                    return false;
                }

                for(BluetoothGattCharacteristic gattCharacteristic : bluetoothGattCharacteristics) {
                    // If more than one characteristic matches, the last one in the list wins.
                    if (gattCharacteristic.getUuid().compareTo(UUID.fromString("0000ffa1-0000-1000-8000-00805f9b34fb")) == 0) {
                        LogUtil.w(TAG,"getCharacters() =========== RIC_Character_WRITE");
                        characterWrite = gattCharacteristic;
                    } else if(gattCharacteristic.getUuid().compareTo(UUID.fromString("0000ffa2-0000-1000-8000-00805f9b34fb")) == 0){
                        LogUtil.w(TAG,"getCharacters() =========== RIC_Character_NOTIFY");
                        characterNotify = gattCharacteristic;

                        // 判断蓝牙权限
                        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
                            return false;
                        }
                        // Notification delivery is enabled as soon as the notify characteristic is
                        // found, inside the scan.
                        LogUtil.e(TAG,mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true) ? "getCharacters() RIC_Character Notification Success !" : "getCharacters() RIC_Character Notification Fail !");

                    }
                }
            } else if ("0000180f-0000-1000-8000-00805f9b34fb".equalsIgnoreCase(uuid)) {// Battery
                LogUtil.w(TAG,"getCharacters() =========== Battery_Service");
                bluetoothGattCharacteristics = gattService.getCharacteristics();
                if(bluetoothGattCharacteristics == null) {
                    LogUtil.e(TAG,"getCharacters() Battery_Service == null");
                    return false;
                }

                for(BluetoothGattCharacteristic gattCharacteristic : bluetoothGattCharacteristics) {
                    if(gattCharacteristic.getUuid().compareTo(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb")) == 0) {
                        LogUtil.w(TAG,"getCharacters() =========== Battery_Character");
                        characterBattery = gattCharacteristic;
                        // The battery characteristic gets notifications enabled too, which is why
                        // onCharacteristicChanged also handles 00002a19.
                        LogUtil.e(TAG,mBluetoothGatt.setCharacteristicNotification(characterBattery, true) ? "getCharacters() Battery_Character Notification Success !" : "getCharacters() Battery_Character Notification Fail !");
                    }
                }
            }

        }
        // false is returned only when a matched service has a null characteristic list or the
        // permission check fails; finding neither service still returns true.
        return true;
    }

    //Initial product from database
    public void InitProductByDatabase(Context context) {
        //Initial All Data of Product
        if(hearingAidDevice == null || null == hearingAidDevice.productNumber || hearingAidDevice.productNumber.isEmpty()){
            // With no product number, the whole record is swapped for the database record under
            // this fixed code, and that record replaces the port and address set in connect.
            LogUtil.e(TAG, "InitProductByDatabase: productCode === 111523");
            this.hearingAidDevice = DBUtilsParam.getProductInfo(context, "111523");
        }

        // Must run before the Product is built, because the loop below reads the ranges, gains, EQ
        // and NR lists it fills in.
        GetDefaultValueByDatabase(context);//initial from Database.

        //GSDK
        product = new Product(hearingAidDevice.CreateProductDefinition3());
        // Every memory in memoryList gets the same database defaults; the loop requires memoryList
        // to hold at least MemoryCount entries.
        product.SetDefaultVolume(hearingAidDevice.InitVolume);

        //Create each memory.
        for (int index = 0; index < hearingAidDevice.MemoryCount; index++) {
            //ANR & EQ
            ArrayList<Params> ANRValue = new ArrayList<Params>();
            ArrayList<Params> EQValue = new ArrayList<Params>();
            ArrayList<Params> LLgValue = new ArrayList<Params>();
            ArrayList<Params> MLgValue = new ArrayList<Params>();
            ArrayList<Params> HLgValue = new ArrayList<Params>();
            //EQ
            for (int iEQ = 0; iEQ < hearingAidDevice.EQIndex12.length; iEQ++) {
                // Each EQIndex12 row is an inclusive [start, end] range; for example, row 0 of [0,
                // 2] adds Params 0, 1 and 2, all with the value, minimum and maximum of band 0.
                for (int ix = hearingAidDevice.EQIndex12[iEQ][0]; ix < hearingAidDevice.EQIndex12[iEQ][1] + 1; ix++) {
                    int min_EQ = hearingAidDevice.EQMin.get(iEQ);
                    int max_EQ = hearingAidDevice.EQMax.get(iEQ);
                    int value_EQ = hearingAidDevice.EQ.get(iEQ);
                    EQValue.add(new Params(ix,  value_EQ, min_EQ, max_EQ, value_EQ));
                }
            }
            //WDRC
            for (int iChannel = 0; iChannel < hearingAidDevice.ChannelIndex.length; iChannel++) {
                // A channel whose range is [4, 6] adds Params 4, 5 and 6, all holding its gain.
                for (int ix = hearingAidDevice.ChannelIndex[iChannel][0]; ix < hearingAidDevice.ChannelIndex[iChannel][1] + 1; ix++) {
                    // The low, mid and high gain Params all take their bounds from GainMin and
                    // GainMax, which GetDefaultValueByDatabase reads from the HLG rows.
                    int min_HLg = hearingAidDevice.GainMin.get(iChannel);
                    int max_HLg = hearingAidDevice.GainMax.get(iChannel);
                    int value_LLg = hearingAidDevice.GainLow.get(iChannel);
                    int value_MLg = hearingAidDevice.GainMid.get(iChannel);
                    int value_Hlg = hearingAidDevice.GainHigh.get(iChannel);
                    LLgValue.add(new Params(ix,  value_LLg, min_HLg, max_HLg, value_LLg));
                    MLgValue.add(new Params(ix,  value_MLg, min_HLg, max_HLg, value_MLg));
                    HLgValue.add(new Params(ix,  value_Hlg, min_HLg, max_HLg, value_Hlg));
                }
            }
            //ANR
            ArrayList<Integer> nrList = hearingAidDevice.NRLevelValueList.get(hearingAidDevice.ANRNumber - 1).ValueList;
            // ANRNumber is 1-based: ANRNumber 2 takes entry 1 of NRLevelValueList, and each value
            // in that list becomes one Params with index ianr and the shared NRMin/NRMax bounds.
            for (int ianr = 0; ianr < nrList.size(); ianr++) {
                int value_anr = nrList.get(ianr);
                ANRValue.add(new Params(ianr,  value_anr, hearingAidDevice.NRMin, hearingAidDevice.NRMax, value_anr));
            }

            //将对应的值写入memory样本中
            product.memoryList.get(index).InitParams(EnumMemoryData.EQ, EQValue);
            // Each memory gets new lists built in this pass of the loop, so no list is shared
            // between memories.
            product.memoryList.get(index).InitParams(EnumMemoryData.LLG, LLgValue);
            product.memoryList.get(index).InitParams(EnumMemoryData.MLG, MLgValue);
            product.memoryList.get(index).InitParams(EnumMemoryData.HLG, HLgValue);
            product.memoryList.get(index).InitParams(EnumMemoryData.ANR, ANRValue);
        }

    }

    /**
     * Only drops the model; InitProductByDatabase must run again before product is used.
     */
    public void ResetProduct() {
        this.product = null;
    }

    ///<summary>
    /// 根据产品Code，读取数据库，设置 产品配置
    ///</summary>
    public void GetDefaultValueByDatabase(Context context) {

        // Reads productType and productNumber from the current record, so InitProductByDatabase
        // must already have replaced an empty record.
        EnumProductType productType = hearingAidDevice.productType;
        String productCode = hearingAidDevice.productNumber;
        LogUtil.e(TAG, "GetDefaultValueByDatabase: product ==> " + productCode + ", " + productType.name());

        //ANR 与 WDRC 通道数一致

        hearingAidDevice.ANRCount = hearingAidDevice.ChannelCount;
        // ANRCount is set from ChannelCount before any list is loaded, so the ANR count always
        // follows the WDRC channel count.
        LogUtil.d(TAG, "GetDefaultValueByDatabase: " + hearingAidDevice);

        {
            //GAR
            hearingAidDevice.GainMin = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "MinValue");
            // The assignment order matters: ChannelIndex must exist before the gain defaults are
            // converted with it, and EQMin/EQMax before the default EQ is worked out from them.
            hearingAidDevice.GainMax = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "MaxValue");
            ArrayList<Integer> LLGDefaultValue = DBUtilsParam.GetAdjustValue(context, productCode, "LLG", "DefaultValue");
            ArrayList<Integer> MLGDefaultValue = DBUtilsParam.GetAdjustValue(context, productCode, "MLG", "DefaultValue");
            ArrayList<Integer> HLGDefaultValue = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "DefaultValue");

            //通道
            hearingAidDevice.ChannelIndex = DBUtilsParam.getWdrcChannelIndex(context, productCode, hearingAidDevice.ChannelNumber);
            // The raw LLG, MLG and HLG defaults are converted through ChannelIndex, and the
            // results, not the raw lists, are kept as GainLow, GainMid and GainHigh.
            hearingAidDevice.GainLow = ParamUtils.changeDataChannelUiToRlink(hearingAidDevice.ChannelIndex, LLGDefaultValue);
            hearingAidDevice.GainMid = ParamUtils.changeDataChannelUiToRlink(hearingAidDevice.ChannelIndex, MLGDefaultValue);
            hearingAidDevice.GainHigh = ParamUtils.changeDataChannelUiToRlink(hearingAidDevice.ChannelIndex, HLGDefaultValue);

            //EQ/音调
            hearingAidDevice.EQMin = DBUtilsParam.GetAdjustValueEQ(context, productCode, "MinValue");
            hearingAidDevice.EQMax = DBUtilsParam.GetAdjustValueEQ(context, productCode, "MaxValue");
            //Default 音调值
            hearingAidDevice.EQ = DBUtilsParam.GetAdjustValueEQDefault(context, productCode, hearingAidDevice.EQMin, hearingAidDevice.EQMax);

            // EQIndex12 holds the per-band ranges read by the EQ loop in InitProductByDatabase;
            // EQIndex3 is loaded and then replaced by the associateEQ3And32 result that links it
            // to EQIndex12.
            hearingAidDevice.EQIndex12 = DBUtilsParam.getEQChannelIndex12(context, productCode, hearingAidDevice.EQNumber);
            hearingAidDevice.EQIndex3 = DBUtilsParam.getEQChannelIndex3(context, productCode, "EQ");
            //关联低中高音调
            hearingAidDevice.EQIndex3 = ParamUtils.associateEQ3And32(hearingAidDevice.EQIndex3, hearingAidDevice.EQIndex12);

            //环境降噪
            hearingAidDevice.NRLevelValueList = DBUtilsParam.getNRLevelValueList(context, productCode, hearingAidDevice.ANRNumber);

            //默认音量
            hearingAidDevice.InitVolume = DBUtilsParam.GetAdjustValueVolume(context, productCode, "Volume", "DefaultValue");
        }
    }

    //保存连接的设备
    public void saveConnectedDevice(){
        // Uses mContext from the last connect, and runs on the GATT callback after each successful
        // discovery.
        DBUtilsRecord.setConnectedDevice(mContext,hearingAidDevice);
    }

    /**
     * Returns true only when the write was queued; onCharacteristicWrite reports the outcome later
     * and only logs it.
     */
    public boolean writeGeneral(byte[] data) {
        boolean result = false;
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "writeGeneral() BluetoothGatt is null");
            return false;
        }
        if (characterWrite == null) {
            LogUtil.d(TAG, "writeGeneral() characterWrite is null");
            return false;
        }

        // The value is set before the permission check, so it stays on the characteristic even
        // when the call returns false there.
        characterWrite.setValue(data);
        // 判断蓝牙权限
        if (!UiUtils.checkSelfPermission(mContext, android.Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }

        // A false return leads to exactly one retry.
        result = mBluetoothGatt.writeCharacteristic(characterWrite);
        if (result) {
            LogUtil.d(TAG, "writeGeneral() Write successfully!");
        } else {
            LogUtil.d(TAG, "writeGeneral() Write fail !!");
            try {
                // The sleep blocks the calling thread for 200 ms before the second attempt.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try {
                // 200ms后再次重写
                result = mBluetoothGatt.writeCharacteristic(characterWrite);
                if (result) {
                    LogUtil.d(TAG, "writeGeneral: Write successfully!");
                } else {
                    LogUtil.d(TAG, "writeGeneral: Write fail !!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The final log reads mBluetoothDevice, which disconnect() sets to null.
        LogUtil.e(TAG, "writeGeneral() " + devicePort + " ==>>> " + mBluetoothDevice.getAddress() + "===> result: " + result);
        return result;
    }

}
