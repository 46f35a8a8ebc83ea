// The start: does the host's part of launching the app under Robolectric (its host here) and no more.
// Bluetooth on with the simulated hearing aids in range, the app's permissions granted, the launcher
// activity started, the 2 s splash let pass, then a screenshot of the screen reached is saved to
// target/app-start.png and its visible texts are printed.
// Run: mvn -B test -Dtest=AppStart
package com.tallatix.happyhearing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.happyhearing.base.SplashActivity;
import com.tallatix.happyhearing.sim.SimulatedAids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        com.tallatix.happyhearing.server.ReportServer.startIfNotRunning("stubs/test/resources/reports.json", RuntimeEnvironment.getApplication().getString(R.string.report_server_url));
        Activity screen = launch();
        save(screen, "target/app-start.png");
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView());
    }

    /** Starts the launcher activity as the system does and follows the activities it starts until the app settles. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SimulatedAids.install(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every requested permission is granted here before launch, unlike Android, where runtime
        // (dangerous) permissions stay denied until the user allows them in the system's prompt.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLocationEnabled(true);

        Activity activity = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        return follow(activity);
    }

    /**
     * Starts each activity the current one started (the system's part): a screen that finished on the way is paused
     * first and stopped and destroyed once the next is up. Then lets the main looper run a second.
     */
    public static Activity follow(Activity activity) throws Exception {
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> target = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            boolean leaving = activity.isFinishing();
            // A screen that is not finishing is never paused or stopped here, unlike Android,
            // which pauses the current activity before the next one resumes and stops it once the
            // next one covers it.
            if (leaving) {
                system.callActivityOnPause(activity);
            }
            Activity started = Robolectric.buildActivity(target, next).setup().get();
            if (leaving) {
                system.callActivityOnStop(activity);
                system.callActivityOnDestroy(activity);
            }
            activity = started;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return activity;
    }

    public static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
