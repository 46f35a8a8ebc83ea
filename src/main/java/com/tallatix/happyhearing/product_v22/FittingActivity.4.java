package com.tallatix.happyhearing.product_v22;
import android.view.View;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.base.MyApplication;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiometryBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductGroupType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.product_v22.ha.HearingChartFragment;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForBLE;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class FittingActivity extends BaseActivity{
    private final String TAG;
    private ActivityFittingBinding binding;

    private LayoutOperateBasicBinding basicBinding;
    private LayoutAudiometryBinding audiometryBinding;
    private LayoutOperateAdvancedBinding advancedBinding;

    public EnumDevicePort existingPort;
    private AppManager mAppManager;

    public static boolean isDemo = true;
    public static boolean isMutedLeft;
    public static boolean isMutedRight;
    private int programIndex;

    private static boolean isIniting;
    private boolean isWriteMute;

    private boolean isWriteVolume;
    private boolean isStartDetectNoise;
    private boolean isEnterHearingTest;

    public static int volumeLeft;
    public static int volumeRight;

    public EnumProductType productType;
    public EnumModelType modelType;

    private HashMap<EnumDevicePort, Boolean> isNeedUnMute;

    private HearingChartFragment chartFragment;

    private SceneAdapter sceneAdapter;
    private ArrayList<SceneInfo> sceneList;

    private DataTransferForError dataTransferForError;

    View.OnClickListener onClickListener;
    private final View.OnClickListener reconnectClickListener2;

    /**
     * Keeps the last error for later use. Only ERROR_BLE_VERIFY_RANDOM_FAIL gets its own business;
     * every other error is reported as EnumBusiness.Error. Any exception is only printed.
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

    private void DoGeneralEvent(GeneralEvent generalEvent) {
        byte[] data = generalEvent.getData();
        LogUtil.e(TAG, "DoGeneralEvent: length[" + data.length + "]: " + ConvertUtil.bytesToHex2(data));

        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(ConvertUtil.bytesToIntArray(data));

        EnumProtocol protocol = dataTransfer.protocol;
        EnumDevicePort currentPort = generalEvent.getPort();
        LogUtil.e(TAG, "DoGeneralEvent: port ===>>> " + currentPort.name() + ", protocol ====>>>> " + protocol.name());

        // Each cast relies on Decoding having set protocol to match the type of resultInfo.object.
        // An unknown protocol is only logged and the event is dropped.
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

    private void ProductInit() {
        LogUtil.w(TAG, "ProductInit: isDemo === " + isDemo);
        // Demo mode never reads a real device. It loads both sides from the database, forces AGA
        // with Both connected, and returns before any scene is added.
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
        // Only a right-only connection reads the right device. Both and Left read the left one.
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

        // Registered builds hide the advanced, feedback, save and navigation views, then return
        // before a scene is appended, so sceneList stays as it was.
        if (MyApplication.isRegistered) {
            binding.operateLlAdvanced.setVisibility(View.GONE);
            basicBinding.basicLlFeedback.setVisibility(View.GONE);
            advancedBinding.advancedTvSave.setVisibility(View.GONE);

            binding.clFittingNavigation.setVisibility(View.GONE);
            return;
        }

        binding.operateLlAdvanced.setVisibility(View.VISIBLE);
        binding.operateLlAdvanced.setOnClickListener(onClickListener);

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


        // Each call appends one more scene, so calling ProductInit twice lists the scene twice.
        sceneList.add(sceneInfo);
        sceneAdapter.notifyDataSetChanged();


    }

    /**
     * This uses the same side rule as ProductInit: right only when only the right side is
     * connected, otherwise left.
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
     * The steps run in list order and OK ends the list. Memory and feature reads sit between
     * SetMute and SetUnMute, so the aid stays muted while they run.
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
            // A count other than 3 or 4 reads only memories A and B.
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
            // Non-JL5 products read memory D here whatever the memory count.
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
     * Writes are wrapped in SetMute and SetUnMute. Memory B is saved first and A is saved last,
     * after C and D.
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

    private ArrayList<EnumBusiness> NewBusinessForSava() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.SetMute);

        // programIndex maps 0 to 3 onto memories A to D. Any other value burns nothing but still
        // mutes, unmutes and refreshes the UI.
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
     * EnableKey goes before BLE_Disconnect because it has to reach the device while the link is
     * still up.
     */
    private ArrayList<EnumBusiness> NewBusinessDisConnect() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.EnableKey);
        businessList.add(EnumBusiness.BLE_Disconnect);
        businessList.add(EnumBusiness.OK);
        return businessList;
    }

    /**
     * Unlike the other lists, this one has no trailing OK step.
     */
    private ArrayList<EnumBusiness> NewBusinessDetection() {
        ArrayList<EnumBusiness> businessList = new ArrayList<>();
        businessList.add(EnumBusiness.SetUnMute);
        businessList.add(EnumBusiness.GetNoiseEstimate);
        return businessList;
    }

    private void NoCheckReconnect(EnumDevicePort currentDevicePort) {
        setLoadingBarGone();
        dismissDialog();

        // The state is reset first. The disconnect command is then sent over the link before the
        // local disconnect, because after disconnect() nothing more can be sent.
        getHearingAidManager(currentDevicePort).connectionState = 0;
        sendCommandForAGA(currentDevicePort, getProduct(currentDevicePort).DisconnectBluetooth());
        getHearingAidManager(currentDevicePort).disconnect();

        String text = currentDevicePort.name() + " " + getResources().getString(R.string.device_is_disconnected_and_reconnect);
        setConnected(currentDevicePort, false);
        DialogFactory.showDialogTwoButton(this, text, reconnectClickListener2);
    }

    private void UpdateOperation(EnumDevicePort currentDevicePort, int lastCommand, boolean isSuccess) {
        EnumCmdDsp cmdDsp = EnumCmdDsp.get(lastCommand);
        if (cmdDsp == null) {
            FileLog.e(TAG, "UpdateOperation() lastCommand is null !!!");
            return;
        }

        FileLog.e(TAG, "UpdateOperation: [" + currentDevicePort + "] lastCommand ====== [" + ConvertUtil.intToHex(lastCommand) + "] " + cmdDsp.name() + ", IsSuccess ==> " + isSuccess);
        // Cases are the command's ordinal in EnumCmdDsp
        switch (cmdDsp.ordinal()) {
            case 3:
                // This only runs for non-JL5 products when no unmute is pending for this port. A
                // port with no entry in isNeedUnMute matches neither TRUE nor FALSE, so nothing
                // happens for it.
                if (productType != EnumProductType.JL5 && sceneList.get(programIndex).getMemoryIndex() != 3
                        && Boolean.FALSE.equals(isNeedUnMute.get(currentDevicePort))) {
                    switchMemoryEnd(EnumCmdDsp.SwitchMemory.name(), currentDevicePort);
                }
                break;
            case 7:
                if (isWriteMute) {
                    isWriteMute = false;
                    setLoadingBarGone();
                }

                // Mute state is copied to the UI and the product only during init. Outside init, a
                // mute reply just clears the loading bar.
                if (isIniting) {
                    if (currentDevicePort == EnumDevicePort.Left) {
                        // For a mute command, success means the side is now muted, so the flag
                        // takes isSuccess directly.
                        isMutedLeft = isSuccess;
                        setMuteLeft();
                    } else if (currentDevicePort == EnumDevicePort.Right) {
                        isMutedRight = isSuccess;
                        setMuteRight();
                    }

                    getProduct(currentDevicePort).wirelessControl.IsMute = isSuccess;
                }

                // Entering the hearing test waits for the mute reply, so the test starts only
                // after the device has been muted.
                if (isEnterHearingTest) {
                    LogUtil.e(TAG, "UpdateOperation() SetMute: isEnterHearingTest is true ==> startHearingTest");
                    chartFragment.startHearingTest();
                }
                break;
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
                        // For an unmute command the meaning is inverted: success means not muted,
                        // hence !isSuccess.
                        isMutedLeft = !isSuccess;
                        setMuteLeft();
                    } else if (currentDevicePort == EnumDevicePort.Right) {
                        isMutedRight = !isSuccess;
                        setMuteRight();
                    }

                    getProduct(currentDevicePort).wirelessControl.IsMute = !isSuccess;
                }

                if (Boolean.TRUE.equals(isNeedUnMute.get(currentDevicePort))) {
                    // The flag is cleared before switchMemoryEnd, so a repeated unmute reply for
                    // the same port cannot finish the switch twice.
                    isNeedUnMute.put(currentDevicePort, Boolean.FALSE);
                    switchMemoryEnd(EnumCmdDsp.SetUnMute.name(), currentDevicePort);
                }
                break;
            case 28:
                if (Boolean.FALSE.equals(isNeedUnMute.get(currentDevicePort))) {
                    switchMemoryEnd(EnumCmdDsp.Set_Module_Switch.name(), currentDevicePort);
                }
                break;
            case 36:
                // This is the mirror pair of the next case: one sets DisableKey from isSuccess,
                // the other from !isSuccess.
                getProduct(currentDevicePort).wirelessControl.DisableKey = isSuccess;
                break;
            case 37:
                getProduct(currentDevicePort).wirelessControl.DisableKey = !isSuccess;
                break;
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


}
