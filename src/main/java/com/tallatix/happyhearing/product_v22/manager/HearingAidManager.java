/*
 * Runs one Bluetooth LE hearing-aid link and builds the fitting model for that device. A connect
 * call opens a GATT client over LE, then the callback requests a larger MTU. It discovers services
 * once the MTU reply arrives, stores the write, notify and battery characteristics, and posts a
 * sticky ConnectionEvent. Incoming vendor notifications are decrypted and CRC-checked before going
 * out as GeneralEvent, while battery values go out unchanged as BatteryEvent. Separately,
 * InitProductByDatabase loads per-product ranges and defaults from the parameter database into
 * hearingAidDevice and fills every memory of a new Product with EQ, gain, AGCO and ANR parameters.
 */
package com.tallatix.happyhearing.product_v22.manager;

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
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;
import com.cyralix.gsdk22.device.modules.memory.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance serves a single ear, and devicePort tags every event it posts so subscribers can
 * tell left from right.
 */
public class HearingAidManager {
    private static final String TAG = "HearingAidManager";

    /**
     * The vendor service and its write and notify characteristics are matched against discovered
     * UUIDs, sometimes as strings ignoring case and sometimes as parsed UUIDs.
     */
    private static final String UUID_RIC_Service = "0000ff20-0000-1000-8000-00805f9b34fb";
    private static final String UUID_RIC_Character_WRITE = "0000ffa1-0000-1000-8000-00805f9b34fb";
    private static final String UUID_RIC_Character_NOTIFY = "0000ffa2-0000-1000-8000-00805f9b34fb";
    /**
     * These are the standard Bluetooth Battery Service (0x180F) and Battery Level characteristic
     * (0x2A19).
     */
    private static final String UUID_BatteryService = "0000180f-0000-1000-8000-00805f9b34fb";
    private static final String UUID_Battery = "00002a19-0000-1000-8000-00805f9b34fb";

    public  boolean isInited = false;
    /**
     * Holds BluetoothProfile STATE_* values: CONNECTING while connect runs, CONNECTED from the
     * callback, and DISCONNECTED after close or disconnect. This is the value each ConnectionEvent
     * carries.
     */
    public  int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    public  EnumDevicePort devicePort = EnumDevicePort.Left;
    public  int CurrentMemoryIndex = 0;
    public  int BinauralPairingStatus = 0;
    public  int SynchronizationVolumeStatus = 0;
    public  int FeedbackTestCount = 0;
    public  int ResetStatus = 0;
    public  Boolean IsActiveDisconnection = false;
    /**
     * Built by InitProductByDatabase and set to null by ResetProduct.
     */
    public  Product product;
    private Context mContext;
    /**
     * Replaced by connect(Context, HearingAidDevice), and replaced again by a database record when
     * InitProductByDatabase finds no product number.
     */
    public  HearingAidDevice hearingAidDevice = new HearingAidDevice();

    public  BluetoothDevice mBluetoothDevice;
    public  BluetoothGatt mBluetoothGatt;
    /**
     * getCharacters fills these after service discovery and disconnect clears them. While they are
     * null, writeGeneral and readBattery return false.
     */
    public  BluetoothGattCharacteristic characterWrite;
    public  BluetoothGattCharacteristic characterNotify;
    public  BluetoothGattCharacteristic characterBattery;

    public  ArrayList<EnumBusiness> BusinessAGAList;
    public  ArrayList<ResultInfo> commandAGAList;

    public  final static int EQ_Diff = 10;



