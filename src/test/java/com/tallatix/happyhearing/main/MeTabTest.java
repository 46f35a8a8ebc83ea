/*
 * Checks the Me tab of MainActivity and the screens it opens, through stored preferences, shown
 * texts, loaded page addresses and started intents. meTab starts the app and switches to the Me
 * tab. open clicks a row and follows to the activity that click started. back clicks a back
 * button, checks that the screen is finishing and follows to what it started. prefs reads the
 * "happy_hearing" preferences file, so tests can seed user info or a locale before start and read
 * the chosen language afterwards; meTab and open are package-visible so RecordActivityTest can
 * reuse them.
 */
package com.tallatix.happyhearing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Me tab: profile, language, privacy policy, service agreement, about us. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void profileShowsTheStoredUserAndTheAppVersion() throws Exception {
        // The profile is filled from this JSON under user_info, which is stored before start so
        // the first screen already reads it.
        prefs().edit().putString("user_info", "{\"userId\":\"U1001\",\"nickname\":\"Mei\",\"phone\":\"13800000000\",\"icon\":\"old_woman\"}").commit();
        MainActivity main = meTab();

        assertEquals("Mei", text(main, R.id.tv_user_nickname));
        assertEquals("13800000000", text(main, R.id.tv_user_phone));
        assertEquals("App version: V1.0.0 (Build 1)", text(main, R.id.txtAppVersion));
    }

    @Test
    public void chosenLanguageIsStoredAndShownOnEveryScreenAfter() throws Exception {
        MainActivity main = meTab();
        assertEquals("Language", text(main, R.id.tv_language_settings));

        // Choosing Simplified Chinese and pressing OK finishes the language screen; the
        // MainActivity it starts is a new instance, so later reads use back and not main.
        Activity language = open(main, R.id.ll_language_settings);
        language.findViewById(R.id.clSimplifiedChinese).performClick();
        language.findViewById(R.id.languageTvOK).performClick();
        MainActivity back = (MainActivity) AppDriver.follow(language);

        // The choice is kept as a locale tag under locale_selected, together with the
        // isChangeLanguage flag.
        assertEquals("zh-CN", prefs().getString("locale_selected", null));
        assertTrue(prefs().getBoolean("isChangeLanguage", false));
        assertEquals("语言", text(back, R.id.tv_language_settings));
        assertEquals("应用版本: V1.0.0 (Build 1)", text(back, R.id.txtAppVersion));
        Activity privacy = open(back, R.id.ll_policy);
        // The privacy page follows the chosen language as well as the view texts do.
        assertEquals("file:///android_asset/privacy_policy_zh_happy.html", url(privacy, R.id.wvPrivacy));

        // Back from privacy returns to Main, and the language is then set to English again, which
        // is stored the same way.
        language = open((MainActivity) back(privacy, R.id.privacy_iv_back), R.id.ll_language_settings);
        language.findViewById(R.id.clEnglish).performClick();
        language.findViewById(R.id.languageTvOK).performClick();
        back = (MainActivity) AppDriver.follow(language);
        assertEquals("en-US", prefs().getString("locale_selected", null));
        assertEquals("Language", text(back, R.id.tv_language_settings));
    }

    @Test
    public void privacyPolicyAndAgreementShowThePageOfTheLanguageAndBackReturns() throws Exception {
        MainActivity main = meTab();

        Activity privacy = open(main, R.id.ll_policy);
        assertEquals("file:///android_asset/privacy_policy_en_happy.html", url(privacy, R.id.wvPrivacy));
        main = (MainActivity) back(privacy, R.id.privacy_iv_back);
        // Back returns to Main with the Me tab still selected rather than Home.
        assertTrue(main.findViewById(R.id.ll_navigation_me).isSelected());

        Activity agreement = open(main, R.id.ll_agreement);
        assertEquals("file:///android_asset/service_agreement_en_happy.html", url(agreement, R.id.wvAgreement));
        // The system back key finishes the agreement screen just as its back button does.
        agreement.onBackPressed();
        assertTrue(agreement.isFinishing());
        main = (MainActivity) AppDriver.follow(agreement);
        assertTrue(main.findViewById(R.id.ll_navigation_me).isSelected());
    }

    @Test
    public void aboutUsOpensTheAboutAddressInTheBrowser() throws Exception {
        MainActivity main = meTab();
        main.findViewById(R.id.ll_about).performClick();

        // About us starts no screen of the app; it starts a VIEW intent whose data is the
        // about_us_url string.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(main.getString(R.string.about_us_url)), browser.getData());
    }

    @Test
    public void storedLanguageAppliesAtTheNextStart() throws Exception {
        // A locale stored before start, together with a start_times count of 1, is applied as the
        // app starts, with no visit to the language screen.
        prefs().edit().putInt("start_times", 1).putString("locale_selected", "zh-CN").commit();
        MainActivity main = meTab();

        assertEquals("语言", text(main, R.id.tv_language_settings));
        // The locale reaches resource lookups through the activity, not only the texts already on
        // screen.
        assertEquals("隐私政策", main.getString(R.string.privacy_policy));
    }

    static MainActivity meTab() throws Exception {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.ll_navigation_me).performClick();
        // Half a second of idle lets the tab switch finish before views are read.
        AppDriver.idle(500);
        return main;
    }

    static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        return AppDriver.follow(from);
    }

    private static Activity back(Activity screen, int backButton) throws Exception {
        screen.findViewById(backButton).performClick();
        // Checking isFinishing before follow makes a back button that does nothing fail here and
        // not later.
        assertTrue(screen.isFinishing());
        return AppDriver.follow(screen);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String url(Activity activity, int webView) {
        // The WebView shadow records the last URL loaded, so no page has to render.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    private static android.content.SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("happy_hearing", Context.MODE_PRIVATE);
    }
}
