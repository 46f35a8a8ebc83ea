package com.tallatix.happyhearing.product_v22;
import android.bluetooth.BluetoothProfile;
import android.view.View;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.events.BatteryEvent;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.product_v22.ha.FeedbackFragment;
import com.tallatix.happyhearing.product_v22.ha.HearingDetectionFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdBle;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumDSPCalibration;
import com.cyralix.gsdk22.data.enums.EnumMemoryData;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.ResultInfo;
import java.util.Arrays;

/**
 * Screen that drives the hearing-aid link for the left and right ears. It handles battery,
 * connection, BLE and DSP replies, and steps each ear through a queue of business messages.
 */
public class FittingActivity extends BaseActivity {

    private final String TAG = FittingActivity.class.getSimpleName();

    /**
     * Static, so the flag is shared by every instance of this screen. Connection replies set it
     * and a disconnect clears it.
     */
    private static boolean isIniting = false;
    public static boolean isMutedLeft = false;
    public static boolean isMutedRight = false;

    private Fragment currentFragment;
    private HearingDetectionFragment detectionFragment;
    private FeedbackFragment feedbackFragment;

    private AppManager mAppManager;

    public EnumDevicePort existingPort;

    private boolean isConnectedLeft, isConnectedRight, isConnectedBoth;
    private boolean isReconnect = false;
    private boolean isSwitchMemory = false;
    private boolean isStartDetectNoise = false;
    /**
     * Time of the last successful GetExecutionStatus per ear. It starts at 0, so the first reply
     * on each ear always gets through the 100 ms gate.
     */
    private long lastGetExecutionStatusTimeLeft;
    private long lastGetExecutionStatusTimeRight;

    public boolean IsActiveDisconnection;
    public Boolean IsActiveDisconnectionRight;

    private int feedbackDeviceNum;

