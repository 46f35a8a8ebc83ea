/*
 * Shows and changes the hearing aids' mix between surrounding sound and streamed audio, and keeps
 * the Bluetooth link authenticated while the screen is open. On create it reads each ear's
 * connection state and asks one ear for its current mix; the reply comes back through EventBus, is
 * decoded by protocol, and moves the slider and the two percentage texts. Releasing the slider
 * after a drag sends the new index to each connected ear, right first. A connection event starts
 * the verification chain: a key exchange, a wearer press with a timeout, or a direct Connect. Demo
 * mode sends nothing, and events are only received between onResume and onPause.
 */
package com.tallatix.happyhearing.product_v3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityBluetoothMixingBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.product_v3.manager.HearingAidManager4;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForBLE;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.DataTransferForError;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.Product;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothMixingActivity4 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BluetoothMixingActivity4";

    private ActivityBluetoothMixingBinding binding;

    /**
     * Per-ear link flags. They are read from the managers in onCreate and updated by connection
     * events and NoCheckReconnect; setMixPercent uses them to choose which ears get the command.
     */
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;

    /**
     * Slider index, accepted in 0..18 by setPercentProgress. Environment percent = init_percent +
     * index * step, so index 3 gives 5 + 15 = 20% environment and 80% audio, and index 18 gives
     * 95% and 5%.
     */
    private int mixPercentIndex = 0;
    private int step = 5;
    private boolean isFromUser;
    /**
     * Assigned only in reconnect() from AppManager4's existingPort, so it stays null until a
     * reconnect; touchCheck then skips its two-ear check.
     */
    public EnumDevicePort ConnectDevicePort;
    private int init_percent = 5;
    /**
     * Handler message code for the touch-confirmation timeout.
     */
    private final int BLE_TOUCH_CONNECTION_Check = 101;
    /**
     * 默认15次
     */
    private int PressTimes = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate: ");

        // The binding must exist before setPercentText, which writes to its text views.
        binding = ActivityBluetoothMixingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        binding.btMixingIvBack.setOnClickListener(this);
        binding.sbMixingPercent.setOnSeekBarChangeListener(seekBarChangeListener);

        // Until the device replies, index 0 is shown as 5% environment and 95% audio.
        setPercentText();

        // The states are read once here, and getMixPercent needs them to pick the port.
        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
        getMixPercent();
    }

    private void getMixPercent() {
        LogUtil.d(TAG, "getMixPercent: ");
        if (FittingActivity4.isDemo) {
            return;
        }
        // Only one ear is asked: the right if it is connected, otherwise the left. The answer
        // arrives as a Get_Mix_Percent DSP reply.
        EnumDevicePort port = isConnectedRight ? EnumDevicePort.Right : EnumDevicePort.Left;
        // The NoBar variant has no demo check of its own, so this method returns early in demo
        // mode.
        sendCommandForAGANoBar(port, getProduct(port).GetMixPercent(), 50);
    }

    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");

        if (FittingActivity4.isDemo) {
            return;
        }

        // The isRegistered guard stops a repeated resume from registering twice. In demo mode the
        // activity is never registered, so no device events reach it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        // Events that arrive while paused are not delivered here and are not replayed on resume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        // Drops any pending touch timeout so NoCheckReconnect cannot run after the activity is
        // destroyed.
        mHandlerAGA.removeMessages(BLE_TOUCH_CONNECTION_Check);
        binding = null;
        super.onDestroy();
    }

    private void setPercentProgress() {
        // Out-of-range values are only logged, and the slider keeps its old position. Callers
        // still call setPercentText with the value.
        if (mixPercentIndex >= 0 && mixPercentIndex <= 18) {
            binding.sbMixingPercent.setProgress(mixPercentIndex);
        } else {
            LogUtil.d(TAG, "setPercentProgress: Error! progress = " + mixPercentIndex);
        }
    }

    private void setPercentText() {
        // For example, an index of 10 gives 5 + 50 = 55% environment and 45% audio.
        int environment_percent = init_percent + mixPercentIndex * step;
        LogUtil.e(TAG, "setPercentText: mixPercentIndex : " + mixPercentIndex + " ==> environment_percent = " + environment_percent);

        String environment = String.format(getResources().getString(R.string.more_mixing_environment), environment_percent);
        binding.tvEnvironmentPercent.setText(environment);

        String audio = String.format(getResources().getString(R.string.more_mixing_audio), 100 - environment_percent);
        binding.tvAudioPercent.setText(audio);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_mixing_iv_back) {
            finish();
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setProgress from code reports fromUser = false, so a device-driven update clears
            // this flag, and the release handler does not send that value back.
            isFromUser = fromUser;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.d(TAG, "seekBarChangeListener() progress === " + seekBar.getProgress() + ", isFromUser = " + isFromUser);
            if (isFromUser) {
                // The index is taken on release rather than on every progress change, so one drag
                // sends one set of commands.
                mixPercentIndex = seekBar.getProgress();
                setPercentText();
                setMixPercent();
            }
        }
    };

    private void setMixPercent() {
        LogUtil.d(TAG, "setMixPercent: ");
        if (FittingActivity4.isDemo) {
            return;
        }

        // Each send writes every frame with a 50 ms sleep between them. An ear that is not
        // connected is skipped.
        if (isConnectedRight) {   // 先右
            EnumDevicePort port = EnumDevicePort.Right;
            sendCommandForAGANoBar(port, getProduct(port).SetMixPercent(mixPercentIndex), 50);
        }
        if (isConnectedLeft) {    // 后左
            EnumDevicePort port = EnumDevicePort.Left;
            sendCommandForAGANoBar(port, getProduct(port).SetMixPercent(mixPercentIndex), 50);
        }

    }

    /**
     * On connect, the flag is set and IsNeedVerify is sent; its CMD_BLE_VERIFY reply drives
     * DoEventBLE. On disconnect, the flag is cleared and a two-button dialog offers reconnect or a
     * return to the main screen.
     */
    private void DoConnectEvent(ConnectionEvent event) {
        int state = event.getState();
        EnumDevicePort port = event.getPort();

        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Connected");
            setConnected(port, true);

            sendCommandForAGA(port, getProduct(port).wirelessControl.IsNeedVerify());

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Disconnected");
            setConnected(port, false);
            DialogFactory.showDialogTwoButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    private void setConnected(EnumDevicePort port, boolean isConnected) {
        switch (port) {
            case Left:
                isConnectedLeft = isConnected;
                break;
            case Right:
                isConnectedRight = isConnected;
                break;
            // Both changes neither flag.
            case Both:
                break;
        }
    }

    private void DoGeneralEvent(GeneralEvent event) {
        byte[] byteArray = event.getData();

        DataTransfer dataTransfer = new DataTransfer();
        // The bytes are widened to ints and decoded. Decoding sets dataTransfer.protocol, and
        // resultInfo.object holds the payload, which is cast to the type that matches that
        // protocol.
        ResultInfo resultInfo = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(byteArray));
        EnumProtocol protocol = dataTransfer.protocol;
        EnumDevicePort port = event.getPort();

        LogUtil.e(TAG, port.name() + " ====>>>> DoGeneralEvent: " + protocol.name());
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

    private void DoEventError(DataTransferForError error, EnumDevicePort port) {
        // The error is stored on the ear's wirelessControl as well as being logged.
        getProduct(port).wirelessControl.setLastError(error);
        LogUtil.e(TAG, "Error: " + port.name() + " ==> " + error.toString());
    }

    private void DoEventDSP(DataTransferForDSP dataTransfer, EnumDevicePort port) {
        int[] dataSection = dataTransfer.DataSection;

        LogUtil.e(TAG, "DoEventDSP: " + dataTransfer.CommandInfo.Command.name() + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));

        switch (dataTransfer.CommandInfo.Command) {
            case GetExecutionStatus:
                ResultInfo resultInfo = getProduct(port).UpdateExecutionStatus(dataSection);
                // Rebuilds the reported command from three payload bytes, low byte first, with
                // 0x80 set in the top byte. For example, bytes 0x01, 0x02, 0x03 give (0x83 << 16)
                // | (0x02 << 8) | 0x01 = 0x830201.
                int lastCommand = ((0x80 | dataSection[2]) << 16) | dataSection[1] << 8 | dataSection[0];
                LogUtil.w(TAG, "DoEventDSP: lastCommand === " + lastCommand + " ==> " + EnumCmdDsp.get(lastCommand).name());
                if (resultInfo.isSuccess) {
                    LogUtil.w(TAG, "DoEventDSP: lastCommand " + "[" + lastCommand + "] " + EnumCmdDsp.get(lastCommand).name() + " ==> Success!");
                } else {
                    LogUtil.w(TAG, "DoEventDSP: lastCommand " + "[" + lastCommand + "] " + EnumCmdDsp.get(lastCommand).name() + " ==> Fail !");
                }
                break;
            case Connect:
                // The Connect reply is checked with UpdateKeys and IsPass, the same way as a BLE
                // key reply.
                getProduct(port).wirelessControl.UpdateKeys(dataSection);
                if (getProduct(port).wirelessControl.IsPass) {
                    String info = getString(R.string.connection_successful);
                    Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
                    LogUtil.e(TAG, "DoEventDSP: " + info);
                } else {
                    String info = getString(R.string.connection_failed);
                    Toast.makeText(this, info + " error: " + ConvertUtil.bytesToHex(dataSection, ""), Toast.LENGTH_SHORT).show();
                    LogUtil.e(TAG, "DoEventDSP: " + info);
                }
                break;
            case Get_Mix_Percent:
                // The device's index replaces the local one. setPercentProgress runs before
                // setPercentText so the slider and the text agree.
                getProduct(port).wirelessControl.UpdateMixPercent(dataSection);
                int i = getProduct(port).wirelessControl.MixPercentIndex;
                mixPercentIndex = i;
                setPercentProgress();
                setPercentText();
                break;
        }
    }

    private void DoEventBLE(DataTransferForBLE dataTransfer, EnumDevicePort port) {
        ResultInfo info;

        // The key path is GetRandom, then CMD_BLE_RANDOM answered with VerifyKeys, then
        // CMD_BLE_KEY, which sends Connect if IsPass. The press path hands off to touchCheck. With
        // no verification, Connect is sent at once. The password is a hex string converted to
        // ints.
        switch (dataTransfer.cmdBle) {
            case CMD_BLE_VERIFY:
                getProduct(port).wirelessControl.UpdateVerify(dataTransfer.DataSection);
                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Key");
                    info = getProduct(port).wirelessControl.GetRandom();
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Press");
                    // The touch prompt starts only while the manager reports the ear as connected.
                    // Either way, nothing is sent from this branch.
                    if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED) {   // 设备连接时后再去 touch auth
                        touchCheck(port);
                    }
                    return;
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 无需蓝牙鉴权行为，初始化DSP");
                    info = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                }
                break;
            case CMD_BLE_RANDOM:
                getProduct(port).wirelessControl.UpdateRandom(dataTransfer.DataSection);
                info = getProduct(port).wirelessControl.VerifyKeys();
                break;
            case CMD_BLE_KEY:
                getProduct(port).wirelessControl.UpdateKeys(dataTransfer.DataSection);
                if (getProduct(port).wirelessControl.IsPass) {
                    info = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 密码验证不通过！");
                    // A failed key check shows the dialog and sends nothing more.
                    DialogFactory.showDialogNoButton(this, getString(R.string.Authentication_failed));
                    return;
                }
                break;
            // The wearer pressed the aid: the touch prompt closes and Connect follows. With both
            // ears a right prompt that was held back until the left was pressed is sent now.
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(port).wirelessControl.UpdateTouchConnection(dataTransfer.DataSection);
                // Reports without a press are ignored. If no press arrives, the handler timeout
                // decides what happens.
                if (!getProduct(port).wirelessControl.IsPress) {
                    return;
                }
                DialogFactory.dismissDialog();
                sendCommandForAGA(port, getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password)));
                if (ConnectDevicePort == EnumDevicePort.Both && port == EnumDevicePort.Left
                        && getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED
                        && getProduct(EnumDevicePort.Right).wirelessControl.needVerifyByPress
                        && !getProduct(EnumDevicePort.Right).wirelessControl.IsPress) {
                    touchCheck(EnumDevicePort.Right);
                }
                return;
            default:
                return;
        }

        // Reached only by the cases that break; every return above skips this shared send.
        sendCommandForAGA(port, info);

    }

    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo) {
        sendCommandForAGA(port, resultInfo, 50);
    }

    /**
     * Sleeps on the calling thread. Here that is the main thread, so the UI waits frames ×
     * delayTime. An interrupt is printed, and the loop goes on to the next frame.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo, long delayTime) {
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            sendCommandForAGA(port, dataList.get(i));
            LogUtil.e(TAG, "sendCommand【" + port.name() + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendCommandForAGA(EnumDevicePort port, int[] data) {
        if (FittingActivity4.isDemo) {
            return;
        }

        // Every frame is encrypted before it is written to the ear's manager.
        byte[] byteInts = KeyUtil.encryptSendData(data);
        getHearingAidManager(port).writeGeneral(byteInts);
    }

    /**
     * Like sendCommandForAGA with a delay, but without the demo check. Callers must check isDemo
     * first.
     */
    private void sendCommandForAGANoBar(EnumDevicePort port, ResultInfo resultInfo, long delayTime) {
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            byte[] byteInts = KeyUtil.encryptSendData(dataList.get(i));
            getHearingAidManager(port).writeGeneral(byteInts);

            LogUtil.e(TAG, "sendCommand【" + port.name() + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
            try {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 按键鉴权：发送触摸连接指令并等待用户按下
     *
     * @param port 端口
     */
    private void touchCheck(EnumDevicePort port) {
        // With both ears, a right prompt is held back while the left is connected but not yet
        // pressed. The right's press flags are reset, so the left's press in DoEventBLE can start
        // it fresh. Any other port value, or null, goes straight to the prompt.
        if (ConnectDevicePort != null)
        switch (ConnectDevicePort) {
            case Both:
                LogUtil.w(TAG, "Touch_Check: Both==>  " + port.name());

                if (port == EnumDevicePort.Right && getProduct(EnumDevicePort.Left).wirelessControl.IsPress == false &&
                        getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                    // 左边已连接但尚未按下：复位右边的按键状态
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                    LogUtil.w(TAG, "Touch_Check:  Both==> " + port.name() + " ==> Left Not Press");
                    return;
                }
                break;
        }

        LogUtil.w(TAG, "Touch_Check: " + port.name());
        // A pending prompt blocks a second one, so no duplicate dialog or timeout is queued.
        if (getProduct(port).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "Touch_Check: " + port.name() + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
            return;
        }

        // The flags are set before the command is sent, so a touch reply that arrives later finds
        // IsPressStart already set.
        getProduct(port).wirelessControl.IsPress = false;
        getProduct(port).wirelessControl.IsPressStart = true;

        sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchConnection(PressTimes));
        String message = port == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection) : getResources().getString(R.string.touch_to_confirm_the_connection_R);
        DialogFactory.showDialogNoButtonNoCancele(this, message);

        Message msg = new Message();
        msg.what = BLE_TOUCH_CONNECTION_Check;
        msg.arg1 = port.getValue();
        // arg1 carries the port's value, which the handler turns back into a port with
        // EnumDevicePort.get. With the default, the timeout is 18 s.
        mHandlerAGA.sendMessageDelayed(msg, (PressTimes + 3) * 1000);

    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BLE_TOUCH_CONNECTION_Check:

                    EnumDevicePort port = EnumDevicePort.get(msg.arg1);
                    // No press by the deadline drops the link. A press that did arrive leaves it
                    // alone.
                    if (getProduct(port).wirelessControl.IsPress == false) {
                        NoCheckReconnect(port);
                    } else {
                        LogUtil.w(TAG, "BLE_TOUCH_CONNECTION_Check: " + port.name() + " , IsPress = True");
                    }
                    break;
            }
        }
    };

    private void NoCheckReconnect(EnumDevicePort port) {
        // The state is marked disconnected first, so a later reconnect(port) passes its
        // STATE_DISCONNECTED check. The disconnect command is then written before the link is
        // closed.
        getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
        getHearingAidManager(port).disconnect();
        Toast.makeText(this, port.name() + " " + getResources().getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        setConnected(port, false);
    }

    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The dialog is dismissed before either action runs.
            DialogFactory.getDialog().dismiss();
            if (view.getId() == R.id.btnDialogOK) {
                reconnect();
            } else if (view.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    private void reconnect() {
        // Sets the port mode that touchCheck's two-ear ordering depends on.
        ConnectDevicePort = AppManager4.getInstance().existingPort;
        switch (ConnectDevicePort) {
            case Both:
                reconnect(EnumDevicePort.Left);
                try {
                    // A 500 ms pause on the main thread separates the left and right connect
                    // attempts.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnect(EnumDevicePort.Right);
                break;
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
        }
    }

    private void reconnect(EnumDevicePort port) {
        // Ports that are not disconnected are only logged. For the AGA solution, IsPressStart is
        // cleared so touchCheck can prompt again after this reconnect.
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(port).connect(this);
            if (AppManager4.getInstance(this).solutionType == EnumProductSolution.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            LogUtil.d(TAG, "reconnect: " + getHearingAidManager(port).connectionState);
        }
    }

    public HearingAidDevice getHearingAidDevice(EnumDevicePort port) {
        return getHearingAidManager(port).hearingAidDevice;
    }

    public HearingAidManager4 getHearingAidManager(EnumDevicePort port) {
        // Every lookup goes through the AppManager4 singleton, so these helpers keep no reference
        // of their own.
        return AppManager4.getInstance(this).getHearingAidManager(port);
    }

    private Product getProduct(EnumDevicePort port) {
        return getHearingAidManager(port).product;
    }

    /**
     * Delivered on the main thread. Only connection and general events are handled; other
     * MessageEvent types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) messageEvent);
        } else if (messageEvent instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) messageEvent);
        }
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one,
        // and this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
