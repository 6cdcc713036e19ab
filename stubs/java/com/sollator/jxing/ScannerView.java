// Stand-in for the jxing scanner library's ScannerView, which no registry here serves: a camera
// preview (android.hardware.Camera on a SurfaceView) with a laser frame drawn over it. Each preview
// frame is decoded with zxing core (PlanarYUVLuminanceSource + HybridBinarizer +
// MultiFormatReader, all formats unless setScanMode narrows them); the first code found stops
// decoding, beeps and is reported on the main thread until restartPreviewAfterDelay resumes it.
// The whole preview frame is decoded, so isScanFullScreen changes nothing here.
package com.sollator.jxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScannerView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Paint paint = new Paint();
    private final SurfaceView surfaceView;
    private final float density;
    private OnScannerCompletionListener listener;
    private Camera mCamera;
    private boolean surfaceReady;
    private boolean decoding;
    private boolean showThumbnail;
    private boolean hideLaserFrame;
    private int mediaResId;
    private int frameWidth = 240;
    private int frameHeight = 240;
    private int frameTopMargin;
    private int cornerLength = 15;
    private Drawable laserLine;
    private int laserOffset;

    private final Runnable restart = new Runnable() {
        @Override
        public void run() {
            decoding = true;
            invalidate();
        }
    };

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
        this.listener = listener;
    }

    public void setMediaResId(int resId) {
        this.mediaResId = resId;
    }

    // 扫描框大小（dp）
    public void setLaserFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    // "QR_CODE" 只识别二维码，"PRODUCT_MODE" 只识别商品条码，其他为全部格式
    public void setScanMode(String scanMode) {
        List<BarcodeFormat> formats = null;
        if ("QR_CODE".equals(scanMode)) {
            formats = Arrays.asList(BarcodeFormat.QR_CODE);
        } else if ("PRODUCT_MODE".equals(scanMode)) {
            formats = Arrays.asList(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8);
        }
        Map<DecodeHintType, Object> hints = null;
        if (formats != null) {
            hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        reader.setHints(hints);
    }

    public void isShowResThumbnail(boolean show) {
        this.showThumbnail = show;
    }

    /**
     * Empty in this stub, which always decodes the whole preview frame; in the jxing library,
     * scanning is limited to the laser frame by default and this switch turns full-screen decoding
     * on.
     */
    public void isScanFullScreen(boolean fullScreen) {
    }

    public void isHideLaserFrame(boolean hide) {
        this.hideLaserFrame = hide;
        invalidate();
    }

    // 扫描框顶部距离（dp），0 为居中
    public void setLaserFrameTopMargin(int topMargin) {
        this.frameTopMargin = topMargin;
    }

    public void setLaserFrameCornerLength(int length) {
        this.cornerLength = length;
    }

    public void setLaserLineResId(int resId) {
        laserLine = getResources().getDrawable(resId);
    }

    public void toggleLight(boolean on) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }

    public void restartPreviewAfterDelay(long delayMS) {
        mainHandler.removeCallbacks(restart);
        mainHandler.postDelayed(restart, delayMS);
    }

    public void onResume() {
        if (mCamera == null) {
            try {
                mCamera = Camera.open();
            } catch (RuntimeException e) {
                // 没有相机或没有相机权限
                mCamera = null;
            }
            if (mCamera == null) {
                return;
            }
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // 后置摄像头传感器为横向，按屏幕方向旋转预览
            int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            mCamera.setDisplayOrientation((90 - rotation * 90 + 360) % 360);
            mCamera.setPreviewCallback(this);
        }
        decoding = true;
        if (surfaceReady) {
            startPreview();
        }
        invalidate();
    }

    public void onPause() {
        mainHandler.removeCallbacks(restart);
        decoding = false;
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void startPreview() {
        try {
            mCamera.setPreviewDisplay(surfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            // 预览面不可用时不出画面，等下一次 surfaceCreated
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    // 预览帧为 NV21，Y 平面在前，直接作亮度源解码
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!decoding || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        final Result result;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        decoding = false;
        beep();
        final Bitmap thumbnail = showThumbnail ? Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888) : null;
        Runnable report = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onScannerCompletion(result, ResultParser.parseResult(result), thumbnail);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            report.run();
        } else {
            mainHandler.post(report);
        }
    }

    private void beep() {
        if (mediaResId == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(getContext(), mediaResId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    // 扫描框：框外半透明遮罩、四个角和上下移动的扫描线
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hideLaserFrame) {
            return;
        }
        int w = (int) (frameWidth * density);
        int h = (int) (frameHeight * density);
        int left = (getWidth() - w) / 2;
        int top = frameTopMargin > 0 ? (int) (frameTopMargin * density) : (getHeight() - h) / 2;
        Rect frame = new Rect(left, top, left + w, top + h);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        paint.setColor(Color.GREEN);
        int c = (int) (cornerLength * density);
        int t = (int) (3 * density);
        canvas.drawRect(frame.left, frame.top, frame.left + c, frame.top + t, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + c, paint);
        canvas.drawRect(frame.right - c, frame.top, frame.right, frame.top + t, paint);
        canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + c, paint);
        canvas.drawRect(frame.left, frame.bottom - t, frame.left + c, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - c, frame.left + t, frame.bottom, paint);
        canvas.drawRect(frame.right - c, frame.bottom - t, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - t, frame.bottom - c, frame.right, frame.bottom, paint);
        if (decoding && laserLine != null) {
            int lineHeight = Math.max(laserLine.getIntrinsicHeight(), t);
            laserOffset = (laserOffset + (int) (4 * density)) % Math.max(1, h - lineHeight);
            laserLine.setBounds(frame.left, frame.top + laserOffset, frame.right, frame.top + laserOffset + lineHeight);
            laserLine.draw(canvas);
            postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
