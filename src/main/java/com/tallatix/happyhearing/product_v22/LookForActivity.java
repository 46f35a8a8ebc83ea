/*
 * Lets the user make connected hearing aids ring so they can be found, and keeps their Bluetooth
 * links alive while this screen is open. Tapping the ring control starts a loop on the main-looper
 * handler: each pass sends a tone to every connected side, then schedules the next tone 2.7 s
 * later, cycling through four frequency slots until isRing is cleared. While resumed, the activity
 * receives EventBus connection and data events. These drive a handshake per ear: a verify request,
 * then either a random/key exchange or a timed press confirmation, and finally a DSP connect.
 * Commands are encrypted per packet and written with short blocking pauses. In demo mode the
 * packet writer and playback do nothing.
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
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityLookForBinding;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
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
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LookForActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "LookForActivity";
    private ActivityLookForBinding binding;
    /**
     * Set by playAudio and cleared by stopAudio; a queued tone message that finds it false ends
     * the ring loop instead of playing.
     */
    private boolean isRing;
    /**
     * Assigned only in reconnect() from AppManager's existingPort; touchCheck and the both-ears
     * press logic read it to decide whether the right prompt must wait for the left.
     */
    public EnumDevicePort ConnectDevicePort;

    /**
     * Reconnects whichever sides AppManager last recorded. For Both, the left is started first,
     * then the calling thread sleeps 500 ms before the right. This runs from the dialog click on
     * the main thread, so the UI stalls for that half second.
     */
    private void reconnect() {
        ConnectDevicePort = AppManager.getInstance().existingPort;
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

    /**
     * Default 50 ms pause between packets.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo) {
        sendCommandForAGA(port, resultInfo, 50L);
    }

    /**
     * Starts a connection only when the side is fully disconnected; any other state is just
     * logged. For the AGA solution IsPressStart is reset, because touchCheck returns early while
     * it is true, which would block a fresh press prompt after reconnecting.
     */
    private void reconnect(EnumDevicePort port) {
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(port).connect(this);
            if (AppManager.getInstance(this).solutionType == EnumProductSolution.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            LogUtil.d(TAG, "reconnect: " + getHearingAidManager(port).connectionState);
        }
    }

    /**
     * Writes the packets of a result in list order and sleeps after every one, the last included.
     * For example, three packets at 50 ms block the caller for about 150 ms. Callers run on the
     * main thread.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo, long sleepTime) {
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            sendCommandForAGA(port, dataList.get(i));
            LogUtil.e(TAG, "sendCommand【" + port + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encrypts one packet with KeyUtil and writes it to the side's manager; in demo mode nothing
     * is sent.
     */
    private void sendCommandForAGA(EnumDevicePort port, int[] data) {
        if (!FittingActivity.isDemo) {
            final byte[] bytes = KeyUtil.encryptSendData(data);
            getHearingAidManager(port).writeGeneral(bytes);
        }
    }

    /**
     * Two handler message codes: the next ring tone, and the deadline for a press confirmation.
     */
    private final int msg_play_audio = 100;
    private final int BLE_TOUCH_CONNECTION_Check = 101;
    /**
     * frequencyIndex, frequency and levelArray are read in parallel at indexFre, so one slot gives
     * the device index, the logged frequency and the level together.
     */
    private final int[] frequencyIndex = HearingAidDevice.frequencyIndex;
    private final int[] frequency = HearingAidDevice.frequency;
    /**
     * Default level 90 for each of four slots; onCreate replaces it with the model's values from
     * the database.
     */
    private int[] levelArray = new int[]{90, 90, 90, 90};
    private final int playTime = 2000;
    /**
     * Each tone lasts 2000 ms and the next is scheduled 2700 ms after sending, leaving a 700 ms
     * gap between tones.
     */
    private final int delayMillis = playTime + 700;
    private int indexFre = 0;
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;
    /**
     * Passed to SetTouchConnection and also used for the deadline: (15 + 3) * 1000 = 18000 ms
     * before the press check fires.
     */
    private int PressTimes = 15;

    /**
     * Runs on the main looper, so both the ring loop and the press deadline execute on the UI
     * thread alongside EventBus callbacks.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_play_audio) {
                LogUtil.d(TAG, "msg_play_audio: isRing ====== " + isRing);
                // stopAudio removes queued tone messages, but this check still ends the loop if
                // one is already being handled.
                if (!isRing) {
                    return;
                }
                // Wraps the slot index 0→1→2→3→0, matching the four entries of the default
                // levelArray. The first tap plays the current slot and each later tick advances
                // it.
                if (indexFre == 3) {
                    indexFre = 0;
                } else {
                    indexFre++;
                }
                playAudio();
            } else if (msg.what == BLE_TOUCH_CONNECTION_Check) {
                // arg1 carries the port value set in touchCheck; if no press was recorded by the
                // deadline, the link is dropped.
                EnumDevicePort port = EnumDevicePort.get(msg.arg1);
                if (!getProduct(port).wirelessControl.IsPress) {
                    NoCheckReconnect(port);
                } else {
                    LogUtil.d(TAG, "BLE_TOUCH_CONNECTION_Check: " + port + " , IsPress = True");
                }
            }
        }
    };

    /**
     * Gives up on a side whose press never arrived. The state is forced to DISCONNECTED so a later
     * reconnect(port) will connect again. The disconnect command is written before disconnect()
     * closes the link, and the toast names the port.
     */
    private void NoCheckReconnect(EnumDevicePort port) {
        getHearingAidManager(port).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        sendCommandForAGA(port, getProduct(port).DisconnectBluetooth());
        getHearingAidManager(port).disconnect();
        Toast.makeText(this, port.name() + " " + getResources().getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        setConnected(port, false);
    }

    /**
     * Only Left and Right update a flag; Both and any other value leave both flags unchanged.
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

    /**
     * 连接事件
     */
    private void DoConnectEvent(ConnectionEvent event) {
        // When a side connects, it is marked for ringing and the handshake starts with the verify
        // request; the replies come back as GeneralEvents. When a side disconnects, ringing stops
        // for all sides and a reconnect-or-leave dialog opens. Other states are ignored.
        int state = event.getState();
        EnumDevicePort port = event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Connected");
            setConnected(port, true);
            final ResultInfo verify = getProduct(port).wirelessControl.IsNeedVerify();
            sendCommandForAGA(port, verify);
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Disconnected");
            stopAudio();
            setConnected(port, false);
            DialogFactory.showDialogTwoButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
        }
    }

    /**
     * 通用事件
     */
    private void DoGeneralEvent(GeneralEvent event) {
        // The raw bytes are turned into an int array and decoded. Decoding sets recInfo.protocol,
        // and resultInfo.object is then cast to the payload type that matches that protocol.
        final byte[] result = event.getData();
        final DataTransfer recInfo = new DataTransfer();
        final ResultInfo resultInfo = recInfo.Decoding(ConvertUtil.bytesToIntArray(result));
        final EnumProtocol protocol = recInfo.protocol;
        final EnumDevicePort port = event.getPort();
        LogUtil.w(TAG, "DoGeneralEvent: port ===>>> " + port.name() + ", protocol ====>>>> " + protocol.name());
        switch (protocol) {
            case BT:// 蓝牙握手的通信
                final DataTransferForBLE bleInfo = (DataTransferForBLE) resultInfo.object;
                DoEventBLE(bleInfo, port);
                break;
            case DSP:// DSP 的通信
                final DataTransferForDSP dspInfo = (DataTransferForDSP) resultInfo.object;
                DoEventDSP(dspInfo, port);
                break;
            case Error:// 错误
                final DataTransferForError errorInfo = (DataTransferForError) resultInfo.object;
                DoEventError(errorInfo, port);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }

    private Product getProduct(EnumDevicePort port) {
        return getHearingAidManager(port).product;
    }

    /**
     * Every per-side device, product and connection state is looked up through the AppManager
     * singleton by port, so this screen shares state with other screens.
     */
    public HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return AppManager.getInstance(this).getHearingAidManager(port);
    }

    public HearingAidDevice getHearingAidDevice(EnumDevicePort port) {
        return getHearingAidManager(port).hearingAidDevice;
    }

    /**
     * 错误
     */
    private void DoEventError(DataTransferForError errorInfo, EnumDevicePort port) {
        // Records the error on the product and shows the group and code in hex inside parentheses
        // after the failure text.
        getProduct(port).wirelessControl.setLastError(errorInfo);
        String strError = "(" + ConvertUtil.intToHex(errorInfo.Group.getValue()) + " , " + ConvertUtil.intToHex(errorInfo.error.getValue()) + ")";
        String strUIError = getString(R.string.connection_failed) + strError;
        LogUtil.e(TAG, "DoEventError() Error: " + port.name() + " ==> " + strError + errorInfo.toString());
        Toast.makeText(this, strUIError, Toast.LENGTH_SHORT).show();
    }

    /**
     * DSP 的通信
     */
    private void DoEventDSP(DataTransferForDSP dspInfo, EnumDevicePort port) {
        // Only the DSP Connect reply is handled. The keys in its data update the product, and
        // IsPass decides the toast; on failure the raw data is appended as hex.
        final int[] DataSection = dspInfo.DataSection;
        final EnumCmdDsp command = dspInfo.CommandInfo.Command;
        LogUtil.e(TAG, "DoEventDSP: " + command.name() + " <==> " + ConvertUtil.bytesToHex(DataSection, " "));
        switch (command) {
            case Connect:
                getProduct(port).wirelessControl.UpdateKeys(DataSection);
                String msg;
                Toast toast;
                if (getProduct(port).wirelessControl.IsPass) {
                    msg = getString(R.string.connection_successful);
                    toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
                } else {
                    msg = getString(R.string.connection_failed);
                    toast = Toast.makeText(this, msg + " error: " + ConvertUtil.bytesToHex(DataSection, ""), Toast.LENGTH_SHORT);
                }
                toast.show();
                LogUtil.e(TAG, "DoEventDSP: " + msg);
                break;
        }
    }

    /**
     * 蓝牙握手的通信
     */
    private void DoEventBLE(DataTransferForBLE bleInfo, EnumDevicePort port) {
        // Each recognised step either returns early, sending nothing, or leaves resultInfo set for
        // the single send at the end. Unknown commands return without a reply.
        ResultInfo resultInfo;
        switch (bleInfo.cmdBle) {
            case CMD_BLE_RANDOM:// 获取随机数
                // A random value from the device is stored and answered with the key verification.
                getProduct(port).wirelessControl.UpdateRandom(bleInfo.DataSection);
                resultInfo = getProduct(port).wirelessControl.VerifyKeys();
                break;
            case CMD_BLE_KEY:// 验证Key
                // If the key passes, the DSP connect is built with the device password parsed from
                // hex. Otherwise an authentication-failed dialog ends the handshake for this side.
                getProduct(port).wirelessControl.UpdateKeys(bleInfo.DataSection);
                if (getProduct(port).wirelessControl.IsPass) {
                    //连接
                    resultInfo = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 密码验证不通过！");
                    DialogFactory.showDialogNoButton(this, getString(R.string.Authentication_failed));
                    return;
                }
                break;
            case CMD_BLE_VERIFY:
                // The device's verify reply picks the path: a random/key exchange, a press
                // confirmation if the side is still connected, or a direct DSP connect when
                // neither is needed.
                getProduct(port).wirelessControl.UpdateVerify(bleInfo.DataSection);
                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Key");
                    resultInfo = getProduct(port).wirelessControl.GetRandom();
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Press");
                    if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED)
                        touchCheck(port);
                    return;
                } else {
                    LogUtil.d(TAG, "DoEventBLE: 无需蓝牙鉴权行为，初始化DSP");
                    //初始化DSP
                    resultInfo = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                }
                break;
            case CMD_BLE_TOUCH_CONNECTION:// 按压确认
                getProduct(port).wirelessControl.UpdateTouchConnection(bleInfo.DataSection);
                // Only a press goes on to the DSP connection; a reply without one changes nothing.
                if (!getProduct(port).wirelessControl.IsPress) {
                    return;
                }
                // Closes the press prompt now that the press has arrived.
                DialogFactory.dismissDialog();
                // With both ears the right prompt was held back until the left was pressed.
                if (ConnectDevicePort == EnumDevicePort.Both && port == EnumDevicePort.Left
                        && getProduct(EnumDevicePort.Right).wirelessControl.needVerifyByPress
                        && !getProduct(EnumDevicePort.Right).wirelessControl.IsPress
                        && getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
                    touchCheck(EnumDevicePort.Right);
                }
                // A confirmed press leads to the same password-based DSP connect used by the other
                // paths.
                resultInfo = getProduct(port).Connect(ConvertUtil.hexToInt(getHearingAidDevice(port).password));
                break;
            default:
                return;
        }
        sendCommandForAGA(port, resultInfo);
    }

    // 验证手机与助听器连接
    private void touchCheck(EnumDevicePort port) {
        // Starts a press confirmation for one side. With both ears, the right prompt is held back
        // while the left is connected but not yet pressed; its flags are cleared so the left's
        // press handler can call this again for the right. For example, the left verifies and is
        // prompted, the right's verify is deferred, then the left's press triggers the right
        // prompt. IsPressStart stops a second prompt for a side already waiting.
        switch (ConnectDevicePort) {
            case Both:
                LogUtil.w(TAG, "Touch_Check: Both==>  " + port.name());
                if (port == EnumDevicePort.Right) {
                    if (!getProduct(EnumDevicePort.Left).wirelessControl.IsPress && getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                        getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                        LogUtil.w(TAG, "Touch_Check:  Both==> " + port.name() + " ==> Left Not Press");
                        return;
                    }
                }
                break;
        }
        LogUtil.w(TAG, "Touch_Check: " + port.name());
        if (getProduct(port).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "Touch_Check: " + port + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
            return;
        }
        // Clearing IsPress first lets the deadline check tell a new press from an old one.
        getProduct(port).wirelessControl.IsPress = false;
        getProduct(port).wirelessControl.IsPressStart = true;
        final ResultInfo bleTouchConnection = getProduct(port).wirelessControl.SetTouchConnection(PressTimes);
        sendCommandForAGA(port, bleTouchConnection);
        // The dialog cannot be cancelled, so it stays until a press reply dismisses it.
        DialogFactory.showDialogNoButtonNoCancele(this, (port == EnumDevicePort.Left) ? getResources().getString(R.string.touch_to_confirm_the_connection) : getResources().getString(R.string.touch_to_confirm_the_connection_R));
        Message message = new Message();
        message.what = BLE_TOUCH_CONNECTION_Check;
        message.arg1 = port.getValue();
        mHandlerAGA.sendMessageDelayed(message, (PressTimes + 3) * 1000);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.look_for_iv_back) {
            finish();
        } else if (i == R.id.look_for_cl_ring) {
            if (isRing) {
                binding.lookForTvRing.setText(getString(R.string.ring));
                binding.lookForClRing.setSelected(false);
                stopAudio();
            } else {
                binding.lookForTvRing.setText(R.string.ring_stop);
                binding.lookForClRing.setSelected(true);
                playAudio();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate: ");
        binding = ActivityLookForBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.lookForIvBack.setOnClickListener(this);
        binding.lookForClRing.setOnClickListener(this);

        isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
        isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
        int modelid = 0;
        EnumModelType modelType = null;
        EnumProductType productType = null;
        if (isConnectedLeft) {
            binding.lookForTvName.setText(getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productName);
            modelid = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelId;
            modelType = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
            productType = getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
        }
        if (isConnectedRight) {
            binding.lookForTvName.setText(getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productName);
            modelid = getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelId;
            modelType = getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelType;
            productType = getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productType;
        }
        LogUtil.e(TAG, "onCreate: productType ==> " + productType + " modelType ==> " + modelType);
        binding.lookForIvType.setImageResource(EnumModelType.getImageResource(productType, modelType));
        LogUtil.w(TAG, "onCreate: modelId ==> " + modelid);
        levelArray = DBUtilsParam.GetFrequencyMaxArray(LookForActivity.this, modelid);
        LogUtil.w(TAG, "onCreate: levelArray ==> " + Arrays.toString(levelArray));
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        stopAudio();
        mHandlerAGA.removeMessages(BLE_TOUCH_CONNECTION_Check);
        binding = null;
        super.onDestroy();
    }

    /**
     * Only stops scheduling; no command is sent to silence a tone already playing on the device.
     * In demo mode isRing is left unchanged.
     */
    private void stopAudio() {
        LogUtil.d(TAG, "stopAudio: ");
        if (FittingActivity.isDemo) return;
        isRing = false;
        if (mHandlerAGA.hasMessages(msg_play_audio)) {
            LogUtil.d(TAG, "stopAudio: hasMessages ====== msg_play_audio");
            mHandlerAGA.removeMessages(msg_play_audio);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        // 注销EventBus事件
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        if (FittingActivity.isDemo) return;
        // 注册EventBus事件
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void playAudio() {
        // Sends the current slot's tone to each connected side, then queues the next tick.
        // writeAudio blocks for the packet pauses, so each call holds the main thread briefly.
        LogUtil.d(TAG, "playAudio: ");
        if (FittingActivity.isDemo) return;
        isRing = true;
        if (isConnectedLeft) {
            LogUtil.w(TAG, "Left playAudio: frequency = " + frequency[indexFre]);
            writeAudio(true, frequencyIndex[indexFre], levelArray[indexFre], playTime);
        }
        if (isConnectedRight) {
            LogUtil.d(TAG, "Right playAudio: frequency = " + frequency[indexFre]);
            writeAudio(false, frequencyIndex[indexFre], levelArray[indexFre], playTime);
        }
        mHandlerAGA.sendEmptyMessageDelayed(msg_play_audio, delayMillis);
    }

    /**
     * 通用事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            // 当接收到ConnectionEvent时，处理连接事件
            DoConnectEvent((ConnectionEvent) event);
        } else if (event instanceof GeneralEvent) {
            // 当接收到GeneralEvent时，处理GeneralEvent事件
            DoGeneralEvent((GeneralEvent) event);
        }
    }

    /**
     * Both buttons first dismiss the dialog. OK reconnects the recorded sides; Cancel returns to
     * the main screen.
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                reconnect();
            } else if (v.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    public void startMainActivity() {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity instance forward instead
        // of creating a new one, and finish() then removes this screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // 处理返回按键事件
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            finish();
        }
    };

    /**
     * When the side is muted, it waits 100 ms before building the tone command. It has no demo
     * check of its own; playAudio returns before reaching it in demo mode.
     */
    public void writeAudio(boolean isLeft, int frequencyIndex, int level, int playTime) {
        LogUtil.e(TAG, (isLeft ? "Left" : "Right") + " writeAudio: frequencyIndex=" + frequencyIndex + "; level=" + level + "; playTime:" + playTime);
        EnumDevicePort port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
        if (getProduct(port).wirelessControl.IsMute) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "writeAudio: " + e.getMessage());
            }
        }
        ResultInfo resultInfo = getProduct(port).PlayTone(frequencyIndex, level, playTime);
        sendCommandForAGANoBar(port, resultInfo, 50L);
    }

    /**
     * Same paced loop as sendCommandForAGA, but each packet is encrypted and written inline,
     * without the demo check.
     */
    private void sendCommandForAGANoBar(EnumDevicePort port, ResultInfo resultInfo, long sleepTime) {
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            byte[] bytes = KeyUtil.encryptSendData(dataList.get(i));
            getHearingAidManager(port).writeGeneral(bytes);
            LogUtil.e(TAG, "sendCommand【" + port + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

}