    /**
     * Only the first byte is read and clamped to 0..100 before use. For example, a raw 120 shows
     * as 100 and a negative value shows as 0.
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
        // The clamped level is also written into this ear's wireless control, so the UI and the
        // product model hold the same value.
        getProduct(port).wirelessControl.BatteryLevel = battery;
    }

    private void DoConnectEvent(ConnectionEvent event) {
        int state = event.getState();
        EnumDevicePort port = event.getPort();
        if (state == BluetoothProfile.STATE_CONNECTED) {
            LogUtil.e(TAG, "DoConnectEvent() Connected ==> " + port);
            // A connect event only matters after a reconnect was requested. Otherwise it is
            // ignored.
            if (isReconnect) {
                setConnected(port, true);

                // When both ears were in use, initialisation waits until both report connected.
                // The first ear to connect returns here with isReconnect still set.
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

            // Any drop stops initialisation and hides the loading bar, even if the other ear is
            // still linked.
            isIniting = false;
            this.setLoadingBarGone();
            setConnected(port, false);

            // Neither ear was disconnected on purpose, so the user is offered a reconnect and the
            // flags are left as they are.
            if (!IsActiveDisconnection) {
                if (!IsActiveDisconnectionRight) {
                    DialogFactory.showDialogTwoButton(FittingActivity.this,
                            getResources().getString(R.string.device_is_disconnected_and_reconnect),
                            reconnectClickListener);
                    return;
                }
            }

            // Only the flag of the ear that just dropped is cleared. For example, with both ears
            // disconnected on purpose, the left drop leaves the right flag set and the screen
            // stays. The right drop clears the last flag and opens the main activity.
            if (port == EnumDevicePort.Left) {
                IsActiveDisconnection = false;
            } else {
                IsActiveDisconnectionRight = false;
            }

            if (!IsActiveDisconnection  && ! IsActiveDisconnectionRight) {
                startMainActivity();
            }

            // This runs even after startMainActivity, so a pending memory switch is always
            // cancelled on a drop.
            if (isSwitchMemory) {
                isSwitchMemory = false;
                removeMsgContinueCommand();
            }
        }
    }

    private void DoEventBLE(DataTransferForBLE dataInfoBle, EnumDevicePort port) {
        int[] dataSection = dataInfoBle.DataSection;
        EnumCmdBle cmdBle = dataInfoBle.cmdBle;
        LogUtil.w(TAG, "DoEventBLE: Command ==> " + "[" + ConvertUtil.intToHex(cmdBle.getValue()) + "] " + cmdBle.name()
                + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));

        boolean IsPass;
        switch (cmdBle) {
            // Key verification takes precedence over press verification. With neither required,
            // the DSP connection starts at once.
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

            case CMD_BLE_RANDOM:
                // A random-number reply means the verification handshake has started, so
                // initialisation counts as running from here.
                if (!isIniting) {
                    isIniting = true;
                }
                getProduct(port).wirelessControl.UpdateRandom(dataSection);
                //发起计算密钥请求
                CreateMessageForAGA(port, EnumBusiness.BLE_KEY);
                break;

            case CMD_BLE_KEY:
                getProduct(port).wirelessControl.UpdateKeys(dataSection);
                IsPass = getProduct(port).wirelessControl.IsPass;
                if (IsPass) {
                    // A correct key can still require a button press before the DSP connection is
                    // opened.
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

            case CMD_BLE_TOUCH_CONNECTION:
                getProduct(port).wirelessControl.UpdateTouchConnection(dataSection);
                IsPass = getProduct(port).wirelessControl.IsPress;
                if (IsPass) {
                    LogUtil.e(TAG, "DoEventBLE: CMD_BLE_TOUCH_CONNECTION 按键已按下！");
                    CreateMessageForAGA(port, EnumBusiness.DSP_Connect);
                    dismissDialog();

                    // existingPort is refreshed from the app manager here, before it decides
                    // whether the second ear also needs a press.
                    existingPort = mAppManager.existingPort;
                    if (existingPort == EnumDevicePort.Both) {
                        // Only the case where the left ear is pressed first is handled. If the
                        // right ear is connected but not pressed, its press state is reset and its
                        // request is re-sent after 500 ms. A check on the left is scheduled for 18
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

                                    CreateMessageForAGA(port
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

            case CMD_BLE_VERSION:
                getProduct(port).wirelessControl.UpdateBLEVerison(dataSection);
                DoBusinessForAGA(port);
                break;

            case CMD_BLE_LOCK:
                LogUtil.e(TAG, "DoEventBLE: CMD_BLE_LOCK ========== " + Arrays.toString(dataSection));
                getProduct(port).wirelessControl.UpdateDisableKeyByBT(dataSection);
                sendCommandForAGA(port);
                break;

            case CMD_BLE_Disconnect:
                // This writes the hearing-aid manager's flag for this port, not the activity
                // fields above. A first byte of 0 marks the disconnect as intentional.
                getHearingAidManager(port).IsActiveDisconnection = dataSection[0] == 0;
                sendCommandForAGA(port);
                break;

            case CMD_BLE_MODE_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentMemory(dataSection);
                break;

            case CMD_BLE_VOLUME_NOTIFY:
                getProduct(port).wirelessControl.UpdateCurrentVolume(dataSection);
                break;
        }
    }

    private void DoEventDSP(DataTransferForDSP dataInfo, EnumDevicePort port) {
        int[] dataSection = dataInfo.DataSection;
        EnumCmdDsp cmdDsp = dataInfo.CommandInfo.Command;

        FileLog.w(TAG, "DoEventDSP() [" + port + "] Command ==> "
                + "[" + ConvertUtil.intToHex(cmdDsp.getValue()) + "] " + cmdDsp.name()
                + " <==> " + ConvertUtil.bytesToHex(dataSection, " "));

        switch (cmdDsp) {
            case Connect:
                getProduct(port).wirelessControl.UpdateKeys(dataSection);
                if (getProduct(port).wirelessControl.IsPass) {
                    // On a passed connect, this ear's queue is replaced with a fresh
                    // initialisation list and the first step is sent.
                    getHearingAidManager(port).BusinessAGAList = NewBusinessForInitData();
                    DoBusinessForAGA(port);

                } else {
                    DialogFactory.showDialogOneButton(FittingActivity.this,
                            "Connect error: " + ConvertUtil.bytesToHex(dataSection, ""), errorClickListener);
                }
                break;

            // Most Get handlers below store the reply and then call sendCommandForAGA for the same
            // port. Keep that call when adding a case in this pattern.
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

            // Mute state is copied into the static flags before the matching side of the UI is
            // refreshed.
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

            case GetCurrentMemoryAndVolume:
                getProduct(port).UpdateCurrentMemoryAndVolume(dataSection);
                // The manager's memory index is kept in step with the value just reported by the
                // device.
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


            case Get_MDA_Part0:
                getProduct(port).UpdateMDAData0(dataSection);
                // The next command is sent before the early return below. The right ear therefore
                // still continues its sequence even though its scene list stays disabled.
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


            case GetExecutionStatus:
                ResultInfo resultInfo = getProduct(port).UpdateExecutionStatus(dataSection);
                UpdateOperation(port, resultInfo.lastCommand, resultInfo.isSuccess);

                // A success only continues the sequence when more than 100 ms have passed since
                // the last one on the same ear. For example, with the last at 1000 ms, a reply at
                // 1080 ms is dropped and one at 1101 ms proceeds. A port other than Left or Right
                // never continues.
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
                    // A failed status stops further queued commands instead of moving on.
                    removeMsgContinueCommand();
                }
                break;

            case ReadSaveStatus:
                // Success and failure are only logged. The sequence continues either way.
                boolean isSuccess = getProduct(port).UpdateSaveStatus(dataSection);
                if (isSuccess) {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Success ==> " + port.name()+ " ===> " + ConvertUtil.bytesToHex2(dataSection));
                } else {
                    LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Fail ==> " + port.name()+ " ===> " + ConvertUtil.bytesToHex2(dataSection));
                }
                sendCommandForAGA(port);
                break;


            case GetNoiseEstimate:
                LogUtil.e(TAG, "ReadNoiseEstimate: isStartDetectNoise ========= " + isStartDetectNoise);
                // Each reply requests the next estimate, so polling continues until
                // isStartDetectNoise is cleared. Replies that arrive after that are ignored.
                if (isStartDetectNoise) {
                    getProduct(port).UpdateNoiseEstimateLevel(dataSection);
                    // The cast to int drops any fractional part of the level before it is shown.
                    int SPL = (int) getProduct(port).noiseEstimateModule.NoiseEstimateLevelSPL;
                    if (null != detectionFragment) {
                        detectionFragment.refreshView(SPL);
                    }
                    CreateMessageForAGA(port, EnumBusiness.GetNoiseEstimate);
                }
                break;

            case GetFPMeasurementStatus:
                switch (dataSection[0]) {
                    case 0:
                        // Status 0 (not finished) retries every 1500 ms until this ear's
                        // FeedbackTestCount reaches mAppManager.FeedbackMax. The count grows by
                        // one on every status-0 reply, including the one that reports the error.
                        int feedbackNum = getHearingAidManager(port).FeedbackTestCount;
                        if (feedbackNum < mAppManager.FeedbackMax) {
                            LogUtil.d(TAG, "GetFPMeasurementStatus: 0 未完成,  FeedbackTestCount = "+ feedbackNum +", < 5 继续获取");
                            CreateMessageForAGA(port, EnumBusiness.GetFPMeasurementStatus, 1500);

                        } else {
                            LogUtil.d(TAG, "GetFPMeasurementStatus: 0 未完成,  Feedback path test failed!");
                            // The fragment is updated only while it is the one on screen.
                            if (currentFragment == feedbackFragment) {
                                this.setLoadingBarGone();
                                feedbackFragment.setFeedbackError();
                            }
                        }
                        getHearingAidManager(port).FeedbackTestCount += 1;
                        break;

                    case 1:
                        LogUtil.d(TAG, "GetFPMeasurementStatus: 1 已完成, feedbackNum = " + feedbackDeviceNum);

                        // feedbackDeviceNum counts the ears still under test. Only the last one to
                        // finish updates the UI. For example, with 2 ears the first reply leaves 1
                        // and returns, and the second reaches 0 and completes.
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

                    case 2:
                        LogUtil.d(TAG, "GetFPMeasurementStatus: 2 错误，feedbackNum = " + feedbackDeviceNum);

                        // An error also counts an ear as done, so the error is reported only after
                        // every ear has answered.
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
     * Sends the head of this ear's queue and then removes it, so each step is sent once and in
     * order. An empty queue means initialisation is over, and the loading bar is hidden.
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
     * Choosing to reconnect returns to the main activity instead of reconnecting on this screen.
     */
    private  final View.OnClickListener reconnectClickListener = v -> {
        startMainActivity();
    };

    private final View.OnClickListener errorClickListener = v -> {
    };

}
