/*
 * Shows a left/right ear selector and a soft/sharp choice inside FittingActivity4, with a wave
 * image for the chosen side. Each soft or sharp tap records a code for the selected side and
 * redraws the image. Outside demo mode, the tap also sends a WDRC gain write for that side through
 * the host activity. Which side buttons are enabled comes from AppManager4's connected type. Both
 * sides' codes are copied into FittingActivity4 static fields on pause and read back on resume, so
 * a recreated fragment shows the last choice.
 */
package com.tallatix.happyhearing.product_v3.ha;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentGainBinding;
import com.tallatix.happyhearing.enums.EnumConnectedType;
import com.tallatix.happyhearing.enums.EnumDevicePort;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.tallatix.happyhearing.product_v3.manager.AppManager4;
import com.cyralix.bridge.util.LogUtil;

public class GainFragment4 extends Fragment implements View.OnClickListener{

    private final static String TAG = "GainFragment4";

    private FragmentGainBinding binding;
    private FittingActivity4 activity;

    /**
     * Codes stored per side in frequencyProgressLeft/Right; 0 means nothing chosen yet, which is
     * also the default value of an unset int field.
     */
    private final int intFrequencyNull = 0;
    private final int intFrequencySoft = 1;
    private final int intFrequencySharp = 2;

    /**
     * Holds one of the codes above for each ear; overwritten from FittingActivity4 statics on
     * every onResume.
     */
    private int frequencyProgressLeft;
    private int frequencyProgressRight;

    /**
     * Static, so it is shared by all instances; refreshed only in non-demo onCreateView, just
     * before setViewEnabled reads it.
     */
    private static EnumConnectedType connectedType;

    /**
     * Picks the ear that soft/sharp taps change and whose code drives the wave image.
     */
    private boolean isFrequencyLeft = true;

    /**
     * Demo mode stops before any hardware write; the port comes from isLeft, and isSoft2 is true
     * for soft and false for sharp.
     */
    private void FrequencyChangeForAGA(boolean isLeft, boolean isSoft2) {
        if (FittingActivity4.isDemo) return;
        EnumDevicePort port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
        activity.writeWdrcGain(port , isSoft2, 1);
    }

    private void setViewEnabled() {
        // connectedType must be assigned before this runs; an enum value not listed here throws.
        switch (connectedType) {
            case CONNECTED_NONE:
                binding.tvFrequencyLeft.setEnabled(false);
                binding.tvFrequencyRight.setEnabled(false);
                break;
            case CONNECTED_BOTH:
                binding.tvFrequencyLeft.setEnabled(true);
                binding.tvFrequencyLeft.setSelected(true);
                binding.tvFrequencyRight.setEnabled(true);
                binding.tvFrequencyRight.setSelected(false);
                break;
            case CONNECTED_LEFT:
                binding.tvFrequencyLeft.setEnabled(true);
                binding.tvFrequencyLeft.setSelected(true);
                binding.tvFrequencyRight.setEnabled(false);
                binding.tvFrequencyRight.setSelected(false);
                break;
            case CONNECTED_RIGHT:
                binding.tvFrequencyLeft.setEnabled(false);
                binding.tvFrequencyLeft.setSelected(false);
                binding.tvFrequencyRight.setEnabled(true);
                binding.tvFrequencyRight.setSelected(true);
                // Right-only selects the right side and returns early, so the isFrequencyLeft =
                // true after the switch does not undo it.
                isFrequencyLeft = false;
                return;
            default:
                throw new IllegalStateException("Unexpected value: " + connectedType);
        }
        // Reached for NONE, BOTH and LEFT, so the left side stays the target in all three.
        isFrequencyLeft = true;
    }

