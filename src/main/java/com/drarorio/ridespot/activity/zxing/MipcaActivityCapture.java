/*
 * Scan screen: init lays out the preview and creates the CameraManager singleton, onResume opens
 * the camera once the preview surface exists, and CameraManager decodes frames and posts the first
 * QR text to the handler, which returns it to the caller. onPause closes the camera each time. A
 * click on text_capture_shoudong opens ShoudongsaomaView with request code 11, and its OK result
 * is forwarded unchanged, so callers read the same extras either way.
 */
package com.drarorio.ridespot.activity.zxing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.zxing.camera.CameraManager;
import com.drarorio.ridespot.view.ShoudongsaomaView;

/**
 * 扫码页：相机预览里识别出二维码后以 RESULT_OK 返回，文字放在 extras 的 "result"；手动输入编号的结果原样转回。
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback {
    SurfaceView surface_capture_yulan;
    boolean hasSurface = false;
    /**
     * 相机的识别线程把文字发到这里
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", (String) msg.obj);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    };

    @Override
    protected void init() {
        setTitleAndContentLayoutId("扫码用车", R.layout.activity_mipca_capture);
        surface_capture_yulan = (SurfaceView) findViewById(R.id.surface_capture_yulan);
        CameraManager.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 预览要等 Surface 建好（surfaceCreated）才能开始
        if (hasSurface) {
            initCamera(surface_capture_yulan.getHolder());
        } else {
            surface_capture_yulan.getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        CameraManager.get().closeDriver();
        // The callback is removed only while no surface exists, since onResume will add it again;
        // with a surface it stays so surfaceDestroyed can clear the flag.
        if (!hasSurface) {
            surface_capture_yulan.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
            CameraManager.get().startPreview(handler);
        } catch (Exception e) {
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_capture_shoudong://手动输入编号
                startActivityForResult(new Intent(this, ShoudongsaomaView.class), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled manual entry leaves the scan screen open, and onResume reopens the camera.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {
    }
}
