/*
 * Profile and settings screen that shows the saved user's avatar, nickname and phone and the app
 * version from the package manager. Each row's tap goes to a MainActivity navigation method, or
 * opens the about page through UiUtils. All the rows share a single click listener that dispatches
 * on the view id.
 */
package com.tallatix.happyhearing.main.fragment;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.databinding.FragmentMeBinding;
import com.tallatix.happyhearing.http.entity.AppUserVO;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.LogUtil;

/**
 * Description : Mine
 *
 */

public class MeFragment extends Fragment {
    private static final String TAG = MeFragment.class.getSimpleName();
    private FragmentMeBinding binding;
    private MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        binding = FragmentMeBinding.inflate(inflater, container, false);
        // Every row is wired to the same listener, which tells them apart by view id.
        binding.clUser.setOnClickListener(clickListener);
        binding.llLanguageSettings.setOnClickListener(clickListener);
        binding.llPolicy.setOnClickListener(clickListener);
        binding.llAgreement.setOnClickListener(clickListener);
        binding.llRecord.setOnClickListener(clickListener);
        binding.llAbout.setOnClickListener(clickListener);
        binding.llBinauralPairing.setOnClickListener(clickListener);
        activity = (MainActivity) getActivity();
        AppUserVO user = SpUtil.getInstance(activity)
                .getUserInfo();
        // When no user is stored, the avatar and text views keep their layout defaults.
        if (user != null) {
            LogUtil.i(TAG, "onCreateView: userInfo = " + user);
            binding.ivAvatar.setImageResource(user.getIconResId());
            binding.tvUserNickname.setText(user.getNickname());
            binding.tvUserPhone.setText(user.getPhone());
        }

        try {
            PackageInfo packageInfo = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0);
            // Example: versionName 1.2 and versionCode 5 give the App_Version text followed by ":
            // V1.2 (Build 5)".
            binding.txtAppVersion.setText(getString(R.string.App_Version) + ": V" + packageInfo.versionName + " (Build " + packageInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Inflate the layout for this fragment
        return binding.getRoot();
    }

    /**
     * The binding is released because the fragment can outlive its view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Ids not listed here do nothing. The activity field is read only at click time, after
     * onCreateView has set it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cl_user) {
                activity.startUserInfoActivity();
            } else if (id == R.id.ll_record) {
                activity.startRecordActivity();
            } else if (id == R.id.ll_language_settings) {
                activity.startLanguageSettingActivity();
            } else if (id == R.id.ll_policy) {
                activity.startPrivacyActivity();
            } else if (id == R.id.ll_agreement) {
                activity.startAgreementActivity();
            } else if (id == R.id.ll_about) {
                UiUtils.openUrlAboutUs(activity);
            } else if (id == R.id.ll_binaural_pairing) {
                activity.startPairingActivity();
            }
        }
    };

}
