/*
 * Lets the user pick a soft or sharp gain shape for the left or right hearing aid, and shows a
 * matching wave image. Clicks on the side tabs set isFrequencyLeft. That flag decides which of the
 * two stored values setFrequencyChange writes and which one setFrequencyWaveImage shows. Soft and
 * sharp clicks also send a gain write through FittingActivity unless demo mode is on. Between
 * fragment instances the choices live in FittingActivity's static lastFrequencyLeft and
 * lastFrequencyRight: onPause copies them out, and onResume copies them back and redraws. Every
 * view call goes through binding, which onCreateView fills and onDestroyView clears.
 */
package com.tallatix.happyhearing.product_v22.ha;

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
import com.tallatix.happyhearing.product_v22.FittingActivity;
import com.tallatix.happyhearing.product_v22.manager.AppManager;
import com.cyralix.bridge.util.LogUtil;

public class GainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "GainFragment";
    private FragmentGainBinding binding;
    /**
     * Values held in frequencyProgressLeft and frequencyProgressRight: 0 means nothing chosen yet
     * and shows the head image, 1 is soft and 2 is sharp.
     */
    private final int intFrequencyNull = 0;
    private final int intFrequencySoft = 1;
    private final int intFrequencySharp = 2;
    /**
     * One value per side, from the three above; both start at 0 until onResume loads the saved
     * values.
     */
    private int frequencyProgressLeft, frequencyProgressRight;
    /**
     * True while the left tab is the active side; soft and sharp clicks and the shown image all
     * follow this side.
     */
    private boolean isFrequencyLeft = true;
    private FittingActivity activity;
    /**
     * Static, so every instance shares it; it is refreshed from AppManager on each non-demo
     * onCreateView before setViewEnabled switches on it.
     */
    private static EnumConnectedType connectedType;

    /**
     * Sends the soft or sharp choice to the aid on the given side through FittingActivity; demo
     * mode returns before any write, so only the image changes.
     */
    private void FrequencyChangeForAGA(boolean isLeft, boolean isSoft) {
        if (FittingActivity.isDemo) {
            return;
        }
        EnumDevicePort port = isLeft ? EnumDevicePort.Left : EnumDevicePort.Right;
        activity.writeWdrcGain(port, isSoft, 1);
    }

    /**
     * Enables only the tabs of connected aids, selects the first usable one and keeps
     * isFrequencyLeft in step with it. A right-only connection returns early with the flag false;
     * every other case falls through and sets it true. With no aid connected both tabs are
     * disabled and their selected state is left as it was.
     */
    private void setViewEnabled() {
        switch (connectedType) {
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
                isFrequencyLeft = false;
                return;
            case CONNECTED_BOTH:
                binding.tvFrequencyLeft.setEnabled(true);
                binding.tvFrequencyLeft.setSelected(true);
                binding.tvFrequencyRight.setEnabled(true);
                binding.tvFrequencyRight.setSelected(false);
                break;
            case CONNECTED_NONE:
                binding.tvFrequencyLeft.setEnabled(false);
                binding.tvFrequencyRight.setEnabled(false);
                break;
            // Any enum constant not listed above stops view setup with an exception.
            default:
                throw new IllegalStateException("Unexpected value: " + connectedType);
        }
        isFrequencyLeft = true;
    }

    /**
     * Demo mode has no connection to read, so it acts as if both aids were connected, with the
     * left tab active.
     */
    private void setViewEnabledDemo() {
        binding.tvFrequencyLeft.setEnabled(true);
        binding.tvFrequencyLeft.setSelected(true);
        binding.tvFrequencyRight.setEnabled(true);
        binding.tvFrequencyRight.setSelected(false);
        isFrequencyLeft = true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button saves the current choices through onPause before the activity closes
        // the fragment.
        if (id == R.id.ivFrequencyClose) {     // X
            onPause();
            activity.closeFragment();
        } else if (id == R.id.tvFrequencyLeft) {
            // Clicking the tab that is already active does nothing; otherwise the selection moves
            // and the image is redrawn from the new side's stored value.
            if (isFrequencyLeft) {
                return;
            }
            isFrequencyLeft = true;
            binding.tvFrequencyLeft.setSelected(true);
            binding.tvFrequencyRight.setSelected(false);
            setFrequencyWaveImage();
        } else if (id == R.id.tvFrequencyRight) {
            if (!isFrequencyLeft) {
                return;
            }
            isFrequencyLeft = false;
            binding.tvFrequencyLeft.setSelected(false);
            binding.tvFrequencyRight.setSelected(true);
            setFrequencyWaveImage();
        } else if (id == R.id.tvFrequencySoft) {    // 柔和
            setFrequencyChange(intFrequencySoft);
            FrequencyChangeForAGA(isFrequencyLeft, true);
        } else if (id == R.id.tvFrequencySharp) {   // 锐利
            setFrequencyChange(intFrequencySharp);
            FrequencyChangeForAGA(isFrequencyLeft, false);
        }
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

        // activity is needed later by FrequencyChangeForAGA and the close button; the tab setup
        // below uses binding, so it has to come after inflation.
        activity = (FittingActivity) getActivity();
        if (FittingActivity.isDemo) {
            setViewEnabledDemo();
        } else {
            connectedType = AppManager.getInstance(getActivity()).getConnectedType();
            setViewEnabled();
        }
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
        // Cleared so the view can be released; any view method called after this would fail on the
        // null binding.
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "onPause: -------------");
        // Stored in static fields on FittingActivity so that a new GainFragment starts from the
        // same choices.
        FittingActivity.lastFrequencyLeft = frequencyProgressLeft;
        FittingActivity.lastFrequencyRight = frequencyProgressRight;
        LogUtil.w(TAG, "onPause: frequency Left = " + frequencyProgressLeft + ", frequency Right = " + frequencyProgressRight);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the saved choices and redraws, replacing whatever the fields held before.
        setFrequencyDefault();
        LogUtil.w(TAG, "onResume: frequency Left = " + frequencyProgressLeft + ", frequency Right = " + frequencyProgressRight);
    }

    /**
     * Writes progress for the active side only, then redraws; the other side keeps its value.
     */
    public void setFrequencyChange(int progress) {
        if (isFrequencyLeft) {
            this.frequencyProgressLeft = progress;
        } else {
            this.frequencyProgressRight = progress;
        }
        setFrequencyWaveImage();
    }

    public void setFrequencyDefault() {
        this.frequencyProgressLeft = FittingActivity.lastFrequencyLeft;
        this.frequencyProgressRight = FittingActivity.lastFrequencyRight;
        setFrequencyWaveImage();
    }

    /**
     * Shows the image for the active side's value. A value of 0 shows the head image without
     * changing visibility, 1 and 2 also make the view visible, and any other value is only logged.
     * For example, with the right tab active and a stored right value of 2, the sharp wave is
     * shown.
     */
    public void setFrequencyWaveImage() {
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
            LogUtil.e(TAG, "setFrequencyWaveImage: frequencyProgress error!");
        }
    }

}
