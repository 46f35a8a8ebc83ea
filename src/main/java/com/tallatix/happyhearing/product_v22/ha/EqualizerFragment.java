/*
 * Hosts the equalizer editor inside FittingActivity for the left or right hearing aid, in two
 * views: a compact bar widget (sbChannel, read and written with the flag true) and a multi-channel
 * horizontal widget (sbChannelMulti, flag false). The tvChannelMulti button, shown only for JL5
 * products, switches to the multi view, and the back icon returns to the compact one. Gain limits
 * come from the device's EQMin and EQMax lists plus an adjustment offset. Starting a drag records
 * the band index in positionChannel; releasing it sends one gain to activity.setEQGainForAGA for
 * the selected side. The flags isChannelLeft and is3Bars decide which side and which widget every
 * read and write uses, and each resume reloads both widgets.
 */
package com.tallatix.happyhearing.product_v22.ha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentEqualizerBinding;
import com.tallatix.happyhearing.entity.HearingAidDevice;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.enums.EnumProductType;
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.tallatix.happyhearing.widget.ChannelSeekBar;
import com.tallatix.happyhearing.widget.ChannelSeekBarHorizontal;
import com.cyralix.bridge.util.LogUtil;

public class EqualizerFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = "EqualizerFragment";
    private FittingActivity activity;
    private FragmentEqualizerBinding binding;
    /**
     * Default only; initData replaces it with the device's band count, which then sizes EQMin,
     * EQMax and the channel arrays.
     */
    private int EQNumber = 32;
    private int[] EQMin;
    private int[] EQMax;
    /**
     * True means the compact widget is active; the fragment starts in that mode.
     */
    private boolean is3Bars = true;
    private boolean isChannelLeft = true;
    public int[] arrayChannelLeft, arrayChannelRight;
    private EnumProductType productType;
    /**
     * Static, so the value outlives a single fragment instance; it is set only on the non-demo
     * path and read only by setViewEnabled.
     */
    private static EnumConnectedType connectedType;
    /**
     * Shared by both listeners: the band index from the latest onStartTrackingTouch, consumed when
     * that drag ends.
     */
    private int positionChannel = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.w(TAG, "onCreateView: ");
        binding = FragmentEqualizerBinding.inflate(inflater, container, false);
        binding.ivChannelBack.setOnClickListener(this);
        binding.ivChannelClose.setOnClickListener(this);
        binding.tvChannelLeft.setOnClickListener(this);
        binding.tvChannelRight.setOnClickListener(this);
        binding.tvChannelMulti.setOnClickListener(this);
        binding.sbChannel.setOnChangeListener(onChangeListenerFor3);
        binding.sbChannelMulti.setOnChangeListener(onChangeListenerForAll);
        // Must run after inflation because it configures the bound widgets.
        initData();

        return binding.getRoot();
    }

    /**
     * Only touch start and stop act; intermediate progress is ignored, so each drag produces a
     * single write to the device.
     */
    ChannelSeekBar.OnChangeListener onChangeListenerFor3 = new ChannelSeekBar.OnChangeListener() {
        @Override
        public void onProgressChanged(int thumb, float progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(boolean left, int index) {
            positionChannel = index;
        }

        @Override
        public void onStopTrackingTouch(boolean left, int progress) {
            LogUtil.d(TAG, "onStopTrackingTouch: progress = " + progress);
            // For example, touching band 2 and releasing at 10 calls setEQGainForAGA(side, true,
            // 2, 10), where the side comes from isChannelLeft.
            EQAddForAGABy3(positionChannel, progress);
        }

        @Override
        public void onSingleTapUp() {
        }
    };

    ChannelSeekBarHorizontal.OnChangeListener onChangeListenerForAll = new ChannelSeekBarHorizontal.OnChangeListener() {
        @Override
        public void onProgressChanged(int thumb, float progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(boolean left, int index) {
            positionChannel = index;
        }

        @Override
        public void onStopTrackingTouch(boolean left, int progress) {
            EQAddForAGAByAll(positionChannel, progress);
        }

        @Override
        public void onSingleTapUp() {

        }
    };
    private void initData() {
        // Precondition: the host must be a FittingActivity, or this cast throws
        // ClassCastException.
        activity = (FittingActivity) getActivity();
        productType = activity.productType;
        setChannelBarVisibility();

        // Limits come from the right device only when existingPort is Right; every other port
        // value reads the left device, and the same limits then serve both sides.
        EnumDevicePort device = (AppManager.getInstance(activity).existingPort == EnumDevicePort.Right) ? EnumDevicePort.Right : EnumDevicePort.Left;
        HearingAidDevice hearingAidDevice = AppManager.getInstance(activity).getHearingAidManager(device).hearingAidDevice;
        EQNumber = hearingAidDevice.EQNumber;

        // This offset is added to every minimum and maximum; for example, a raw minimum of -10
        // with an offset of 5 becomes -5.
        int adVolume = hearingAidDevice.getAdjustValueEQ();

        EQMin = new int[EQNumber];
        for (int i = 0; i < EQNumber; i++) {
            EQMin[i] = hearingAidDevice.EQMin.get(i) + adVolume;
        }
        EQMax = new int[EQNumber];
        for (int i = 0; i < EQNumber; i++) {
            EQMax[i] = hearingAidDevice.EQMax.get(i) + adVolume;
        }

        arrayChannelLeft = new int[EQNumber];
        arrayChannelRight = new int[EQNumber];

        // Only band 0's limits set the Y range of both widgets; setMaxAndMinY takes the maximum
        // first.
        binding.sbChannel.setMaxAndMinY(EQMax[0], EQMin[0]);
        binding.sbChannelMulti.setMaxAndMinY(EQMax[0], EQMin[0]);
        // Demo mode enables both sides directly, without asking AppManager for the connection
        // type.
        if (FittingActivity.isDemo) {
            setViewEnabledDemo();
        } else {
            // setViewEnabled
            connectedType = AppManager.getInstance(activity).getConnectedType();
            setViewEnabled();
        }
    }

    /**
     * In compact mode, sbChannel is shown, the back icon is hidden, and the multi button appears
     * only for JL5; multi mode reverses this. This must run after is3Bars changes so the views
     * match the mode.
     */
    private void setChannelBarVisibility() {
        if (is3Bars) {
            binding.sbChannel.setVisibility(View.VISIBLE);
            if (productType == EnumProductType.JL5) {
                binding.tvChannelMulti.setVisibility(View.VISIBLE);
            } else {
                binding.tvChannelMulti.setVisibility(View.GONE);
            }
            binding.sbChannelMulti.setVisibility(View.GONE);
            binding.ivChannelBack.setVisibility(View.GONE);
        } else {
            binding.sbChannel.setVisibility(View.GONE);
            binding.tvChannelMulti.setVisibility(View.GONE);
            binding.sbChannelMulti.setVisibility(View.VISIBLE);
            binding.ivChannelBack.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 读取设置界面EQ
     */
    private void readEQForAGABy3(EnumDevicePort channel) {
        // The true flag asks the activity for the compact EQ set; the widget is then given the
        // array and redrawn.
        int[] EQArrays = activity.readEQForAGA(channel, true);
        setDataViewChannelBarBy3(EQArrays);
    }

    /**
     * 读取全部通道EQ
     */
    private void readEQForAGAByAll(EnumDevicePort channel) {
        int[] EQArrays = activity.readEQForAGA(channel, false);
        setDataViewChannelBarByAll(EQArrays);
    }

    private void setDataViewChannelBarBy3(int[] array) {
        binding.sbChannel.setData(array);
        binding.sbChannel.invalidate();
    }

    private void setDataViewChannelBarByAll(int[] array) {
        binding.sbChannelMulti.setData(array);
        binding.sbChannelMulti.invalidate();
    }

    /**
     * The side is taken from isChannelLeft when the drag ends, not when it starts.
     */
    private void EQAddForAGABy3(int index, int gain) {
        if (isChannelLeft) {
            activity.setEQGainForAGA(EnumDevicePort.Left, true, index, gain);
        } else {
            activity.setEQGainForAGA(EnumDevicePort.Right, true, index, gain);
        }
    }

    private void EQAddForAGAByAll(int index, int gain) {
        if (isChannelLeft) {
            activity.setEQGainForAGA(EnumDevicePort.Left, false, index, gain);
        } else {
            activity.setEQGainForAGA(EnumDevicePort.Right, false, index, gain);
        }
    }

    /**
     * With CONNECTED_NONE both side buttons are disabled and isChannelLeft becomes false, so later
     * reads and writes target Right. Any other value throws.
     */
    private void setViewEnabled() {
        switch (connectedType) {
            case CONNECTED_LEFT:
                binding.tvChannelLeft.setEnabled(true);
                binding.tvChannelLeft.setSelected(true);
                binding.tvChannelRight.setSelected(false);
                binding.tvChannelRight.setEnabled(false);
                isChannelLeft = true;
                break;
            case CONNECTED_RIGHT:
                binding.tvChannelLeft.setSelected(false);
                binding.tvChannelLeft.setEnabled(false);
                binding.tvChannelRight.setSelected(true);
                binding.tvChannelRight.setEnabled(true);
                isChannelLeft = false;
                break;
            case CONNECTED_BOTH:
                binding.tvChannelLeft.setEnabled(true);
                binding.tvChannelLeft.setSelected(true);
                binding.tvChannelRight.setEnabled(true);
                binding.tvChannelRight.setSelected(false);
                isChannelLeft = true;
                break;
            case CONNECTED_NONE:
                binding.tvChannelLeft.setEnabled(false);
                binding.tvChannelRight.setEnabled(false);
                isChannelLeft = false;
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + connectedType);
        }
    }

    private void setViewEnabledDemo() {
        binding.tvChannelLeft.setEnabled(true);
        binding.tvChannelLeft.setSelected(true);
        binding.tvChannelRight.setEnabled(true);
        binding.tvChannelRight.setSelected(false);
        isChannelLeft = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivChannelClose) {
            // Calls its own onPause, which only logs here, before asking the activity to close the
            // fragment.
            onPause();
            activity.closeFragment();
        } else if (id == R.id.ivChannelBack) {
            // Reloads the compact data for the current side before switching visibility, so the
            // widget shows fresh values once visible.
            is3Bars = true;
            if (isChannelLeft) {
                readEQForAGABy3(EnumDevicePort.Left);
            } else {
                readEQForAGABy3(EnumDevicePort.Right);
            }
            setChannelBarVisibility();
        } else if (id == R.id.tvChannelMulti) {
            is3Bars = false;
            if (isChannelLeft) {
                readEQForAGAByAll(EnumDevicePort.Left);
            } else {
                readEQForAGAByAll(EnumDevicePort.Right);
            }
            setChannelBarVisibility();
        } else if (id == R.id.tvChannelLeft) {
            LogUtil.e(TAG, "onClick: tvChannelLeft");
            // Tapping the side already selected returns early and skips a redundant read; the same
            // holds for the right button below.
            if (isChannelLeft) return;
            isChannelLeft = true;
            binding.tvChannelLeft.setSelected(true);
            binding.tvChannelRight.setSelected(false);
            if (is3Bars) {
                readEQForAGABy3(EnumDevicePort.Left);
            } else {
                readEQForAGAByAll(EnumDevicePort.Left);
            }
        } else if (id == R.id.tvChannelRight) {
            LogUtil.e(TAG, "onClick: tvChannelRight");
            if (!isChannelLeft) return;
            isChannelLeft = false;
            binding.tvChannelLeft.setSelected(false);
            binding.tvChannelRight.setSelected(true);
            if (is3Bars) {
                readEQForAGABy3(EnumDevicePort.Right);
            } else {
                readEQForAGAByAll(EnumDevicePort.Right);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.w(TAG, "onDestroy() ---------------");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.e(TAG, "onDestroyView: ====");
        // Cleared so the destroyed view hierarchy is not retained; handlers that touch binding
        // only run while a view exists.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause: -------------");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume: ==============");
        // Both widgets are reloaded for the selected side, so whichever mode is visible shows
        // current device values after returning; this runs after onCreateView, so binding is set.
        EnumDevicePort device = (isChannelLeft) ? EnumDevicePort.Left : EnumDevicePort.Right;
        readEQForAGABy3(device);
        readEQForAGAByAll(device);
    }
}
