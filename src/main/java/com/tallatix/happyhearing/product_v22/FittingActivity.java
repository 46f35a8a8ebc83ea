/*
 * Runs the hearing-aid fitting screen: it connects the left and right devices, walks each ear
 * through a queue of business steps, and turns user actions into device commands. Each ear's
 * HearingAidManager holds two lists. BusinessAGAList holds EnumBusiness steps, and commandAGAList
 * holds encoded commands. DoBusinessForAGA posts the next step to mHandlerBusiness, whose case
 * either writes one command or fills commandAGAList, and sendCommandForAGA then writes those
 * commands one at a time. Device replies arrive as EventBus events, are decoded in DoGeneralEvent
 * and routed to DoEventBLE, DoEventDSP or DoEventError; these update the Product model and call
 * sendCommandForAGA again, so each reply drives the next write. mHandler hides the loading dialog
 * when a reply is late and retries a stalled memory switch, while static volume, battery and mute
 * fields, the isIniting, isSwitchMemory and isNeedUnMute flags and programIndex are shared by both
 * ears.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.base.MyApplication;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiometryBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.HearingAidDevice;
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
import com.tallatix.happyhearing.product_v22.ha.EqualizerFragment;
import com.tallatix.happyhearing.product_v22.ha.FeedbackFragment;
import com.tallatix.happyhearing.product_v22.ha.GainFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingReportFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.bestfit.CalculateHelper;
import com.cyralix.gsdk22.data.enums.EnumCmdBle;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;
import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.mda.AppInfo7;
import com.cyralix.gsdk22.device.modules.memory.Memory;
import com.cyralix.gsdk22.device.modules.memory.Params;
import com.cyralix.gsdk22.graph.FrequencyResponseGraph;
import com.cyralix.gsdk22.target.TargetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for fitting a hearing aid. It drives per-ear command flows through two main-thread
 * handlers and switches between the basic, advanced and hearing-test fragments.
 *
 * Screen that drives the hearing-aid link for the left and right ears. It handles battery,
 * connection, BLE and DSP replies, and steps each ear through a queue of business messages.
 */
