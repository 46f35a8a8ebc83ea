package com.tallatix.happyhearing.product_v22;
import android.content.Intent;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.db.DBUtilsParam;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.ha.EqualizerFragment;
import com.tallatix.happyhearing.product_v22.ha.FeedbackFragment;
import com.tallatix.happyhearing.product_v22.ha.GainFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingReportFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FittingActivity extends BaseActivity {
    private final String TAG;
    /**
     * These fields are static, so every instance of this activity shares them; demo mode is on
     * until it is changed.
     */
    public static boolean isDemo = true;
    public static boolean isMutedLeft;
    public static boolean isMutedRight;
    private AppManager mAppManager;

    private int programIndex;

    private boolean isSwitchMemory;
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private boolean isWriteMute;
    private int feedbackDeviceNum;

    public EnumDevicePort existingPort;
    private ArrayList<SceneInfo> sceneList;

    private EqualizerFragment equalizerFragment;
    private FeedbackFragment feedbackFragment;
    private GainFragment gainFragment;
    private HearingReportFragment reportFragment;
    private HearingDetectionFragment detectionFragment;

    private HearingChartFragment chartFragment;



    /************************************************* DetectNoise ****************************************************/

    private boolean isStartDetectNoise;
    public void startDetectNoise() {

        LogUtil.d(TAG, "startDetectNoise: ");
        isStartDetectNoise = true;
        EnumDevicePort port;
        // A switch on a null enum throws NullPointerException, so existingPort must be set before
        // this is called.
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

        isStartDetectNoise = false;

        if (isConnectedLeft) {
            // Only ears whose original state was muted are muted again here; this method never
            // sends an unmute.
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
        // Gain, equalizer and feedback fragments are rebuilt on every call and start from a fresh
        // state.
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
        // The chart, detection and report fragments are created once and reused, so the start
        // source is set again on every call.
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
        if (programIndex == sceneListIndex) { // 选择同一个，不切换
            return;
        }
        LogUtil.d(TAG, "switchProgram: " + programIndex + " To ==> " + sceneListIndex);
        // The index and selection change before the demo check, so demo mode still updates the
        // screen.
        programIndex = sceneListIndex;

        setSceneSelected();

        if (isDemo) {
            return;
        }
        isSwitchMemory = true;

        // sceneListIndex must be a valid sceneList position, otherwise get throws; by this point
        // programIndex has already changed.
        int index = sceneList.get(sceneListIndex).getMemoryIndex();

        // The port is refreshed from the app manager before the commands for each ear are chosen.
        existingPort = mAppManager.existingPort;
        switch (existingPort) {
            case Left:
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = index;
                sendCommandForAGA(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).SwitchMemory(index));
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SwitchMemory);
                break;
            case Right:
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = index;
                sendCommandForAGA(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).SwitchMemory(index));
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SwitchMemory);
                break;
            case Both:
                //左耳
                getProduct(EnumDevicePort.Left).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex = index;
                //右耳
                getProduct(EnumDevicePort.Right).wirelessControl.MemoryChanged = true;
                getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex = index;

                sendCommandForAGA(EnumDevicePort.Left, getProduct(EnumDevicePort.Left).SwitchMemory(index));
                sendCommandForAGA(EnumDevicePort.Right, getProduct(EnumDevicePort.Right).SwitchMemory(index));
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
        if (isConnectedLeft) {
            // Nothing is written in demo mode or while this ear is disconnected, and then the flag
            // stays unchanged.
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


    private boolean isWriteVolume;

    /**
     * 发送音量数据给硬件
     */
    public void writeVolumeLeft(int volume) {

        if (isDemo) {
            return;
        }

        // The stored value is updated even when the left ear is not connected, but not in demo
        // mode.
        setVolumeLeftValue(volume);
        if (isConnectedLeft) {
            isWriteVolume = true;
            // The SetVolume result is not sent here; the SetVolumeControl message queued next
            // carries the change to the device.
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
        // isFirstSet only chooses which increment table is read.
        if (isFirstSet) {
            incrementList = DBUtilsParam.getSoundQuality(FittingActivity.this, getHearingAidDevice(port).productNumber, "EQ_adjust_hunhou");
        }else {
            incrementList = DBUtilsParam.getSoundQuality(FittingActivity.this, getHearingAidDevice(port).productNumber, "EQ_adjust_qingxi");
        }
        LogUtil.d(TAG, "writeWdrcGain: incrementList === " + incrementList);

        double[] gain = new double[incrementList.size()];
        for (int i2 = 0; i2 < incrementList.size(); i2++) {
            // Each increment read from the database is scaled by progress, e.g. increments "0.5"
            // and "1.0" with progress 4 give gains 2.0 and 4.0; an empty list gives an empty
            // array, and a non-numeric entry throws NumberFormatException.
            gain[i2] = Double.parseDouble(incrementList.get(i2)) * progress;
        }

        // The same gain array is written to LLG, MLG and HLG.
        getProduct(port).activityMemory.ChangeData(EnumMemoryData.LLG, gain);
        getProduct(port).activityMemory.ChangeData(EnumMemoryData.MLG, gain);
        getProduct(port).activityMemory.ChangeData(EnumMemoryData.HLG, gain);


        // When this is false, the update is queued between SetMute(true) and SetMute(false), so
        // the ear ends unmuted; when it is true, no mute commands are added and the device mute
        // state is not changed. The three commands must stay in this order.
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
        // Same mute bracketing as writeWdrcGain, with a single EQ update command.
        if (isMuteOriginal(PortAIS)) {
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).UpdateActivityMemoryForEQGain());
        } else {
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).SetMute(true));
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).UpdateActivityMemoryForEQGain());
            getHearingAidManager(PortAIS).commandAGAList.add(getProduct(PortAIS).SetMute(false));
        }


        sendCommandForAGA(PortAIS);
    }

    private int nrLevel;

    public void writeNoiseReductionForAGA(int level) {
        nrLevel = level;

        // Each ear is written on its connection flag alone, independent of existingPort.
        if (isConnectedLeft) {
            EnumDevicePort portAIS = EnumDevicePort.Left;
            // The NR value is stored in memory before any command is built, so the update commands
            // below carry the new level.
            getProduct(portAIS).activityMemory.SetANR(getHearingAidDevice(portAIS).getNRValueByLevel(nrLevel));

            if (isMuteOriginal(portAIS)) {

                // The module switch is queued only when ANR was off, and before the level update,
                // so the level is written to an enabled module.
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

        ResultInfo resultInfo = getProduct(port).PlayTone(duration, interval, frequency);
        sendCommandForAGANoBar(port, resultInfo, 50);
    }

    /**
     * 反馈消除
     */
    public void writeFeedback() {
        switch (existingPort) {
            case Left:
                LogUtil.d(TAG, "writeFeedback: FW Version Left = " + getProduct(EnumDevicePort.Left).productInfo.DspVersion);
                getHearingAidManager(EnumDevicePort.Left).FeedbackTestCount = 0;
                feedbackDeviceNum = 1;
                CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.FeedbackPathMeasurement);
                // The status query is queued 1500 ms after its measurement starts.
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
                // In the Both case the ears are measured one after the other, left at 0 and 1500
                // ms and right at 1500 and 3000 ms, so the two measurements never overlap.
                CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.GetFPMeasurementStatus, 3000);

                isMutedLeft = false;
                setMuteLeft();

                break;
            // Any other port value leaves both mute flags untouched.
            default:
                return;
        }
        // Reached only from the Right and Both cases, because the Left case returns early, so a
        // left-only measurement never unmutes the right ear.
        isMutedRight = false;
        setMuteRight();
    }

    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void startMoreActivity() {
        // The subscription is dropped only outside demo mode; isRegistered guards the unregister
        // for an activity that never registered.
        if (!isDemo) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        Intent intent = new Intent(this, MoreActivity.class);
        // This brings an existing MoreActivity to the front instead of stacking a new one, and
        // this activity then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

}
