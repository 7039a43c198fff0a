// Stand-in for zxing-lite 1.x CaptureHelper (not served): camera preview on a SurfaceView, frames decoded with zxing core until a result.
package com.king.zxing;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CaptureHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnCaptureCallback onCaptureCallback;
    private Camera camera;
    private Camera.Size previewSize;
    private boolean vibrate;
    private boolean resumed;
    private boolean hasSurface;
    private boolean decoding;

    public CaptureHelper(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        surfaceView.getHolder().addCallback(this);
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        onCaptureCallback = callback;
        return this;
    }

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> formats) {
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, formats));
        return this;
    }

    public void onResume() {
        resumed = true;
        if (hasSurface) openCamera();
    }

    public void onPause() {
        resumed = false;
        closeCamera();
    }

    public void onDestroy() {
        executor.shutdownNow();
    }

    public void restartPreviewAndDecode() {
        if (camera == null) return;
        decoding = true;
        camera.setOneShotPreviewCallback(this);
    }

    private void openCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (camera == null) return;
            Camera.Parameters parameters = camera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            previewSize = camera.getParameters().getPreviewSize();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            restartPreviewAndDecode();
        } catch (Exception e) {
            Log.e("CaptureHelper", "camera not available", e);
            closeCamera();
        }
    }

    private void closeCamera() {
        decoding = false;
        if (camera == null) return;
        camera.setOneShotPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!decoding || data == null) return;
        int w = previewSize.width;
        int h = previewSize.height;
        executor.execute(() -> {
            String text = null;
            try {
                text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false)))).getText();
            } catch (Exception ignored) {
            } finally {
                reader.reset();
            }
            String result = text;
            mainHandler.post(() -> onDecoded(result));
        });
    }

    private void onDecoded(String text) {
        if (!decoding || camera == null) return;
        if (text == null) {
            camera.setOneShotPreviewCallback(this);
            return;
        }
        decoding = false;
        if (vibrate) {
            surfaceView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
        // The callback's boolean return is ignored in this stub. In zxing-lite, a false return
        // makes the helper put the text into the activity's result and finish the activity.
        if (onCaptureCallback != null) onCaptureCallback.onResultCallback(text);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        if (resumed) openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }
}
