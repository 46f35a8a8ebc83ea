// Stand-in for androidx.activity.FullyDrawnReporter (Google's androidx cannot be had here):
// reports the activity fully drawn, once, when no reporter holds it back.
package androidx.activity;

public class FullyDrawnReporter {

    private final Object lock = new Object();
    private final Runnable reportFullyDrawn;
    /**
     * Never raised here, as there is no addReporter, unlike androidx.
     */
    private int reporterCount;
    private boolean reportPosted;
    private boolean reportedFullyDrawn;

    public FullyDrawnReporter(Runnable reportFullyDrawn) {
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public static void a(FullyDrawnReporter reporter) {
        synchronized (reporter.lock) {
            reporter.reportPosted = false;
            if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                reporter.reportFullyDrawn.run();
                reporter.reportedFullyDrawn = true;
            }
        }
    }
}
