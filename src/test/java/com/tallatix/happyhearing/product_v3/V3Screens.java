/*
 * Gives the v3 tests one way in and one way to act. connect starts the main activity, installs the
 * simulated aids, searches and connects by name, then stops the covered main screen as the system
 * would. The installed set stays in the static aids field, which left and right search by name and
 * ear, so they work only after a connect. Each tap checks the view is enabled, clicks it and lets
 * AppDriver run for the given time, and the dialog helpers read DialogFactory's shared dialog.
 */
package com.tallatix.happyhearing.product_v3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.dialog.DialogFactory;
import com.tallatix.happyhearing.dialog.ProgressDialog;
import com.tallatix.happyhearing.main.MainActivity;
import com.tallatix.happyhearing.sim.SimulatedAid;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.List;

/** What the v3 tests share: the start with the aids at hand, and what a user sees and taps on the v3 screens. */
final class V3Screens {

    /** The aids in range, as the tests hold them. */
    static SimulatedAids aids;

    private V3Screens() {
    }

    /** Starts the app with the standard aids in range, connects the pair by that name and returns its fitting screen. */
    static FittingActivity4 connect(String name) throws Exception {
        return connect(name, SimulatedAids.standardSet());
    }

    /** Starts the app with these aids in range (in place of the standard set), connects by name, returns the fitting screen. */
    static FittingActivity4 connect(String name, List<SimulatedAid> inRange) throws Exception {
        // The aids go in after the app starts and before the search, which has to find them in
        // range.
        MainActivity main = AppDriver.start();
        aids = SimulatedAids.install(RuntimeEnvironment.getApplication(), inRange);
        Activity fitting = AppDriver.searchAndConnect(main, name);
        leave(main);
        // Fails, naming the activity actually reached, when the connection does not end on the v3
        // fitting screen.
        assertTrue("the fitting screen opens, not " + fitting, fitting instanceof FittingActivity4);
        return (FittingActivity4) fitting;
    }

    static SimulatedAid left(String name) {
        return aid(name, SimulatedAid.Ear.Left);
    }

    static SimulatedAid right(String name) {
        return aid(name, SimulatedAid.Ear.Right);
    }

    private static SimulatedAid aid(String name, SimulatedAid.Ear ear) {
        for (SimulatedAid aid : aids.aids()) {
            // The first aid matching both name and ear is returned; with none, the test fails
            // naming the ear and name asked for.
            if (aid.getName().equals(name) && aid.getEar() == ear) {
                return aid;
            }
        }
        throw new AssertionError("no " + ear + " " + name);
    }

    /** Taps the view, then lets the given time pass. */
    static void tap(View view, long millis) {
        // Keeps a tap on a disabled view, which no user could make, from counting.
        assertTrue(view + " is enabled", view.isEnabled());
        view.performClick();
        AppDriver.idle(millis);
    }

    /**
     * Unlike tap, nothing here checks that the row is enabled.
     */
    static void tapItem(AdapterView<?> list, int position, long millis) {
        AppDriver.clickItem(list, position);
        AppDriver.idle(millis);
    }

    /** Opens the activity the given one started (and lets the one it left go into the background). */
    static Activity open(Activity from) throws Exception {
        Activity next = AppDriver.follow(from);
        leave(from);
        return next;
    }

    /** What the system does with an activity that another one covered: pause and stop it, and destroy it when finished. */
    static void leave(Activity activity) {
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // An activity already destroyed is skipped, so a second leave does nothing.
        if (!activity.isDestroyed()) {
            system.callActivityOnPause(activity);
            system.callActivityOnStop(activity);
            // A covered activity that is not finishing stays stopped and can be resumed.
            if (activity.isFinishing()) {
                system.callActivityOnDestroy(activity);
            }
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The shared alert dialog's text while it is on screen, else null. */
    static String dialogText() {
        Dialog dialog = DialogFactory.getDialog();
        // Null both before any dialog is made and after it is dismissed, so callers can assert
        // that no alert is up.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(R.id.tvDialogText)).getText().toString();
    }

    /** Taps a button (R.id.btnDialogOK or btnDialogCancel) of the alert dialog on screen. */
    static void tapDialog(int button, long millis) {
        assertNotNull("a dialog is on screen", dialogText());
        tap(DialogFactory.getDialog().findViewById(button), millis);
    }

    static boolean isLoading() {
        // getShownDialogs keeps every dialog shown in the test, dismissed ones included, hence the
        // isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
