/*
 * Lets the user pick one of four Bluetooth mixing modes for the connected hearing aids, and keeps
 * each ear's link usable while the screen is open. On resume it registers on EventBus and asks
 * each connected ear for its current mode. Device replies come back as events and are decoded by
 * protocol. BLE replies drive the authentication handshake toward a DSP Connect, and DSP replies
 * update the grid selection or are logged. Per-ear state lives in the Product and
 * HearingAidManager that AppManager holds for each port, which this screen reads and writes
 * alongside its own left/right connection flags.
 */
package com.tallatix.happyhearing.product_v22;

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

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.BluetoothMixingModeAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityBluetoothMixingModeBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.MixingMode;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 蓝牙混音模式设置
 */
public class BluetoothMixingModeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BluetoothMixingModeActivity";

    /**
     * Message code for the delayed press-confirmation check; onDestroy removes any pending one.
     */
    private final int BLE_TOUCH_CONNECTION_Check = 101;

    /**
     * Stays null until reconnect() copies AppManager's existingPort into it; only the value Both
     * changes the press-confirmation order in touchCheck and in the CMD_BLE_TOUCH_CONNECTION case.
     */
    public EnumDevicePort ConnectDevicePort;

    /**
     * Passed to SetTouchConnection, and it also sets the check timeout: (15 + 3) * 1000 = 18000
     * ms.
     */
    private int PressTimes = 15;

    private ActivityBluetoothMixingModeBinding binding;
    private BluetoothMixingModeAdapter mixingModeAdapter;
    /**
     * Four entries whose position equals the mode value, so a grid click position or a device
     * reply can index them directly.
     */
    private ArrayList<MixingMode> mMixingModeList;

    // 连接状态
    private boolean isConnectedLeft = false;
    /**
     * getMixingMode and setMixingMode only talk to ears whose flag is true; connection events and
     * NoCheckReconnect keep these flags current.
     */
    private boolean isConnectedRight = false;

    private int init_percent = 5;
    /**
     * Last mode chosen locally or reported by a device; setMixingMode sends this value rather than
     * the click position.
     */
    private int mixingModeIndex = 0;
    private int step = 5;

    /**
     * Back gesture and the on-screen back icon both just finish this screen.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {

        @Override
        public void handleOnBackPressed() {

            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");

            finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG, "onCreate: ");

        binding = ActivityBluetoothMixingModeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 获取OnBackPressedDispatcher, 添加回调.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        binding.btMixingModeIvBack.setOnClickListener(this);

        mMixingModeList = new ArrayList<>();
        // Modes 0 to 3; mode 0 is shown selected until a device reply replaces it.
        for (int i = 0; i < 4; i++) {
            MixingMode mixingMode = new MixingMode(i);
            mMixingModeList.add(mixingMode);
        }
        mMixingModeList.get(0).setSelect(true);

        mixingModeAdapter = new BluetoothMixingModeAdapter(this, mMixingModeList);
        binding.gvBtMixingMode.setAdapter(mixingModeAdapter);
        binding.gvBtMixingMode.setOnItemClickListener(mixingModeItemClickListener);

        // The flags decide which ears getMixingMode() queries.
        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        // Drops any pending 18 s press check so its handler cannot run after the screen is gone.
        mHandlerAGA.removeMessages(BLE_TOUCH_CONNECTION_Check);
        binding = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");

        // In demo mode the screen neither listens for device events nor queries the devices.
        if (FittingActivity.isDemo) return;

        // onResume can run many times, so registration is guarded; onPause unregisters, so events
        // are only handled while the screen is in the foreground.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Re-query on every resume so the grid matches the hardware.
        getMixingMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_mixing_mode_iv_back) {
            finish();
            return;
        }
    }

    private AdapterView.OnItemClickListener mixingModeItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            LogUtil.d(TAG, "onItemClick: " + i);
            setMixingMode(i);
        }
    };

    /**
     * Delivered on the main thread, because handlers show toasts and dialogs and update the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) event);
        } else if (event instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) event);
        }
    }

    private void DoConnectEvent(ConnectionEvent ce) {
        int state = ce.getState();
        EnumDevicePort port = ce.getPort();

        // A new connection starts the handshake: the IsNeedVerify packets go out, and the device's
        // reply arrives as CMD_BLE_VERIFY in DoEventBLE.
        if (state == BluetoothProfile.STATE_CONNECTED) {

            LogUtil.d(TAG, "DoConnectEvent() Connected");

            // 设置 连接 状态
            setConnected(port, true);

            // 发起一次握手
            sendCommandForAGA(port, getProduct(port).wirelessControl.IsNeedVerify());

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {

            LogUtil.d(TAG, "DoConnectEvent() Disconnected");

            // 设置 未连接 状态
            setConnected(port, false);

            // The two buttons are handled by reconnectClickListener: OK reconnects, Cancel returns
            // to MainActivity.
            DialogFactory.showDialogTwoButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    private void DoGeneralEvent(GeneralEvent ae) {
        byte[] dataStream = ae.getData();

        DataTransfer dataTransfer = new DataTransfer();
        // The raw bytes are widened to ints for Decoding, which also sets dataTransfer.protocol;
        // that field tells which type result.object holds.
        ResultInfo result = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(dataStream));

        EnumProtocol protocol = dataTransfer.protocol;
        EnumDevicePort port = ae.getPort();

        LogUtil.e(TAG, port.name() + " ====>>>> DoGeneralEvent: " + protocol.name());
        switch (protocol) {
            case BT:
                DoEventBLE((DataTransferForBLE) result.object, port);
                break;
            case DSP:
                DoEventDSP((DataTransferForDSP) result.object, port);
                break;
            case Error:
                DoEventError((DataTransferForError) result.object, port);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }

    private void DoEventBLE(DataTransferForBLE bleInfo, EnumDevicePort port) {
        ResultInfo result;

        // Handshake chain. VERIFY leads to one of three paths: by key it goes GetRandom, then
        // RANDOM, then KEY, then Connect; by press it goes touchCheck, then TOUCH_CONNECTION, then
        // Connect; with neither it goes straight to Connect. Cases that return send nothing; the
        // others fall through to the send after the switch.
        switch (bleInfo.cmdBle) {
            case CMD_BLE_VERIFY:
                // 更新密钥助记符
                getProduct(port).wirelessControl.UpdateVerify(bleInfo.DataSection);

                // A key check takes precedence when both key and press flags are set.
                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    // Step1: 获取随机数 Random
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Key");
                    result = getProduct(port).wirelessControl.GetRandom();
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Press");

                    // 发起按压确认
                    if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED)
                        touchCheck(port);
                    // Nothing is sent here; touchCheck sends its own packets.
                    return;
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 无需蓝牙鉴权行为，初始化DSP");
                    // The stored device password is a hex string converted to an int for the DSP
                    // Connect.
                    result = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                }
                break;

            case CMD_BLE_RANDOM:
                // 更新随机数 Random
                getProduct(port).wirelessControl.UpdateRandom(bleInfo.DataSection);
                //Step3: 验证密钥 VerifyKeys
                result = getProduct(port).wirelessControl.VerifyKeys();
                break;

            case CMD_BLE_KEY:
                // 更新密钥 Keys
                getProduct(port).wirelessControl.UpdateKeys(bleInfo.DataSection);

                // UpdateKeys sets IsPass from the key reply.
                if (getProduct(port).wirelessControl.IsPass) {
                    //初始化DSP
                    result = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 密码验证不通过！");
                    //show error message
                    DialogFactory.showDialogNoButton(BluetoothMixingModeActivity.this, getString(R.string.Authentication_failed));
                    // On failure no Connect is sent and the error dialog stays up.
                    return;
                }
                break;

            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(port).wirelessControl.UpdateTouchConnection(bleInfo.DataSection);
                // Only a press goes on to the DSP connection; a reply without one changes nothing.
                if (!getProduct(port).wirelessControl.IsPress) {
                    return;
                }
                // Closes the touch-to-confirm prompt once the press is reported.
                DialogFactory.dismissDialog();
                // With both ears the right prompt was held back until the left was pressed.
                if (ConnectDevicePort == EnumDevicePort.Both && port == EnumDevicePort.Left
                        && getProduct(EnumDevicePort.Right).wirelessControl.needVerifyByPress
                        && !getProduct(EnumDevicePort.Right).wirelessControl.IsPress
                        && getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
                    touchCheck(EnumDevicePort.Right);
                }
                result = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                break;

            default:
                return;
        }

        // Sends whatever the chosen case built, with the default 50 ms gap between packets.
        sendCommandForAGA(port, result);
    }

    private void DoEventDSP(DataTransferForDSP dspInfo, EnumDevicePort port) {
        int[] data = dspInfo.DataSection;

        EnumCmdDsp command = dspInfo.CommandInfo.Command;
        LogUtil.e(TAG, "DoEventDSP: " + command.name() + " <==> " + ConvertUtil.bytesToHex(data, " "));

        switch (command) {
            // Final DSP connect reply. UpdateKeys sets IsPass, and the toast reports success or
            // failure; on failure it appends the reply bytes in hex.
            case Connect:
                //更新密钥 Keys
                getProduct(port).wirelessControl.UpdateKeys(data);

                String msgConnect;
                 Toast t;

                 if (getProduct(port).wirelessControl.IsPass) {
                    msgConnect = getString(R.string.connection_successful);
                    t = Toast.makeText(this, msgConnect, Toast.LENGTH_SHORT);
                 } else {
                    msgConnect = getString(R.string.connection_failed);
                    t = Toast.makeText(this, msgConnect + " error: " + ConvertUtil.bytesToHex(data, ""), Toast.LENGTH_SHORT);
                 }

                 // 显示 Toast Msg
                 t.show();
                 LogUtil.e(TAG, "DoEventDSP: " + msgConnect);

                 break;

            // Reply to the request from getMixingMode. When both ears answer, the grid shows
            // whichever reply is handled last.
            case GetBluetoothMixingMode:
                //更新状态数据
                getProduct(port).wirelessControl.UpdateBluetoothMixingMode(data);

                setMixingModeList(getProduct(port).wirelessControl.BluetoothMixingMode);
                break;

            case GetExecutionStatus:
                //更新状态数据
                ResultInfo result = getProduct(port).UpdateExecutionStatus(data);

                // Rebuilds a 24-bit command code from three bytes, low byte first, with 0x80
                // forced on in the top byte. Example: data = {0x01, 0x02, 0x03} gives (0x83 << 16)
                // | (0x02 << 8) | 0x01 = 0x830201.
                int lastCommand = ((data[2] | 0x80) << 16) | (data[1] << 8) | data[0];
                LogUtil.w(TAG, "DoEventDSP: lastCommand === " + lastCommand + " ==> " + EnumCmdDsp.get(lastCommand).name());

                // The status result is only logged; no UI or retry depends on it.
                if (result.isSuccess)
                    LogUtil.w(TAG, "DoEventDSP: lastCommand [" + lastCommand + "] " + EnumCmdDsp.get(lastCommand).name() + " ==> Success!");
                else
                    LogUtil.w(TAG, "DoEventDSP: lastCommand [" + lastCommand + "] " + EnumCmdDsp.get(lastCommand).name() + " ==> Fail !");

                break;
        }
    }

    private void DoEventError(DataTransferForError errorMsg, EnumDevicePort port) {
        // 保存错误消息
        getProduct(port).wirelessControl.setLastError(errorMsg);

        // Shows the error group and the error code, both in hex, inside parentheses.
        String errorCode = "(" + ConvertUtil.intToHex(errorMsg.Group.getValue()) + " , " + ConvertUtil.intToHex(errorMsg.error.getValue()) + ")";
        LogUtil.e(TAG, "DoEventError() Error: " + port.name() + " ==> " + errorCode + errorMsg.toString());

        Toast.makeText(this, getString(R.string.connection_failed) + errorCode, Toast.LENGTH_SHORT).show();
    }

    /**
     * All per-ear state is resolved through the AppManager singleton each time, never cached in
     * this activity.
     */
    private Product getProduct(EnumDevicePort port) {
        return getHearingAidManager(port).product;
    }

    public HearingAidDevice getHearingAidDevice(EnumDevicePort port) {
        return getHearingAidManager(port).hearingAidDevice;
    }

    public HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return AppManager.getInstance(this).getHearingAidManager(port);
    }

    /**
     * Only Left and Right have flags; any other port value changes nothing.
     */
    private void setConnected(EnumDevicePort port, boolean isConnected) {
        switch (port) {
            case Left:
                isConnectedLeft = isConnected;
                break;
            case Right:
                isConnectedRight = isConnected;
                break;
        }
    }

    private void sendCommandForAGA(EnumDevicePort port, ResultInfo result) {
        sendCommandForAGA(port, result, 50);
    }

    /**
     * Writes each packet of the result in order and pauses on the calling thread after each one.
     * The callers here run on the main thread, so three packets block it for about 150 ms.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo result, long sleep) {
        ArrayList<int[]> datas = result.getDataList();
        for (int i = 0; i < datas.size(); i++) {
            sendCommandForAGA(port, datas.get(i));
            LogUtil.e(TAG, "sendCommand【" + port + "】 Event ==> " + result.event + " Data：==> " + ConvertUtil.bytesToHex(datas.get(i), " "));
            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Demo mode suppresses every write; otherwise each packet is encrypted before it goes to the
     * ear's manager.
     */
    private void sendCommandForAGA(EnumDevicePort port, int[] data) {
        if (FittingActivity.isDemo) return;

        byte[] value = KeyUtil.encryptSendData(data);
        getHearingAidManager(port).writeGeneral(value);
    }

    /**
     * Touch To Confirm connection
     */
    private void touchCheck(EnumDevicePort port) {

        // With both ears, the right ear's prompt is held back while the left ear is connected but
        // not yet pressed. Clearing both right flags lets the later call from the
        // CMD_BLE_TOUCH_CONNECTION case start it fresh.
        if (ConnectDevicePort != null)
        switch (ConnectDevicePort) {
            case Both:
                LogUtil.w(TAG, "Touch_Check: Both==>  " + port.name());
                if (port == EnumDevicePort.Right && !getProduct(EnumDevicePort.Left).wirelessControl.IsPress && getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                    LogUtil.w(TAG, "Touch_Check:  Both==> " + port.name() + " ==> Left Not Press");
                    return;
                }
                break;
        }

        LogUtil.w(TAG, "Touch_Check: " + port.name());

        // While a prompt and timer are already running for this ear, a second request is ignored.
        if (getProduct(port).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "Touch_Check: " + port.name() + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
            return;
        }
        // IsPress is reset so the delayed check judges only this attempt.
        getProduct(port).wirelessControl.IsPress = false;
        getProduct(port).wirelessControl.IsPressStart = true;

        sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchConnection(PressTimes));

        // The prompt cannot be cancelled; it is closed only by a press reply or by the next
        // dialog.
        DialogFactory.showDialogNoButtonNoCancele(BluetoothMixingModeActivity.this, port == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection) : getResources().getString(R.string.touch_to_confirm_the_connection_R));

        // 延迟处理
        Message msg = new Message();
        msg.what = BLE_TOUCH_CONNECTION_Check;
        // The port travels as its int value in arg1, and the handler maps it back with
        // EnumDevicePort.get.
        msg.arg1 = port.getValue();
        mHandlerAGA.sendMessageDelayed(msg, (PressTimes + 3) * 1000);
    }

    /**
     * 按压确认超时后，检查是否已按压，未按压则断开连接
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 收到 BLE_TOUCH_CONNECTION_Check 信息，检查按压状态
            if (msg.what == BLE_TOUCH_CONNECTION_Check) {
                EnumDevicePort port = EnumDevicePort.get(msg.arg1);
                if (!getProduct(port).wirelessControl.IsPress) {
                    NoCheckReconnect(port);
                } else {
                    LogUtil.d(TAG, "BLE_TOUCH_CONNECTION_Check: " + port.name() + " , IsPress = True");
                }
            }
        }
    };

    /**
     * 未按压确认，断开连接
     */
    private void NoCheckReconnect(EnumDevicePort port) {
        // Setting it first lets reconnect(port) accept this ear again.
        getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        // The disconnect command is sent before the link is dropped, so it can still reach the
        // device.
        sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
        getHearingAidManager(port).disconnect();
        Toast.makeText(this, port.name() + " " + getResources().getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        // Clearing the flag stops mixing-mode queries and sets from targeting this ear.
        setConnected(port, false);
    }

    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The dialog is closed before either choice is acted on.
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                reconnect();
            } else if (view.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one;
        // this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    private void reconnect() {
        // 重新连接之前保存的设备
        ConnectDevicePort = AppManager.getInstance().existingPort;

        // For Both, the left ear reconnects first, then the thread pauses 500 ms before the right
        // ear.
        switch (ConnectDevicePort) {
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
            case Both:
                reconnect(EnumDevicePort.Left);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnect(EnumDevicePort.Right);
                break;
        }
    }

    private void reconnect(EnumDevicePort port) {
        // Only an ear in DISCONNECTED state is reconnected; any other state is just logged. For
        // the AGA solution, IsPressStart is cleared so touchCheck can show a new prompt on this
        // link.
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(port).connect(this);
            if (AppManager.getInstance(this).solutionType == EnumProductSolution.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            LogUtil.d(TAG, "reconnect: " + getHearingAidManager(port).connectionState);
        }
    }

    private void setMixingModeList(int mode) {
        // Exactly one item is selected, the one whose index equals mode; a value outside 0 to 3
        // leaves none selected.
        mixingModeIndex = mode;
        LogUtil.d(TAG, "setMixingModeList: " + mixingModeIndex);

        for (int i = 0; i < mMixingModeList.size(); i++) {
            mMixingModeList.get(i).setSelect(i == mode);
        }
        mixingModeAdapter.notifyDataSetChanged();
    }

    private void getMixingMode() {
        LogUtil.d(TAG, "getMixingMode: ");
        if (FittingActivity.isDemo) {
            return;
        }

        // The right ear is queried first; each reply is handled later in DoEventDSP.
        if (isConnectedRight) {
            sendCommandForAGANoBar(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).wirelessControl.GetBluetoothMixingMode(), 50);
        }
        if (isConnectedLeft) {
            sendCommandForAGANoBar(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).wirelessControl.GetBluetoothMixingMode(), 50);
        }
    }

    private void setMixingMode(int mode) {
        // The grid updates before the demo check, so a click changes the selection even in demo
        // mode.
        setMixingModeList(mode);

        LogUtil.d(TAG, "setMixingMode: " + mode);
        if (FittingActivity.isDemo) {
            return;
        }

        if (isConnectedRight) {
            sendCommandForAGANoBar(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).wirelessControl.SetBluetoothMixingMode(mixingModeIndex), 50);
        }
        if (isConnectedLeft) {
            sendCommandForAGANoBar(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).wirelessControl.SetBluetoothMixingMode(mixingModeIndex), 50);
        }
    }

    /**
     * 发送命令
     *
     * @param port   端口
     * @param result 命令结果
     * @param sleep  发送间隔延时
     */
    private void sendCommandForAGANoBar(EnumDevicePort port, ResultInfo result, long sleep) {
        ArrayList<int[]> datas = result.getDataList();
        for (int i = 0; i < datas.size(); i++) {

            byte[] value = KeyUtil.encryptSendData(datas.get(i));
            getHearingAidManager(port).writeGeneral(value);

            LogUtil.e(TAG, "sendCommand【" + port + "】 Event ==> " + result.event + " Data：==> " + ConvertUtil.bytesToHex(datas.get(i), " "));

            try {
                Thread.sleep(sleep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
