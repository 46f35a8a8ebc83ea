/*
 * Bundles a target and an integer selector into one Runnable; run casts the target to the type
 * that selector implies and makes the matching call, so each kind must be paired with a target of
 * the right class.
 */
package androidx.activity;

// Runs one of several actions on the target, chosen by kind.
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                ComponentActivity.ReportFullyDrawnExecutorApi16Impl.a((ComponentActivity.ReportFullyDrawnExecutorApi16Impl) obj);
                return;
            case 1:
                ((ComponentActivity) obj).invalidateMenu();
                return;
            case 2:
                ComponentDialog.a((ComponentDialog) obj);
                return;
            // Any kind other than 0, 1 or 2 lands here, so the target must then be a
            // FullyDrawnReporter or the cast throws ClassCastException.
            default:
                FullyDrawnReporter.a((FullyDrawnReporter) obj);
                return;
        }
    }
}