public class FittingActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreate. Its values are the Start_From_* codes below, but onCreate
     * and fittingForAGA compare against the literal numbers 10000, 10001 and 10002, so changing a
     * constant here does not change those checks.
     */
    public static final String Start_From = "Start_From";
    public static final int Start_From_More = 10000;
    public static final int Start_From_Chart = 10001;
    public static final int Start_From_Report = 10002;

    /**
     * Intent extra key consulted only when Start_From is 10000. Any value other than 1, including
     * a missing extra (default 0), skips the connect-and-read flow in onCreate and rebuilds the
     * screen from the models already loaded.
     */
    public static final String Is_Need_Connect = "Is_Need_Connect";
    public static final int Is_Need_Connect_No = 0;
    public static final int Is_Need_Connect_Yes = 1;

    public static final int Delay_Time_Switch_Memory = 100;
    public static final int Delay_Time_Feedback = 1500;

    /**
     * Static volume state per ear, so it outlives a recreated activity. Step, max and min start at
     * these defaults and are replaced by setVolume from the device's wirelessControl when a
     * GetVolumeControl or GetCurrentMemoryAndVolume reply arrives. The + and - buttons move the
     * volume by one step and clamp it, e.g. step 2, max 9: 8 becomes 10, then 9.
     */
    public static int volumeLeft, volumeLeftStep = 2, volumeLeftMax = 9, volumeLeftMin = 0;
    public static int volumeRight, volumeRightStep = 2, volumeRightMax = 9, volumeRightMin = 0;

    /**
     * Reset to 0 by initFrequencyData; being static, the values survive the activity being
     * recreated.
     */
    public static int lastFrequencyLeft;
    public static int lastFrequencyRight;

    /**
     * Battery percentages per ear. DoBatteryEvent clamps them to 0..100 before they are stored,
     * and setBatteryLeft and setBatteryRight redraw them whenever the connection view refreshes.
     */
    public static int batteryLeft;
    public static int batteryRight;
    /**
     * Displayed mute state per ear. The mute buttons toggle it, and GetMute replies,
     * UpdateUIForAGA, UpdateOperation during init and writeFeedback overwrite it.
     */
    public static boolean isMutedLeft;
    public static boolean isMutedRight;

    /**
     * Number of initData runs since the last reset. When a loading timeout hits during init with
     * no ear connected, a count of 1 reconnects silently and a count of 2 asks the user; other
     * counts do nothing. onResume and the reconnect dialog reset it to 0.
     */
    private static int initNum;
    /**
     * True while the connect-and-read flow runs. It makes SetMute mute regardless of the prior
     * state and makes UpdateOperation copy mute results into the UI. ShowProductDetails, a loading
     * timeout, a disconnect event and onPause clear it.
     */
    private static boolean isIniting;
    /**
     * Consecutive loading timeouts seen while the same command stays pending during a memory
     * switch: 0 retries the command, 1 gives up with a toast.
     */
    private static int switchMemoryNum;

    /**
     * Starts true, and this class only reads it. While it is true, device writes are skipped, the
     * back actions go to the main screen and a feedback test is refused.
     */
    public static boolean isDemo = true;

    /**
     * Copied from mAppManager.existingPort before most switches on it; Left, Right or Both decides
     * which ears receive commands.
     */
    public EnumDevicePort existingPort;
    public EnumProductType productType;
    public EnumModelType modelType;

    /**
     * Scenes shown in the grid. programIndex indexes this list, and each entry's memory index
     * selects the device memory to switch to.
     */
    private ArrayList<SceneInfo> sceneList;
    /**
     * Snapshot of the full scene list taken by ProductInit, so setSceneListEnabled can filter from
     * all four entries each time it runs.
     */
    private ArrayList<SceneInfo> allSceneList;
    private SceneAdapter sceneAdapter;
    /**
     * Number of ears whose feedback-path result is still awaited. writeFeedback sets it to 1 or 2,
     * and each finished or failed status reply counts it down; only the reply that brings it to 0
     * updates the fragment.
     */
    private int feedbackDeviceNum;

    /**
     * Latest decoded device error. DoEventError stores it before posting the Error step, because
     * the message itself carries only the step and the port.
     */
    private DataTransferForError dataTransferForError;

    /**
     * Set by disconnect() for each ear that is sent the disconnect list. A disconnect event clears
     * that ear's flag, and once both are clear the main screen starts. While either flag is set,
     * the OK step and a loading timeout close the GATT link. If neither is set when a link drops,
     * the drop is treated as unexpected and a reconnect dialog is shown.
     */
    public boolean IsActiveDisconnection = false;
    public Boolean IsActiveDisconnectionRight = Boolean.FALSE;

    /**
     * Set while the hearing test waits for its mute replies; hearingTestMuteNum counts the SetMute
     * confirmations still expected before the chart fragment starts the test.
     */
    private boolean isEnterHearingTest;
    private int hearingTestMuteNum;

    /**
     * Obtained in onCreate before anything else needs it; it supplies each ear's
     * HearingAidManager, the existing port, the solution type and the connection type.
     */
    private AppManager mAppManager;

    private LayoutOperateAdvancedBinding advancedBinding;
    private LayoutAudiometryBinding audiometryBinding;
    private LayoutOperateBasicBinding basicBinding;
    private ActivityFittingBinding binding;
    private HearingChartFragment chartFragment;
    private Fragment currentFragment;
    private HearingDetectionFragment detectionFragment;
    private EqualizerFragment equalizerFragment;
    private FeedbackFragment feedbackFragment;
    private GainFragment gainFragment;
    private HearingReportFragment reportFragment;
    /**
     * Non-cancelable loading dialog. It is shown before each queued command packet is written and
     * hidden on a loading timeout, at the end of a business list, or when a user write is
     * confirmed.
     */
    private ProgressDialog progressDialog;
    /**
     * isWriteMute and isWriteVolume mark a user-started write. When UpdateOperation sees the
     * matching confirmation, it hides the loading dialog and clears the flag. isWriteVolume also
     * makes SetVolumeControl wrap the write in mute and unmute unless the ear was already muted.
     */
    private boolean isWriteMute;
    private boolean isWriteVolume;
    /**
     * Time of the last accepted successful execution-status reply per ear. A second success within
     * 100 ms is dropped, so one write cannot advance the queue twice.
     */
    private long lastGetExecutionStatusTimeLeft;
    private long lastGetExecutionStatusTimeRight;
    private final String TAG = "FittingActivity";
    /**
     * The what codes for mHandler. removeMsgLoadingGone, removeMsgContinueCommand and
     * sendCommandForAGA use the literals 3 and 4, which equal these two values.
     */
    private final int msg_loading_gone = 3;
    private final int msg_continue_command = 4;
    /**
     * True between startDetectNoise and stopDetectNoise. It makes SetUnMute unmute without
     * conditions and keeps GetNoiseEstimate polling.
     */
    private boolean isStartDetectNoise;
    /**
     * Set by fittingForAGA. The OK step reports success, a loading timeout reports failure, and
     * either one clears it.
     */
    private boolean isFitting;
    /**
     * Set by switchProgram. switchMemoryEnd or a lost link clears it. While it is set, a loading
     * timeout retries the pending command through continueCommand.
     */
    private boolean isSwitchMemory;
    /**
     * Connection flags per ear as last seen by getConnectedDevicePort, setConnected or
     * setViewDemo. Most writes check them, so an ear marked disconnected is skipped.
     */
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    /**
     * Set by initData when existingPort is Both. It makes a reconnect wait for both ears before
     * init starts, and it stops the right ear's MDA reply from rebuilding the scene list.
     */
    private boolean isConnectedBoth;
    /**
     * Position of the selected scene in sceneList, not a device memory index; the memory index
     * comes from the scene entry.
     */
    private int programIndex;
    /**
     * Last noise-reduction level from the slider; each ear converts it to its own value with
     * getNRValueByLevel.
     */
    private int nrLevel;
    /**
     * Set by reconnect(). A connected event starts initData only while this is set.
     */
    private boolean isReconnect;
    private final int PressTimes = 15;
    /**
     * Per ear, whether the current flow muted the ear itself and so must unmute it later.
     * TRUE.equals and FALSE.equals checks treat a missing entry as neither value.
     */
    private HashMap<EnumDevicePort, Boolean> isNeedUnMute = new HashMap<>();
    /**
     * Event name of the command that was pending at the previous loading timeout; it is compared
     * with currentCommand to count repeated timeouts.
     */
    private String lastCommand = "";
    private boolean isSaveAppInfo;
    /**
     * Per ear, the event name of the last command taken from commandAGAList; continueCommand
     * resends that command by name.
     */
    private HashMap<EnumDevicePort, String> currentCommand = new HashMap<>();

    /**
     * 返回事件
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        // Registered in onCreate as enabled, so it replaces the default back action. In demo it
        // goes to the main screen. Otherwise the action depends on the shown fragment: none asks
        // to disconnect, detection and report return to the audiometry tab, the chart asks its
        // fragment to quit the test, and gain, equalizer or feedback just hide the container.
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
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
            // One listener serves every button, told apart by view id. Writes below return early
            // in demo mode, so only the display changes there.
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
                // The flag flips first, the icon and volume-button state are redrawn from it, and
                // then the new state is written; while muted the volume buttons are disabled.
                isMutedLeft = !isMutedLeft;
                setMuteLeft();
                writeMuteLeft(isMutedLeft);
            } else if (id == R.id.basic_iv_mute_right) {
                isMutedRight = !isMutedRight;
                setMuteRight();
                writeMuteRight(isMutedRight);
            } else if (id == R.id.basic_iv_volume_left_add) {
                // Raises only below the maximum, and a step that overshoots is clamped, e.g. step
                // 2, max 9, volume 8 becomes 9 and 9 is written. At the maximum a toast is shown
                // and nothing is written.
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
                // Lowers only above the minimum, clamping an undershoot, e.g. step 2, min 0,
                // volume 1 becomes 0. At the minimum a toast is shown instead.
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
                // The feedback test needs a real device, so demo mode only shows a not-connected
                // toast.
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
                // If the connected ears have a stored audiogram, the chart opens directly;
                // otherwise the audiometry tab with test and report buttons is shown. The current
                // mute states are saved first so that quitting or fitting can restore them.
                if (hasAudioGram()) {
                    putMuteOriginal();
                    startHearingChartFragment(HearingChartFragment.StartFrom.Home);
                } else {
                    switchNavigationAudiometry();
                }
            } else if (id == R.id.tvHearingTest) {    // 重新检测
                // The mute states are saved before detection starts, because noise detection
                // unmutes the ears and stopDetectNoise mutes again the ears that were saved as
                // muted.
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
            // The grid position is the index into sceneList, so it goes straight to switchProgram.
            switchProgram(position);
        }
    };

    /**
     * 降噪
     */
    GradientRoundProgressBar.OnProgressChangeListener progressChangeListener = new GradientRoundProgressBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(GradientRoundProgressBar progressBar, int progress, boolean isUserStroke) {
            // Only a user drag writes to the devices. Progress set by readNoiseReductionForAGA
            // arrives with isUserStroke false and is only logged, so a value just read from the
            // device is not written back.
            if (isUserStroke) {
                LogUtil.d(TAG, "onProgressChanged: 降噪 用户滑动到：" + progress);
                writeNoiseReductionForAGA(progress);
            } else {
                LogUtil.d(TAG, "onProgressChanged: 降噪 代码设置进度：" + progress);
            }
        }
    };

    /**
     * 断开连接弹窗点击
     */
    private final View.OnClickListener disconnectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button closes the dialog; only OK starts the disconnect sequence.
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
            // OK hides any fragment, re-enables the main views and resets initNum so the timeout
            // handling counts init attempts from zero again. Cancel disconnects instead.
            dismissDialog();
            int id = v.getId();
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
            // Shown after a touch confirmation was not given in time. Only OK reconnects; any
            // other button just closes the dialog.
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
            // Posted 3000 ms after each queued packet and removed by the next packet or by
            // setLoadingBarGone, so it fires when a device stopped answering. fittingForAGA also
            // posts it with no delay after a failed calculation.
            if (msg.what == msg_loading_gone) {
                LogUtil.w(TAG, "handleMessage: msg_loading_gone");
                setLoadingBarGone();
                setViewConnectionState();

                // A timeout during init ends here. When no ear is connected, the first init
                // reconnects without asking, the second shows a reconnect dialog, and later counts
                // do nothing.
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

                // During fitting a timeout means the save sequence stalled, so the fitting is
                // reported as failed.
                if (isFitting) {
                    isFitting = false;
                    Toast.makeText(getApplicationContext(), getString(R.string.audiometry_best_fitting_fail), Toast.LENGTH_SHORT).show();
                    return;
                }

                // During a user disconnect a late reply is not waited for; the GATT links are
                // closed directly.
                if (IsActiveDisconnection || IsActiveDisconnectionRight) {
                    LogUtil.w(TAG, "handleMessage: IsActiveDisconnection = true");
                    disconnectGatt();
                    return;
                }
                if (!isSwitchMemory) {
                    LogUtil.w(TAG, "handleMessage: isSwitchMemory =====> false");
                    return;
                }
                // arg1 carries the ear's port value, set by sendEmptyMessageDelayed.
                EnumDevicePort channel = EnumDevicePort.get(msg.arg1);
                // Counts timeouts on the same pending command. A new command resets the count to 0
                // and is resent through continueCommand if that ear's switch is still unfinished;
                // a second timeout on the same command (count 1) gives up with a toast. E.g.
                // SetMute times out: count 0, resent; it times out again: count 1, toast. Later
                // counts do nothing.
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
                // Posted by switchMemoryEnd 1000 ms after one ear finished, to continue the other
                // ear's pending command while its switch is still marked unfinished.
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
            // The message's what is the EnumBusiness value and arg1 is the port, both set by
            // CreateMessageForAGA. Cases that write one command return and wait for its reply to
            // advance the queue. Cases that only fill commandAGAList break to the shared
            // sendCommandForAGA at the end.
            EnumBusiness business = EnumBusiness.get(message.what);
            EnumDevicePort channel = EnumDevicePort.get(message.arg1);
            LogUtil.w(TAG, "handleMessage() " + channel.name() + " =====>> " + business.name());
            switch (business) {
                case BLE_TOUCH_CONNECTION:   // 获取触模钮连接
                    // 连接状态为 2 时进行触摸检查
                    if (getHearingAidManager(channel).connectionState == BluetoothProfile.STATE_CONNECTED) {
                        touchCheck(channel);
                    }
                    return;
                // Runs 18 s after a touch request. If the button still has not been pressed, the
                // ear is disconnected and a reconnect dialog is offered.
                case BLE_TOUCH_CONNECTION_CHECK:
                    if (!getProduct(channel).wirelessControl.IsPress) {
                        NoCheckReconnect(channel);
                    } else {
                        LogUtil.e(TAG, "handleMessage() BLE_TOUCH_CONNECTION_Check: " + channel.name() + " , IsPress = True");
                    }
                    return;
                // Each verification step writes one command, and the reply in DoEventBLE picks the
                // next step: VERIFY, then RANDOM and KEY if a key is needed, then a touch request
                // if a press is needed, then DSP_Connect.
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
                // Like EnableKey, this case breaks rather than returns, so after the write the
                // shared tail also runs and can post the next step before the reply arrives.
                case BLE_Disconnect: {  // 断开蓝牙
                    sendCommandForAGA(channel, getProduct(channel).DisconnectBluetooth());
                }
                break;
                // The device password is parsed with ConvertUtil.hexToInt for the connect command.
                // A parse failure is caught and printed, and then no command is sent for this ear.
                case DSP_Connect: { // 连接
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
                // Queues the binaural-sync write followed by the burn commands; the break then
                // starts sending them one at a time.
                case SetBinauralSynchronization:
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetBinauralSynchronization());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnBLUETOOTH());
                    break;
                case GetMute: // 读取静音状态
                    sendCommandForAGA(channel, getProduct(channel).GetMute());
                    return;
                // Three outcomes. During init the ear is muted in any case and marked for unmute.
                // An ear that is already muted gets no command, and the break advances the queue.
                // Otherwise the ear is muted and marked, and in the hearing-test path the write
                // skips the loading dialog and timeout and waits 50 ms per packet.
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
                        if (isEnterHearingTest) {
                            sendCommandForAGANoBar(channel, getProduct(channel).SetMute(true), 50);
                        } else {
                            sendCommandForAGA(channel, getProduct(channel).SetMute(true));
                        }
                        return;
                    }
                    break;
                // Noise detection unmutes without conditions. Otherwise only an ear that this flow
                // muted is unmuted, and its mark is cleared; an ear that was muted before stays
                // muted, and the step just advances.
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
                // Buttons on the device are disabled at the start of init and enabled again by the
                // first step of the disconnect list.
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
                // Each GetMemory step builds a list: switch to the memory space (A to D are 0 to
                // 3), a 100 ms pause marker, then the reads of the active memory. Each read reply
                // stores its data and sends the next queued command.
                case GetMemoryA:    // 切换到A场景、读取Activity Memory
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SwitchMemorySpace(0));
                    // A Business_Sleep entry is never written. sendCommandForAGA removes it,
                    // sleeps for its time, and goes on.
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
                // After the memory reads have switched spaces, this switches back to the memory
                // recorded at GetCurrentMemoryAndVolume, wrapped in mute and unmute unless the ear
                // was already muted.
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
                case SwitchMemory: // 切换场景
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    // The scene's data is written into the active memory only for JL5 or for a
                    // scene at memory index 3, wrapped in mute and unmute unless the ear was
                    // already muted. For other scenes the SwitchMemory command written by
                    // switchProgram is enough, and isNeedUnMute false lets UpdateOperation end the
                    // switch.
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
                // Stores the scene index in the MDA app info, then writes and burns the MDA block.
                // The 100 ms sleep blocks the main thread before the queue starts.
                case SaveMDA0:
                    getHearingAidManager(channel).commandAGAList = new ArrayList<>();
                    int manufacturer = getProduct(channel).wirelessControl.SceneIndex;
                    getProduct(channel).manufacturerDataArea.appInfo.setProgramSort(manufacturer);
                    getHearingAidManager(channel).commandAGAList.add(getProduct(channel).SetMDAData0());
                    getHearingAidManager(channel).commandAGAList.addAll(getProduct(channel).BurnMDAData());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                // Each SaveMemory step switches to its space, pauses, writes the active memory
                // into it and burns it, then sends directly and returns. The fitting list saves A
                // last, so memory A is the one left active.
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
                // Appends to commandAGAList instead of replacing it. For a user volume change the
                // write is wrapped in mute and unmute unless the ear was already muted, and
                // isWriteVolume is cleared here, so a later SetVolumeControl writes without
                // wrapping.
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
                // The four calibration reads are stored by DoEventDSP per part and are later
                // cloned into the graph that bestFitting calculates on.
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
                // The estimate request skips the loading dialog and its timeout and waits 100 ms
                // per packet. DoEventDSP posts the next request after each reply while detection
                // runs.
                case GetNoiseEstimate: // 读取噪声等级评估
                    sendCommandForAGANoBar(channel, getProduct(channel).GetNoiseEstimate(), 100);
                    return;
                // Refreshes scene selection, volumes, mute and noise reduction from this ear's
                // model; the break then advances to the next step, normally OK.
                case UpdateUI: // 更新UI
                    UpdateUIForAGA(channel);
                    break;
                // A BurnMemory step only burns the current active memory into the space that
                // NewBusinessForSava picked from programIndex.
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
                // The last init step clears isIniting, so later SetMute and SetUnMute steps and
                // mute confirmations follow the normal rules.
                case ShowProductDetails: // 业务执行完成，打印产品详情
                    isIniting = false;
                    LogUtil.e(TAG, "Business completion execution! \n");
                    for (int i = 0; i < getProduct(channel).memoryList.size(); i++) {
                        LogUtil.w(TAG, "memoryList === " + getProduct(channel).memoryList.get(i).toString());
                    }
                    LogUtil.e(TAG, "wirelessControl === " + channel.name() + getProduct(channel).wirelessControl.toString());
                    break;
                // Ends every business list that contains it: reports a successful fitting, hides
                // the loading dialog and any dialog, and closes the GATT links if a user
                // disconnect is running. It sends nothing, so this ear's queue stops here.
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
                // Reads the error that DoEventError stored and shows its group and code in hex in
                // a toast; nothing more is sent for this ear.
                case Error:
                    final DataTransferForError dtee = dataTransferForError;
                    String code = "(" + ConvertUtil.intToHex(dtee.Group.getValue()) + " , " + ConvertUtil.intToHex(dtee.error.getValue()) + ")";
                    LogUtil.e(TAG, "handleMessage() Error: " + channel.name() + " ==> " + code + dataTransferForError.toString());
                    Toast.makeText(FittingActivity.this, getString(R.string.connection_failed) + code, Toast.LENGTH_SHORT).show();
                    return;
                default:
                    return;
            }
            // Shared tail for cases that break: it sends the first queued command or, with an
            // empty queue, posts the next business step.
            sendCommandForAGA(channel);
        }
    };

    /**
     * Posts a business step to mHandlerBusiness after 100 ms. what holds the EnumBusiness value
     * and arg1 the port value, which the handler decodes back.
     */
    private void CreateMessageForAGA(EnumDevicePort addressInfo, EnumBusiness businessID) {
        Message message = new Message();
        message.what = businessID.getValue();
        message.arg1 = addressInfo.getValue();
        mHandlerBusiness.sendMessageDelayed(message, 100);
    }

    /**
     * Same as above with a caller-given delay, used for the 500 ms touch retry, the 1500 ms
     * feedback polls and the 18000 ms touch check.
     */
    private void CreateMessageForAGA(EnumDevicePort addressInfo, EnumBusiness businessID, long delay) {
        Message message = new Message();
        message.what = businessID.getValue();
        message.arg1 = addressInfo.getValue();
        mHandlerBusiness.sendMessageDelayed(message,delay);
    }

    /**
     * For Both, the Left case falls through into Right, so both ears are refreshed, left first.
     * Each call sets programIndex from its own ear's memory, so the right ear's result is the one
     * kept.
     */
    private void UpdateUIForAGA() {
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "UpdateUIForAGA: " + existingPort.name());
        switch (existingPort) {
            case Both:
                UpdateUIForAGA(EnumDevicePort.Left);
            case Right:
                UpdateUIForAGA(EnumDevicePort.Right);
                break;
            case Left:
                UpdateUIForAGA(EnumDevicePort.Left);
                break;
        }
    }

    /**
     * Picks the scene whose memory index matches the device's current memory; the loop keeps the
     * last match, and with no match programIndex stays as it was. Any exception during the refresh
     * is caught and printed.
     */
    private void UpdateUIForAGA(EnumDevicePort port) {
        LogUtil.d(TAG, "UpdateUIForAGA: port = " + port.name());

        try {
            for (int i = 0; i < sceneList.size(); i++) {
                if (getProduct(port).wirelessControl.MemoryIndex == sceneList.get(i).getMemoryIndex()) {
                    programIndex = i;
                }
            }

            setSceneSelected();

            switch (port) {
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
            }

            setViewMuteVolumeStatusBattery();

            setViewNoiseReduction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog and sets isReconnect, so DoConnectEvent starts initData once the
     * link is up. For Both, the left ear starts first and the main thread sleeps 500 ms before the
     * right.
     */
    private void reconnect() {
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        isReconnect = true;

        existingPort = mAppManager.existingPort;
        switch (existingPort) {
            case Both:
                reconnect(EnumDevicePort.Left);

                try {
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

    /**
     * Only a link in the disconnected state starts a new connection. For AGA the press-start flag
     * is cleared so touchCheck asks for a new press; an ear that is already connected just has its
     * UI refreshed.
     */
    private void reconnect(EnumDevicePort port) {
        // 0: the device is disconnected
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_DISCONNECTED) {
            getHearingAidManager(port).connect(this);

            if (mAppManager.solutionType == EnumProductSolution.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            UpdateUIForAGA(port);
        }
    }

    /**
     * Takes one entry from the ear's queue. An empty or null commandAGAList moves on to the next
     * business step. A Business_Sleep entry is removed and slept on, and the next entry is tried.
     * Otherwise the event name goes into currentCommand for retries, the command is written, and
     * the entry is removed.
     */
    private void sendCommandForAGA(EnumDevicePort port) {
        if (getHearingAidManager(port).commandAGAList == null || getHearingAidManager(port).commandAGAList.isEmpty()) {
            DoBusinessForAGA(port);
        } else {
            ResultInfo resultInfo = getHearingAidManager(port).commandAGAList.get(0);
            if (resultInfo.event.contains("Business_Sleep")) {
                getHearingAidManager(port).commandAGAList.remove(0);
                try {
                    Thread.sleep(resultInfo.time_sleep);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendCommandForAGA(port);
                return;
            }

            currentCommand.put(port, resultInfo.event);
            sendCommandForAGA(port, resultInfo);
            getHearingAidManager(port).commandAGAList.remove(0);
        }
    }

    /**
     * Writes each packet after a pause: 50 ms before the first packet (1200 ms when the event name
     * contains ReadSaveStatus) and 200 ms before each later one, e.g. three packets wait 50, 200
     * and 200 ms. After every packet the loading dialog is shown and the 3000 ms timeout restarts,
     * so the timeout counts from the last packet. The sleeps block the main thread.
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo) {
        final long normal_delay = 50;
        final long read_record_delay = 1200;
        final long excess_delay = 200;

        // ReadSaveStatus waits longer before its first packet
        long delay_time = resultInfo.event.contains(EnumCmdDsp.ReadSaveStatus.name()) ? read_record_delay : normal_delay;
        int i = 0;

        ArrayList<int[]> Data_List = resultInfo.getDataList();
        for (int[] data : Data_List) {
            if (i == 1) {
                delay_time = excess_delay;
            }
            try {
                Thread.sleep(delay_time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            writeGeneral(port, data);

            FileLog.e(TAG, "sendCommand\u3010" + port + "\u3011 Event ==> " + resultInfo.event + " Data\uff1a==> " + ConvertUtil.bytesToHex(data, " "));

            removeMsgLoadingGone();
            setLoadingBarShow(EnumTIPS.TIPS_WAIT);
            sendEmptyMessageDelayed(port, 3, 3000);

            i++;
        }
    }

    private void setBattery(TextView tvMemory, String memory) {
        tvMemory.setText(memory);
    }

    // Updates the battery display of one side
    public void setBattery(boolean isLeft, int battery) {
        // Stores the value statically, then redraws; the icon stays gray when that ear is not
        // connected.
        LogUtil.e(TAG, "setBattery: " + (isLeft ? "Left" : "Right") + " --> " + battery);
        if (isLeft) {
            batteryLeft = battery;
            setBattery(basicBinding.tvBatteryLeft, batteryLeft + "%");
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, batteryLeft);
        } else {
            batteryRight = battery;
            setBattery(basicBinding.tvBatteryRight, batteryRight + "%");
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, batteryRight);
        }
    }

    /**
     * The first payload byte is the percentage, clamped to 0..100 (e.g. 120 becomes 100, -5
     * becomes 0) before it is shown and copied into the model's BatteryLevel.
     */
    private void DoBatteryEvent(BatteryEvent event) {
        boolean isLeft = event.isLeft();
        byte[] data = event.getData();
        int i = ConvertUtil.byteToInt(data[0]);
        int battery = i < 0 ? 0 : (i > 100 ? 100 : i);
        setBattery(isLeft, battery);

        // 设置DSP电量
        EnumDevicePort port = event.getPort();
        LogUtil.w(TAG, "DoBatteryEvent() BatteryEvent = "+battery+", port = "+port);
        getProduct(port).wirelessControl.BatteryLevel = battery;
    }

    /**
     * A connected event starts init only while isReconnect is set. When both ears are expected,
     * init waits until both have connected; otherwise the first connection starts it.
     */
    private void DoConnectEvent(ConnectionEvent event) {
        int state = event.getState();
        EnumDevicePort port = event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.e(TAG, "DoConnectEvent() Connected ==> " + port);
            if (isReconnect) {
                setConnected(port, true);

                if (isConnectedBoth) {
                    if (isConnectedLeft && isConnectedRight) {
                        isReconnect = false;
                        isIniting = true;
                        initData();
                    }
                    return;
                }
                isReconnect = false;
                isIniting = true;
                initData();
            }

        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            LogUtil.e(TAG, "DoConnectEvent() Disconnected ==> " + port
                    + ", IsActiveDisconnection Left ==> " + IsActiveDisconnection
                    + ", Right ==> " + IsActiveDisconnectionRight);

            // Any drop stops init, hides the loading dialog and marks the ear disconnected. If no
            // user disconnect is pending for either ear, a reconnect dialog is shown and nothing
            // else is done.
            isIniting = false;
            this.setLoadingBarGone();
            setConnected(port, false);

            if (!IsActiveDisconnection) {
                if (!IsActiveDisconnectionRight) {
                    DialogFactory.showDialogTwoButton(FittingActivity.this,
                            getResources().getString(R.string.device_is_disconnected_and_reconnect),
                            reconnectClickListener);
                    return;
                }
            }

            // Clears the flag of the ear that dropped; once both flags are clear the screen
            // returns to the main screen.
            if (port == EnumDevicePort.Left) {
                IsActiveDisconnection = false;
            } else {
                IsActiveDisconnectionRight = false;
            }

            if (!IsActiveDisconnection  && ! IsActiveDisconnectionRight) {
                startMainActivity();
            }

            // A memory switch cannot finish on a lost link, so it is abandoned and its pending
            // continue message removed.
            if (isSwitchMemory) {
                isSwitchMemory = false;
                removeMsgContinueCommand();
            }
        }
    }

    /**
     * Handles Bluetooth-layer replies. Each updates the ear's wirelessControl and, for the
     * verification chain, picks the next business step.
     */
    private void DoEventBLE(DataTransferForBLE dataInfoBle, EnumDevicePort port) {
        int[] dataSection = dataInfoBle.DataSection;
        EnumCmdBle cmdBle = dataInfoBle.cmdBle;
        LogUtil.w(TAG, "DoEventBLE: Command ==> " + "[" + ConvertUtil.intToHex(cmdBle.getValue()) + "] " + cmdBle.name()
                + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));

        boolean IsPass;
        switch (cmdBle) {
            // The verify reply tells whether the ear needs key verification, press verification,
            // or neither. Key verification goes first, and a press can follow it, as the
            // CMD_BLE_KEY case shows.
            case CMD_BLE_VERIFY:
                getProduct(port).wirelessControl.UpdateVerify(dataSection);

                if (getProduct(port).wirelessControl.needVerifyByKey) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_VERIFY ============ need Verify By Key");
                    CreateMessageForAGA(port, EnumBusiness.BLE_RANDOM);
                } else if (getProduct(port).wirelessControl.needVerifyByPress) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_VERIFY ============ need Verify By Press");
                    CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION);
                } else {
                    LogUtil.d(TAG, "DoEventBLE: CMD_BLE_VERIFY 无需蓝牙鉴权行为，初始化DSP");
                    CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                }
                break;

            // A random-number reply means init is running, so isIniting is set. The random value
            // is stored for the VerifyKeys command built at BLE_KEY.
            case CMD_BLE_RANDOM:
                if (!isIniting) {
                    isIniting = true;
                }
                getProduct(port).wirelessControl.UpdateRandom(dataSection);
                //发起计算密钥请求
                CreateMessageForAGA(port, EnumBusiness.BLE_KEY);
                break;

            // A failed key check hides the loading dialog and shows a dialog without buttons; this
            // ear's flow stops there.
            case CMD_BLE_KEY:
                getProduct(port).wirelessControl.UpdateKeys(dataSection);
                IsPass = getProduct(port).wirelessControl.IsPass;
                if (IsPass) {
                    if (getProduct(port).wirelessControl.needVerifyByPress) {
                        //需要验证按键
                        LogUtil.i(TAG, "DoEventBLE: CMD_BLE_KEY ======>>> need Verify By Press");
                        CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION);

                    } else {
                        LogUtil.d(TAG, "DoEventBLE: CMD_BLE_KEY 密码验证通过！");
                        CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                    }
                } else {
                    LogUtil.d(TAG, "DoEventBLE: CMD_BLE_KEY 密码验证不通过！！！");
                    this.setLoadingBarGone();
                    DialogFactory.showDialogNoButton(this, getString(R.string.Authentication_failed));
                }
                break;

            // Once the button is pressed, the DSP connection is posted and the touch prompt is
            // closed.
            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(port).wirelessControl.UpdateTouchConnection(dataSection);
                IsPass = getProduct(port).wirelessControl.IsPress;
                if (IsPass) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION 按键已按下！");
                    CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                    dismissDialog();

                    existingPort = mAppManager.existingPort;
                    if (existingPort == EnumDevicePort.Both) {
                        // Only the case where the left ear is pressed first is handled. If the
                        // right ear is connected but not pressed, its press state is reset and its
                        // request is re-sent after 500 ms. A check on the right is scheduled for 18
                        // s later (1000 * 18 = 18000 ms).
                        if (port == EnumDevicePort.Left) {
                            // 左耳已按下，右耳已连接但未按下时，重新请求右耳按键确认
                            if (!getProduct(EnumDevicePort.Right).wirelessControl.IsPress) {
                                if (getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED) {
                                    getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                                    getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;

                                    CreateMessageForAGA(EnumDevicePort.Right
                                            , EnumBusiness.BLE_TOUCH_CONNECTION
                                            , 500L);

                                    LogUtil.w(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION Both ==> "+ port.name()+" ==> Left Not Press");

                                    CreateMessageForAGA(EnumDevicePort.Right
                                            , EnumBusiness.BLE_TOUCH_CONNECTION_CHECK
                                            , 1000 * 18);
                                }
                            }
                        }
                    }

                } else {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION 按键未按下！");
                }
                break;

            // The version reply advances the business list directly, because BLE_VERSION writes a
            // single command.
            case CMD_BLE_VERSION:
                getProduct(port).wirelessControl.UpdateBLEVerison(dataSection);
                DoBusinessForAGA(port);
                break;

            case CMD_BLE_LOCK:
                LogUtil.e(TAG, "DoEventBLE: CMD_BLE_LOCK ========== " + Arrays.toString(dataSection));
                getProduct(port).wirelessControl.UpdateDisableKeyByBT(dataSection);
                sendCommandForAGA(port);
                break;

            // A zero first data byte sets the manager's IsActiveDisconnection; any other value
            // clears it. The queue then moves on.
            case CMD_BLE_Disconnect:
                getHearingAidManager(port).IsActiveDisconnection = dataSection[0] == 0;
                sendCommandForAGA(port);
                break;

            // Unrequested notifications of a memory or volume change only update the model; they
            // advance no queue.
            case CMD_BLE_MODE_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentMemory(dataSection);
                break;

            case CMD_BLE_VOLUME_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentVolume(dataSection);
                break;
        }
    }

    /**
     * Handles DSP replies. Almost every read reply stores its data in the Product model and calls
     * sendCommandForAGA, so the reply is what sends the next queued command or business step.
     */
    private void DoEventDSP(DataTransferForDSP dataInfo, EnumDevicePort port) {
        int[] dataSection = dataInfo.DataSection;
        EnumCmdDsp cmdDsp = dataInfo.CommandInfo.Command;

        FileLog.w(TAG, "DoEventDSP() [" + port + "] Command ==> "
                + "[" + ConvertUtil.intToHex(cmdDsp.getValue()) + "] " + cmdDsp.name()
                + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));

        switch (cmdDsp) {
            // A successful DSP connect installs the init business list and starts it. A failure
            // shows the raw reply in hex with an OK button that disconnects.
            case Connect:
                getProduct(port).wirelessControl.UpdateKeys(dataSection);
                if (getProduct(port).wirelessControl.IsPass) {
                    getHearingAidManager(port).BusinessAGAList = NewBusinessForInitData();
                    DoBusinessForAGA(port);

                } else {
                    DialogFactory.showDialogOneButton(FittingActivity.this,
                            "Connect error: " + ConvertUtil.bytesToHex(dataSection, ""), errorClickListener);
                }
                break;

            case GetProductInfo:
                getProduct(port).UpdateProductInfo(dataSection);
                LogUtil.w(TAG, "DoEventDSP() GetProductInfo:【" + port + "】== " + getProduct(port).productInfo);
                sendCommandForAGA(port);
                break;

            case GetBinauralSynchronization:
                getProduct(port).UpdateBinauralSynchronization(dataSection);
                sendCommandForAGA(port);
                break;

            case GetFirmwareInfo:
                getProduct(port).UpdateFirmwareInfo(dataSection);
                sendCommandForAGA(port);
                break;

            // The mute read copies the device state into the static flags and redraws before the
            // queue moves on.
            case GetMute:
                getProduct(port).UpdateMute(dataSection);
                if (port == EnumDevicePort.Left) {
                    isMutedLeft = getProduct(EnumDevicePort.Left).wirelessControl.IsMute;
                    this.setMuteLeft();
                } else if (port == EnumDevicePort.Right) {
                    isMutedRight = getProduct(EnumDevicePort.Right).wirelessControl.IsMute;
                    this.setMuteRight();
                }
                sendCommandForAGA(port);
                break;

            case GetVolumeControl:
                getProduct(port).UpdateVolumeControl(dataSection);
                setVolume(port);
                sendCommandForAGA(port);
                break;

            case GetSystemSetting:
                getProduct(port).UpdateSystemSetting(dataSection);
                sendCommandForAGA(port);
                break;

            // Records the device's current memory, so UpdateActivityMemory can switch back to it
            // after the memory reads.
            case GetCurrentMemoryAndVolume:
                getProduct(port).UpdateCurrentMemoryAndVolume(dataSection);
                getHearingAidManager(port).CurrentMemoryIndex = getProduct(port).wirelessControl.MemoryIndex;
                setVolume(port);
                sendCommandForAGA(port);
                break;


            case Get_AGCI_LTH:
                getProduct(port).UpdateData(EnumMemoryData.LTH, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_AGCI_MTH:
                getProduct(port).UpdateData(EnumMemoryData.MTH, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_AGCI_HTH:
                getProduct(port).UpdateData(EnumMemoryData.HTH, dataSection);
                sendCommandForAGA(port);
                break;

            case Get_WDRC_LLG:
                getProduct(port).UpdateData(EnumMemoryData.LLG, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_WDRC_MLG:
                getProduct(port).UpdateData(EnumMemoryData.MLG, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_WDRC_HLG:
                getProduct(port).UpdateData(EnumMemoryData.HLG, dataSection);
                sendCommandForAGA(port);
                break;


            case Get_ANR:
                getProduct(port).UpdateData(EnumMemoryData.ANR, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_EQ:
                getProduct(port).UpdateData(EnumMemoryData.EQ, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_AGCO_THR:
                getProduct(port).UpdateData(EnumMemoryData.AGCO, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_Module_Switch:
                getProduct(port).UpdateData(EnumMemoryData.Module_Switch, dataSection);
                sendCommandForAGA(port);
                break;
            case Get_Cross_Frequency:
                getProduct(port).UpdateCrossFrequency(dataSection);
                sendCommandForAGA(port);
                break;


            // The next command is sent before the scene list is rebuilt. With both ears connected,
            // only the left ear's MDA data rebuilds the list; the right ear returns after
            // advancing its queue.
            case Get_MDA_Part0:
                getProduct(port).UpdateMDAData0(dataSection);
                sendCommandForAGA(port);

                // 双耳连接时，右耳不启用场景列表
                if (isConnectedBoth) {
                    if (port == EnumDevicePort.Right) {
                        return;
                    }
                }
                setSceneListEnabled(port);
                break;

            case Get_MDA_Part7:
                getProduct(port).UpdateMDAData7(dataSection);
                sendCommandForAGA(port);
                break;


            case Get_Calibration_Speaker_Saturation_Threshold_Part1:
                getProduct(port).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part1, dataSection);
                sendCommandForAGA(port);
                break;

            case Get_Calibration_Speaker_Saturation_Threshold_Part2:
                getProduct(port).UpdateCalibrationData(EnumDSPCalibration.Speaker_Saturation_Threshold_Part2, dataSection);
                sendCommandForAGA(port);
                break;

            case Get_Calibration_Output_Frequency_Response_Part1:
                getProduct(port).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part1, dataSection);
                sendCommandForAGA(port);
                break;

            case Get_Calibration_Output_Frequency_Response_Part2:
                getProduct(port).UpdateCalibrationData(EnumDSPCalibration.Output_Frequency_Response_Part2, dataSection);
                sendCommandForAGA(port);
                break;


            // Execution-status replies confirm a previous write, and UpdateOperation reacts to
            // which command it was. On success the queue advances unless another success came for
            // the same ear within 100 ms, e.g. replies at t=1000 and t=1050 advance once. A
            // failure stops the memory-switch retries and leaves the queue where it is.
            case GetExecutionStatus:
                ResultInfo resultInfo = getProduct(port).UpdateExecutionStatus(dataSection);
                UpdateOperation(port, resultInfo.lastCommand, resultInfo.isSuccess);

                if (resultInfo.isSuccess) {
                    // 同一耳机两次查询间隔超过100ms才继续发送指令
                    long currentTime = System.currentTimeMillis();

                    if (port == EnumDevicePort.Left) {
                        if ((currentTime - lastGetExecutionStatusTimeLeft) > 100) {
                            lastGetExecutionStatusTimeLeft = currentTime;
                        } else {
                            return;
                        }

                    } else if (port == EnumDevicePort.Right) {
                        if ((currentTime - lastGetExecutionStatusTimeRight) > 100) {
                            lastGetExecutionStatusTimeRight = currentTime;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }

                    sendCommandForAGA(port);

                } else {
                    FileLog.e(TAG, "DoEventDSP()【GetExecutionStatus】The previous operation was abnormal!");
                    removeMsgContinueCommand();
                }
                break;

            // The save status is only logged; success and failure both advance the queue.
            case ReadSaveStatus:
                boolean isSuccess = getProduct(port).UpdateSaveStatus(dataSection);
                if (isSuccess) {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Success ==> " + port.name()+ " ===> " + ConvertUtil.bytesToHex2(dataSection));
                } else {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Fail ==> " + port.name()+ " ===> " + ConvertUtil.bytesToHex2(dataSection));
                }
                sendCommandForAGA(port);
                break;


            // While detection runs, each estimate updates the detection view with its SPL level
            // and posts another GetNoiseEstimate 100 ms later. After stopDetectNoise clears the
            // flag, the next reply ends the polling.
            case GetNoiseEstimate:
                LogUtil.e(TAG, "ReadNoiseEstimate: isStartDetectNoise ========= " + isStartDetectNoise);
                if (isStartDetectNoise) {
                    getProduct(port).UpdateNoiseEstimateLevel(dataSection);
                    int SPL = (int) getProduct(port).noiseEstimateModule.NoiseEstimateLevelSPL;
                    if (null != detectionFragment) {
                        detectionFragment.refreshView(SPL);
                    }
                    CreateMessageForAGA(port, EnumBusiness.GetNoiseEstimate);
                }
                break;

            // Feedback-path status in the first data byte: 0 still running, 1 finished, 2 error.
            case GetFPMeasurementStatus:
                switch (dataSection[0]) {
                    // While running, the status is polled every 1500 ms until the count reaches
                    // FeedbackMax; the count rises after the check. E.g. with FeedbackMax 5,
                    // counts 0 to 4 poll again and count 5 reports an error if the feedback
                    // fragment is shown.
                    case 0:
                        int feedbackNum = getHearingAidManager(port).FeedbackTestCount;
                        if (feedbackNum < mAppManager.FeedbackMax) {
                            LogUtil.d(TAG, "GetFPMeasurementStatus: 0 未完成,  FeedbackTestCount = "+ feedbackNum +", < 5 继续获取");
                            CreateMessageForAGA(port, EnumBusiness.GetFPMeasurementStatus, 1500);

                        } else {
                            LogUtil.d(TAG, "GetFPMeasurementStatus: 0 未完成,  Feedback path test failed!");
                            if (currentFragment == feedbackFragment) {
                                this.setLoadingBarGone();
                                feedbackFragment.setFeedbackError();
                            }
                        }
                        getHearingAidManager(port).FeedbackTestCount += 1;
                        break;

                    // Each ear that finishes counts down. Only the last one updates the fragment,
                    // and only if it is still shown; with two ears the first reply brings the
                    // count to 1 and returns.
                    case 1:
                        LogUtil.d(TAG, "GetFPMeasurementStatus: 1 已完成, feedbackNum = " + feedbackDeviceNum);

                        feedbackDeviceNum--;
                        if (feedbackDeviceNum > 0) {
                            return;
                        }

                        // 所有设备反馈测试完成
                        if (currentFragment == feedbackFragment) {
                            this.setLoadingBarGone();
                            feedbackFragment.setFeedbackCompleted();
                        }
                        break;

                    // An error counts down the same way as a finish, so with two ears the result
                    // shown is that of whichever ear answers last.
                    case 2:
                        LogUtil.d(TAG, "GetFPMeasurementStatus: 2 错误，feedbackNum = " + feedbackDeviceNum);

                        feedbackDeviceNum--;
                        if (feedbackDeviceNum > 0) {
                            return;
                        }

                        if (currentFragment == feedbackFragment) {
                            this.setLoadingBarGone();
                            feedbackFragment.setFeedbackError();
                        }
                        break;
                }
                break;

        }
    }

    /**
     * Pops the first business step of the ear's list and posts it with a 100 ms delay; an empty
     * list hides the loading dialog. Lists are used front to back, and each step's handler or
     * reply comes back here through sendCommandForAGA.
     */
    private void DoBusinessForAGA(EnumDevicePort port) {
        if (getHearingAidManager(port).BusinessAGAList.isEmpty()) {
            LogUtil.e(TAG, "DoBusinessForAGA: === End");
            this.setLoadingBarGone();
        } else {
            LogUtil.e(TAG, "DoBusinessForAGA: "+ port.name()+" "+ getHearingAidManager(port).BusinessAGAList.get(0).name());
            CreateMessageForAGA(port, getHearingAidManager(port).BusinessAGAList.get(0));
            getHearingAidManager(port).BusinessAGAList.remove(0);
        }
    }

    /**
     * Stores the error for the Error step, then posts a step: a failed random verification
     * restarts verification with BLE_VERIFY, and any other error posts Error.
     */
    private void DoEventError(DataTransferForError eventModel, EnumDevicePort currentPort) {
        LogUtil.e(TAG, "DoEventError() port ===> " + currentPort + ", error ===> " + eventModel.error.name());

        dataTransferForError = eventModel;

        try {
            EnumBusiness business = EnumBusiness.Error;

            switch (eventModel.error) {
                case ERROR_BLE_VERIFY_RANDOM_FAIL:
                    business = EnumBusiness.BLE_VERIFY;
                    break;
            }

            CreateMessageForAGA(currentPort, business);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes a device's raw bytes into a protocol and payload, then dispatches by protocol; the
     * payload object's type matches the protocol, which the casts rely on.
     */
    private void DoGeneralEvent(GeneralEvent generalEvent) {
        byte[] data = generalEvent.getData();
        LogUtil.e(TAG, "DoGeneralEvent: length[" + data.length + "]: " + ConvertUtil.bytesToHex2(data));

        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(data));

        EnumProtocol protocol = dataTransfer.protocol;
        EnumDevicePort currentPort = generalEvent.getPort();
        LogUtil.e(TAG, "DoGeneralEvent: port ===>>> " + currentPort.name() + ", protocol ====>>>> " + protocol.name());

        switch (protocol) {
            case Error:
                DoEventError((DataTransferForError) resultInfo.object, currentPort);
                break;
            case DSP:
                DoEventDSP((DataTransferForDSP) resultInfo.object, currentPort);
                break;
            case BT:
                DoEventBLE((DataTransferForBLE) resultInfo.object, currentPort);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }

    /**
     * In demo both models load from the database, the device is shown as a JL5, both ears count as
     * present for AGA, and setup stops there. Otherwise the product shown comes from the right
     * device when only the right ear exists, and from the left device in every other case.
     */
    private void ProductInit() {
        LogUtil.w(TAG, "ProductInit: isDemo === " + isDemo);
        if (isDemo) {
            binding.operateIvType.setImageResource(R.mipmap.ic_model_jl5_cic_r);
            binding.operateTvTitle.setText(EnumProductType.getStringName(this, EnumProductType.JL5));
            getHearingAidManager(EnumDevicePort.Left).InitProductByDatabase(this);
            getHearingAidManager(EnumDevicePort.Right).InitProductByDatabase(this);
            mAppManager.solutionType = EnumProductSolution.AGA;
            mAppManager.existingPort = EnumDevicePort.Both;
            setViewDemo();
            return;
        }


        existingPort = mAppManager.existingPort;
        HearingAidDevice hearingAidDevice;
        if (existingPort == EnumDevicePort.Right) {
            productType = getHearingAidDevice(EnumDevicePort.Right).productType;
            hearingAidDevice = getHearingAidDevice(EnumDevicePort.Right);
        } else {
            productType = getHearingAidDevice(EnumDevicePort.Left).productType;
            hearingAidDevice = getHearingAidDevice(EnumDevicePort.Left);
        }
        modelType = hearingAidDevice.modelType;

        LogUtil.w(TAG, "ProductInit: productType = " + productType);

        binding.operateIvType.setImageResource(EnumModelType.getImageResource(productType, modelType));
        binding.operateTvTitle.setText(EnumProductType.getStringName(this, productType));
        SceneInfo sceneInfo;

        // Registered users get the basic controls only: the advanced tab, feedback, save and
        // bottom navigation are hidden, and no fourth scene is added.
        if (MyApplication.isRegistered) {
            binding.operateLlAdvanced.setVisibility(View.GONE);
            basicBinding.basicLlFeedback.setVisibility(View.GONE);
            advancedBinding.advancedTvSave.setVisibility(View.GONE);

            binding.clFittingNavigation.setVisibility(View.GONE);
            return;
        }

        binding.operateLlAdvanced.setVisibility(View.VISIBLE);
        binding.operateLlAdvanced.setOnClickListener(onClickListener);

        // JL5 shows feedback, save and the audiometry navigation and adds a TV scene as the fourth
        // entry; other products add a custom scene there instead. setSceneListEnabled relies on
        // the list having four entries.
        if (productType == EnumProductType.JL5) {
            basicBinding.basicLlFeedback.setVisibility(View.VISIBLE);
            basicBinding.basicLlFeedback.setOnClickListener(onClickListener);

            advancedBinding.advancedTvSave.setVisibility(View.VISIBLE);
            advancedBinding.advancedTvSave.setOnClickListener(onClickListener);

            binding.clFittingNavigation.setVisibility(View.VISIBLE);
            binding.llNavigationDevice.setSelected(true);
            binding.llNavigationDevice.setOnClickListener(onClickListener);
            binding.llNavigationAudiometry.setOnClickListener(onClickListener);

            audiometryBinding.tvHearingTest.setOnClickListener(onClickListener);
            audiometryBinding.tvHearingReport.setOnClickListener(onClickListener);

            sceneInfo = new SceneInfo(getString(R.string.scene_tv), 3, 13, EnumProductGroupType.JL);
        } else {
            sceneInfo = new SceneInfo(getString(R.string.scene_Custom), 3, 10, EnumProductGroupType.JL);
        }


        sceneList.add(sceneInfo);
        // Taken before setSceneListEnabled filters sceneList, so later rebuilds start from all
        // four scenes.
        allSceneList = new ArrayList<>(sceneList);
        sceneAdapter.notifyDataSetChanged();


    }

    /**
     * Uses the right device's memory count when only the right ear exists, otherwise the left's;
     * the other ear's count is not read.
     */
    private int GetMemoryCount() {
        int count = 0;

        EnumDevicePort currentDevicePort;
        if (mAppManager.existingPort == EnumDevicePort.Right) {
            currentDevicePort = EnumDevicePort.Right;
        } else {
            currentDevicePort = EnumDevicePort.Left;
        }

        count = getHearingAidDevice(currentDevicePort).MemoryCount;
        return count;
    }

    /**
     * Init order: disable buttons, read versions and info, mute, read settings and the current
     * memory, then read the memory spaces. On JL5, A and B are always read, C when the count is 3,
     * and C and D when it is 4; otherwise only D is read. Cross frequency and MDA follow (plus
     * MDA7 and calibration on JL5), then the active memory is restored, the ear unmuted, the UI
     * refreshed and OK ends the list.
     */
    private ArrayList<EnumBusiness> NewBusinessForInitData() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.DisableKey);
        businessList.add(EnumBusiness.BLE_VERSION);
        businessList.add(EnumBusiness.GetFirmwareInfo);
        businessList.add(EnumBusiness.GetProductInfo);
        businessList.add(EnumBusiness.SetMute);
        businessList.add(EnumBusiness.GetBinauralSynchronization);
        businessList.add(EnumBusiness.GetVolumeControl);
        businessList.add(EnumBusiness.GetSystemSetting);
        businessList.add(EnumBusiness.GetCurrentMemoryAndVolume);

        if (productType == EnumProductType.JL5) {
            businessList.add(EnumBusiness.GetMemoryA);
            businessList.add(EnumBusiness.GetMemoryB);
            int count = GetMemoryCount();
            if (count == 3) {
                businessList.add(EnumBusiness.GetMemoryC);
            } else if (count == 4) {
                businessList.add(EnumBusiness.GetMemoryC);
                businessList.add(EnumBusiness.GetMemoryD);
            }
            businessList.add(EnumBusiness.GetCrossFrequency);
            businessList.add(EnumBusiness.GetMDA0);
            businessList.add(EnumBusiness.GetMDA7);
            businessList.add(EnumBusiness.GetSST1);
            businessList.add(EnumBusiness.GetSST2);
            businessList.add(EnumBusiness.GetOFR1);
            businessList.add(EnumBusiness.GetOFR2);
        } else {
            businessList.add(EnumBusiness.GetMemoryD);
            businessList.add(EnumBusiness.GetCrossFrequency);
            businessList.add(EnumBusiness.GetMDA0);
        }

        businessList.add(EnumBusiness.UpdateActivityMemory);
        businessList.add(EnumBusiness.SetUnMute);
        businessList.add(EnumBusiness.ShowProductDetails);
        businessList.add(EnumBusiness.UpdateUI);
        businessList.add(EnumBusiness.OK);

        return businessList;
    }

    /**
     * Mutes, writes the volume, then saves B, C and D as the count allows and A last so A stays
     * active, then MDA, unmute, UI and OK. E.g. a count of 4 gives SetMute, SetVolumeControl,
     * SaveMemoryB, C, D, A, SaveMDA0, SetUnMute, UpdateUI, OK.
     */
    private ArrayList<EnumBusiness> NewBusinessForSavaFitting() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.SetMute);
        businessList.add(EnumBusiness.SetVolumeControl);

        int count = GetMemoryCount();
        businessList.add(EnumBusiness.SaveMemoryB);
        if (count == 3) {
            businessList.add(EnumBusiness.SaveMemoryC);
        } else if (count == 4) {
            businessList.add(EnumBusiness.SaveMemoryC);
            businessList.add(EnumBusiness.SaveMemoryD);
        }
        businessList.add(EnumBusiness.SaveMemoryA);
        businessList.add(EnumBusiness.SaveMDA0);
        businessList.add(EnumBusiness.SetUnMute);
        businessList.add(EnumBusiness.UpdateUI);
        businessList.add(EnumBusiness.OK);

        return businessList;
    }

    /**
     * Burns the active memory into the space matching programIndex 0 to 3; a higher programIndex
     * adds no burn step, so only mute, unmute, UI and OK run.
     */
    private ArrayList<EnumBusiness> NewBusinessForSava() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.SetMute);

        if (programIndex == 0) {
            businessList.add(EnumBusiness.BurnMemoryA);
        } else if (programIndex == 1) {
            businessList.add(EnumBusiness.BurnMemoryB);
        } else if (programIndex == 2) {
            businessList.add(EnumBusiness.BurnMemoryC);
        } else if (programIndex == 3) {
            businessList.add(EnumBusiness.BurnMemoryD);
        }

        businessList.add(EnumBusiness.SetUnMute);
        businessList.add(EnumBusiness.UpdateUI);
        businessList.add(EnumBusiness.OK);

        return businessList;
    }

    /**
     * Enables the buttons, disconnects Bluetooth, then OK, which closes the GATT link because
     * disconnect() has set the active flags.
     */
    private ArrayList<EnumBusiness> NewBusinessDisConnect() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.EnableKey);
        businessList.add(EnumBusiness.BLE_Disconnect);
        businessList.add(EnumBusiness.OK);
        return businessList;
    }

    /**
     * Unmutes and starts the noise-estimate polling. The list has no OK, because polling keeps
     * going until detection stops.
     */
    private ArrayList<EnumBusiness> NewBusinessDetection() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.SetUnMute);
        businessList.add(EnumBusiness.GetNoiseEstimate);
        return businessList;
    }

    /**
     * Gives up on an ear whose button was not pressed in time: it marks the link disconnected,
     * writes the Bluetooth disconnect, closes the link and offers to reconnect.
     */
    private void NoCheckReconnect(EnumDevicePort currentDevicePort) {
        setLoadingBarGone();
        dismissDialog();

        getHearingAidManager(currentDevicePort).connectionState = BluetoothProfile.STATE_DISCONNECTED;
        sendCommandForAGA(currentDevicePort, getProduct(currentDevicePort).DisconnectBluetooth());
        getHearingAidManager(currentDevicePort).disconnect();

        String text = currentDevicePort.name() + " " + getResources().getString(R.string.device_is_disconnected_and_reconnect);
        setConnected(currentDevicePort, false);
        DialogFactory.showDialogTwoButton(this, text, reconnectClickListener2);
    }

    /**
     * Reacts to a confirmed command; isSuccess says whether the device applied it, and an unknown
     * command code is logged and ignored.
     */
    private void UpdateOperation(EnumDevicePort currentDevicePort, int lastCommand, boolean isSuccess) {
        EnumCmdDsp cmdDsp = EnumCmdDsp.get(lastCommand);
        if (cmdDsp == null) {
            FileLog.e(TAG, "UpdateOperation() lastCommand is null !!!");
            return;
        }

        FileLog.e(TAG, "UpdateOperation: [" + currentDevicePort + "] lastCommand ====== [" + ConvertUtil.intToHex(lastCommand) + "] " + cmdDsp.name() + ", IsSuccess ==> " + isSuccess);
        // Cases are the command's ordinal in EnumCmdDsp
        switch (cmdDsp.ordinal()) {
            // A plain memory switch (not JL5, scene not at memory index 3, ear not waiting to
            // unmute) ends with the switch confirmation itself.
            case 3:
                if (productType != EnumProductType.JL5 && sceneList.get(programIndex).getMemoryIndex() != 3
                        && Boolean.FALSE.equals(isNeedUnMute.get(currentDevicePort))) {
                    switchMemoryEnd(EnumCmdDsp.SwitchMemory.name(), currentDevicePort);
                }
                break;
            // A mute confirmation ends the loading of a user mute write. During init the success
            // value is taken as the muted state and copied into the flags and the model.
            case 7:
                if (isWriteMute) {
                    isWriteMute = false;
                    setLoadingBarGone();
                }

                if (isIniting) {
                    if (currentDevicePort == EnumDevicePort.Left) {
                        isMutedLeft = isSuccess;
                        setMuteLeft();
                    } else if (currentDevicePort == EnumDevicePort.Right) {
                        isMutedRight = isSuccess;
                        setMuteRight();
                    }

                    getProduct(currentDevicePort).wirelessControl.IsMute = isSuccess;
                }

                // Entering the hearing test waits for the mute replies, so the test starts once,
                // after the last ear to be muted has answered, and the flag is cleared then.
                if (isEnterHearingTest && --hearingTestMuteNum == 0) {
                    LogUtil.e(TAG, "UpdateOperation() SetMute: isEnterHearingTest is true ==> startHearingTest");
                    isEnterHearingTest = false;
                    chartFragment.startHearingTest();
                }
                break;
            // An unmute confirmation during init means the ear is unmuted, so the muted state is
            // the inverse of success. An ear that this flow muted is unmarked, and a running
            // switch ends here.
            case 8:
                if (isStartDetectNoise) {
                    setLoadingBarGone();
                }

                if (isWriteMute) {
                    isWriteMute = false;
                    setLoadingBarGone();
                }

                if (isIniting) {
                    if (currentDevicePort == EnumDevicePort.Left) {
                        isMutedLeft = !isSuccess;
                        setMuteLeft();
                    } else if (currentDevicePort == EnumDevicePort.Right) {
                        isMutedRight = !isSuccess;
                        setMuteRight();
                    }

                    getProduct(currentDevicePort).wirelessControl.IsMute = !isSuccess;
                }

                if (Boolean.TRUE.equals(isNeedUnMute.get(currentDevicePort))) {
                    isNeedUnMute.put(currentDevicePort, Boolean.FALSE);
                    switchMemoryEnd(EnumCmdDsp.SetUnMute.name(), currentDevicePort);
                }
                break;
            // A module-switch write ends the switch when the ear needed no unmute.
            case 28:
                if (Boolean.FALSE.equals(isNeedUnMute.get(currentDevicePort))) {
                    switchMemoryEnd(EnumCmdDsp.Set_Module_Switch.name(), currentDevicePort);
                }
                break;
            // A successful key disable sets DisableKey; a successful enable clears it.
            case 36:
                getProduct(currentDevicePort).wirelessControl.DisableKey = isSuccess;
                break;
            case 37:
                getProduct(currentDevicePort).wirelessControl.DisableKey = !isSuccess;
                break;
            // A volume confirmation hides the loading dialog for a user change and copies the
            // device's UI volume into the static field.
            case 5:
                if (isWriteVolume) {
                    isWriteVolume = false;
                    setLoadingBarGone();
                }

                if (currentDevicePort == EnumDevicePort.Left) {
                    volumeLeft = getProduct(currentDevicePort).wirelessControl.VolumeUi;
                } else if (currentDevicePort == EnumDevicePort.Right) {
                    volumeRight = getProduct(currentDevicePort).wirelessControl.VolumeUi;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 静音状态，是否静音
     *
     * @param port Left and Right
     * @return true or false
     */
    private boolean isMuteOriginal(EnumDevicePort port) {
        // Reads the model's current state; getMuteOriginal reads the stored copy instead.
        return getProduct(port).wirelessControl.IsMute;
    }

    /**
     * 原始静音状态，是否静音，保存到SharedPreferences
     */
    private void putMuteOriginal() {
        LogUtil.w(TAG, "putMuteOriginal: ");
        // Saved only for connected ears; a disconnected ear keeps whatever value was stored
        // before.
        if (isConnectedLeft) {
            SpUtil.getInstance(FittingActivity.this).putBoolean("isMuteOriginal_Left", isMuteOriginal(EnumDevicePort.Left));
        }

        if (isConnectedRight) {
            SpUtil.getInstance(FittingActivity.this).putBoolean("isMuteOriginal_Right", isMuteOriginal(EnumDevicePort.Right));
        }
    }

    /**
     * SharedPreferences 获取 原始 静音状态
     *
     * @param port Left and Right
     * @return true or false
     */
    private boolean getMuteOriginal(EnumDevicePort port) {
        LogUtil.w(TAG, "getMuteOriginal: ");
        if (port == EnumDevicePort.Left) {
            // Returns false when nothing has been stored for that ear.
            return SpUtil.getInstance(FittingActivity.this).getBoolean("isMuteOriginal_Left", false);
        } else if (port == EnumDevicePort.Right) {
            return SpUtil.getInstance(FittingActivity.this).getBoolean("isMuteOriginal_Right", false);
        }
        LogUtil.e(TAG, "getMuteOriginal: Error! port = " + port);
        return false;
    }

    private Product getProduct(EnumDevicePort port) {
        HearingAidManager hearingAidManager = getHearingAidManager(port);
        Product product = hearingAidManager.product;
        return product;
    }

    private void dismissDialog() {
        try {
            DialogFactory.dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param isLeft ：为 true 时使用红色图标
     * @param power  ：最大值==100
     * @return 电池图标资源 id
     */
    private int getBatteryImageResource(boolean isLeft, int power) {
        // Gray when the ear is not connected. Otherwise red icons by level: up to 25 gives 0, 26
        // to 49 gives 1, exactly 50 gives 2, 51 to 74 gives 3, exactly 75 gives 4, 76 to 99 gives
        // 5, and 100 gives 6, so 60 shows icon 3. A value above 100 keeps the gray default.
        int battery = R.mipmap.ic_battery_gray_0;
        // isLeft = false 时显示灰色图标
        if (isLeft) {
            if (power <= 25) {
                battery = R.mipmap.ic_battery_red_0;
            } else if (power < 50) {
                battery = R.mipmap.ic_battery_red_1;
            } else if (power == 50) {
                battery = R.mipmap.ic_battery_red_2;
            } else if (power < 75) {
                battery = R.mipmap.ic_battery_red_3;
            } else if (power == 75) {
                battery = R.mipmap.ic_battery_red_4;
            } else if (power < 100) {
                battery = R.mipmap.ic_battery_red_5;
            } else if (power == 100) {
                battery = R.mipmap.ic_battery_red_6;
            }
        }
        return battery;
    }

    /**
     * 判断已经连接状态的设备
     * 获取已连接的设备端口（单、双侧）：EnumDevicePort
     */
    private void getConnectedDevicePort() {
        // Only the ears included in existingPort are refreshed; the flag of an ear outside it
        // keeps its previous value.
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "getConnectedDevicePort: " + existingPort.name());

        switch (existingPort) {
            case Left: {
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
            }
            case Right: {
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
            }
            case Both: {
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED;
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == BluetoothProfile.STATE_CONNECTED;
                break;
            }
            default:
                break;
        }

        LogUtil.e(TAG, "getConnectedDevicePort: isConnectedLeft === " + isConnectedLeft + ", isConnectedRight === " + isConnectedRight);
    }

    /**
     * 判断已连接的设备是否有听力图
     */
    private boolean hasAudioGram() {
        // With both ears connected, one audiogram on either is enough. With one ear connected,
        // that ear must have one. With no ear connected the result is true.
        if (isConnectedLeft && isConnectedRight) {
            if (getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.getAudioGram() != null
                    || getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.getAudioGram() != null) {
                return true;
            }
            LogUtil.e(TAG, "hasAudioGram:  Left and Right  all null");
            return false;
        }
        if (isConnectedLeft && getProduct(EnumDevicePort.Left).manufacturerDataArea.appInfo.getAudioGram() == null) {
            LogUtil.e(TAG, "hasAudioGram:  Left null");
            return false;
        }
        if (isConnectedRight && getProduct(EnumDevicePort.Right).manufacturerDataArea.appInfo.getAudioGram() == null) {
            LogUtil.e(TAG, "hasAudioGram:  Right null");
            return false;
        }
        return true;
    }

    /**
     * 根据听力阈值计算验配参数，写入所有 memory，并叠加各 memory 的增益差值
     */
    private boolean bestFitting(EnumDevicePort port, List<Integer> list) {
        // The default auto-fit volume is set first because the graph copies the model's volume.
        // The graph works on clones, so the model stays unchanged until the results are copied
        // back.
        getProduct(port).UpdateVolumeValue(mAppManager.AutoFitDefaultVolume);
        FrequencyResponseGraph graph = new FrequencyResponseGraph();
        LogUtil.d(TAG, "bestFitting: [" + port + "] Volume = " + getProduct(port).wirelessControl.Volume);
        graph.Volume = getProduct(port).wirelessControl.Volume;
        graph.ActivityMemory = getProduct(port).activityMemory.Clone();
        graph.Calibration = getProduct(port).calibration.Clone();
        graph.CrossFrequencyList = new ArrayList<>();
        for (int i = 0; i < getProduct(port).crossFrequencyList.size(); i++) {
            graph.CrossFrequencyList.add(getProduct(port).crossFrequencyList.get(i).Clone());
        }

        // This is a static array that is replaced on every call, so a later call for the other
        // port overwrites the thresholds set for the first one. The audiogram's five frequencies
        // go with it, so the 6 kHz threshold is not dropped.
        TargetData.AirConduction_Frequency_App = new double[]{500, 1000, 2000, 4000, 6000};
        TargetData.AirConduction_Threshold_App = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            TargetData.AirConduction_Threshold_App[i] = list.get(i);
        }

        // The helper calculates on the graph, and the results are read back from
        // graph.ActivityMemory afterwards.
        CalculateHelper helper = new CalculateHelper();
        ArrayList<CrossFrequency> crossFrequencyForEQ = helper.UpdateCrossFrequencyData(TargetData.EQ_Setting);
        helper.frequencyResponseGraph = graph;
        helper.TargetInput = TargetData.TargetCurve_Input;
        helper.TargetFrequency = TargetData.TargetCurve_Frequency;
        helper.TargetGain = TargetData.GetTargetGain();
        helper.ACAudiogramFrequency = TargetData.AirConduction_Frequency;
        helper.ACAudiogram = TargetData.AirConduction_Threshold;
        helper.CrossFrequencyForEQ = crossFrequencyForEQ;
        try {
            // If Calculate throws, the error is logged and no memory is changed.
            helper.Calculate();
        } catch (Exception e) {
            FileLog.e(TAG, "bestFitting: " + e.getMessage());
            return false;
        }

        // 将计算结果复制到每一个 memory
        Memory result = graph.ActivityMemory.Clone();
        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            Memory target = getProduct(port).memoryList.get(i);
            for (int j = 0; j < result.GainCount; j++) {
                target.LTH.get(j).SetValue(result.LTH.get(j).Value);
                target.LLG.get(j).SetValue(result.LLG.get(j).Value);
                target.MTH.get(j).SetValue(result.MTH.get(j).Value);
                target.MLG.get(j).SetValue(result.MLG.get(j).Value);
                target.HTH.get(j).SetValue(result.HTH.get(j).Value);
                target.HLG.get(j).SetValue(result.HLG.get(j).Value);
                target.AGCO.get(j).SetValue(result.AGCO.get(j).Value);
            }
            for (int j = 0; j < result.EQCount; j++) {
                target.EQ.get(j).SetValue(result.EQ.get(j).Value);
            }
        }

        // 叠加各 memory 的增益差值
        ArrayList<ArrayList<Integer>> memoryDifferenceList = getHearingAidDevice(port).memoryDifferenceList;
        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            ArrayList<Integer> differences = memoryDifferenceList.get(i);
            Memory memory = getProduct(port).memoryList.get(i);
            for (int j = 0; j < memory.GainCount; j++) {
                double difference = differences.get(j);
                double llg = memory.LLG.get(j).Value += difference;
                double mlg = memory.MLG.get(j).Value += difference;
                double hlg = memory.HLG.get(j).Value += difference;
                memory.LLG.get(j).SetValue(llg);
                memory.MLG.get(j).SetValue(mlg);
                memory.HLG.get(j).SetValue(hlg);
            }
        }

        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            FileLog.d(TAG, "bestFitting: ActivityMemory \u3010" + i + "\u3011: \n"
                    + getProduct(port).memoryList.get(i).toString());
        }
        return true;
    }

    /**
     * 根据当前命令，继续发送下一条 AGA 命令
     */
    private void continueCommand(EnumDevicePort port) {
        // Resends the pending command named in currentCommand when a memory switch stalls. The
        // mute entries apply the same rules as the business handler. Set_* entries rebuild the
        // write from the active memory and append a GetExecutionStatus, so a reply confirms it.
        String command = currentCommand.get(port);
        LogUtil.e(TAG, "continueCommand() ======= [" + port + "] currentCommand = " + command);
        EnumCmdDsp cmdDsp = EnumCmdDsp.getByName(command);
        switch (cmdDsp) {
            case SwitchMemory:
                sendCommandForAGA(port, getProduct(port).SwitchMemory());
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case SetMute:
                if (isIniting) {
                    LogUtil.e(TAG, "continueCommand() SetMute: isIniting = true, isNeedUnMute = true");
                    isNeedUnMute.put(port, Boolean.TRUE);
                    sendCommandForAGA(port, getProduct(port).SetMute(true));
                } else if (isMuteOriginal(port)) {
                    LogUtil.e(TAG, "continueCommand() SetMute: isNeedUnMute = false \u539f\u72b6\u6001\u9759\u97f3\uff0c\u4e0d\u5fc5\u9759\u97f3");
                    isNeedUnMute.put(port, Boolean.FALSE);
                    sendCommandForAGA(port);
                } else {
                    LogUtil.e(TAG, "continueCommand() SetMute: isNeedUnMute = true");
                    isNeedUnMute.put(port, Boolean.TRUE);
                    sendCommandForAGA(port, getProduct(port).SetMute(true));
                }
                break;
            case SetUnMute:
                if (isStartDetectNoise) {
                    LogUtil.e(TAG, "continueCommand() SetUnMute: isStartDetectNoise = true");
                    sendCommandForAGA(port, getProduct(port).SetMute(false));
                } else if (Boolean.TRUE.equals(isNeedUnMute.get(port))) {
                    LogUtil.e(TAG, "continueCommand() SetUnMute: isNeedUnMute = true");
                    sendCommandForAGA(port, getProduct(port).SetMute(false));
                    isNeedUnMute.put(port, Boolean.FALSE);
                } else {
                    LogUtil.e(TAG, "continueCommand() SetUnMute: isNeedUnMute = false \u539f\u72b6\u6001\u9759\u97f3\uff0c\u4e0d\u5fc5\u8bbe\u7f6e\u975e\u9759\u97f3");
                    sendCommandForAGA(port);
                }
                break;
            case Set_AGCI_LTH:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.LTH).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_AGCI_MTH:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.MTH).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_AGCI_HTH:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.HTH).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_WDRC_LLG:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.LLG).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_WDRC_MLG:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.MLG).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_WDRC_HLG:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.HLG).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_ANR:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.ANR).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_EQ:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.EQ).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_AGCO_THR:
                sendCommandForAGA(port, getProduct(port).activityMemory.SetData(EnumMemoryData.AGCO).AddInfo(getProduct(port).GetExecutionStatus()));
                break;
            case Set_Module_Switch:
                ResultInfo info = getProduct(port).activityMemory.SetData(EnumMemoryData.Module_Switch).AddInfo(getProduct(port).GetExecutionStatus());
                sendCommandForAGA(port, info);
                break;
            default:
                break;
        }
    }

    /**
     * Counts the init. For each ear it clears the press flag and both queues, reads the battery,
     * starts verification and refreshes the UI. For Both, the left ear starts first and the main
     * thread sleeps 500 ms before the right.
     */
    private void initData() {
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        initNum++;
        existingPort = mAppManager.existingPort;
        LogUtil.w(TAG, "initData: " + mAppManager.getClass().getSimpleName() +
                ", devicePort === " + mAppManager.existingPort);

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
                // Recorded for DoConnectEvent and the MDA reply, which both treat two ears
                // differently.
                isConnectedBoth = true;
                {
                    getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                    getHearingAidManager(EnumDevicePort.Left).commandAGAList = new ArrayList<>();
                    getHearingAidManager(EnumDevicePort.Left).BusinessAGAList = new ArrayList<>();
                    getHearingAidManager(EnumDevicePort.Left).readBattery();
                    CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.BLE_VERIFY);
                    UpdateUIForAGA(EnumDevicePort.Left);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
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

    public static void initFrequencyData() {
        lastFrequencyLeft = 0;
        lastFrequencyRight = 0;
    }

    /**
     * Starts on the basic layout with the fragment container hidden and wires the listeners. Noise
     * reduction is capped at 5 until readNoiseReductionForAGA sets the device maximum. The first
     * three scenes are built with the first one selected, and ProductInit adds the fourth.
     */
    private void initViews() {
        setLayoutBasicAdvanced(true);
        setFragmentVisibility(false);

        binding.operateIvBack.setOnClickListener(onClickListener);
        binding.operateIvMore.setOnClickListener(onClickListener);
        binding.operateLlBasic.setOnClickListener(onClickListener);

        basicBinding.basicIvVolumeLeftAdd.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeLeftSub.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeRightAdd.setOnClickListener(onClickListener);
        basicBinding.basicIvVolumeRightSub.setOnClickListener(onClickListener);

        advancedBinding.advancedPbNoiseReduction.setMax(5);
        advancedBinding.advancedPbNoiseReduction.setOnProgressChangeListener(progressChangeListener);

        basicBinding.basicIvMuteLeft.setOnClickListener(onClickListener);
        basicBinding.basicIvMuteRight.setOnClickListener(onClickListener);
        advancedBinding.advancedLlGain.setOnClickListener(onClickListener);
        advancedBinding.advancedLlEqualizer.setOnClickListener(onClickListener);

        basicBinding.basicGvScene.setNumColumns(4);
        basicBinding.basicGvScene.setOnItemClickListener(itemClickListener);
        sceneList = new ArrayList<>();
        SceneInfo e0 = new SceneInfo(getString(R.string.scene_general), 0, 0, EnumProductGroupType.JL);
        e0.setSelected(true);
        sceneList.add(e0);
        SceneInfo eIn = new SceneInfo(getString(R.string.scene_indoor), 1, 11, EnumProductGroupType.JL);
        sceneList.add(eIn);
        SceneInfo eOut = new SceneInfo(getString(R.string.scene_outdoor), 2, 12, EnumProductGroupType.JL);
        sceneList.add(eOut);
        sceneAdapter = new SceneAdapter(this, sceneList);
        basicBinding.basicGvScene.setAdapter(sceneAdapter);
    }

    /**
     * The literals 4 and 3 in these two helpers are msg_continue_command and msg_loading_gone.
     */
    private void removeMsgContinueCommand() {
        if (mHandler.hasMessages(4)) {
            LogUtil.d(TAG, "removeMsgContinueCommand: ");
            mHandler.removeMessages(4);
        }
    }

    private void removeMsgLoadingGone() {
        if (mHandler.hasMessages(3)) {
            LogUtil.d(TAG, "removeMsgLoadingGone: ");
            mHandler.removeMessages(3);
        }
    }

    /*
    * 恢复保存的静音原值
    * */
    private void resetMuteOriginal() {
        // Copies the saved mute states back into the model, so the next SetMute and SetUnMute
        // decisions see the state from before the test.
        LogUtil.w(TAG, "resetMuteOriginal: ");
        if (isConnectedLeft) {
            getProduct(EnumDevicePort.Left).wirelessControl.IsMute = getMuteOriginal(EnumDevicePort.Left);
        }
        if (isConnectedRight) {
            getProduct(EnumDevicePort.Right).wirelessControl.IsMute = getMuteOriginal(EnumDevicePort.Right);
        }
    }

    /**
     * 连续写入延迟，发送命令
     */
    private void sendCommandForAGANoBar(EnumDevicePort port, ResultInfo resultInfo, long time) {
        // Writes each packet after sleeping time ms, without the loading dialog, without the 3000
        // ms timeout and without touching the queues or currentCommand.
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeGeneral(port, dataList.get(i));
            FileLog.e(TAG, "sendCommand【" + port + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
        }
    }

    /**
     * arg1 carries the port value, so mHandler knows which ear timed out or must continue.
     */
    private void sendEmptyMessageDelayed(EnumDevicePort port, int type, long time) {
        Message msg = new Message();
        msg.what = type;
        msg.arg1 = port.getValue();
        mHandler.sendMessageDelayed(msg, time);
    }

    /* 切换记忆结束 */
    private void switchMemoryEnd(String command, EnumDevicePort port) {
        // Marks this ear's switch as done. With both ears connected and the other still switching,
        // it posts a continue for the other ear after 1000 ms; otherwise the whole switch ends and
        // pending continues are removed. Outside a switch it only logs.
        LogUtil.e(TAG, "switchMemoryEnd() command name ====== " + command);
        if (isSwitchMemory) {
            getProduct(port).wirelessControl.MemoryChanged = false;
            if (mAppManager.getConnectedType() == EnumConnectedType.CONNECTED_BOTH) {//如果是双连接情况
                if (getProduct(EnumDevicePort.getOtherPort(port)).wirelessControl.MemoryChanged) {
                    LogUtil.e(TAG, "switchMemoryEnd() Both ==> [" + port + "] isSwitchMemory = true, ==> continueCommand");
                    sendEmptyMessageDelayed(EnumDevicePort.getOtherPort(port), 4, 1000);
                } else {
                    LogUtil.e(TAG, "switchMemoryEnd() Both ==> [" + port + "] isSwitchMemory = false");
                    isSwitchMemory = false;
                    removeMsgContinueCommand();//删除消息：继续发送命令
                }
            } else {//如果是单连接情况
                LogUtil.e(TAG, "switchMemoryEnd() [" + port + "] isSwitchMemory = false");
                isSwitchMemory = false;
                removeMsgContinueCommand();//删除消息：继续发送命令
            }
        } else {
            LogUtil.e(TAG, "switchMemoryEnd() [" + port + "] isSwitchMemory ==> false");
        }
    }

    /*
     * 设置静音音量的显示情况
     * */
    private void setMuteVolumeLeft() {
        // The mute button is enabled only when the ear is connected. When connected, setMuteLeft
        // decides the volume buttons and the value is shown; when not, the volume buttons are
        // disabled.
        LogUtil.e(TAG, "setMuteVolumeLeft: isConnectedLeft === " + isConnectedLeft);
        /* 左耳机静音按钮情况 ============================================================================ */
        basicBinding.basicIvMuteLeft.setEnabled(isConnectedLeft);
        if (isConnectedLeft) {
            setMuteLeft();/* 设置静音图标 */
            setVolumeLeftValue(FittingActivity.volumeLeft);
        } else {//未连接  不可选中
            basicBinding.basicIvVolumeLeftAdd.setEnabled(false);
            basicBinding.basicIvVolumeLeftSub.setEnabled(false);
        }
    }

    private void setMuteVolumeRight() {
        LogUtil.e(TAG, "setMuteVolumeRight: isConnectedRight === " + isConnectedRight);
        /* 右耳机静音按钮情况 ====================================================================== */
        basicBinding.basicIvMuteRight.setEnabled(isConnectedRight);
        if (isConnectedRight) {
            setMuteRight();/* 设置静音图标 */
            setVolumeRightValue(FittingActivity.volumeRight);
        } else {//未连接  不可选中
            basicBinding.basicIvVolumeRightAdd.setEnabled(false);
            basicBinding.basicIvVolumeRightSub.setEnabled(false);
        }
    }

    /**
     * The volume buttons are disabled while the ear is muted.
     */
    private void setMuteLeft() {
        LogUtil.w(TAG, "setMuteLeft: isMutedLeft === " + isMutedLeft);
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

    @SuppressLint("SetTextI18n")
    private void setVolumeLeftValue(int volumeLeft) {
        basicBinding.basicTvVolumeLeftValue.setText(FittingActivity.volumeLeft + "");
    }

    @SuppressLint("SetTextI18n")
    private void setVolumeRightValue(int volumeRight) {
        basicBinding.basicTvVolumeRightValue.setText(FittingActivity.volumeRight + "");
    }

    /**************************************** 场景部分 ***********************************************/

    /**
     * 根据记忆启用情况刷新场景列表
     */
    private void setSceneListEnabled(EnumDevicePort port) {
        // JL5 keeps its fixed four scenes.
        if (productType == EnumProductType.JL5) {
            return;
        }
        // A re-init after a reconnect filters again, so it starts from the full four-entry list.
        sceneList.clear();
        sceneList.addAll(allSceneList);
        // Keeps scene 0, keeps scenes 1 and 2 only when memory flags 0 and 1 are set, renames and
        // retypes each kept one from the MDA data, and always ends with the scene at position 3.
        // E.g. flags [false, true] with type 4 at index 1 give: general, then scene 2 named
        // sceneNameArray[4] with type 5, then the fourth scene.
        boolean[] memoryEnabled = getProduct(port).wirelessControl.MemoryEnabled;
        LogUtil.e(TAG, "setSceneListEnabled: memoryEnabled = " + Arrays.toString(memoryEnabled));
        int[] sceneTypeArray = getProduct(port).manufacturerDataArea.appInfo.getSceneTypeArray();
        LogUtil.e(TAG, "setSceneListEnabled: sceneTypeArray = " + Arrays.toString(sceneTypeArray));
        String[] sceneNameArray = getResources().getStringArray(R.array.scene_name_array);
        LogUtil.e(TAG, "setSceneListEnabled: sceneNameArray = " + Arrays.toString(sceneNameArray));
        ArrayList<Integer> integerList = new ArrayList<>();
        for (int i = 0; i < memoryEnabled.length; i++) {
            if (memoryEnabled[i]) {
                sceneList.get(i + 1).setSceneName(sceneNameArray[sceneTypeArray[i]]);
                sceneList.get(i + 1).setSceneType(sceneTypeArray[i] + 1);
                integerList.add(i + 1);
            }
        }
        ArrayList<SceneInfo> sceneArrayList = new ArrayList<>();
        sceneArrayList.add(sceneList.get(0));
        for (int j = 0; j < integerList.size(); j++) {
            sceneArrayList.add(sceneList.get(integerList.get(j)));
        }
        sceneArrayList.add(sceneList.get(3));
        sceneList.clear();
        sceneList.addAll(sceneArrayList);
        LogUtil.e(TAG, "setSceneListEnabled: sceneList ==> " + sceneList);
        sceneAdapter.notifyDataSetChanged();
        // Device memories 0 and 3 stay enabled, while 1 and 2 follow the flags.
        if (getProduct(port).memoryList.size() > 2) {
            getProduct(port).memoryList.get(0).enabled = true;
            getProduct(port).memoryList.get(1).enabled = memoryEnabled[0];
            getProduct(port).memoryList.get(2).enabled = memoryEnabled[1];
        }
        if (getProduct(port).memoryList.size() > 3) {
            getProduct(port).memoryList.get(3).enabled = true;
        }
    }

    /**
     * Asks before disconnecting; OK calls disconnect().
     */
    public void DisconnectingCurrentDevice() {
        DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.disconnecting_current_device), disconnectClickListener);
    }

    /**
     * 设置主背景部件是否可用
     */
    private void setBackgroundWidget(boolean enable) {
        // Disables the main widgets while a fragment covers them and enables them again when it
        // closes.
        View clRoot = binding.clFittingDevice.getRootView();
        if (clRoot != null) {
            clRoot.setEnabled(enable);//根视图是否有效
        }
        binding.clFittingNavigation.setEnabled(enable);//部件是否有效
        audiometryBinding.getRoot().setEnabled(enable);//部件是否有效
    }

    private void switchNavigationAudiometry() {
        // Needs at least one connected ear; otherwise a toast is shown and the tab does not
        // change.
        if (!isConnectedLeft && !isConnectedRight) {
            Toast.makeText(this, getString(R.string.have_not_connected_device), Toast.LENGTH_SHORT).show();
            return;
        }
        binding.llNavigationDevice.setSelected(false);
        binding.llNavigationAudiometry.setSelected(true);
        binding.clFittingDevice.setVisibility(View.GONE);
        audiometryBinding.getRoot().setVisibility(View.VISIBLE);
        setFragmentVisibility(false);
        setBackgroundWidget(true);
    }

    /*
     * 显示Loading 当前值
     * */
    private void setLoadingBarShow(EnumTIPS tipsID) {
        // Shows the dialog if it is hidden and sets its text for the tip; the dialog is created in
        // onCreate.
        LogUtil.d(TAG, "setLoadingBarShow() ++++++++++++++++");
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        switch (tipsID) {
            case TIPS_WRITE_DATA:
                progressDialog.setMessage(getResources().getString(R.string.tips_write_data));
                break;
            case TIPS_READ_DATA:
                progressDialog.setMessage(getResources().getString(R.string.tips_read_data));
                break;
            case TIPS_WAIT:
                progressDialog.setMessage(getResources().getString(R.string.tips_wait));
                break;
        }
    }

    /*
     * 隐藏Loading 当前值
     * */
    private void setLoadingBarGone() {
        // Also removes the pending loading timeout, so a dialog that is already hidden cannot
        // trigger timeout handling later.
        LogUtil.d(TAG, "setLoadingBarGone() ----------------");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        removeMsgLoadingGone();
    }

    private void touchCheck(EnumDevicePort port) {
        // With both ears, the right ear's request waits until the left has been pressed; its flags
        // are reset so the left ear's press reply requests it again.
        switch (existingPort) {
            case Both:
                LogUtil.w(TAG, "touchCheck: Both==>  " + port.name());
                if (port == EnumDevicePort.Right && !getProduct(EnumDevicePort.Left).wirelessControl.IsPress && getHearingAidManager(EnumDevicePort.Left).connectionState == BluetoothProfile.STATE_CONNECTED) {
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPress = false;
                    getProduct(EnumDevicePort.Right).wirelessControl.IsPressStart = false;
                    LogUtil.w(TAG, "touchCheck: Both==> " + port.name() + " ==> Left Not Press");
                    return;
                }
                break;
        }
        LogUtil.w(TAG, "touchCheck: " + port.name());
        // IsPressStart blocks a second request while one is pending. Otherwise a request is
        // written, a prompt without buttons is shown, and a check is posted for 18000 ms later.
        if (getProduct(port).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "touchCheck: " + port.name() + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
        } else {
            getProduct(port).wirelessControl.IsPress = false;
            getProduct(port).wirelessControl.IsPressStart = true;
            sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchConnection(0x0F));
            DialogFactory.showDialogNoButtonNoCancele(this, port == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection)
                    : getResources().getString(R.string.touch_to_confirm_the_connection_R));
            CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION_CHECK, 18000L);
        }
    }

    /**
     * The charge argument is passed on as the connected flag, so a disconnected ear gets the gray
     * icon.
     */
    private void setBatteryImg(ImageView imageView, boolean charge, int process) {
        imageView.setImageResource(getBatteryImageResource(charge, process));
    }

    private void setConnected(EnumDevicePort port, boolean connected) {
        // Both is ignored; only a single ear's flag changes before the view refreshes.
        switch (port) {
            case Left:
                isConnectedLeft = connected;
                break;
            case Right:
                isConnectedRight = connected;
                break;
        }
        setViewConnectionState();
    }

    /**
     * 切换Fragment
     * @param fragmentTemp fragment
     */
    private void switchFragment(Fragment fragmentTemp) {
        // Removes the current fragment and replaces the container's contents with commitNow, so
        // the new fragment is attached before currentFragment points to it.
        LogUtil.e(TAG, "switchFragment()===================");
        if (fragmentTemp == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.remove(currentFragment);
        }
        setBackgroundWidget(false);
        setFragmentVisibility(true);
        ft.replace(R.id.operate_fragment_container, fragmentTemp);
        ft.commitNow();
        currentFragment = fragmentTemp;
    }

    /*
    * 设置 基础功能和先进功能
    * */
    private void setLayoutBasicAdvanced(boolean isBasic) {
        // Showing the advanced layout also refreshes noise reduction from the connected ears.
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

    /**
     * 切换到设备界面
     */
    private void switchNavigationDevice() {
        // Shows the device tab and reloads the UI from the models of the ears in existingPort.
        binding.llNavigationDevice.setSelected(true);
        binding.llNavigationAudiometry.setSelected(false);
        binding.clFittingDevice.setVisibility(View.VISIBLE);
        audiometryBinding.getRoot().setVisibility(View.GONE);
        setFragmentVisibility(false);
        setBackgroundWidget(true);
        UpdateUIForAGA();
    }

    /*显示或隐藏Fragment容器*/
    private void setFragmentVisibility(boolean isVisible) {
        // Hiding also forgets currentFragment, which the back handling relies on. The bottom
        // navigation shows only for JL5 with no fragment open; showing a fragment always hides it.
        if (isVisible) {
            binding.operateFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            currentFragment = null;
            binding.operateFragmentContainer.setVisibility(View.GONE);
            if (productType == EnumProductType.JL5) {
                binding.clFittingNavigation.setVisibility(View.VISIBLE);
                return;
            }
        }
        binding.clFittingNavigation.setVisibility(View.GONE);/*隐藏底部导航*/
    }

    /**
     * 关闭Fragment
     */
    public void closeFragment() {
        // Called by fragments when they finish; redraws the mute and volume controls from the
        // static fields.
        setFragmentVisibility(false);
        setBackgroundWidget(true);
        setMuteVolumeLeft();
        setMuteVolumeRight();
    }

    /**
     * 根据程序索引设置场景选中状态及高级功能开关
     */
    private void setSceneSelected() {
        // For non-JL5 products the advanced controls depend on the selected scene.
        for (int i = 0; i < sceneList.size(); i++) {
            sceneList.get(i).setSelected(i == programIndex);
        }
        sceneAdapter.notifyDataSetChanged();

        if (productType == EnumProductType.JL5) {
            return;
        }
        setLayoutAdvancedEnabled();
    }

    /**
     * 根据当前场景的记忆索引显示高级功能开关
     */
    private void setLayoutAdvancedEnabled() {
        // Only a scene at memory index 3 shows the advanced tab; any other scene forces the basic
        // layout so a hidden tab is not left open.
        if (sceneList.get(programIndex).getMemoryIndex() == 3) {
            binding.operateLlAdvanced.setVisibility(View.VISIBLE);
        } else {
            setLayoutBasicAdvanced(true);
            binding.operateLlAdvanced.setVisibility(View.GONE);
        }
    }

    private void setViewConnectionState() {
        setConnectedDevice();
        setViewMuteVolumeStatusBattery();
    }

    private void setConnectedDevice() {
        LogUtil.e(TAG, "setConnectedDevice: connectedState = " + mAppManager.getConnectedType());

    }

    private void setViewMuteVolumeStatusBattery() {
        setMuteVolumeLeft();
        setMuteVolumeRight();
        setBatteryRight();
        setBatteryLeft();
    }

    private void setViewDemo() {
        LogUtil.e(TAG, "setViewDemo: =============");
        // Marks both ears connected so the controls are enabled, and shows a full battery on each
        // side.
        isConnectedLeft = true;
        isConnectedRight = true;
        basicBinding.tvBatterySideLeft.setSelected(true);
        basicBinding.tvBatteryLeft.setEnabled(true);
        setBattery(basicBinding.tvBatteryLeft, "100%");

        basicBinding.tvBatterySideRight.setSelected(true);
        basicBinding.tvBatteryRight.setEnabled(true);
        setBattery(basicBinding.tvBatteryRight, "100%");
    }

    /**
     * The three back helpers drop their fragment and return to the audiometry tab.
     */
    public void backFromDetectionFragment() {
        removeHearingDetectionFragment();
        switchNavigationAudiometry();
    }

    public void backFromChartFragment() {
        removeHearingChartFragment();
        switchNavigationAudiometry();
    }

    public void backFromReportFragment() {
        removeHearingReportFragment();
        switchNavigationAudiometry();
    }

    /*
    * 开始听力测试
    * */
    public void addCmdEnterHearingTest() {
        LogUtil.d(TAG, "addCmdEnterHearingTest: Enter ++++++++++++++++");
        // The flag is set before the mute messages are queued. An ear that is already muted
        // sends no SetMute, so only the others are waited for.
        this.isEnterHearingTest = true;
        hearingTestMuteNum = 0;

        if (isConnectedLeft) {
            if (!isMuteOriginal(EnumDevicePort.Left)) {
                hearingTestMuteNum++;
            }
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SetMute);
        }

        if (isConnectedRight) {
            if (!isMuteOriginal(EnumDevicePort.Right)) {
                hearingTestMuteNum++;
            }
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetMute);
        }

        // When every connected ear was already muted, nothing is awaited, and the test starts at
        // once.
        if (hearingTestMuteNum == 0) {
            isEnterHearingTest = false;
            chartFragment.startHearingTest();
        }
    }

    /*
    * 退出听力测试
    * */
    public void addCmdQuitHearingTest() {

        // Saved mute states are restored before the unmutes are posted. SetUnMute then unmutes an
        // ear only if it was marked when the test muted it.
        LogUtil.d(TAG, "addCmdQuitHearingTest: Quit ------------------");
        backFromChartFragment();
        isEnterHearingTest = false;
        resetMuteOriginal();//恢复原值

        if (isConnectedLeft) {
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SetUnMute);
        }

        if (isConnectedRight) {
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetUnMute);
        }
    }

    private void writeGeneral(EnumDevicePort port, int[] values) {
        // Every packet is passed through KeyUtil.encryptSendData before the manager writes it.
        byte[] bytes = KeyUtil.encryptSendData(values);
        getHearingAidManager(port).writeGeneral(bytes);
    }

    public void disconnect() {
        LogUtil.e(TAG, "disconnect: " + "IsActiveDisconnection Left ==> " + IsActiveDisconnection
                + ", Right ==> " + IsActiveDisconnectionRight);
        // Each connected ear gets the disconnect list, started through sendCommandForAGA, and both
        // active flags. The GATT link is closed later by OK or by a loading timeout.
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);

        // 用户主动断开连接 先发送断开连接指令 后面在回调中断开Gatt连接
        EnumDevicePort port = EnumDevicePort.Left;
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED) {
            getHearingAidManager(port).BusinessAGAList = NewBusinessDisConnect();
            sendCommandForAGA(port);
            getHearingAidManager(port).IsActiveDisconnection = true;
            IsActiveDisconnection = true;
        }

        port = EnumDevicePort.Right;
        if (getHearingAidManager(port).connectionState == BluetoothProfile.STATE_CONNECTED) {
            getHearingAidManager(port).BusinessAGAList = NewBusinessDisConnect();
            sendCommandForAGA(port);
            getHearingAidManager(port).IsActiveDisconnection = true;
            IsActiveDisconnectionRight = true;
        }

        // No ear was connected, so the screen goes straight to the main screen.
        if (!IsActiveDisconnection && !IsActiveDisconnectionRight) {
            LogUtil.e(TAG, "disconnect: " + "IsActiveDisconnection Left ==> " + IsActiveDisconnection
                    + ", Right ==> " + IsActiveDisconnectionRight + ", 已断开 直接返回");
            startMainActivity();
        }
    }

    // 断开Gatt连接，左耳断开成功时不再断开右耳；都未断开时直接返回主页
    public void disconnectGatt() {
        LogUtil.e(TAG, "disconnectGatt: " + "IsActiveDisconnection ==> " + IsActiveDisconnection);

        // The right ear is tried only when the left disconnect returns false, and the main screen
        // starts only when both return false.
        if (!mAppManager.disconnectDevice(EnumDevicePort.Left) && !mAppManager.disconnectDevice(EnumDevicePort.Right)) {
            startMainActivity();
        }
    }

    public void fittingForAGA(int startFrom, List<Integer> leftFrequencies, List<Integer> rightFrequencies) {
        LogUtil.w(TAG, "fittingForAGA: startFrom = " + startFrom);
        // 10001 and 10002 are the chart and report callers, whose fragment is removed before
        // returning to the device tab.
        if (startFrom == 10001) {
            removeHearingChartFragment();
        } else if (startFrom == 10002) {
            removeHearingReportFragment();
        }

        switchNavigationDevice();
        setLayoutBasicAdvanced(true);
        isEnterHearingTest = false;
        resetMuteOriginal();
        isFitting = true;

        setLoadingBarShow(EnumTIPS.TIPS_WAIT);

        // A null or empty frequency list skips fitting for that side. The save step that follows
        // covers only the connected sides. A failed calculation saves nothing, and the loading
        // message then reports the fitting as failed.
        boolean fitted = true;
        if (leftFrequencies != null && !leftFrequencies.isEmpty())
            fitted = bestFitting(EnumDevicePort.Left, leftFrequencies);
        if (fitted && rightFrequencies != null && !rightFrequencies.isEmpty())
            fitted = bestFitting(EnumDevicePort.Right, rightFrequencies);

        if (fitted) {
            saveProductForFitting();
        } else {
            // An immediate loading-timeout message goes through mHandler's isFitting branch, which
            // shows the failure toast.
            sendEmptyMessageDelayed(EnumDevicePort.Left, msg_loading_gone, 0);
        }
    }

    //获取设备数据对象
    public HearingAidDevice getHearingAidDevice(EnumDevicePort port) {
        return getHearingAidManager(port).hearingAidDevice;
    }

    //获取助听器管理器
    public HearingAidManager getHearingAidManager(EnumDevicePort port) {
        return mAppManager.getHearingAidManager(port);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e(TAG, " Activity Life cycle event==> onCreate: ");

        // Bindings must exist before initViews, and the dialog and mAppManager must exist before
        // ProductInit uses them.
        binding = ActivityFittingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        basicBinding = binding.operateLayoutBasic;
        advancedBinding = binding.operateLayoutAdvanced;
        audiometryBinding = binding.clFittingAudiometry;

        initViews();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        mAppManager = AppManager.getInstance(this);
        LogUtil.e(TAG, "onCreate: ExistingPort = " + mAppManager.getExistingPort());

        ProductInit();

        // Coming back from MoreActivity without a reconnect, the models are already loaded: init
        // is turned off, and the scene list (left ear when Both) and the UI are rebuilt from them.
        // Any other start sets isIniting so onResume runs initData.
        int startFrom = getIntent().getIntExtra("Start_From", -1);
        if (startFrom == 10000) {
            int isNeedConnect = getIntent().getIntExtra("Is_Need_Connect", 0);
            if (isNeedConnect != 1) {
                LogUtil.w(TAG, "onCreate: Start_From_More ==> Is_Need_Connect_No");
                isIniting = false;

                setSceneListEnabled(existingPort == EnumDevicePort.Both ? EnumDevicePort.Left : existingPort);
                UpdateUIForAGA();
                return;
            }
            LogUtil.w(TAG, "onCreate: Start_From_More ==> Is_Need_Connect_Yes");
        }

        isIniting = true;
    }

    @Override
    public void onDestroy() {
        LogUtil.w(TAG, " Activity Life cycle event==> onDestroy: ");

        binding = null;
        // Clears both handlers, so no delayed step, poll or timeout runs after destruction.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerBusiness.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // EventBus delivers on the main thread, the same looper as both handlers, so replies and
        // queued steps run one after another.
        if (event instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) event);
        } else if (event instanceof BatteryEvent) {
            DoBatteryEvent((BatteryEvent) event);
        } else if (event instanceof GeneralEvent) {
            DoGeneralEvent((GeneralEvent) event);
        }
    }

    @Override
    public void onPause() {
        LogUtil.w(TAG, " Activity Life cycle event==> onPause: ");

        // Stops init and unregisters, so device replies that arrive while paused are not delivered
        // to this screen; onResume registers again.
        isIniting = false;

        setLoadingBarGone();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.w(TAG, " Activity Life cycle event==> onResume: ");

        //事件重新注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Connection flags are refreshed first. With init pending, the count is reset and initData
        // runs.
        getConnectedDevicePort();
        setViewConnectionState();

        if (isIniting) {
            initNum = 0;
            initData();
            LogUtil.w(TAG, "onResume: ==> isInit");
            return;
        }

        // Otherwise each ear's queue resumes where it stopped, the left ear first for Both.
        EnumDevicePort port = existingPort;
        if (port == EnumDevicePort.Both) {
            sendCommandForAGA(EnumDevicePort.Left);
            port = EnumDevicePort.Right;
        }
        sendCommandForAGA(port);
    }

    @Override
    public void onStop() {
        LogUtil.w(TAG, " Activity Life cycle event==> onStop: ");
        super.onStop();
    }

    // 读取设备EQ数据，按EQIndex3或EQIndex12分段取平均
    public int[] readEQForAGA(EnumDevicePort port, boolean isBoth) {
        // Averages the EQ values over each inclusive index range with integer division, then adds
        // the device's EQ offset. E.g. the range [2,4] with values 3, 4 and 6 sums to 13, 13 / 3 =
        // 4, and an offset of 10 gives 14.
        List<Params> params = getProduct(port).activityMemory.EQ;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            builder.append(params.get(i).Value);
            builder.append(", ");
        }

        LogUtil.e(TAG, "readEQForAGA: EQ === " + builder);

        // Both selects the three-range table, and otherwise the twelve-range table is used.
        int[][] EQIndex = isBoth ? getHearingAidDevice(port).EQIndex3 : getHearingAidDevice(port).EQIndex12;
        int[] EQChange = new int[EQIndex.length];

        for (int i = 0; i < EQIndex.length; i++) {
            for (int ii = EQIndex[i][0]; ii < EQIndex[i][1] + 1; ii++) {
                EQChange[i] += params.get(ii).Value;
            }
            EQChange[i] /= EQIndex[i][1] + 1 - EQIndex[i][0];
        }

        LogUtil.e(TAG, "readEQForAGA: EQ change === " + Arrays.toString(EQChange));

        // 加上EQ调整偏移
        int adjustValueEQ = getHearingAidDevice(port).getAdjustValueEQ();
        for (int i = 0; i < EQIndex.length; i++) {
            EQChange[i] += adjustValueEQ;
        }

        return EQChange;
    }

    // 读取噪音抑制
    public void readNoiseReductionForAGA(EnumDevicePort port) {
        // The level is 0 while ANR is off; otherwise the device maps the ANR value to a level, and
        // the slider maximum comes from the device.
        int NRLevel = 0; // 默认为0 关闭降噪效果
        if (getProduct(port).activityMemory.GetEnabledANR()) {
            NRLevel = getHearingAidDevice(port).getNRLevelByValue(getProduct(port).activityMemory.GetANRValue());
            LogUtil.d(TAG, "readNoiseReductionForAGA: Enabled, NRLevel === " + NRLevel);
        } else {
            LogUtil.e(TAG, "readNoiseReductionForAGA: Disabled, NRLevel === " + NRLevel);
        }

        advancedBinding.advancedPbNoiseReduction.setMax(getHearingAidDevice(port).getNRLevelMax());
        advancedBinding.advancedPbNoiseReduction.setProgress(NRLevel);
    }

    public void removeFragment(Fragment fragment) {
        LogUtil.e(TAG, "removeFragment()===================");

        if (fragment == null) return;
        // Uses commit, which applies later, unlike switchFragment's commitNow.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
        currentFragment = null;
    }

    public void removeHearingChartFragment() {
        removeFragment(chartFragment);
        chartFragment = null;
    }

    public void removeHearingDetectionFragment() {
        removeFragment(detectionFragment);
        detectionFragment = null;
    }

    public void removeHearingReportFragment() {
        removeFragment(reportFragment);
        reportFragment = null;
    }

    public void saveAppInfo(List<Integer> leftAudioGram, List<Integer> rightAudioGram, long savaTime) {
        //保存病例-----左耳----
        if (leftAudioGram != null && !leftAudioGram.isEmpty()) {
            // The audiogram and time are stored in the model's MDA app info only; nothing is sent
            // here.
            int[] leftAudioGramArray = new int[leftAudioGram.size()];
            for (int i = 0; i < leftAudioGram.size(); i++) {
                leftAudioGramArray[i] = leftAudioGram.get(i);
            }
            try {
                EnumDevicePort port = EnumDevicePort.Left;
                getProduct(port).manufacturerDataArea.appInfo.setTime(savaTime);
                getProduct(port).manufacturerDataArea.appInfo.setAudioGram(leftAudioGramArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //保存病例-----右耳----
        if (rightAudioGram != null && !rightAudioGram.isEmpty()) {
            int[] rightAudioGramArray = new int[rightAudioGram.size()];
            for (int i = 0; i < rightAudioGram.size(); i++) {
                rightAudioGramArray[i] = rightAudioGram.get(i);
            }
            try {
                EnumDevicePort port = EnumDevicePort.Right;
                getProduct(port).manufacturerDataArea.appInfo.setTime(savaTime);
                getProduct(port).manufacturerDataArea.appInfo.setAudioGram(rightAudioGramArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the time into the first zero slot, e.g. [t1, t2, 0, 0] fills the third slot. A null or
     * empty array becomes a one-element array; with no zero slot it is logged and left unchanged.
     */
    public void saveAppInfo7(AppInfo7 appInfo7, long nowtime) {
        long[] arr = appInfo7.getSavaTime();
        int insertIndex = AppInfo7.savaTimeLength;
        if (arr == null || arr.length == 0) {
            arr = new long[1];
            arr[0] = nowtime;
        } else {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == 0) {
                    insertIndex = i;
                    break;
                }
            }
            if (insertIndex >= AppInfo7.savaTimeLength) {
                LogUtil.e(TAG, "saveAppInfo7: savaTime full! insertIndex === " + insertIndex);
                return;
            } else {
                arr[insertIndex] = nowtime;
            }
        }
        appInfo7.setSavaTime(arr);
    }

    public void saveProduct() {
        if (isDemo) return;
        // Time is in seconds. Each connected ear records it and then runs the burn list.
        long time = System.currentTimeMillis() / 1000;
        if (isConnectedLeft) {
            EnumDevicePort port = EnumDevicePort.Left;
            saveAppInfo7(getProduct(port).manufacturerDataArea.appInfo7, time);
            getHearingAidManager(port).BusinessAGAList = NewBusinessForSava();
            DoBusinessForAGA(port);
        }
        if (isConnectedRight) {
            EnumDevicePort port = EnumDevicePort.Right;
            saveAppInfo7(getProduct(port).manufacturerDataArea.appInfo7, time);
            getHearingAidManager(port).BusinessAGAList = NewBusinessForSava();
            DoBusinessForAGA(port);
        }
    }

    public void saveProductForFitting() {
        if (isConnectedLeft) {
            EnumDevicePort port = EnumDevicePort.Left;
            getHearingAidManager(port).BusinessAGAList = NewBusinessForSavaFitting();
            DoBusinessForAGA(port);
        }
        if (isConnectedRight) {
            EnumDevicePort port = EnumDevicePort.Right;
            getHearingAidManager(port).BusinessAGAList = NewBusinessForSavaFitting();
            DoBusinessForAGA(port);
        }
    }

    public void setBatteryLeft() {
        // A disconnected ear shows the no-battery text and a gray icon.
        basicBinding.tvBatterySideLeft.setSelected(isConnectedLeft);
        if (isConnectedLeft) {
            setBattery(basicBinding.tvBatteryLeft, batteryLeft + "%");
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, batteryLeft);
        } else {
            setBattery(basicBinding.tvBatteryLeft, getString(R.string.battery_null));
            setBatteryImg(basicBinding.ivBatteryLeft, isConnectedLeft, 0);
        }
    }

    public void setBatteryRight() {
        basicBinding.tvBatterySideRight.setSelected(isConnectedRight);
        if (isConnectedRight) {
            setBattery(basicBinding.tvBatteryRight, batteryRight + "%");
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, batteryRight);
        } else {
            setBattery(basicBinding.tvBatteryRight, getString(R.string.battery_null));
            setBatteryImg(basicBinding.ivBatteryRight, isConnectedRight, 0);
        }
    }

    // 设置EQ数据
    public void setEQGainForAGA(EnumDevicePort port, boolean isBoth, int position, int progress) {
        // Sets every EQ index in the band to progress minus the offset, the inverse of
        // readEQForAGA, e.g. progress 14 with offset 10 sets each to 4. The write is skipped in
        // demo.
        int adjustValueEQ = getHearingAidDevice(port).getAdjustValueEQ();
        List<Params> params = getProduct(port).activityMemory.EQ;
        int[][] EQIndex = isBoth ? getHearingAidDevice(port).EQIndex3 : getHearingAidDevice(port).EQIndex12;
        for (int i = EQIndex[position][0]; i < EQIndex[position][1] + 1; i++) {
            params.get(i).SetValue(progress - adjustValueEQ);
        }
        if (!isDemo) writeEQGainForAGA(port);
    }

    public void setViewNoiseReduction() {
        // With both ears connected, the right ear is read last, so its level is the one shown.
        if (isConnectedLeft)
            readNoiseReductionForAGA(EnumDevicePort.Left);
        if (isConnectedRight)
            readNoiseReductionForAGA(EnumDevicePort.Right);
    }

    public void setVolume(EnumDevicePort port) {
        // Copies the volume and its limits from the device. An out-of-range volume is logged and
        // not displayed.
        if (port == EnumDevicePort.Left) {
            volumeLeft = getProduct(port).wirelessControl.VolumeUi;
            volumeLeftMax = getProduct(port).wirelessControl.VolumeUiMax;
            volumeLeftMin = getProduct(port).wirelessControl.VolumeUiMin;
            volumeLeftStep = getProduct(port).wirelessControl.VolumeStep;
            LogUtil.w(TAG, "setVolume: volumeLeft = " + volumeLeft + ", volumeLeftMax = " + volumeLeftMax
                    + ", volumeLeftMin = " + volumeLeftMin + ", volumeLeftStep = " + volumeLeftStep);
            if (volumeLeft > volumeLeftMax || volumeLeft < volumeLeftMin) {
                LogUtil.e(TAG, "setVolume: Left Error !!!");
                return;
            }
            setVolumeLeftValue(volumeLeft);
        } else if (port == EnumDevicePort.Right) {
            volumeRight = getProduct(port).wirelessControl.VolumeUi;
            volumeRightMax = getProduct(port).wirelessControl.VolumeUiMax;
            volumeRightMin = getProduct(port).wirelessControl.VolumeUiMin;
            volumeRightStep = getProduct(port).wirelessControl.VolumeStep;
            LogUtil.w(TAG, "setVolume: volumeRight = " + volumeRight + ", volumeRightMax = " + volumeRightMax
                    + ", volumeRightMin = " + volumeRightMin + ", volumeRightStep = " + volumeRightStep);
            if (volumeRight > volumeRightMax || volumeRight < volumeRightMin) {
                LogUtil.e(TAG, "setVolume: Right Error !!!");
                return;
            }
            setVolumeRightValue(volumeRight);
        } else {
            LogUtil.e(TAG, "setVolume: port Error !!!");
        }
    }

    /************************************************* DetectNoise ****************************************************/

    public void startDetectNoise() {

        LogUtil.d(TAG, "startDetectNoise: ");
        // Set first, so the SetUnMute step unmutes without conditions and the estimate polling
        // keeps going.
        isStartDetectNoise = true;
        EnumDevicePort port;
        switch (existingPort) {
            case Left:
                port = EnumDevicePort.Left;
                getHearingAidManager(port).BusinessAGAList = NewBusinessDetection();
                DoBusinessForAGA(port);
                break;
            case Right:
                port = EnumDevicePort.Right;
                getHearingAidManager(port).BusinessAGAList = NewBusinessDetection();
                DoBusinessForAGA(port);
                break;
            case Both:
                // 右耳取消静音，左耳进行检测
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetUnMute);
                port = EnumDevicePort.Left;
                getHearingAidManager(port).BusinessAGAList = NewBusinessDetection();
                DoBusinessForAGA(port);
                break;
        }
    }

    public void stopDetectNoise() {

        LogUtil.d(TAG, "stopDetectNoise: ");

        // Clearing the flag ends polling at the next reply. Ears that were saved as muted are sent
        // a mute command directly.
        isStartDetectNoise = false;

        if (isConnectedLeft) {
            boolean isMute = getMuteOriginal(EnumDevicePort.Left);
            if (isMute) {
                EnumDevicePort port = EnumDevicePort.Left;
                ResultInfo resultInfo = getProduct(port).SetMute(true);
                sendCommandForAGA(port, resultInfo);
            }
        }

        if (isConnectedRight) {
            boolean isMute = getMuteOriginal(EnumDevicePort.Right);

            if (isMute) {
                EnumDevicePort port = EnumDevicePort.Right;
                ResultInfo resultInfo = getProduct(port).SetMute(true);
                sendCommandForAGA(port, resultInfo);

            }
        }
    }

    /************************************************* Fragment ****************************************************/
    public void startGainFragment() {
        // Gain, equalizer and feedback fragments are created anew each time; chart, detection and
        // report are reused until removed.
        gainFragment = new GainFragment();
        switchFragment(gainFragment);
    }

    public void startEqualizerFragment() {
        equalizerFragment = new EqualizerFragment();
        switchFragment(equalizerFragment);
    }

    public void startFeedbackFragment() {
        feedbackFragment = new FeedbackFragment();
        switchFragment(feedbackFragment);
    }

    public void startHearingChartFragment(HearingChartFragment.StartFrom from) {
        LogUtil.e(TAG,"startHearingChartFragment()===================");
        if(chartFragment == null){
            chartFragment = new HearingChartFragment();
        }
        chartFragment.setStartFrom(from);
        switchFragment(chartFragment);
    }

    public void startHearingDetectionFragment() {
        if(detectionFragment == null){
            detectionFragment = new HearingDetectionFragment();
        }
        switchFragment(detectionFragment);
    }

    public void startHearingReportFragment() {
        if(reportFragment == null){
            reportFragment = new HearingReportFragment();
        }
        switchFragment(reportFragment);
    }

    /**
     * 根据方案项序号切换方案
     */
    public void switchProgram(int sceneListIndex) {
        // Choosing the scene already selected does nothing.
        if (programIndex == sceneListIndex) { // 选择同一个，不切换
            return;
        }
        LogUtil.d(TAG, "switchProgram: " + programIndex + " To ==> " + sceneListIndex);
        programIndex = sceneListIndex;

        setSceneSelected();

        if (isDemo) {
            return;
        }
        // For each ear in existingPort it marks the switch, sets the memory index, writes
        // SwitchMemory directly and posts the SwitchMemory step, which may also write the scene's
        // memory. For Both, both switch commands are written before either step runs.
        isSwitchMemory = true;

        int index = sceneList.get(sceneListIndex).getMemoryIndex();

        existingPort = mAppManager.existingPort;
        switch (existingPort) {
            case Left:
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = index;
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = index;
                sendCommandForAGA(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).SwitchMemory());
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SwitchMemory);
                break;
            case Right:
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = index;
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = index;
                sendCommandForAGA(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).SwitchMemory());
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SwitchMemory);
                break;
            case Both:
                //左耳
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = index;
                //右耳
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = index;
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryIndex = index;
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryIndex = index;

                sendCommandForAGA(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).SwitchMemory());
                sendCommandForAGA(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).SwitchMemory());
                //传递消息
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SwitchMemory);
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SwitchMemory);
                break;
        }

    }

    public void writeMuteLeft(boolean isMuteLeftNew) {
        if (isDemo) {
            return;
        }
        // Only a connected ear is written; the loading dialog closes when the confirmation
        // arrives.
        if (isConnectedLeft) {
            isWriteMute = true;
            ResultInfo resultInfo = getProduct(EnumDevicePort.Left).SetMute(isMuteLeftNew);
            sendCommandForAGA(EnumDevicePort.Left, resultInfo);
        }
    }

    public void writeMuteRight(boolean isMuteRightNew) {
        if (isDemo) {
            return;
        }
        if (isConnectedRight) {
            isWriteMute = true;
            ResultInfo resultInfo = getProduct(EnumDevicePort.Right).SetMute(isMuteRightNew);
            sendCommandForAGA(EnumDevicePort.Right, resultInfo);
        }
    }

    /**
     * 发送音量数据给硬件
     */
    public void writeVolumeLeft(int volume) {

        if (isDemo) {
            return;
        }

        // The display changes at once; then the model volume is set and the SetVolumeControl step
        // is posted.
        setVolumeLeftValue(volume);
        if (isConnectedLeft) {
            isWriteVolume = true;
            getProduct(EnumDevicePort.Left).SetVolume(volume);
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SetVolumeControl);
        }
    }

    public void writeVolumeRight(int volume) {

        if (isDemo) {
            return;
        }

        setVolumeRightValue(volume);
        if (isConnectedRight) {
            isWriteVolume = true;
            getProduct(EnumDevicePort.Right).SetVolume(volume);
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetVolumeControl);
        }

    }

    /**
     * 增益调整
     */
    public void writeWdrcGain(EnumDevicePort port, boolean isFirstSet, int progress) {
        LogUtil.d(TAG, "writeWdrcGain: ");
        ArrayList<String> incrementList;
        // Per-band increments come from the database and are scaled by progress, e.g. 0.5 times 4
        // gives 2.0, then applied to the low, mid and high gain levels.
        if (isFirstSet) {
            incrementList = DBUtilsParam.getSoundQuality(FittingActivity.this, getHearingAidDevice(port).productNumber, "EQ_adjust_hunhou");
        }else {
            incrementList = DBUtilsParam.getSoundQuality(FittingActivity.this, getHearingAidDevice(port).productNumber, "EQ_adjust_qingxi");
        }
        LogUtil.d(TAG, "writeWdrcGain: incrementList === " + incrementList);

        double[] gain = new double[incrementList.size()];
        for (int i2 = 0; i2 < incrementList.size(); i2++) {
            gain[i2] = Double.parseDouble(incrementList.get(i2)) * progress;
        }

        getProduct(port).activityMemory.ChangeData(EnumMemoryData.LLG, gain);
        getProduct(port).activityMemory.ChangeData(EnumMemoryData.MLG, gain);
        getProduct(port).activityMemory.ChangeData(EnumMemoryData.HLG, gain);


        // The write is wrapped in mute and unmute unless the ear was already muted.
        if (isMuteOriginal(port)) {

            getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemoryForWDRCGain());

        } else {
            getHearingAidManager(port).commandAGAList.add(getProduct(port).SetMute(true));
            getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemoryForWDRCGain());
            getHearingAidManager(port).commandAGAList.add(getProduct(port).SetMute(false));
        }
        sendCommandForAGA(port);
        LogUtil.w(TAG, "writeWdrcGain:【" + getProduct(port).activityMemory.index + "】 ==>\n" + getProduct(port).activityMemory.toString());


    }

    /**
     * 频响调整
     */
    public void writeEQGainForAGA(EnumDevicePort PortAIS) {
        // The EQ write is wrapped in mute and unmute unless the ear was already muted.
        if (isMuteOriginal(PortAIS)) {
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).UpdateActivityMemoryForEQGain());
        } else {
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).SetMute(true));
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).UpdateActivityMemoryForEQGain());
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).SetMute(false));
        }


        sendCommandForAGA(PortAIS);
    }

    public void writeNoiseReductionForAGA(int level) {
        nrLevel = level;

        if (isConnectedLeft) {
            EnumDevicePort portAIS = EnumDevicePort.Left;
            // Each ear converts the shared level to its own value.
            getProduct(portAIS).activityMemory.SetANR(getHearingAidDevice(portAIS).getNRValueByLevel(nrLevel));

            if (isMuteOriginal(portAIS)) {

                // If ANR was off, it is turned on and the module switch is written before the
                // level.
                if (!getProduct(portAIS).activityMemory.GetEnabledANR()) {
                    getProduct(portAIS).activityMemory.SetEnabledANR();
                    getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForModuleSwitch());
                }
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForNRLevel());


            } else {
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).SetMute(true));

                if (!getProduct(portAIS).activityMemory.GetEnabledANR()) {
                    getProduct(portAIS).activityMemory.SetEnabledANR();
                    getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForModuleSwitch());
                }
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForNRLevel());

                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).SetMute(false));
            }
            sendCommandForAGA(portAIS);

        }
        if (isConnectedRight) {

            EnumDevicePort portAIS = EnumDevicePort.Right;
            getProduct(portAIS).activityMemory.SetANR(getHearingAidDevice(portAIS).getNRValueByLevel(nrLevel));

            if (isMuteOriginal(portAIS)) {

                if (!getProduct(portAIS).activityMemory.GetEnabledANR()) {
                    getProduct(portAIS).activityMemory.SetEnabledANR();
                    getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForModuleSwitch());
                }
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForNRLevel());


            } else {
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).SetMute(true));

                if (!getProduct(portAIS).activityMemory.GetEnabledANR()) {
                    getProduct(portAIS).activityMemory.SetEnabledANR();
                    getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForModuleSwitch());
                }
                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).UpdateActivityMemoryForNRLevel());

                getHearingAidManager(portAIS).commandAGAList.add(getProduct(portAIS).SetMute(false));
            }
            sendCommandForAGA(portAIS);

        }
    }

    /**
     * 生成模拟声音
     */
    public void writeAudio(boolean isLeft, int duration, int interval, int frequency) {
        EnumDevicePort port;
        if (isLeft){
            port = EnumDevicePort.Left;
        }else {
            port = EnumDevicePort.Right;
        }

        // The tone is written without the loading dialog, with 50 ms before each packet.
        ResultInfo resultInfo = getProduct(port).PlayTone(duration, interval, frequency);
        sendCommandForAGANoBar(port, resultInfo, 50);
    }

    /**
     * 反馈消除
     */
    public void writeFeedback() {
        // Sets the pending count and posts the measurement with the first status poll 1500 ms
        // later; for Both, the right ear starts 1500 ms after the left. Left returns early after
        // clearing the left mute display, while Right and Both reach the shared tail that clears
        // the right one.
        switch (existingPort) {
            case Left:
                LogUtil.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).productInfo.DspVersion);
                getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
                feedbackDeviceNum = 1;
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.FeedbackPathMeasurement);
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.GetFPMeasurementStatus, 1500);

                isMutedLeft = false;
                setMuteLeft();
                return;
            case Right:
                LogUtil.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).productInfo.DspVersion);
                getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;
                feedbackDeviceNum = 1;
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.FeedbackPathMeasurement);
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.GetFPMeasurementStatus, 1500);
                break;
            case Both:
                LogUtil.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).productInfo.DspVersion);

                LogUtil.d(TAG, "writeFeedback: FW Version Right = " + getProduct(EnumDevicePort.Right).productInfo.DspVersion);
                getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
                getHearingAidManager(EnumDevicePort.Right).FeedbackTestCount = 0;

                feedbackDeviceNum = 2;
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.FeedbackPathMeasurement);
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.GetFPMeasurementStatus, 1500);
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.FeedbackPathMeasurement, 1500);
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.GetFPMeasurementStatus, 3000);

                isMutedLeft = false;
                setMuteLeft();

                break;
            default:
                return;
        }
        isMutedRight = false;
        setMuteRight();
    }

    public void startMainActivity() {
        // Finishes this screen after starting the main one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void startMoreActivity() {
        // Unregisters outside demo so no replies are handled while leaving; REORDER_TO_FRONT
        // brings an existing MoreActivity forward.
        if (!isDemo) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        Intent intent = new Intent(this, MoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

}
