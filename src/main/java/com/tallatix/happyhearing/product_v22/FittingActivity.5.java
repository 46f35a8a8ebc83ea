package com.tallatix.happyhearing.product_v22;
import android.view.View;
import android.widget.AdapterView;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumTIPS;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.widget.GradientRoundProgressBar;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.bestfit.CalculateHelper;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;
import com.cyralix.gsdk22.device.modules.crossfrequency.CrossFrequency;
import com.cyralix.gsdk22.device.modules.memory.Memory;
import com.cyralix.gsdk22.graph.FrequencyResponseGraph;
import com.cyralix.gsdk22.target.TargetData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FittingActivity extends BaseActivity {

    private final String TAG;

    private ActivityFittingBinding binding;
    private LayoutOperateBasicBinding basicBinding;
    private LayoutOperateAdvancedBinding advancedBinding;

    private boolean isStartDetectNoise;
    private boolean isConnectedLeft, isConnectedRight, isConnectedBoth;

    private ArrayList<SceneInfo> sceneList;
    /**
     * Holds, per port, whether this screen muted the aid itself and so must unmute it again on
     * SetUnMute.
     */
    private HashMap<EnumDevicePort, Boolean> isNeedUnMute;
    /**
     * These are static, so their values outlive a single activity instance and are shared by every
     * instance.
     */
    private static boolean isIniting;
    private static int initNum;

    /**
     * 静音状态，是否静音
     *
     * @param port Left and Right
     * @return true or false
     */
    private boolean isMuteOriginal(EnumDevicePort port) {
        return getProduct(port).wirelessControl.IsMute;
    }

    /**
     * 原始静音状态，是否静音，保存到SharedPreferences
     */
    private void putMuteOriginal() {
        LogUtil.w(TAG, "putMuteOriginal: ");
        // Only connected sides are written, so a side that is not connected keeps the value stored
        // by an earlier call.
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
            // If nothing was ever stored, this returns false, the same as "not muted". Any port
            // other than Left or Right also gives false.
            return SpUtil.getInstance(FittingActivity.this).getBoolean("isMuteOriginal_Left", false);
        } else if (port == EnumDevicePort.Right) {
            return SpUtil.getInstance(FittingActivity.this).getBoolean("isMuteOriginal_Right", false);
        }
        LogUtil.e(TAG, "getMuteOriginal: Error! port = " + port);
        return false;
    }

    /**
     * The product always comes from the HearingAidManager for the given port, so each port has its
     * own product.
     */
    private Product getProduct(EnumDevicePort port) {
        HearingAidManager hearingAidManager = getHearingAidManager(port);
        Product product = hearingAidManager.product;
        return product;
    }

    private void dismissDialog() {
        // Any exception from dismissing the dialog is printed and ignored, so the caller always
        // continues.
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
        int battery = R.mipmap.ic_battery_gray_0;
        // isLeft = false 时显示灰色图标
        if (isLeft) {
            // Battery buckets: up to 25 is level 0, 26 to 49 is level 1, exactly 50 is level 2, 51
            // to 74 is level 3, exactly 75 is level 4, 76 to 99 is level 5 and exactly 100 is
            // level 6. For example, 60 maps to red_3. A value above 100 falls through to the gray
            // icon.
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
     * Set from mAppManager.existingPort each time getConnectedDevicePort or initData runs.
     */
    public EnumDevicePort existingPort;

    /**
     * 判断已经连接状态的设备
     * 获取已连接的设备端口（单、双侧）：EnumDevicePort
     */
    private void getConnectedDevicePort() {
        existingPort = mAppManager.existingPort;
        LogUtil.e(TAG, "getConnectedDevicePort: " + existingPort.name());

        // connectionState == 2：已连接
        switch (existingPort) {
            case Left: {
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == 2;
                break;
            }
            case Right: {
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == 2;
                break;
            }
            case Both: {
                isConnectedLeft = getHearingAidManager(EnumDevicePort.Left).connectionState == 2;
                isConnectedRight = getHearingAidManager(EnumDevicePort.Right).connectionState == 2;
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
        // When both sides are connected, one audiogram on either side is enough. With a single
        // side, that side must have its own audiogram. When neither side is connected, the result
        // is true.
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
    private void bestFitting(EnumDevicePort port, List<Integer> list) {
        // The volume must be updated before graph.Volume is read on the next lines; swapping these
        // steps would feed the old volume into the calculation.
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
        // port overwrites the thresholds set for the first one.
        TargetData.AirConduction_Threshold_App = new double[list.size()];
        for (int i = 0; i < list.size(); i++) {
            TargetData.AirConduction_Threshold_App[i] = list.get(i);
        }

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
            // If Calculate throws, the error is only logged and the copy below still runs with
            // whatever graph.ActivityMemory holds at that point.
            helper.Calculate();
        } catch (Exception e) {
            FileLog.e(TAG, "bestFitting: " + e.getMessage());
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
                // The memory difference list is indexed by memory position, so it needs at least
                // as many entries as memoryList, and each entry at least GainCount values, or
                // get() throws. The same offset is added to the low, mid and high gains. For
                // example, LLG 20 with a difference of -3 becomes 17.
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
    }

    /**
     * 根据当前命令，继续发送下一条 AGA 命令
     */
    private void continueCommand(EnumDevicePort port) {
        String command = currentCommand.get(port);
        LogUtil.e(TAG, "continueCommand() ======= [" + port + "] currentCommand = " + command);
        EnumCmdDsp cmdDsp = EnumCmdDsp.getByName(command);
        // Each case sends exactly one command for the port; the Set_ cases send the activity
        // memory block named by the case, tagged with the product's execution status.
        switch (cmdDsp) {
            case SwitchMemory:
                sendCommandForAGA(port, getProduct(port).SwitchMemory());
                try {
                    // This blocks the calling thread for 100 ms after the memory switch.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
            case SetMute:
                // During initialization the aid is always muted and marked for unmuting, whatever
                // its original state.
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
                // Noise detection forces an unmute even if this screen never muted the aid, and it
                // leaves the isNeedUnMute flag unchanged.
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

    private void initData() {
        setLoadingBarShow(EnumTIPS.TIPS_WAIT);
        // initNum is static, so it counts calls across all instances of this activity, not just
        // this one.
        initNum++;
        existingPort = mAppManager.existingPort;
        LogUtil.w(TAG, "initData: " + mAppManager.getClass().getSimpleName() +
                ", devicePort === " + mAppManager.existingPort);

        switch (existingPort) {
            case Left:
                isConnectedBoth = false;
                getProduct(EnumDevicePort.Left).wirelessControl.IsPress = false;
                // New lists drop any AGA commands or business steps still queued from an earlier
                // session on this side.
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
                // In the Both case the left side is started first, and the thread then waits 500
                // ms before the same steps run for the right side.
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

    /**
     * These are static and keep their values across instances until initFrequencyData resets both
     * to 0.
     */
    public static int lastFrequencyLeft, lastFrequencyRight;

    public static void initFrequencyData() {
        lastFrequencyLeft = 0;
        lastFrequencyRight = 0;
    }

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

        // The noise reduction bar tops out at 5.
        advancedBinding.advancedPbNoiseReduction.setMax(5);
        advancedBinding.advancedPbNoiseReduction.setOnProgressChangeListener(progressChangeListener);

        basicBinding.basicIvMuteLeft.setOnClickListener(onClickListener);
        basicBinding.basicIvMuteRight.setOnClickListener(onClickListener);
        advancedBinding.advancedLlGain.setOnClickListener(onClickListener);
        advancedBinding.advancedLlEqualizer.setOnClickListener(onClickListener);

        // The grid has four columns, while three scenes are added below, so one cell in the row
        // stays empty.
        basicBinding.basicGvScene.setNumColumns(4);
        basicBinding.basicGvScene.setOnItemClickListener(itemClickListener);
        sceneList = new ArrayList<>();
        SceneInfo e0 = new SceneInfo(getString(R.string.scene_general), 0, 0, EnumProductGroupType.JL);
        // The first scene starts as the selected one.
        e0.setSelected(true);
        sceneList.add(e0);
        SceneInfo eIn = new SceneInfo(getString(R.string.scene_indoor), 1, 11, EnumProductGroupType.JL);
        sceneList.add(eIn);
        SceneInfo eOut = new SceneInfo(getString(R.string.scene_outdoor), 2, 12, EnumProductGroupType.JL);
        sceneList.add(eOut);
        sceneAdapter = new SceneAdapter(this, sceneList);
        basicBinding.basicGvScene.setAdapter(sceneAdapter);
    }

    private SceneAdapter sceneAdapter;

    private AppManager mAppManager;
    /**
     * Holds the name of the AGA command in progress for each port; continueCommand reads it to
     * choose the next step.
     */
    private HashMap<EnumDevicePort, String> currentCommand;
    private final AdapterView.OnItemClickListener itemClickListener;
    GradientRoundProgressBar.OnProgressChangeListener progressChangeListener;

    View.OnClickListener onClickListener;

}
