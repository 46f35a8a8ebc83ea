/*
 * Gives a hearing-aid settings screen with these actions: product info, locate, Bluetooth mixing
 * (JH70/JH90 only), reset of the current memory to defaults, and changing the ear side of a single
 * connected aid. Reset and ear change run as two-level queues on each ear's HearingAidManager4: a
 * list of business steps, each posted to mHandlerAGA 100 ms apart, and a list of command packets
 * built for the current step. Progress is driven by the aid's replies, which arrive as
 * GeneralEvents through EventBus while the activity is resumed. DoEventDSP handles them by calling
 * sendCommandForAGA(port), which sends the next queued packet or, when none is left, starts the
 * next business. The OK step closes a run: a reset hides the loading dialog (in two-ear mode only
 * after both ears report), and an ear change forgets the stored device and returns to the main
 * screen.
 */
package com.tallatix.happyhearing.product_v3;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityMoreBinding;
import com.tallatix.happyhearing.db.DBUtilsRecord;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.enums.EnumBusiness;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.product_v3.manager.HearingAidManager4;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk3.data.enums.EnumCmdDsp;
import com.cyralix.gsdk3.data.enums.EnumProtocol;
import com.cyralix.gsdk3.data.info.DataTransfer;
import com.cyralix.gsdk3.data.info.DataTransferForDSP;
import com.cyralix.gsdk3.data.info.ResultInfo;
import com.cyralix.gsdk3.device.Product;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnClickListener so onClick serves the back icon and every row; dialog buttons use the
 * separate listener fields below.
 */