    private void setViewEnabledDemo() {
        binding.tvFrequencyLeft.setEnabled(true);
        binding.tvFrequencyLeft.setSelected(true);
        binding.tvFrequencyRight.setEnabled(true);
        binding.tvFrequencyRight.setSelected(false);
        isFrequencyLeft = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.w(TAG, "onCreateView: ");
        binding = FragmentGainBinding.inflate(inflater, container, false);
        binding.ivFrequencyClose.setOnClickListener(this);
        binding.tvFrequencyLeft.setOnClickListener(this);
        binding.tvFrequencyRight.setOnClickListener(this);
        binding.tvFrequencySoft.setOnClickListener(this);
        binding.tvFrequencySharp.setOnClickListener(this);

        // The host must be FittingActivity4; any other activity makes this cast throw
        // ClassCastException.
        activity = (FittingActivity4) getActivity();
        if (FittingActivity4.isDemo) {
            setViewEnabledDemo();
        } else {
            connectedType = AppManager4.getInstance(getActivity()).getConnectedType();
            setViewEnabled();
        }
        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.e(TAG, "onPause: -------------");
        // Stored in statics so that onResume, here or in a later instance, restores these codes.
        FittingActivity4.lastFrequencyLeft = frequencyProgressLeft;
        FittingActivity4.lastFrequencyRight = frequencyProgressRight;
        LogUtil.w(TAG, "onPause: frequency Left = " + frequencyProgressLeft
                + ", frequency Right = " + frequencyProgressRight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreateView has built the binding, so the image can be redrawn with the
        // restored codes.
        setFrequencyDefault();
        LogUtil.w(TAG, "onResume: frequency Left = " + frequencyProgressLeft
                + ", frequency Right = " + frequencyProgressRight);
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
        // Drops the view binding; any method that touches binding must not run after this.
        binding = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivFrequencyClose) {
            activity.closeFragment();
        } else if (id == R.id.tvFrequencyLeft) {
            // A tap on the side that is already selected does nothing and causes no redraw.
            if (isFrequencyLeft) return;
            isFrequencyLeft = true;
            binding.tvFrequencyLeft.setSelected(true);
            binding.tvFrequencyRight.setSelected(false);
            setFrequencyWaveImage();
        } else if (id == R.id.tvFrequencyRight) {
            if (!isFrequencyLeft) return;
            isFrequencyLeft = false;
            binding.tvFrequencyLeft.setSelected(false);
            binding.tvFrequencyRight.setSelected(true);
            setFrequencyWaveImage();
        } else if (id == R.id.tvFrequencySoft) {
            // The code is recorded for the current side before the write, and both steps use the
            // same isFrequencyLeft.
            setFrequencyChange(intFrequencySoft);
            FrequencyChangeForAGA(isFrequencyLeft, true);
        } else if (id == R.id.tvFrequencySharp) {
            setFrequencyChange(intFrequencySharp);
            FrequencyChangeForAGA(isFrequencyLeft, false);
        }
    }

    /**
     * Example: with the right side selected and sharp tapped, frequencyProgressRight becomes 2 and
     * the sharp wave is shown.
     */
    public void setFrequencyChange(int frequencyProgress) {
        if (isFrequencyLeft) frequencyProgressLeft = frequencyProgress;
        else frequencyProgressRight = frequencyProgress;
        setFrequencyWaveImage();
    }

    public void setFrequencyDefault() {
        frequencyProgressLeft = FittingActivity4.lastFrequencyLeft;
        frequencyProgressRight = FittingActivity4.lastFrequencyRight;
        setFrequencyWaveImage();
    }

    public void setFrequencyWaveImage() {
        // Only the selected side's code counts: with left=1 and right=0, selecting right shows the
        // head image.
        int frequencyProgress = isFrequencyLeft ? frequencyProgressLeft : frequencyProgressRight;
        if (frequencyProgress == intFrequencyNull) {
            binding.ivFrequencyWave.setImageResource(R.mipmap.frequency_head);
        } else if (frequencyProgress == intFrequencySharp) {
            binding.ivFrequencyWave.setVisibility(View.VISIBLE);
            binding.ivFrequencyWave.setImageResource(R.mipmap.frequency_sharp_wave);
        } else if (frequencyProgress == intFrequencySoft) {
            binding.ivFrequencyWave.setVisibility(View.VISIBLE);
            binding.ivFrequencyWave.setImageResource(R.mipmap.frequency_soft_wave);
        } else {
            // Any code other than 0, 1 or 2 leaves the image as it was and is only logged.
            LogUtil.e(TAG, "setFrequencyWaveImage: frequencyProgress error!");
        }
    }
}
