package com.tallatix.happyhearing.product_v22;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.product_v22.ha.EqualizerFragment;
import com.tallatix.happyhearing.product_v22.ha.FeedbackFragment;
import com.tallatix.happyhearing.product_v22.ha.GainFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingReportFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for fitting a hearing aid. It drives per-ear command flows through two main-thread
 * handlers and switches between the basic, advanced and hearing-test fragments.
 */
public class FittingActivity extends BaseActivity {
    private final String TAG = "FittingActivity";
    private AppManager mAppManager;

    public EnumProductType productType; // 产品类型

    private ArrayList<SceneInfo> sceneList;  // 工况图标list
    private boolean isStartDetectNoise = false;

    /**
     * These are static, so every instance of the activity shares them. Volume runs from 0 to 9 in
     * steps of 2 unless changed elsewhere.
     */
    public static int volumeLeft, volumeRight;
    public static boolean isMutedLeft, isMutedRight;
    public static int volumeLeftMax = 9, volumeRightMax = 9, volumeLeftMin = 0, volumeRightMin = 0;
    public static int volumeLeftStep = 2, volumeRightStep = 2;

    private HearingChartFragment chartFragment; // 纯音听阈检测和报告
    private HearingDetectionFragment detectionFragment;
    private HearingReportFragment reportFragment;

    private GainFragment gainFragment; // 增益
    private EqualizerFragment equalizerFragment; // 均衡器
    private FeedbackFragment feedbackFragment; // 啸叫

    private boolean isEnterHearingTest; // 是否进入听力检测
    private boolean isFitting = false; // 是否验配中
    private boolean isWriteVolume; // 写增益
    private boolean isSwitchMemory = false; // 是否为切换场景
    private static boolean isIniting; // 是否正在初始化

    private boolean isConnectedLeft = false, isConnectedRight = false, isConnectedBoth = false;
    private Fragment currentFragment;

    private static int initNum;
    private int programIndex = 0;
    private int nrLevel = 0;

    private boolean isReconnect = false;
    private final int PressTimes = 15;

    /**
     * Tracks, per port, whether this session muted the device and must unmute it later.
     */
    private HashMap<EnumDevicePort, Boolean> isNeedUnMute = new HashMap<>();
    private HashMap<EnumDevicePort, String> currentCommand = new HashMap<>();
    private String lastCommand = "";
    private static int switchMemoryNum;

    public static boolean isDemo = true;

    private DataTransferForError dataTransferForError;

    private boolean isSaveAppInfo = false;
    public boolean IsActiveDisconnection = false;
    /**
     * This is unboxed in the `||` checks, so it must never be set to null.
     */
    public Boolean IsActiveDisconnectionRight = Boolean.FALSE;

