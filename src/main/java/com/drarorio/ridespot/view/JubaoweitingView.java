/*
 * Lets a rider file a report about a bike. A QR scan fills in the bike code, a popup offers a
 * camera shot or a gallery pick for an optional photo, and a one-time location fix supplies
 * coordinates. Once a code has been scanned, the submit button packs the phone number, code, app
 * version, position, device details, compressed photo and typed text into one JSON object for the
 * presenter's upweiting. Replies arrive through onsucessss and onfilesss, and showdias and
 * diassshow call BaseActivity's diashow and diadis. The back key and the left title-bar action
 * both go to DituView.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.present.JubaoweitingPresent;
import com.drarorio.ridespot.present.JubaoweitingPresentView;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JubaoweitingView extends BaseActivity implements Jubaoweiting {
    TextView text_jubaoweiting_bianhao;
    ImageView img_jubaoweiting_paizhao;
    EditText edit_jubaoweiting_miaoshu;
    JubaoweitingPresent jubaoweitingPresent;
    double latitude;
    double longitude;
    SharedPreferences prefs;
    Display display;
    /**
     * Popup size in pixels, worked out once in init.
     */
    int width;
    int height;
    /**
     * Set only by a successful scan result and cleared after an accepted upload; submit is refused
     * while it is false.
     */
    boolean get = false;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Compressed photo to upload; while it is null, the report sends an empty picture.
     */
    Bitmap bbitmap = null;
    UITools uiTools;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("客户服务", R.layout.activity_jubaoweiting_view);
        text_jubaoweiting_bianhao = (TextView) findViewById(R.id.text_jubaoweiting_bianhao);
        img_jubaoweiting_paizhao = (ImageView) findViewById(R.id.img_jubaoweiting_paizhao);
        edit_jubaoweiting_miaoshu = (EditText) findViewById(R.id.edit_jubaoweiting_miaoshu);
        jubaoweitingPresent = new JubaoweitingPresentView(this);
        display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // 7/8 of the screen width and 1/4 + 1/12 of its height in integer maths; a 1080 x 1920
        // screen gives 945 x 640.
        width = size.x - size.x / 8;
        height = size.y / 4 + size.y / 12;
        prefs = getSharedPreferences("xinxi", MODE_PRIVATE);
        uiTools = new UITools();
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mAMapLocationListener);

        mLocationOption = new AMapLocationClientOption();
//设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(1000);
        mLocationOption.setNeedAddress(true);
