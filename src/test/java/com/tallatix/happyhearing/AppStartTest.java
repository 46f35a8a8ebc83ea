package com.tallatix.happyhearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.happyhearing.main.AgreementActivity;
import com.tallatix.happyhearing.main.LanguageSettingsActivity;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.main.PrivacyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashLeadsToHome() throws Exception {
        MainActivity main = AppDriver.start();
        assertNotNull(main.findViewById(R.id.gv_my_device));
        assertTrue(main.findViewById(R.id.gv_my_device).isShown());
        assertTrue(main.findViewById(R.id.ll_navigation_home).isSelected());
    }

    @Test
    public void tabsSwitchAndMeRowsOpenTheirScreens() throws Exception {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.ll_navigation_me).performClick();
        AppDriver.idle(500);
        assertTrue(main.findViewById(R.id.ll_navigation_me).isSelected());
        assertNull(main.findViewById(R.id.gv_my_device));

        assertEquals(LanguageSettingsActivity.class, open(main, R.id.ll_language_settings).getClass());
        assertEquals(PrivacyActivity.class, open(main, R.id.ll_policy).getClass());
        assertEquals(AgreementActivity.class, open(main, R.id.ll_agreement).getClass());

        main.findViewById(R.id.ll_navigation_home).performClick();
        AppDriver.idle(500);
        assertTrue(main.findViewById(R.id.gv_my_device).isShown());
        assertFalse(main.findViewById(R.id.ll_navigation_me).isSelected());
    }

    private static Activity open(MainActivity main, int row) throws Exception {
        main.findViewById(row).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        assertNotNull(started);
        return AppDriver.follow(main);
    }
}
