/*
 * Robolectric tests of the test-records screen opened from the Me tab, run against a ReportServer
 * that serves a JSON file at the app's own report URL. A server is created before each test and
 * stopped after it. Each test may store a user in shared preferences, open the screen, and wait
 * until the list has an adapter. It then checks the rows and, on a tap, the audiogram panel, or
 * the toast and list state when fetching the report fails. waitFor polls while running the main
 * looper, because answers arrive on a background thread.
 */
package com.tallatix.happyhearing.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.happyhearing.AppDriver;
import com.tallatix.happyhearing.R;
import com.tallatix.happyhearing.server.ReportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** Hearing-test records against the report server stand-in serving the sample file. */
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {

    /**
     * Replaced for every test by startServer, so no server state carries over between tests.
     */
    private ReportServer server;

    @Before
    public void startServer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The address is the app's report_server_url string, so the app's requests reach this
        // server without further setup.
        server = new ReportServer("stubs/test/resources/reports.json", app.getString(R.string.report_server_url));
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that has already stopped the server.
        server.stop();
    }

    @Test
    public void recordsListTheUsersReportDatesAndATapDrawsItsAudiogram() throws Exception {
        // The stored id picks which reports come back: U1001 has two, U1002 has one.
        storeUser("U1001");
        Activity records = MeTabTest.open(MeTabTest.meTab(), R.id.ll_record);
        ListView list = records.findViewById(R.id.lv_record);
        // The adapter is only checked after the answer has been handled, so its presence marks the
        // list as loaded.
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getCount());
        // The first row holds the later report, so rows come newest first.
        assertEquals("2024-03-15 10:05:41", date(list, 0));
        assertEquals("2024-01-08 16:42:09", date(list, 1));

        AppDriver.clickItem(list, 0);
        View audiogram = records.findViewById(R.id.cl_result);
        waitFor(audiogram::isShown);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals("2024-03-15 10:05:41", ((TextView) records.findViewById(R.id.tvTime)).getText().toString());
        View chart = records.findViewById(R.id.lineChart);
        // The chart's five points per ear are read by reflection from its fields.
        assertArrayEquals(new int[]{35, 40, 45, 55, 60}, ReflectionHelpers.getField(chart, "dataLeft"));
        assertArrayEquals(new int[]{25, 30, 35, 40, 50}, ReflectionHelpers.getField(chart, "dataRight"));

        // Back here swaps the audiogram for the list again; the activity stays open.
        records.findViewById(R.id.record_iv_back).performClick();
        assertTrue(list.isShown());
        assertEquals(View.GONE, audiogram.getVisibility());

        // A left-only report: no right line or legend is left from the one before, and the next two-ear report has both.
        AppDriver.clickItem(list, 1);
        // The right-ear data becoming null is the sign that the second, left-only report has been
        // drawn.
        waitFor(() -> ReflectionHelpers.getField(chart, "dataRight") == null);
        assertEquals(View.GONE, records.findViewById(R.id.resul_tv_right_ear).getVisibility());
        int[] left = ReflectionHelpers.getField(chart, "dataLeft"); // this report has no 1 kHz value
        // These differ from the first report's 45 and 60, which shows the left array was replaced.
        assertEquals(40, left[2]);
        assertEquals(55, left[4]);
        records.findViewById(R.id.record_iv_back).performClick();
        AppDriver.clickItem(list, 0);
        waitFor(() -> records.findViewById(R.id.resul_tv_right_ear).isShown());
    }

    @Test
    public void noStoredUserGetsAnEmptyList() throws Exception {
        // No user is stored, so the screen loads with no user_info in preferences.
        Activity records = MeTabTest.open(MeTabTest.meTab(), R.id.ll_record);
        ListView list = records.findViewById(R.id.lv_record);
        waitFor(() -> list.getAdapter() != null);

        assertNotNull(list.getAdapter());
        assertEquals(0, list.getCount());
        // The title stays visible over the empty list.
        assertTrue(records.findViewById(R.id.record_tv_title).isShown());
    }

    @Test
    public void aReportThatCannotBeFetchedShowsTheFailureAndKeepsTheList() throws Exception {
        storeUser("U1002");
        Activity records = MeTabTest.open(MeTabTest.meTab(), R.id.ll_record);
        ListView list = records.findViewById(R.id.lv_record);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getCount());

        // Stopping after the list has loaded makes only the report fetch fail.
        server.stop();
        AppDriver.clickItem(list, 0);
        waitFor(() -> ShadowToast.getLatestToast() != null);

        // Only the start of the toast text is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertTrue(list.isShown());
        assertEquals(View.GONE, records.findViewById(R.id.cl_result).getVisibility());
    }

    private static void storeUser(String userId) {
        // commit() writes synchronously, so the user is stored before the screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("happy_hearing", Context.MODE_PRIVATE).edit()
                .putString("user_info", "{\"userId\":\"" + userId + "\",\"nickname\":\"Mei\"}").commit();
    }

    private static String date(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row, so the text comes from its
        // binding for that position, whatever is on screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.adapter_tv_report_date)).getText().toString();
    }

    /** The answer comes on Retrofit's thread and reaches the screen through the main looper. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds: the sleep lets the background thread progress, and idling runs what
        // it posted to the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            AppDriver.idle(50);
        }
        // Checked once more after the loop, so a condition that is still false fails with "timed
        // out".
        assertTrue("timed out", done.getAsBoolean());
    }
}