//设置是否开启定位缓存机制
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            if (amapLocation != null) {
                // Stops after the first good fix, or when the screen is destroyed. Until then,
                // latitude and longitude stay 0.0, and a report submitted earlier carries 0.0.
                if (amapLocation.getErrorCode() == 0) {
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    Log.e("Tag", "定位成功");
                    // The toast is posted so that it runs on the main thread.
                    text_jubaoweiting_bianhao.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("定位成功");
                        }
                    });
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                }
            }
        }
    };

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The scan result returns to onActivityResult with request code 10.
            case R.id.line_jubaoweiting_bianhao:
                Intent zhao = new Intent(this, MipcaActivityCapture.class);
                startActivityForResult(zhao, 10);
                break;
            // Opens the photo-source popup; its three entries are handled further down this
            // switch.
            case R.id.img_jubaoweiting_paizhao:
                chooseway(v);

                break;
            case R.id.btn_jubaoweiting_up:
                // Only the scan flag is checked, so an empty description still submits.
                if (get) {
                    JSONObject js = new JSONObject();

                    try {
                        PackageManager manager;
                        PackageInfo info = null;
                        manager = getApplicationContext().getPackageManager();
                        // A NameNotFoundException here jumps to its catch before anything is put,
                        // so no upload is made.
                        info = manager.getPackageInfo(getPackageName(), 0);
                        String version = null;
                        version = info.versionName;
                        js.put("telephone", prefs.getString("telephone", ""));
                        // The code is read back from the label, so it is whatever the last scan
                        // left there after any trimming.
                        js.put("bikeCode", text_jubaoweiting_bianhao.getText().toString());
                        js.put("version", "V" + version);
                        js.put("latitude", latitude + "");
                        js.put("longitude", longitude + "");
                        // Device summary: brand, model and Android release joined with Chinese
                        // labels into one string.
                        js.put("systemType", "手机品牌:" + Build.BRAND + "手机型号:" + Build.MODEL + "系统版本:android" + Build.VERSION.RELEASE);
                        if (bbitmap == null) {
                            js.put("picture", "");
                        } else {
                            js.put("picture", uiTools.get64img(bbitmap));
                        }

                        js.put("userOpinion", edit_jubaoweiting_miaoshu.getText().toString());
                        jubaoweitingPresent.upweiting(js);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast("请输入车辆编号以及相关描述");
                }
                break;
            case R.id.text_newheard_pop_paizhao:
                // Camera capture with no output file; the result arrives as request 9 with a
                // bitmap under the "data" extra.
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(takePictureIntent, 9);
                // Dismissing the popup right after launch restores full window alpha through
                // popupDismissListener.
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_shouji:
                // Gallery pick; the chosen image's Uri comes back as request 12.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 12);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_quxiao:
                popupWindow.dismiss();
                break;
        }
    }

    PopupWindow popupWindow;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cases 9 and 12 do not check resultCode; null data or extras raise a NullPointerException
        // whose catch leaves bbitmap and the shown image as they were.
        switch (requestCode) {
            case 9:
                try {
                    Log.e("Tag", "this9");
                    Bundle extras = data.getExtras();
                    Bitmap imageBitmap = (Bitmap) extras.get("data");
                    Log.e("Tag", imageBitmap.getByteCount() + "....");
                    bbitmap = uiTools.compressScale(imageBitmap);
                    img_jubaoweiting_paizhao.setImageBitmap(uiTools.compressScale(imageBitmap));
                    break;
                } catch (NullPointerException e) {
                    break;
                }
            case 12:
                try {
                    Uri photoUri = data.getData();
                    Bitmap bitmap;
                    // Decodes the picked image through the content resolver; read failures are
                    // printed and keep the earlier photo.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
                    bbitmap = uiTools.compressScale(bitmap);
                    img_jubaoweiting_paizhao.setImageBitmap(uiTools.compressScale(bitmap));
                    break;
                } catch (NullPointerException e) {
                    break;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            case 10:
                // Only RESULT_OK updates the code and sets get; cancelling the scan keeps the
                // previous code and flag.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String result = bundle.getString("result");
                    // codes from the bike's QR link keep only their last 8 characters
                    if (result.startsWith("http://www.bikeshare.example")) {
                        // E.g. a link ending in A1B2C3D4 keeps A1B2C3D4; scan text without that
                        // prefix is used whole.
                        result = result.substring(result.length() - 8, result.length());
                    }
                    text_jubaoweiting_bianhao.setText(result);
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
        // Goes to DituView and finishes, the same route the back key takes in onKeyDown.
        Intent tiao = new Intent(this, DituView.class);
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
    public void onfilesss() {
        // Posting through a view puts the toast on the main thread.
        text_jubaoweiting_bianhao.post(new Runnable() {
            @Override
            public void run() {
                showToast("与服务器连接异常");
            }
        });
    }

    @Override
    public void onsucessss(final String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            // On "10000" the form resets to the placeholder label, an empty description and get
            // false, so another report needs a new scan.
            if (jsonObject.getString("errorCode").equals("10000")) {
                text_jubaoweiting_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("成功上传消息");
                        text_jubaoweiting_bianhao.setText("扫描二维码或手动输入编号");
                        edit_jubaoweiting_miaoshu.setText("");
                        get = false;

                    }
                });
            } else {
                // Any other code shows the server's errorInfo; if that key is missing, the
                // exception is printed and no toast appears.
                text_jubaoweiting_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed and replaced by a jump to DituView, instead of the default return to
        // the previous activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent tiao = new Intent(this, DituView.class);
            startActivity(tiao);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showdias() {
        diashow();
    }

    @Override
    public void diassshow() {
        diadis();
    }

    public void chooseway(View v) {
        View popupWindowView = getLayoutInflater().inflate(R.layout.uppick, null);
        // The last argument makes the popup focusable, so it takes key input while shown.
        popupWindow = new PopupWindow(popupWindowView, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.DialogAnimal);
        // Dims the activity window to 0.8 while the popup is up; the dismiss listener set below
        // restores it.
        backgroundAlpha(0.8f);

        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base, null), Gravity.CENTER, 0, 0);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full opacity on every dismissal, whether from a photo choice, cancel or any other
     * close.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


}
