/*
 * Lets the user choose Simplified Chinese or English. The two option views use their selected
 * state as the only marker of the current choice. onCreate sets that marker from the
 * "locale_selected" preference, and tapping a row moves it. Only the OK button saves anything: it
 * stores the language code, sets the IS_CHANGE_LANGUAGE flag to true, and passes the matching
 * Locale to UiUtils.updateLanguage. The OK button, the back icon and the system back all end in
 * startMainActivity, so leaving through back discards an unsaved choice.
 */
package com.tallatix.happyhearing.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.base.BaseActivity;
import com.tallatix.happyhearing.databinding.ActivityLanguageSettingsBinding;
import com.tallatix.happyhearing.utils.SpUtil;
import com.tallatix.happyhearing.utils.UiUtils;
import com.cyralix.bridge.util.LogUtil;

import java.util.Locale;

public class LanguageSettingsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key for the flag that OK sets to true once a language has been confirmed.
     */
    public static String IS_CHANGE_LANGUAGE = "isChangeLanguage";
    private static final String TAG = "LanguageSettingsActivity";
    private ActivityLanguageSettingsBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLanguageSettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        binding.languageIvBack.setOnClickListener(this);
        binding.languageTvOK.setOnClickListener(this);
        binding.clSimplifiedChinese.setOnClickListener(this);
        binding.clEnglish.setOnClickListener(this);

        // An unset preference counts as "zh-CN"; any other value marks English as selected.
        String currentLanguage = SpUtil.getInstance(LanguageSettingsActivity.this).getString("locale_selected", "zh-CN");
        if ("zh-CN".equals(currentLanguage)) {
            binding.rbSimplifiedChinese.setSelected(true);
            binding.rbEnglish.setSelected(false);
        } else {
            binding.rbSimplifiedChinese.setSelected(false);
            binding.rbEnglish.setSelected(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back icon and OK share the exit path; only OK saves the choice before leaving.
        if (id == R.id.languageIvBack || id == R.id.languageTvOK) {
            Locale locale = null;
            String language = null;
            if (id == R.id.languageTvOK) {
                // onCreate and the row clicks always leave exactly one of the two options
                // selected, so one of these branches supplies the code and Locale. For example,
                // English gives "en-US" with Locale.ENGLISH.
                if (binding.rbSimplifiedChinese.isSelected()) {
                    language = "zh-CN";
                    locale = Locale.SIMPLIFIED_CHINESE;
                } else if (binding.rbEnglish.isSelected()) {
                    language = "en-US";
                    locale = Locale.ENGLISH;
                }

                // 保存语言设置
                SpUtil.getInstance(this).putString("locale_selected", language);
                // 如果有切换过语言，则设置是否切换过语言的标志为true
                SpUtil.getInstance(this).putBoolean(IS_CHANGE_LANGUAGE, true);

                // Runs after the code is stored, so the preference already holds the new language
                // when the locale is applied.
                UiUtils.updateLanguage(this, locale);
            }
            startMainActivity();

        } else if (id == R.id.clSimplifiedChinese || id == R.id.clEnglish) {
            // Row taps only move the selection marker; nothing is stored until OK is pressed.
            if (id == R.id.clSimplifiedChinese) {
                LogUtil.e(TAG, "onClick: ==> 简体中文");
                binding.rbSimplifiedChinese.setSelected(true);
                binding.rbEnglish.setSelected(false);
            } else {
                LogUtil.e(TAG, "onClick: ==> 英语");
                binding.rbEnglish.setSelected(true);
                binding.rbSimplifiedChinese.setSelected(false);
            }
        }
    }

    /**
     * System back and gestures skip saving and leave exactly as the back icon does.
     */
    OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            LogUtil.e(TAG, "handleOnBackPressed: 返回键/返回手势");
            startMainActivity();
        }
    };

    /**
     * Opens MainActivity with "Key_Navigate_to" set to 3 and NEW_TASK, plays a slide transition,
     * then finishes this screen so it is not left on the back stack.
     */
    public void startMainActivity() {
        Intent intent = new Intent(LanguageSettingsActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("Key_Navigate_to", 3);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
