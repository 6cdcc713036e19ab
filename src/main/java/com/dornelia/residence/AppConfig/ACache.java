package com.dornelia.residence.AppConfig;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A small string cache on disk, one file per key in the app's cache folder, so the session
 * (token, userinfo, remembered phone) survives restarts. A value put with a lifetime carries its
 * deadline on the first line and reads as null once that has passed.
 */
public class ACache {

    private static ACache instance;
    private final File dir;

    /**
     * Makes sure the folder exists before any write into it.
     */
    private ACache(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    /**
     * One instance per process, bound to the cache folder of the first context passed.
     */
    public static synchronized ACache get(Context ctx) {
        if (instance == null) {
            instance = new ACache(new File(ctx.getCacheDir(), "ACache"));
        }
        return instance;
    }

    public void put(String key, String value) {
        // A deadline of 0 means the value never expires.
        write(key, "0\n" + value);
    }

    public void put(String key, String value, int saveTimeSeconds) {
        // Example: 3600 seconds put at time t stores deadline t + 3 600 000 ms. The 1000L keeps
        // large second counts from overflowing int.
        write(key, (System.currentTimeMillis() + saveTimeSeconds * 1000L) + "\n" + value);
    }

    /**
     * The stored value, or null when the key is absent or its lifetime is over.
     */
    public String getAsString(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        String text;
        try (FileInputStream in = new FileInputStream(f)) {
            // Loops because read may return fewer bytes than asked.
            byte[] b = new byte[(int) f.length()];
            int n = 0;
            while (n < b.length) {
                int r = in.read(b, n, b.length - n);
                if (r < 0) break;
                n += r;
            }
            text = new String(b, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int nl = text.indexOf('\n');
        // Every file starts with the deadline line, since write is only called through put.
        long deadline = Long.parseLong(text.substring(0, nl));
        if (deadline != 0 && System.currentTimeMillis() > deadline) {
            // An expired entry is deleted on the read that finds it.
            f.delete();
            return null;
        }
        return text.substring(nl + 1);
    }

    public void remove(String key) {
        file(key).delete();
    }

    private File file(String key) {
        // The file name is the key's decimal String.hashCode, which may be negative.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    private void write(String key, String text) {
        // Replaces the whole file; a failed write is only printed.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
