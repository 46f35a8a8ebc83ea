/*
 * Hosts the home, search, type and me fragments in one container and drives hearing-aid scanning
 * and connection from them. Scanning runs as a loop on a main-looper Handler: each scan stops
 * after 10 s, and on the home fragment the next one starts 5 s later. EventBus ScanEvent and
 * ConnectionEvent messages arrive in onEvent. They build a deduplicated device list and move a set
 * of flags that are set before a disconnect and consumed when the DISCONNECTED event comes back.
 * Every device call is routed by productType: JY30, JY50, JY60, JH70 and JH90 go to AppManager4,
 * and any other value, including null, goes to AppManager. Once the wanted ears are connected,
 * FittingActivity or FittingActivity4 is started and this activity finishes.
 */
package com.tallatix.happyhearing.main;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityMainBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.CommandInfo;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumDeviceStatus;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.events.ScanEvent;
import com.tallatix.happyhearing.gatt.BluetoothScanConnectHelper;
import com.tallatix.happyhearing.gatt.FilterUtils;
import com.tallatix.happyhearing.main.fragment.HomeFragment;
import com.tallatix.happyhearing.main.fragment.MeFragment;
import com.tallatix.happyhearing.main.fragment.SearchFragment;
import com.tallatix.happyhearing.main.fragment.TypeFragment;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.info.DataTransferForError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    private static final String TAG = "MainActivity";

    /**
     * Devices seen in the current scan. It is replaced with a new empty list each time startScan
     * passes checkPermission, and doScanEvent appends to it, skipping entries whose productAddress
     * is already present. It is handed to the home or search fragment when a scan stops.
     */
    private List<HearingAidDevice> deviceList;

    /**
     * Only Value_Navigation_Me is tested in onCreate. Any other value of Key_Navigate_to,
     * including the default 0, opens the home fragment.
     */
    public static final int Value_Navigation_Home = 0;
    public static final int Value_Navigation_HearingAid = 1;
    public static final int Value_Navigation_Service = 2;
    public static final int Value_Navigation_Me = 3;
    public static final String Key_Navigate_to = "Key_Navigate_to";
    public static final String Key_Event = "Key_Event";

    /**
     * onCreate stores the Key_Event extra in extraEvent. afterDisconnectEvent uses
     * Value_Event_Switch_Fragment_Search and Value_Event_Update_list.
     */
    public static final int Value_Event_Default = 10;
    public static final int Value_Event_Home_hasDevice = 11;
    public static final int Value_Event_HA_ProductInit = 12;
    public static final int Value_Event_Switch_Fragment_Search = 13;
    public static final int Value_Event_Update_list = 14;

    /**
     * Static, so they outlive a single instance of the activity. isStartScan stays true while a
     * requested scan is blocked by permission, Bluetooth or location state, so onActivityResult
     * and onRequestPermissionsResult can start it again. isScanning tells stopIfScanning whether
     * the scanner must actually be stopped.
     */
    private static boolean isStartScan, isPermissionOK, isBtEnable,isScanning;
    private static int initNum;
    public static int volumeLeft, volumeRight, batteryLeft, batteryRight;
    public static boolean isMutedLeft, isMutedRight;
    private static boolean isIniting;
    public static int programIndex;
    /**
     * Scan window and pause in milliseconds. A home-screen cycle is 10000 ms of scanning plus 5000
     * ms of waiting, so a new scan starts every 15 s.
     */
    public static final int time_scan = 10 * 1000;
    public static final int time_wait = 5 * 1000;//停止扫描后等待开始扫描的时间
    /**
     * Handler message codes used with mHandler; removeMessage cancels a pending one by code.
     */
    public static final int msg_stop_scan = 1;
    public static final int msg_connect_timeout = 2;
    private final int msg_loading_gone = 3;
    public static final int msg_start_scan = 11;
    public static final int ProductType_Default = -1;


    private ArrayList<CommandInfo> commandList;
    private Fragment currentFragment;
    private HomeFragment homeFragment;
    private SearchFragment searchFragment;
    private TypeFragment typeFragment;
    private MeFragment meFragment;

    private ActivityMainBinding binding;

    /**
     * While true, startScan refuses to start and doScanEvent drops results. This keeps a
     * connection in progress from being disturbed by scanning. It is cleared by
     * startFittingActivity or by a DISCONNECTED event.
     */
    private boolean isConnectByClick;//Device被点击：按钮点击：发送主动连接耳机指令
    private boolean isReconnect;//单耳设备断连后的重新连接逻辑
    private boolean isWriteMute;
    private boolean isWriteVolume;
    /**
     * When true, stopScan stops the scanner without updating any fragment or scheduling the next
     * scan. startScan resets it to false.
     */
    private boolean isStopScanByUser;//主动停止了扫描

    /**
     * Chooses the manager for every device call. switchSearchFragment, backFromType and
     * startScanLoop can set it to null, which routes calls to AppManager until connect or
     * keepConnectedProductType sets it again.
     */
    public EnumProductType productType;
    public EnumModelType modelType;

    public AppManager mAppManager;
    public AppManager4 mAppManager4;
    private HearingAidDevice connectedDevice;
    private DataTransferForError dataTransferForError;
    /**
     * Written by reconnect with the manager's existing port just before that port is reconnected.
     */
    public EnumDevicePort existingPort;
    private ProgressDialog progressDialog;

    private int extraEvent;//从Intent传入的事件
    /**
     * Action to run once an active disconnect has finished. Only
     * Value_Event_Switch_Fragment_Search triggers anything (a switch to search), and it is reset
     * to Value_Event_Update_list afterwards.
     */
    public int afterDisconnectEvent = Value_Event_Update_list;
    public Boolean IsActiveDisconnection = false; //主动断开连接；展示在单耳设备断连和主动断开连接的场景
    public Boolean IsActiveDisconnectionOther = false; //将另一个的连接一起断开了
    public boolean isConnectedLeft = false, isConnectedRight = false;
    private boolean isConnectedBoth = false;
    /**
     * Set when disconnectAndConnect had to release a link first; the next DISCONNECTED event then
     * connects connectedDevice. The Other flag means the second ear must also be released before
     * that connect.
     */
    private boolean isDisconnectAndConnect;
    private boolean isDisconnectAndConnectOther;


    private long delayTimes_1s = 1000;
    private int PressTimes = 15;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg_stop_scan calls stopScan, which on the home fragment posts msg_start_scan again;
            // together with stopScanDelayed inside startScan this forms the repeating scan loop.
            if (msg.what == msg_start_scan) {
                LogUtil.w(TAG, "handleMessage: msg_start_scan");
                startScan();
            } else if (msg.what == msg_stop_scan) {
                LogUtil.e(TAG, "handleMessage: msg_stop_scan");
                stopScan();
            } else if (msg.what == msg_connect_timeout) {
                LogUtil.e(TAG, "handleMessage: msg_connect_timeout");
            } else if (msg.what == msg_loading_gone) {
                LogUtil.w(TAG, "handleMessage: loading gone");
                setLoadingBarShow(false, -1);
            }
        }
    };

    /**
     * The Right port reads the right ear's MemoryCount. Left, Both and any other port fall to the
     * default and read the left ear, so Both returns Left's count.
     */
    private int GetMemoryCount() {
        EnumDevicePort existingPort = getExistingPort();
        EnumDevicePort port;
        switch (existingPort) {
            case Right:
                port = EnumDevicePort.Right;
                break;
            case Left:
            default:
                port = EnumDevicePort.Left;
                break;
        }
        return getHearingAidDevice(port).MemoryCount;
    }

    /**
     * Checks three conditions in order: location permission, then Bluetooth enabled, then the
     * location service. The first one that fails triggers its own prompt and the method returns
     * false. For example, with permission granted but Bluetooth off, it calls enableBT, leaves
     * isBtEnable false and returns false without checking location. isPermissionOK and isBtEnable
     * are refreshed as side effects.
     */
    private boolean checkPermission() {
        isPermissionOK = UiUtils.checkPermissionLocation(this);
        if (isPermissionOK) {
            LogUtil.w(TAG, "startScan() isPermissionOK = true");

            isBtEnable = UiUtils.isBtEnabled(this);
            if (isBtEnable) {
                LogUtil.e(TAG, "startScan() Bluetooth is enabled.");
                if (UiUtils.isLocationEnabled(this)) {
                    LogUtil.e(TAG, "startScan() Location is enabled.");
                    return true;
                } else {
                    LogUtil.e(TAG, "startScan() Location is not enabled！");
                    Toast.makeText(this, R.string.please_turn_on_the_location, Toast.LENGTH_LONG).show();
                    UiUtils.enableLocation(this);
                    return false;
                }
            } else {
                LogUtil.e(TAG, "startScan() Bluetooth is not enabled！");
                UiUtils.enableBT(this);
                return false;
            }
        } else {
            LogUtil.w(TAG, "startScan() isPermissionOK = false");
            UiUtils.requestPermissionsForConnect(this);
            return false;
        }
    }

    /**
     * doConnectEvent treats true as "a connection to the other ear has started" and keeps waiting.
     * On false it treats the pair as complete and opens the fitting screen.
     */
    private boolean connectOtherDevice(EnumDevicePort devicePort) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.connectOtherDevice(this, devicePort);
        }
        return mAppManager.connectOtherDevice(this, devicePort);
    }

    /**
     * Connects one port directly through its manager without choosing an ear pair; reconnect uses
     * it for ports that are fully disconnected.
     */
    private void connect(EnumDevicePort devicePort, Context context) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            mAppManager4.getHearingAidManager(devicePort).connect(context);
        } else {
            mAppManager.getHearingAidManager(devicePort).connect(context);
        }
    }

    /**
     * Exceptions from the dialog factory are printed and swallowed, so dismissing never interrupts
     * the caller.
     */
    private void dismissDialog() {
        try {
            DialogFactory.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles one connection state change for one ear. A pending disconnect-then-connect is served
     * first. After that, the code branches on whether the product exists as a pair
     * (isExistingBoth) or as a single ear. Within each branch it splits CONNECTED from
     * DISCONNECTED, and DISCONNECTED is further split into failed reconnect, active disconnect and
     * unexpected drop. Any other state is only logged. Null events or ports are ignored.
     */
    private void doConnectEvent(ConnectionEvent event) {
        if (event == null || event.getPort() == null) return;

        int state = event.getState();
        EnumDevicePort port = event.getPort();

        // The loading dialog is hidden on every event; branches that keep waiting show it again
        // before returning.
        setLoadingBarShow(false, -1);

        // A device picked while another was connected is connected once the old link is released.
        if (state == BluetoothAdapter.STATE_DISCONNECTED && isDisconnectAndConnect) {
            // The flag is cleared before disconnecting the other ear. That way the other ear's own
            // DISCONNECTED event skips this block and reaches the connect below.
            if (isDisconnectAndConnectOther) {
                isDisconnectAndConnectOther = false;
                if (disconnectOtherDevice(port)) {
                    setLoadingBarShow(true, R.string.tips_wait);
                    return;
                }
            }
            isDisconnectAndConnect = false;
            // Connects the device saved by disconnectAndConnect, which also resets productType
            // from that device.
            connect(connectedDevice);
            return;
        }

        if (isExistingBoth()) {
            //Step 2.1: 点击主动连接->连接到一个单耳->已连接状态
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                // First ear connected: if the second ear's connection starts, wait for its
                // CONNECTED event. Once no further connection is started, both ears are treated as
                // ready.
                if (connectOtherDevice(port)) {
                    LogUtil.e(TAG, "doConnectEvent: Existing Both ==> Connected " + port + ", Connect Other");
                    setLoadingBarShow(true, R.string.tips_connecting_device);
                } else {
                    LogUtil.e(TAG, "doConnectEvent: Existing Both ==> = Connected Both，Start FittingActivity");
                    startFittingActivity();
                }
                return;
            }

            //Step 2.2: 点击主动连接->连接到一个单耳->未连接状态
            if (state == BluetoothAdapter.STATE_DISCONNECTED) {

                // Any drop ends a click-started connection, so scanning and scan results are
                // accepted again.
                isConnectByClick = false;
                LogUtil.e(TAG, "doConnectEvent: Existing Both ==> Disconnected " + port);
                // 自动重连逻辑
                if (isReconnect) {
                    // While reconnecting, the first failure releases the other ear and waits.
                    // isReconnect stays true, so the other ear's DISCONNECTED event comes back
                    // here. When nothing is left to release, the reconnect is abandoned with a
                    // toast, and scanning restarts only when the home fragment is showing.
                    if (disconnectOtherDevice(port)) {
                        setLoadingBarShow(true, R.string.tips_wait);
                        LogUtil.e(TAG, "doConnectEvent: Existing Both ==> Disconnect Other");
                    } else {
                        LogUtil.e(TAG, "doConnectEvent: Existing Both ==> Disconnect Both");
                        isReconnect = false;
                        Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                        if (currentFragment != homeFragment) return;
                        startScan();
                    }
                    return;
                }

                // 主动断开连接 --- 需要判断
                if (IsActiveDisconnection) {
                    // Both ears were connected: the other ear is disconnected now, and its own
                    // DISCONNECTED event ends the active disconnection.
                    if (IsActiveDisconnectionOther) {
                        // Cleared before disconnecting the other ear so that ear's event finishes
                        // the active disconnection below.
                        IsActiveDisconnectionOther = false;
                        if (disconnectOtherDevice(port)) {
                            setLoadingBarShow(true, R.string.tips_wait);
                            return;
                        }
                    }
                    IsActiveDisconnection = false;
                    // The switch to search happens only when disconnect(int) asked for it; the
                    // event is reset to the default afterwards.
                    if (afterDisconnectEvent == Value_Event_Switch_Fragment_Search) {
                        afterDisconnectEvent = Value_Event_Update_list;
                        switchSearchFragment(null, null);
                    }
                } else {
                    // 单耳已连接设备的断连
                    DialogFactory.showDialogTwoButton(this, "[" + port + "]" + getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                }
            } else {
                LogUtil.d(TAG, "doConnectEvent: Existing Both ==> State = " + state);
            }
        } else {
            // Single-ear product: one CONNECTED event is enough to open the fitting screen.
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                LogUtil.e(TAG, "doConnectEvent: Existing Single ==> Connected " + port);
                startFittingActivity();
            } else if (state == BluetoothAdapter.STATE_DISCONNECTED) {

                isConnectByClick = false;
                LogUtil.e(TAG, "doConnectEvent: Existing Single ==> Disconnected " + port);
                // 自动重连逻辑
                if (isReconnect) {
                    // A single ear has no partner to release, so one failed reconnect ends the
                    // attempt at once.
                    isReconnect = false;
                    Toast.makeText(this, getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
                    if (currentFragment != homeFragment) return;
                    startScan();
                    return;
                }

                // 主动断开连接 --- 需要判断
                if (IsActiveDisconnection) {
                    IsActiveDisconnection = false;
                    if (afterDisconnectEvent == Value_Event_Switch_Fragment_Search) {
                        afterDisconnectEvent = Value_Event_Update_list;
                        switchSearchFragment(null, null);
                    }
                } else {
                    // 单耳已连接设备的断连
                    DialogFactory.showDialogTwoButton(this, "[" + port + "]" + getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                }
            } else {
                LogUtil.d(TAG, "doConnectEvent: Existing Single ==> State = " + state);
            }
        }
    }

    /**
     * Stores what to do after the disconnect; doConnectEvent reads it when the last DISCONNECTED
     * event arrives.
     */
    public void disconnect(int event) {
        LogUtil.w(TAG, "disconnect: Event ==> " + event);
        afterDisconnectEvent = event;
        disconnect();
    }

    /**
     * Stops scanning and restores productType, then disconnects according to which ears are
     * connected. With nothing connected it goes straight to search and shows no loading dialog.
     * Otherwise the dialog stays up until doConnectEvent handles the DISCONNECTED event.
     */
    public void disconnect() {
        LogUtil.w(TAG, "disconnect: ");
        stopIfScanning();
        // Must run before getConnectedType. With productType null, the query would go to
        // AppManager and miss a link held by AppManager4.
        keepConnectedProductType();

        EnumConnectedType connectedType = getConnectedType();
        if (connectedType == EnumConnectedType.CONNECTED_NONE) {
            LogUtil.w(TAG, "disconnect: no device connected! ===> start SearchActivity10");
            switchSearchFragment(null, null);
            return;
        } else if (connectedType == EnumConnectedType.CONNECTED_LEFT) {
            IsActiveDisconnection = true;
            disconnectDevice(EnumDevicePort.Left);
        } else if (connectedType == EnumConnectedType.CONNECTED_RIGHT) {
            IsActiveDisconnection = true;
            disconnectDevice(EnumDevicePort.Right);
        } else if (connectedType == EnumConnectedType.CONNECTED_BOTH) {
            // With both ears connected, both active flags are set and Left is disconnected here;
            // doConnectEvent disconnects Right when Left's DISCONNECTED event arrives.
            IsActiveDisconnection = IsActiveDisconnectionOther = true;
            disconnectDevice(EnumDevicePort.Left);
        }
        setLoadingBarShow(true, R.string.tips_wait);
    }


    /**
     * Prepares to connect a device picked from a list, based on the picked ear's status and the
     * other ear's status. If the managers report that a link must first be released,
     * isDisconnectAndConnect is set and the connect waits for doConnectEvent. Otherwise it
     * connects and opens the fitting screen at once. For example, picked CONNECTED with other
     * ONLINE: disconnectOtherDevice runs; true means wait for the event, false means connect and
     * start fitting.
     */
    public void disconnectAndConnect(HearingAidDevice device) {
        LogUtil.e(TAG, "disconnectAndConnect: " + device);
        stopIfScanning();
        keepConnectedProductType();
        this.connectedDevice = device;
        EnumDeviceStatus connectStatus = connectedDevice.deviceStatus;
        EnumDeviceStatus otherStatus = connectedDevice.otherStatus;

        switch (connectStatus) {
            case STATUS_CONNECTED: {
                // Picked ear already connected and the other connected or offline: nothing needs
                // to change, so fitting opens directly.
                if (otherStatus == EnumDeviceStatus.STATUS_CONNECTED ||
                        otherStatus == EnumDeviceStatus.STATUS_OFFLINE) {
                    startFittingActivity();
                }

                if (otherStatus == EnumDeviceStatus.STATUS_ONLINE) {
                    if (disconnectOtherDevice(connectedDevice.devicePort)) {
                        isDisconnectAndConnect = true;
                    } else {
                        connect(connectedDevice);
                        startFittingActivity();
                    }
                }

                break;
            }
            case STATUS_OFFLINE: {
                if (otherStatus == EnumDeviceStatus.STATUS_CONNECTED) {
                    startFittingActivity();
                }

                if (otherStatus == EnumDeviceStatus.STATUS_ONLINE) {
                    if (disconnectOtherDevice(connectedDevice.devicePort)) {
                        isDisconnectAndConnect = true;
                    } else {
                        connect(connectedDevice);
                        startFittingActivity();
                    }
                }
                break;
            }
            case STATUS_ONLINE: {
                // Picked ear only online while the other is connected or offline: the picked port
                // is released first, or connected immediately when the manager reports nothing to
                // release.
                if (otherStatus == EnumDeviceStatus.STATUS_CONNECTED ||
                        otherStatus == EnumDeviceStatus.STATUS_OFFLINE) {
                    if (disconnectDevice(connectedDevice.devicePort)) {
                        isDisconnectAndConnect = true;
                    } else {
                        connect(connectedDevice);
                        startFittingActivity();
                    }
                }

                // Both ears online: try releasing the picked port first. If the other port is also
                // connected, doConnectEvent is told to release it as well before connecting. If
                // the picked port needed no release, the other ear is tried next.
                if (otherStatus == EnumDeviceStatus.STATUS_ONLINE) {
                    if (disconnectDevice(connectedDevice.devicePort)) {
                        isDisconnectAndConnect = true;
                        EnumDevicePort otherPort = EnumDevicePort.getOtherPort(connectedDevice.devicePort);
                        if (isConnected(otherPort)) {
                            isDisconnectAndConnectOther = true;
                        }
                    } else {
                        if (disconnectOtherDevice(connectedDevice.devicePort)) {
                            isDisconnectAndConnect = true;
                        } else {
                            connect(connectedDevice);
                            startFittingActivity();
                        }
                    }
                }
                break;
            }
            // Any other status of the picked ear leaves every flag and connection unchanged.
            default:
                break;
        }
    }

    /**
     * HomeFragment's scan loop sets productType to null, which routes every call to AppManager; an
     * aid still connected through AppManager4 (JY/JH) gives its type back here.
     */
    private void keepConnectedProductType() {
        // Left is preferred when both ears are connected through AppManager4; the type is read
        // from that ear's device record.
        if (productType == null && mAppManager4.getConnectedType() != EnumConnectedType.CONNECTED_NONE) {
            EnumDevicePort port = mAppManager4.isConnected(EnumDevicePort.Left) ? EnumDevicePort.Left : EnumDevicePort.Right;
            productType = mAppManager4.getHearingAidManager(port).hearingAidDevice.productType;
        }
    }

    /**
     * Callers treat true as "a disconnect was started and a DISCONNECTED event will follow" and
     * then wait for doConnectEvent.
     */
    public boolean disconnectDevice(EnumDevicePort devicePort) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.disconnectDevice(devicePort);
        } else {
            return mAppManager.disconnectDevice(devicePort);
        }
    }

    public boolean disconnectOtherDevice(EnumDevicePort devicePort) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.disconnectOtherDevice(devicePort);
        } else {
            return mAppManager.disconnectOtherDevice(devicePort);
        }
    }

    /**
     * Ignores results while a click-started connection is pending. A stop event only refreshes the
     * search view. A device event is added when its productAddress is new and then forwarded: the
     * home fragment receives just the new device, while the search fragment receives the whole
     * list.
     */
    private void doScanEvent(ScanEvent event) {
        if (isConnectByClick) {
            LogUtil.e(TAG, "doScanEvent: isConnected = true");
            return;
        }

        if (event.isStopScan()) {
            LogUtil.e(TAG, "doScanEvent: Stop === ");
            if (currentFragment == searchFragment) {
                searchFragment.stopScanView();
            }
        } else {
            HearingAidDevice device = event.getDevice();

            if (deviceList != null && !deviceList.isEmpty()) {
                for (int i = 0; i < deviceList.size(); i++) {
                    // Linear scan with equals on productAddress; the first match drops the event,
                    // so each address is listed once per scan.
                    if (deviceList.get(i).productAddress.equals(device.productAddress)) {
                        LogUtil.e(TAG, "doScanEvent: Already Exist!");
                        return;
                    }
                }
            }

            deviceList.add(device);
            LogUtil.e(TAG, "doScanEvent: Add Device ===> " + deviceList.toString());

            if (currentFragment == homeFragment) {
                LogUtil.d(TAG, "doScanEvent: homeFragment");
                homeFragment.doScanEvent(device);
            } else if (currentFragment == searchFragment) {
                LogUtil.d(TAG, "doScanEvent: SearchFragment ==> deviceList.size = " + deviceList.size());
                searchFragment.updateDeviceList(deviceList);
            }
        }
    }

    /**
     * Returns the device record kept by the manager for this port, chosen by productType like
     * every other call.
     */
    public HearingAidDevice getHearingAidDevice(EnumDevicePort port) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.getHearingAidManager(port).hearingAidDevice;
        }
        return mAppManager.getHearingAidManager(port).hearingAidDevice;
    }

    /**
     * Passes this activity to the chosen manager; connect logs the result only and waits for
     * ConnectionEvent to report progress.
     */
    public boolean getOtherAndConnect(HearingAidDevice device) {
        LogUtil.e(TAG, "getOtherAndConnect: " + productType);
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.getOtherAndConnect(this, device);
        }
        return mAppManager.getOtherAndConnect(this, device);
    }

    /**
     * Returns the raw state, which reconnect compares with BluetoothAdapter.STATE_DISCONNECTED.
     */
    private int getConnectionState(EnumDevicePort devicePort) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90){
            return mAppManager4.getHearingAidManager(devicePort).connectionState;
        }
        return mAppManager.getHearingAidManager(devicePort).connectionState;
    }

    private EnumDevicePort getExistingPort() {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90){
            return mAppManager4.getExistingPort();
        }
        return mAppManager.getExistingPort();
    }

    private EnumConnectedType getConnectedType() {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.getConnectedType();
        }
        return mAppManager.getConnectedType();
    }


    private boolean isConnected(EnumDevicePort port) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.isConnected(port);
        }
        return mAppManager.isConnected(port);
    }

    /**
     * Decides which half of doConnectEvent runs: the paired-ears branch or the single-ear branch.
     */
    private boolean isExistingBoth() {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            return mAppManager4.isExistingBoth();
        }
        return mAppManager.isExistingBoth();
    }

    private void reconnectDevice(HearingAidDevice device) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            mAppManager4.reconnectDevice(this, device);
        } else {
            mAppManager.reconnectDevice(this, device);
        }
    }

    private void removeCallbacksAndMessages() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Removes only messages with this code; the loop's other pending messages stay queued.
     */
    private void removeMessage(int what) {
        if (mHandler == null) {
            return;
        }

        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
    }

    /**
     * Does nothing until onCreate has created the dialog. When showing, an already visible dialog
     * only has its message replaced. The string id is read only when showing, so callers pass -1
     * when hiding.
     */
    private void setLoadingBarShow(boolean isShow, int stringId) {
        if (progressDialog == null) {
            LogUtil.d(TAG, "setLoadingBarShow() ++++++++++++++++ progressDialog == null");
            return;
        }
        LogUtil.d(TAG, "setLoadingBarShow() ++++++++++++++++ visible");

        if (isShow) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressDialog.setMessage(getResources().getString(stringId));
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Clears IsPressStart on the ear's wireless control. It returns with a log when the manager,
     * its product or the wireless control is null. reconnect calls it after each port's connect.
     */
    public void setPressStart(EnumDevicePort devicePort) {
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            if (mAppManager4.getHearingAidManager(devicePort) == null
                    || mAppManager4.getHearingAidManager(devicePort).product == null
                    || mAppManager4.getHearingAidManager(devicePort).product.wirelessControl == null) {
                LogUtil.w(TAG, "setPressStart 2: wirelessControl is null");
                return;
            }

            mAppManager4.getHearingAidManager(devicePort).product.wirelessControl.IsPressStart = false;
        } else {
            if (mAppManager.getHearingAidManager(devicePort) == null
                    || mAppManager.getHearingAidManager(devicePort).product == null
                    || mAppManager.getHearingAidManager(devicePort).product.wirelessControl == null) {
                LogUtil.w(TAG, "setPressStart 1: wirelessControl is null");
                return;
            }

            mAppManager.getHearingAidManager(devicePort).product.wirelessControl.IsPressStart = false;
        }
    }

    /**
     * Cancels any pending start, marks scanning off and stops the scanner. A user stop ends here.
     * Otherwise the home fragment receives the list and the next scan is scheduled 5 s later,
     * which keeps the loop running. The search fragment receives a filtered copy, so deviceList
     * itself is untouched. Any other fragment gets nothing.
     */
    private void stopScan() {
        LogUtil.d(TAG, "stopScan: ");
        removeMessage(msg_start_scan);
        isScanning = false;
        BluetoothScanConnectHelper.getInstance(this).stopScan();

        if (isStopScanByUser) {
            LogUtil.e(TAG, "stopScan: isStopScanByUser = true");
            return;
        }

        LogUtil.e(TAG, "stopScan: Stop === " + deviceList);
        if (currentFragment == homeFragment) {
            LogUtil.e(TAG, "stopScan: Stop ===> homeFragment");
            homeFragment.updateDeviceList(deviceList);
            startScanDelayed();
        } else if (currentFragment == searchFragment) {
            LogUtil.e(TAG, "stopScan: Stop ===> searchFragment");
            ArrayList<HearingAidDevice> data = new ArrayList<>(deviceList);
            FilterUtils.updateListTypeAGA(data);
            searchFragment.updateDeviceList(data);
        } else {
            LogUtil.e(TAG, "stopScan: Stop ===> " + currentFragment);
        }
    }


    /**
     * commitNow attaches the fragment before returning. currentFragment is compared by identity
     * elsewhere to decide which fragment gets scan results and back presses.
     */
    private void switchFragment(Fragment fragment) {
        if (fragment == null) return;

        currentFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container_home_2, currentFragment)
                .commitNow();
    }

    /**
     * 从搜索界面返回：已选型号时回到型号选择界面，否则回到首页
     */
    public void backFromSearch() {
        // Stops scanning first, so no pending stop or start message updates a fragment that is
        // being replaced.
        stopIfScanning();
        if (productType == null || modelType == null) {
            switchHomeFragment();
        } else {
            switchTypeFragment(TypeFragment.groupType);
        }
    }

    /**
     * 从耳机选换类型界面返回到搜索界面
     */
    public boolean isBackFromType = false;

    /**
     * Clears the static group and the product and model selection before returning to search, so
     * the next scan and device calls run without a product filter.
     */
    public void backFromType() {
        TypeFragment.groupType = null;
        productType = null;
        modelType = null;
        isBackFromType = true;
        switchSearchFragment(null, null);
    }


    /**
     * 根据设备型号选择产品类型
     */
    public void connect(HearingAidDevice device) {
        connectedDevice = device;
        productType = device.productType;
        LogUtil.e(TAG, "connect: productType ==> " + productType);
        LogUtil.d(TAG, "connect: Device ==>\n" + device);

        isConnectByClick = true;//主动点击了连接，此标志为true作为底层连接回调处理的判断
        // Drops any pending timeout message before a new connection attempt starts.
        removeMessage(msg_connect_timeout);
        stopIfScanning();
        isConnectByClick = true;
        setLoadingBarShow(true, R.string.tips_connecting_device);

        boolean isConnectedOther = getOtherAndConnect(device);
        LogUtil.e(TAG, "connect: isAllConnected ==============> " + isConnectedOther);
    }

    /**
     * Cancel restarts scanning only when the home fragment is showing. OK resets initNum and
     * reconnects the ears the manager still knows.
     */
    final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogCancel) {
                if (currentFragment == homeFragment) startScan();
            } else if (v.getId() == R.id.btnDialogOK) {
                initNum = 0;
                reconnect();
            }
        }
    };

    /**
     * Sets isReconnect so failures in doConnectEvent take the retry-and-give-up path. Left and
     * Right reconnect one port. For Both, Left is reconnected, the main thread sleeps 500 ms, and
     * the case falls through without a break into Right. Any other port does nothing.
     */
    private void reconnect() {
        LogUtil.w(TAG, "reconnect: ");
        setLoadingBarShow(true, R.string.tips_wait);
        isReconnect = true;
        existingPort = getExistingPort();
        switch (existingPort) {
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Both:
                reconnect(EnumDevicePort.Left);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
        }
    }

    /**
     * Only a port whose state is STATE_DISCONNECTED is connected again; other states are left as
     * they are.
     */
    private void reconnect(EnumDevicePort port) {
        int connectionState = getConnectionState(port);
        if (connectionState == BluetoothAdapter.STATE_DISCONNECTED) {
            connect(port, this);
            setPressStart(port);
        }
    }

    /**
     * 连接完成，跳转到耳机仿真界面
     */
    public void startFittingActivity() {
        isConnectByClick = false;
        LogUtil.e(TAG, "startFittingActivity: ========================== " + productType);
        Intent intent;
        if (productType == EnumProductType.JY30 ||
                productType == EnumProductType.JY50 ||
                productType == EnumProductType.JY60 ||
                productType == EnumProductType.JH70 ||
                productType == EnumProductType.JH90) {
            FittingActivity4.isDemo = false;
            FittingActivity4.initFrequencyData();
            intent = new Intent(this, FittingActivity4.class);
        } else {
            FittingActivity.isDemo = false;
            FittingActivity.initFrequencyData();
            intent = new Intent(this, FittingActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Stops scanning before leaving so no queued scan message runs while the activity finishes.
     */
    public void startPairingActivity() {
        stopIfScanning();
        Intent intent = new Intent(this, BinauralPairingActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Guarded by isRegistered because onCreate registers directly and onResume calls this again.
     * onPause unregisters, so events are received only between onResume and onPause.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Leaving for the me fragment stops scanning; going home does not stop it.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.ll_navigation_home) {
                switchHomeFragment();
            } else if (viewId == R.id.ll_navigation_me) {
                stopIfScanning();
                switchMeFragment();
            }
        }
    };

    /**
     * Shows the bottom navigation, selects the home tab and creates the fragment on first use
     * only.
     */
    public void switchHomeFragment() {
        binding.clNavigation.setVisibility(View.VISIBLE);
        binding.llNavigationHome.setSelected(true);
        binding.llNavigationMe.setSelected(false);

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        switchFragment(homeFragment);
    }


    /**
     * Overwrites productType and modelType with the arguments. Passing null, null clears the
     * selection that startScan passes to the scanner and that device calls use for routing.
     */
    public void switchSearchFragment(EnumProductType type, EnumModelType modelType) {
        binding.clNavigation.setVisibility(View.GONE);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
        }
        this.productType = type;
        this.modelType = modelType;
        switchFragment(searchFragment);
    }

    /**
     * Only changes the navigation selection; the shown fragment stays as it is.
     */
    public void switchServiceFragment() {
        binding.clNavigation.setVisibility(View.VISIBLE);
        binding.llNavigationHome.setSelected(false);
        binding.llNavigationMe.setSelected(false);
    }


    /**
     * Refused while a click-started connection is pending. isStartScan is set before
     * checkPermission and cleared only after the scanner starts, so a scan blocked on permission
     * or settings is retried from onActivityResult or onRequestPermissionsResult. Each successful
     * start creates a fresh device list and schedules its stop 10 s later.
     */
    public void startScan() {
        if (isConnectByClick) {
            LogUtil.d(TAG, "startScan: Error ==> Connected !");
            return;
        }
        LogUtil.d(TAG, "startScan: ");
        removeMessage(msg_stop_scan);
        isStopScanByUser = false;
        isScanning = false;
        isStartScan = true;
        if (!checkPermission()) return;

        deviceList = new ArrayList<>();
        BluetoothScanConnectHelper.getInstance(this).startScan(productType, modelType);
        isStartScan = false;
        isScanning = true;
        stopScanDelayed();
    }

    /**
     * Stores the filter first because startScan passes productType and modelType to the scanner.
     */
    public void startScanLoop(EnumProductType type, EnumModelType model) {
        productType = type;
        modelType = model;
        startScan();
    }

    public void startScanDelayed() {
        LogUtil.w(TAG, "startScanDelayed: ==>");
        mHandler.sendEmptyMessageDelayed(msg_start_scan, time_wait);
    }

    public void stopScanDelayed() {
        mHandler.sendEmptyMessageDelayed(msg_stop_scan, time_scan);
    }

    /**
     * Sets isStopScanByUser so stopScan skips the fragment update and does not reschedule. Both
     * message codes are then removed, so no pending start or stop fires later.
     */
    public void stopIfScanning() {
        LogUtil.d(TAG, "stopIfScanning: ");
        isStopScanByUser = true;
        if (isScanning) stopScan();
        removeMessage(msg_stop_scan);
        removeMessage(msg_start_scan);
    }

    public void switchMeFragment() {
        binding.clNavigation.setVisibility(View.VISIBLE);
        binding.llNavigationHome.setSelected(false);
        binding.llNavigationMe.setSelected(true);
        if (meFragment == null) {
            meFragment = new MeFragment();
        }
        switchFragment(meFragment);
    }


    /**
     * The static groupType is set before the switch so the fragment finds it when it is attached
     * by commitNow.
     */
    public void switchTypeFragment(EnumProductGroupType type) {
        binding.clNavigation.setVisibility(View.GONE);
        if (typeFragment == null) {
            typeFragment = new TypeFragment();
        }
        TypeFragment.groupType = type;
        switchFragment(typeFragment);
    }

    /**
     * Enabled from creation, so every back press comes here. Search and type each go back one
     * level, while on other fragments the press is only logged and nothing else happens.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            if (currentFragment == searchFragment) {
                backFromSearch();
            } else if (currentFragment == typeFragment) {
                backFromType();
            } else {
                LogUtil.e(TAG, "handleOnBackPressed: currentFragment == " + (currentFragment == null ? "null" : currentFragment.getClass().getSimpleName()));
            }
        }
    };

    /**
     * Increments the stored start_times count on every creation. The loading dialog cannot be
     * cancelled by back or outside touches, so only the code hides it. Both managers are fetched
     * once and kept in fields for all routing.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, "onCreate: --------------------");

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        EventBus.getDefault().register(this);
        int startTimes = SpUtil.getInstance(this).getInt("start_times", 0);
        SpUtil.getInstance(this).putInt("start_times", ++startTimes);

        binding.llNavigationHome.setOnClickListener(clickListener);
        binding.llNavigationMe.setOnClickListener(clickListener);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        mAppManager = AppManager.getInstance(this);
        mAppManager4 = AppManager4.getInstance(this);

        // Key_Navigate_to defaults to 0, which opens home; Key_Event defaults to
        // Value_Event_Default.
        int navigate = getIntent().getIntExtra(Key_Navigate_to, 0);
        extraEvent = getIntent().getIntExtra(Key_Event, Value_Event_Default);
        if (navigate != Value_Navigation_Me) {
            LogUtil.d(TAG, "onCreate: Value_Navigation_Home");
            switchHomeFragment();
        } else {
            LogUtil.d(TAG, "onCreate: Value_Navigation_Me");
            switchMeFragment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult() requestCode = " + requestCode);

        // For request codes 1 and 2, a scan that was blocked earlier is started again; startScan
        // runs checkPermission again before scanning.
        if (requestCode == 1 || requestCode == 2) {
            if (isStartScan) {
                startScan();
            }
        }
    }

    /**
     * Delivered on the main thread, so scan and connection handling never run in parallel with the
     * Handler or UI code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof ScanEvent) {
            doScanEvent((ScanEvent) messageEvent);
        } else if (messageEvent instanceof ConnectionEvent) {
            doConnectEvent((ConnectionEvent) messageEvent);
        }
    }

    /**
     * Pending start and stop messages are dropped so none of them runs after destruction.
     */
    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy: --------------------");
        binding = null;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Unregisters first so no event arrives while paused, then hides the dialog and stops any scan
     * or pending restart.
     */
    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause: ");
        unregisterEventBus();
        setLoadingBarShow(false, -1);
        stopIfScanning();
        super.onPause();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d(TAG, "onRequestPermissionsResult() requestCode = " + requestCode + ", grantResults = " + Arrays.toString(grantResults));

        // Only request 1001 is handled. Fewer than four results returns at once. Denials at index
        // 0 or 1 show the Bluetooth message and denials at 2 or 3 show the location message. When
        // six or more results are present, denials at 4 or 5 show the nearby-devices message. For
        // example, four granted results set isPermissionOK and retry a blocked scan. Exceptions
        // are logged and swallowed.
        if (requestCode == 1001) {
            try {
                if (grantResults.length < 4) return;

                if (PackageManager.PERMISSION_DENIED == grantResults[0]
                        || PackageManager.PERMISSION_DENIED == grantResults[1]) {
                    Toast.makeText(this, getString(R.string.bluetooth_disabled), Toast.LENGTH_LONG).show();
                } else if (PackageManager.PERMISSION_DENIED == grantResults[2]
                        || PackageManager.PERMISSION_DENIED == grantResults[3]) {
                    Toast.makeText(this, getString(R.string.location_disabled), Toast.LENGTH_LONG).show();
                } else {

                    if (grantResults.length >= 6) {
                        if (PackageManager.PERMISSION_DENIED == grantResults[4]
                                || PackageManager.PERMISSION_DENIED == grantResults[5]) {
                            Toast.makeText(this, getString(R.string.nearby_devices_disabled), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    isPermissionOK = true;

                    if (isStartScan) {
                        startScan();
                    }
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        // Registration is repeated here because onPause unregisters; checkPermission may raise a
        // permission or settings prompt on every resume.
        registerEventBus();
        checkPermission();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop: ");
        super.onStop();
    }

    /**
     * All Handler messages are cleared before leaving, so a queued scan start or stop cannot run
     * after the switch.
     */
    public void startAgreementActivity() {
        removeCallbacksAndMessages();
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
        finish();
    }

    public void startPrivacyActivity() {
        removeCallbacksAndMessages();
        Intent intent = new Intent(this, PrivacyActivity.class);
        startActivity(intent);
        finish();
    }

    public void startLanguageSettingActivity() {
        removeCallbacksAndMessages();

        Intent intent = new Intent(this, LanguageSettingsActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Only clears pending Handler messages; no activity is started and this activity is not
     * finished.
     */
    public void startUserInfoActivity() {
        removeCallbacksAndMessages();
    }

    /**
     * Clears pending Handler messages, then opens RecordActivity and finishes this activity.
     */
    public void startRecordActivity() {
        removeCallbacksAndMessages();
        Intent intent = new Intent(this, RecordActivity.class);
        startActivity(intent);
        finish();
    }
}
