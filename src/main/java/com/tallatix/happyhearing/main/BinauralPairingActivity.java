/*
 * Lets the user scan for hearing aids, choose one left and one right device with the same product
 * number, and pair the two to each other over BLE. Scan results and device replies arrive as
 * EventBus events on the main thread; onEvent routes them by type, and decoded protocol replies go
 * to DoEventBLE, DoEventDSP or DoEventError. Each side's progress is held in its HearingAidManager
 * from AppManager: BusinessAGAList holds the remaining high-level steps and commandAGAList holds
 * queued command sets. A reply either sends the next queued command set or, once none are left,
 * posts the next step to mHandlerBusiness 100 ms later. The left aid is connected first and the
 * right aid after it; both then authenticate, connect the DSP and run a step list that ends in a
 * Bluetooth restart and an OK step, which shows success once both sides have BinauralPairingStatus
 * 1.
 */
package com.tallatix.happyhearing.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.BinauralPairingAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityPairingBinding;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.BatteryEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.events.ScanEvent;
import com.tallatix.happyhearing.gatt.BluetoothScanConnectHelper;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdBle;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;
import com.cyralix.gsdk22.device.ProductDefinition22;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the back, rescan and pair buttons, and as the item listener for
 * the device list.
 */
public class BinauralPairingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = BinauralPairingActivity.class.getSimpleName();

    private ActivityPairingBinding binding;
    /**
     * Both static flags only cache the result of the latest check in startScan, and every instance
     * of this screen shares them.
     */
    private static boolean isBtEnable;
    private static boolean isPermissionOK;
    /**
     * Passed to SetTouchConnection when the device must be touched to confirm the connection.
     */
    private int PressTimes = 15;
    /**
     * Message codes for mHandler; msg_start_scan only logs, while msg_stop_scan ends the scan.
     */
    public static final int msg_start_scan = 11;
    public static final int msg_stop_scan = 12;
    /**
     * The devices currently checked in the list, rebuilt in list order on every item click;
     * pairing needs exactly two, one per port.
     */
    private List<HearingAidDevice> selectDeviceList;
    /**
     * Set to true by every connected event and to false by every disconnected event.
     */
    private boolean isPaired;
    private AppManager mAppManager;

    private ProgressDialog progressDialog;
    private BinauralPairingAdapter adapter;
    /**
     * Replaced with a new list on every startScan and shared with the adapter, so a rescan drops
     * earlier results.
     */
    public List<HearingAidDevice> deviceList;
    private EnumProductType productType;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_start_scan:
                    LogUtil.w(TAG, "handleMessage: msg_start_scan");
                    break;

                case msg_stop_scan:
                    LogUtil.e(TAG, "handleMessage: msg_stop_scan");
                    // Hides the spinner as well as stopping the Bluetooth scan.
                    stopScan();
                    break;

            }
        }
    };

    //region Activity life cycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from view binding, and every view access in this class goes through
        // binding.
        binding = ActivityPairingBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // Back presses go to backPressedCallback, which opens MainActivity with navigation value 3
        // instead of simply closing.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        // Registration comes before startScan below, so scan events posted once scanning starts
        // can reach onEvent.
        EventBus.getDefault().register(this);

        // The pair button stays disabled until refreshDeviceList finds two selected devices with
        // the same product number.
        binding.pairingTvBinaural.setEnabled(false);

        binding.pairingTvBinaural.setOnClickListener(this);
        binding.pairingIvBack.setOnClickListener(this);
        binding.pairingTvResearch.setOnClickListener(this);
        binding.pairingLvDevice.setOnItemClickListener(this);

        mAppManager = AppManager.getInstance(this);

        // The user cannot cancel the spinner; only setLoadingBarGone hides it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        // A scan starts as soon as the screen is created, without any tap.
        startScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first, because onCreate has already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        // The binding is dropped before the listeners and handlers are removed below.
        binding = null;

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // A scan still running (its stop pending) is stopped, so its results reach no other screen.
        if (mHandler.hasMessages(msg_stop_scan)) {
            stopScan();
        }

        // Clearing both handlers keeps any delayed stop or pending pairing step from running after
        // the activity has gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandlerBusiness.removeCallbacksAndMessages(null);

        super.onDestroy();
    }
    //endregion

    //region Connection Events
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {

        if (event instanceof ScanEvent) {
            doScanEvent((ScanEvent) event);

        } else if (event instanceof ConnectionEvent) {   //连接状态变化
            DoConnectEvent((ConnectionEvent) event);

        } else if (event instanceof BatteryEvent) {   //电量上报
            DoBatteryEvent((BatteryEvent) event);

        } else if (event instanceof GeneralEvent) {   //协议数据上报
            DoGeneralEvent((GeneralEvent) event);
        }

    }

    /**
     * Shows the result list when the scan has stopped, otherwise adds a newly found device.
     */
    private void doScanEvent(ScanEvent event) {
        // One event type carries both a single found device and the end of the scan, and this flag
        // tells them apart.
        boolean stopScan = event.isStopScan();

        if (stopScan) {
            // At the end of a scan, an empty result hides the list and shows the no-device text;
            // otherwise the list is shown.
            if (deviceList.isEmpty()) {
                binding.pairingTvNoDevice.setVisibility(View.VISIBLE);
                binding.pairingLvDevice.setVisibility(View.GONE);
            } else {
                binding.pairingTvNoDevice.setVisibility(View.GONE);
                binding.pairingLvDevice.setVisibility(View.VISIBLE);
            }
        } else {
            HearingAidDevice hearingAidDevice = event.getDevice();

            // Devices are de-duplicated by productAddress; the first address match returns without
            // adding, so repeated advertisements appear once.
            if (deviceList != null && !deviceList.isEmpty()) {

                for (int i = 0; i < deviceList.size(); i++) {
                    if (deviceList.get(i).productAddress.equals(hearingAidDevice.productAddress)) {
                        LogUtil.e(TAG, "doScanEvent: Already Exist!");
                        return;
                    }
                }
            }

            // The adapter shares deviceList, so notifying it is enough to show the new row.
            deviceList.add(hearingAidDevice);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drives the start of authentication: the first side to connect triggers a connect to the
     * other, and the second connect starts verification on both.
     */
    public void DoConnectEvent(ConnectionEvent event) {

        // The spinner is hidden on every state change; connectGatt shows it again when another
        // connect starts.
        setLoadingBarGone();

        int state = event.getState();
        EnumDevicePort port = event.getPort();

        // Example: BinauralPairing connects the left aid, so its connected event finds the right
        // aid disconnected and connects it; when the right aid's event arrives, the left aid is no
        // longer disconnected, so the else branch starts verification.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() =============== [" + port.name() + "] State = Connected");

            isPaired = true;

            EnumDevicePort otherPort = EnumDevicePort.getOtherPort(port);

            HearingAidManager manager = getHearingAidManager(otherPort);

            if (manager.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                connectGatt(getDevice(otherPort));
            } else {
                EnumDevicePort left = EnumDevicePort.Left;
                getHearingAidManager(left).readBattery();
                CreateMessageForAGA(left, EnumBusiness.BLE_VERIFY);

                try {
                    // The one-second sleep runs on the main thread, so the left BLE_VERIFY
                    // message, due after 100 ms, is handled only after this method returns, and
                    // the right one follows about 100 ms later by its due time.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                EnumDevicePort right = EnumDevicePort.Right;
                getHearingAidManager(right).readBattery();
                CreateMessageForAGA(right, EnumBusiness.BLE_VERIFY);
            }

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() =============== [" + port.name() + "] State = Disconnected");
            isPaired = false;

            sendCommandForAGA(port);
        }

    }

    private void DoBatteryEvent(BatteryEvent event) {
        EnumDevicePort port = event.getPort();
        boolean isLeft = event.isLeft();
        // Only the first data byte is converted and logged.
        int value = ConvertUtil.byteToInt(event.getData()[0]);
        LogUtil.d(TAG, "onEvent() BatteryEvent = " + value);
    }

    private void DoGeneralEvent(GeneralEvent event) {
        byte[] data = event.getData();

        // Decoding fills dataTransfer.protocol and returns a ResultInfo whose object has the type
        // matching that protocol, which the casts in the switch rely on.
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(data));
        EnumProtocol protocol = dataTransfer.protocol;

        EnumDevicePort port = event.getPort();
        LogUtil.e(TAG, "DoGeneralEvent: " + port.name() + " ====>>>> " + protocol.name());

        switch (protocol) {
            case BT:
                DoEventBLE((DataTransferForBLE) resultInfo.object, port);
                break;
            case DSP:
                DoEventDSP((DataTransferForDSP) resultInfo.object, port);
                break;
            case Error:
                DoEventError((DataTransferForError) resultInfo.object, port);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }
    //endregion

    //region Connect pair two devices
    public HearingAidDevice getDevice(EnumDevicePort port) {
        return getHearingAidManager(port).hearingAidDevice;
    }

    /**
     * The extra Key_Navigate_to tells MainActivity where to go: 0 after a successful pairing and 3
     * on back. This activity finishes itself afterwards.
     */
    public void startMainActivity(int i) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Key_Navigate_to", i);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Builds a fresh list and adapter, then checks location permission, Bluetooth and location
     * service in that order. The first failed check asks the user to fix it, and no scan runs in
     * that call.
     */
    public void startScan() {
        deviceList = new ArrayList<>();

        adapter = new BinauralPairingAdapter(this, deviceList);
        binding.pairingLvDevice.setAdapter(adapter);

        LogUtil.d(TAG, "startScan: ");
        isPermissionOK = UiUtils.checkPermissionLocation(this);
        if (isPermissionOK) {
            LogUtil.w(TAG, "startScan() isPermissionOK = true");

            isBtEnable = UiUtils.isBtEnabled(this);
            if (isBtEnable) {
                LogUtil.e(TAG, "startScan() Bluetooth is enabled.");

                boolean locationEnabled = UiUtils.isLocationEnabled(this);
                if (locationEnabled) {
                    LogUtil.e(TAG, "startScan() Location is enabled.");

                    // The spinner shows only once every check has passed.
                    setLoadingBarShow(R.string.searching);
                    // The scan is limited to the JL5 product type; results come back as ScanEvent
                    // through onEvent.
                    BluetoothScanConnectHelper.getInstance(this).startScan(EnumProductType.JL5, null);

                    // Ends the scan after 10 seconds through mHandler.
                    stopScanDelayed();
                } else {
                    LogUtil.e(TAG, "startScan() Location is not enabled！");
                    Toast.makeText(this, R.string.please_turn_on_the_location, Toast.LENGTH_LONG).show();
                    UiUtils.enableLocation(this);
                }
            } else {
                LogUtil.e(TAG, "startScan() Bluetooth is not enabled！");
                UiUtils.enableBT(this);
            }
        } else {
            LogUtil.w(TAG, "startScan() isPermissionOK = false");
            UiUtils.requestPermissionsForConnect(this);
        }
    }

    /**
     * Requires exactly two entries in selectDeviceList, one left and one right, which
     * refreshDeviceList ensures before it enables the button. Devices that already list each
     * other's addresses as partners are not paired again.
     */
    private void BinauralPairing() {
        if (selectDeviceList.get(0).productAddress.equals(selectDeviceList.get(1).otherAddress) &&
                selectDeviceList.get(0).otherAddress.equals(selectDeviceList.get(1).productAddress)) {
            Toast.makeText(BinauralPairingActivity.this, R.string.have_been_paired, Toast.LENGTH_SHORT).show();
            return;
        }

        for (HearingAidDevice device : selectDeviceList) {
            // Each device's devicePort picks its manager, so the left device goes to the left
            // manager and the right device to the right manager.
            EnumDevicePort devicePort = device.devicePort;
            getHearingAidManager(devicePort).hearingAidDevice = device;
            // The product model is built from the counts and length the scanned device reported.
            getHearingAidManager(devicePort).product = new Product(new ProductDefinition22(device.MemoryCount, device.ChannelCount, device.EQCount, device.ANRCount, device.MDALength));
            // The noise-reduction levels are read from the local database by product number and
            // the device's ANR number.
            getHearingAidManager(devicePort).hearingAidDevice.NRLevelValueList = DBUtilsParam.getNRLevelValueList(this, getDevice(devicePort).productNumber, getHearingAidManager(devicePort).hearingAidDevice.ANRNumber);

            // Clearing both queues and the status keeps leftovers from an earlier attempt from
            // running or counting as success.
            getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
            getHearingAidManager(devicePort).BusinessAGAList = new ArrayList<>();

            getHearingAidManager(devicePort).BinauralPairingStatus = 0;
        }

        HearingAidDevice leftDevice = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice;

        // Only the left aid is connected here; DoConnectEvent connects the right aid once the left
        // one is up.
        connectGatt(leftDevice);
    }

    /**
     * Looks up the platform Bluetooth device by address, stores it in the port's manager, then
     * connects. The result arrives as a ConnectionEvent.
     */
    private void connectGatt(HearingAidDevice device) {
        setLoadingBarShow(R.string.tips_wait);

        EnumDevicePort port = device.devicePort;

        getHearingAidManager(port).mBluetoothDevice = mAppManager.getBluetoothDevice(device.productAddress);

        getHearingAidManager(port).connect(this, device);
    }
    //endregion

    //region Send data
    private void sendCommandForAGA(EnumDevicePort port) {
        if (getHearingAidManager(port).commandAGAList.size() > 0) {
            ResultInfo resultInfo = getHearingAidManager(port).commandAGAList.get(0);

            //如果有多条指令则遍历发送
            ArrayList<int[]> dataList = resultInfo.getDataList();
            for (int i = 0; i < dataList.size(); i++) {
                LogUtil.e(TAG, "sendCommandForAGA()【" + port + "】 Event ==> " +
                        resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));

                sendCommandForAGA(port, dataList.get(i));

                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            //发送完成，删除已发送指令
            getHearingAidManager(port).commandAGAList.remove(0);
        } else {
            DoBusinessForAGA(port);
        }
    }

    /**
     * Sends the frames of a single ResultInfo without touching commandAGAList, waiting 50 ms after
     * each frame.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo info) {
        sendCommandForAGA(port, info, 50);
    }

    /**
     * Each frame is followed by a sleep of sleepTime milliseconds on the calling thread, the main
     * thread when called from the handlers here.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo info, long sleepTime) {
        //如果有多条指令则遍历发送
        ArrayList<int[]> dataList = info.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            LogUtil.e(TAG, "sendCommandForAGA()【" + port + "】 Event ==> " +
                    info.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));

            sendCommandForAGA(port, dataList.get(i));

            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every frame is encrypted with KeyUtil before it is written to that side's connection, and
     * the spinner is shown again for each write.
     */
    private void sendCommandForAGA(EnumDevicePort port, int[] data) {
        byte[] bytes = KeyUtil.encryptSendData(data);
        getHearingAidManager(port).writeGeneral(bytes);
        setLoadingBarShow(R.string.tips_wait);

        LogUtil.e(TAG, "sendCommandForAGA() " + ConvertUtil.bytesToHex(data, " "));
    }

    /**
     * Encodes the step in what and the port in arg1; mHandlerBusiness decodes both with
     * EnumBusiness.get and EnumDevicePort.get. Steps always run 100 ms after posting.
     */
    private void CreateMessageForAGA(EnumDevicePort port, EnumBusiness business) {
        Message message = new Message();
        message.what = business.getValue();
        message.arg1 = port.getValue();

        mHandlerBusiness.sendMessageDelayed(message, 100);
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerBusiness = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            EnumBusiness business = EnumBusiness.get(message.what);
            EnumDevicePort port = EnumDevicePort.get(message.arg1);
            Product product = getProduct(port);
            ResultInfo info;

            switch (business) {
                case BLE_VERSION:
                    info = product.wirelessControl.GetBLEVersion();
                    break;
                case BLE_VERIFY:
                    info = product.wirelessControl.IsNeedVerify();
                    break;
                case BLE_RANDOM:
                    info = product.wirelessControl.GetRandom();
                    break;
                case BLE_KEY:
                    info = product.wirelessControl.VerifyKeys();
                    break;
                case BLE_TOUCH_CONNECTION:
                    // IsPress is cleared before the request so that only a later touch report can
                    // set it again.
                    getProduct(port).wirelessControl.IsPress = false;

                    sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchConnection(PressTimes));

                    // The dialog names the side to touch; DoEventBLE dismisses it once IsPress is
                    // set.
                    DialogFactory.showDialogNoButton(BinauralPairingActivity.this, port == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection) : getResources().getString(R.string.touch_to_confirm_the_connection_R));

                    return;

                case DSP_Connect:
                    try {
                        // The stored password is a hex string turned into an int; if the parse or
                        // send throws, the exception is only printed and that side gets no further
                        // step from here.
                        sendCommandForAGA(port, getProduct(port).Connect(ConvertUtil.hexToInt(getDevice(port).password)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return;

                case SetMute:
                    info = product.SetMute(true);
                    break;
                case SetUnMute:
                    info = product.SetMute(false);
                    break;
                case GetProductInfo:
                    info = product.GetProductInfo();
                    break;
                case SetProductInfo:
                    LogUtil.w(TAG, "handleMessage() SetProductInfo: " + port + " ProductInfo Before == " + getProduct(port).productInfo);

                    // OtherAddress is set to the partner's address before SetProductInfo builds
                    // its commands, so the written product info names the partner.
                    EnumDevicePort other2 = EnumDevicePort.getOtherPort(port);
                    getProduct(port).productInfo.OtherAddress = getDevice(other2).productAddress;

                    LogUtil.e(TAG, "handleMessage() SetProductInfo: " + port + " ProductInfo After == " + getProduct(port).productInfo);

                    //生成指令集合
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    // Queues the product info commands first and the Bluetooth address burn
                    // commands after them; sendCommandForAGA sends the first set, and later
                    // replies send the rest.
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetProductInfo());
                    //合并烧录蓝牙地址指令
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnBLUETOOTH());

                    //延时
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    sendCommandForAGA(port);

                    return;

                case GetBtAddress:
                    info = product.wirelessControl.GetBtAddress();
                    break;
                case SetBinauralPairing:
                    // This step waits for the other side's GetBtAddress reply by posting itself
                    // again every 100 ms until BtAddress is set.
                    EnumDevicePort other = EnumDevicePort.getOtherPort(port);
                    // Until the other side has answered GetBtAddress, the step is posted again.
                    if (getProduct(other).wirelessControl.BtAddress == null) {
                        CreateMessageForAGA(port, business);
                        return;
                    }
                    getProduct(port).productInfo.OtherAddress = getDevice(other).productAddress;

                    //延时
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // The flag tells the device whether it is the left one, and the partner's
                    // reported BtAddress is sent along.
                    sendCommandForAGA(port, getProduct(port).wirelessControl.SetBinauralPairing(port == EnumDevicePort.Left, getProduct(other).wirelessControl.BtAddress));
                    return;

                case Restart:
                    try {
                        // Queues only the restart command; sendCommandForAGA sends it and empties
                        // the queue, so the disconnect event that follows finds nothing left and
                        // posts OK.
                        getHearingAidManager(port).commandAGAList = new ArrayList<>();
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).RestartBluetooth());

                        sendCommandForAGA(port);

                        Thread.sleep(50);

                        getHearingAidManager(port).disconnect();
                        LogUtil.e(TAG, "handleMessage() Restart: " + getHearingAidManager(port).connectionState);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "handleMessage() Restart: " + e.getMessage());
                    }

                    return;
                case OK:
                    EnumDevicePort other1 = EnumDevicePort.getOtherPort(port);
                    // Success is shown only by the side that finishes second, when the other side
                    // has already set status 1 and this side has too. Both statuses are reset so
                    // the dialog appears once.
                    if (getHearingAidManager(other1).BinauralPairingStatus == 1
                            && getHearingAidManager(port).BinauralPairingStatus == 1) {

                        // Saved connection records for both chosen devices and their old partners
                        // are cleared before success is shown.
                        deleteConnectedDeviceAddress();

                        getHearingAidManager(port).BinauralPairingStatus = 0;
                        getHearingAidManager(other1).BinauralPairingStatus = 0;

                        DialogFactory.showDialogOneButton(BinauralPairingActivity.this,
                                getString(R.string.binauralPairingSuccess), binauralPairingSuccessListener);
                        DialogFactory.getDialog().setCanceledOnTouchOutside(false);
                    }
                    LogUtil.e(TAG, "handleMessage() OK: Business completion execution! ==> " + port.name());
                    return;
                // Reports the error stored by DoEventError as hex group and error codes in a
                // toast; no further step is posted, so that side's flow stops here.
                case Error:
                    LogUtil.e(TAG, "handleMessage() Error ==> " + port.name());

                    String text = "(" + ConvertUtil.intToHex(dataTransferForError.Group.getValue()) + " , "
                            + ConvertUtil.intToHex(dataTransferForError.error.getValue()) + ")";

                    LogUtil.e(TAG, "handleMessage() Error: " + port.name() + " ==> " + text + dataTransferForError.toString());
                    Toast.makeText(BinauralPairingActivity.this,  getString(R.string.connection_failed) + text, Toast.LENGTH_SHORT).show();
                    return;
                // Any other step does nothing.
                default:
                    return;
            }

            // Reached only by the cases that break, each of which has set info.
            sendCommandForAGA(port, info);
        }
    };

    /**
     * Posts the first remaining step and removes it from the list; an empty list ends that side's
     * flow and hides the spinner.
     */
    private void DoBusinessForAGA(EnumDevicePort port) {
        if (getHearingAidManager(port).BusinessAGAList.size() > 0) {
            CreateMessageForAGA(port, getHearingAidManager(port).BusinessAGAList.get(0));

            getHearingAidManager(port).BusinessAGAList.remove(0);
        } else {
            LogUtil.e(TAG, "DoBusinessForAGA: --- End");
            setLoadingBarGone();
        }
    }

    /**
     * Step list for models other than BTE_R. GetBtAddress comes first so that SetBinauralPairing
     * has the partner's address, the writes run while muted, and the list ends with the restart
     * and the OK check.
     */
    private ArrayList<EnumBusiness> GetBinauralSynchronization() {
        ArrayList<EnumBusiness> list = new ArrayList<>();
        list.add(EnumBusiness.GetBtAddress);
        list.add(EnumBusiness.SetMute);
        list.add(EnumBusiness.GetProductInfo);
        list.add(EnumBusiness.SetBinauralPairing);
        list.add(EnumBusiness.SetUnMute);
        list.add(EnumBusiness.Restart);
        list.add(EnumBusiness.OK);
        return list;
    }

    /**
     * Step list for BTE_R models: the partner link is written through SetProductInfo, which also
     * burns the Bluetooth address, instead of through SetBinauralPairing.
     */
    private ArrayList<EnumBusiness> GetBinauralSynchronizationForAGA() {
        ArrayList<EnumBusiness> list = new ArrayList<>();
        list.add(EnumBusiness.SetMute);
        list.add(EnumBusiness.GetProductInfo);
        list.add(EnumBusiness.SetProductInfo);
        list.add(EnumBusiness.SetUnMute);
        list.add(EnumBusiness.Restart);
        list.add(EnumBusiness.OK);
        return list;
    }

    /**
     * The managers come from the AppManager instance, so their state outlives this screen.
     */
    public HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return mAppManager.getHearingAidManager(port);
    }

    private Product getProduct(EnumDevicePort port) {
        return getHearingAidManager(port).product;
    }

    //endregion

    //region process response data
    /**
     * 处理返回数据
     */
    private void DoEventBLE(DataTransferForBLE dataTransferForBLE, EnumDevicePort port) {
        int[] dataBytes = dataTransferForBLE.DataSection;
        EnumCmdBle command = dataTransferForBLE.cmdBle;

        LogUtil.w(TAG, "DoEventBLE:【" + port.name() + "】Command ==> [" + ConvertUtil.intToHex(command.getValue()) + "] " + command.name() + " <==> " + ConvertUtil.bytesToHex(dataBytes, " "));
        switch (command) {
            case CMD_BLE_VERSION:
                // A version reply only records the version and moves to the next step.
                getProduct(port).wirelessControl.UpdateBLEVerison(dataBytes);

                DoBusinessForAGA(port);
                break;
            case CMD_BLE_VERIFY:
                getProduct(port).wirelessControl.UpdateVerify(dataBytes);

                // The key check wins when both a key and a touch are required; the touch then
                // follows after the key passes in CMD_BLE_KEY.
                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    CreateMessageForAGA(port, EnumBusiness.BLE_RANDOM);
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION);
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 无需蓝牙鉴权行为，初始化DSP");

                    CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                }
                break;
            case CMD_BLE_RANDOM:
                getProduct(port).wirelessControl.UpdateRandom(dataBytes);

                CreateMessageForAGA(port, EnumBusiness.BLE_KEY);
                break;
            case CMD_BLE_KEY:
                getProduct(port).wirelessControl.UpdateKeys(dataBytes);
                if (getProduct(port).wirelessControl.IsPass) {
                    if (getProduct(port).wirelessControl.needVerifyByPress) {
                        CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION);
                    } else {
                        CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                    }
                } else {
                    // A failed key check stops the flow for this side and shows an
                    // authentication-failed dialog.
                    LogUtil.d(TAG, "DoEventBLE: 密码验证不通过！");

                    setLoadingBarGone();

                    DialogFactory.showDialogNoButton(BinauralPairingActivity.this, getString(R.string.Authentication_failed));
                }
                break;
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(port).wirelessControl.UpdateTouchConnection(dataBytes);
                // Without a touch, nothing is posted, and the flow waits for a later touch report.
                if (getProduct(port).wirelessControl.IsPress) {
                    CreateMessageForAGA(port, EnumBusiness.DSP_Connect);

                    DialogFactory.getDialog().dismiss();
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 按键未按下！");
                }
                break;

            // Mode and volume notifications update state only and never advance the flow.
            case CMD_BLE_MODE_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentMemory(dataBytes);
                break;

            case CMD_BLE_VOLUME_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentVolume(dataBytes);
                break;

            case CMD_BLE_Get_Bt_Address:
                // Stores the address that the other side's SetBinauralPairing step is waiting for.
                getProduct(port).wirelessControl.UpdateGetBtAddress(dataBytes);

                DoBusinessForAGA(port);
                break;

            case CMD_BLE_Set_Binaural_Pairing:
                ResultInfo info = getProduct(port).wirelessControl.UpdateSetBinauralPairing(dataBytes);
                if (info.isSuccess) {
                    LogUtil.w(TAG, "DoEventBLE: Set_Binaural_Pairing 成功");
                    // Status 1 on both sides is what the OK step checks; the flow advances whether
                    // or not the write succeeded.
                    getHearingAidManager(port).BinauralPairingStatus = 1;
                } else {
                    LogUtil.e(TAG, "DoEventBLE: Set_Binaural_Pairing 失败");
                }

                DoBusinessForAGA(port);
                break;

            // The restart reply is only logged; the disconnect event is what advances the flow.
            case CMD_BLE_Restart:
                info = getProduct(port).wirelessControl.UpdateRestartBluetooth(dataBytes);
                if (info.isSuccess) {
                    LogUtil.w(TAG, "DoEventBLE: BLE_Restart 成功");
                } else {
                    LogUtil.e(TAG, "DoEventBLE: BLE_Restart 失败");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理返回数据
     */
    private void DoEventDSP(DataTransferForDSP dataTransferForDSP, EnumDevicePort port) {
        int[] dspData = dataTransferForDSP.DataSection;
        EnumCmdDsp command = dataTransferForDSP.CommandInfo.Command;
        LogUtil.e(TAG, "DoEventDSP() Command ==> [" + ConvertUtil.intToHex(command.getValue()) + "] " + command.name() + " <==> " + ConvertUtil.bytesToHex(dspData, " "));
        switch (command) {
            case Connect:
                // The Connect reply is parsed by UpdateKeys, and its IsPass decides whether
                // pairing steps begin.
                getProduct(port).wirelessControl.UpdateKeys(dspData);
                if (getProduct(port).wirelessControl.IsPass) {
                    // The model type of the first selected device decides the step list for
                    // whichever side is connecting.
                    if (selectDeviceList.get(0).modelType == EnumModelType.BTE_R) {
                        getHearingAidManager(port).BusinessAGAList = GetBinauralSynchronizationForAGA();
                    } else {
                        getHearingAidManager(port).BusinessAGAList = GetBinauralSynchronization();
                    }

                    DoBusinessForAGA(port);
                } else {
                    // On failure the raw reply is shown in hex and no step is posted, so that side
                    // stops here.
                    String text = ConvertUtil.bytesToHex(dspData, "");
                    Toast.makeText(this, getString(R.string.connection_failed) + " error: " + text, Toast.LENGTH_SHORT).show();
                }
                break;
            case GetProductInfo:
                // The stored product info is what the BTE_R SetProductInfo step later changes and
                // writes back.
                getProduct(port).UpdateProductInfo(dspData);
                LogUtil.w(TAG, "DoEventDSP() GetProductInfo:【" + port + "】== " + getProduct(port).productInfo);

                sendCommandForAGA(port);
                break;
            case ReadSaveStatus:
                // The save status is only logged; the next queued command set is sent either way.
                boolean isSuccess = getProduct(port).UpdateSaveStatus(dspData);
                if (isSuccess) {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Success ==> " + port.name() + " ===> " + ConvertUtil.bytesToHex2(dspData));
                } else {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Fail ==> " + port.name() + " ===> " + ConvertUtil.bytesToHex2(dspData));
                }

                sendCommandForAGA(port);
                break;
            case GetExecutionStatus:
                ResultInfo info = getProduct(port).UpdateExecutionStatus(dspData);

                // rebuild the code of the last executed command from the three data bytes
                int commandCode = (0x80 | dspData[2]) << 16;
                commandCode = commandCode | dspData[1] << 8;
                commandCode = commandCode | dspData[0];

                LogUtil.e(TAG, info.isSuccess ? "GetExecutionStatus：The previous operation was success!" : "GetExecutionStatus：The previous operation was abnormal!");
                EnumCmdDsp lastCommand = EnumCmdDsp.get(commandCode);
                // The rebuilt command and its result update the mute flag or the pairing status
                // before the next command set is sent.
                UpdateOperation(port, lastCommand, info.isSuccess);

                sendCommandForAGA(port);
                break;

            default:
                break;
        }
    }

    /**
     * 处理返回数据
     */
    private void DoEventError(DataTransferForError dataTransferForError, EnumDevicePort port) {
        this.dataTransferForError = dataTransferForError;
        getProduct(port).wirelessControl.setLastError(dataTransferForError);

        CreateMessageForAGA(port, EnumBusiness.Error);
    }

    /**
     * Holds the latest DSP error and is read by the Error step; each new error replaces it.
     */
    private DataTransferForError dataTransferForError;

    /**
     * 根据最后一次操作指令更新状态值
     *
     * @param lastCommand 最后一次操作指令
     * @param isSuccess   最后一次操作成功
     */
    private void UpdateOperation(EnumDevicePort port, EnumCmdDsp lastCommand, boolean isSuccess) {
        LogUtil.e(TAG, "UpdateOperation: lastCommand ====== " + lastCommand.name());
        switch (lastCommand) {
            case SetMute:
                getProduct(port).wirelessControl.IsMute = isSuccess;
                break;
            case SetUnMute:
                getProduct(port).wirelessControl.IsMute = !isSuccess;
                break;
            case SetProductInfo:
                getHearingAidManager(port).BinauralPairingStatus = 1;
                break;
            default:
                break;
        }
    }
    //endregion

    //region deleteConnectedDeviceAddress
    private void deleteConnectedDeviceAddress() {
        List<HearingAidDevice> connectedList = mAppManager.ConnectedList;
        if (connectedList != null && !connectedList.isEmpty()) {

            //选择的两个设备
            for (int i = 0; i < selectDeviceList.size(); i++) {
                HearingAidDevice selectDevice = selectDeviceList.get(i);
                //所有已连接的设备
                for (int i1 = 0; i1 < connectedList.size(); i1++) {
                    HearingAidDevice device = connectedList.get(i1);

                    if (selectDevice.productAddress.equals(device.productAddress)) {
                        LogUtil.e(TAG, "deleteConnectedDeviceAddress: 1");
                        DBUtilsRecord.deleteConnectedDevice(this, selectDevice.productAddress, selectDevice.productName);
                    }
                    if (selectDevice.productAddress.equals(device.otherAddress)) {
                        LogUtil.e(TAG, "deleteConnectedDeviceAddress: 2");
                        DBUtilsRecord.deleteConnectedDevice(this, device.productAddress, device.productName);
                        device.otherAddress = "";
                        device.otherSerialNumber = "";
                        DBUtilsRecord.setConnectedDevice(this, device);
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "deleteConnectedDeviceAddress: connectedList is null");
        }
    }
    //endregion

    //region Binaural Pairing Dialog
    final View.OnClickListener binauralPairingSuccessListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mAppManager.disconnectDevice(EnumDevicePort.Left);
            mAppManager.disconnectDevice(EnumDevicePort.Right);

            // The dialog was made non-cancellable when shown, so that setting is restored before
            // it is dismissed.
            DialogFactory.getDialog().setCanceledOnTouchOutside(true);
            DialogFactory.getDialog().dismiss();

            startMainActivity(0);
        }
    };
    //endregion

    //region Utils
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");

            if (progressDialog.isShowing()) {
                setLoadingBarGone();
            }

            startMainActivity(3);
        }
    };

    private void setLoadingBarShow(int resource) {
        LogUtil.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");

        // The message is set after showing, so the same dialog instance is reused with new text
        // each time.
        progressDialog.show();
        progressDialog.setMessage(getResources().getString(resource));
    }

    private void setLoadingBarGone() {
        LogUtil.d(TAG, "setLoadingBarGone()");

        progressDialog.dismiss();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.pairing_iv_back) {
            startMainActivity(3);
        } else if (id == R.id.pairing_tv_research) {
            // A rescan clears the selection and disables the pair button, because startScan
            // replaces the list.
            selectDeviceList = new ArrayList<>();
            binding.pairingTvBinaural.setEnabled(false);
            // The running scan and its pending stop end first, so only one scan runs.
            if (mHandler.hasMessages(msg_stop_scan)) {
                mHandler.removeMessages(msg_stop_scan);
                stopScan();
            }
            startScan();
        } else if (id == R.id.pairing_tv_binaural) {
            LogUtil.e(TAG, "onClick: tvBinaural");
            // Disabled at once so that a second tap cannot start pairing again while this attempt
            // runs.
            binding.pairingTvBinaural.setEnabled(false);
            BinauralPairing();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        refreshDeviceList(position);
    }

    /**
     * Toggles the tapped device. Selecting one clears any other selection on the same port, so at
     * most one left and one right stay selected. Example: with L1 selected, tapping L2 selects L2
     * and clears L1; with L2 and R1 selected, the button is enabled only if their product numbers
     * match.
     */
    private void refreshDeviceList(int position) {
        //取出点击的Item原本的状态
        boolean selected = deviceList.get(position).IsSelected;
        EnumDevicePort Port = deviceList.get(position).devicePort;

        //修改点击的Item的状态
        deviceList.get(position).IsSelected = !selected;

        if (!selected) {
            //取消选择其他左或者右的item
            for (int j = 0; j < deviceList.size(); j++) {
                if (j != position) {
                    if (deviceList.get(j).devicePort == Port) {
                        deviceList.get(j).IsSelected = false;
                    }
                }
            }
        }

        //刷新列表
        adapter.notifyDataSetChanged();

        //集合得到的两个选择的Item对象
        selectDeviceList = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).IsSelected) {
                selectDeviceList.add(deviceList.get(i));
            }
        }

        //验证集合的Item对象组成
        if (selectDeviceList.size() == 2) {
            if (selectDeviceList.get(0).productNumber.equals(selectDeviceList.get(1).productNumber)) {
                binding.pairingTvBinaural.setEnabled(true);
            } else {
                binding.pairingTvBinaural.setEnabled(false);
            }
        } else {
            binding.pairingTvBinaural.setEnabled(false);
        }
    }
    //endregion

    public void stopScanDelayed() {
        mHandler.sendEmptyMessageDelayed(msg_stop_scan, 10 * 1000);
    }

    /**
     * Also hides the spinner that startScan showed.
     */
    private void stopScan() {
        setLoadingBarGone();
        BluetoothScanConnectHelper.getInstance(this).stopScan();
    }
}
