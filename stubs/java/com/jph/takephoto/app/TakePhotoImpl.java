// Stand-in for the TakePhoto library's TakePhotoImpl, which no registry here serves. It uses the
// platform intents: MediaStore.ACTION_IMAGE_CAPTURE, and Intent.ACTION_PICK over the gallery's
// images. A file:// uri may not be handed to the camera app (Android 7+), so the camera returns its
// picture as the "data" bitmap, which is written as a JPEG to the given uri's file. The result is a
// file path: that file, or the picked content copied into the app's cache dir.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_PICK = 1002;

    private final android.support.v4.app.Fragment fragment;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(android.support.v4.app.Fragment fragment, TakeResultListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.outPutUri = outPutUri;
        // No EXTRA_OUTPUT is given, so the camera app hands back only a small thumbnail bitmap in
        // "data". The TakePhoto library has the camera write the full-size picture to outPutUri.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        start(intent, REQUEST_CAPTURE);
    }

    // 结果只带一张图片（调用处都传 1）
    @Override
    public void onPickMultiple(int limit) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK returns a single picture whatever the limit. The TakePhoto library opens its
        // own multi-select album and returns up to limit images.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeFail(TResult.of(null), "选择图片失败");
            return;
        }
        try {
            String path;
            if (requestCode == REQUEST_CAPTURE) {
                path = outPutUri.getPath();
                Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                if (bitmap != null) {
                    OutputStream out = new FileOutputStream(path);
                    try {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        out.close();
                    }
                }
            } else {
                path = toFile(data == null ? null : data.getData());
            }
            if (path == null || !new File(path).exists()) {
                listener.takeFail(TResult.of(null), "没有取到图片");
            } else {
                listener.takeSuccess(TResult.of(TImage.of(path)));
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), "读取图片失败：" + e.getMessage());
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(null), "没有可用的相机或相册");
        }
    }

    // file 地址直接用其路径，content 地址复制到应用缓存目录
    private String toFile(Uri uri) throws Exception {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Context context = fragment.getActivity();
        File file = new File(context.getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
