/*
 * Lets the user switch the directional microphone between a 360° and a 180° pattern inside
 * FittingActivity4. The mode is taken from the activity when the view is built and kept in
 * is360Degree. setViewStates mirrors it to the two labels and the picture. Each real change is
 * sent back to the activity unless demo mode is on. The value is saved in the instance-state
 * bundle and restored after recreation.
 */
package com.tallatix.happyhearing.product_v3.ha;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentDirectionalMicBinding;
import com.tallatix.happyhearing.product_v3.FittingActivity4;
import com.cyralix.bridge.util.LogUtil;

public class DirectionalMicFragment4 extends Fragment implements View.OnClickListener {

    private static final String TAG = DirectionalMicFragment4.class.getSimpleName();
    private FittingActivity4 activity;

    private FragmentDirectionalMicBinding binding;

    /**
     * True means 360° and false means 180°. set360Degree changes it without updating the views.
     */
    boolean is360Degree = false;

    /**
     * Exactly one label is selected at a time, and the image always matches the selected pattern.
     */
    private void setViewStates(boolean is360Degree) {
        if (is360Degree) {
            binding.txtDirectionalMic360.setSelected(true);
            binding.txtDirectionalMic180.setSelected(false);
            binding.imgDirectionalMic.setImageResource(R.mipmap.img_micspatial_360);
        } else {
            binding.txtDirectionalMic360.setSelected(false);
            binding.txtDirectionalMic180.setSelected(true);
            binding.imgDirectionalMic.setImageResource(R.mipmap.img_micspatial_180);
        }
    }

    public boolean is360Degree() {
        return is360Degree;
    }

    /**
     * This runs after onCreateView, so a saved value overrides the one just read from the
     * activity. With no saved state, the activity's value stays.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) {
            return;
        }

        is360Degree = savedInstanceState.getBoolean("is360Degree");
        setViewStates(is360Degree);
        LogUtil.i(TAG, "onActivityCreated : " + is360Degree);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.i(TAG, "onAttach");
    }

    /**
     * Tapping the option that is already active returns early, so nothing is written. A real
     * change updates the state, then the views, then the device, in that order.
     */
    @Override
    public void onClick(View v) {

        boolean newISwhat = false;

        int i = v.getId();
        if (i == R.id.ivDirectionalMicClose) {
            activity.closeFragment();
            return;
        } else if (i == R.id.txtDirectionalMic180) {
            if (!is360Degree) return;

            newISwhat = false;

        } else if (i == R.id.txtDirectionalMic360) {
            if (is360Degree) return;

            newISwhat = true;

        } else {
            return;
        }

        is360Degree = newISwhat;

        setViewStates(is360Degree);
        writeDirectionalMic(is360Degree);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");

        binding = FragmentDirectionalMicBinding.inflate(inflater, container, false);

        binding.ivDirectionalMicClose.setOnClickListener(this);
        binding.txtDirectionalMic180.setOnClickListener(this);
        binding.txtDirectionalMic360.setOnClickListener(this);
        // The host must be a FittingActivity4, or the cast throws. This field must be set before
        // writeDirectionalMic or the close button can use it.
        activity = (FittingActivity4) getActivity();

        is360Degree = activity.getDirectionalMic();
        LogUtil.e(TAG, "onCreateView: is360Degree = " + is360Degree);
        setViewStates(is360Degree);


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
        // Releases the view references. setViewStates must not run after this until the view is
        // inflated again.
        binding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil.i(TAG, "onDetach");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.i(TAG, "onSaveInstanceState");
        outState.putBoolean("is360Degree", is360Degree);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    public void set360Degree(boolean is360Degreee) {
        LogUtil.w(TAG, "set360Degree: " + is360Degreee);
        this.is360Degree = is360Degreee;
    }

    /**
     * In demo mode the change stays on screen only and never reaches the activity.
     */
    public void writeDirectionalMic(boolean is360Degree) {
        if (FittingActivity4.isDemo) return;

        activity.writeDirectionalMic(is360Degree);
    }

}
