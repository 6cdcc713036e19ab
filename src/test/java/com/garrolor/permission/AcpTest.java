/*
 * Checks Acp's permission flow on a bare activity. A shared listener records each callback as a
 * string. request() builds the options, then idles the main looper so any work Acp posts runs
 * before the assertions. Screens.answerPermissions plays the user's reply to the system prompt.
 * Both rounds share the results list, so the second round's outcome is read at index 1.
 */
package com.garrolor.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.dornelia.residence.Screens.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Acp asks only for what is missing, reports what the user left denied, and grants after an accepted request. */
@RunWith(RobolectricTestRunner.class)
public class AcpTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> results = new ArrayList<>();
    private final AcpListener listener = new AcpListener() {
        @Override
        public void onGranted() {
            results.add("granted");
        }

        @Override
        public void onDenied(List<String> permissions) {
            results.add("denied " + permissions);
        }
    };

    private void request(String... permissions) {
        Acp.getmInstance(activity).request(new AcpOptions.Builder().setPermissions(permissions).build(), listener);
        // Without idling, work that Acp posts to the main thread would not have run yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void askedPermissionsReportWhatTheUserLeftDenied() {
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app).denyPermissions(LOCATION);
        // Camera is already granted and location is denied, so only location is left to ask for.
        request(CAMERA, LOCATION);
        // No callback arrives until the user has answered.
        assertEquals(0, results.size());
        answerPermissions(activity, PackageManager.PERMISSION_DENIED);
        // Only LOCATION is reported. Camera was granted beforehand, so it never enters the denied
        // list.
        assertEquals(Arrays.asList("denied [" + LOCATION + "]"), results);
        // Once the answer is handled, the helper fragment Acp added under this tag has been
        // removed.
        assertNull(activity.getFragmentManager().findFragmentByTag("com.garrolor.permission.AcpFragment"));

        shadowOf(app).denyPermissions(CAMERA);
        request(CAMERA);
        // The shadow grant is set before the reply, so the re-check after an accepted request
        // finds the permission held.
        shadowOf(app).grantPermissions(CAMERA);
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", results.get(1));
    }
}
