package com.tallatix.happyhearing.product_v22;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiometryBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumTIPS;
import com.tallatix.happyhearing.events.BatteryEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingReportFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.device.modules.mda.AppInfo7;
import com.cyralix.gsdk22.device.modules.memory.Params;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FittingActivity extends BaseActivity {
    private final String TAG;

    public static boolean isDemo = true;

    private ActivityFittingBinding binding;
    private LayoutOperateBasicBinding basicBinding;
    private LayoutOperateAdvancedBinding advancedBinding;
    private LayoutAudiometryBinding audiometryBinding;

    private boolean isFitting;
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private boolean isEnterHearingTest;

    public static int batteryLeft;
    public static int batteryRight;

    public static int volumeLeft;
    /**
     * These defaults apply until setVolume reads the device values.
     */
    public static int volumeLeftMax = 9;
    public static int volumeLeftMin = 0;
    public static int volumeLeftStep = 2;
    public static int volumeRight;
    public static int volumeRightMax = 9;
    public static int volumeRightMin = 0;
    public static int volumeRightStep = 2;

    public EnumDevicePort existingPort;                   //当前连接的是哪一侧 只左 只右 还是两侧

    private static boolean isIniting;   //是否正在初始化
    private static int initNum;

    private HearingReportFragment reportFragment;
    private HearingChartFragment chartFragment;
    private HearingDetectionFragment detectionFragment;

    private Fragment currentFragment;

    private ProgressDialog progressDialog;

    private AppManager mAppManager;

    OnBackPressedCallback backPressedCallback;

    public boolean IsActiveDisconnection;       // 是否主动断开连接
    public Boolean IsActiveDisconnectionRight;  // 是否主动断开连接

    @SuppressLint("HandlerLeak")
    private final Handler mHandler;

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerBusiness;

    public void disconnect() {
        LogUtil.e(TAG, "disconnect: " + "IsActiveDisconnection Left ==> " + IsActiveDisconnection
                + ", Right ==> " + IsActiveDisconnectionRight);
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

        // These flags are set only after a disconnect command was sent to a connected side. If
        // both stay false, nothing was connected, so there is no callback to wait for and the app
        // goes straight to the main page.
        if (!IsActiveDisconnection && !IsActiveDisconnectionRight) {
            LogUtil.e(TAG, "disconnect: " + "IsActiveDisconnection Left ==> " + IsActiveDisconnection
                    + ", Right ==> " + IsActiveDisconnectionRight + ", 已断开 直接返回");
            startMainActivity();
        }
    }

    // 断开Gatt连接，左耳断开成功时不再断开右耳；都未断开时直接返回主页
    public void disconnectGatt() {
        LogUtil.e(TAG, "disconnectGatt: " + "IsActiveDisconnection ==> " + IsActiveDisconnection);

        // The && short-circuits, so the right side is only attempted when the left call returns
        // false. The app returns to the main page only when neither call reports a disconnect.
        if (!mAppManager.disconnectDevice(EnumDevicePort.Left) && !mAppManager.disconnectDevice(EnumDevicePort.Right)) {
            startMainActivity();
        }
    }

    public void fittingForAGA(int startFrom, List<Integer> leftFrequencies, List<Integer> rightFrequencies) {
        LogUtil.w(TAG, "fittingForAGA: startFrom = " + startFrom);
        // 10001 removes the chart fragment and 10002 removes the report fragment. Any other value
        // leaves the fragments in place.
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
        // covers only the connected sides.
        if (leftFrequencies != null && !leftFrequencies.isEmpty())
            bestFitting(EnumDevicePort.Left, leftFrequencies);
        if (rightFrequencies != null && !rightFrequencies.isEmpty())
            bestFitting(EnumDevicePort.Right, rightFrequencies);

        saveProductForFitting();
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

        int startFrom = getIntent().getIntExtra("Start_From", -1);
        // When Is_Need_Connect is anything other than 1, initialization is skipped and the UI is
        // built from the current state. With both sides present, the left side's scene list is the
        // one enabled.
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
        // Pending handler work is dropped so that nothing posted earlier runs after the views are
        // released.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerBusiness.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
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

        // Clearing the flag here means initData runs only on the first resume after onCreate.
        // Later resumes take the command path instead, even if the earlier initialization was cut
        // short.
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

        getConnectedDevicePort();
        setViewConnectionState();

        // initNum is reset before each initialization run so the count starts from zero.
        if (isIniting) {
            initNum = 0;
            initData();
            LogUtil.w(TAG, "onResume: ==> isInit");
            return;
        }

        // With both sides present, the left side gets its commands before the right side.
        // Otherwise only the one existing side is addressed.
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
        List<Params> params = getProduct(port).activityMemory.EQ;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            builder.append(params.get(i).Value);
            builder.append(", ");
        }

        LogUtil.e(TAG, "readEQForAGA: EQ === " + builder);

        int[][] EQIndex = isBoth ? getHearingAidDevice(port).EQIndex3 : getHearingAidDevice(port).EQIndex12;
        int[] EQChange = new int[EQIndex.length];

        for (int i = 0; i < EQIndex.length; i++) {
            // Each EQIndex row is an inclusive [first, last] band range, so the loop bound is last
            // + 1. The two-band case picks the EQIndex3 table and the single-band case picks
            // EQIndex12.
            for (int ii = EQIndex[i][0]; ii < EQIndex[i][1] + 1; ii++) {
                EQChange[i] += params.get(ii).Value;
            }
            // Integer division truncates, so an uneven range loses its remainder. For example, the
            // range [2, 4] with values 3, 4 and 6 sums to 13 over 3 bands, giving 4.
            EQChange[i] /= EQIndex[i][1] + 1 - EQIndex[i][0];
        }

        LogUtil.e(TAG, "readEQForAGA: EQ change === " + Arrays.toString(EQChange));

        // 加上EQ调整偏移
        int adjustValueEQ = getHearingAidDevice(port).getAdjustValueEQ();
        // The offset moves raw band values into the UI range. setEQGainForAGA subtracts the same
        // offset, so a written value reads back unchanged when all bands in the range are equal.
        // For example, with offset 10 and progress 13, each band stores 3, the average is 3, and 3
        // + 10 = 13.
        for (int i = 0; i < EQIndex.length; i++) {
            EQChange[i] += adjustValueEQ;
        }

        return EQChange;
    }

    // 读取噪音抑制
    public void readNoiseReductionForAGA(EnumDevicePort port) {
        int NRLevel = 0; // 默认为0 关闭降噪效果
        if (getProduct(port).activityMemory.GetEnabledANR()) {
            NRLevel = getHearingAidDevice(port).getNRLevelByValue(getProduct(port).activityMemory.GetANRValue());
            LogUtil.d(TAG, "readNoiseReductionForAGA: Enabled, NRLevel === " + NRLevel);
        } else {
            LogUtil.e(TAG, "readNoiseReductionForAGA: Disabled, NRLevel === " + NRLevel);
        }

        // The maximum is set before the progress so that the progress is not clamped against an
        // older maximum. When noise reduction is disabled, the bar shows 0.
        advancedBinding.advancedPbNoiseReduction.setMax(getHearingAidDevice(port).getNRLevelMax());
        advancedBinding.advancedPbNoiseReduction.setProgress(NRLevel);
    }

    public void removeFragment(Fragment fragment) {
        LogUtil.e(TAG, "removeFragment()===================");

        // A null fragment leaves currentFragment unchanged. Otherwise currentFragment is cleared
        // no matter which fragment was removed.
        if (fragment == null) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
        currentFragment = null;
    }

    public void removeHearingChartFragment() {
        removeFragment(chartFragment);
        // The field is cleared so that a repeated call becomes a no-op.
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
            int[] leftAudioGramArray = new int[leftAudioGram.size()];
            for (int i = 0; i < leftAudioGram.size(); i++) {
                leftAudioGramArray[i] = leftAudioGram.get(i);
            }
            // A failure on one ear is only printed, and the other ear is still processed. Both
            // ears share the same save time.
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

    public void saveAppInfo7(AppInfo7 appInfo7, long nowtime) {
        long[] arr = appInfo7.getSavaTime();
        // insertIndex starts at the capacity, so if no zero slot is found it stays "full" and
        // nothing is stored. A zero slot at or beyond savaTimeLength is treated as full too.
        int insertIndex = AppInfo7.savaTimeLength;
        // A null or empty history is replaced by a one-element array that holds only the new time.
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
        // In demo mode nothing is saved to the devices.
        if (isDemo) return;
        // Seconds, not milliseconds. Both ears get the same timestamp.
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
        basicBinding.tvBatterySideLeft.setSelected(isConnectedLeft);
        // A disconnected side shows the placeholder text and a level of 0 instead of the last
        // known percentage.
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
        int adjustValueEQ = getHearingAidDevice(port).getAdjustValueEQ();
        List<Params> params = getProduct(port).activityMemory.EQ;
        int[][] EQIndex = isBoth ? getHearingAidDevice(port).EQIndex3 : getHearingAidDevice(port).EQIndex12;
        // Every band in the selected inclusive range gets the same raw value, which flattens any
        // per-band differences inside that group. In demo mode the value changes only in memory
        // and nothing is written to the device.
        for (int i = EQIndex[position][0]; i < EQIndex[position][1] + 1; i++) {
            params.get(i).SetValue(progress - adjustValueEQ);
        }
        if (!isDemo) writeEQGainForAGA(port);
    }

    public void setViewNoiseReduction() {
        if (isConnectedLeft)
            readNoiseReductionForAGA(EnumDevicePort.Left);
        if (isConnectedRight)
            readNoiseReductionForAGA(EnumDevicePort.Right);
    }

    public void setVolume(EnumDevicePort port) {
        if (port == EnumDevicePort.Left) {
            volumeLeft = getProduct(port).wirelessControl.VolumeUi;
            volumeLeftMax = getProduct(port).wirelessControl.VolumeUiMax;
            volumeLeftMin = getProduct(port).wirelessControl.VolumeUiMin;
            volumeLeftStep = getProduct(port).wirelessControl.VolumeStep;
            LogUtil.w(TAG, "setVolume: volumeLeft = " + volumeLeft + ", volumeLeftMax = " + volumeLeftMax
                    + ", volumeLeftMin = " + volumeLeftMin + ", volumeLeftStep = " + volumeLeftStep);
            // The static volume fields are updated even when the value is out of range. Only the
            // UI update is skipped. A port other than Left or Right, such as Both, only logs.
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
}
