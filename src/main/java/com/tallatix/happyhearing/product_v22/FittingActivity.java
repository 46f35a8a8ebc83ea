package com.tallatix.happyhearing.product_v22;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiometryBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.enums.EnumTIPS;
import com.tallatix.happyhearing.product_v22.ha.EqualizerFragment;
import com.tallatix.happyhearing.product_v22.ha.FeedbackFragment;
import com.tallatix.happyhearing.product_v22.ha.GainFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingReportFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FittingActivity extends BaseActivity {

    public static final String Start_From = "Start_From";
    public static final int Start_From_More = 10000;
    public static final int Start_From_Chart = 10001;
    public static final int Start_From_Report = 10002;

    public static final String Is_Need_Connect = "Is_Need_Connect";
    public static final int Is_Need_Connect_No = 0;
    public static final int Is_Need_Connect_Yes = 1;

    public static final int Delay_Time_Switch_Memory = 100;
    public static final int Delay_Time_Feedback = 1500;

    /**
     * These are static, so volume values and limits are shared by every instance of this activity.
     */
    public static int volumeLeft, volumeLeftStep = 2, volumeLeftMax = 9, volumeLeftMin = 0;
    public static int volumeRight, volumeRightStep = 2, volumeRightMax = 9, volumeRightMin = 0;

    public static int lastFrequencyLeft;
    public static int lastFrequencyRight;

    public static int batteryLeft;
    public static int batteryRight;
    public static boolean isMutedLeft;
    public static boolean isMutedRight;

    private static int initNum;
    private static boolean isIniting;
    private static int switchMemoryNum;

    public static boolean isDemo = true;

    public EnumDevicePort existingPort;
    public EnumProductType productType;
    public EnumModelType modelType;

    private ArrayList<SceneInfo> sceneList;
    private SceneAdapter sceneAdapter;
    private int feedbackDeviceNum;

    private DataTransferForError dataTransferForError;

    public boolean IsActiveDisconnection;
    public Boolean IsActiveDisconnectionRight;

    private boolean isEnterHearingTest;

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
    private ProgressDialog progressDialog;
    private boolean isWriteMute;
    private boolean isWriteVolume;
    private long lastGetExecutionStatusTimeLeft;
    private long lastGetExecutionStatusTimeRight;
    private final String TAG;
    private final int msg_loading_gone;
    private final int msg_continue_command;
    private boolean isStartDetectNoise;
    private boolean isFitting;
    private boolean isSwitchMemory;
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private boolean isConnectedBoth;
    private int programIndex;
    private int nrLevel;
    private boolean isReconnect;
    private final int PressTimes;
    private HashMap<EnumDevicePort, Boolean> isNeedUnMute;
    private String lastCommand;
    OnBackPressedCallback backPressedCallback;

    View.OnClickListener onClickListener;

    private final AdapterView.OnItemClickListener itemClickListener;
    GradientRoundProgressBar.OnProgressChangeListener progressChangeListener;
    private final View.OnClickListener disconnectClickListener;
    private final View.OnClickListener errorClickListener;
    private final View.OnClickListener reconnectClickListener;
    private final View.OnClickListener reconnectClickListener2;
    @SuppressLint("HandlerLeak")
    private final Handler mHandler;
    @SuppressLint("HandlerLeak")
    private final Handler mHandlerBusiness;
    private boolean isSaveAppInfo;

    /**
     * Posts a business step to mHandlerBusiness. what carries the business ID and arg1 carries the
     * port value, sent after a fixed 100 ms.
     */
    private void CreateMessageForAGA(EnumDevicePort addressInfo, EnumBusiness businessID) {
        Message message = new Message();
        message.what = businessID.getValue();
        message.arg1 = addressInfo.getValue();
        mHandlerBusiness.sendMessageDelayed(message, 100);
    }

    /**
     * Same as above, but the caller chooses the delay in milliseconds.
     */
    private void CreateMessageForAGA(EnumDevicePort addressInfo, EnumBusiness businessID, long delay) {
        Message message = new Message();
        message.what = businessID.getValue();
        message.arg1 = addressInfo.getValue();
        mHandlerBusiness.sendMessageDelayed(message,delay);
    }

    private void UpdateUIForAGA() {
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "UpdateUIForAGA: " + existingPort.name());
        switch (existingPort) {
            // There is no break here on purpose. Both refreshes Left, then falls through so Right
            // is refreshed as well.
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

    private void UpdateUIForAGA(EnumDevicePort port) {
        LogUtil.d(TAG, "UpdateUIForAGA: port = " + port.name());

        // Any exception, such as a missing product or scene list, stops the rest of the refresh
        // silently. The volume, mute and noise views then stay as they were.
        try {
            // The last scene whose memory index matches wins. If none matches, programIndex keeps
            // its previous value.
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

    private void reconnect() {
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        isReconnect = true;

        existingPort = mAppManager.existingPort;
        switch (existingPort) {
            case Both:
                reconnect(EnumDevicePort.Left);

                // Blocks the calling thread so the right connect starts 500 ms after the left one.
                // An interrupt is only logged, and the right side still connects.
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

    private void reconnect(EnumDevicePort port) {
        // 0: the device is disconnected
        if (getHearingAidManager(port).connectionState == 0) {
            getHearingAidManager(port).connect(this);

            // Under AGA, a fresh connection starts with IsPressStart cleared.
            if (mAppManager.solutionType == EnumProductSolution.AGA) {
                getProduct(port).wirelessControl.IsPressStart = false;
            }
        } else {
            // The side is already connected, so this only refreshes its views from the stored
            // state.
            UpdateUIForAGA(port);
        }
    }

    private HashMap<EnumDevicePort, String> currentCommand;

    private void sendCommandForAGA(EnumDevicePort port) {
        // When the queue is absent or drained, control passes to the next business step and
        // nothing is sent.
        if (getHearingAidManager(port).commandAGAList == null || getHearingAidManager(port).commandAGAList.isEmpty()) {
            DoBusinessForAGA(port);
        } else {
            ResultInfo resultInfo = getHearingAidManager(port).commandAGAList.get(0);
            // Sleep entries are consumed without sending anything. After waiting time_sleep, the
            // next entry is handled by recursion, one level for each consecutive sleep entry.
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

            // Holds one event per port and overwrites any earlier one.
            currentCommand.put(port, resultInfo.event);
            sendCommandForAGA(port, resultInfo);
            // The entry is removed only after sending, so if sending throws it stays at the head
            // of the queue.
            getHearingAidManager(port).commandAGAList.remove(0);
        }
    }

    private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo) {
        final long normal_delay = 50;
        final long read_record_delay = 1200;
        final long excess_delay = 200;

        // ReadSaveStatus waits longer before its first packet
        long delay_time = resultInfo.event.contains(EnumCmdDsp.ReadSaveStatus.name()) ? read_record_delay : normal_delay;
        int i = 0;

        ArrayList<int[]> Data_List = resultInfo.getDataList();
        // Each packet waits before it is written: 50 ms for the first (1200 ms for ReadSaveStatus)
        // and 200 ms for each later one. Three packets of a normal command take 50+200+200 = 450
        // ms, and three of ReadSaveStatus take 1600 ms. An empty data list writes nothing and
        // leaves the loading bar untouched.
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

            // Every packet re-arms the 3000 ms message 3 for this port. The timeout therefore runs
            // from the last packet written, not the first.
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
        LogUtil.e(TAG, "setBattery: " + (isLeft ? "Left" : "Right") + " --> " + battery);
        // The value is stored statically and shown as given with "%" appended, with no range
        // check. The icon also depends on whether that side is connected.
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
}
