/*
 * Drives the fitting screen for one or two hearing aids, keyed by port: scenes, volume, mute,
 * noise reduction, battery, remote mic, and the gain, equalizer and directional-mic fragments.
 * Each port's HearingAidManager4 holds a BusinessAGAList of EnumBusiness steps and a
 * commandAGAList of ResultInfo commands. mHandlerBusiness turns a posted step into commands, and
 * sendCommandForAGA writes the head one. The reply, decoded from an EventBus GeneralEvent, updates
 * the Product and calls sendCommandForAGA again; an empty command queue makes DoBusinessForAGA
 * post the next step. The static isIniting, set at the end of onCreate, makes onResume run
 * initData instead of resuming the queues.
 */
package com.tallatix.happyhearing.product_v3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.base.MyApplication;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.db.ParamUtils;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.CommandInfo;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.ParameterInfo;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.enums.EnumTIPS;
import com.tallatix.happyhearing.events.BatteryEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v3.ha.DirectionalMicFragment4;
import com.tallatix.happyhearing.product_v3.ha.EqualizerFragment4;
import com.tallatix.happyhearing.product_v3.ha.GainFragment4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.product_v3.manager.HearingAidManager4;
import com.tallatix.happyhearing.service.AudioRecorderService;
import com.tallatix.happyhearing.utils.UiUtils;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdBle;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk3.data.enums.EnumMemoryData;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForBLE;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.DataTransferForError;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.Product;
import com.cyralix.gsdk3.device.modules.memory.Params;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields declared static here (isDemo, isIniting, initNum, mute, volume and battery values) belong
 * to the class rather than the screen instance. A new FittingActivity4 starts from whatever the
 * previous one left, and the public ones are reachable from other classes.
 */
public class FittingActivity4 extends BaseActivity {
    private final String TAG = "FittingActivity4";

    // 跳转处于连接时的方式特征
    public static final String Start_From = "Start_From";
    /**
     * Value of the Start_From extra that onCreate compares against. When it matches and
     * Is_Need_Connect is absent or No, onCreate redraws from the Products already in memory and
     * leaves isIniting false, so onResume resumes the queues instead of running initData.
     */
    public static final int Start_From_More = 10000;
    public static final String Is_Need_Connect = "Is_Need_Connect";
    public static final int Is_Need_Connect_Yes = 1;
    public static final int Is_Need_Connect_No = 0;
    /**
     * Set to true as the last step of onCreate, by a completed reconnect and by the CMD_BLE_RANDOM
     * reply. Cleared by onPause, ShowProductDetails, a disconnect event and the loading timeout.
     * While true, onResume restarts initData and the SetMute step mutes unconditionally. Being
     * static, it outlives the activity instance.
     */
    private static boolean isIniting;// 是否是初始化
    /**
     * 初始化次数
     */
    private static int initNum;

    /**
     * 场景序号
     */
    public static final int programIndex_general = 0;
    public static final int programIndex_outdoor = 1;
    public static final int programIndex_indoor = 2;
    public static final int programIndex_tv = 3;

    /**
     * 演示模式
     */
    public static boolean isDemo = true;
    /**
     * 静音/音量
     */
    public static boolean isMutedLeft;
    /**
     * With isMutedLeft above, the mute state shown on the basic page. The mute buttons flip it
     * before the write is sent, and GetMute replies and UpdateUIForAGA overwrite it from
     * wirelessControl.IsMute.
     */
    public static boolean isMutedRight;
    /**
     * Volume on the device's UI scale. Max, Min and Step start at 6, 0 and 2; setVolume replaces
     * them from wirelessControl once GetVolumeControl or GetCurrentMemoryAndVolume answers. The
     * add button clamps: from 5 with step 2 the value becomes 7, then the max 6.
     */
    public static int volumeLeft;
    public static int volumeLeftMax = 6;
    public static int volumeLeftMin;
    public static int volumeLeftStep = 2;
    /**
     * Right-side counterpart of volumeLeft and its limits, with the same defaults and the same
     * clamping in the click listener.
     */
    public static int volumeRight;
    public static int volumeRightMax = 6;
    public static int volumeRightMin;
    public static int volumeRightStep = 2;
    /**
     * 电池电量
     */
    public static int batteryLeft;
    /**
     * Percentages from BatteryEvent, clamped to 0..100 in DoBatteryEvent and shown with the image
     * chosen by getBatteryImageResource.
     */
    public static int batteryRight;
    /**
     * The what code of the loading timeout on mHandler. Each command sent with the loading bar
     * reposts it 3000 ms ahead and removes the previous one, so it fires only after 3 s without a
     * new send. setLoadingBarGone also removes it.
     */
    private final int msg_loading_gone = 3;

    /**
     * 频响曲线增益补偿的旧频率
     */
    public static int lastFrequencyLeft;
    /**
     * Reset to 0, together with lastFrequencyLeft, by initFrequencyData.
     */
    public static int lastFrequencyRight;

    private boolean isStartDetectNoise = false;
    private boolean isFitting = false;
    private int isFittingCount = 0;
    private int isFittingCountMax = 3;

    private boolean isReadInEar;
    private boolean isWriteInEar;
    private boolean isInEarDetection;

    private boolean isReadWdrc;
    private boolean isWriteWdrc;
    private boolean isSaveWdrc;
    /**
     * Set by writeVolumeLeft and writeVolumeRight. The next SetVolumeControl step then wraps the
     * write in mute and unmute, unless the aid is already muted. That step clears it, and so does
     * UpdateOperation, which then hides the loading bar.
     */
    private boolean isWriteVolume;
    /**
     * Set by writeMuteLeft and writeMuteRight. When the execution status for SetMute comes back,
     * UpdateOperation clears it and hides the loading bar.
     */
    private boolean isWriteMute;
    /**
     * Screen-side connection flags. onResume copies them from each manager's connectionState for
     * the sides in existingPort, and connection events change them through setConnected. They
     * decide which sides receive writes, saves and scene switches.
     */
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;
    /**
     * True only after initData ran for Both. During a reconnect, DoConnectEvent then waits for
     * both sides before restarting init, and a Get_MDA_Part0 reply from the right side does not
     * rebuild the scene list.
     */
    private boolean isConnectedBoth = false;
    private boolean isCurrentLeft;
    private boolean isNoiseLeft;
    private boolean isNoiseEnabledBack;
    private boolean isNoiseEnabledCmd;
    private boolean isNoiseLevelBack;

    /**
     * Position in sceneList, not a device memory index; the memory comes from
     * sceneList.get(programIndex).getMemoryIndex(). Once setSceneListEnabled drops entries,
     * positions shift. With only the second optional memory enabled, the list is general, that
     * entry, custom, so position 2 is the custom scene.
     */
    private int programIndex = 0;
    /**
     * Last error stored by DoEventError and read later when the posted Error step builds its
     * toast. An error arriving before that step runs replaces it.
     */
    private DataTransferForError dataTransferForError;
    /**
     * 进入听力检测
     */
    private boolean isEnterHearingTest;
    private boolean isGetBleVersion = false;
    /**
     * App多语言改变
     */
    private boolean isChangeLanguage = false;
    /**
     * 是否是重连
     */
    private boolean isReconnect = false;
    // 降噪等级
    private int nrLevel = 0;
    // 点击事件
    private long lastClickTime;

    private final String dataString = "";
    private final long dataTime = 0L;

    /**
     * Cached copy of mAppManager.existingPort (Left, Right or Both), refreshed at most entry
     * points. touchCheck reads this cached value without refreshing it.
     */
    public EnumDevicePort existingPort;
    /**
     * Taken from the left device when both sides are in use. groupType selects the scene list and
     * whether the remote-mic row is shown; productType and modelType pick the title and image.
     */
    public EnumProductGroupType groupType;
    public EnumProductType productType;
    public EnumModelType modelType;
    private List<Integer> dataLeft;
    private List<Integer> dataRight;
    private int[] gainLeft, gainRight;

    private final int touchCmdNum = 0;
    private final boolean isNeedTouch = false;

    private ArrayList<CommandInfo> commandList;
    public static ArrayList<ParameterInfo> parameterInfoList;
    private ParameterInfo parameterInfo;

    private int feedbackDeviceNum;
    private float[] angle;
    private int startMode;
    /**
     * Singleton set in onCreate. It owns both HearingAidManager4 instances and existingPort, and
     * most helpers go through it, so they depend on onCreate having run.
     */
    private AppManager4 mAppManager;
    /**
     * Non-cancelable loading dialog. setLoadingBarShow shows it on each command send; it is hidden
     * by setLoadingBarGone, the OK step or the 3 s timeout.
     */
    private ProgressDialog progressDialog;

    private int programWrite = 0;
    private boolean IsAutoRun = false;
    /**
     * Passed to SetTouchConnection when touchCheck asks the aid for a button press.
     */
    private final int PressTimes = 15;


    /* 延时时间 */
    // 发送指令延时
    private final long delayTimes_1s = 1000L;
    private final long delayTimes_2s = 2000L;
    private final long delayTimes_3s = 3000L;
    /**
     * 切换模组 延迟
     */
    public static final int Delay_Time_Switch_Memory = 1500;
    /**
     * 操作成功反馈 延迟
     */
    public static final int Delay_Time_Feedback = 1500;
    /**
     * Per port, whether the current SetMute step really muted the aid. SetUnMute unmutes only when
     * this is true and then resets it. An aid the user had muted stays muted: SetMute stores
     * false, and SetUnMute only logs. During init, SetMute sets the flag to true.
     */
    private HashMap<EnumDevicePort, Boolean> isNeedUnMute = new HashMap<>();

    /* 页面布局 */
    private ActivityFittingBinding binding;
    private LayoutOperateBasicBinding basicBinding;
    private LayoutOperateAdvancedBinding advancedBinding;
    /**
     * Entries of the scene grid. addSceneList rebuilds it and setSceneListEnabled filters it in
     * place; sceneAdapter is built on the same list.
     */
    private ArrayList<SceneInfo> sceneList;
    private SceneAdapter sceneAdapter;
    private GainFragment4 gainFragment;
    private EqualizerFragment4 equalizerFragment;
    private DirectionalMicFragment4 directionalMicFragment;
    /**
     * The fragment last shown by switchFragment, or null after closeFragment. While it is set, the
     * back callback closes it instead of asking to disconnect.
     */
    private Fragment currentFragment;

