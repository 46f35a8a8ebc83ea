/*
 * Edits hearing-aid equalizer gains for one ear at a time inside FittingActivity4, using two
 * views. One is a three-bar view (sbChannel); the other is a multi-band view (sbChannelMulti).
 * initData takes the band count and per-band limits from a HearingAidDevice, scales both bars and
 * enables the left/right selectors to match the connection. When a drag ends on either bar, the
 * band index and new value are sent to the activity for the selected ear. Switching ear or view,
 * and every resume, re-reads gains from the activity and redraws the bars. isChannelLeft picks the
 * port and is3Bars picks which view and which reader are used.
 */
package com.tallatix.happyhearing.product_v3.ha;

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
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.tallatix.happyhearing.widget.ChannelSeekBar;
import com.tallatix.happyhearing.widget.ChannelSeekBarHorizontal;
import com.cyralix.bridge.util.LogUtil;

public class EqualizerFragment4 extends Fragment implements View.OnClickListener {

    private static final String TAG = "EqualizerFragment";
    private FittingActivity4 activity;
    private FragmentEqualizerBinding binding;

    /**
     * True shows the three-bar view. tvChannelMulti sets it to false and ivChannelBack sets it
     * back to true.
     */
    private boolean is3Bars = true;

    private boolean isChannelLeft = true;

    /**
     * Static, so every instance shares it and sees the last value set by initData. In demo mode
     * initData never assigns it.
     */
    private static EnumConnectedType connectedType;

    private EnumProductType productType;

    /**
     * EQ 频率个数，默认值 32
     */
    private int EQNumber = 32;
    /**
     * EQ 最小值
     */
    private int[] EQMin;
    /**
     * EQ 最大值
     */
    private int[] EQMax;

    public int[] arrayChannelLeft;
    public int[] arrayChannelRight;

    /**
     * Band index recorded when a touch starts. onStopTrackingTouch passes its second argument as
     * the value, so the index must come from here.
     */
    private int positionChannel = 0;

    /**
     * The true flag selects the three-bar form of setEQGainForAGA, and isChannelLeft picks the
     * port.
     */
    private void EQAddForAGABy3(int positionEQ, int value) {
        if (isChannelLeft) {
            activity.setEQGainForAGA(EnumDevicePort.Left, true, positionEQ, value);
        } else {
            activity.setEQGainForAGA(EnumDevicePort.Right, true, positionEQ, value);
        }
    }

    /**
     * Same as the three-bar write, but the false flag selects the all-band form.
     */
    private void EQAddForAGAByAll(int positionEQ, int value) {
        if (isChannelLeft) {
            activity.setEQGainForAGA(EnumDevicePort.Left, false, positionEQ, value);
        } else {
            activity.setEQGainForAGA(EnumDevicePort.Right, false, positionEQ, value);
        }
    }

    /**
     * onProgressChanged does nothing, so each drag sends one write, when it ends, rather than one
     * per progress step.
     */
    ChannelSeekBar.OnChangeListener onChangeListenerFor3 = new ChannelSeekBar.OnChangeListener() {
        @Override
        public void onStartTrackingTouch(boolean isSingle, int index) {
            positionChannel = index;
        }

        @Override
        public void onProgressChanged(int newIndex, float newProgress, boolean manual) {

        }

        @Override
        public void onStopTrackingTouch(boolean isSingle, int newIndex) {
            LogUtil.d(TAG, "onStopTrackingTouch: progress = " + newIndex);
            EQAddForAGABy3(positionChannel, newIndex);
        }

        @Override
        public void onSingleTapUp() {

        }
    };

    ChannelSeekBarHorizontal.OnChangeListener onChangeListenerForAll = new ChannelSeekBarHorizontal.OnChangeListener() {
        @Override
        public void onStartTrackingTouch(boolean isSingle, int index) {
            positionChannel = index;
        }

        @Override
        public void onProgressChanged(int newIndex, float newProgress, boolean manual) {

        }

        @Override
        public void onStopTrackingTouch(boolean isSingle, int newIndex) {
            EQAddForAGAByAll(positionChannel, newIndex);
        }

        @Override
        public void onSingleTapUp() {

        }
    };

