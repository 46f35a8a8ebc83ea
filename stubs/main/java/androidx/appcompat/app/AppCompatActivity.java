// Stand-in for androidx.appcompat.app.AppCompatActivity (Google's androidx cannot be had here): a FragmentActivity
// with no AppCompat delegate, so any theme with a framework parent will do.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

/**
 * No getSupportActionBar or setSupportActionBar here, unlike androidx.
 */
public class AppCompatActivity extends FragmentActivity {
}