    /**
     * In demo mode back returns to the main screen. When a fitting fragment is open, back closes it
     * as its close button does. Otherwise it asks before disconnecting every device.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            if (isDemo) {
                startMainActivity();
            } else if (currentFragment != null && (currentFragment == directionalMicFragment ||
                    currentFragment == gainFragment ||
                    currentFragment == equalizerFragment)) {
                // closeFragment runs no fragment transaction; it hides the container, so the
                // fragment stays added until the next switchFragment replaces it.
                closeFragment();
            } else {
                LogUtil.e(TAG, "handleOnBackPressed() Error: currentFragment ===> " + currentFragment);
                DisconnectingCurrentDevice();
            }
        }
    };

    /**
     * One listener for the toolbar, tabs, mute, volume and advanced rows, dispatched by view id;
     * initViews and ProductInit register it.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.operate_iv_back) {
                if (isDemo) {
                    startMainActivity();
                } else {
                    DisconnectingCurrentDevice();
                }
            } else if (view.getId() == R.id.operate_iv_more) {
                startMoreActivity();
            } else if (view.getId() == R.id.operate_ll_basic) {
                setLayoutBasicAdvanced(true);
            } else if (view.getId() == R.id.operate_ll_advanced) {
                setLayoutBasicAdvanced(false);
            } else if (view.getId() == R.id.basic_iv_mute_left) {
                // The flag flips first, the UI follows, then the write. In demo mode, or with that
                // side disconnected, only the UI changes.
                isMutedLeft = !isMutedLeft;
                setMuteLeft();
                writeMuteLeft(isMutedLeft);
            } else if (view.getId() == R.id.basic_iv_mute_right) {
                isMutedRight = !isMutedRight;
                setMuteRight();
                writeMuteRight(isMutedRight);
            } else if (view.getId() == R.id.basic_iv_volume_left_add) {
                // Steps by the device's VolumeStep and clamps to the max. Already at the max, a
                // toast appears and nothing is sent.
                if (volumeLeft < volumeLeftMax) {
                    volumeLeft += volumeLeftStep;
                    if (volumeLeft > volumeLeftMax) {
                        volumeLeft = volumeLeftMax;
                    }
                    writeVolumeLeft(volumeLeft);
                } else {
                    Toast.makeText(FittingActivity4.this,
                            getString(R.string.audiometry_threshold_max),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.basic_iv_volume_left_sub) {
                // Mirror of the add branch: from 1 with step 2 the value becomes -1 and is clamped
                // to volumeLeftMin 0 before the write.
                if (volumeLeft > volumeLeftMin) {
                    volumeLeft -= volumeLeftStep;
                    if (volumeLeft < volumeLeftMin) {
                        volumeLeft = volumeLeftMin;
                    }
                    writeVolumeLeft(volumeLeft);
                } else {
                    Toast.makeText(FittingActivity4.this,
                            getString(R.string.audiometry_threshold_min),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.basic_iv_volume_right_add) {
                // Right-side volume buttons, with the same steps and clamps against the right-side
                // limits.
                if (volumeRight < volumeRightMax) {
                    volumeRight += volumeRightStep;
                    if (volumeRight > volumeRightMax) {
                        volumeRight = volumeRightMax;
                    }
                    writeVolumeRight(volumeRight);
                } else {
                    Toast.makeText(FittingActivity4.this,
                            getString(R.string.audiometry_threshold_max),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.basic_iv_volume_right_sub) {
                if (volumeRight > volumeRightMin) {
                    volumeRight -= volumeRightStep;
                    if (volumeRight < volumeRightMin) {
                        volumeRight = volumeRightMin;
                    }
                    writeVolumeRight(volumeRight);
                } else {
                    Toast.makeText(FittingActivity4.this,
                            getString(R.string.audiometry_threshold_min),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (view.getId() == R.id.advanced_ll_gain) {
                startGainFragment();
            } else if (view.getId() == R.id.advanced_ll_equalizer) {
                startEqualizerFragment();
            } else if (view.getId() == R.id.advanced_tv_save) {
                saveProduct();
            } else if (view.getId() == R.id.advanced_ll_Directional_Mic) {
                startDirectionalMicFragment();
            }
        }
    };

    /**
     * Remote-mic switch; ProductInit attaches it only for the JH product group.
     */
    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            openRemoteMic(isChecked);
        }
    };

    /**
     * The grid position becomes the new programIndex.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switchProgram(position);
        }
    };

    /**
     * Only changes made by the user are written to the aids; progress set from code is just
     * logged.
     */
    GradientRoundProgressBar.OnProgressChangeListener progressChangeListener = new GradientRoundProgressBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(GradientRoundProgressBar progressBar, int progress, boolean fromUser) {
            if (fromUser) {
                LogUtil.d(TAG, "onProgressChanged: 降噪 用户滑动到：" + progress);
                writeNoiseReductionForAGA(progress);
            } else {
                LogUtil.d(TAG, "onProgressChanged: 降噪 代码设置进度：" + progress);
            }
        }
    };

    /**
     * 断开连接
     */
    private final View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            // Any button closes the dialog; only OK runs disconnect.
            if (v.getId() == R.id.btnDialogOK) {
                disconnect();
            }
        }
    };

    /**
     * Error
     */
    private final View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            // Shown when the DSP Connect reply fails the key check. OK tears the link down the
            // same way as the disconnect dialog.
            if (v.getId() == R.id.btnDialogOK) {
                disconnect();
            }
        }
    };


    /**
     * 设备断开后，选择重新连接或断开
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            if (v.getId() == R.id.btnDialogOK) {
                // Hides the fragment container, re-enables the controls and resets initNum, so the
                // loading timeout counts reconnect attempts from zero again. Cancel disconnects
                // instead.
                setFragmentVisibility(false);
                setBackgroundWidget(true);
                initNum = 0;
                reconnect();
            } else if (v.getId() == R.id.btnDialogCancel) {
                disconnect();
            }
        }
    };
    /**
     * Touch Confirm the connection 没有检测到按键按下，需要重新连接
     */
    private final View.OnClickListener reconnectClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            // Follows NoCheckReconnect; OK reconnects without resetting initNum.
            if (v.getId() == R.id.btnDialogOK) {
                reconnect();
            }
        }
    };

    /**
     * 跳转到 BT设置
     */
    private final View.OnClickListener noConnectBtListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            if (v.getId() == R.id.btnDialogOK) {
                // Used by startRecording when no connected aid is an audio output; OK opens the
                // system Bluetooth settings.
                UiUtils.goToBluetoothSettings(FittingActivity4.this);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs 3 s after the last command if nothing re-armed it: hides the loading bar and
            // redraws the connection state.
            if (msg.what == msg_loading_gone) {
                LogUtil.w(TAG, "handleMessage: loading gone");
                setLoadingBarGone();
                setViewConnectionState();
                // A stalled init picks its retry by initNum, the count of initData calls since the
                // last reset. With no device connected, the first stall (1) reconnects silently,
                // the second (2) asks the user, and later ones do nothing. Example: onResume
                // resets initNum to 0 and initData makes it 1; after 3 s without a reply, with
                // nothing connected, reconnect runs, and the next initData makes it 2.
                if (isIniting) {
                    LogUtil.d(TAG, "handleMessage: initNum === " + initNum);
                    isIniting = false;
                    commandList = null;
                    if (mAppManager.getConnectedType() == EnumConnectedType.CONNECTED_NONE) {
                        if (initNum == 1) {
                            reconnect();
                        } else if (initNum == 2) {
                            DialogFactory.showDialogTwoButton(FittingActivity4.this,
                                    getResources().getString(R.string.device_is_disconnected_and_reconnect),
                                    reconnectClickListener);
                        }
                    }
                }
                // Finishes an active disconnect by closing GATT even when the BLE_Disconnect reply
                // never arrived.
                if (IsActiveDisconnection || IsActiveDisconnectionRight) {
                    disconnectGatt();
                }
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerBusiness = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // CreateMessageForAGA packs the step into what and the port into arg1.
            EnumBusiness business = EnumBusiness.get(message.what);
            EnumDevicePort devicePort = EnumDevicePort.get(message.arg1);
            LogUtil.w(TAG, "handleMessage() ========================= " + business.name());
            ResultInfo resultInfo;
            // Cases that return have sent one command and wait for its reply, whose handler
            // advances the queue. Cases that break have filled commandAGAList, or sent nothing.
            // They reach the sendCommandForAGA call after the switch, which sends the head command
            // or, if the list is empty, posts the next step.
            switch (business) {
                case BLE_VERSION:
                    resultInfo = getProduct(devicePort).wirelessControl.GetBLEVersion();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case BLE_VERIFY:
                    resultInfo = getProduct(devicePort).wirelessControl.IsNeedVerify();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case BLE_RANDOM:
                    resultInfo = getProduct(devicePort).wirelessControl.GetRandom();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case BLE_KEY:
                    resultInfo = getProduct(devicePort).wirelessControl.VerifyKeys();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case BLE_TOUCH_CONNECTION:
                    // The press request is sent only while this side is still connected.
                    if (getHearingAidManager(devicePort).connectionState == BluetoothProfile.STATE_CONNECTED) {
                        touchCheck(devicePort);
                    }
                    return;
                case BLE_TOUCH_CONNECTION_CHECK:
                    // Posted 18 s after the press request. If no press was reported by then, the
                    // link is dropped and a reconnect dialog appears.
                    if (!getProduct(devicePort).wirelessControl.IsPress) {
                        NoCheckReconnect(devicePort);
                    } else {
                        LogUtil.e(TAG, "handleMessage() BLE_TOUCH_CONNECTION_Check: " + devicePort + " , IsPress = True");
                    }
                    return;
                // Unlike the single-command cases this breaks, so the call after the switch moves
                // on at once. With an empty command queue, that posts the next step, which is OK
                // in NewBusinessDisConnect.
                case BLE_Disconnect:
                    resultInfo = getProduct(devicePort).DisconnectBluetooth();
                    sendCommandForAGA(devicePort, resultInfo);
                    break;
                case DSP_Connect:
                    // The password is a hex string. If parsing or Connect throws, the trace is
                    // printed and nothing is sent, so no reply comes to continue the queue.
                    try {
                        LogUtil.e(TAG, "handleMessage() Connect: " + devicePort);
                        resultInfo = getProduct(devicePort).Connect(ConvertUtil.hexToInt(getHearingAidDevice(devicePort).password));
                        sendCommandForAGA(devicePort, resultInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case GetFirmwareInfo:
                    resultInfo = getProduct(devicePort).GetFirmwareInfo();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetProductInfo:
                    resultInfo = getProduct(devicePort).GetProductInfo();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetBinauralSynchronization:
                    resultInfo = getProduct(devicePort).GetBinauralSynchronization();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case SetBinauralSynchronization:
                    // Sets binaural synchronization and then burns the Bluetooth data, as one
                    // command batch.
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetBinauralSynchronization());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnBLUETOOTH());
                    break;
                case GetMute:
                    resultInfo = getProduct(devicePort).GetMute();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case SetMute:// DSP Mute
                    // During init the aid is muted unconditionally and marked for unmuting.
                    if (isIniting) {
                        LogUtil.e(TAG, "handleMessage() SetMute: isIniting = true");
                        isNeedUnMute.put(devicePort, true);
                        resultInfo = getProduct(devicePort).SetMute(true);
                        sendCommandForAGA(devicePort, resultInfo);
                        return;
                    } else {
                        // After init, an aid that is already muted gets no command, and the break
                        // moves straight to the next step.
                        boolean isOriginalMute = isMuteOriginal(devicePort);
                        if (isOriginalMute) {
                            LogUtil.e(TAG, "handleMessage() SetMute: 原状态静音，不必静音");
                            isNeedUnMute.put(devicePort, false);
                        } else {
                            isNeedUnMute.put(devicePort, true);
                            resultInfo = getProduct(devicePort).SetMute(true);
                            sendCommandForAGA(devicePort, resultInfo);
                            return;
                        }
                    }
                    break;
                case SetUnMute:// DSP unMute
                    // Boolean.TRUE.equals treats a missing entry as false, so a port never muted
                    // by SetMute is left alone.
                    if (Boolean.TRUE.equals(isNeedUnMute.get(devicePort))) {
                        resultInfo = getProduct(devicePort).SetMute(false);
                        sendCommandForAGA(devicePort, resultInfo);
                        isNeedUnMute.put(devicePort, false);
                        return;
                    } else {
                        LogUtil.e(TAG, "handleMessage() SetUnMute: 原状态静音，不必设置非静音");
                    }
                    break;
                case DisableKey:
                    LogUtil.e(TAG, "handleMessage: DisableKey ========== ");
                    resultInfo = getProduct(devicePort).DisableKey(true);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                // Disabling uses return and waits for the reply. Enabling breaks, so the next step
                // is posted without waiting, and the CMD_BLE_LOCK reply later calls
                // sendCommandForAGA as well.
                case EnableKey:
                    LogUtil.e(TAG, "handleMessage: EnableKey ========== ");
                    resultInfo = getProduct(devicePort).DisableKey(false);
                    sendCommandForAGA(devicePort, resultInfo);
                    break;
                case SetMuteMic:// SetMute Mic
                    resultInfo = getProduct(devicePort).SetMuteMic(true);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case SetUnMuteMic:
                    resultInfo = getProduct(devicePort).SetMuteMic(false);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetVolumeControl:
                    resultInfo = getProduct(devicePort).GetVolumeControl();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetSystemSetting:
                    resultInfo = getProduct(devicePort).GetSystemSetting();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetCurrentMemoryAndVolume:
                    resultInfo = getProduct(devicePort).GetCurrentMemoryAndVolume();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetMemoryA:
                    // Switches to memory space 0 and queues the reads of its active memory. Each
                    // read reply (Get_AGCI_*, Get_WDRC_*, Get_EQ and so on) stores its block and
                    // sends the next read. Init uses only GetMemoryD; B, C and D differ only in
                    // the space index.
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(0));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).GetActivityMemory());
                    break;
                case GetMemoryB:
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(1));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).GetActivityMemory());
                    break;
                case GetMemoryC:
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(2));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).GetActivityMemory());
                    break;
                case GetMemoryD:
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(3));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).GetActivityMemory());
                    break;
                case GetMDA0:
                    resultInfo = getProduct(devicePort).GetMDAData0();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetCrossFrequency:
                    resultInfo = getProduct(devicePort).GetCrossFrequency();
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case UpdateActivityMemory:
                    // Restores MemoryIndex from the manager's CurrentMemoryIndex, saved by the
                    // GetCurrentMemoryAndVolume reply. It then queues mute, a switch to that
                    // space, the full memory write (only when the selected scene's memory index is
                    // 3) and unmute.
                    LogUtil.e(TAG, "handleMessage() UpdateActivity: " + devicePort + " ==> programIndex = " + programIndex);
                    getProduct(devicePort).wirelessControl.MemoryIndex = getHearingAidManager(devicePort).CurrentMemoryIndex;
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(getProduct(devicePort).wirelessControl.MemoryIndex));
                    if (sceneList.get(programIndex).getMemoryIndex() == 3) {
                        getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    }
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
                    break;
                case GetSST1:
                    resultInfo = getProduct(devicePort).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetSST2:
                    resultInfo = getProduct(devicePort).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetOFR1:
                    resultInfo = getProduct(devicePort).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case GetOFR2:
                    resultInfo = getProduct(devicePort).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2);
                    sendCommandForAGA(devicePort, resultInfo);
                    return;
                case UpdateUI:
                    LogUtil.w(TAG, "UpdateUI:  =========================");
                    UpdateUIForAGA(devicePort);
                    break;
                case SwitchMemory:
                    // Clears MemoryChanged, which switchProgram set. For memory index 3 the queue
                    // is switch, Business_Sleep of 1500 ms, then a rewrite of the active memory;
                    // other memories only switch. Unless the aid is already muted, the microphone
                    // is muted around the switch, and for other memories a 1500 ms sleep comes
                    // before the unmute.
                    LogUtil.e(TAG, "SwitchMemory: programIndex = " + sceneList.get(programIndex).getMemoryIndex());
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    boolean memoryChanged = getProduct(devicePort).wirelessControl.MemoryChanged;
                    getProduct(devicePort).wirelessControl.MemoryChanged = false;
                    if (sceneList.get(programIndex).getMemoryIndex() == 3) {
                        if (isMuteOriginal(devicePort)) {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemory());
                            getHearingAidManager(devicePort).commandAGAList.add(new ResultInfo("Business_Sleep", Delay_Time_Switch_Memory));
                            getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                        } else {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMuteMic(true));
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemory());
                            getHearingAidManager(devicePort).commandAGAList.add(new ResultInfo("Business_Sleep", Delay_Time_Switch_Memory));
                            getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMuteMic(false));
                        }
                    } else {
                        if (isMuteOriginal(devicePort)) {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemory());
                        } else {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMuteMic(true));
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemory());
                            getHearingAidManager(devicePort).commandAGAList.add(new ResultInfo("Business_Sleep", 1500));
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMuteMic(false));
                        }
                    }
                    break;
                case GetNoiseEstimate:
                    // Sent without the loading bar or the 3 s timeout, with a 100 ms pause before
                    // each command.
                    resultInfo = getProduct(devicePort).GetNoiseEstimate();
                    sendCommandForAGANoBar(devicePort, resultInfo, 100);
                    return;
                case SaveMemoryA:
                    // Queues the switch to space 0, the write of the active memory and the burn,
                    // then sends the first command itself and returns. The 100 ms sleep blocks the
                    // main thread first. B, C and D differ only in the space index.
                    LogUtil.e(TAG, "handleMessage() SaveMemory A: " + devicePort + " ==> start");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(0));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(0));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    LogUtil.e(TAG, "handleMessage() SaveMemory A: " + devicePort + " ==> End ==> " + getProduct(devicePort).wirelessControl.MemoryIndex);
                    return;
                case SaveMemoryB:
                    LogUtil.e(TAG, "handleMessage() SaveMemory B: " + devicePort + " ==> start");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(1));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(1));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    LogUtil.e(TAG, "handleMessage() SaveMemory B: " + devicePort + " ==> End ==> " + getProduct(devicePort).wirelessControl.MemoryIndex);
                    return;
                case SaveMemoryC:
                    LogUtil.e(TAG, "handleMessage() SaveMemory C: " + devicePort + " ==> start");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(2));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    LogUtil.e(TAG, "handleMessage() SaveMemory C: " + devicePort + " ==> End ==> " + getProduct(devicePort).wirelessControl.MemoryIndex);
                    return;
                case SaveMemoryD:
                    LogUtil.e(TAG, "handleMessage() SaveMemory D: " + devicePort + " ==> start");
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SwitchMemorySpace(3));
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemory());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMemoryData(3));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(devicePort);
                    LogUtil.e(TAG, "handleMessage() SaveMemory D: " + devicePort + " ==> End ==> " + getProduct(devicePort).wirelessControl.MemoryIndex);
                    return;
                case SaveMDA0:
                    try {
                        getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                        // The scene index from wirelessControl is stored as the program sort in
                        // the manufacturer data before the MDA write and burn.
                        int sceneIndex = getProduct(devicePort).wirelessControl.SceneIndex;
                        getProduct(devicePort).manufacturerDataArea.appInfo.setProgramSort(sceneIndex);
                        getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMDAData0());
                        getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnMDAData());
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case SetVolumeControl:
                    // Appends to the existing command queue instead of replacing it. After a user
                    // volume change, the write is wrapped in mute and unmute unless the aid is
                    // already muted, and the flag is cleared here.
                    LogUtil.e(TAG, "handleMessage() SetVolumeControl");
                    if (isWriteVolume) {
                        if (isMuteOriginal(devicePort)) {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetVolumeControl());
                        } else {
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetVolumeControl());
                            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
                        }
                        isWriteVolume = false;
                    } else {
                        getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetVolumeControl());
                    }
                    break;
                case ShowProductDetails:
                    // Logs the read-out, then sends the next command or posts the next step
                    // (UpdateUI in the init list). It continues into the OK branch, since no break
                    // separates them, so the loading bar and dialogs are dismissed before UpdateUI
                    // runs.
                    isIniting = false;
                    LogUtil.e(TAG, "Business completion execution! \n");
                    for (int i = 0; i < getProduct(devicePort).memoryList.size(); i++) {
                        LogUtil.e(TAG, "memoryList === " + getProduct(devicePort).memoryList.get(i).toString());
                    }
                    LogUtil.w(TAG, "CrossFrequency === " + devicePort.name() + getProduct(devicePort).CrossFrequencyToString());
                    LogUtil.e(TAG, "wirelessControl === " + devicePort.name() + getProduct(devicePort).wirelessControl.toString());
                    sendCommandForAGA(devicePort);
                case OK:
                    // Last step of every business list built here. It hides the loading bar and
                    // dialogs, and during an active disconnect it closes GATT.
                    setConnectedDevice();
                    setLoadingBarGone();
                    dismissDialog();
                    LogUtil.e(TAG, "mHandlerBusiness() OK: IsActiveDisconnection Left ==> " + IsActiveDisconnection + ", Right ==> " + IsActiveDisconnectionRight);
                    if (IsActiveDisconnection || IsActiveDisconnectionRight) {
                        disconnectGatt();
                    }
                    return;
                case Error:
                    // Group and error code are shown as hex in a toast. The handler returns
                    // without sending, so the queue stops here.
                    String msg = "(" + ConvertUtil.intToHex(dataTransferForError.Group.getValue()) + " , " + ConvertUtil.intToHex(dataTransferForError.error.getValue()) + ")";
                    LogUtil.e(TAG, "handleMessage() Error: " + devicePort.name() + " ==> " + msg + dataTransferForError.toString());
                    Toast.makeText(FittingActivity4.this, getString(R.string.connection_failed) + msg, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
            sendCommandForAGA(devicePort);
        }
    };

    /**
     * 远程麦克风
     */
    private boolean isRemoteOpen = false;
    /**
     * Set once the audio permission result is granted; openRemoteMic then starts recording without
     * asking again.
     */
    private boolean hasPermissionsForAudio = false;
    private final View.OnClickListener stopAudioListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
        }
    };

    /**
     * 每个设备当前发送的指令
     */
    private HashMap<EnumDevicePort, String> currentCommand = new HashMap<>();

    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBusiness business) {
        // Steps posted through this overload reach the handler 100 ms later on the main looper, so
        // they run after the current event returns; onDestroy drops any still pending.
        Message msg = new Message();
        msg.what = business.getValue();
        msg.arg1 = devicePort.getValue();
        mHandlerBusiness.sendMessageDelayed(msg, 100);
    }

    private void CreateMessageForAGA(EnumDevicePort devicePort, EnumBusiness business, long delayTime) {
        Message msg = new Message();
        msg.what = business.getValue();
        msg.arg1 = devicePort.getValue();
        mHandlerBusiness.sendMessageDelayed(msg, delayTime);
    }

    private void UpdateUIForAGA() {
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "UpdateUIForAGA: " + existingPort.name());
        // For Both, left is refreshed and then right, so when the sides are in different memories
        // the right side decides programIndex.
        switch (existingPort) {
            case Left:
                UpdateUIForAGA(EnumDevicePort.Left);
                break;
            case Both:
                UpdateUIForAGA(EnumDevicePort.Left);
                UpdateUIForAGA(EnumDevicePort.Right);
                break;
            case Right:
                UpdateUIForAGA(EnumDevicePort.Right);
                break;
            default:
                break;
        }
    }

    /**
     * 根据设备数据刷新场景/音量/静音/降噪
     */
    private void UpdateUIForAGA(EnumDevicePort devicePort) {
        LogUtil.d(TAG, "UpdateUIForAGA: port = " + devicePort.name());
        try {
            // The last scene whose memory index equals the device's MemoryIndex wins; with no
            // match, programIndex keeps its old value. Exceptions from the refresh are printed and
            // swallowed.
            for (int i = 0; i < sceneList.size(); i++) {
                if (getProduct(devicePort).wirelessControl.MemoryIndex == sceneList.get(i).getMemoryIndex()) {
                    programIndex = i;
                }
            }
            setSceneSelected();
            switch (devicePort) {
                case Left:
                    volumeLeft = getProduct(EnumDevicePort.Left).wirelessControl.VolumeUi;
                    isMutedLeft = getProduct(EnumDevicePort.Left).wirelessControl.IsMute;
                    break;
                case Right:
                    volumeRight = getProduct(EnumDevicePort.Right).wirelessControl.VolumeUi;
                    isMutedRight = getProduct(EnumDevicePort.Right).wirelessControl.IsMute;
                    break;
                case Both:
                    volumeLeft = getProduct(EnumDevicePort.Left).wirelessControl.VolumeUi;
                    isMutedLeft = getProduct(EnumDevicePort.Left).wirelessControl.IsMute;
                    volumeRight = getProduct(EnumDevicePort.Right).wirelessControl.VolumeUi;
                    isMutedRight = getProduct(EnumDevicePort.Right).wirelessControl.IsMute;
                    break;
                default:
                    break;
            }
            setViewMuteVolumeStatusBattery();
            setViewNoiseReduction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新连接
     */
    private void reconnect() {
        // isReconnect makes the next connected event restart initData.
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        isReconnect = true;
        existingPort = mAppManager.existingPort;
        switch (existingPort) {
            case Left:
                reconnect(EnumDevicePort.Left);
                break;
            case Right:
                reconnect(EnumDevicePort.Right);
                break;
            case Both:
                // For Both, the main thread sleeps 500 ms between the two connect calls.
                reconnect(EnumDevicePort.Left);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                reconnect(EnumDevicePort.Right);
                break;
            default:
                break;
        }
    }

    private void reconnect(EnumDevicePort devicePort) {
        // Only a disconnected side connects again; a connected side has its UI redrawn and gets no
        // new init from here. For AGA, IsPressStart is cleared so touchCheck will send a new press
        // request.
        if (getHearingAidManager(devicePort).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(devicePort).connect(this);
            if (mAppManager.solutionType == EnumProductSolution.AGA) {
                getProduct(devicePort).wirelessControl.IsPressStart = false;
            }
        } else {
            UpdateUIForAGA(devicePort);
        }
    }

    /**
     * 发送指令队列中的下一条，队列为空时执行下一个业务
     */
    private void sendCommandForAGA(EnumDevicePort devicePort) {
        // A null or empty queue means the current batch is done, and the next step is posted.
        // Business_Sleep entries are pseudo-commands: removed, slept on the main thread, then the
        // next entry is tried at once. Example: mute mic, switch, sleep 1500, unmute mic sends the
        // first command; the first reply sends the switch, and the second reply sleeps 1.5 s
        // before sending the unmute.
        if (getHearingAidManager(devicePort).commandAGAList != null && !getHearingAidManager(devicePort).commandAGAList.isEmpty()) {
            ResultInfo resultInfo = getHearingAidManager(devicePort).commandAGAList.get(0);
            if (resultInfo.event.contains("Business_Sleep")) {
                getHearingAidManager(devicePort).commandAGAList.remove(0);
                try {
                    Thread.sleep(resultInfo.time_sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendCommandForAGA(devicePort);
                return;
            }
            // A real entry is recorded in currentCommand, written, and only then removed from the
            // queue.
            currentCommand.put(devicePort, resultInfo.event);
            sendCommandForAGA(devicePort, resultInfo);
            getHearingAidManager(devicePort).commandAGAList.remove(0);
        } else {
            DoBusinessForAGA(devicePort);
        }
    }

    /**
     * 发送指令（显示加载框）
     */
    private void sendCommandForAGA(EnumDevicePort devicePort, ResultInfo resultInfo) {
        // Commands of an event named ReadSaveStatus wait 1200 ms per packet, others 50 ms,
        // blocking the main thread. Each packet re-arms the 3 s loading timeout, so with three
        // packets the bar stays until 3 s after the third.
        long time = resultInfo.event.contains(com.cyralix.gsdk22.data.enums.EnumCmdDsp.ReadSaveStatus.name()) ? 1200 : 50;
        ArrayList<int[]> list = resultInfo.getDataList();
        for (int i = 0; i < list.size(); i++) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeGeneral(devicePort, list.get(i));
            LogUtil.e(TAG, "sendCommand【" + devicePort + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(list.get(i), " "));
            removeMsgLoadingGone();
            setLoadingBarShow(EnumTIPS.TIPS_WAIT);
            sendEmptyMessageDelayed(devicePort, msg_loading_gone, 3000);
        }
    }

    private void DoBatteryEvent(BatteryEvent batteryEvent) {
        boolean isLeft = batteryEvent.isLeft();
        // The first byte is the level. It is clamped, so 120 shows as 100 and negatives as 0,
        // before it reaches the UI and wirelessControl.BatteryLevel.
        int batteryValue = ConvertUtil.byteToInt(batteryEvent.getData()[0]);
        if (batteryValue < 0) {
            batteryValue = 0;
        } else if (batteryValue > 100) {
            batteryValue = 100;
        }
        setBattery(isLeft, batteryValue);
        EnumDevicePort port = batteryEvent.getPort();
        LogUtil.w(TAG, "DoBatteryEvent() BatteryEvent = " + batteryValue + ", port = " + port);
        getProduct(port).wirelessControl.BatteryLevel = batteryValue;
    }

    private void DoBusinessForAGA(EnumDevicePort devicePort) {
        // Pops the head step and posts it. An empty list means the flow is finished, and only the
        // loading bar is hidden.
        if (getHearingAidManager(devicePort).BusinessAGAList.isEmpty()) {
            LogUtil.e(TAG, "DoBusinessForAGA: === End");
            setLoadingBarGone();
        } else {
            LogUtil.e(TAG, "DoBusinessForAGA: " + devicePort.name() + " " + getHearingAidManager(devicePort).BusinessAGAList.get(0).name());
            CreateMessageForAGA(devicePort, getHearingAidManager(devicePort).BusinessAGAList.get(0));
            getHearingAidManager(devicePort).BusinessAGAList.remove(0);
        }
    }

    /**
     * 连接事件
     */
    private void DoConnectEvent(ConnectionEvent connectionEvent) {
        int connectState = connectionEvent.getState();
        EnumDevicePort port = connectionEvent.getPort();
        if (connectState == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.e(TAG, "DoConnectEvent() Connected ==> " + port);
            // Only a connection started by reconnect restarts init. For Both, the first side to
            // connect returns here until the other is connected too; the second then runs initData
            // once.
            if (isReconnect) {
                setConnected(port, true);
                if (isConnectedBoth) {
                    if (!isConnectedLeft || !isConnectedRight) {
                        return;
                    }
                }
                isReconnect = false;
                isIniting = true;
                initData();
            }
        } else if (connectState == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.e(TAG, "DoConnectEvent() Disconnected ==> " + port + ", IsActiveDisconnection Left ==> " + IsActiveDisconnection + ", Right ==> " + IsActiveDisconnectionRight);
            isIniting = false;
            setLoadingBarGone();
            setConnected(port, false);
            // A drop that was not requested asks whether to reconnect. A requested one clears that
            // side's flag, and once neither side is pending the main screen opens. With both sides
            // disconnecting, the left drop waits and the right drop leaves.
            if (!IsActiveDisconnection && !IsActiveDisconnectionRight) {
                // 蓝牙连接后又断开
                DialogFactory.showDialogTwoButton(FittingActivity4.this,
                        getResources().getString(R.string.device_is_disconnected_and_reconnect),
                        reconnectClickListener);
                return;
            }
            if (port == EnumDevicePort.Left) {
                IsActiveDisconnection = false;
            } else {
                IsActiveDisconnectionRight = false;
            }
            if (!IsActiveDisconnection && !IsActiveDisconnectionRight) {
                startMainActivity();
            }
        }
    }

    private void DoEventBLE(DataTransferForBLE dataTransferForBLE, EnumDevicePort devicePort) {
        int[] DataSection = dataTransferForBLE.DataSection;
        EnumCmdBle cmd = dataTransferForBLE.cmdBle;
        LogUtil.w(TAG, "DoEventBLE: Command ==> [" + ConvertUtil.intToHex(cmd.getValue()) + "] " + cmd.name() + " <==> " + ConvertUtil.bytesToHex(DataSection, " "));
        switch (cmd) {
            case CMD_BLE_VERSION:
                getProduct(devicePort).wirelessControl.UpdateBLEVerison(DataSection);
                DoBusinessForAGA(devicePort);
                break;
            // Authentication runs VERIFY, then RANDOM and KEY when a key is needed, then the touch
            // confirmation when a press is needed, then DSP_Connect. When neither is needed it
            // goes straight to DSP_Connect.
            case CMD_BLE_VERIFY:
                getProduct(devicePort).wirelessControl.UpdateVerify(DataSection);
                if (getProduct(devicePort).wirelessControl.needVerifyByKey) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_VERIFY ============ need Verify By Key");
                    CreateMessageForAGA(devicePort, EnumBusiness.BLE_RANDOM);
                } else if (getProduct(devicePort).wirelessControl.needVerifyByPress) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_VERIFY ============ need Verify By Press");
                    CreateMessageForAGA(devicePort, EnumBusiness.BLE_TOUCH_CONNECTION);
                } else {
                    LogUtil.d(TAG, "DoEventBLE: CMD_BLE_VERIFY 无需蓝牙鉴权行为，初始化DSP");
                    CreateMessageForAGA(devicePort, EnumBusiness.DSP_Connect);
                }
                break;
            case CMD_BLE_RANDOM:
                // Marks the flow as init, which the loading timeout and the SetMute step read.
                if (!isIniting) {
                    isIniting = true;
                }
                getProduct(devicePort).wirelessControl.UpdateRandom(DataSection);
                CreateMessageForAGA(devicePort, EnumBusiness.BLE_KEY);
                break;
            case CMD_BLE_KEY:
                getProduct(devicePort).wirelessControl.UpdateKeys(DataSection);
                // On a failed key the bar is hidden and a dialog without buttons stays; nothing
                // else is posted.
                if (getProduct(devicePort).wirelessControl.IsPass) {
                    if (getProduct(devicePort).wirelessControl.needVerifyByPress) {
                        LogUtil.i(TAG, "DoEventBLE: CMD_BLE_KEY ======>>> need Verify By Press");
                        CreateMessageForAGA(devicePort, EnumBusiness.BLE_TOUCH_CONNECTION);
                    } else {
                        LogUtil.d(TAG, "DoEventBLE: CMD_BLE_KEY 密码验证通过！");
                        CreateMessageForAGA(devicePort, EnumBusiness.DSP_Connect);
                    }
                } else {
                    LogUtil.d(TAG, "DoEventBLE: CMD_BLE_KEY 密码验证不通过！！！");
                    setLoadingBarGone();
                    DialogFactory.showDialogNoButton(FittingActivity4.this, getString(R.string.Authentication_failed));
                }
                break;
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(devicePort).wirelessControl.UpdateTouchConnection(DataSection);
                // A press starts DSP_Connect for this side and closes the prompt. No press is only
                // logged, and the 18 s check decides.
                if (getProduct(devicePort).wirelessControl.IsPress) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION 按键已按下！");
                    CreateMessageForAGA(devicePort, EnumBusiness.DSP_Connect);
                    dismissDialog();
                    existingPort = mAppManager.existingPort;
                    // 双耳时左耳按键已按下，右耳尚未按下且已连接，则重发右耳的 CMD_BLE_TOUCH_CONNECTION
                    if (existingPort == EnumDevicePort.Both && devicePort == EnumDevicePort.Left) {
                        if (!getProduct(EnumDevicePort.Right).wirelessControl.IsPress) {
                            if (getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
                                getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                                getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.BLE_TOUCH_CONNECTION, 500);
                                LogUtil.w(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION Both ==> " + devicePort.name() + " ==> Left Not Press");
                                // Re-arms the 18 s check for the right side, whose request was
                                // just resent.
                                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.BLE_TOUCH_CONNECTION_CHECK, 18000);
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION 按键未按下！");
                }
                break;
            case CMD_BLE_Disconnect:
                // The local boolean shadows the activity field, so only the manager's flag is set,
                // true when the first data byte is 0. The queue then continues.
                boolean IsActiveDisconnection = DataSection[0] == 0;
                getHearingAidManager(devicePort).IsActiveDisconnection = IsActiveDisconnection;
                sendCommandForAGA(devicePort);
                break;
            case CMD_BLE_LOCK:
                LogUtil.e(TAG, "DoEventBLE: CMD_BLE_LOCK ========== " + Arrays.toString(DataSection));
                getProduct(devicePort).wirelessControl.UpdateDisableKeyByBT(DataSection);
                sendCommandForAGA(devicePort);
                break;
            case CMD_BLE_MODE_NOTIFY:
                // Unsolicited memory and volume updates only change state and advance no queue.
                getProduct(devicePort).wirelessControl.UpdateCurrentMemory(DataSection);
                break;
            case CMD_BLE_VOLUME_NOTIFY:
                getProduct(devicePort).wirelessControl.UpdateCurrentVolume(DataSection);
                break;
            default:
                break;
        }
    }

    private void DoEventDSP(DataTransferForDSP dataTransferForDSP, EnumDevicePort devicePort) {
        int[] DataSection = dataTransferForDSP.DataSection;
        EnumCmdDsp cmd = dataTransferForDSP.CommandInfo.Command;
        LogUtil.w(TAG, "DoEventDSP() [" + devicePort + "]  Command ==> [" + ConvertUtil.intToHex(cmd.getValue()) + "] " + cmd.name() + " <==> " + ConvertUtil.bytesToHex(DataSection, " "));
        // Replies that store data break and reach the send after the switch. Connect, a failed
        // status, Get_MDA_Part0 and unknown commands return instead.
        switch (cmd) {
            case Connect:
                getProduct(devicePort).wirelessControl.UpdateKeys(DataSection);
                // A failed DSP key ends the flow with an error dialog. A passing one replaces the
                // step list with the init list and starts it.
                if (!getProduct(devicePort).wirelessControl.IsPass) {
                    DialogFactory.showDialogOneButton(this,
                            "Connect error: " + ConvertUtil.bytesToHex(DataSection, ""),
                            errorClickListener);
                    return;
                }
                getHearingAidManager(devicePort).BusinessAGAList = NewBusinessForInitData();
                DoBusinessForAGA(devicePort);
                return;
            case GetProductInfo:
                getProduct(devicePort).UpdateProductInfo(DataSection);
                LogUtil.w(TAG, "DoEventDSP() GetProductInfo:【" + devicePort + "】== " + getProduct(devicePort).productInfo);
                break;
            case GetFirmwareInfo:
                getProduct(devicePort).UpdateFirmwareInfo(DataSection);
                break;
            case GetBinauralSynchronization:
                getProduct(devicePort).UpdateBinauralSynchronization(DataSection);
                break;
            case GetMute:
                getProduct(devicePort).UpdateMute(DataSection);
                // Copies the reply into the static mute flag for that side and updates its
                // buttons.
                if (devicePort == EnumDevicePort.Left) {
                    isMutedLeft = getProduct(devicePort).wirelessControl.IsMute;
                    setMuteLeft();
                } else if (devicePort == EnumDevicePort.Right) {
                    isMutedRight = getProduct(devicePort).wirelessControl.IsMute;
                    setMuteRight();
                }
                break;
            case GetVolumeControl:
                getProduct(devicePort).UpdateVolumeControl(DataSection);
                setVolume(devicePort);
                break;
            case GetSystemSetting:
                getProduct(devicePort).UpdateSystemSetting(DataSection);
                break;
            case GetCurrentMemoryAndVolume:
                getProduct(devicePort).UpdateCurrentMemoryAndVolume(DataSection);
                // Saved so that UpdateActivityMemory can switch back to this memory later in init.
                getHearingAidManager(devicePort).CurrentMemoryIndex = getProduct(devicePort).wirelessControl.MemoryIndex;
                setVolume(devicePort);
                break;
            case GetExecutionStatus:
                ResultInfo resultInfo = getProduct(devicePort).UpdateExecutionStatus(DataSection);
                // Rebuilds the command code from three bytes, setting the top bit of the high
                // byte: bytes 05 02 01 give (0x01|0x80)<<16 | 0x02<<8 | 0x05 = 0x810205. A failed
                // status returns without advancing, so the rest of the queue waits and only the
                // timeout hides the bar.
                int lastCommand = (DataSection[2] | 0x80) << 16 | DataSection[1] << 8 | DataSection[0];
                if (EnumCmdDsp.get(lastCommand) == null) {
                    LogUtil.e(TAG, "DoEventDSP()【GetExecutionStatus】lastCommand is null !!!");
                } else {
                    UpdateOperation(devicePort, lastCommand, resultInfo.isSuccess);
                }
                if (!resultInfo.isSuccess) {
                    LogUtil.e(TAG, "DoEventDSP()【GetExecutionStatus】The previous operation was abnormal!");
                    return;
                }
                break;
            case Get_AGCI_LTH:
                // Each memory-read reply stores its block in the Product and reaches the send
                // after the switch, which requests the next block.
                getProduct(devicePort).UpdateData(EnumMemoryData.LTH, DataSection);
                break;
            case Get_AGCI_MTH:
                getProduct(devicePort).UpdateData(EnumMemoryData.MTH, DataSection);
                break;
            case Get_AGCI_HTH:
                getProduct(devicePort).UpdateData(EnumMemoryData.HTH, DataSection);
                break;
            case Get_WDRC_LLG:
                getProduct(devicePort).UpdateData(EnumMemoryData.LLG, DataSection);
                break;
            case Get_WDRC_MLG:
                getProduct(devicePort).UpdateData(EnumMemoryData.MLG, DataSection);
                break;
            case Get_WDRC_HLG:
                getProduct(devicePort).UpdateData(EnumMemoryData.HLG, DataSection);
                break;
            case Get_ANR:
                getProduct(devicePort).UpdateData(EnumMemoryData.ANR, DataSection);
                break;
            case Get_EQ:
                getProduct(devicePort).UpdateData(EnumMemoryData.EQ, DataSection);
                break;
            case Get_AGCO_THR:
                getProduct(devicePort).UpdateData(EnumMemoryData.AGCO, DataSection);
                break;
            case Get_ADM:
                getProduct(devicePort).UpdateData(EnumMemoryData.ADM, DataSection);
                break;
            case Get_Module_Switch:
                getProduct(devicePort).UpdateData(EnumMemoryData.Module_Switch, DataSection);
                break;

            case Get_Cross_Frequency:
                getProduct(devicePort).UpdateCrossFrequency(DataSection);
                break;
            // The last step of every burn. Success or failure is only logged; the queue goes on.
            case ReadSaveStatus:
                getProduct(devicePort).UpdateSaveStatus(DataSection);
                break;
            case Get_MDA_Part0:
                // The next command goes out first; with both aids in use, only the left reply
                // rebuilds the scene list.
                getProduct(devicePort).UpdateMDAData0(DataSection);
                sendCommandForAGA(devicePort);
                if (isConnectedBoth) {
                    if (devicePort == EnumDevicePort.Right) {
                        return;
                    }
                }
                setSceneListEnabled(devicePort);
                return;
            case Get_Calibration_Speaker_Saturation_Threshold_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1, DataSection);
                break;
            case Get_Calibration_Speaker_Saturation_Threshold_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2, DataSection);
                break;
            case Get_Calibration_Output_Frequency_Response_Part1:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1, DataSection);
                break;
            case Get_Calibration_Output_Frequency_Response_Part2:
                getProduct(devicePort).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2, DataSection);
                break;
            default:
                // Unknown commands advance nothing.
                return;
        }
        sendCommandForAGA(devicePort);
    }

    private void DoEventError(DataTransferForError dataTransferForError, EnumDevicePort devicePort) {
        LogUtil.e(TAG, "DoEventError() port ===> " + devicePort + ", error ===> " + dataTransferForError.error.name());
        // Stored for the Error step. A failed random check retries from BLE_VERIFY; any other
        // error posts Error.
        this.dataTransferForError = dataTransferForError;
        try {
            EnumBusiness business;
            switch (dataTransferForError.error) {
                case ERROR_BLE_VERIFY_RANDOM_FAIL:
                    business = EnumBusiness.BLE_VERIFY;
                    break;
                default:
                    business = EnumBusiness.Error;
                    break;
            }
            CreateMessageForAGA(devicePort, business);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void DoGeneralEvent(GeneralEvent generalEvent) {
        byte[] bytes = generalEvent.getData();
        LogUtil.e(TAG, "DoGeneralEvent: length[" + bytes.length + "]: " + ConvertUtil.bytesToHex2(bytes));
        EnumProtocol protocol;
        // A fresh DataTransfer decodes each packet, and protocol tells which class
        // resultInfo.object holds.
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(bytes));
        protocol = dataTransfer.protocol;
        EnumDevicePort devicePort = generalEvent.getPort();
        LogUtil.e(TAG, "DoGeneralEvent: port ===>>> " + devicePort.name() + ", protocol ====>>>> " + protocol.name());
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

    private int GetMemoryCount() {
        int count;
        // Left unless only the right aid is used, so Both reads the left device's MemoryCount.
        EnumDevicePort devicePort = EnumDevicePort.Left;
        switch (mAppManager.existingPort) {
            case Right:
                devicePort = EnumDevicePort.Right;
                break;
        }
        count = getHearingAidDevice(devicePort).MemoryCount;
        return count;
    }

    /**
     * 获取断开蓝牙的指令
     */
    private ArrayList<EnumBusiness> NewBusinessDisConnect() {
        ArrayList<EnumBusiness> businessArrayList = new ArrayList<>();
        // Keys are re-enabled before the Bluetooth disconnect, undoing the DisableKey that opens
        // the init list.
        businessArrayList.add(EnumBusiness.EnableKey);
        businessArrayList.add(EnumBusiness.BLE_Disconnect);
        businessArrayList.add(EnumBusiness.OK);
        return businessArrayList;
    }

    /**
     * 获取初始化数据具体的指令
     */
    private ArrayList<EnumBusiness> NewBusinessForInitData() {
        ArrayList<EnumBusiness> businessArrayList = new ArrayList<>();

        // Keys are disabled and the aid identified first. SetMute and SetUnMute bracket the memory
        // reads and the rewrite so that they happen muted. The last three steps log, redraw and
        // finish.
        businessArrayList.add(EnumBusiness.DisableKey);
        businessArrayList.add(EnumBusiness.BLE_VERSION);
        businessArrayList.add(EnumBusiness.GetFirmwareInfo);
        businessArrayList.add(EnumBusiness.GetProductInfo);
        businessArrayList.add(EnumBusiness.SetMute);
        businessArrayList.add(EnumBusiness.GetVolumeControl);
        businessArrayList.add(EnumBusiness.GetSystemSetting);

        businessArrayList.add(EnumBusiness.GetCurrentMemoryAndVolume);
        businessArrayList.add(EnumBusiness.GetMemoryD);
        businessArrayList.add(EnumBusiness.GetCrossFrequency);
        businessArrayList.add(EnumBusiness.GetMDA0);
        businessArrayList.add(EnumBusiness.UpdateActivityMemory);

        businessArrayList.add(EnumBusiness.SetUnMute);
        businessArrayList.add(EnumBusiness.ShowProductDetails);
        businessArrayList.add(EnumBusiness.UpdateUI);
        businessArrayList.add(EnumBusiness.OK);

        return businessArrayList;
    }

    /**
     * Save to the aid: the memory of the selected scene is written and burned while muted.
     */
    private ArrayList<EnumBusiness> NewBusinessForSava() {
        ArrayList<EnumBusiness> businessArrayList = new ArrayList<>();
        businessArrayList.add(EnumBusiness.SetMute);
        // Memory indexes 0 to 3 map to SaveMemoryA to D. Any other index adds no save, leaving
        // only mute, unmute, UI and OK.
        int memoryIndex = sceneList.get(programIndex).getMemoryIndex();
        if (memoryIndex == 0) {
            businessArrayList.add(EnumBusiness.SaveMemoryA);
        } else if (memoryIndex == 1) {
            businessArrayList.add(EnumBusiness.SaveMemoryB);
        } else if (memoryIndex == 2) {
            businessArrayList.add(EnumBusiness.SaveMemoryC);
        } else if (memoryIndex == 3) {
            businessArrayList.add(EnumBusiness.SaveMemoryD);
        }
        businessArrayList.add(EnumBusiness.SetUnMute);
        businessArrayList.add(EnumBusiness.UpdateUI);
        businessArrayList.add(EnumBusiness.OK);
        return businessArrayList;
    }

    private void NoCheckReconnect(EnumDevicePort devicePort) {
        setLoadingBarGone();
        dismissDialog();
        // The side is marked disconnected before the disconnect command and the local close; the
        // dialog text starts with the side's name.
        getHearingAidManager(devicePort).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        sendCommandForAGA(devicePort, getProduct(devicePort).DisconnectBluetooth());
        getHearingAidManager(devicePort).disconnect();
        String msg = devicePort.name() + " " + getResources().getString(R.string.device_is_disconnected_and_reconnect);
        setConnected(devicePort, false);
        DialogFactory.showDialogTwoButton(FittingActivity4.this, msg, reconnectClickListener2);
    }

    /**
     * 产品初始化
     */
    private void ProductInit() {
        LogUtil.w(TAG, "ProductInit: isDemo === " + isDemo);
        // Demo mode uses both sides, AGA products filled from the database, and the fixed battery
        // values of setViewDemo.
        if (isDemo) {
            binding.operateIvType.setImageResource(R.mipmap.ic_model_jl5_cic_r);
            binding.operateTvTitle.setText(EnumProductType.getStringName(this, EnumProductType.JL5));
            getHearingAidManager(EnumDevicePort.Left).InitProductByDatabase(this);
            getHearingAidManager(EnumDevicePort.Right).InitProductByDatabase(this);
            mAppManager.solutionType = EnumProductSolution.AGA;
            mAppManager.existingPort = EnumDevicePort.Both;
            setViewDemo();
        } else {
            existingPort = mAppManager.existingPort;
            // With both sides in use, the left device supplies group, product and model type.
            if (existingPort == EnumDevicePort.Both) {
                groupType = getHearingAidDevice(EnumDevicePort.Left).groupType;
                productType = getHearingAidDevice(EnumDevicePort.Left).productType;
            } else {
                groupType = getHearingAidDevice(existingPort).groupType;
                productType = getHearingAidDevice(existingPort).productType;
            }
            modelType = getHearingAidDevice(existingPort == EnumDevicePort.Both ? EnumDevicePort.Left : existingPort).modelType;
            LogUtil.w(TAG, "ProductInit: productType = " + productType);
            binding.operateIvType.setImageResource(EnumModelType.getImageResource(productType, modelType));
            binding.operateTvTitle.setText(EnumProductType.getStringName(this, productType));
            // When registered, the advanced tab is hidden and no scene list is built here.
            // Otherwise the remote-mic row appears only for JH, and the scene list is created for
            // the group.
            if (MyApplication.isRegistered) {
                binding.operateLlAdvanced.setVisibility(View.GONE);
            } else {
                binding.operateLlAdvanced.setVisibility(View.VISIBLE);
                binding.operateLlAdvanced.setOnClickListener(onClickListener);
                if (groupType == EnumProductGroupType.JH) {
                    basicBinding.basicLlRemoteMic.setVisibility(View.VISIBLE);
                    basicBinding.basicSwRemoteMic.setOnCheckedChangeListener(checkedChangeListener);
                } else {
                    basicBinding.basicLlRemoteMic.setVisibility(View.GONE);
                }
                addSceneList(groupType);
            }
            setLayoutAdvancedEnabled();
        }
    }

    private void UpdateOperation(EnumDevicePort devicePort, int lastCommand, boolean isSuccess) {
        // Reacts to the command reported by an execution status, handling volume, mute and mic
        // unmute. After a volume write, the static UI volume is taken back from the device.
        EnumCmdDsp cmd = EnumCmdDsp.get(lastCommand);
        LogUtil.e(TAG, "UpdateOperation: [" + devicePort.name() + "] lastCommand ====== [" + ConvertUtil.intToHex(lastCommand) + "] " + cmd.name() + ", IsSuccess ==> " + isSuccess);
        switch (cmd) {
            case SetVolumeControl:
                if (isWriteVolume) {
                    isWriteVolume = false;
                    setLoadingBarGone();
                }
                if (devicePort == EnumDevicePort.Left) {
                    volumeLeft = getProduct(devicePort).wirelessControl.VolumeUi;
                } else if (devicePort == EnumDevicePort.Right) {
                    volumeRight = getProduct(devicePort).wirelessControl.VolumeUi;
                }
                break;
            case SetMute:
                if (isWriteMute) {
                    isWriteMute = false;
                    setLoadingBarGone();
                }
                break;
            case SetUnMuteMic:
                LogUtil.w(TAG, "UpdateOperation: SetUnMuteMic  ");
                break;
        }
    }

    /**
     * 添加场景
     */
    private void addSceneList(EnumProductGroupType groupType) {
        sceneList = new ArrayList<>();
        // Four fixed entries, with general preselected; setSceneListEnabled later renames and
        // filters them.
        SceneInfo day = new SceneInfo(getString(R.string.scene_general), 0, 0, groupType);
        day.setSelected(true);
        sceneList.add(day);
        SceneInfo quiet = new SceneInfo(getString(R.string.scene_Quiet_Environment), 1, 1, groupType);
        sceneList.add(quiet);
        SceneInfo noise = new SceneInfo(getString(R.string.scene_Noise_Environment), 2, 2, groupType);
        sceneList.add(noise);
        SceneInfo custom = new SceneInfo(getString(R.string.scene_Custom), 3, 10, groupType);
        sceneList.add(custom);
        sceneAdapter = new SceneAdapter(this, sceneList);
        basicBinding.basicGvScene.setAdapter(sceneAdapter);
    }

    private void dismissDialog() {
        try {
            // Failures while dismissing are printed and ignored.
            DialogFactory.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getBatteryImageResource(boolean isConnected, int battery) {
        int id = R.mipmap.ic_battery_gray_0;
        // 连接的图片使用
        if (isConnected) {
            // Connected levels map as follows: up to 25 is 0 bars, 26–49 one, 50 two, 51–74 three,
            // 75 four, 76–99 five, 100 six. For example, 60 gives red_3. Disconnected or above
            // 100, the image stays gray.
            if (battery <= 25) {// 0格
                id = R.mipmap.ic_battery_red_0;
            } else if (battery < 50) {// 1格
                id = R.mipmap.ic_battery_red_1;
            } else if (battery == 50) {// 2格
                id = R.mipmap.ic_battery_red_2;
            } else if (battery < 75) {// 3格
                id = R.mipmap.ic_battery_red_3;
            } else if (battery == 75) {// 4格
                id = R.mipmap.ic_battery_red_4;
            } else if (battery < 100) {// 5格
                id = R.mipmap.ic_battery_red_5;
            } else if (battery == 100) {// 6格
                id = R.mipmap.ic_battery_red_6;
            }
        }

        return id;
    }

    /**
     * 获取当前连接的设备
     */
    private void getConnectedDevicePort() {
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "getConnectedDevicePort: " + existingPort.name());
        // Only sides in existingPort are refreshed; the other flag keeps its previous value.
        switch (existingPort) {
            case Left:
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
            case Right:
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
            case Both:
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
        }
        LogUtil.e(TAG, "getConnectedDevicePort: isConnectedLeft === " + isConnectedLeft + ", isConnectedRight === " + isConnectedRight);
    }

    private Product getProduct(EnumDevicePort devicePort) {
        return getHearingAidManager(devicePort).product;
    }

    private boolean hasAudioGram() {
        // With both connected, it fails only when neither side has an audiogram; with one side,
        // when that side has none. With no side connected it returns true.
        if (isConnectedLeft && isConnectedRight) {
            if (getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.getAudioGram() == null &&
                    getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.getAudioGram() == null) {
                LogUtil.e(TAG, "hasAudioGram:  Left and Right  all null");
                return false;
            }
        } else if (isConnectedLeft) {
            if (getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.getAudioGram() == null) {
                LogUtil.e(TAG, "hasAudioGram:  Left null");
                return false;
            }
        } else if (isConnectedRight) {
            if (getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.getAudioGram() == null) {
                LogUtil.e(TAG, "hasAudioGram:  Right null");
                return false;
            }
        }
        return true;
    }

    private void initData() {
        // initNum counts this call for the loading-timeout retry logic.
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);

        // 使用次数加一
        initNum++;
        isGetBleVersion = false;
        existingPort = mAppManager.existingPort;
        LogUtil.w(TAG, "initData: " + mAppManager.getClass().getSimpleName() + ", devicePort === " + mAppManager.existingPort);
        // Per side, it clears IsPress and starts with empty command and step queues. It reads the
        // battery, posts BLE_VERIFY to begin authentication and redraws from cached state.
        switch (existingPort) {
            case Left:
                isConnectedBoth = false;
                getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Left).readBattery();
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.BLE_VERIFY);
                UpdateUIForAGA(EnumDevicePort.Left);
                break;
            case Right:
                isConnectedBoth = false;
                getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Right).readBattery();
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.BLE_VERIFY);
                UpdateUIForAGA(EnumDevicePort.Right);
                break;
            case Both:
                isConnectedBoth = true;
                // 左
                getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Left).readBattery();
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.BLE_VERIFY);
                UpdateUIForAGA(EnumDevicePort.Left);

                //使用延时启动右的操作
                try {
                    // Sleeps 500 ms on the main thread before starting the right side.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 右
                getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                getHearingAidManager(EnumDevicePort.Right).commandAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = new ArrayList<>();
                getHearingAidManager(EnumDevicePort.Right).readBattery();
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.BLE_VERIFY);
                UpdateUIForAGA(EnumDevicePort.Right);
                break;
            default:
                break;
        }
    }

    /* 全局变量赋值初始 */
    public static void initFrequencyData() {
        lastFrequencyLeft = 0;
        lastFrequencyRight = 0;
    }

    /**
     * init Views
     */
    private void initViews() {
        setLayoutBasicAdvanced(true);
        setFragmentVisibility(false);
        binding.operateIvBack.setOnClickListener(onClickListener);
        binding.operateIvMore.setOnClickListener(onClickListener);
        binding.operateLlBasic.setOnClickListener(onClickListener);
        binding.operateLlAdvanced.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeLeftAdd.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeLeftSub.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeRightAdd.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeRightSub.setOnClickListener(onClickListener);

        // Placeholder maximum; readNoiseReductionForAGA replaces it with the device's
        // getNRLevelMax.
        advancedBinding.advancedPbNoiseReduction.setMax(5);
        advancedBinding.advancedPbNoiseReduction.setOnProgressChangeListener(progressChangeListener);

        basicBinding.basicIvMuteLeft.setOnClickListener(onClickListener);
        basicBinding.basicIvMuteRight.setOnClickListener(onClickListener);
        advancedBinding.advancedLlGain.setOnClickListener(onClickListener);
        advancedBinding.advancedLlEqualizer.setOnClickListener(onClickListener);
        advancedBinding.advancedLlDirectionalMic.setVisibility(View.VISIBLE);
        advancedBinding.advancedLlDirectionalMic.setOnClickListener(onClickListener);
        advancedBinding.advancedTvSave.setVisibility(View.VISIBLE);
        advancedBinding.advancedTvSave.setOnClickListener(onClickListener);

        // Four columns, one per scene that addSceneList can create.
        basicBinding.basicGvScene.setNumColumns(4);
        basicBinding.basicGvScene.setOnItemClickListener(itemClickListener);
    }

    private boolean isMuteOriginal(EnumDevicePort devicePort) {
        // The mute state last read from the aid. Writes skip their own mute wrapping when it is
        // already muted.
        return getProduct(devicePort).wirelessControl.IsMute;
    }

    private void removeMsgLoadingGone() {
        if (mHandler.hasMessages(msg_loading_gone)) {
            LogUtil.d(TAG, "removeMsgLoadingGone: ");
            mHandler.removeMessages(msg_loading_gone);
        }
    }

    /**
     * 发送指令（不显示加载框）
     */
    private void sendCommandForAGANoBar(EnumDevicePort devicePort, ResultInfo resultInfo, long delayTime) {
        // Same pacing loop as sendCommandForAGA, but without the loading bar or the timeout.
        ArrayList<int[]> list = resultInfo.getDataList();
        long time = delayTime;
        for (int i = 0; i < list.size(); i++) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeGeneral(devicePort, list.get(i));
            LogUtil.e(TAG, "sendCommand【" + devicePort + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(list.get(i), " "));
        }
    }

    private void sendEmptyMessageDelayed(EnumDevicePort devicePort, int what, long delayTime) {
        // A new message per command; removeMsgLoadingGone later removes any of them by their what
        // code.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = devicePort.getValue();
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    private void setBackgroundWidget(boolean enabled) {
        // Disabled while a fragment covers the page, so the controls underneath do not react.
        binding.operateIvBack.setEnabled(enabled);
        binding.operateIvMore.setEnabled(enabled);
        binding.operateTvBasic.setEnabled(enabled);
        binding.operateTvAdvanced.setEnabled(enabled);

        basicBinding.basicLlMuteVolume.setEnabled(enabled);
        basicBinding.basicGvScene.setEnabled(enabled);
        basicBinding.basicLlRemoteMic.setEnabled(enabled);

        advancedBinding.advancedPbNoiseReduction.setEnabled(enabled);
        advancedBinding.advancedLlGain.setEnabled(enabled);
        advancedBinding.advancedLlEqualizer.setEnabled(enabled);
        advancedBinding.advancedLlDirectionalMic.setEnabled(enabled);
    }

    private void setBatteryImg(ImageView imageView, boolean isConnected, int batteryValue) {
        imageView.setImageResource(getBatteryImageResource(isConnected, batteryValue));
    }

    private void setConnected(EnumDevicePort devicePort, boolean isConnect) {
        // Both and other ports change no flag, but the UI is redrawn anyway.
        switch (devicePort) {
            case Left:
                isConnectedLeft = isConnect;
                break;
            case Right:
                isConnectedRight = isConnect;
                break;
        }
        setViewConnectionState();
    }

    private void setConnectedDevice() {
        LogUtil.e(TAG, "setConnectedDevice: connectedState = " + mAppManager.getConnectedType());
    }

    private void setFragmentVisibility(boolean isShow) {
        binding.operateFragmentContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setLayoutAdvancedEnabled() {
        // The advanced tab appears only for the scene with memory index 3; any other scene forces
        // the basic page.
        if (sceneList.get(programIndex).getMemoryIndex() == 3) {
            binding.operateLlAdvanced.setVisibility(View.VISIBLE);
        } else {
            // 当前通道不是自定义通道，切换到基础页面
            setLayoutBasicAdvanced(true);
            binding.operateLlAdvanced.setVisibility(View.GONE);
        }
    }

    private void setLayoutBasicAdvanced(boolean isBasic) {
        if (isBasic) {
            binding.operateLlBasic.setSelected(true);
            binding.operateLlAdvanced.setSelected(false);
            basicBinding.getRoot().setVisibility(View.VISIBLE);
            advancedBinding.getRoot().setVisibility(View.GONE);
        } else {
            binding.operateLlBasic.setSelected(false);
            binding.operateLlAdvanced.setSelected(true);
            basicBinding.getRoot().setVisibility(View.GONE);
            advancedBinding.getRoot().setVisibility(View.VISIBLE);
            setViewNoiseReduction();
        }
    }

    private void setLoadingBarGone() {
        LogUtil.d(TAG, "setLoadingBarGone() ----------------");
        // Leaves the dialog alone if it is not showing; the pending timeout is removed either way.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        removeMsgLoadingGone();
    }


    private void setLoadingBarShow(EnumTIPS tips) {
        LogUtil.d(TAG, "setLoadingBarShow() ++++++++++++++++");
        // Shows the dialog if hidden, then sets its text from tips.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
        switch (tips) {
            case TIPS_WAIT:
                progressDialog.setMessage(getResources().getString(R.string.tips_wait));
                break;
            case TIPS_READ_DATA:
                progressDialog.setMessage(getResources().getString(R.string.tips_read_data));
                break;
            case TIPS_WRITE_DATA:
                progressDialog.setMessage(getResources().getString(R.string.tips_write_data));
                break;
        }
    }


    private void setMuteLeft() {
        LogUtil.w(TAG, "setMuteLeft: isMutedLeft === " + isMutedLeft);
        // While muted, that side's volume buttons are disabled.
        basicBinding.basicIvMuteLeft.setSelected(isMutedLeft);
        basicBinding.basicIvVolumeLeftAdd.setEnabled(!isMutedLeft);
        basicBinding.basicIvVolumeLeftSub.setEnabled(!isMutedLeft);
    }

    private void setMuteRight() {
        LogUtil.w(TAG, "setMuteRight: isMutedRight === " + isMutedRight);
        basicBinding.basicIvMuteRight.setSelected(isMutedRight);
        basicBinding.basicIvVolumeRightAdd.setEnabled(!isMutedRight);
        basicBinding.basicIvVolumeRightSub.setEnabled(!isMutedRight);
    }

    private void setMuteVolumeLeft() {
        LogUtil.e(TAG, "setMuteVolumeLeft: isConnectedLeft === " + isConnectedLeft);
        // A disconnected side gets its mute and volume buttons disabled, and its value label is
        // left as it is.
        basicBinding.basicIvMuteLeft.setEnabled(isConnectedLeft);
        if (isConnectedLeft) {
            setMuteLeft();
            setVolumeLeftValue(volumeLeft);
        } else {
            basicBinding.basicIvVolumeLeftAdd.setEnabled(false);
            basicBinding.basicIvVolumeLeftSub.setEnabled(false);
        }
    }

    private void setMuteVolumeRight() {
        LogUtil.e(TAG, "setMuteVolumeRight: isConnectedRight === " + isConnectedRight);
        basicBinding.basicIvMuteRight.setEnabled(isConnectedRight);
        if (isConnectedRight) {
            setMuteRight();
            setVolumeRightValue(volumeRight);
        } else {
            basicBinding.basicIvVolumeRightAdd.setEnabled(false);
            basicBinding.basicIvVolumeRightSub.setEnabled(false);
        }
    }

    /**
     * 设置场景列表是否可用
     *
     * @param devicePort
     */
    private void setSceneListEnabled(EnumDevicePort devicePort) {
        // Rebuilds sceneList in this order: general, then each enabled optional memory, then the
        // custom entry. The four entries of addSceneList are made again first, since positions 1,
        // 2 and 3 are read and a re-init would otherwise filter an already shortened list.
        // sceneTypeArray and the name array must also cover every enabled index.
        addSceneList(groupType);
        boolean[] memoryEnabled = getProduct(devicePort).wirelessControl.MemoryEnabled;
        LogUtil.e(TAG, "setSceneListEnabled: memoryEnabled = " + Arrays.toString(memoryEnabled));
        int[] sceneTypeArray = getProduct(devicePort).manufacturerDataArea.appInfo.getSceneTypeArray();
        LogUtil.e(TAG, "setSceneListEnabled: sceneTypeArray = " + Arrays.toString(sceneTypeArray));
        String[] sceneNameArray = getResources().getStringArray(R.array.scene_name_array);
        LogUtil.e(TAG, "setSceneListEnabled: sceneNameArray = " + Arrays.toString(sceneNameArray));
        ArrayList<Integer> arrayList = new ArrayList<>();
        // Example: memoryEnabled of false, true renames entry 2 from
        // sceneNameArray[sceneTypeArray[1]], sets its type to sceneTypeArray[1]+1 and keeps it.
        // The rebuilt list is general, entry 2, custom.
        for (int i = 0; i < memoryEnabled.length; i++) {
            if (memoryEnabled[i]) {
                sceneList.get(i + 1).setSceneName(sceneNameArray[sceneTypeArray[i]]);
                // 场景类型从1开始
                sceneList.get(i + 1).setSceneType(sceneTypeArray[i] + 1);
                arrayList.add(i + 1);
            }
        }
        ArrayList<SceneInfo> programNew = new ArrayList<>();
        programNew.add(sceneList.get(0));
        for (int i = 0; i < arrayList.size(); i++) {
            programNew.add(sceneList.get(arrayList.get(i)));
        }
        programNew.add(sceneList.get(3));
        sceneList.clear();
        sceneList.addAll(programNew);
        LogUtil.e(TAG, "setSceneListEnabled: sceneList ==> " + sceneList);
        sceneAdapter.notifyDataSetChanged();
        // Product memories 0 and 3 are set enabled when the list is long enough; 1 and 2 follow
        // memoryEnabled[0] and memoryEnabled[1].
        if (getProduct(devicePort).memoryList.size() > 2) {
            getProduct(devicePort).memoryList.get(0).enabled = true;
            getProduct(devicePort).memoryList.get(1).enabled = memoryEnabled[0];
            getProduct(devicePort).memoryList.get(2).enabled = memoryEnabled[1];
        }
        if (getProduct(devicePort).memoryList.size() > 3) {
            getProduct(devicePort).memoryList.get(3).enabled = true;
        }
    }

    private void setSceneSelected() {
        // Marks only the programIndex entry as selected, then shows or hides the advanced tab for
        // it.
        for (int i = 0; i < sceneList.size(); i++) {
            sceneList.get(i).setSelected(i == programIndex);
        }
        sceneAdapter.notifyDataSetChanged();
        setLayoutAdvancedEnabled();
    }


    private void setSwitchButton(boolean isChecked) {
        basicBinding.basicSwRemoteMic.setChecked(isChecked);
    }


    private void setViewConnectionState() {
        // setConnectedDevice only logs; setViewMuteVolumeStatusBattery does the redraw.
        setConnectedDevice();
        setViewMuteVolumeStatusBattery();
    }

    private void setViewDemo() {
        LogUtil.e(TAG, "setViewDemo: =============");
        // Demo treats both sides as connected and shows 100% on each.
        isConnectedLeft = true;
        isConnectedRight = true;
        // 左
        {
            basicBinding.tvBatterySideLeft.setSelected(true);
            basicBinding.tvBatteryLeft.setEnabled(true);
            setBattery(basicBinding.tvBatteryLeft, 100 + "%");
            // 右
            basicBinding.tvBatterySideRight.setSelected(true);
            basicBinding.tvBatteryRight.setEnabled(true);
            setBattery(basicBinding.tvBatteryRight, 100 + "%");
        }
    }

    /**
     * 静音/音量/电池
     */
    private void setViewMuteVolumeStatusBattery() {
        setMuteVolumeLeft();
        setMuteVolumeRight();
        setBatteryRight();
        setBatteryLeft();
    }

    @SuppressLint("SetTextI18n")
    private void setVolumeLeftValue(int value) {
        // Shows the static field, not the argument; every caller in this class sets the field
        // first.
        String string = volumeLeft + "";
        basicBinding.basicTvVolumeLeftValue.setText(string);
    }

    @SuppressLint("SetTextI18n")
    private void setVolumeRightValue(int value) {
        String string = volumeRight + "";
        basicBinding.basicTvVolumeRightValue.setText(string);
    }

    private void startRecording() {
        // While Bluetooth audio is playing, the switch flips back and a dialog explains; no
        // service starts.
        if (UiUtils.isBluetoothA2dpPlaying(this)) {
            setSwitchButton(false);
            LogUtil.e(TAG, "startRecording: isBluetoothA2dpPlaying ==> true");
            DialogFactory.showDialogOneButton(this,
                    getResources().getString(R.string.Remote_stop_audio),
                    stopAudioListener);
            return;
        }

        LogUtil.e(TAG, "startRecording: isBluetoothA2dpPlaying ==> false");

        boolean isAudioOutputDevice = false;
        // At least one connected aid must be an audio output device. Otherwise the switch resets
        // and the user is offered the Bluetooth settings.
        if (isConnectedLeft) {
            LogUtil.e(TAG, "startRecording: Left = " + getHearingAidDevice(EnumDevicePort.Left).productName);
            isAudioOutputDevice = UiUtils.hasAudioOutputDevice(this, getHearingAidDevice(EnumDevicePort.Left).productAddress);
            LogUtil.e(TAG, "startRecording: Left isAudioOutputDevice = " + isAudioOutputDevice);

        }

        if (isConnectedRight) {
            isAudioOutputDevice = isAudioOutputDevice || UiUtils.hasAudioOutputDevice(this, getHearingAidDevice(EnumDevicePort.Right).productAddress);
            LogUtil.e(TAG, "startRecording: Right isAudioOutputDevice = " + isAudioOutputDevice);

        }

        if (!isAudioOutputDevice) {
            setSwitchButton(false);
            DialogFactory.showDialogTwoButton(this,
                    getResources().getString(R.string.Remote_no_connect_bluetooth),
                    noConnectBtListener);
            return;
        }

        // Started as a foreground service; isRemoteOpen lets disconnect stop it later.
        startForegroundService(new Intent(this, AudioRecorderService.class));
        isRemoteOpen = true;
    }

    private void stopRecording() {
        LogUtil.d(TAG, "stopRecording: ----------");
        stopService(new Intent(this, AudioRecorderService.class));
        isRemoteOpen = false;
    }

    private void switchFragment(Fragment fragment) {
        LogUtil.e(TAG, "switchFragment()===================");
        if (fragment == null) {
            return;
        }
        // commitNow applies the replace at once, so currentFragment matches what is on screen when
        // this returns.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.remove(currentFragment);
        }
        setBackgroundWidget(false);
        setFragmentVisibility(true);
        transaction.replace(R.id.operate_fragment_container, fragment);
        transaction.commitNow();
        currentFragment = fragment;
    }

    private void touchCheck(EnumDevicePort devicePort) {
        // With both aids, the right side waits while the left is connected but not yet pressed;
        // the left's press reply resends the right request.
        switch (existingPort) {
            case Both:
                LogUtil.w(TAG, "touchCheck: Both==>  " + devicePort.name());
                if (devicePort == EnumDevicePort.Right) {
                    if (!getProduct(EnumDevicePort.Left).wirelessControl.IsPress) {
                        if (getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                            getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                            getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                            LogUtil.w(TAG, "touchCheck: Both==> " + devicePort.name() + " ==> Left Not Press");
                            return;
                        }
                    }
                }
                break;
        }
        LogUtil.w(TAG, "touchCheck: " + devicePort.name());
        // IsPressStart stops a second request from going out while one is pending. A new request
        // clears IsPress, shows a side-specific prompt that cannot be dismissed and schedules the
        // 18 s check.
        if (getProduct(devicePort).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "touchCheck: " + devicePort.name() + "==> IsPressStart:" + getProduct(devicePort).wirelessControl.IsPressStart);
        } else {
            getProduct(devicePort).wirelessControl.IsPress = false;
            getProduct(devicePort).wirelessControl.IsPressStart = true;
            ResultInfo resultInfo = getProduct(devicePort).wirelessControl.SetTouchConnection(PressTimes);
            sendCommandForAGA(devicePort, resultInfo);
            int stringID = R.string.touch_to_confirm_the_connection;
            if (devicePort == EnumDevicePort.Left) {
                stringID = R.string.touch_to_confirm_the_connection;
            } else {
                stringID = R.string.touch_to_confirm_the_connection_R;
            }
            DialogFactory.showDialogNoButtonNoCancele(this, getResources().getString(stringID));
            CreateMessageForAGA(devicePort, EnumBusiness.BLE_TOUCH_CONNECTION_CHECK, 18000);
        }
    }

    /**
     * 编码写指令(接口)
     */
    private void writeGeneral(EnumDevicePort devicePort, int[] intData) {
        // Both send paths write through here, so each packet is encrypted by KeyUtil before the
        // manager writes it.
        byte[] data = KeyUtil.encryptSendData(intData);

        getHearingAidManager(devicePort).writeGeneral(data);
    }

    /* button */
    // 断开所有设备
    public void DisconnectingCurrentDevice() {
        // Confirmation dialog; OK calls disconnect.
        DialogFactory.showDialogTwoButton(FittingActivity4.this,
                getResources().getString(R.string.disconnecting_current_device),
                disconnectClickListener);
    }

    /**
     * Counterpart of switchFragment: re-enables the widgets and refreshes the mute and volume
     * controls. No fragment is current afterwards, so back offers the disconnect again.
     */
    public void closeFragment() {
        currentFragment = null;
        setFragmentVisibility(false);
        setBackgroundWidget(true);
        setMuteVolumeLeft();
        setMuteVolumeRight();
    }

    // 断开连接
    public boolean IsActiveDisconnection = false;
    /**
     * Boxed Boolean paired with IsActiveDisconnection for the left. Both are set in disconnect and
     * cleared per side as each requested disconnect event arrives.
     */
    public Boolean IsActiveDisconnectionRight = false;

    public void disconnect() {
        LogUtil.e(TAG, "disconnect: IsActiveDisconnection Left ==> " + IsActiveDisconnection + ", Right ==> " + IsActiveDisconnectionRight);
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        // Stops the remote-mic service first.
        if (isRemoteOpen) {
            stopRecording();
        }

        // Each connected side gets the disconnect list and starts it; commands still queued for
        // that side go out before it. With no side connected, the main screen opens directly.
        if (getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
            // 发送设备断开指令
            getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessDisConnect();
            sendCommandForAGA(EnumDevicePort.Left);
            IsActiveDisconnection = true;
            getHearingAidManager(EnumDevicePort.Left).IsActiveDisconnection = true;
        }
        if (getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
            getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessDisConnect();
            sendCommandForAGA(EnumDevicePort.Right);
            IsActiveDisconnectionRight = true;
            getHearingAidManager(EnumDevicePort.Right).IsActiveDisconnection = true;
        }
        if (!IsActiveDisconnection && !IsActiveDisconnectionRight) {
            LogUtil.e(TAG, "disconnect: IsActiveDisconnection Left ==> false, Right ==> false, 已断开 直接返回");
            startMainActivity();
        }
    }

    public void disconnectGatt() {
        LogUtil.e(TAG, "disconnectGatt: IsActiveDisconnection ==> " + IsActiveDisconnection);
        // The right side is disconnected only when the left call returns false, and the main
        // screen opens only when both calls return false.
        if (!mAppManager.disconnectDevice(EnumDevicePort.Left) && !mAppManager.disconnectDevice(EnumDevicePort.Right)) {
            startMainActivity();
        }
    }

    public boolean getDirectionalMic() {
        EnumDevicePort readPort = EnumDevicePort.Left;
        // Reads from the left aid unless only the right one is connected.
        if (!isConnectedLeft && isConnectedRight) {// 只连接了右
            readPort = EnumDevicePort.Right;
        }
        return getProduct(readPort).activityMemory.GetADM();
    }

    public HearingAidDevice getHearingAidDevice(EnumDevicePort devicePort) {
        return getHearingAidManager(devicePort).hearingAidDevice;
    }

    public HearingAidManager4 getHearingAidManager(EnumDevicePort devicePort) {
        return mAppManager.getHearingAidManager(devicePort);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, " Activity Life cycle event==> onCreate: ");
        // Bindings come before initViews, and the manager before ProductInit, which reads it.
        binding = ActivityFittingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        basicBinding = binding.operateLayoutBasic;
        advancedBinding = binding.operateLayoutAdvanced;

        initViews();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        mAppManager = AppManager4.getInstance(this);
        LogUtil.e(TAG, "onCreate: ExistingPort = " + mAppManager.getExistingPort());
        ProductInit();
        {
            Intent intent = getIntent();
            // Coming back from the More screen without reconnecting, the scene list is rebuilt
            // from the left (or only) side and the UI redrawn. isIniting stays false, so onResume
            // only resumes the queues.
            if (intent.getIntExtra(Start_From, -1) == Start_From_More) {
                if (intent.getIntExtra(Is_Need_Connect, Is_Need_Connect_No) == Is_Need_Connect_Yes) {
                    LogUtil.w(TAG, "onCreate: " + "Start_From_More ==> " + "Is_Need_Connect_Yes");
                } else {
                    LogUtil.w(TAG, "onCreate: " + "Start_From_More ==> " + "Is_Need_Connect_No");
                    isIniting = false;
                    EnumDevicePort scenePort = existingPort == EnumDevicePort.Both ? EnumDevicePort.Left : existingPort;
                    setSceneListEnabled(scenePort);
                    UpdateUIForAGA();
                    return;
                }
            }
        }
        // Any other start marks init, so onResume runs initData.
        isIniting = true;
    }

    @Override
    public void onDestroy() {
        LogUtil.w(TAG, " Activity Life cycle event==> onDestroy: ");
        binding = null;
        // Drops pending timeouts and business steps, so none runs after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerBusiness.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // 服务或者第三方线程 通信方式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        // Delivered on the main thread while registered, from onResume until onPause or
        // startMoreActivity. Events posted while unregistered are not delivered here.
        if (messageEvent instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) messageEvent);
        } else if (messageEvent instanceof BatteryEvent) {
            DoBatteryEvent((BatteryEvent) messageEvent);
        } else if (messageEvent instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) messageEvent);
        }
    }

    @Override
    public void onPause() {
        LogUtil.w(TAG, " Activity Life cycle event==> onPause: ");
        // 将一些标记用于退后台时复位
        isIniting = false;
        // With isIniting cleared just above, a later onResume resumes the queues instead of
        // restarting init.
        setLoadingBarGone();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.d(TAG, "onRequestPermissionsResult() requestCode = " + requestCode + ", grantResults = " + Arrays.toString(grantResults));
        // Only request code 1002 is handled. A denial shows a toast; a grant is remembered and
        // recording starts.
        if (requestCode == 1002) {
            try {
                if (grantResults.length < 1) {
                    return;
                }
                if (PackageManager.PERMISSION_DENIED == grantResults[0]) {// 权限被禁止
                    Toast.makeText(FittingActivity4.this, getString(R.string.recording_disabled), Toast.LENGTH_LONG).show();
                } else {
                    hasPermissionsForAudio = true;
                    startRecording();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onRequestPermissionsResult: " + e.getMessage());
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w(TAG, " Activity Life cycle event==> onResume: ");
        // Registering here, before the connection state is read, lets replies reach onEvent again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 获取连接状态
        getConnectedDevicePort();
        setViewConnectionState();
        // isInit时请求固件数据，否则继续发送指令队列
        if (isIniting) {
            // initNum restarts at 0, and initData raises it to 1.
            initNum = 0;
            initData();
            LogUtil.w(TAG, "onResume: ==> isInit");
        } else {
            // Otherwise the paused queues continue: Both sends for the left and then the right,
            // and a single side sends for that side.
            EnumDevicePort sendPort = existingPort;
            if (sendPort == EnumDevicePort.Both) {
                sendCommandForAGA(EnumDevicePort.Left);
                sendPort = EnumDevicePort.Right;
            }
            sendCommandForAGA(sendPort);
        }
    }

    @Override
    public void onStop() {
        LogUtil.w(TAG, " Activity Life cycle event==> onStop: ");
        super.onStop();
    }

    public void openRemoteMic(boolean isChecked) {
        LogUtil.e(TAG, "openRemoteMic: isRemoteOpen === " + isRemoteOpen + ", isChecked === " + isChecked);
        // In demo mode the request is refused and the switch reset.
        if (isDemo) {
            setSwitchButton(false);
            LogUtil.e(TAG, "openRemoteMic: is Demo");
            Toast.makeText(FittingActivity4.this, getString(R.string.connect_hearing_aid_first), Toast.LENGTH_LONG).show();
            return;
        }
        if (isChecked) {// 打开
            // Without the remembered grant, a permission request is made, and
            // onRequestPermissionsResult starts recording if it is granted.
            if (hasPermissionsForAudio) {
                startRecording();
                return;
            }
            // 没有权限，申请权限
            UiUtils.requestPermissionsForAudio(this);
        } else {// 关闭
            stopRecording();
        }
    }


    /**
     * EQ
     */
    public int[] readEQForAGA(EnumDevicePort devicePort, boolean isThreeBand) {
        List<Params> list = getProduct(devicePort).activityMemory.EQ;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(list.get(i).Value).append(", ");
        }
        LogUtil.e(TAG, "readEQForAGA: EQ === " + stringBuilder);
        // Each band is the inclusive range bandStartAndEnd[i][0]..[1] of EQ points, averaged with
        // integer division, then the device's EQ offset is added. Example: points 3, 6, 9 average
        // 6, and with offset 10 the band reads 16. Points 1 and 2 average 1.
        int[][] bandStartAndEnd;
        if (isThreeBand) {
            bandStartAndEnd = getHearingAidDevice(devicePort).EQIndex3;
        } else {
            bandStartAndEnd = getHearingAidDevice(devicePort).EQIndex12;
        }

        int[] intList = new int[bandStartAndEnd.length];
        for (int i = 0; i < bandStartAndEnd.length; i++) {
            for (int j = bandStartAndEnd[i][0]; j < bandStartAndEnd[i][1] + 1; j++) {
                intList[i] += list.get(j).Value;
            }
            intList[i] /= (bandStartAndEnd[i][1] + 1 - bandStartAndEnd[i][0]);
        }
        LogUtil.e(TAG, "readEQForAGA: EQ change === " + Arrays.toString(intList));
        // 相对变化数据的回读
        int value = getHearingAidDevice(devicePort).getAdjustValueEQ();
        for (int i = 0; i < intList.length; i++) {
            intList[i] += value;
        }
        return intList;
    }

    public void readNoiseReductionForAGA(EnumDevicePort devicePort) {
        // A disabled ANR shows level 0. With both sides connected, setViewNoiseReduction reads the
        // left and then the right, so the right side's level stays on the bar.
        int NRLevel = 0;
        if (getProduct(devicePort).activityMemory.GetEnabledANR()) {
            int nrValue = getProduct(devicePort).activityMemory.GetANRValue();
            NRLevel = getHearingAidDevice(devicePort).getNRLevelByValue(nrValue);
            LogUtil.d(TAG, "readNoiseReductionForAGA: Enabled, NRLevel === " + NRLevel);
        } else {
            LogUtil.e(TAG, "readNoiseReductionForAGA: Disabled, NRLevel === " + NRLevel);
        }

        advancedBinding.advancedPbNoiseReduction.setMax(getHearingAidDevice(devicePort).getNRLevelMax());
        advancedBinding.advancedPbNoiseReduction.setProgress(NRLevel);
    }

    public void setBatteryLeft() {
        // A disconnected side shows the null text and the gray image.
        basicBinding.tvBatterySideLeft.setSelected(isConnectedLeft);
        if (isConnectedLeft) {
            String value = batteryLeft + "%";
            setBattery(basicBinding.tvBatteryLeft, value);
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, batteryLeft);
        } else {
            setBattery(basicBinding.tvBatteryLeft, getString(R.string.battery_null));
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, 0);
        }
    }

    /**
     * Stores the level in the static field and always updates the text; the image still depends on
     * the connection flag.
     */
    public void setBattery(boolean isLeft, int level) {
        LogUtil.e(TAG, "setBattery: " + (isLeft ? "Left" : "Right") + " --> " + level);
        if (isLeft) {
            batteryLeft = level;
            String value = batteryLeft + "%";
            setBattery(basicBinding.tvBatteryLeft, value);
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, batteryLeft);
        } else {
            batteryRight = level;
            String value = batteryRight + "%";
            setBattery(basicBinding.tvBatteryRight, value);
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, batteryRight);
        }
    }

    private void setBattery(TextView textView, String value) {
        textView.setText(value);
    }

    public void setBatteryRight() {
        basicBinding.tvBatterySideRight.setSelected(isConnectedRight);
        if (isConnectedRight) {
            String value = batteryRight + "%";
            setBattery(basicBinding.tvBatteryRight, value);
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, batteryRight);
        } else {
            setBattery(basicBinding.tvBatteryRight, getString(R.string.battery_null));
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, 0);
        }
    }

    /**
     * Inverse of readEQForAGA: every point of the band is set to value minus the offset, so
     * reading back gives value again. Example: offset 10 and value 16 set each point to 6, which
     * averages 6 plus 10. In demo mode the values are stored without a write.
     */
    public void setEQGainForAGA(EnumDevicePort devicePort, boolean isThreeBand, int position, int value) {
        // 相对变化数据的赋值
        int adjustValue = getHearingAidDevice(devicePort).getAdjustValueEQ();
        List<Params> list = getProduct(devicePort).activityMemory.EQ;
        int[][] bandStartAndEnd;
        if (isThreeBand) {
            bandStartAndEnd = getHearingAidDevice(devicePort).EQIndex3;
        } else {
            bandStartAndEnd = getHearingAidDevice(devicePort).EQIndex12;
        }
        for (int i = bandStartAndEnd[position][0]; i < bandStartAndEnd[position][1] + 1; i++) {
            list.get(i).SetValue(value - adjustValue);
        }

        if (!isDemo) {
            writeEQGainForAGA(devicePort);
        }
    }

    public void setViewNoiseReduction() {
        if (isConnectedLeft) {
            readNoiseReductionForAGA(EnumDevicePort.Left);
        }
        if (isConnectedRight) {
            readNoiseReductionForAGA(EnumDevicePort.Right);
        }
    }

    public void setVolume(EnumDevicePort devicePort) {
        // Takes the value, limits and step from the device. A value outside its own limits is
        // stored but not displayed.
        if (devicePort == EnumDevicePort.Left) {
            volumeLeft = getProduct(EnumDevicePort.Left).wirelessControl.VolumeUi;
            volumeLeftMax = getProduct(EnumDevicePort.Left).wirelessControl.VolumeUiMax;
            volumeLeftMin = getProduct(EnumDevicePort.Left).wirelessControl.VolumeUiMin;
            volumeLeftStep = getProduct(EnumDevicePort.Left).wirelessControl.VolumeStep;

            LogUtil.e(TAG, "setVolume: volumeLeft = " + volumeLeft + ", volumeLeftMax = " + volumeLeftMax + ", volumeLeftMin = " + volumeLeftMin + ", volumeLeftStep = " + volumeLeftStep);
            if (volumeLeft <= volumeLeftMax && volumeLeft >= volumeLeftMin) {
                setVolumeLeftValue(volumeLeft);
            } else {
                LogUtil.e(TAG, "setVolume: Left Error !!!");
            }
        } else if (devicePort == EnumDevicePort.Right) {
            volumeRight = getProduct(EnumDevicePort.Right).wirelessControl.VolumeUi;
            volumeRightMax = getProduct(EnumDevicePort.Right).wirelessControl.VolumeUiMax;
            volumeRightMin = getProduct(EnumDevicePort.Right).wirelessControl.VolumeUiMin;
            volumeRightStep = getProduct(EnumDevicePort.Right).wirelessControl.VolumeStep;

            LogUtil.e(TAG, "setVolume: volumeRight = " + volumeRight + ", volumeRightMax = " + volumeRightMax + ", volumeRightMin = " + volumeRightMin + ", volumeRightStep = " + volumeRightStep);
            if (volumeRight <= volumeRightMax && volumeRight >= volumeRightMin) {
                setVolumeRightValue(volumeRight);
            } else {
                LogUtil.e(TAG, "setVolume: Right Error !!!");
            }
        } else {
            LogUtil.e(TAG, "setVolume: port Error !!!");
        }
    }

    public void startDirectionalMicFragment() {
        // A new fragment instance is created each time, so fragment state is not carried between
        // openings.
        directionalMicFragment = new DirectionalMicFragment4();
        switchFragment(directionalMicFragment);
    }

    public void startEqualizerFragment() {
        equalizerFragment = new EqualizerFragment4();
        switchFragment(equalizerFragment);
    }

    public void startGainFragment() {
        gainFragment = new GainFragment4();
        switchFragment(gainFragment);
    }

    // 保存到助听器
    public void saveProduct() {
        // Each connected side gets its own save list, and both run at the same time; demo saves
        // nothing.
        if (isDemo) return;
        if (isConnectedLeft) {
            getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = NewBusinessForSava();
            DoBusinessForAGA(EnumDevicePort.Left);
        }
        if (isConnectedRight) {
            getHearingAidManager(EnumDevicePort.Right).BusinessAGAList = NewBusinessForSava();
            DoBusinessForAGA(EnumDevicePort.Right);
        }
    }

    /*  Intents    */
    // 进入主页面
    public void startMainActivity() {
        // finish removes this screen, so back from the main screen does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    // 进入更多页面
    public void startMoreActivity() {
        // Outside demo mode it stops receiving events before leaving, and it finishes this screen.
        if (!isDemo && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Intent intent = new Intent(this, MoreActivity4.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }


    public void switchProgram(int position) {
        // Reselecting the current scene does nothing; demo mode changes only the UI.
        if (programIndex == position) {
            return;
        }
        LogUtil.d(TAG, "switchProgram: ");
        programIndex = position;
        setSceneSelected();
        if (isDemo) {
            return;
        }

        int memoryIndex = sceneList.get(position).getMemoryIndex();
        // The memory index is stored for every side in existingPort, but SwitchMemory is posted
        // only to connected sides.
        switch (mAppManager.existingPort) {
            case Left:
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = memoryIndex;
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = memoryIndex;
                break;
            case Right:
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = memoryIndex;
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = memoryIndex;
                break;
            case Both:
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = memoryIndex;
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = memoryIndex;

                getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = memoryIndex;
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = memoryIndex;
                break;
        }
        if (isConnectedLeft) {
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SwitchMemory);
        }
        if (isConnectedRight) {
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SwitchMemory);
        }
    }

    /**
     * write
     */
    public void writeDirectionalMic(boolean isOpen) {
        // Appends to the side's queue and sends its head at once; the remaining entries go out as
        // replies arrive.
        if (isConnectedLeft) {
            EnumDevicePort devicePort = EnumDevicePort.Left;
            getProduct(devicePort).activityMemory.SetADM(isOpen);
            if (isMuteOriginal(devicePort)) {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForDirectionalMic());
            } else {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForDirectionalMic());
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
            }
            sendCommandForAGA(devicePort);
        }
        if (isConnectedRight) {
            EnumDevicePort devicePort = EnumDevicePort.Right;
            getProduct(devicePort).activityMemory.SetADM(isOpen);
            if (isMuteOriginal(devicePort)) {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForDirectionalMic());
            } else {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForDirectionalMic());
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
            }
            sendCommandForAGA(devicePort);
        }
    }

    public void writeEQGainForAGA(EnumDevicePort devicePort) {
        // Wrapped in mute and unmute unless the aid is already muted, as for the other memory
        // writes.
        if (isMuteOriginal(devicePort)) {
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForEQGain());
        } else {
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForEQGain());
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
        }
        sendCommandForAGA(devicePort);
    }


    /**
     * 写静音状态
     *
     * @param isMuted true:静音 反之亦然
     */
    public void writeMuteLeft(boolean isMuted) {
        // Sends one command directly, not through a business step; isWriteMute lets the status
        // reply hide the loading bar.
        if (isDemo) {
            return;
        }
        if (isConnectedLeft) {
            isWriteMute = true;
            EnumDevicePort devicePort = EnumDevicePort.Left;
            ResultInfo resultInfo = getProduct(devicePort).SetMute(isMuted);
            sendCommandForAGA(devicePort, resultInfo);
        }
    }


    public void writeMuteRight(boolean isMuted) {
        if (isDemo) {
            return;
        }
        if (isConnectedRight) {
            isWriteMute = true;
            EnumDevicePort devicePort = EnumDevicePort.Right;
            ResultInfo resultInfo = getProduct(devicePort).SetMute(isMuted);
            sendCommandForAGA(devicePort, resultInfo);
        }
    }

    public void writeNoiseReductionForAGA(int NRLevel) {
        nrLevel = NRLevel;
        commandList = new ArrayList<>();
        if (isConnectedLeft) {
            EnumDevicePort devicePort = EnumDevicePort.Left;
            // Each connected side maps the level to its own ANR values. If ANR is off, it is
            // switched on first with a module-switch write before the level write, all muted
            // unless the aid already is.
            ArrayList<Integer> value = getHearingAidDevice(devicePort).getNRValueByLevel(NRLevel);
            getProduct(devicePort).activityMemory.SetANR(value);
            if (isMuteOriginal(devicePort)) {
                if (!getProduct(devicePort).activityMemory.GetEnabledANR()) {
                    getProduct(devicePort).activityMemory.SetEnabledANR();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForModuleSwitch());
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                } else {
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                }
            } else {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                if (!getProduct(devicePort).activityMemory.GetEnabledANR()) {
                    getProduct(devicePort).activityMemory.SetEnabledANR();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForModuleSwitch());
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                } else {
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                }
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
            }
            sendCommandForAGA(devicePort);
        }
        if (isConnectedRight) {
            EnumDevicePort devicePort = EnumDevicePort.Right;
            ArrayList<Integer> value = getHearingAidDevice(devicePort).getNRValueByLevel(NRLevel);
            getProduct(devicePort).activityMemory.SetANR(value);
            if (isMuteOriginal(devicePort)) {
                if (!getProduct(devicePort).activityMemory.GetEnabledANR()) {
                    getProduct(devicePort).activityMemory.SetEnabledANR();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForModuleSwitch());
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                } else {
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                }
            } else {
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
                if (!getProduct(devicePort).activityMemory.GetEnabledANR()) {
                    getProduct(devicePort).activityMemory.SetEnabledANR();
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForModuleSwitch());
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                } else {
                    getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).UpdateActivityMemoryForNRLevel());
                }
                getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
            }
            sendCommandForAGA(devicePort);
        }
    }

    public void writeVolumeLeft(int volumeLeft) {
        // Demo mode returns before the label changes. Otherwise the label updates first, and the
        // write runs as a SetVolumeControl step 100 ms later.
        if (isDemo) {
            return;
        }
        setVolumeLeftValue(volumeLeft);
        if (isConnectedLeft) {
            isWriteVolume = true;
            EnumDevicePort devicePort = EnumDevicePort.Left;
            getProduct(devicePort).SetVolume(volumeLeft);
            CreateMessageForAGA(devicePort, EnumBusiness.SetVolumeControl);
        }
    }

    public void writeVolumeRight(int volumeRight) {
        if (isDemo) {
            return;
        }
        setVolumeRightValue(volumeRight);
        if (isConnectedRight) {
            isWriteVolume = true;
            EnumDevicePort devicePort = EnumDevicePort.Right;
            getProduct(devicePort).SetVolume(volumeRight);
            CreateMessageForAGA(devicePort, EnumBusiness.SetVolumeControl);
        }
    }

    public void writeWdrcGain(EnumDevicePort devicePort, boolean isMixed, int gain) {
        LogUtil.d(TAG, "writeWdrcGain: ");
        ArrayList<String> WDRCGain;
        // Gain factors per channel come from the local database for the product number and pass
        // through ParamUtils.changeDataChannelUiToRlink2 with the device's ChannelIndex. Each is
        // multiplied by gain: factors 0.5 and 1.0 with gain 4 give 2.0 and 4.0. The same values go
        // to all three WDRC gain blocks.
        String productNumber = getHearingAidDevice(devicePort).productNumber;
        if (isMixed) {
            WDRCGain = DBUtilsParam.getSoundQuality(this, productNumber, "EQ_adjust_hunhou");
        } else {
            WDRCGain = DBUtilsParam.getSoundQuality(this, productNumber, "EQ_adjust_qingxi");
        }
        WDRCGain = ParamUtils.changeDataChannelUiToRlink2(getHearingAidDevice(devicePort).ChannelIndex, WDRCGain);
        double[] values = new double[WDRCGain.size()];

        for (int i = 0; i < values.length; i++) {
            values[i] = Double.parseDouble(WDRCGain.get(i)) * gain;
        }
        getProduct(devicePort).activityMemory.ChangeData(EnumMemoryData.LLG, values);
        getProduct(devicePort).activityMemory.ChangeData(EnumMemoryData.MLG, values);
        getProduct(devicePort).activityMemory.ChangeData(EnumMemoryData.HLG, values);

        // Queued behind anything pending and sent from the head, with the usual mute wrapping.
        if (isMuteOriginal(devicePort)) {
            getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemoryForWDRCGain());
        } else {
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(true));
            getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).UpdateActivityMemoryForWDRCGain());
            getHearingAidManager(devicePort).commandAGAList.add(getProduct(devicePort).SetMute(false));
        }
        sendCommandForAGA(devicePort);
        // 日志
        LogUtil.w(TAG, "writeWdrcGain:【" + getProduct(devicePort).activityMemory.index + "】 ==>\n" + getProduct(devicePort).activityMemory.toString());
    }

}
