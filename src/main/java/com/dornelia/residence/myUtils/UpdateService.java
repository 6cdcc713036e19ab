/*
 * A started Service that downloads on a worker thread for each start and posts progress and the
 * result to a dialog made by the static showDownloadDialog. The service and the dialog meet only
 * through the static downloadDialog field, so the dialog must exist before any progress can be
 * seen.
 */
package com.dornelia.residence.myUtils;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 新版本下载：把 intent 的 "apkUrl" 下载到应用私有目录 files/update.apk，下载完即停止。
 * showDownloadDialog 弹出一个提示框，下载过程中显示进度，结束时显示结果。
 */
public class UpdateService extends Service {

    /**
     * Static so the static method and the running service share one dialog.
     */
    private static AlertDialog downloadDialog;
    /**
     * Bound to the main looper, since the dialog may be touched only on the UI thread while
     * updates come from the download thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The system may restart a service with a null intent, so a missing or empty apkUrl ends
        // this start at once.
        final String apkUrl = intent == null ? null : intent.getStringExtra("apkUrl");
        if (apkUrl == null || apkUrl.length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Android forbids network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File apk = new File(getFilesDir(), "update.apk");
                String result;
                try {
                    download(apkUrl, apk);
                    result = "下载完成：" + apk.getAbsolutePath();
                } catch (Exception e) {
                    WLogger.log("下载失败：" + e);
                    result = "下载失败，请稍后重试";
                }
                showMessage(result);
                // stopSelf(startId) stops the service only if no later start has arrived.
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void download(String apkUrl, File apk) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            // -1 when the length is unknown; total > 0 then skips all percentage posts.
            int total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(apk);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    // Posts only when the whole percent changes: 10,000,000 bytes read 8,192 at a
                    // time take about 1,221 reads but post at most 101 messages. done is long, so
                    // done * 100 does not overflow.
                    if (total > 0 && (int) (done * 100 / total) != lastPercent) {
                        lastPercent = (int) (done * 100 / total);
                        showMessage("正在下载新版本：" + lastPercent + "%");
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private void showMessage(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Messages are dropped while no dialog is showing.
                if (downloadDialog != null && downloadDialog.isShowing()) {
                    downloadDialog.setMessage(message);
                }
            }
        });
    }

    /**
     * 弹出下载提示框；isShow 为 "true" 时才显示。
     */
    public static void showDownloadDialog(Context context, String isShow) {
        if (!"true".equals(isShow)) return;
        // An earlier dialog still on screen is dismissed before the field is replaced.
        if (downloadDialog != null && downloadDialog.isShowing()) downloadDialog.dismiss();
        downloadDialog = new AlertDialog.Builder(context)
                .setTitle("版本更新")
                .setMessage("正在下载新版本...")
                .setPositiveButton("后台下载", null)
                .create();
        downloadDialog.show();
    }
}