    /**
     * The Bluetooth stack invokes these callbacks, which share this instance's fields with the
     * public methods.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            LogUtil.d(TAG, "onConnectionStateChange()");
            // A failed status, or a success status with any state other than connected, falls
            // through to close() and the event post below.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState==BluetoothProfile.STATE_CONNECTED) {
                    LogUtil.e(TAG, "onConnectionStateChange() 连接成功 --> " + devicePort.name());
                    // The connected state is recorded before the permission check, so a denied
                    // permission leaves connectionState at CONNECTED with no MTU request, no
                    // discovery and no event.
                    connectionState =newState;
                    if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                        return;
                    }
                    // Service discovery is chained from onMtuChanged, so it starts only after this
                    // MTU exchange completes. Returning here keeps the connected path away from
                    // close() and the event below. The connection event is posted later, from
                    // onServicesDiscovered.
                    if (mBluetoothGatt.requestMtu(247)) {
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
                LogUtil.e(TAG, "onConnectionStateChange() 失败 == " + status + ", " + newState + " --> " + devicePort.name());
            }
            // When close() completes it nulls mBluetoothGatt and resets the state to DISCONNECTED,
            // so the event reports disconnected even after an error status. Because the event is
            // sticky, late subscribers still receive the last state.
            close();
            EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
        }

        /**
         * 请求协商
         */
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogUtil.e(TAG, "onMtuChanged() ===============");
            // Discovery goes ahead whether or not the MTU exchange succeeded; a failure is only
            // logged.
            if (status==BluetoothGatt.GATT_SUCCESS) {
                LogUtil.e(TAG, "onMtuChanged() Success!  mtu === " + mtu );
            } else {
                LogUtil.e(TAG, "onMtuChanged() Fail !!!");
            }
            if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                return;
            }
            gatt.discoverServices();
        }
        /**
         * 发现服务
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // characterWrite is cleared before the null-services check, but the other two
            // characteristics are cleared only after it.
            characterWrite =null;
            List<BluetoothGattService> gattServices = gatt.getServices();
            if (gattServices == null) {
                LogUtil.e(TAG, "onServicesDiscovered() gatt.getServices()==null");
                return;
            }
            characterNotify =null;
            characterBattery =null;
            // getCharacters returns true unless a matched service has a null characteristic list
            // or the permission check fails. It still returns true when neither service exists, so
            // the event and the save can happen without any usable characteristic.
            boolean isBatterySuccess = getCharacters(gattServices);
            if (isBatterySuccess) {
                // connectionState here is the CONNECTED value stored when the link came up.
                EventBus.getDefault().postSticky(new ConnectionEvent(devicePort, connectionState));
                // Stores hearingAidDevice as the connected record through mContext, which
                // connect() set.
                saveConnectedDevice();
            }
        }
        /**
         * 特征2读取notification上报的消息
         *
         * 上报涉及的内容
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] original = characteristic.getValue();
            String address = gatt.getDevice().getAddress();
            LogUtil.w(TAG, "onCharacteristicChanged() original <========> ["+address+"] ==>>> " + ConvertUtil.bytesToHex2(original));

            // Only the battery UUID is special-cased; every other notifying characteristic is
            // treated as encrypted vendor data.
            if (UUID_Battery.equalsIgnoreCase(characteristic.getUuid().toString())) {
                LogUtil.d(TAG, "onCharacteristicChanged() UUID_Battery [isLeft = " + hearingAidDevice.devicePort + "] " + ConvertUtil.bytesToHex2(original));
                BatteryEvent batteryEvent = new BatteryEvent(devicePort, original);
                EventBus.getDefault().post(batteryEvent);
            } else {
                // Data is decrypted first and then CRC-checked on the plaintext. A frame that
                // fails the check is dropped with only a file-log line, and only passing frames
                // reach subscribers as a non-sticky GeneralEvent.
                byte[] decrypt = KeyUtil.decryptReceiveData(original);
                LogUtil.e(TAG, "onCharacteristicChanged()  decrypt <========> ["+address+"] ==>>> " + ConvertUtil.bytesToHex2(decrypt));
                FileLog.w(TAG, "onCharacteristicChanged() [" + decrypt.length + "]: " + devicePort.name() + " [" + address + "] " + ConvertUtil.bytesToHex2(decrypt));
                // 验证  校验和
                boolean isPassCRC = CRCUtil.isPassCRC(decrypt);
                if (!isPassCRC) {
                    FileLog.d(TAG, "onCharacteristicChanged() data did not pass CRC");
                    return;
                }
                EventBus.getDefault().post(new GeneralEvent(devicePort, decrypt));
            }

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // The read status is not checked, so any read that leaves a value on the
            // characteristic is processed.
            if (characteristic == null || characteristic.getValue()==null) {
                return;
            }
            byte[] original = characteristic.getValue();
            // Battery reads post the same BatteryEvent as battery notifications, so subscribers
            // handle both paths alike.
            if (UUID_Battery.equalsIgnoreCase(characteristic.getUuid().toString())) {
                LogUtil.d(TAG, "onCharacteristicRead(): UUID_Battery [devicePort = " + hearingAidDevice.devicePort + "] " + ConvertUtil.bytesToHex2(original));
                BatteryEvent batteryEvent = new BatteryEvent(devicePort, original);
                EventBus.getDefault().post(batteryEvent);
            } else {
                LogUtil.d(TAG, "onCharacteristicRead(): " + ConvertUtil.bytesToHex2(original));
            }
        }
        /**
         * 写入
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Write completion is only logged; writeGeneral does not wait for this callback.
            LogUtil.d(TAG, "onCharacteristicWrite() ========> " + status);
        }

    };

    /**
     * Resolves the device from productAddress when none is cached. An empty address returns with
     * the state left DISCONNECTED, and a null productAddress would throw on isEmpty().
     */
    public  void connect(Context context) {
        connectionState = BluetoothProfile.STATE_DISCONNECTED;

        if (mBluetoothDevice == null) {
            LogUtil.d(TAG, "connect() mBluetoothDevice == null");
            if(hearingAidDevice.productAddress.isEmpty())
            {
                return;
            }
            mBluetoothDevice = AppManager.getInstance(context).getBluetoothDevice(hearingAidDevice.productAddress);
        }

        // mContext is stored before close() and before any callback can run, because every later
        // permission check reads it.
        mContext = context;
        if (!UiUtils.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        LogUtil.d(TAG, "connect(): " + mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress());

        // Releases any earlier GATT client so that reconnecting does not leave the previous one
        // open.
        close();
        connectionState = BluetoothProfile.STATE_CONNECTING;
        // autoConnect false makes a direct connection attempt, and TRANSPORT_LE forces LE on
        // dual-mode devices. Results arrive in mGattCallback.
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
    }

    /**
     * The device and port are assigned first so the connect attempt uses the new productAddress
     * and events carry the right ear. The database load then runs synchronously while the
     * connection proceeds in the background.
     */
    public  void connect(Context context,HearingAidDevice hearingAidDevice) {
        LogUtil.w(TAG, "connect: productInfo = " + hearingAidDevice);
        this.hearingAidDevice=hearingAidDevice;
        this.devicePort=hearingAidDevice.devicePort;
        connect(context);

        this.InitProductByDatabase(context);
    }

    /**
     * If the permission is missing, the GATT client, mBluetoothGatt and connectionState are all
     * left unchanged.
     */
    private  void close() {
        if (mBluetoothGatt == null) {
            LogUtil.w(TAG, "closeGatt() mBluetoothGatt == null");
            return;
        }
        LogUtil.w(TAG, "closeGatt()");
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
    }
    /**
     * 获取信道  WRITE NOTIFY
     *
     * @return true: 获取成功   false：获取失败
     */
    private  boolean getCharacters( List<BluetoothGattService> gattServices) {
        for (BluetoothGattService service : gattServices) {
            String uuid = service.getUuid().toString();

            if (UUID_RIC_Service.equalsIgnoreCase(uuid)) {
                LogUtil.w(TAG, "getCharacters() =========== RIC_Service");
                List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                if (chars != null) {
                    for (BluetoothGattCharacteristic characteristic : chars) {
                        // compareTo returning 0 means the two UUIDs are equal.
                        if (characteristic.getUuid().compareTo(UUID.fromString(UUID_RIC_Character_WRITE)) == 0) {
                            LogUtil.w(TAG, "getCharacters() =========== RIC_Character_WRITE");
                            characterWrite = characteristic;
                        } else if (characteristic.getUuid().compareTo(UUID.fromString(UUID_RIC_Character_NOTIFY)) == 0) {
                            LogUtil.w(TAG, "getCharacters() =========== RIC_Character_NOTIFY");
                            characterNotify = characteristic;
                            if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
                                return false;
                            }
                            boolean isSuccess = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                            if (isSuccess) {
                                LogUtil.e(TAG, "getCharacters() RIC_Character Notification Success !");
                            } else {
                                LogUtil.e(TAG, "getCharacters() RIC_Character Notification Fail !");
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG, "getCharacters() RIC_Service == null");
                    return false;
                }
            } else if (UUID_BatteryService.equalsIgnoreCase(uuid)) {
                LogUtil.w(TAG, "getCharacters() =========== Battery_Service");
                List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                if (chars != null) {
                    for (BluetoothGattCharacteristic characteristic : chars) {
                        if (characteristic.getUuid().compareTo(UUID.fromString(UUID_Battery)) == 0) {
                            LogUtil.w(TAG, "getCharacters() =========== Battery_Character");
                            characterBattery = characteristic;
                            boolean isSuccess = mBluetoothGatt.setCharacteristicNotification(characteristic, true);
                            if (isSuccess) {
                                LogUtil.e(TAG, "getCharacters() Battery_Character Notification Success !");
                            } else {
                                LogUtil.e(TAG, "getCharacters() Battery_Character Notification Fail !");
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG, "getCharacters() Battery_Service == null");
                    return false;
                }
            }
        }
        // True is also returned when neither service was found, leaving the characteristic fields
        // null.
        return true;
    }

    /**
     * Fills hearingAidDevice with ranges and defaults keyed by productNumber. EQNumber, ANRNumber,
     * MemoryCount and productType must already be set, because they select which rows are read.
     */
    public  void GetDefaultValueByDatabase(Context context)
    {
        EnumProductType enumProductType=hearingAidDevice.productType;
        String productCode=hearingAidDevice.productNumber;
        LogUtil.e(TAG,"GetDefaultValueByDatabase: product ==> "+productCode+", "+enumProductType.name());

        // Gain limits come only from the HLG rows, and InitProductByDatabase applies them to all
        // three gain levels.
        hearingAidDevice.GainMin = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "MinValue");
        hearingAidDevice.GainMax = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "MaxValue");

        ArrayList<Integer> gainLlow = DBUtilsParam.GetAdjustValue(context, productCode, "LLG", "DefaultValue");
        ArrayList<Integer>  gainMId = DBUtilsParam.GetAdjustValue(context, productCode, "MLG", "DefaultValue");
        ArrayList<Integer> gainHigh = DBUtilsParam.GetAdjustValue(context, productCode, "HLG", "DefaultValue");
        hearingAidDevice.GainLow=gainLlow;
        hearingAidDevice.GainMid=gainMId;
        hearingAidDevice.GainHigh=gainHigh;

        hearingAidDevice.EQMin = DBUtilsParam.GetAdjustValueEQ(context, productCode, "MinValue");
        hearingAidDevice.EQMax = DBUtilsParam.GetAdjustValueEQ(context, productCode, "MaxValue");
        // The EQ defaults are derived with the min and max lists just loaded, so those two lines
        // must come first.
        hearingAidDevice.EQ = DBUtilsParam.GetAdjustValueEQDefault(context, productCode, hearingAidDevice.EQMin, hearingAidDevice.EQMax);

        hearingAidDevice.EQIndex12 = DBUtilsParam.getEQChannelIndex12(context, productCode, hearingAidDevice.EQNumber);
        hearingAidDevice.EQIndex3 = DBUtilsParam.getEQChannelIndex3(context, productCode, "EQ");

        // EQIndex3 is recomputed from itself and EQIndex12, so it depends on both lookups above.
        hearingAidDevice.EQIndex3 = ParamUtils.associateEQ3And32(hearingAidDevice.EQIndex3, hearingAidDevice.EQIndex12);

        hearingAidDevice.NRLevelValueList = DBUtilsParam.getNRLevelValueList(context, hearingAidDevice.productNumber, hearingAidDevice.ANRNumber);
        hearingAidDevice.InitVolume = DBUtilsParam.GetAdjustValueVolume(context, productCode, "Volume", "DefaultValue");

        // AGCO values and per-memory gain offsets are loaded only for JL5. For other types these
        // fields keep whatever they held before, and InitProductByDatabase skips them when they
        // are null.
        if (enumProductType == EnumProductType.JL5) {
            hearingAidDevice.AGCOMin = DBUtilsParam.GetAdjustValue(context, productCode, "AGCO", "MinValue");
            hearingAidDevice.AGCOMax = DBUtilsParam.GetAdjustValue(context, productCode, "AGCO", "MaxValue");
            hearingAidDevice.AGCO = DBUtilsParam.GetAdjustValue(context, productCode, "AGCO", "DefaultValue");

            hearingAidDevice.memoryDifferenceList= DBUtilsParam.GetAdjustValueGainAdd(context, productCode, hearingAidDevice.MemoryCount);
        }
        LogUtil.d(TAG,"GetDefaultValueByDatabase: memoryDifferenceList ==> "+hearingAidDevice.memoryDifferenceList);

    }

    /**
     * Without a product number, it swaps in the database record for a fixed code, which replaces
     * the whole hearingAidDevice, including its port and address. It then loads the defaults and
     * builds the Product.
     */
    public  void InitProductByDatabase(Context context) {
        String productCode = "";
        if (hearingAidDevice == null || hearingAidDevice.productNumber==null||hearingAidDevice.productNumber.isEmpty()) {
            productCode="111523";
            LogUtil.e(TAG, "InitProductByDatabase: productCode === "+productCode);
            hearingAidDevice = DBUtilsParam.getProductInfo(context, productCode);
        }

        this.GetDefaultValueByDatabase(context);

        // The loop below indexes product.memoryList up to MemoryCount - 1, so the definition must
        // produce at least that many memories.
        product = new Product(hearingAidDevice.CreateProductDefinition22());
        product.SetDefaultVolume(hearingAidDevice.InitVolume);

        ArrayList<ArrayList<Integer>> memoryDifferenceList = hearingAidDevice.memoryDifferenceList;

        // Each memory gets freshly built lists, so no Params object is shared between memories.
        for (int memoryIndex = 0; memoryIndex < hearingAidDevice.MemoryCount; memoryIndex++) {
            ArrayList<Params> llgParams = new ArrayList<>();
            ArrayList<Params> mlgParams = new ArrayList<>();
            ArrayList<Params> hlgParams = new ArrayList<>();
            ArrayList<Params> agcoParams = new ArrayList<>();
            ArrayList<Params> eqParams = new ArrayList<>();
            ArrayList<Params> anrParams = new ArrayList<>();
            ArrayList<Integer> difference = null;
            if (memoryDifferenceList != null) {
                // memoryDifferenceList needs at least MemoryCount entries, each as long as
                // GainLow.
                difference = memoryDifferenceList.get(memoryIndex);
            }
            //EQ
            int[][] channels = hearingAidDevice.EQIndex12;
            // Each EQIndex12 row is an inclusive [first, last] band range that shares channel j's
            // value and limits. For example, row {3, 5} with EQ.get(j) = 10 adds three Params at
            // indices 3, 4 and 5, each with value 10.
            for (int j = 0; j < channels.length; j++) {
                for (int i = channels[j][0]; i < channels[j][1] + 1; i++) {
                    Params eq = new Params(i, hearingAidDevice.EQ.get(j), hearingAidDevice.EQMin.get(j), hearingAidDevice.EQMax.get(j), hearingAidDevice.EQ.get(j));
                    eqParams.add(eq);
                }
            }

            //LLG
            for (int j = 0; j < hearingAidDevice.GainLow.size(); j++) {

                // One offset per channel shifts all three levels equally, and the limits are not
                // applied. For example, GainLow 20, GainMid 15, GainHigh 10 with an offset of 4
                // become 24, 19 and 14, all against the same HLG min and max.
                int GainMin = hearingAidDevice.GainMin.get(j);
                int GainMax = hearingAidDevice.GainMax.get(j);
                int GainLow = hearingAidDevice.GainLow.get(j);
                int GainMid=hearingAidDevice.GainMid.get(j);
                int GainHigh=hearingAidDevice.GainHigh.get(j);
                if(difference!=null) {
                    GainLow += difference.get(j);
                    GainMid += difference.get(j);
                    GainHigh += difference.get(j);
                }

                // The value is passed both as the second and as the last argument.
                Params llg = new Params(j, GainLow, GainMin, GainMax, GainLow);
                llgParams.add(llg);
                Params mlg = new Params(j, GainMid, GainMin, GainMax, GainMid);
                mlgParams.add(mlg);
                Params hlg = new Params(j, GainHigh, GainMin, GainMax, GainHigh);

                hlgParams.add(hlg);
            }

            //AGCO
            if (hearingAidDevice.AGCO != null) {
                for (int j = 0; j < hearingAidDevice.AGCO.size(); j++) {
                    Params agco = new Params(j, hearingAidDevice.AGCO.get(j), hearingAidDevice.AGCOMin.get(j), hearingAidDevice.AGCOMax.get(j), hearingAidDevice.AGCO.get(j));
                    agcoParams.add(agco);
                }
            }
            //ANR
            for (int j = 0; j < hearingAidDevice.NRLevelValueList.get(hearingAidDevice.ANRNumber-1).ValueList.size(); j++) {
                Params nr=new Params(j,hearingAidDevice.NRLevelValueList.get(hearingAidDevice.ANRNumber-1).ValueList.get(j),hearingAidDevice.NRMin,hearingAidDevice.NRMax,hearingAidDevice.NRLevelValueList.get(hearingAidDevice.ANRNumber-1).ValueList.get(j));
                anrParams.add(nr);
            }

            // Every memory receives all six parameter kinds, even when a list is empty.
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.EQ, eqParams);
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.LLG, llgParams);
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.MLG, mlgParams);
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.HLG, hlgParams);
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.AGCO, agcoParams);
            product.memoryList.get(memoryIndex).InitParams(EnumMemoryData.ANR, anrParams);

        }
    }

    /**
     * After this call, product stays null until InitProductByDatabase runs again.
     */
    public  void ResetProduct()
    {
        product=null;
    }
    /**
     * 连接
     */
    public  void connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback, int transport) {
        connectionState = BluetoothProfile.STATE_CONNECTING;
        if (!UiUtils.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        mBluetoothGatt = mBluetoothDevice.connectGatt(context, autoConnect, callback, transport);
    }

    /**
     * 断开连接
     */
    public  void disconnect() {
        if (mBluetoothGatt == null) {
            LogUtil.w(TAG, "disconnect() mBluetoothGatt == null");
            return;
        }
        if (characterWrite != null) {
            setNotification(false);
            characterWrite = null;
        }
        if (characterNotify != null) {
            setNotification(false);
            characterNotify = null;
        }
        if (characterBattery != null) {
            characterBattery = null;
        }
        // With the permission missing, it returns after clearing the characteristics but keeps the
        // state and the device.
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        if (mBluetoothGatt == null) {
            LogUtil.e(TAG, "disconnect() error <<<------------>>> mBluetoothGatt is null !!!");
        } else {
            LogUtil.e(TAG, "disconnect: ===========>>>> " + mBluetoothGatt.getDevice().getName() + ", " + mBluetoothGatt.getDevice().getAddress());
            if (mBluetoothGatt != null) {
                mBluetoothGatt.disconnect();
            }
        }
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        mBluetoothDevice = null;
    }

    /**
     * 读取电量 Characteristic
     * @return true：读的动作，成功发送成功
     */
    public  boolean readBattery() {
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "readBattery() BluetoothGatt is null");
            return false;
        }
        if(characterBattery==null){
            LogUtil.w(TAG, "readBattery() characterBattery is null");
            return false;
        }
        LogUtil.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort);
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        boolean result = mBluetoothGatt.readCharacteristic(characterBattery);
        LogUtil.d(TAG, "readBattery() devicePort = " + hearingAidDevice.devicePort+(result?" successfully !":" fail !"));

        LogUtil.e(TAG, "readBattery() " + devicePort + " ==>>> " + mBluetoothDevice.getAddress() + "===> result: " + result);
        return result;
    }

    /**
     * 保存连接成功的耳机
     */
    public  void saveConnectedDevice() {
        DBUtilsRecord.setConnectedDevice(mContext, hearingAidDevice);
    }

    /**
     * Always targets characterNotify, whatever characteristic the caller was tearing down.
     */
    public  void setNotification(boolean isNotification) {
        LogUtil.e(TAG, "setNotification() ");
        if (mBluetoothGatt == null) {
            return;
        }
        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return;
        }
        boolean isSuccess = mBluetoothGatt.setCharacteristicNotification(characterNotify, isNotification);
        if (isSuccess) {
            LogUtil.e(TAG, "characterBattery() Notification==> " + isNotification + " Success !");
        } else {
            LogUtil.e(TAG, "characterBattery() Notification==> " + isNotification + " Fail !");
        }

    }

    /**
     * Sends bytes unchanged over the write characteristic. If the stack refuses the first write,
     * it sleeps the calling thread for 200 ms and tries once more, returning the second result.
     */
    public  boolean writeGeneral( byte[] bytes) {
        if (mBluetoothGatt == null) {
            LogUtil.d(TAG, "writeGeneral() BluetoothGatt is null");
            return false;
        }
        if(characterWrite==null){
            LogUtil.d(TAG, "writeGeneral() characterWrite is null");
            return false;
        }
        // The value is set before the permission check, so it stays on the characteristic even
        // when the method returns false.
        characterWrite.setValue(bytes);

        if (!UiUtils.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT)) {
            return false;
        }
        boolean result = mBluetoothGatt.writeCharacteristic(characterWrite);
        if (result) {
            LogUtil.d(TAG, "writeGeneral() Write successfully!");
        } else {
            LogUtil.d(TAG, "writeGeneral() Write fail !!");
            try {
                Thread.sleep(200L);
            } catch (InterruptedException t) {
                t.printStackTrace();
            }
            // Any exception from the retry is printed, and result keeps the false from the first
            // attempt.
            try {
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
        // The log decrypts the outgoing bytes with the same KeyUtil routine used on received data.
        byte[] bytes1 = characterWrite.getValue();
        LogUtil.e(TAG, "writeGeneral() " + devicePort.name() + " ==>>> " + ConvertUtil.bytesToHex2(KeyUtil.decryptReceiveData(bytes1)));
        return result;
    }

}
