package com.dornelia.residence.myUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers.
 */
public class BitmapUtil {

    /**
     * Makes a picture small enough to upload.
     */
    public static class Compressor {

        /**
         * Decodes src scaled down (by powers of two) to fit maxWidth x maxHeight, then encodes it
         * at quality (capped at 100), lowering the quality in steps of 10 while the result is
         * larger than maxBytes. The result is written beside src as "compress_" + its name.
         *
         * @param format     the encoding; null means JPEG
         * @param options    decode options to use (a new one when null)
         * @param keepSmall  when true, a src already within maxBytes is returned as it is
         * @return the compressed file, or src when it cannot be decoded or written
         */
        public static File compressImage(File src, long maxBytes, int quality, int maxWidth, int maxHeight,
                                         Bitmap.CompressFormat format, BitmapFactory.Options options, boolean keepSmall) {
            if (src == null || !src.exists()) {
                return src;
            }
            if (keepSmall && src.length() <= maxBytes) {
                return src;
            }
            // A caller's options object is changed here: inJustDecodeBounds and inSampleSize are
            // left as set below.
            BitmapFactory.Options opts = options == null ? new BitmapFactory.Options() : options;
            // This first pass reads only the size into outWidth and outHeight and decodes no
            // pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
            int sample = 1;
            // maxWidth and maxHeight must be positive. For a 4000x3000 picture with max 1000x1000,
            // sample goes 1 to 2 to 4, giving 1000x750. For 1900 wide it stays 1, so the result
            // can be just under twice the max.
            while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), opts);
            if (bitmap == null) {
                return src;
            }
            Bitmap.CompressFormat fmt = format == null ? Bitmap.CompressFormat.JPEG : format;
            int q = Math.min(quality, 100);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(fmt, q, out);
            // From quality 100 the steps run 90 down to 10 and stop there. From 95 they end at 5.
            // The result may still exceed maxBytes.
            while (out.size() > maxBytes && q > 10) {
                q -= 10;
                out.reset();
                bitmap.compress(fmt, q, out);
            }
            // Recycling is safe only after the last compress, because the bytes already sit in
            // out.
            bitmap.recycle();
            // An earlier compress_ file with this name is overwritten.
            File dest = new File(src.getParentFile(), "compress_" + src.getName());
            try (FileOutputStream fos = new FileOutputStream(dest)) {
                out.writeTo(fos);
            } catch (IOException e) {
                WLogger.log("compressImage:" + e.getMessage());
                return src;
            }
            return dest;
        }
    }
}
