// Stand-in for the device-fingerprint service's agent (FMAgent), which no registry here serves.
// There is no fingerprint service here: onEvent computes a stable token for this device and app
// locally, the SHA-256 hex of the app's package name and the device's ANDROID_ID.
package cn.zenbedex.android.shell;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import cn.zenbedex.android.shell.exception.FMException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class FMAgent {

    public static final String ENV_PRODUCTION = "production";

    private static boolean logEnabled;
    private static String environment;

    private FMAgent() {
    }

    public static void openLog() {
        logEnabled = true;
    }

    public static void init(Context context, String env) throws FMException {
        if (context == null) {
            throw new FMException("FMAgent init: context is null");
        }
        environment = env;
        if (logEnabled) {
            Log.d("FMAgent", "init, env = " + env);
        }
    }

    /**
     * 设备指纹（blackbox）：同一设备同一应用始终相同
     */
    public static String onEvent(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = context.getPackageName() + ":" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            if (logEnabled) {
                Log.d("FMAgent", "onEvent, env = " + environment + ", token = " + sb);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
