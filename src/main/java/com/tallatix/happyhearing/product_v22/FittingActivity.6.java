package com.tallatix.happyhearing.product_v22;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.adapter.SceneAdapter;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityFittingBinding;
import com.tallatix.happyhearing.databinding.LayoutAudiometryBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateAdvancedBinding;
import com.tallatix.happyhearing.databinding.LayoutOperateBasicBinding;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.entity.SceneInfo;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.enums.EnumTIPS;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.info.ResultInfo;

import java.util.ArrayList;
import java.util.Arrays;

public class FittingActivity extends BaseActivity {

    private final String TAG;
    /**
     * These static fields are shared by every instance of this activity; the volume text is read
     * from them.
     */
    public static int volumeLeft;
    public static int volumeRight;
    public static boolean isMutedLeft;
    public static boolean isMutedRight;
    private boolean isSwitchMemory;//是否正在切换记忆
    private boolean isConnectedLeft;
    private boolean isConnectedRight;
    private boolean isEnterHearingTest;//是否正在做听力测试
    private ArrayList<SceneInfo> sceneList;
    private SceneAdapter sceneAdapter;
    private ProgressDialog progressDialog;//显示正在处理数据ing
    public EnumProductType productType;//产品类型，用于区分是否为JL5产品
    private Fragment currentFragment;//当前显示的Fragment
    private int programIndex;//用于存储程序索引
    public EnumDevicePort existingPort;
    private ActivityFittingBinding binding;
    private LayoutOperateBasicBinding basicBinding;
    private LayoutOperateAdvancedBinding advancedBinding;
    private LayoutAudiometryBinding audiometryBinding;
    private AppManager mAppManager;
    private final View.OnClickListener disconnectClickListener;
    /**
     * Message what 3 hides the loading dialog and what 4 continues sending commands; arg1 carries
     * the port value set in sendEmptyMessageDelayed.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler;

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
        LogUtil.w(TAG, "resetMuteOriginal: ");
        // Only connected sides are restored; a disconnected side keeps its current IsMute value.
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
        // The wait comes before every packet, including the first, and it blocks the calling
        // thread. For example, three packets at 50 ms take at least 150 ms.
        ArrayList<int[]> dataList = resultInfo.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            try {
                // An interrupt only shortens this one wait; the remaining packets are still sent.
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            writeGeneral(port, dataList.get(i));
            FileLog.e(TAG, "sendCommand【" + port + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
        }
    }

    private void sendEmptyMessageDelayed(EnumDevicePort port, int type, long time) {
        // The port travels in arg1 so the handler knows which side the delayed message is for.
        Message msg = new Message();
        msg.what = type;
        msg.arg1 = port.getValue();
        mHandler.sendMessageDelayed(msg, time);
    }

    /* 切换记忆结束 */
    private void switchMemoryEnd(String command, EnumDevicePort port) {
        LogUtil.e(TAG, "switchMemoryEnd() command name ====== " + command);
        // Calls that arrive after switching has ended are only logged.
        if (isSwitchMemory) {
            getProduct(port).wirelessControl.MemoryChanged = false;
            // With both sides connected, switching ends only when the other side has also cleared
            // MemoryChanged. Until then, message 4 is queued for the other side after 1000 ms.
            if (mAppManager.getConnectedType() == EnumConnectedType.CONNECTED_BOTH) {//如果是双连接情况
                if (getProduct(EnumDevicePort.getOtherPort(port)).wirelessControl.MemoryChanged) {
                    LogUtil.e(TAG, "switchMemoryEnd() Both ==> [" + port + "] isSwitchMemory = true, ==> continueCommand");
                    sendEmptyMessageDelayed(EnumDevicePort.getOtherPort(port), 4, 1000);
                } else {
                    LogUtil.e(TAG, "switchMemoryEnd() Both ==> [" + port + "] isSwitchMemory = false");
                    // Switching is over, so any queued continue-command message is dropped and
                    // will not fire late.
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
        LogUtil.e(TAG, "setMuteVolumeLeft: isConnectedLeft === " + isConnectedLeft);
        /* 左耳机静音按钮情况 ============================================================================ */
        basicBinding.basicIvMuteLeft.setEnabled(isConnectedLeft);
        // A disconnected side gets its volume buttons disabled; its mute button already follows
        // the connection state.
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


    private void setMuteLeft() {
        LogUtil.w(TAG, "setMuteLeft: isMutedLeft === " + isMutedLeft);
        // While muted, the volume plus and minus buttons are disabled.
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
        // JL5 products keep their scene list and memory flags unchanged.
        if (productType == EnumProductType.JL5) {
            return;
        }
        boolean[] memoryEnabled = getProduct(port).wirelessControl.MemoryEnabled;
        LogUtil.e(TAG, "setSceneListEnabled: memoryEnabled = " + Arrays.toString(memoryEnabled));
        int[] sceneTypeArray = getProduct(port).manufacturerDataArea.appInfo.getSceneTypeArray();
        LogUtil.e(TAG, "setSceneListEnabled: sceneTypeArray = " + Arrays.toString(sceneTypeArray));
        String[] sceneNameArray = getResources().getStringArray(R.array.scene_name_array);
        LogUtil.e(TAG, "setSceneListEnabled: sceneNameArray = " + Arrays.toString(sceneNameArray));
        ArrayList<Integer> integerList = new ArrayList<>();
        // Memory i maps to scene slot i + 1. Slots 0 and 3 are always kept. For example,
        // memoryEnabled = {true, false} rebuilds the list as slots 0, 1, 3.
        for (int i = 0; i < memoryEnabled.length; i++) {
            if (memoryEnabled[i]) {
                // sceneTypeArray holds zero-based indexes into scene_name_array, while the stored
                // scene type is one-based.
                sceneList.get(i + 1).setSceneName(sceneNameArray[sceneTypeArray[i]]);
                sceneList.get(i + 1).setSceneType(sceneTypeArray[i] + 1);
                integerList.add(i + 1);
            }
        }
        ArrayList<SceneInfo> sceneArrayList = new ArrayList<>();
        // Old positions are read before clear(), so sceneList must still hold at least four
        // entries here.
        sceneArrayList.add(sceneList.get(0));
        for (int j = 0; j < integerList.size(); j++) {
            sceneArrayList.add(sceneList.get(integerList.get(j)));
        }
        sceneArrayList.add(sceneList.get(3));
        sceneList.clear();
        sceneList.addAll(sceneArrayList);
        LogUtil.e(TAG, "setSceneListEnabled: sceneList ==> " + sceneList);
        sceneAdapter.notifyDataSetChanged();
        // memoryList entries 1 and 2 follow memoryEnabled[0] and [1]. Entries 0 and 3 are always
        // enabled. memoryEnabled needs at least two values once memoryList has more than two
        // entries.
        if (getProduct(port).memoryList.size() > 2) {
            getProduct(port).memoryList.get(0).enabled = true;
            getProduct(port).memoryList.get(1).enabled = memoryEnabled[0];
            getProduct(port).memoryList.get(2).enabled = memoryEnabled[1];
        }
        if (getProduct(port).memoryList.size() > 3) {
            getProduct(port).memoryList.get(3).enabled = true;
        }
    }


    public void DisconnectingCurrentDevice() {
        DialogFactory.showDialogTwoButton(FittingActivity.this, getResources().getString(R.string.disconnecting_current_device), disconnectClickListener);
    }



    /**
     * 设置主背景部件是否可用
     */
    private void setBackgroundWidget(boolean enable) {
        // getRootView returns the top of the window hierarchy, not clFittingDevice itself.
        View clRoot = binding.clFittingDevice.getRootView();
        if (clRoot != null) {
            clRoot.setEnabled(enable);//根视图是否有效
        }
        binding.clFittingNavigation.setEnabled(enable);//部件是否有效
        audiometryBinding.getRoot().setEnabled(enable);//部件是否有效
    }


    private void switchNavigationAudiometry() {
        // The audiometry page needs at least one connected side. Otherwise the user stays on the
        // current page.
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
        LogUtil.d(TAG, "setLoadingBarShow() ++++++++++++++++");
        // The dialog is shown once, but its message is updated on every call. Other tip values
        // keep the previous text.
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
        LogUtil.d(TAG, "setLoadingBarGone() ----------------");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Any delayed auto-hide message is dropped, so it cannot close a dialog shown later.
        removeMsgLoadingGone();
    }



    private void touchCheck(EnumDevicePort port) {
        // With both sides present, a Right check is dropped and its press flags reset while Left
        // is connected but not yet pressed, so Left is confirmed first.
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
        // IsPressStart marks a check already in progress, so repeated calls do not resend the
        // command or stack dialogs.
        if (getProduct(port).wirelessControl.IsPressStart) {
            LogUtil.w(TAG, "touchCheck: " + port.name() + "==> IsPressStart:" + getProduct(port).wirelessControl.IsPressStart);
        } else {
            getProduct(port).wirelessControl.IsPress = false;
            getProduct(port).wirelessControl.IsPressStart = true;
            sendCommandForAGA(port, getProduct(port).wirelessControl.SetTouchConnection(0x0F));
            DialogFactory.showDialogNoButtonNoCancele(this, port == EnumDevicePort.Left ? getResources().getString(R.string.touch_to_confirm_the_connection)
                    : getResources().getString(R.string.touch_to_confirm_the_connection_R));
            // A timeout check for this port is scheduled 18000 ms (18 s) after the request.
            CreateMessageForAGA(port, EnumBusiness.BLE_TOUCH_CONNECTION_CHECK, 18000L);
        }
    }


    private void setBatteryImg(ImageView imageView, boolean charge, int process) {
        imageView.setImageResource(getBatteryImageResource(charge, process));
    }

    private void setConnected(EnumDevicePort port, boolean connected) {
        // Ports other than Left and Right change no flag, but the views are still refreshed.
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
        LogUtil.e(TAG, "switchFragment()===================");
        // A null fragment leaves the screen unchanged.
        if (fragmentTemp == null) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The old fragment is removed and the new one placed in the same transaction. commitNow
        // applies it at once, before currentFragment is updated.
        if (currentFragment != null) {
            ft.remove(currentFragment);
        }
        // The main widgets are disabled while a fragment covers them; closeFragment and the
        // navigation switches enable them again.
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
        // Hiding also forgets currentFragment, so the next switchFragment does not remove a
        // fragment that is already gone.
        if (isVisible) {
            binding.operateFragmentContainer.setVisibility(View.VISIBLE);
        } else {
            currentFragment = null;
            binding.operateFragmentContainer.setVisibility(View.GONE);
            // The bottom navigation is shown again only for JL5. Other products keep it hidden in
            // both states.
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
        setFragmentVisibility(false);
        setBackgroundWidget(true);
        setMuteVolumeLeft();
        setMuteVolumeRight();
    }


    /**
     * 根据程序索引设置场景选中状态及高级功能开关
     */
    private void setSceneSelected() {
        // programIndex is a position in sceneList, not a memory index, and must be smaller than
        // its size.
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
        // The advanced tab exists only for the scene whose memory index is 3. Otherwise the basic
        // panel is forced, so the advanced panel cannot stay visible with its tab hidden.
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
        // Both sides are marked connected and shown at 100% battery without a device.
        isConnectedLeft = true;
        isConnectedRight = true;
        basicBinding.tvBatterySideLeft.setSelected(true);
        basicBinding.tvBatteryLeft.setEnabled(true);
        setBattery(basicBinding.tvBatteryLeft, "100%");

        basicBinding.tvBatterySideRight.setSelected(true);
        basicBinding.tvBatteryRight.setEnabled(true);
        setBattery(basicBinding.tvBatteryRight, "100%");
    }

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
        // The flag is set before the mute messages are queued.
        this.isEnterHearingTest = true;

        if (isConnectedLeft) {
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SetMute);
        }

        if (isConnectedRight) {
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetMute);
        }
    }

    /*
    * 退出听力测试
    * */
    public void addCmdQuitHearingTest() {

        LogUtil.d(TAG, "addCmdQuitHearingTest: Quit ------------------");
        // The chart fragment is removed and the audiometry page shown before the test flag is
        // cleared.
        backFromChartFragment();
        isEnterHearingTest = false;
        // Saved mute values are restored before the unmute messages are created for the connected
        // sides.
        resetMuteOriginal();//恢复原值

        if (isConnectedLeft) {
            CreateMessageForAGA(EnumDevicePort.Left, EnumBusiness.SetUnMute);
        }

        if (isConnectedRight) {
            CreateMessageForAGA(EnumDevicePort.Right, EnumBusiness.SetUnMute);
        }
    }



    private void writeGeneral(EnumDevicePort port, int[] values) {
        // Values are encrypted with KeyUtil before they are written to the hearing aid.
        byte[] bytes = KeyUtil.encryptSendData(values);
        getHearingAidManager(port).writeGeneral(bytes);
    }

}
