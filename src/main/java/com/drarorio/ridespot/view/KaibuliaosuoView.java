/*
 * Lets the user report a bike problem: a scanned bike code, a free-text description and one
 * location fix are sent to the server as a JSON object through KaibuliaosuoPresent. init starts
 * AMap location polling and loads the "xinxi" preferences. A scan result from MipcaActivityCapture
 * fills in the code and sets get, which gates the upload button. The presenter answers through
 * showdiss, diassss, onsuccesss and onfilesss, and each UI change is posted through the code view.
 * Back navigation, from the title bar or the back key, opens DituView and finishes this screen.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.present.KaibuliaosuoPresent;
import com.drarorio.ridespot.present.KaibuliaosuoPresentView;

import org.json.JSONException;
import org.json.JSONObject;

public class KaibuliaosuoView extends BaseActivity implements Kaibuliaosuo {
    Button btn_kaibuliaosuo_up;
    TextView text_kaibuliaosuo_bianhao;
    EditText edit_kaibuliaosuo_miaoshu;
    KaibuliaosuoPresent kaibuliaosuoPresent;
    SharedPreferences sp;
    /**
     * Set only by a successful scan result and cleared after a successful upload; it is the only
     * condition checked before sending.
     */
    boolean get = false;
    /**
     * Latitude and longitude of the first good fix; both stay 0.0 until one arrives and are sent
     * as they are.
     */
    double la;
    double lo;

    /**
     * 声明AMapLocationClient类对象
     */
    public AMapLocationClient mLocationClient = null;
    /**
     * 声明AMapLocationClientOption对象
     */
    public AMapLocationClientOption mLocationOption = null;
    /**
     * 声明定位回调监听
     */
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // The client is stopped and destroyed on the first fix with error code 0, so la and lo
            // keep that single fix. Failed fixes are ignored and the client keeps polling every
            // 1000 ms until onDestroy releases it.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    Log.e("Tag", "定位成功");
                    // post runs the toast on the UI thread through the code view.
                    text_kaibuliaosuo_bianhao.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("定位成功");
                        }
                    });
                    la = amapLocation.getLatitude();
                    lo = amapLocation.getLongitude();
                }
            }
        }
    };

    @Override
    protected void init() {
        setTitleAndContentLayoutId("客户服务", R.layout.activity_kaibuliaosuo_view);
        btn_kaibuliaosuo_up = (Button) findViewById(R.id.btn_kaibuliaosuo_up);
        text_kaibuliaosuo_bianhao = (TextView) findViewById(R.id.text_kaibuliaosuo_bianhao);
        edit_kaibuliaosuo_miaoshu = (EditText) findViewById(R.id.edit_kaibuliaosuo_miaoshu);
        kaibuliaosuoPresent = new KaibuliaosuoPresentView(this);

        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        // High-accuracy mode, a 1000 ms poll, address lookup and no cached fix, so the first
        // reported position is a new reading rather than a reused one.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(1000);
        mLocationOption.setNeedAddress(true);
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        // Polling starts as soon as the screen is built; the listener stops it on the first good
        // fix, and onDestroy stops it otherwise.
        mLocationClient.startLocation();
        // The telephone stored in this preference file identifies the user in the upload; an unset
        // value is sent as an empty string.
        sp = getSharedPreferences("xinxi", MODE_PRIVATE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Tapping the code row opens the scanner; request code 10 is the one onActivityResult
            // matches.
            case R.id.line_kaibuliaosuo_bianhao:
                Intent cle = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(cle, 10);

                break;
            case R.id.btn_kaibuliaosuo_up:
                // Only the scan flag is checked here, so an empty description is still sent.
                if (get) {
                    JSONObject js = new JSONObject();
                    try {
                        PackageManager packageManager = getApplicationContext().getPackageManager();
                        // Flags 0 asks for the basic package info of this app, whose versionName
                        // is sent with a V prefix, e.g. 1.2 becomes V1.2.
                        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                        String version = packageInfo.versionName;
                        js.put("telephone", sp.getString("telephone", ""));
                        js.put("bikeCode", text_kaibuliaosuo_bianhao.getText().toString());
                        js.put("version", "V" + version);
                        // Coordinates become decimal strings by concatenation with an empty
                        // string, e.g. "0.0" when no fix has arrived.
                        js.put("latitude", la + "");
                        js.put("longitude", lo + "");
                        // Brand, model and Android release are joined into one labelled string
                        // with no separators between the parts.
                        js.put("systemType", "手机品牌:" + Build.BRAND + "手机型号:" + Build.MODEL + "系统版本:android" + Build.VERSION.RELEASE);
                        js.put("userOpinion", edit_kaibuliaosuo_miaoshu.getText().toString());

                        // The presenter sends the object and answers through onsuccesss or
                        // onfilesss.
                        kaibuliaosuoPresent.kaibuliaosuo(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                } else {
                    showToast("请输入车辆编号以及相关描述");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                // A cancelled scan leaves the current code and get unchanged.
                if (resultCode == RESULT_OK) {
                    // 从扫描结果中取出值
                    String result = data.getExtras().getString("result");
                    // Codes read from this fixed URL prefix keep only their last eight characters,
                    // e.g. a URL ending in 12345678 gives 12345678; any other text is used whole.
                    // The prefix is longer than eight characters, so the substring bounds always
                    // fit.
                    if (result.startsWith("http://www.bike-vendor.example")) {
                        result = result.substring(result.length() - 8, result.length());
                    }
                    text_kaibuliaosuo_bianhao.setText(result);
                    get = true;
                }
                break;
        }
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        // Opens DituView and finishes this screen, the same as the back key handling in onKeyDown.
        Intent tiao = new Intent(KaibuliaosuoView.this, DituView.class);
        startActivity(tiao);
        finish();
    }

    @Override
    protected void rightC() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before a good fix, the client would keep polling and hold this screen.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    @Override
    public void showdiss() {
        // Showing and hiding delegate to BaseActivity's diashow and diadis.
        diashow();

    }

    @Override
    public void diassss() {
        diadis();
    }

    @Override
    public void onsuccesss(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // Any errorCode other than the string "10000" is shown to the user via errorInfo. A
            // reply that is not JSON or lacks errorCode shows the connection error.
            if (!jsonObject.getString("errorCode").equals("10000")) {
                // errorInfo is read inside the runnable; if it is missing, the trace is printed
                // and no toast appears.
                text_kaibuliaosuo_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                text_kaibuliaosuo_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("成功上传消息");
                        // On success the form is reset to its prompt and get is cleared, so
                        // another report needs a new scan.
                        text_kaibuliaosuo_bianhao.setText("扫描二维码或手动输入编号");
                        edit_kaibuliaosuo_miaoshu.setText("");
                        get=false;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onfilesss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // The back key is consumed: returning true keeps the default back handling from also
        // running after DituView is opened.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent tiao = new Intent(KaibuliaosuoView.this, DituView.class);
            startActivity(tiao);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onfilesss() {
        // Posted through the code view so the toast runs on the UI thread.
        text_kaibuliaosuo_bianhao.post(new Runnable() {
            @Override
            public void run() {
                showToast("与服务器连接发生异常");
            }
        });
    }
}
