// Stand-in for the Android support library's AppCompatActivity, which no registry here serves:
// a FragmentActivity with nothing AppCompat-specific (the code uses none of it).
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
