package com.tallatix.happyhearing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

        main = openAndComeBack(main, R.id.ll_language_settings, LanguageSettingsActivity.class);
        main = openAndComeBack(main, R.id.ll_policy, PrivacyActivity.class);
        main = openAndComeBack(main, R.id.ll_agreement, AgreementActivity.class);

        main.findViewById(R.id.ll_navigation_home).performClick();
        AppDriver.idle(500);
        assertTrue(main.findViewById(R.id.gv_my_device).isShown());
        assertFalse(main.findViewById(R.id.ll_navigation_me).isSelected());
    }

    /** A Me row opens its screen; Back from it returns to the Me tab. */
    private static MainActivity openAndComeBack(MainActivity main, int row, Class<?> screen) throws Exception {
        main.findViewById(row).performClick();
        Activity opened = AppDriver.follow(main);
        assertEquals(screen, opened.getClass());
        opened.onBackPressed();
        MainActivity back = (MainActivity) AppDriver.follow(opened);
        assertTrue(back.findViewById(R.id.ll_navigation_me).isSelected());
        return back;
    }
}
