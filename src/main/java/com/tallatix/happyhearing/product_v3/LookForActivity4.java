/*
 * Plays a repeating test tone on each connected hearing aid and handles reconnection and
 * verification while this screen is open. onCreate reads the connection state and per-model tone
 * levels from the per-port managers held by AppManager4. The ring button starts playAudio, which
 * writes one tone per connected ear and posts a handler tick that advances through four
 * frequencies until stopAudio clears isRing. Connection and data events arrive over EventBus only
 * between onResume and onPause. Data packets are decoded, split by protocol and drive the BLE
 * verification handshake that ends in a Connect command, and every outbound packet is encrypted in
 * writeGeneral before it is written to that ear's manager.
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
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds tone-loop and press-check state shared by click handlers, main-thread EventBus callbacks
 * and mHandlerAGA, all of which run on the main thread; device, connection and product state live
 * in the per-port managers returned by getHearingAidManager.
 */
public class LookForActivity4 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LookForActivity4";

    /**
     * Created in onCreate and set to null in onDestroy, so it is only usable between the two.
     */
    private ActivityLookForBinding binding;

    /**
     * 放音的消息
     */
    private final int msg_play_audio = 100;
    /**
     * What code for the delayed press-timeout message posted by touchCheck; its arg1 carries the
     * port value so the handler knows which ear to check.
     */
    private final int BLE_TOUCH_CONNECTION_Check = 101;

    /**
     * 放音的频率
     */
    private final int[] frequencyIndex = HearingAidDevice.frequencyIndex;
    /**
     * Both arrays are read at indexFre, which cycles 0 to 3, so they need at least four entries;
     * in this class frequency is only logged and frequencyIndex is what PlayTone receives.
     */
    private final int[] frequency = HearingAidDevice.frequency;
    /**
     * Placeholder levels, replaced in onCreate by the per-model maximum array; whatever array
     * comes back is indexed 0 to 3 by playAudio.
     */
    private int[] levelArray = new int[]{90, 90, 90, 90};
    private final int playTime = 2000; //2s,定值
    /**
     * The next tick is posted this long after each tone starts, so with a 2000 ms tone there is a
     * 700 ms gap: one tone runs from 0 to 2000 ms and the next starts at 2700 ms.
     */
    private final int delayMillis = 2700;

    private int indexFre = 0; //放音频率索引,从0开始，轮询播放
    private boolean isRing; //是否在播放响铃
    /**
     * Seeded in onCreate and updated through setConnected; they decide which ears receive tones in
     * playAudio and re-mute commands in stopAudio.
     */
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;

    /**
     * Press window passed to SetTouchConnection; touchCheck waits three seconds longer before
     * checking, (15 + 3) * 1000 = 18000 ms.
     */
    private int PressTimes = 15;

    /**
     * Marks ports that were muted and got unmuted for a tone, so stopAudio restores the mute only
     * on those; a missing key counts as false through Boolean.TRUE.equals.
     */
    private HashMap<EnumDevicePort, Boolean> isNeedMute = new HashMap<>();

    /**
     * Assigned only in reconnect() from the app's existingPort; touchCheck reads it to hold back
     * the right ear's prompt while both ears are reconnecting.
     */
    public EnumDevicePort ConnectDevicePort;

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_play_audio) {
                LogUtil.d(TAG, "msg_play_audio: isRing ====== " + isRing);
                // stopAudio clears isRing and removes the pending tick; this check ends the loop
                // if a tick is delivered anyway, so no new tone and no new tick follow.
                if (!isRing) {
                    return;
                }
                // The index advances before playing: the first tone from the ring button uses the
                // current index (0 on a fresh screen), then each tick plays the next one, wrapping
                // from 3 back to 0.
                if (indexFre == 3) {
                    indexFre = 0;
                } else {
                    indexFre++;
                }

                playAudio();
            } else if (msg.what == BLE_TOUCH_CONNECTION_Check) {
                EnumDevicePort devicePort = EnumDevicePort.get(msg.arg1);
                // IsPress is set from CMD_BLE_TOUCH_CONNECTION replies; if it is still false when
                // the timeout arrives the ear is disconnected, otherwise only a log line is
                // written.
                if (!getProduct(devicePort).wirelessControl.IsPress) {
                    NoCheckReconnect(devicePort);
                } else {
                    LogUtil.d(TAG, "BLE_TOUCH_CONNECTION_Check: " + devicePort + " , IsPress = True");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate: ");

        binding = ActivityLookForBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.lookForIvBack.setOnClickListener(this);
        binding.lookForClRing.setOnClickListener(this);

        isConnectedLeft = this.getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
        isConnectedRight = this.getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
        int modelId = 0;
        EnumModelType modelType = null;
        EnumProductType productType = null;
        // Whichever ears are connected supply the product name, image and model; when both are,
        // the right block runs second and its values win. With neither connected, modelId stays 0
        // and the types stay null, and those are what the image lookup and the level query
        // receive.
        if (isConnectedLeft) {
            binding.lookForTvName.setText(this.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productName);
            modelId = this.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelId;
            modelType = this.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
            productType = this.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
        }
        if (isConnectedRight) {
            binding.lookForTvName.setText(this.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productName);
            modelId = this.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelId;
            modelType = this.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelType;
            productType = this.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productType;
        }
        LogUtil.e(TAG, "onCreate: productType ==> " + productType + " modelType ==> " + modelType);

        binding.lookForIvType.setImageResource(EnumModelType.getImageResource(productType, modelType));

        LogUtil.w(TAG, "onCreate: modelId ==> " + modelId);
        // The returned array replaces the defaults and sets each frequency's tone level for this
        // model.
        levelArray = DBUtilsParam.GetFrequencyMaxArray(this, modelId);
        LogUtil.w(TAG, "onCreate: levelArray ==> " + Arrays.toString(levelArray));
    }

    /**
     * The back key or gesture only finishes the screen; audio is stopped and the timeout removed
     * in onDestroy.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.look_for_iv_back) {
            finish();
        } else if (v.getId() == R.id.look_for_cl_ring) {
            // isRing is the toggle's state: the label and selected state are flipped first, then
            // the loop is started or stopped.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Only ConnectionEvent and GeneralEvent are handled; other MessageEvent types are ignored.
        if (event instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) event);
        } else if (event instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        // In demo mode the screen never registers, so no connection or data events are handled;
        // playAudio and stopAudio also return early then.
        if (FittingActivity4.isDemo) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        // stopAudio runs first so ringing aids are re-muted and the tone loop ends; the pending
        // press timeout is then dropped so NoCheckReconnect cannot fire after the screen is gone.
        stopAudio();
        mHandlerAGA.removeMessages(BLE_TOUCH_CONNECTION_Check);

        binding = null;

        super.onDestroy();

    }

    /**
     * 监听连接状态通知
     */
    private void DoConnectEvent(ConnectionEvent event) {
        // Tracks per-ear connection changes for this screen. A connect starts the verify
        // handshake, whose reply comes back as a GeneralEvent handled by DoEventBLE under
        // CMD_BLE_VERIFY.
        int state = event.getState();
        EnumDevicePort devicePort = event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Connected");
            setConnected(devicePort, true);
            sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.IsNeedVerify());
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.d(TAG, "DoConnectEvent() Disconnected");
            // stopAudio runs before the flag is cleared, so its re-mute pass still covers this
            // port; the dialog then offers reconnect or a return to MainActivity through
            // reconnectClickListener.
            stopAudio();
            setConnected(devicePort, false);
            DialogFactory.showDialogTwoButton(this,
                    getResources().getString(R.string.device_is_disconnected_and_reconnect),
                    reconnectClickListener);
        }
    }

    /**
     * Only Left and Right have flags; any other port value changes nothing.
     */
    private void setConnected(EnumDevicePort devicePort, boolean b) {
        switch (devicePort) {
            case Left:
                isConnectedLeft = b;
                break;
            case Right:
                isConnectedRight = b;
                break;
            default:
        }
    }

    /**
     * 接收数据
     */
    private void DoGeneralEvent(GeneralEvent event) {
        // Converts the raw bytes to ints, lets Decoding decrypt and parse them, then uses the
        // protocol it reports to pick a handler; resultInfo.object is cast to the type that goes
        // with that protocol, so the two must agree.
        byte[] value = event.getData();
        int[] intArray = ConvertUtil.bytesToIntArray(value);
        DataTransfer dataTransfer = new DataTransfer();
        //解密和协议解析
        ResultInfo resultInfo = dataTransfer.Decoding(intArray);
        EnumProtocol protocol = dataTransfer.protocol;
        EnumDevicePort devicePort = event.getPort();
        LogUtil.w(TAG, "DoGeneralEvent: port ===>>> " + devicePort.name() + ", protocol ====>>>> " + protocol.name());
        switch (protocol) {
            case BT:
                DoEventBLE((DataTransferForBLE) resultInfo.object, devicePort);
                break;
            case DSP:
                DoEventDSP((DataTransferForDSP) resultInfo.object, devicePort);
                break;
            case Error:
                DoEventError((DataTransferForError) resultInfo.object, devicePort);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }

    /**
     * 解析协议-BLE
     */
    private void DoEventBLE(DataTransferForBLE dataTransferForBLE, EnumDevicePort devicePort) {
        // Steps the BLE verification handshake one reply at a time. Key path: VERIFY sends
        // GetRandom, RANDOM sends VerifyKeys, KEY sends Connect if IsPass. Press path: VERIFY
        // opens the touch prompt and TOUCH_CONNECTION sends Connect. With neither, VERIFY sends
        // Connect at once. Cases that break share the single send at the end; cases that return
        // have already sent or send nothing.
        int[] dataSection = dataTransferForBLE.DataSection;
        ResultInfo resultInfo;
        //按命令码分发
        switch (dataTransferForBLE.cmdBle) {
            case CMD_BLE_VERIFY:
                getProduct(devicePort).wirelessControl.UpdateVerify(dataSection);
                if (getProduct(devicePort).wirelessControl.needVerifyByKey) {
                    LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Key");
                    resultInfo = getProduct(devicePort).wirelessControl.GetRandom();
                } else {
                    if (getProduct(devicePort).wirelessControl.needVerifyByPress) {
                        LogUtil.e(TAG, "DoEventBLE: BLE Verify ============ need Verify By Press");
                        //需要在耳机上按压确认连接
                        if (getHearingAidManager(devicePort).connectionState == BluetoothProfile.STATE_CONNECTED) {
                            touchCheck(devicePort);
                        }
                        return;
                    }
                    LogUtil.d(TAG, "DoEventBLE: 无需蓝牙鉴权行为，初始化DSP");
                    //直接初始化DSP
                    resultInfo = getProduct(devicePort).Connect(ConvertUtil.hexToInt(getHearingAidDevice(devicePort).password));
                }
                break;
            case CMD_BLE_RANDOM:
                getProduct(devicePort).wirelessControl.UpdateRandom(dataSection);
                resultInfo = getProduct(devicePort).wirelessControl.VerifyKeys();
                break;
            case CMD_BLE_KEY:
                getProduct(devicePort).wirelessControl.UpdateKeys(dataSection);
                if (getProduct(devicePort).wirelessControl.IsPass) {
                    resultInfo = this.getProduct(devicePort).Connect(ConvertUtil.hexToInt(getHearingAidDevice(devicePort).password));
                } else {
                    //密码验证不通过
                    LogUtil.d(TAG, "DoEventBLE: 密码验证不通过！");
                    // Nothing is sent on failure, so the handshake stops for this ear.
                    DialogFactory.showDialogNoButton(this, getString(R.string.Authentication_failed));
                    return;
                }
                break;
            // The wearer pressed the aid: the touch prompt closes and Connect follows. With both
            // ears a right prompt that was held back until the left was pressed is sent now.
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(devicePort).wirelessControl.UpdateTouchConnection(dataSection);
                // Replies that do not report a press are ignored; the delayed check in mHandlerAGA
                // then decides.
                if (!getProduct(devicePort).wirelessControl.IsPress) {
                    return;
                }
                DialogFactory.dismissDialog();
                sendCommandForAGA(devicePort, getProduct(devicePort).Connect(ConvertUtil.hexToInt(getHearingAidDevice(devicePort).password)));
                if (ConnectDevicePort == EnumDevicePort.Both && devicePort == EnumDevicePort.Left
                        && getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED
                        && getProduct(EnumDevicePort.Right).wirelessControl.needVerifyByPress
                        && !getProduct(EnumDevicePort.Right).wirelessControl.IsPress) {
                    touchCheck(EnumDevicePort.Right);
                }
                return;
            default:
                return;
        }
        // Common send for the verify, random and key cases.
        sendCommandForAGA(devicePort, resultInfo);
    }

    /**
     * 解析协议-DSP
     */
    private void DoEventDSP(DataTransferForDSP dataTransferForDSP, EnumDevicePort devicePort) {
        // Only the reply to Connect is acted on: UpdateKeys sets IsPass from its data, and a toast
        // reports success or failure, adding the data section in hex on failure. Other DSP
        // commands are only logged.
        int[] dataSection = dataTransferForDSP.DataSection;
        //获取命令码
        EnumCmdDsp command = dataTransferForDSP.CommandInfo.Command;
        LogUtil.e(TAG, "DoEventDSP: " + command.name() + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));
        switch (command) {
            case Connect: {
                getProduct(devicePort).wirelessControl.UpdateKeys(dataSection);
                String result;
                Toast toast;
                if (getProduct(devicePort).wirelessControl.IsPass) {
                    result = getString(R.string.connection_successful);
                    toast = Toast.makeText(this, result, Toast.LENGTH_SHORT);
                } else {
                    result = getString(R.string.connection_failed);
                    toast = Toast.makeText(this, result + " error: " + ConvertUtil.bytesToHex(dataSection, ""), Toast.LENGTH_SHORT);
                }
                toast.show();
                LogUtil.e(TAG, "DoEventDSP: " + result);
            }
            default:
                break;
        }
    }

    /**
     * AGA错误通知
     */
    private void DoEventError(DataTransferForError dataTransferForError, EnumDevicePort devicePort) {
        // Stores the last error on the product and logs it; no prompt or retry follows.
        getProduct(devicePort).wirelessControl.setLastError(dataTransferForError);
        //错误处理
        LogUtil.e(TAG, "Error: " + devicePort.name() + " ==> " + dataTransferForError.toString());
    }

    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed before either action; OK reconnects the ports AppManager4
            // reports, Cancel opens MainActivity and finishes this screen.
            DialogFactory.getDialog().dismiss();
            if (v.getId() == R.id.btnDialogOK) {
                reconnect();
            } else if (v.getId() == R.id.btnDialogCancel) {
                startMainActivity();
            }
        }
    };

    /**
     * Marks the port disconnected in its manager first, sends DisconnectBluetooth, drops the link,
     * shows a failure toast and clears the local flag; it is reached only from the press timeout.
     */
    private void NoCheckReconnect(EnumDevicePort devicePort) {
        getHearingAidManager(devicePort).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        sendCommandForAGA(devicePort, getProduct(devicePort).DisconnectBluetooth());
        getHearingAidManager(devicePort).disconnect();
        Toast.makeText(this, devicePort.name() + " " +
                getResources().getString(R.string.connection_failed), Toast.LENGTH_SHORT).show();
        setConnected(devicePort, false);
    }

    /**
     * 触摸
     */
    private void touchCheck(EnumDevicePort devicePort) {

        // In this class only reconnect() assigns ConnectDevicePort; until then the single-ear
        // check below runs.
        if (ConnectDevicePort != null)
        switch (ConnectDevicePort) {
            case Both:
                LogUtil.w(TAG, "Touch_Check: Both==>  " + devicePort.name());
                // When both ears reconnect and the right ear asks for a press while the left is
                // connected and not yet pressed, the right's press flags are reset and no prompt
                // is shown; the left's TOUCH_CONNECTION handling later calls touchCheck(Right).
                if (devicePort == EnumDevicePort.Right) {
                    if (!getProduct(EnumDevicePort.Left).wirelessControl.IsPress && getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                        //左边没有按，而且左边项连接说明左边没有断开
                        getProduct(devicePort).wirelessControl.IsPress = false;
                        getProduct(devicePort).wirelessControl.IsPressStart = false;
                        LogUtil.w(TAG, "Touch_Check:  Both==> " + devicePort.name() + " ==> Left Not Press");
                        return;
                    }
                }
                break;
            default:
                break;
        }

        LogUtil.w(TAG, "Touch_Check: " + devicePort.name());

        // IsPressStart stops a second prompt and timer for a port whose check is already pending;
        // it is set just below and cleared in the Both branch above and, for AGA, in
        // reconnect(port).
        if (getProduct(devicePort).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "Touch_Check: " + devicePort.name() + "==> IsPressStart:" + getProduct(devicePort).wirelessControl.IsPressStart);
            return;
        }
        getProduct(devicePort).wirelessControl.IsPress = false;
        getProduct(devicePort).wirelessControl.IsPressStart = true;
        // Sends SetTouchConnection with PressTimes, shows the touch prompt worded for this ear,
        // then posts the timeout carrying the port value.
        sendCommandForAGA(devicePort, getProduct(devicePort).wirelessControl.SetTouchConnection(PressTimes));

        DialogFactory.showDialogNoButtonNoCancele(this,
                devicePort == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection) :
                        getResources().getString(R.string.touch_to_confirm_the_connection_R));
        Message message = new Message();
        message.what = BLE_TOUCH_CONNECTION_Check;
        message.arg1 = devicePort.getValue();
        mHandlerAGA.sendMessageDelayed(message, (PressTimes + 3) * 1000);
    }

    /**
     * Reconnects according to existingPort and stores it in ConnectDevicePort for touchCheck. For
     * Both the left is started first and the calling thread blocks for 500 ms before the right.
     */
    private void reconnect() {
        this.ConnectDevicePort = AppManager4.getInstance().existingPort;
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
            default:
                break;
        }
    }

    /**
     * Connects only a port whose manager reports DISCONNECTED; other states are just logged. For
     * the AGA solution IsPressStart is reset so the next verify can open a new touch prompt
     * instead of being stopped by the guard in touchCheck.
     */
    private void reconnect(EnumDevicePort devicePort) {
        if (getHearingAidManager(devicePort).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(devicePort).connect(this);
            if (AppManager4.getInstance(this).solutionType == EnumProductSolution.AGA) {
                getProduct(devicePort).wirelessControl.IsPressStart = false;
            }
        } else {
            LogUtil.d(TAG, "reconnect: " + getHearingAidManager(devicePort).connectionState);
        }
    }

    /**
     * REORDER_TO_FRONT brings a running MainActivity to the front instead of starting another one,
     * and this screen then finishes.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(intent);
        finish();
    }

    /**
     * Plays one tone on one ear. An aid that reports IsMute is unmuted first and marked in
     * isNeedMute, and at least 150 ms (50 ms after each unmute packet plus 100 ms) pass before the
     * PlayTone packets are written.
     */
    public void writeAudio(boolean isLeft, int frequencyIndex, int max, int playTime) {
        LogUtil.e(TAG, (isLeft ? "Left" : "Right") + " writeAudio: frequencyIndex=" + frequencyIndex + "; level=" + max + "; playTime:" + playTime);

        EnumDevicePort devicePort = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
        ResultInfo resultInfo;

        if (getProduct(devicePort).wirelessControl.IsMute) {
            isNeedMute.put(devicePort, true);
            resultInfo = getProduct(devicePort).SetMute(false);
            sendCommandForAGANoBar(devicePort, resultInfo, 50);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtil.w(TAG, "writeAudio: " + e.getMessage());
            }
        }

        resultInfo = getProduct(devicePort).PlayTone(frequencyIndex, max, playTime);
        sendCommandForAGANoBar(devicePort, resultInfo, 50);
    }

    /**
     * Sets isRing, writes the current frequency to each connected ear, then posts the next tick
     * after delayMillis; the handler advances indexFre and calls this again until isRing is
     * cleared. With neither ear connected only the tick keeps running.
     */
    public void playAudio() {
        LogUtil.d(TAG, "playAudio: ");
        if (FittingActivity4.isDemo) {
            return;
        }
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
     * Clears isRing and any pending tick, then re-mutes each connected ear that writeAudio unmuted
     * and clears its mark, so a later stop does not mute it again. With zero delay the mute
     * packets go out back to back.
     */
    private void stopAudio() {
        LogUtil.d(TAG, "stopAudio: ");
        if (FittingActivity4.isDemo) {
            return;
        }
        EnumDevicePort devicePort;
        isRing = false;
        if (mHandlerAGA.hasMessages(msg_play_audio)) {
            LogUtil.d(TAG, "stopAudio: hasMessages ====== msg_play_audio");
            mHandlerAGA.removeMessages(msg_play_audio);
        }
        if (isConnectedLeft) {
            if (Boolean.TRUE.equals(isNeedMute.get(EnumDevicePort.Left))) {
                devicePort = EnumDevicePort.Left;
                sendCommandForAGANoBar(devicePort, getProduct(devicePort).SetMute(true), 0);
                isNeedMute.put(EnumDevicePort.Left, false);
            }
        }
        if (isConnectedRight) {
            if (Boolean.TRUE.equals(isNeedMute.get(EnumDevicePort.Right))) {
                devicePort = EnumDevicePort.Right;
                sendCommandForAGANoBar(devicePort, getProduct(devicePort).SetMute(true), 0);
                isNeedMute.put(EnumDevicePort.Right, false);
            }
        }
    }

    /**
     * Default spacing of 50 ms between packets.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo) {
        sendCommandForAGA(devicePort, resultInfo, 50);
    }

    /**
     * Writes each packet in the result's list in order and sleeps delay ms after each one, the
     * last included, on the calling thread; an empty list sends nothing.
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo, long delay) {
        //逐条发送，每条之间间隔delay毫秒
        ArrayList<int[]> data = resultInfo.getDataList();
        for (int i = 0; i < data.size(); i++) {
            this.writeGeneral(devicePort, data.get(i));
            LogUtil.e(TAG, "sendCommand【" + devicePort + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(data.get(i), " "));

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same loop as sendCommandForAGA; the tone path calls it with 50 ms and stopAudio with 0 ms.
     */
    private void sendCommandForAGANoBar(EnumDevicePort devicePort, ResultInfo resultInfo, long delay) {
        //逐条发送，每条之间间隔delay毫秒
        ArrayList<int[]> data = resultInfo.getDataList();
        for (int i = 0; i < data.size(); i++) {
            this.writeGeneral(devicePort, data.get(i));
            LogUtil.e(TAG, "sendCommand【" + devicePort + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(data.get(i), " "));

            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //Send data to DSP
    private void writeGeneral(EnumDevicePort devicePort, int[] value) {
        // Each packet is encrypted with KeyUtil before it reaches the port's manager; on the
        // incoming side Decoding in DoGeneralEvent handles decryption.
        byte[] newValue = KeyUtil.encryptSendData(value);
        getHearingAidManager(devicePort).writeGeneral(newValue);
    }

    public HearingAidDevice getHearingAidDevice(EnumDevicePort devicePort) {
        return getHearingAidManager(devicePort).hearingAidDevice;
    }

    private Product getProduct(EnumDevicePort devicePort) {
        return getHearingAidManager(devicePort).product;
    }

    public HearingAidManager4 getHearingAidManager(EnumDevicePort devicePort) {
        // Every manager, product and device lookup in this class goes through this one AppManager4
        // call.
        return AppManager4.getInstance(this).getHearingAidManager(devicePort);
    }

}
