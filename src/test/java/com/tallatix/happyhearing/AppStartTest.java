/*
 * Smoke tests of the launch path and the bottom tabs: the app must land on Home with its tab
 * selected, and switching to Me and back must swap the content and the selected tab.
 */
package com.tallatix.happyhearing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.happyhearing.main.MainActivity;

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
    public void tabsSwitch() throws Exception {
        MainActivity main = AppDriver.start();
        main.findViewById(R.id.ll_navigation_me).performClick();
        // A tab switch runs posted work; 500 ms of looper time lets it finish before the views are
        // checked.
        AppDriver.idle(500);
        assertTrue(main.findViewById(R.id.ll_navigation_me).isSelected());
        assertTrue(main.findViewById(R.id.ll_language_settings).isShown());
        // Null, not just hidden: while Me is shown, the Home content is not in the view tree at
        // all.
        assertNull(main.findViewById(R.id.gv_my_device));

        main.findViewById(R.id.ll_navigation_home).performClick();
        AppDriver.idle(500);
        assertTrue(main.findViewById(R.id.gv_my_device).isShown());
        assertFalse(main.findViewById(R.id.ll_navigation_me).isSelected());
    }
}
