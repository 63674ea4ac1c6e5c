/*
 * Process-wide singleton that init must create first, since get returns null until then.
 * openDriver opens the first back-facing camera if none is open and binds its preview to a
 * surface, startPreview decodes frames on background threads until one yields QR text, closeDriver
 * releases the camera, and openLight and offLight switch the torch on the same camera field.
 */
package com.drarorio.ridespot.activity.zxing.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫码用的相机（单例）：打开/关闭相机，把预览帧交给 zxing 识别二维码，开关手电筒。
 */
public class CameraManager {
    private static CameraManager cameraManager;
    private Camera camera;
    /**
     * Volatile so a reset made on the decode thread is seen by the next preview callback.
     */
    private volatile boolean jiexi;//正在识别一帧，或已识别出结果

    public static void init() {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
        }
        camera.setPreviewDisplay(holder);
    }

    /**
     * 开始预览。每次只识别一帧（NV21），在工作线程里识别；识别出的文字作为 what 0 的 obj 发给 handler，之后不再识别。
     */
    public void startPreview(final Handler handler) {
        jiexi = false;
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(final byte[] data, Camera c) {
                // Frames arriving while a decode is running, or after a result was found, are
                // dropped.
                if (jiexi) {
                    return;
                }
                jiexi = true;
                final Camera.Size size = c.getParameters().getPreviewSize();
                new Thread() {
                    @Override
                    public void run() {
                        String text = decode(data, size.width, size.height);
                        if (text != null) {
                            handler.obtainMessage(0, text).sendToTarget();
                        } else {
                            // Only a failed decode clears the flag, so after a success no more
                            // frames are decoded until startPreview runs again.
                            jiexi = false;
                        }
                    }
                }.start();
            }
        });
        camera.startPreview();
    }

    private String decode(byte[] data, int width, int height) {
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            // Only the first width×height bytes of the NV21 frame, its luminance plane, are read,
            // over the full frame with no cropping.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    public void closeDriver() {
        if (camera != null) {
            // The callback is cleared before stopping and releasing so no frame reaches a released
            // camera, and the field is nulled so openDriver or openLight opens a fresh one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    //手电筒要开着的相机：扫码页已关相机时（手动输入页在上面）在这里打开
    public void openLight() {
        if (camera == null) {
            camera = Camera.open();
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    public void offLight() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
