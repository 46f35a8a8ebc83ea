/*
 * Android screen with extra hearing-aid options: product information, reset to default, switching
 * the ear side and Bluetooth mixing mode for JL5 products, and a look-for entry for other product
 * types. Each device operation is a list of EnumBusiness steps kept per port in
 * HearingAidManager.BusinessAGAList. DoBusinessForAGA takes the first step and posts it to
 * mHandlerAGA, which builds that step's device commands into commandAGAList and sends the first
 * one. Device replies come back through EventBus; each recognised DSP reply calls
 * sendCommandForAGA(port), which sends the next queued command or, once the list is empty, moves
 * on to the next step. Every write re-arms a 3-second msg_loading_gone on mHandler, which aborts a
 * reset or ear change still in progress; the flags isReset, isModifyEarDoing and
 * isModifyEarRestart tell the handlers which operation is running.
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
import android.widget.Toast;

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
import com.tallatix.happyhearing.enums.EnumModelType;
import com.tallatix.happyhearing.enums.EnumProductSolution;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.events.ConnectionEvent;
import com.tallatix.happyhearing.events.GeneralEvent;
import com.tallatix.happyhearing.events.MessageEvent;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.product_v22.manager.HearingAidManager;
import com.cyralix.bridge.util.ConvertUtil;
import com.cyralix.bridge.util.FileLog;
import com.cyralix.bridge.util.KeyUtil;
import com.cyralix.bridge.util.LogUtil;
import com.cyralix.gsdk22.data.enums.EnumCmdDsp;
import com.cyralix.gsdk22.data.enums.EnumProtocol;
import com.cyralix.gsdk22.data.info.DataTransfer;
import com.cyralix.gsdk22.data.info.DataTransferForDSP;
import com.cyralix.gsdk22.data.info.DataTransferForError;
import com.cyralix.gsdk22.data.info.ResultInfo;
import com.cyralix.gsdk22.device.Product;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles clicks for every row on the layout; which rows are shown and clickable is decided once
 * in setConnectionState.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "MoreActivity";
	/**
	 * What codes for mHandler: the write timeout, and the delayed re-enable of the reset button in
	 * demo mode.
	 */
	private static final int msg_loading_gone = 1;
	private static final int msg_reset_enabled = 2;
	/**
	 * Copied from AppManager in onCreate; Left, Right or Both decides which ears are reset,
	 * whether the ear change is offered and which side it flips.
	 */
	private EnumDevicePort existingPort;
	private ActivityMoreBinding binding;
	private ProgressDialog progressDialog;
	private EnumModelType modelType;
	private EnumProductType productType;
	private AppManager mAppManager;
	/**
	 * True from writeResetAGA until the OK step reports success or the write timeout aborts the
	 * reset.
	 */
	private boolean isReset = false;
	private boolean isDemo;
	/**
	 * Derived from existingPort in setConnectionState; writeResetAGA starts a reset chain for each
	 * side that is true.
	 */
	private boolean isConnectedLeft = false, isConnectedRight = false;
	/**
	 * Memory slot (0 to 3) whose data is reset and burned; with Both connected it is read from the
	 * left aid only.
	 */
	private int memoryIndex;
	/**
	 * Set when an ear change starts and cleared on success or timeout.
	 */
	public boolean isModifyEarDoing = false;
	/**
	 * Set once the Restart step runs during an ear change, so the disconnect that follows the
	 * restart is expected and does not show the reconnect dialog.
	 */
	public boolean isModifyEarRestart = false;

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Fires only when no further write happened for 3000 ms, because each write
				// removes the pending message and posts a new one.
				case msg_loading_gone:
					LogUtil.w(TAG, "handleMessage() loading gone");
					EnumDevicePort port = (EnumDevicePort) msg.obj;
					setLoadingBarGone();
					// A reset or ear change still running at this point is treated as failed: its
					// pending steps and commands are dropped and the user is told.
					if (isReset) {
						removeBusiness(port);
						isReset = false;
						Toast.makeText(MoreActivity.this, getString(R.string.more_reset_to_default_fail), Toast.LENGTH_SHORT).show();
					}
					if (isModifyEarDoing) {
						removeBusiness(port);
						isModifyEarDoing = false;
						Toast.makeText(MoreActivity.this, getString(R.string.modify_ear_fail), Toast.LENGTH_SHORT).show();
					}
					break;
				// Demo mode sends nothing to the device, so the reset button is simply re-enabled
				// after the delay.
				case msg_reset_enabled:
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
			EnumBusiness success = EnumBusiness.get(msg.what);
			EnumDevicePort port = EnumDevicePort.get(msg.arg1);
			ResultInfo info;
			// The progress dialog stays up for every step; only the OK step, the timeout, a
			// disconnect or Back hide it.
			setLoadingBarShow();
			LogUtil.e(TAG, "handleMessage() " + port.name() + " ==> " + success.name());
			switch (success) {
				case SetUnMute:
					info = getProduct(port).SetMute(false);
					sendCommandForAGA(port, info);
					break;
				case SetMute:
					info = getProduct(port).SetMute(true);
					sendCommandForAGA(port, info);
					break;
				case SetVolumeControl:
					sendCommandForAGA(port, getProduct(port).SetVolumeControl());
					LogUtil.e(TAG, "handleMessage() SetVolumeControl");
					break;
				// Each SaveMemory step builds the same sequence for its slot: switch to the memory
				// space, set it as the active memory, then burn that memory's data; only the first
				// command is sent here, the rest go out one per device reply.
				case SaveMemoryA:
					LogUtil.e(TAG, "handleMessage() SaveMemory A: " + port.name() + " ==> ");
					getHearingAidManager(port).commandAGAList = new ArrayList<>();
					getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(0));
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetActivityMemory());
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(0));
					// Pauses 100 ms on the main thread before the first command goes out.
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(port);
					break;
				case SaveMemoryB:
					LogUtil.e(TAG, "handleMessage() SaveMemory B: " + port.name() + " ==> ");
					getHearingAidManager(port).commandAGAList = new ArrayList<>();
					getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(1));
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetActivityMemory());
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(1));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(port);
					break;
				case SaveMemoryC:
					LogUtil.e(TAG, "handleMessage() SaveMemory C: " + port.name() + " ==> ");
					getHearingAidManager(port).commandAGAList = new ArrayList<>();
					getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(2));
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetActivityMemory());
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(2));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(port);
					break;
				case SaveMemoryD:
					LogUtil.e(TAG, "handleMessage() SaveMemory D: " + port.name() + " ==> ");
					getHearingAidManager(port).commandAGAList = new ArrayList<>();
					getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(3));
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetActivityMemory());
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).BurnMemoryData(3));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(port);
					break;
				// Copies the manager's current memory index into wirelessControl before switching
				// to that space, so the switch and SetActivityMemory refer to the same slot.
				case UpdateActivityMemory:
					LogUtil.e(TAG, "handleMessage() UpdateActivityMemory: " + port.name() + " ==> ");
					getProduct(port).wirelessControl.MemoryIndex = getHearingAidManager(port).CurrentMemoryIndex;
					getHearingAidManager(port).commandAGAList = new ArrayList<>();
					getHearingAidManager(port).commandAGAList.add(getProduct(port).SwitchMemorySpace(getProduct(port).wirelessControl.MemoryIndex));
					getHearingAidManager(port).commandAGAList.addAll(getProduct(port).SetActivityMemory());
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(port);
					break;
				// Last step of every chain; it sends nothing and does not call DoBusinessForAGA,
				// so the chain ends here.
				case OK:
					LogUtil.e(TAG, "handleMessage() OK: " + port.name() + " ==> isReset = " + isReset + ", isModifyEarRestart = " + isModifyEarRestart);
					if( isReset ){
						// Throws NullPointerException if the port was never set, instead of
						// silently skipping the two-ear check.
						Objects.requireNonNull(existingPort);
						// With both ears connected, success is reported only once both chains
						// reach OK. Example: Left arrives first, sets its ResetStatus to 1 and
						// waits; Right arrives later, sees Left at 1, resets both to 0 and shows
						// the success toast.
						if (existingPort == EnumDevicePort.Both) {
							EnumDevicePort otherPort = EnumDevicePort.getOtherPort(port);
							getHearingAidManager(port).ResetStatus = 1;
							if (getHearingAidManager(otherPort).ResetStatus == 1) {
								setLoadingBarGone();
								getHearingAidManager(port).ResetStatus = 0;
								getHearingAidManager(otherPort).ResetStatus = 0;
								isReset = false;
								Toast.makeText(MoreActivity.this, getString(R.string.more_reset_to_default_success), Toast.LENGTH_SHORT).show();
								binding.moreIvReset.setEnabled(true);
							}
						} else {
							setLoadingBarGone();
							getHearingAidManager(port).ResetStatus = 0;
							isReset = false;
							Toast.makeText(MoreActivity.this, getString(R.string.more_reset_to_default_success), Toast.LENGTH_SHORT).show();
							binding.moreIvReset.setEnabled(true);
						}
					}
					// After an ear change the saved connection record for this address and name is
					// deleted, and a dialog that cannot be dismissed otherwise leads back to
					// MainActivity.
					if( isModifyEarRestart ){
						isModifyEarDoing = false;
						isModifyEarRestart = false;
						setLoadingBarGone();
						DBUtilsRecord.deleteConnectedDevice(MoreActivity.this, getHearingAidManager(port).hearingAidDevice.productAddress, getHearingAidManager(port).hearingAidDevice.productName);
						DialogFactory.showDialogOneButton(MoreActivity.this, getString(R.string.modify_ear_success), modifySuccessListener);
						DialogFactory.getDialog().setCancelable(false);
						DialogFactory.getDialog().setCanceledOnTouchOutside(false);
					}
					break;
				case GetProductInfo:
					info = getProduct(port).GetProductInfo();
					sendCommandForAGA(port, info);
					break;
				case SetProductInfo:
					// Only the connected single ear may be rewritten; on a mismatch no command is
					// queued and the chain does not advance.
					if (port != existingPort) {
						LogUtil.e(TAG, "handleMessage() SetDeviceInfo === device port is error!");
						return;
					}
					// Switch the stored ear to the opposite side
					if (existingPort == EnumDevicePort.Left) {
						getProduct(existingPort).productInfo.Ear = 2;
					}
					if (existingPort == EnumDevicePort.Right) {
						getProduct(existingPort).productInfo.Ear = 1;
					}
					getHearingAidManager(existingPort).commandAGAList = new ArrayList<>();
					getHearingAidManager(existingPort).commandAGAList.addAll(getProduct(existingPort).SetProductInfo());
					getHearingAidManager(existingPort).commandAGAList.addAll(getProduct(existingPort).BurnBLUETOOTH());
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					sendCommandForAGA(existingPort);
					break;
				// The restart command is sent without waiting for a reply: after 50 ms the link is
				// dropped and the next step, OK, is posted directly. Any exception is only logged,
				// which leaves the chain stopped.
				case Restart:
					if (isModifyEarDoing) {
						isModifyEarRestart = true;
					}
					try {
						getHearingAidManager(port).commandAGAList = new ArrayList<>();
						getHearingAidManager(port).commandAGAList.add(getProduct(port).RestartBluetooth());
						sendCommandForAGA(port);
						Thread.sleep(50);
						getHearingAidManager(port).disconnect();
						LogUtil.e(TAG, "handleMessage() Restart ==> " + getHearingAidManager(port).connectionState);
						DoBusinessForAGA(port);
					} catch (Exception e) {
						LogUtil.e(TAG, "handleMessage() " + e.getMessage());
					}
					break;
				case Error:
					LogUtil.e(TAG, "handleMessage() Error: " + port.name());
					break;
			}
		}
	};
	/**
	 * Closes the success dialog of the ear change and returns to MainActivity.
	 */
	final View.OnClickListener modifySuccessListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogFactory.getDialog().setCanceledOnTouchOutside(true);
			DialogFactory.getDialog().dismiss();
			startMainActivity();
		}
	};
	// Make dialog confirm action
	private final View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogFactory.getDialog().dismiss();
			// Only the OK button continues; any other button just closes the dialog.
			if (view.getId() == R.id.btnDialogOK) {
				binding.moreIvReset.setEnabled(false);
				// The frequency data is reinitialised before either branch, so demo mode resets it
				// too.
				FittingActivity.initFrequencyData();
				if (isDemo) {
					mHandler.sendEmptyMessageDelayed(msg_reset_enabled, 2000);
				} else {
					writeResetAGA();
				}
			}
		}
	};
	// Make dialog confirm action
	private final View.OnClickListener modifyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogFactory.getDialog().dismiss();
			if (view.getId() == R.id.btnDialogOK) {
				ModifyEar();
			}
		}
	};
	// When the device is disconnected, a prompt will appear, and return to FittingActivity
	private final View.OnClickListener disconnectedClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			DialogFactory.dismissDialog();
			goBackToFitting(true);
		}
	};

	/**
	 * Back closes an open progress dialog and returns to FittingActivity without asking it to
	 * reconnect.
	 */
	OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
			if (progressDialog.isShowing()) {
				setLoadingBarGone();
			}
			goBackToFitting(false);
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivityMoreBinding.inflate(getLayoutInflater());
		View view = binding.getRoot();
		setContentView(view);
		getOnBackPressedDispatcher().addCallback(this, backPressedCallback);
		binding.moreIvBack.setOnClickListener(this);
		binding.moreLlProduct.setOnClickListener(this);
		//Progressbar
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		// Read once at creation; demo mode never registers for device events and never writes to
		// the device.
		isDemo = FittingActivity.isDemo;
		mAppManager = AppManager.getInstance(this);
		existingPort = mAppManager.existingPort;
		// Needs binding and existingPort to be set first, since it reads existingPort and changes
		// row visibility.
		setConnectionState();
	}

	@Override
	public void onPause() {
		super.onPause();
		LogUtil.d(TAG, "onPause: ");
		// The bus is registered only while the screen is in the foreground, so device replies that
		// arrive while it is paused are not handled here.
		if (isDemo) return;
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume: ");
		if (isDemo) return;
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		LogUtil.d(TAG, "onDestroy: ");
		binding = null;
		// Pending timeouts and queued steps are dropped so that none of them runs after the screen
		// is gone.
		mHandler.removeCallbacksAndMessages(null);
		mHandlerAGA.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event) {
		// Connection events are always handled; raw device data only when the product solution is
		// AGA.
		if (event instanceof ConnectionEvent) {
			DoConnectEvent((ConnectionEvent) event);
		} else if (event instanceof GeneralEvent) {
			// Only AGA uses this event
			if (mAppManager.solutionType == EnumProductSolution.AGA) {
				DoGeneralEvent((GeneralEvent) event);
			}
		}
	}

	public void DoConnectEvent(ConnectionEvent event) {
		int state = event.getState();
		EnumDevicePort port = event.getPort();
		if (state == BluetoothProfile.STATE_CONNECTED) {
			LogUtil.d(TAG, "DoConnectEvent() State = Connected");
		} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
			LogUtil.d(TAG, "DoConnectEvent() [" + port.name() + "] State = Disconnected");
			setLoadingBarGone();
			// A disconnect during an ear change after Restart is expected, so the reconnect dialog
			// is skipped.
			if (isModifyEarDoing && isModifyEarRestart) {
				return;
			}
			showDialog();
		}
	}

	private void showDialog() {
		// All pending steps for both ears are cancelled before the user is sent back to reconnect.
		mHandlerAGA.removeCallbacksAndMessages(null);
		DialogFactory.showDialogOneButton(this, getResources().getString(R.string.device_is_disconnected_and_reconnect), disconnectedClickListener);
		DialogFactory.getDialog().setCancelable(false);
		DialogFactory.getDialog().setCanceledOnTouchOutside(false);
	}

	private void DoGeneralEvent(GeneralEvent event) {
		// The raw bytes are turned into ints and decoded; the decoder's protocol field picks the
		// branch, and resultInfo.object has a different type for each protocol.
		int[] data = ConvertUtil.bytesToIntArray(event.getData());
		EnumDevicePort port = event.getPort();
		DataTransfer dataTransfer = new DataTransfer();
		ResultInfo resultInfo = dataTransfer.Decoding(data);
		EnumProtocol protocol = dataTransfer.protocol;
		LogUtil.w(TAG, "DoGeneralEvent: port ===>>> " + port.name() + ", protocol ====>>>> " + protocol.name());
		switch (protocol) {
			case DSP:
				DoEventDSP((DataTransferForDSP) resultInfo.object, port);
				break;
			case Error:
				DataTransferForError object = (DataTransferForError) resultInfo.object;
				// The error group and code are appended in hex, both to the log and to the toast.
				String tail = "(" + ConvertUtil.intToHex(object.Group.getValue()) + " , " + ConvertUtil.intToHex(object.error.getValue()) + ")";
				LogUtil.e(TAG, "DoGeneralEvent() Error: " + port.name() + " ==> " + tail + object.toString());
				Toast.makeText(this, getString(R.string.connection_failed) + tail, Toast.LENGTH_SHORT).show();
				break;
			default:
				LogUtil.e(TAG, "DoGeneralEvent: The protocol header is invalid");
				break;
		}
	}

	private void DoEventDSP(DataTransferForDSP object, EnumDevicePort port) {
		int[] data = object.DataSection;
		EnumCmdDsp command = object.CommandInfo.Command;
		FileLog.w(TAG, "DoEventDSP() Command ==> [" + ConvertUtil.intToHex(command.getValue()) + "] " + command.name() + " <==> " + ConvertUtil.bytesToHex(data, " "));
		// Only these three replies move the queue on; any other command returns before
		// sendCommandForAGA, so no further command is sent for it.
		switch (command) {
			case GetExecutionStatus:
				ResultInfo info = getProduct(port).UpdateExecutionStatus(data);
				UpdateOperation(port, info.lastCommand, info.isSuccess);
				break;
			case ReadSaveStatus:
				if (getProduct(port).UpdateSaveStatus(data)) {
					LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Success ==> " + port.name() + " ===> " + ConvertUtil.bytesToHex2(data));
				} else {
					LogUtil.w(TAG, "DoEventDSP()【ReadSaveStatus】Fail ==> " + port.name() + " ===> " + ConvertUtil.bytesToHex2(data));
				}
				break;
			case GetProductInfo:
				getProduct(port).UpdateProductInfo(data);
				LogUtil.w(TAG, "DoEventDSP() GetProductInfo:【" + port + "】== " + getProduct(port).productInfo);
				break;
			default:
				return;
		}
		sendCommandForAGA(port);
	}

	/**
	 * Keeps wirelessControl.IsMute in line with the device: a successful SetMute gives true and a
	 * successful SetUnMute gives false, while a failed one leaves the opposite value.
	 */
	private void UpdateOperation(EnumDevicePort port, int lastCommand, boolean success) {
		if (success) {
			LogUtil.e(TAG, "UpdateOperation() GetExecutionStatus: The previous operation was success!");
		} else {
			LogUtil.e(TAG, "UpdateOperation() GetExecutionStatus: The previous operation was abnormal!");
		}
		// A reply code that maps to no known command is logged and ignored.
		EnumCmdDsp cmd_enum = EnumCmdDsp.get(lastCommand);
		if (cmd_enum == null) {
			LogUtil.e(TAG, "UpdateOperation() lastCommand is null !!!");
			return;
		}
		LogUtil.e(TAG, "UpdateOperation: [" + port + "] lastCommand ====== [" + ConvertUtil.intToHex(lastCommand) + "] " + cmd_enum.name() + ", IsSuccess ==> " + success);
		switch (cmd_enum) {
			case SetMute:
				getHearingAidManager(port).product.wirelessControl.IsMute = success;
				break;
			case SetUnMute:
				getHearingAidManager(port).product.wirelessControl.IsMute = !success;
				break;
			case SetProductInfo:
				LogUtil.e(TAG, "UpdateOperation() SetDeviceInfo");
				break;
		}
	}

	/**
	 * Sends at most one command per call, so each device reply moves the queue on by one; an empty
	 * or null list hands control to the next business step.
	 */
	private void sendCommandForAGA(EnumDevicePort port) {
		if (getHearingAidManager(port).commandAGAList == null || getHearingAidManager(port).commandAGAList.isEmpty()) {
			DoBusinessForAGA(port);
			return;
		}
		ResultInfo resultInfo = getHearingAidManager(port).commandAGAList.get(0);
		// Business_Sleep entries are pauses, not commands: the thread sleeps for their time_sleep
		// and then the next entry is handled straight away.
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
		// The entry is removed only after it has been sent.
		sendCommandForAGA(port, resultInfo);
		getHearingAidManager(port).commandAGAList.remove(0);
	}

	/**
	 * Writes every data packet of one command, waiting before each one: 50 ms normally and 1200 ms
	 * for ReadSaveStatus. Example: three ReadSaveStatus packets block the caller for about 3.6 s.
	 */
	private void sendCommandForAGA(EnumDevicePort port, ResultInfo resultInfo) {
		long time_sleep = 50;
		if (resultInfo.event.contains(EnumCmdDsp.ReadSaveStatus.name())) {
			time_sleep = 1200;
		}
		ArrayList<int[]> arrayList = resultInfo.getDataList();
		for (int i = 0; i < arrayList.size(); i++) {
			try {
				Thread.sleep(time_sleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			writeGeneral(port, arrayList.get(i));
			FileLog.e(TAG, "sendCommandForAGA()【" + port + "】 Event ==> " + resultInfo.event + " Data：==> " + ConvertUtil.bytesToHex(arrayList.get(i), " "));
			// Each packet restarts the 3-second timeout, which therefore counts from the last
			// write.
			removeMsgLoadingGone();
			setLoadingBarShow();
			Message message = mHandler.obtainMessage();
			message.what = msg_loading_gone;
			message.obj = port;
			mHandler.sendMessageDelayed(message, 3000);
		}
	}

	private void writeGeneral(EnumDevicePort port, int[] data) {
		// Data is encrypted with KeyUtil before it goes to the hearing aid manager.
		byte[] bytes = KeyUtil.encryptSendData(data);
		getHearingAidManager(port).writeGeneral(bytes);
	}

	private void removeMsgLoadingGone() {
		if (mHandler.hasMessages(msg_loading_gone)) {
			LogUtil.d(TAG, "removeMsgLoadingGone: ");
			mHandler.removeMessages(msg_loading_gone);
		}
	}

	/**
	 * The ear position needs to be changed when modifying the left or right ear
	 */
	private void ModifyEar() {
		// Set before the chain starts so the timeout and the disconnect handler know an ear change
		// is running.
		isModifyEarDoing = true;
		getHearingAidManager(existingPort).BusinessAGAList = NewBusinessForModifyEar();
		DoBusinessForAGA(existingPort);
	}

	/**
	 * The aid is muted while its product info is read and rewritten, then unmuted and restarted,
	 * and OK finishes the change after the restart.
	 */
	private ArrayList<EnumBusiness> NewBusinessForModifyEar() {
		ArrayList<EnumBusiness> arrayList = new ArrayList<>();
		arrayList.add(EnumBusiness.SetMute);
		arrayList.add(EnumBusiness.GetProductInfo);
		arrayList.add(EnumBusiness.SetProductInfo);
		arrayList.add(EnumBusiness.SetUnMute);
		arrayList.add(EnumBusiness.Restart);
		arrayList.add(EnumBusiness.OK);
		return arrayList;
	}

	/**
	 * 生成返回出厂设置需要执行的命令集合
	 */
	private ArrayList<EnumBusiness> NewBusinessForResetData(EnumDevicePort port) {
		// If the aid is already muted, the mute and unmute steps are left out so it stays muted.
		// Example: not muted and memoryIndex 2 gives SetMute, SetVolumeControl, SaveMemoryC,
		// SetUnMute, OK. An index outside 0 to 3 adds no save step.
		ArrayList<EnumBusiness> arrayList = new ArrayList<>();
		if (isMuteOriginal(port)) {
			arrayList.add(EnumBusiness.SetVolumeControl);
			if (memoryIndex == 0) {
				arrayList.add(EnumBusiness.SaveMemoryA);
			} else if (memoryIndex == 1) {
				arrayList.add(EnumBusiness.SaveMemoryB);
			} else if (memoryIndex == 2) {
				arrayList.add(EnumBusiness.SaveMemoryC);
			} else if (memoryIndex == 3) {
				arrayList.add(EnumBusiness.SaveMemoryD);
			}
		} else {
			arrayList.add(EnumBusiness.SetMute);
			arrayList.add(EnumBusiness.SetVolumeControl);
			if (memoryIndex == 0) {
				arrayList.add(EnumBusiness.SaveMemoryA);
			} else if (memoryIndex == 1) {
				arrayList.add(EnumBusiness.SaveMemoryB);
			} else if (memoryIndex == 2) {
				arrayList.add(EnumBusiness.SaveMemoryC);
			} else if (memoryIndex == 3) {
				arrayList.add(EnumBusiness.SaveMemoryD);
			}
			arrayList.add(EnumBusiness.SetUnMute);
		}
		arrayList.add(EnumBusiness.OK);
		return arrayList;
	}

	/**
	 * Replaces any step list still queued for the port and starts the new one.
	 */
	public void ResetProductForAGA(EnumDevicePort port) {
		getHearingAidManager(port).BusinessAGAList = NewBusinessForResetData(port);
		DoBusinessForAGA(port);
	}

	private void DoBusinessForAGA(EnumDevicePort port) {
		// Takes the head step and removes it; the list must not be null. An empty list just ends
		// the chain.
		if (getHearingAidManager(port).BusinessAGAList.size() > 0) {
			LogUtil.e(TAG, "DoBusinessForAGA() " + getHearingAidManager(port).BusinessAGAList.get(0).name());
			CreateMessageForAGA(port, getHearingAidManager(port).BusinessAGAList.get(0));
			getHearingAidManager(port).BusinessAGAList.remove(0);
		} else {
			LogUtil.e(TAG, "DoBusinessForAGA() End ==> " + port.name());
		}
	}

	private void CreateMessageForAGA(EnumDevicePort port, EnumBusiness business) {
		Message message = new Message();
		// Each step runs 100 ms later on mHandlerAGA, not inside the caller.
		message.what = business.getValue();
		message.arg1 = port.getValue();
		mHandlerAGA.sendMessageDelayed(message, 100);
	}

	private void removeBusiness(EnumDevicePort port) {
		// All queued steps are removed from mHandlerAGA, for both ears, but the lists are cleared
		// only for the given port.
		mHandlerAGA.removeCallbacksAndMessages(null);
		getHearingAidManager(port).commandAGAList = new ArrayList<>();
		getHearingAidManager(port).BusinessAGAList = new ArrayList<>();
	}

	public HearingAidManager getHearingAidManager(EnumDevicePort port) {
		return mAppManager.getHearingAidManager(port);
	}

	private Product getProduct(EnumDevicePort port) {
		return getHearingAidManager(port).product;
	}

	private boolean isMuteOriginal(EnumDevicePort port) {
		return getProduct(port).wirelessControl.IsMute;
	}

	/**
	 * Reset operation
	 */
	private void writeResetAGA() {
		// With both ears connected, two chains run side by side and their handler messages
		// interleave on the main thread.
		isReset = true;
		setLoadingBarShow();
		if (isConnectedLeft) {
			writeResetAGA(EnumDevicePort.Left);
		}
		if (isConnectedRight) {
			writeResetAGA(EnumDevicePort.Right);
		}
	}

	private void writeResetAGA(EnumDevicePort port) {
		LogUtil.e(TAG, "writeResetAGA() [" + port.name() + "], memoryIndex = " + memoryIndex);
		// The product model is reset for this memory slot before the step list is built, and
		// ResetStatus is cleared for the two-ear check in the OK step.
		getProduct(port).reset(memoryIndex);
		getHearingAidManager(port).ResetStatus = 0;
		ResetProductForAGA(port);
		for (int i = 0; i < getProduct(port).memoryList.size(); i++) {
			FileLog.e(TAG, "writeResetAGA() " + getProduct(port).memoryList.get(i).toString());
		}
	}

	private void setLoadingBarShow() {
		LogUtil.d(TAG, "setLoadingBarVisible() ++++++++++++++++ visible");
		// Shows only if not already showing, so repeated calls from each step do not stack
		// dialogs.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
			progressDialog.setMessage(getResources().getString(R.string.tips_wait));
		}
	}

	private void setLoadingBarGone() {
		LogUtil.d(TAG, "setLoadingBarGone()");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void setConnectionState() {
		// Both takes its product type, model type and memory index from the left aid.
		switch (existingPort) {
			case Left:
				isConnectedLeft = true;
				isConnectedRight = false;
				productType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
				modelType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
				memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex;
				break;
			case Right:
				isConnectedLeft = false;
				isConnectedRight = true;
				productType = mAppManager.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.productType;
				modelType = mAppManager.getHearingAidManager(EnumDevicePort.Right).hearingAidDevice.modelType;
				memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Right).CurrentMemoryIndex;
				break;
			case Both:
				isConnectedLeft = true;
				isConnectedRight = true;
				productType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.productType;
				modelType = mAppManager.getHearingAidManager(EnumDevicePort.Left).hearingAidDevice.modelType;
				memoryIndex = mAppManager.getHearingAidManager(EnumDevicePort.Left).CurrentMemoryIndex;
				break;
		}
		// JL5 products get the reset row, the ear-change row (single ear only) and, for the CIC_R
		// and RIC_RA models, the mixing mode row; the early return means they never get the
		// look-for row.
		if (productType == EnumProductType.JL5) {
			// The ear side cannot be changed while both ears are connected
			if (existingPort == EnumDevicePort.Both) {
				binding.moreLlModifyEar.setVisibility(View.GONE);
			} else {
				binding.moreLlModifyEar.setVisibility(View.VISIBLE);
				binding.moreLlModifyEar.setOnClickListener(this);
			}
			binding.moreLlReset.setVisibility(View.VISIBLE);
			binding.moreLlReset.setOnClickListener(this);
			binding.moreIvReset.setEnabled(true);
			if( modelType == EnumModelType.CIC_R || modelType == EnumModelType.RIC_RA ){
				binding.moreLlBluetoothMixingMode.setVisibility(View.VISIBLE);
				binding.moreLlBluetoothMixingMode.setOnClickListener(this);
			}
			return;
		}
		binding.moreLlLookFor.setVisibility(View.VISIBLE);
		binding.moreLlLookFor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.more_iv_back) {
			goBackToFitting(false);
		} else if (id == R.id.more_ll_product) {
			startProductInformationActivity();
		} else if (id == R.id.more_ll_reset) {
			String message = getString(R.string.more_reset_to_default_ask);
			DialogFactory.showDialogTwoButton(this, message, resetClickListener);
		} else if (id == R.id.more_ll_modifyEar) {
			// Demo mode does not offer the ear change; with both ears connected no message is set
			// and nothing happens.
			if (isDemo) return;
			String message = null;
			if (existingPort == EnumDevicePort.Left) {
				message = getString(R.string.modify_ear_left_to_right);
			}
			if (existingPort == EnumDevicePort.Right) {
				message = getString(R.string.modify_ear_right_to_left);
			}
			if (message == null) return;
			DialogFactory.showDialogTwoButton(this, message, modifyClickListener);
		} else if (id == R.id.more_ll_look_for) {
			startLookForActivity();
		}else if(id == R.id.more_ll_bluetooth_mixing_mode) {
			startBluetoothMixingModeActivity();
		}
	}

	public void startProductInformationActivity() {
		startActivity(new Intent(MoreActivity.this, ProductInformationActivity.class));
	}

	public void startLookForActivity() {
		startActivity(new Intent(MoreActivity.this, LookForActivity.class));
	}

	public void goBackToFitting(boolean needConnect) {
		Intent intent = new Intent(this, FittingActivity.class);
		// Tells FittingActivity where it was opened from; Is_Need_Connect is added only when
		// coming from the disconnect dialog.
		intent.putExtra("Start_From", 10000);
		if (needConnect) {
			intent.putExtra("Is_Need_Connect", 1);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	public void startMainActivity() {
		Intent activityIntent = new Intent(this, MainActivity.class);
		// REORDER_TO_FRONT brings an existing MainActivity forward instead of creating a new one,
		// and this screen is then finished.
		activityIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(activityIntent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	public void startBluetoothMixingModeActivity(){
		startActivity(new Intent(MoreActivity.this, BluetoothMixingModeActivity.class));
	}

}