    /**
     * 返回事件
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            // In demo mode, back always returns to the main screen. Otherwise, with no fragment
            // shown, back disconnects the device. With a fragment shown, back leaves that
            // fragment.
            if (isDemo) {
                startMainActivity();
            } else {
                if (currentFragment == null) {
                    LogUtil.e(TAG, "handleOnBackPressed() KEYCODE_BACK: currentFragment ===> null");
                    DisconnectingCurrentDevice();
                } else if (currentFragment == detectionFragment) {
                    backFromDetectionFragment();
                } else if (currentFragment == reportFragment) {
                    backFromReportFragment();
                } else if (currentFragment == chartFragment) {
                    chartFragment.quitHearingTest();
                } else if (currentFragment == feedbackFragment || currentFragment == gainFragment ||
                        currentFragment == equalizerFragment) {
                    setFragmentVisibility(false);
                } else {
                    LogUtil.e(TAG, "handleOnBackPressed() Error: currentFragment ===> " + currentFragment);
                }
            }
        }
    };

    /**
     * 点击事件
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.operate_iv_back) {   // 返回
                if (isDemo) {
                    startMainActivity();
                } else {
                    DisconnectingCurrentDevice();
                }
            } else if (id == R.id.operate_iv_more) {    // 更多
                startMoreActivity();
            } else if (id == R.id.operate_ll_basic) {   // 切换基本界面
                setLayoutBasicAdvanced(true);
            } else if (id == R.id.operate_ll_advanced) {   // 切换高级界面
                setLayoutBasicAdvanced(false);
            } else if (id == R.id.basic_iv_mute_left) {   // 静音左耳
                isMutedLeft = !isMutedLeft;
                setMuteLeft();
                writeMuteLeft(isMutedLeft);
            } else if (id == R.id.basic_iv_mute_right) {
                isMutedRight = !isMutedRight;
                setMuteRight();
                writeMuteRight(isMutedRight);
            } else if (id == R.id.basic_iv_volume_left_add) {
                // Volume moves in steps of volumeLeftStep and is clamped to the max. With max 9
                // and step 2, the sequence from 0 is 0, 2, 4, 6, 8, then 9 rather than 10. At 9
                // the press only shows a toast and writes nothing.
                if (volumeLeft < volumeLeftMax) {
                    volumeLeft += volumeLeftStep;
                    if (volumeLeft > volumeLeftMax) {
                        volumeLeft = volumeLeftMax;
                    }
                    writeVolumeLeft(volumeLeft);
                } else {
                    Toast.makeText(FittingActivity.this, getString(R.string.audiometry_threshold_max), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.basic_iv_volume_left_sub) {
                // Decrease clamps at the min in the same way. From 9 with step 2: 7, 5, 3, 1, then
                // 0 rather than -1.
                if (volumeLeft > volumeLeftMin) {
                    volumeLeft -= volumeLeftStep;
                    if (volumeLeft < volumeLeftMin) {
                        volumeLeft = volumeLeftMin;
                    }
                    writeVolumeLeft(volumeLeft);
                } else {
                    Toast.makeText(FittingActivity.this, getString(R.string.audiometry_threshold_min), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.basic_iv_volume_right_add) {
                // Same clamping as the left ear, using the right-ear bounds and step.
                if (volumeRight < volumeRightMax) {
                    volumeRight += volumeRightStep;
                    if (volumeRight > volumeRightMax) {
                        volumeRight = volumeRightMax;
                    }
                    writeVolumeRight(volumeRight);
                } else {
                    Toast.makeText(FittingActivity.this, getString(R.string.audiometry_threshold_max), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.basic_iv_volume_right_sub) {
                // Same lower clamp as the left ear, using the right-ear bounds.
                if (volumeRight > volumeRightMin) {
                    volumeRight -= volumeRightStep;
                    if (volumeRight < volumeRightMin) {
                        volumeRight = volumeRightMin;
                    }
                    writeVolumeRight(volumeRight);
                } else {
                    Toast.makeText(FittingActivity.this, getString(R.string.audiometry_threshold_min), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.basic_ll_feedback) {   //启动啸叫
                if (!isDemo) {
                    startFeedbackFragment();
                } else {
                    Toast.makeText(FittingActivity.this, getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
                }
            } else if (id == R.id.advanced_ll_gain) {    // Gain
                startGainFragment();
            } else if (id == R.id.advanced_ll_equalizer) {    // 均衡器
                startEqualizerFragment();
            } else if (id == R.id.advanced_tv_save) {   // 保存
                saveProduct();
            } else if (id == R.id.ll_navigation_device) {   // 设备
                switchNavigationDevice();
            } else if (id == R.id.ll_navigation_audiometry) {   // 听力检测
                LogUtil.d(TAG, "onClick: ----------- ll_navigation_audiometry");
                // Every entry into the chart or detection calls putMuteOriginal first. SetMute and
                // SetUnMute later use isMuteOriginal to decide whether to mute and restore.
                if (hasAudioGram()) {
                    putMuteOriginal();
                    startHearingChartFragment(HearingChartFragment.StartFrom.Home);
                } else {
                    switchNavigationAudiometry();
                }
            } else if (id == R.id.tvHearingTest) {    // 重新检测
                // Same ordering as the audiometry entry: putMuteOriginal runs before the detection
                // starts.
                putMuteOriginal();
                startHearingDetectionFragment();
            } else if (id == R.id.tvHearingReport) {    // 查看报告
                startHearingReportFragment();
            }
        }
    };

    /**
     * 选项卡切换
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switchProgram(position);
        }
    };

    /**
     * 降噪
     */
    GradientRoundProgressBar.OnProgressChangeListener progressChangeListener = new GradientRoundProgressBar.OnProgressChangeListener() {
        // Only user drags write noise reduction. Progress set from code is only logged, so
        // programmatic updates never send a command.
        @Override
        public void onProgressChanged(GradientRoundProgressBar progressBar, int progress, boolean isUserStroke) {
            if (isUserStroke) {
                LogUtil.d(TAG, "onProgressChanged: 降噪 用户滑动到：" + progress);
                writeNoiseReductionForAGA(progress);
            } else {
                LogUtil.d(TAG, "onProgressChanged: 降噪 代码设置进度：" + progress);
            }
        }
    };

