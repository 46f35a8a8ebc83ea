/*
 * Shows the service agreement, an HTML page from the app's assets, in a WebView. The Chinese or
 * English page is picked from the "locale_selected" preference. The back icon and the system back
 * key or gesture both go through startMainActivity, which opens MainActivity with the
 * "Key_Navigate_to" extra set to 3 and then finishes this screen. Because back is intercepted, the
 * default back behavior does not apply while this activity is active.
 */
package com.tallatix.happyhearing.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityAgreementBinding;
import com.tallatix.happyhearing.utils.SpUtil;
import com.cyralix.bridge.util.LogUtil;

public class AgreementActivity extends BaseActivity {
    private static final String TAG = "AgreementActivity";
    private ActivityAgreementBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityAgreementBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Registering the callback against this activity's lifecycle replaces the default back
        // action with startMainActivity for as long as the activity is alive.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        String path;
        // An unset preference falls back to "zh-CN"; any other stored value, such as "en-US",
        // selects the English page.
        String currentLanguage = SpUtil.getInstance(AgreementActivity.this).getString("locale_selected", "zh-CN");
        if ("zh-CN".equals(currentLanguage)) {
            path = "service_agreement_zh_happy.html";
        } else {
            path = "service_agreement_en_happy.html";
        }

        binding.wvAgreement.loadUrl("file:///android_asset/" + path);
        binding.wvAgreement.setEnabled(false);

        binding.agreementIvBack.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.agreement_iv_back) {
                LogUtil.e(TAG, "onClick: Back");
                startMainActivity();
            }
        }
    };

    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            startMainActivity();
        }
    };

    @Override
    public void onDestroy() {
        LogUtil.e(TAG, "onDestroy: --------------");
        // Dropping the binding lets the inflated view tree be released once the activity is
        // destroyed.
        binding = null;
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.w(TAG, "onResume: +++++++++++++++++++++");
    }

    /**
     * Shared exit path for the back icon and the system back: it opens MainActivity with
     * "Key_Navigate_to" set to 3, plays a slide transition, and finishes this screen.
     */
    public void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Key_Navigate_to", 3);
        startActivity(intent);

        // Called right after startActivity, so the slide animation replaces the default transition
        // for this switch.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Finishing removes this screen from the back stack, so going back from MainActivity does
        // not return here.
        finish();
    }
}