public class MoreActivity4 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MoreActivity4";
    /**
     * Set in onCreate and cleared in onDestroy, after which no handler message may touch it.
     */
    private ActivityMoreBinding binding;
    /**
     * Copied from FittingActivity4.isDemo in onCreate. When true, there is no EventBus
     * registration, reset only re-enables its button after 2 s, and the ear-change row does
     * nothing.
     */
    private boolean isDemo;
    private AppManager4 mAppManager;
    /**
     * Taken from AppManager4.existingPort in onCreate as Left, Right or Both. It decides which
     * rows show, which ears are reset and which ear the ear change targets.
     */
    private EnumDevicePort devicePort;
    /**
     * Filled by setConnectionState. In Both mode it and memoryIndex come from the left aid, so a
     * reset uses the left ear's memory index for both ears.
     */
    private EnumProductType productType;
    private int memoryIndex;
    /**
     * True from writeResetAGA until the OK step completes. It makes OK take the reset branch
     * instead of the ear-change branch.
     */
    private boolean IsReset = false;
    /**
     * Set by the Restart business so DoConnectEvent skips the reconnect dialog for the disconnect
     * that Restart causes itself.
     */
    private boolean isModifyEarRestart = false;
    /**
     * Created in onCreate and not cancellable by the user. It is shown during device traffic and
     * hidden by OK, a disconnect or the back action.
     */
    private ProgressDialog progressDialog;
    /**
     * These two flags pick the ears writeResetAGA sends to; setConnectionState sets them from
     * devicePort.
     */
    private boolean isConnectedLeft = false;
    private boolean isConnectedRight = false;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msg_loading_gone:
                    LogUtil.w(TAG, "handleMessage() loading gone");
                    setLoadingBarGone();
                    break;
                case msg_button_enable:
                    binding.moreIvReset.setEnabled(true);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private final Handler mHandlerAGA = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EnumBusiness business = EnumBusiness.get(msg.what);
            final EnumDevicePort port = EnumDevicePort.get(msg.arg1);
            // Loading is shown for every step; the OK step hides it once the run is complete.
            setLoadingBarShow();
            LogUtil.e(TAG, "handleMessage() " + port.name() + " ==> " + business.name());
            switch (business) {
                case SetVolumeControl:
                    // Sent at once with 50 ms packet gaps. The queue moves on when the aid's reply
                    // is handled in DoEventDSP.
                    sendCommandForAGA(port, getProduct(port).SetVolumeControl());
                    LogUtil.e(TAG, "handleMessage() SetVolumeControl");
                    break;
                case UpdateActivityMemory:
                    LogUtil.e(TAG, "handleMessage() UpdateActivityMemory: " + port.name() + " ==> ");
                    // The manager's current memory index is copied into the product first, so both
                    // the switch and the update target the space in use.
                    getProduct(port).wirelessControl.MemoryIndex = getHearingAidManager(port).CurrentMemoryIndex;
                    // A fresh list replaces any leftover commands. Packets are only queued here;
                    // the block after the switch sends the first one.
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(getProduct(port).wirelessControl.MemoryIndex));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    break;
                case SaveMemoryA:
                    LogUtil.e(TAG, "handleMessage() SaveMemory A: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    // Memory A, B, C and D map to spaces 0, 1, 2 and 3. The order is: switch the
                    // space, write the active memory, then burn that same space.
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(0));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(0));
                    break;
                case SaveMemoryB:
                    LogUtil.e(TAG, "handleMessage() SaveMemory B: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(1));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(1));
                    break;
                case SaveMemoryC:
                    LogUtil.e(TAG, "handleMessage() SaveMemory C: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(2));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(2));
                    break;
                case SaveMemoryD:
                    LogUtil.e(TAG, "handleMessage() SaveMemory D: " + port.name() + " ==> ");
                    getHearingAidManager(port).commandAGAList = new ArrayList<>();
                    getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(3));
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).UpdateActivityMemory());
                    getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(3));
                    break;
                case GetProductInfo:
                    sendCommandForAGA(port, getProduct(port).GetProductInfo());
                    break;
                case SetProductInfo:
                    // Only the ear this screen was opened for may be rewritten. A step for another
                    // port is ignored, and since nothing is sent for it, that port's queue stops
                    // here.
                    if (port != devicePort) {
                        LogUtil.e(TAG, "handleMessage() SetDeviceInfo === device port is error!");
                        break;
                    }
                    // Left is given Ear value 2 and Right value 1. The rest of productInfo is what
                    // the preceding GetProductInfo step stored through UpdateProductInfo.
                    if (devicePort == EnumDevicePort.Left) {
                        getProduct(devicePort).productInfo.Ear = 2;
                    }
                    if (devicePort == EnumDevicePort.Right) {
                        getProduct(devicePort).productInfo.Ear = 1;
                    }
                    getHearingAidManager(devicePort).commandAGAList = new ArrayList<>();
                    // The info write is queued before the Bluetooth burn, so the burn follows the
                    // write.
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).SetProductInfo());
                    getHearingAidManager(devicePort).commandAGAList.addAll(getProduct(devicePort).BurnBLUETOOTH());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Sends only the first queued command; each later one goes out when the reply
                    // to the previous one arrives.
                    sendCommandForAGA(devicePort);
                    break;
                case Restart:
                    // The link drop that follows is expected and must not drop the pending OK.
                    isModifyEarRestart = true;
                    try {
                        getHearingAidManager(port).commandAGAList = new ArrayList<>();
                        getHearingAidManager(port).commandAGAList.add(getProduct(port).RestartBluetooth());
                        // The restart command is sent at once, and 50 ms later the app drops its
                        // own link.
                        sendCommandForAGA(port);
                        Thread.sleep(50);
                        getHearingAidManager(port).disconnect();
                        LogUtil.e(TAG, "handleMessage() Restart ==> " + getHearingAidManager(port).connectionState);
                        // No reply can arrive over the closed link, so the next step, OK, is
                        // started directly instead of from a reply.
                        DoBusinessForAGA(port);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "handleMessage() " + e.getMessage());
                    }
                    break;
                case SetMute:
                    sendCommandForAGA(port, getProduct(port).SetMute(true));
                    break;
                case SetUnMute:
                    sendCommandForAGA(port, getProduct(port).SetMute(false));
                    break;
                case OK:
                    LogUtil.e(TAG, "handleMessage() OK: " + port.name() + " ==> IsReset=" + IsReset);
                    if (IsReset) {
                        // devicePort decides whether the other ear must also finish: Left or Right
                        // alone complete here straight away.
                        switch (devicePort) {
                            default:
                                setLoadingBarGone();
                                getHearingAidManager(port).ResetStatus = 0;
                                break;
                            case Both:
                                // Example in Both mode: left's OK arrives first, sets left to 1,
                                // sees right at 0 and returns with loading still shown and IsReset
                                // still true. Right's OK then sees left at 1, hides loading and
                                // clears both back to 0.
                                EnumDevicePort other = EnumDevicePort.getOtherPort(port);
                                getHearingAidManager(port).ResetStatus = 1;
                                //两边都重置完毕
                                if (getHearingAidManager(other).ResetStatus == 1) {
                                    setLoadingBarGone();
                                    getHearingAidManager(port).ResetStatus = 0;
                                    getHearingAidManager(other).ResetStatus = 0;
                                } else {
                                    return;
                                }
                                break;
                        }
                        // Cleared only after the whole reset is done, so the early return above
                        // keeps the reset branch for the other ear's OK.
                        IsReset = false;
                        binding.moreIvReset.setEnabled(true);
                        return;
                    }

                    setLoadingBarGone();
                    // Ear-change path: the stored record for this aid, matched by address and
                    // name, is deleted. The success dialog's button then leads to the main screen.
                    DBUtilsRecord.deleteConnectedDevice(MoreActivity4.this, getHearingAidManager(port).hearingAidDevice.productAddress, getHearingAidManager(port).hearingAidDevice.productName);
                    DialogFactory.showDialogOneButton(MoreActivity4.this, getString(R.string.modify_ear_success), modifySuccessListener);
                    // Outside touches are blocked so the dialog can only be left through its
                    // button; modifySuccessListener turns this back on before dismissing.
                    DialogFactory.getDialog().setCanceledOnTouchOutside(false);
                    break;
                case Error:
                    // Error only logs and sends nothing, so the queue for that port does not
                    // advance.
                    LogUtil.e(TAG, "handleMessage() Error: " + port.name());
                    break;
            }
            // Only the memory businesses queue commands that still have to be sent
            if (business == EnumBusiness.SaveMemoryA || business == EnumBusiness.SaveMemoryB
                    || business == EnumBusiness.SaveMemoryC || business == EnumBusiness.SaveMemoryD
                    || business == EnumBusiness.UpdateActivityMemory) {
                // The 100 ms pause comes before the first packet of the freshly built list is
                // sent.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendCommandForAGA(port);
            }
        }
    };

    /**
     * Instantiates a new more activity.
     */
    public MoreActivity4() {
    }

    /**
     * 生成业务消息
     *
     * @param port     设备耳朵侧
     * @param business 业务
     */
    private void CreateMessageForAGA(EnumDevicePort port, EnumBusiness business) {
        // The 100 ms delay spaces consecutive business steps, and the handler decodes what and
        // arg1 back into the enums.
        Message message = new Message();
        message.what = business.getValue();
        message.arg1 = port.getValue();
        mHandlerAGA.sendMessageDelayed(message, 100);
    }

    /**
     * Do business for aga.
     *
     * @param port the port
     */
    private void DoBusinessForAGA(EnumDevicePort port) {
        // Takes the head of the ear's business list, posts it, then removes it, so the step runs
        // after this method returns. An empty list only logs, which ends the run for that ear.
        if (getHearingAidManager(port).BusinessAGAList.size() > 0) {
            LogUtil.e(TAG, "DoBusinessForAGA() " + getHearingAidManager(port).BusinessAGAList.get(0).name());
            CreateMessageForAGA(port, getHearingAidManager(port).BusinessAGAList.get(0));
            getHearingAidManager(port).BusinessAGAList.remove(0);
        } else {
            LogUtil.e(TAG, "DoBusinessForAGA() " + port.name());
        }
    }

    /**
     * 处理AGA数据
     *
     * @param dataTransfer DSP数据
     * @param port         设备耳朵侧
     */
    private void DoEventDSP(DataTransferForDSP dataTransfer, EnumDevicePort port) {
        // DataSection is the reply payload, and CommandInfo.Command names the request it answers.
        int[] data = dataTransfer.DataSection;
        EnumCmdDsp enumCmdDsp = dataTransfer.CommandInfo.Command;
        LogUtil.w(TAG, "DoEventDSP() Command ==> [" + ConvertUtil.intToHex(enumCmdDsp.getValue()) + "] " + enumCmdDsp.name() + " <==> " + ConvertUtil.bytesToHex(data, " "));
        switch (enumCmdDsp) {
            case GetProductInfo:
                // Stores the read info for the later SetProductInfo step, then continues the
                // queue.
                getProduct(port).UpdateProductInfo(data);
                LogUtil.w(TAG, "DoEventDSP() GetProductInfo:" + "【" + port + "】== " + getProduct(port).productInfo);
                sendCommandForAGA(port);
                break;
            case GetExecutionStatus:
                ResultInfo result = getProduct(port).UpdateExecutionStatus(data);
                // Rebuilds a command code from the first three payload ints with bit 0x80 forced
                // on the top byte. For example, data {0x01, 0x02, 0x03} gives 0x830201.
                int num2 = (data[2] | 0x80) << 16 | data[1] << 8 | data[0];
                LogUtil.e(TAG, result.isSuccess ? "DoEventDSP() GetExecutionStatus: The previous operation was success!" : "DoEventDSP() GetExecutionStatus: The previous operation was abnormal!");
                // The rebuilt code is mapped back to the command whose execution is being
                // reported.
                EnumCmdDsp status = EnumCmdDsp.get(num2);
                UpdateOperation(port, status, result.isSuccess);
                break;
            // The last step of every burn. Success or failure is only logged; the queue goes on.
            case ReadSaveStatus:
                getProduct(port).UpdateSaveStatus(data);
                sendCommandForAGA(port);
                break;
        }
    }

    /**
     * 通用数据事件的处理
     */
    private void DoGeneralEvent(GeneralEvent event) {
        // Raw bytes become ints, and DataTransfer.Decoding works out the protocol. Only DSP
        // payloads drive the queues; Error and unknown headers are just logged.
        int[] data = ConvertUtil.bytesToIntArray(event.getData());
        EnumDevicePort port = event.getPort();
        DataTransfer dataTransfer = new DataTransfer();
        ResultInfo resultInfo = dataTransfer.Decoding(data);
        EnumProtocol protocol = dataTransfer.protocol;
        LogUtil.w(TAG, "DoGeneralEvent: port ===>>> " + port.name() + ", protocol ====>>>> " + protocol.name());
        switch (protocol) {
            case DSP:
                // For the DSP protocol, the decoded object is a DataTransferForDSP.
                DataTransferForDSP dsp = (DataTransferForDSP) resultInfo.object;
                DoEventDSP(dsp, port);
                break;
            case Error:
                LogUtil.e(TAG, "DoGeneralEvent: Error ===>>>" + resultInfo.object);
                break;
            default:
                LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
                break;
        }
    }

    /**
     * Gets the product.
     *
     * @param port the port
     */
    private Product getProduct(EnumDevicePort port) {
        // Every business reads and writes the Product owned by that ear's manager, so its state
        // carries over between steps.
        return getHearingAidManager(port).product;
    }

    public HearingAidManager4 getHearingAidManager(EnumDevicePort port) {
        // AppManager4 holds one manager per ear, and the queues and ResetStatus live there, not in
        // this activity.
        return mAppManager.getHearingAidManager(port);
    }

    /**
     * 连接状态
     */
    private void setConnectionState() {
        // Derives the connected flags, product type and memory index from devicePort. A port
        // outside these three cases leaves them at their defaults.
        switch (devicePort) {
            case Left:
                isConnectedLeft = true;
                isConnectedRight = false;
                productType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
                memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex;
                break;
            case Right:
                isConnectedLeft = false;
                isConnectedRight = true;
                productType = mAppManager.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productType;
                memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex;
                break;
            case Both:
                isConnectedLeft = true;
                isConnectedRight = true;
                productType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
                memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex;
                break;
        }
        // The Bluetooth mixing row appears only for JH70 and JH90 products.
        if (productType == EnumProductType.JH70 || productType == EnumProductType.JH90) {
            binding.moreLlBtMixing.setVisibility(View.VISIBLE);
            binding.moreLlBtMixing.setOnClickListener(this);
        }
        // The reset row is shown for every port.
        binding.moreLlReset.setVisibility(View.VISIBLE);
        binding.moreLlReset.setOnClickListener(this);
        // The ear side cannot be changed while both ears are connected.
        if (devicePort != EnumDevicePort.Both) {
            binding.moreLlModifyEar.setVisibility(View.VISIBLE);
            binding.moreLlModifyEar.setOnClickListener(this);
        }
    }

    /**
     * Constant initializers on final fields make these usable as case labels in mHandler.
     */
    private final int msg_loading_gone = 1;
    private final int msg_button_enable = 2;
    /**
     * 开始处理业务
     */
    private void ModifyEar() {
        // devicePort is Left or Right here, because the ear-change row is hidden in Both mode.
        getHearingAidManager(devicePort).BusinessAGAList = NewBusinessForModifyEar();
        DoBusinessForAGA(devicePort);
    }

    /**
     * Reset to default. The button stays disabled until the reset has finished.
     */
    private final View.OnClickListener resetClickListener = v -> {
        // The dialog is dismissed for either button, and only the OK button starts the reset.
        DialogFactory.getDialog().dismiss();
        if (v.getId() == R.id.btnDialogOK) {
            binding.moreIvReset.setEnabled(false);
            // The frequency data in FittingActivity4 is reset in both demo and device mode.
            FittingActivity4.initFrequencyData();
            if (isDemo) {
                // Demo mode sends nothing to a device; the button comes back after 2000 ms through
                // mHandler.
                mHandler.sendEmptyMessageDelayed(msg_button_enable, 2000);
            } else {
                writeResetAGA();
            }
        }
    };

    /**
     * Modify ear.
     */
    private final View.OnClickListener modifyClickListener = v -> {
        DialogFactory.getDialog().dismiss();
        if (v.getId() == R.id.btnDialogOK) {
            ModifyEar();
        }
    };

    /**
     * The disconnected click listener.
     */
    private final View.OnClickListener disconnectedClickListener = v -> {
        DialogFactory.dismissDialog();
        // Passing true adds the Is_Need_Connect extra to the intent for the fitting screen.
        goBackToFitting(true);
    };

    /**
     * Write reset aga.
     */
    private void writeResetAGA() {
        // Each connected ear gets its own reset queue. These run side by side, and their OK steps
        // meet through ResetStatus. IsReset is set first, since the OK step checks it.
        IsReset = true;
        setLoadingBarShow();
        // Which ears get a queue follows from devicePort through setConnectionState.
        if (isConnectedLeft) {
            writeResetAGA(EnumDevicePort.Left);
        }
        if (isConnectedRight) {
            writeResetAGA(EnumDevicePort.Right);
        }
    }

    /**
     * 重置memory
     *
     * @param port 设备耳朵侧
     */
    private void writeResetAGA(EnumDevicePort port) {
        LogUtil.e(TAG, "writeResetAGA() [" + port.name() + "], memoryIndex = " + memoryIndex);
        // The product object is reset for memoryIndex before the queue starts, so the volume and
        // save steps build their commands from that state.
        getProduct(port).reset(memoryIndex);
        // Cleared so that a leftover 1 from an earlier run cannot count as this ear being done.
        getHearingAidManager(port).ResetStatus = 0;
        ResetProductForAGA(port);
        for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
            LogUtil.e(TAG, "writeResetAGA() " + getProduct(port).memoryList.get(i).toString());
        }
    }

    /**
     * 发送队列中的第一条命令，队列为空时处理下一条业务
     *
     * @param port the port
     */
    private void sendCommandForAGA(EnumDevicePort port) {
        // Queued packets go out with 200 ms gaps, and each entry is removed after sending. When
        // nothing is left, the next business starts.
        if (getHearingAidManager(port).commandAGAList.size() > 0) {
            ResultInfo info = getHearingAidManager(port).commandAGAList.get(0);
            sendCommandForAGA(port, info, 200);
            getHearingAidManager(port).commandAGAList.remove(0);
        } else {
            DoBusinessForAGA(port);
        }
    }

    /**
     * 发送命令，每条数据之间停留50ms
     *
     * @param port the port
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo info) {
        // Direct business sends use the shorter 50 ms gap.
        sendCommandForAGA(port, info, 50);
    }

    /**
     * 发送命令，每条数据之间停留指定时间
     *
     * @param port  the port
     * @param info  the info
     * @param time  停留时间(ms)
     */
    private void sendCommandForAGA(EnumDevicePort port, ResultInfo info, long time) {
        // Each int[] in the list is one packet, followed by a pause. A 3-packet command with a 200
        // ms gap holds the thread for about 600 ms.
        ArrayList<int[]> dataList = info.getDataList();
        for (int i = 0; i < dataList.size(); i++) {
            sendCommandForAGA(port, dataList.get(i));
            LogUtil.e(TAG, "sendCommandForAGA()【" + port + "】 Event ==> " + info.event + " Data：==> " + ConvertUtil.bytesToHex(dataList.get(i), " "));
            try {
                Thread.sleep(time);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 给耳机发数据
     *
     * @param port     设备耳朵侧
     * @param dataSend 数据区
     */
    private void sendCommandForAGA(EnumDevicePort port, int[] dataSend) {
        // Every packet is encrypted with KeyUtil before the manager writes it; the unencrypted
        // packet is what gets logged.
        byte[] data = KeyUtil.encryptSendData(dataSend);
        getHearingAidManager(port).writeGeneral(data);
        setLoadingBarShow();
        LogUtil.e(TAG, "" + ConvertUtil.bytesToHex(dataSend, " "));
    }

    private final View.OnClickListener modifySuccessListener = v -> {
        // Restores outside-touch cancel, which was turned off when the success dialog was shown,
        // before leaving for the main screen.
        DialogFactory.getDialog().setCanceledOnTouchOutside(true);
        DialogFactory.getDialog().dismiss();
        startMainActivity();
    };

    /**
     * Reset product for aga.
     */
    public void ResetProductForAGA(EnumDevicePort port) {
        // Replaces any earlier business list for this ear and starts its first step.
        getHearingAidManager(port).BusinessAGAList = NewBusinessForResetData();
        DoBusinessForAGA(port);
    }

    private ArrayList<EnumBusiness> NewBusinessForResetData() {
        final ArrayList<EnumBusiness> BusinessList = new ArrayList<>();
        // SetMute first and SetUnMute near the end bracket the volume and save steps, and OK
        // always closes the run.
        BusinessList.add(EnumBusiness.SetMute);
        BusinessList.add(EnumBusiness.SetVolumeControl);
        // Indexes 0 to 3 add a save step. Any other index goes straight from volume to unmute.
        if (memoryIndex == 0) {
            BusinessList.add(EnumBusiness.SaveMemoryA);
        } else if (memoryIndex == 1) {
            BusinessList.add(EnumBusiness.SaveMemoryB);
        } else if (memoryIndex == 2) {
            BusinessList.add(EnumBusiness.SaveMemoryC);
        } else if (memoryIndex == 3) {
            BusinessList.add(EnumBusiness.SaveMemoryD);
        }
        BusinessList.add(EnumBusiness.SetUnMute);
        BusinessList.add(EnumBusiness.OK);
        return BusinessList;
    }

    private ArrayList<EnumBusiness> NewBusinessForModifyEar() {
        final ArrayList<EnumBusiness> BusinessList = new ArrayList<>();
        // GetProductInfo must run before SetProductInfo, which edits the info it reads. Restart
        // comes after unmute and just before OK.
        BusinessList.add(EnumBusiness.SetMute);
        BusinessList.add(EnumBusiness.GetProductInfo);
        BusinessList.add(EnumBusiness.SetProductInfo);
        BusinessList.add(EnumBusiness.SetUnMute);
        BusinessList.add(EnumBusiness.Restart);
        BusinessList.add(EnumBusiness.OK);
        return BusinessList;
    }

    /**
     * 操作的回调,写数据用
     *
     * @param port  the port
     * @param key   命令
     * @param state 状态
     */
    private void UpdateOperation(EnumDevicePort port, EnumCmdDsp key, boolean state) {
        // Whatever the key and state, the method ends by calling sendCommandForAGA(port), so each
        // execution-status reply advances the queue.
        switch (key) {
            case SetProductInfo:
                LogUtil.e(TAG, "SetDeviceInfo  ");
                break;
            default:
                break;
        }
        sendCommandForAGA(port);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_iv_back) {
            goBackToFitting(false);
        } else if (id == R.id.more_ll_product) {
            startProductInformationActivity();
        } else if (id == R.id.more_ll_look_for) {
            startLookForActivity();
        } else if (id == R.id.more_ll_bt_mixing) {
            startBluetoothMixingActivity();
        } else if (id == R.id.more_ll_reset) {
            DialogFactory.showDialogTwoButton(this, getString(R.string.more_reset_to_default_ask), resetClickListener);
        } else if (id == R.id.more_ll_modifyEar) {
            // Demo mode has no aid to rewrite, so the row does nothing.
            if (isDemo) return;
            // The prompt names the change from the current side to the other.
            String message = getString(devicePort == EnumDevicePort.Left ? R.string.modify_ear_left_to_right : R.string.modify_ear_right_to_left);
            DialogFactory.showDialogTwoButton(this, message, modifyClickListener);
        }
    }

    /**
     * Start bluetooth mixing activity.
     */
    public void startBluetoothMixingActivity() {
        startActivity(new Intent(this, BluetoothMixingActivity4.class));
    }

    /**
     * Start look for activity.
     */
    public void startLookForActivity() {
        startActivity(new Intent(this, LookForActivity4.class));
    }

    /**
     * Start main activity.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity in the task forward, and finish removes
        // this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Start product information activity.
     */
    public void startProductInformationActivity() {
        startActivity(new Intent(this, ProductInformationActivity4.class));
    }

    private void setLoadingBarShow() {
        LogUtil.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
        // The null check covers calls made before onCreate creates the dialog.
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
                // The text is set after show and only when the dialog was not already showing.
                progressDialog.setMessage(getResources().getString(R.string.tips_wait));
            }
        }
    }

    private void setLoadingBarGone() {
        LogUtil.d(TAG, "setLoadingBarGone()");
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMoreBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Back presses and gestures go through backPressedCallback instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
        binding.moreIvBack.setOnClickListener(this);
        binding.moreLlProduct.setOnClickListener(this);
        binding.moreLlLookFor.setVisibility(View.VISIBLE);
        binding.moreLlLookFor.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        // The demo flag is read once here, so a later change in FittingActivity4 is not seen by
        // this instance.
        isDemo = FittingActivity4.isDemo;
        mAppManager = AppManager4.getInstance(this);
        devicePort = mAppManager.existingPort;
        // setConnectionState needs binding, mAppManager and devicePort, so it must come after
        // them.
        setConnectionState();
    }

    /**
     * 耳机连接状态的处理
     */
    public void DoConnectEvent(ConnectionEvent event) {
        final int state = event.getState();
        final EnumDevicePort port = event.getPort();
        // A connect only logs; nothing in the queues is resumed by it.
        if (state == BluetoothProfile.STATE_CONNECTED) {
            //连接成功
            LogUtil.d(TAG, "DoConnectEvent() State = Connected");
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            //连接断开
            LogUtil.d(TAG, "DoConnectEvent() [" + port.name() + "] State = Disconnected");
            // On any ear disconnecting, loading stops and the reconnect dialog is shown, except for
            // the drop that follows the ear change's Restart.
            setLoadingBarGone();
            // The disconnect caused by the ear-change Restart is expected, so no dialog is shown
            // and OK still runs.
            if (isModifyEarRestart) {
                return;
            }
            showDialog();
        }
    }

    private void showDialog() {
        // Pending business messages are dropped so no step runs for an ear that is gone. The
        // dialog can only be closed by its button, which returns to fitting.
        mHandlerAGA.removeCallbacksAndMessages(null);
        DialogFactory.showDialogOneButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), disconnectedClickListener);
        DialogFactory.getDialog().setCancelable(false);
        DialogFactory.getDialog().setCanceledOnTouchOutside(false);
    }

    public void goBackToFitting(boolean isClickBackButton) {
        Intent intent = new Intent(this, FittingActivity4.class);
        // Every return to fitting carries Start_From 10000.
        intent.putExtra("Start_From", 10000);
        if (isClickBackButton) {
            intent.putExtra("Is_Need_Connect", 0x01);
        }
        startActivity(intent);
        // Slides back in from the left to mark a backward move.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    /**
     * Enabled from creation, so it always takes over the back action.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            // Hides loading so the dialog does not stay up as the activity finishes.
            if (progressDialog.isShowing()) {
                setLoadingBarGone();
            }
            goBackToFitting(false);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume: ");
        // Demo mode never registers, so no device events reach this screen.
        if (!isDemo) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event instanceof ConnectionEvent) {
            DoConnectEvent((ConnectionEvent) event);
        } else if (event instanceof GeneralEvent && mAppManager.solutionType == EnumProductSolution.AGA) {
            DoGeneralEvent((GeneralEvent) event);
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy: ");
        binding = null;
        // Pending messages are removed because both handlers touch binding, which is now null.
        mHandler.removeCallbacksAndMessages(null);
        mHandlerAGA.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause: ");
        // Registration is paired with onResume, so replies that arrive while this screen is paused
        // are not handled by it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