    private final int msg_loading_gone = 3;
    private final int msg_continue_command = 4;

    /**
     * 断开连接弹窗点击
     */
    private final View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            int id = v.getId();
            if (id == R.id.btnDialogOK) {
                disconnect();
            }
        }
    };


    /**
     * 异常关闭
     */
    private final View.OnClickListener errorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            int id = v.getId();
            if (id == R.id.btnDialogOK) {
                disconnect();
            }
        }
    };

    /**
     * 要重连蓝牙的点击弹窗
     */
    private final View.OnClickListener reconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            int id = v.getId();
            // Hides the fragment and restores the background. initNum is reset to 0 before
            // reconnecting.
            if (id == R.id.btnDialogOK) {
                setFragmentVisibility(false);
                setBackgroundWidget(true);
                initNum = 0;
                reconnect();
            } else if (id == R.id.btnDialogCancel) {
                disconnect();
            }
        }
    };
    /**
     * 要重连蓝牙的点击弹窗2
     */
    private final View.OnClickListener reconnectClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissDialog();
            int id = v.getId();
            if (id == R.id.btnDialogOK) {
                reconnect();
            }
        }
    };

    /**
     * 处理加载结束和继续执行命令的消息
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msg_loading_gone) {
                LogUtil.w(TAG, "handleMessage: msg_loading_gone");
                setLoadingBarGone();
                setViewConnectionState();

                // During initialisation, the message only ends the init phase. If nothing is
                // connected, initNum decides what happens next: 1 reconnects silently, and 2 asks
                // the user first. Any other value does nothing, and the method returns before the
                // fitting and scene-switch checks.
                if (isIniting) {
                    LogUtil.w(TAG, "handleMessage: initNum === " + initNum);
                    isIniting = false;
                    if (mAppManager.getConnectedType() == EnumConnectedType.CONNECTED_NONE) {
                        if (initNum == 1) {
                            reconnect();
                        } else if (initNum == 2) {
                            DialogFactory.showDialogTwoButton(FittingActivity.this,
                                    getResources().getString(R.string.device_is_disconnected_and_reconnect), reconnectClickListener);
                        }
                    }

                    return;
                }

                // The OK business case clears isFitting itself. So if the loader finishes with the
                // flag still set, no OK arrived, and the fitting is treated as failed.
                if (isFitting) {
                    isFitting = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.audiometry_best_fitting_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                // An active disconnection requested on either side takes priority over
                // scene-switch handling.
                if (IsActiveDisconnection || IsActiveDisconnectionRight) {
                    LogUtil.w(TAG, "handleMessage: IsActiveDisconnection = true");
                    disconnectGatt();
                    return;
                }
                // Beyond this point, loader messages only matter during a scene switch.
                if (!isSwitchMemory) {
                    LogUtil.w(TAG, "handleMessage: isSwitchMemory =====> false");
                    return;
                }
                // From here on, the port comes from arg1. The counter is static and compares the
                // port's current command with the previous one. The first attempt (counter 0)
                // continues the queue only if the device reports MemoryChanged. A second identical
                // command (counter 1) is reported as a failed scene switch. Higher counts do
                // nothing.
                EnumDevicePort channel = EnumDevicePort.get(msg.arg1);
                if (lastCommand != null && lastCommand.equals(currentCommand.get(channel))) {
                    switchMemoryNum++;
                } else {
                    switchMemoryNum = 0;
                    lastCommand = currentCommand.get(channel);
                }
                LogUtil.e(TAG, "handleMessage: switchMemoryNum = " + switchMemoryNum);

                if (switchMemoryNum == 0 && getProduct(channel).wirelessControl.MemoryChanged) {
                    continueCommand(channel);
                } else if (switchMemoryNum == 1) {
                    LogUtil.e(TAG, "handleMessage: 已执行两次切换，切换场景失败!");
                    Toast.makeText(FittingActivity.this, getString(R.string.switch_memory_failed), Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == msg_continue_command) {
                LogUtil.w(TAG, "handleMessage: msg_continue_command");
                final EnumDevicePort channel = EnumDevicePort.get(msg.arg1);
                if (getProduct(channel).wirelessControl.MemoryChanged) {
                    continueCommand(channel);
                }
            }
        }
    };

    /**
     * 处理业务流程消息
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerBusiness = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // what selects the business step, and arg1 selects the ear port.
            EnumBusiness business = EnumBusiness.get(message.what);
            EnumDevicePort channel = EnumDevicePort.get(message.arg1);
            LogUtil.w(TAG, "handleMessage() " + channel.name() + " =====>> " + business.name());
            switch (business) {
                case BLE_TOUCH_CONNECTION:   // 获取触模钮连接
                    // 连接状态为 2 时进行触摸检查
                    if (getHearingAidManager(channel).connectionState == 2) {
                        touchCheck(channel);
                    }
                    return;
                // A touch that was not pressed leads to NoCheckReconnect. A pressed touch is only
                // logged.
                case BLE_TOUCH_CONNECTION_CHECK:
                    if (!getProduct(channel).wirelessControl.IsPress) {
                        NoCheckReconnect(channel);
                    } else {
                        LogUtil.e(TAG, "handleMessage() BLE_TOUCH_CONNECTION_Check: " + channel.name() + " , IsPress = True");
                    }
                    return;
                case BLE_VERIFY: {   // 是否需要验证密钥
                    sendCommandForAGA(channel, getProduct(channel).wirelessControl.IsNeedVerify());
                }
                return;
                case BLE_RANDOM: {
                    sendCommandForAGA(channel, getProduct(channel).wirelessControl.GetRandom());
                }
                return;
                case BLE_KEY: {
                    sendCommandForAGA(channel, getProduct(channel).wirelessControl.VerifyKeys());
                }
                return;
                case BLE_VERSION: {  // 获取蓝牙版本
                    sendCommandForAGA(channel, getProduct(channel).wirelessControl.GetBLEVersion());
                }
                return;
                // Unlike the neighbouring single-command cases, this one breaks, so the shared
                // send at the end also runs.
                case BLE_Disconnect: {  // 断开蓝牙
                    sendCommandForAGA(channel, getProduct(channel).DisconnectBluetooth());
                }
                break;
                case DSP_Connect: { // 连接
                    // The password is parsed from hex. If parsing or the call throws, no Connect
                    // command is sent, and this case returns without reaching the shared send.
                    try {
                        LogUtil.e(TAG, "handleMessage() Connect");
                        sendCommandForAGA(channel, getProduct(channel).Connect(ConvertUtil.hexToInt(getHearingAidDevice(channel).password)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
                case GetFirmwareInfo: { // 读取固件信息
                    sendCommandForAGA(channel, getProduct(channel).GetFirmwareInfo());
                }
                return;
                case GetProductInfo: { // 读取产品信息
                    sendCommandForAGA(channel, getProduct(channel).GetProductInfo());
                }
                return;
                case GetBinauralSynchronization: {
                    sendCommandForAGA(channel, getProduct(channel).GetBinauralSynchronization());
                }
                return;
                // Sets binaural synchronization and burns Bluetooth settings as one queue.
                case SetBinauralSynchronization:
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetBinauralSynchronization());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnBLUETOOTH());
                    break;
                case GetMute: // 读取静音状态
                    sendCommandForAGA(channel, getProduct(channel).GetMute());
                    return;
                // While initialising, the device is always muted and marked for a later unmute.
                // Otherwise, a port that was muted before the session is left alone and needs no
                // unmute. This break path does not rebuild commandAGAList, so the send at the end
                // uses the list as it stands.
                case SetMute: // 设置静音
                    if (isIniting) {
                        LogUtil.e(TAG, "handleMessage() SetMute: isIniting = true, isNeedUnMute = true");
                        isNeedUnMute.put(channel, true);
                        sendCommandForAGA(channel, getProduct(channel).SetMute(true));
                        return;
                    } else if (isMuteOriginal(channel)) {
                        LogUtil.e(TAG, "handleMessage() SetMute: isNeedUnMute = false 原状态静音，不必静音");
                        isNeedUnMute.put(channel, false);
                    } else {
                        LogUtil.e(TAG, "handleMessage() SetMute: isNeedUnMute = true");
                        isNeedUnMute.put(channel, true);
                        // In hearing-test mode, the mute goes through the no-loading-bar variant
                        // with argument 50.
                        if (isEnterHearingTest) {
                            sendCommandForAGANoBar(channel, getProduct(channel).SetMute(true), 50);
                        } else {
                            sendCommandForAGA(channel, getProduct(channel).SetMute(true));
                        }
                        return;
                    }
                    break;
                // During noise detection, unmute is always sent. Otherwise, unmute is sent only if
                // this session muted the port, and the flag is then cleared so a repeat SetUnMute
                // does nothing.
                case SetUnMute: // 取消静音
                    if (isStartDetectNoise) {
                        LogUtil.e(TAG, "handleMessage() SetUnMute: isStartDetectNoise = true");
                        sendCommandForAGA(channel, getProduct(channel).SetMute(false));
                        return;
                    } else if (Boolean.TRUE.equals(isNeedUnMute.get(channel))) {
                        LogUtil.e(TAG, "handleMessage() SetUnMute: isNeedUnMute = true");
                        if (isStartDetectNoise) {
                            sendCommandForAGANoBar(channel, getProduct(channel).SetMute(false), 50);
                        } else {
                            sendCommandForAGA(channel, getProduct(channel).SetMute(false));
                        }
                        isNeedUnMute.put(channel, false);
                        return;
                    } else {
                        LogUtil.e(TAG, "handleMessage() SetUnMute: isNeedUnMute = false 原状态静音，不必设置非静音");
                    }
                    break;
                case DisableKey: // 禁用按键
                    sendCommandForAGA(channel, getProduct(channel).DisableKeyByBT(true));
                    return;
                case EnableKey: // 启用按键
                    sendCommandForAGA(channel, getProduct(channel).DisableKeyByBT(false));
                    break;
                case GetVolumeControl:   // 读增益
                    sendCommandForAGA(channel, getProduct(channel).GetVolumeControl());
                    return;
                case GetSystemSetting:
                    sendCommandForAGA(channel, getProduct(channel).GetSystemSetting());
                    return;
                case GetCurrentMemoryAndVolume:
                    sendCommandForAGA(channel, getProduct(channel).GetCurrentMemoryAndVolume());
                    return;
                case FeedbackPathMeasurement:
                    sendCommandForAGA(channel, getProduct(channel).FeedbackPathMeasurement());
                    return;
                case GetFPMeasurementStatus:
                    sendCommandForAGA(channel, getProduct(channel).GetFPMeasurementStatus());
                    return;
                // Switch to slot 0, wait 100 ms through the queued sleep entry, then read the
                // activity memory. B, C and D follow with slots 1, 2 and 3.
                case GetMemoryA:    // 切换到A场景、读取Activity Memory
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(0));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).GetActivityMemory());
                    break;
                case GetMemoryB: // 切换到B场景、读取Activity Memory
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(1));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).GetActivityMemory());
                    break;
                case GetMemoryC: // 切换到C场景、读取Activity Memory
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(2));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).GetActivityMemory());
                    break;
                case GetMemoryD: // 切换到D场景、读取Activity Memory
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(3));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).GetActivityMemory());
                    break;
                case GetMDA0:
                    sendCommandForAGA(channel, getProduct(channel).GetMDAData0());
                    return;
                case GetMDA7:
                    sendCommandForAGA(channel, getProduct(channel).GetMDAData7());
                    return;
                case GetCrossFrequency:
                    sendCommandForAGA(channel, getProduct(channel).GetCrossFrequency());
                    return;
                // MemoryIndex is taken from the manager's CurrentMemoryIndex before the switch
                // command is built from it. If the port was not originally muted, the switch is
                // bracketed by mute and unmute. If it was muted, only the switch is queued so it
                // stays muted.
                case UpdateActivityMemory:    // 在Memory值改变的时候，将实时更改到Memory
                    LogUtil.e(TAG, "handleMessage() UpdateActivity: " + channel.name() + " ==> programIndex = " + programIndex);
                    getProduct(channel).wirelessControl.MemoryIndex = getHearingAidManager(channel).CurrentMemoryIndex;
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    if (isMuteOriginal(channel)) {
                        getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(getProduct(channel).wirelessControl.MemoryIndex));
                    } else {
                        getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(true));
                        getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(getProduct(channel).wirelessControl.MemoryIndex));
                        getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(false));
                    }
                    break;
                // Only JL5 products, or a scene whose memory index is 3, write the activity
                // memory. Every other scene gets an empty queue and no pending unmute.
                // programIndex must be a valid index into sceneList.
                case SwitchMemory: // 切换场景
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    // sceneList must be non-null here, except when the product type is JL5, which
                    // short-circuits the lookup.
                    if (productType == EnumProductType.JL5 || sceneList.get(programIndex).getMemoryIndex() == 3) {
                        if (isMuteOriginal(channel)) {
                            isNeedUnMute.put(channel, false);
                            getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                        } else {
                            isNeedUnMute.put(channel, true);
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(true));
                            getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(false));
                        }
                    } else {
                        isNeedUnMute.put(channel, false);
                    }
                    break;
                // The scene index is stored as the program sort in the app info before the MDA0
                // write is built, so the written data carries it. The burn follows the write in
                // the same queue.
                case SaveMDA0:
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    int manufacturer = getProduct(channel).wirelessControl.SceneIndex;
                    getProduct(channel).manufacturerDataArea.appInfo.setProgramSort(manufacturer);
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMDAData0());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMDAData());
                    // This handler runs on the main looper, so each Thread.sleep here blocks the
                    // UI thread for 100 ms.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                // Slots map A to 0, B to 1, C to 2 and D to 3. The order is: switch to the slot,
                // then a 100 ms "Business_Sleep" entry in the queue, then write the activity
                // memory, then burn it into the same slot. This case sends the queue itself and
                // returns.
                case SaveMemoryA: // 把Activity Memory Burn到A场景，并切换为A场景
                    LogUtil.e(TAG, "handleMessage() SaveMemory A: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(0));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(0));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(channel);
                    LogUtil.e(TAG, "handleMessage() SaveMemory A: " + channel.name() + " ==> End ==> " + getProduct(channel).wirelessControl.MemoryIndex);
                    return;
                // Same sequence as SaveMemoryA, with slot 1.
                case SaveMemoryB: // 把Activity Memory Burn到B场景
                    LogUtil.e(TAG, "handleMessage() SaveMemory B: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(1));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(1));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(channel);
                    LogUtil.e(TAG, "handleMessage() SaveMemory B: " + channel.name() + " ==> End ==> " + getProduct(channel).wirelessControl.MemoryIndex);
                    return;
                // Same sequence as SaveMemoryA, with slot 2.
                case SaveMemoryC: // 把Activity Memory Burn到C场景
                    LogUtil.e(TAG, "handleMessage() SaveMemory C: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(2));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(channel);
                    LogUtil.e(TAG, "handleMessage() SaveMemory C: " + channel.name() + " ==> End ==> " + getProduct(channel).wirelessControl.MemoryIndex);
                    return;
                // Same sequence as SaveMemoryA, with slot 3.
                case SaveMemoryD: // 把Activity Memory Burn到D场景
                    LogUtil.e(TAG, "handleMessage() SaveMemory D: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(3));
                    getHearingAidManager(channel).commandAGAList.add(new ResultInfo("Business_Sleep", 100));
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).SetActivityMemory());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(3));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendCommandForAGA(channel);
                    LogUtil.e(TAG, "handleMessage() SaveMemory D: " + channel.name() + " ==> End ==> " + getProduct(channel).wirelessControl.MemoryIndex);
                    return;
                // Commands are appended to the existing list, not a new one. isWriteVolume is
                // one-shot: the first write after it is set may be bracketed by mute and unmute,
                // and the flag is then cleared.
                case SetVolumeControl:    //写增益
                    LogUtil.e(TAG, "handleMessage() SetVolumeControl");
                    if (isWriteVolume) {
                        if (isMuteOriginal(channel)) {
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetVolumeControl());
                        } else {
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(true));
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetVolumeControl());
                            getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMute(false));
                        }
                        isWriteVolume = false;
                    } else {
                        getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetVolumeControl());
                    }
                    break;
                case GetSST1:    //指定扬声器保护参数
                    sendCommandForAGA(channel, getProduct(channel).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1));
                    return;
                case GetSST2:   //指定扬声器保护参数
                    sendCommandForAGA(channel, getProduct(channel).GetCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2));
                    return;
                case GetOFR1:   //输出频率响应的校准部分1
                    sendCommandForAGA(channel, getProduct(channel).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1));
                    return;
                case GetOFR2:   //输出频率响应的校准部分2
                    sendCommandForAGA(channel, getProduct(channel).GetCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2));
                    return;
                // Noise estimates use the no-loading-bar variant with argument 100.
                case GetNoiseEstimate: // 读取噪声等级评估
                    sendCommandForAGANoBar(channel, getProduct(channel).GetNoiseEstimate(), 100);
                    return;
                case UpdateUI: // 更新UI
                    UpdateUIForAGA(channel);
                    break;
                // Burns the slot without switching to it first, unlike SaveMemoryA. B, C and D use
                // slots 1, 2 and 3.
                case BurnMemoryA: // burn掉Memory A
                    LogUtil.e(TAG, "handleMessage() BurnMemoryA A: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(0));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case BurnMemoryB: // burn掉Memory B
                    LogUtil.e(TAG, "handleMessage() BurnMemoryB B: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(1));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case BurnMemoryC: // burn掉Memory C
                    LogUtil.e(TAG, "handleMessage() BurnMemoryC C: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(2));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case BurnMemoryD: // burn掉Memory D
                    LogUtil.e(TAG, "handleMessage() BurnMemoryD D: " + channel.name() + " ==> start");
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMemoryData(3));
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reaching this step marks the end of initialisation.
                case ShowProductDetails: // 业务执行完成，打印产品详情
                    isIniting = false;
                    LogUtil.e(TAG, "Business completion execution! \n");
                    for (int i = 0; i < getProduct(channel).memoryList.size(); i++) {
                        LogUtil.w(TAG, "memoryList === " + getProduct(channel).memoryList.get(i).toString());
                    }
                    LogUtil.e(TAG, "wirelessControl === " + channel.name() + getProduct(channel).wirelessControl.toString());
                    break;
                // The success toast appears only when this OK ends a fitting. A requested active
                // disconnection on either side is carried out once the business flow reports OK.
                case OK:
                    if (isFitting) {
                        isFitting = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.audiometry_best_fitting_success), Toast.LENGTH_SHORT).show();
                    }
                    setConnectedDevice();
                    setLoadingBarGone();
                    dismissDialog();
                    LogUtil.e(TAG, "mHandlerBusiness() OK: IsActiveDisconnection Left ==> " + IsActiveDisconnection + ", Right ==> " + IsActiveDisconnectionRight);
                    if (IsActiveDisconnection || IsActiveDisconnectionRight) {
                        disconnectGatt();
                    }
                    return;
                // This reads the dataTransferForError field, not the message, so the field must be
                // set before this message is handled. The toast shows the group and error codes in
                // hex.
                case Error:
                    final DataTransferForError dtee = dataTransferForError;
                    String code = "(" + ConvertUtil.intToHex(dtee.Group.getValue()) + " , " + ConvertUtil.intToHex(dtee.error.getValue()) + ")";
                    LogUtil.e(TAG, "handleMessage() Error: " + channel.name() + " ==> " + code + dataTransferForError.toString());
                    Toast.makeText(FittingActivity.this, getString(R.string.connection_failed) + code, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
            // Cases that `break` end up here and send the queued commandAGAList for this port.
            // Cases that `return` have already sent their single command, or deliberately send
            // nothing.
            sendCommandForAGA(channel);
        }
    };

}
