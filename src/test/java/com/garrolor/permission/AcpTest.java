package com.garrolor.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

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
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the system's permission dialog the way Android does: back to the asking fragment. */
    private void answerSystemDialog(int result) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] grants = new int[names.length];
        Arrays.fill(grants, result);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, grants);
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void grantedPermissionsCallBackAtOnce() {
        shadowOf(app).grantPermissions(CAMERA, LOCATION);
        request(CAMERA, LOCATION);
        assertEquals(Arrays.asList("granted"), results);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void askedPermissionsReportWhatTheUserLeftDenied() {
        shadowOf(app).grantPermissions(CAMERA);
        shadowOf(app).denyPermissions(LOCATION);
        request(CAMERA, LOCATION);
        assertEquals(0, results.size());
        answerSystemDialog(PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("denied [" + LOCATION + "]"), results);
        assertNull(activity.getFragmentManager().findFragmentByTag("com.garrolor.permission.AcpFragment"));

        shadowOf(app).denyPermissions(CAMERA);
        request(CAMERA);
        shadowOf(app).grantPermissions(CAMERA);
        answerSystemDialog(PackageManager.PERMISSION_GRANTED);
        assertEquals("granted", results.get(1));
    }
}