    private void initData() {
        activity = (FittingActivity4) getActivity();
        productType = activity.productType;
        // Every port value except Right, including Both, reads the left manager. When both ears
        // are connected, the left device therefore sets the band count and limits.
        EnumDevicePort portEnum = AppManager4.getInstance(activity).existingPort != EnumDevicePort.Right ? EnumDevicePort.Left : EnumDevicePort.Right;
        HearingAidDevice device = AppManager4.getInstance(activity).getHearingAidManager(portEnum).hearingAidDevice;
        EQNumber = device.EQNumber;
        // Every limit is shifted by the device's fine-adjust value. For example, a raw EQMin of
        // -20 with an adjust of 5 gives -15.
        int EQFineAdjust = device.getAdjustValueEQ();
        EQMin = new int[EQNumber];
        for (int i = 0; i < EQNumber; i++) {
            EQMin[i] = device.EQMin.get(i) + EQFineAdjust;
        }
        EQMax = new int[EQNumber];
        for (int i = 0; i < EQNumber; i++) {
            EQMax[i] = device.EQMax.get(i) + EQFineAdjust;
        }

        arrayChannelLeft = new int[EQNumber];
        arrayChannelRight = new int[EQNumber];

        // Both bars are scaled with band 0's range only, so the other bands' limits play no part
        // in the scaling.
        binding.sbChannel.setMaxAndMinY(EQMax[0], EQMin[0]);
        binding.sbChannelMulti.setMaxAndMinY(EQMax[0], EQMin[0]);

        // Demo mode enables both selectors with the left one selected, whatever the connection.
        if (FittingActivity4.isDemo) {
            setViewEnabledDemo();
        } else {
            connectedType = AppManager4.getInstance(activity).getConnectedType();
            setViewEnabled();
        }
    }

    private void readEQForAGABy3(EnumDevicePort enumPort) {
        int[] arrayGap = activity.readEQForAGA(enumPort, true);
        setDataViewChannelBarBy3(arrayGap);
    }

    private void readEQForAGAByAll(EnumDevicePort enumPort) {
        int[] arrayEQ = activity.readEQForAGA(enumPort, false);
        setDataViewChannelBarByAll(arrayEQ);
    }

    private void setChannelBarVisibility() {
        if (is3Bars) {
            binding.sbChannel.setVisibility(View.VISIBLE);
            binding.tvChannelMulti.setVisibility(View.GONE);
            binding.sbChannelMulti.setVisibility(View.GONE);
            binding.ivChannelBack.setVisibility(View.GONE);
        } else {
            binding.sbChannel.setVisibility(View.GONE);
            binding.tvChannelMulti.setVisibility(View.GONE);
            binding.sbChannelMulti.setVisibility(View.VISIBLE);
            binding.ivChannelBack.setVisibility(View.VISIBLE);
        }
    }

    private void setDataViewChannelBarBy3(int[] arrayData) {
        binding.sbChannel.setData(arrayData);
        binding.sbChannel.invalidate();
    }

    private void setDataViewChannelBarByAll(int[] arrayData) {
        binding.sbChannelMulti.setData(arrayData);
        binding.sbChannelMulti.invalidate();
    }

    /**
     * CONNECTED_NONE disables both selectors and sets the target to the right port. Any other
     * unlisted value throws.
     */
    private void setViewEnabled() {
        switch (connectedType) {
            case CONNECTED_NONE:
                binding.tvChannelLeft.setEnabled(false);
                binding.tvChannelRight.setEnabled(false);
                isChannelLeft = false;
                break;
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

    /**
     * The ear buttons return early when that ear is already selected. Otherwise they flip the
     * selection and re-read gains for the new ear in the current view. The view switches read data
     * first and then change which bar is visible.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ivChannelClose) {
            activity.closeFragment();
        } else if (i == R.id.tvChannelLeft) {
            LogUtil.e(TAG, "onClick: tvChannelLeft");
            if (isChannelLeft) return;
            isChannelLeft = true;
            binding.tvChannelLeft.setSelected(isChannelLeft);
            binding.tvChannelRight.setSelected(!isChannelLeft);
            if (is3Bars) {
                readEQForAGABy3(EnumDevicePort.Left);
            } else {
                readEQForAGAByAll(EnumDevicePort.Left);
            }
        } else if (i == R.id.tvChannelRight) {
            LogUtil.e(TAG, "onClick: tvChannelRight");
            if (!isChannelLeft) return;
            isChannelLeft = false;
            binding.tvChannelLeft.setSelected(isChannelLeft);
            binding.tvChannelRight.setSelected(!isChannelLeft);
            if (is3Bars) {
                readEQForAGABy3(EnumDevicePort.Right);
            } else {
                readEQForAGAByAll(EnumDevicePort.Right);
            }
        } else if (i == R.id.tvChannelMulti) {
            is3Bars = false;

            EnumDevicePort enumPort = isChannelLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
            readEQForAGAByAll(enumPort);
            setChannelBarVisibility();
        } else if (i == R.id.ivChannelBack) {
            is3Bars = true;
            EnumDevicePort enumPort = isChannelLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
            readEQForAGABy3(enumPort);
            setChannelBarVisibility();
        }
    }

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

        // Must run after inflation, because initData writes to the binding's bars and selectors.
        initData();
        return binding.getRoot();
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
        // Clears the view references. The listeners and readers must not touch binding after this
        // point.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause: -------------");
    }

    /**
     * Fills both bars on every resume, so whichever view the user switches to already shows
     * current gains. onCreateView has run by now, so activity and isChannelLeft are set.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume: ==============");
        EnumDevicePort enumPort = isChannelLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
        readEQForAGABy3(enumPort);
        readEQForAGAByAll(enumPort);
    }
}
