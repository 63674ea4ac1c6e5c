/*
 * Screen for reporting a problem with a bike: the user scans a bike code, ticks fault boxes,
 * writes a description and may attach a camera or gallery photo, then submits everything as one
 * JSON object through CheliangguzhangPresent.upshuju. init starts a one-second AMap location
 * request, and its listener keeps the first successful fix and then shuts the client down, so the
 * coordinates sent are 0.0 until that fix arrives. Scan, camera and gallery results come back
 * through onActivityResult under request codes 10, 9 and 12. The presenter answers through the
 * Cheliangguzhang callbacks, which post their UI changes through text_cg_bianhao.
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
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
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
import com.drarorio.ridespot.activity.CircleImageView;
import com.drarorio.ridespot.activity.UITools;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.present.CheliangguzhangPresent;
import com.drarorio.ridespot.present.CheliangguzhangPresentView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CheliangguzhangView extends BaseActivity implements Cheliangguzhang {
    TextView text_cg_bianhao;
    EditText edit_cg_miaoshu;
    ImageView img_cg_paizhao;
    CheckBox check_cg_qita;
    CheckBox check_cg_lingdang;
    CheckBox check_cg_waixie;
    CheckBox check_cg_siyong;
    CheckBox check_cg_shache;
    CheckBox check_cg_chezuo;
    CheckBox check_cg_chesuo;
    CheckBox check_cg_luntai;
    CheckBox check_cg_taban;
    CheckBox check_cg_erweima;
    CheliangguzhangPresent cheliangguzhangPresent;
    UITools uiTools;
    SharedPreferences sp;
    /**
     * Ticked checkboxes in the order they were clicked; listchange keeps each box at most once,
     * and submission joins their labels.
     */
    List<CheckBox> list;
    PopupWindow popupWindow;
    Display display;
    /**
     * Popup size set in init: seven-eighths of the screen width and a third of its height, e.g.
     * 1080x1920 gives 945x640 through integer division.
     */
    int width, height;
    /**
     * True only after a scan returns RESULT_OK; submission is refused while it is false, and a
     * successful upload sets it back to false.
     */
    boolean get = false;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Compressed photo sent with the report; while null, picture is sent as an empty string.
     */
    Bitmap bbitmap = null;
    /**
     * Stay 0.0 until the location listener gets its first successful fix.
     */
    double latitude, longitude;
    /**
     * Sets the layout, creates the presenter with this activity as its callback target, sizes the
     * popup and starts location before binding the views.
     */
    @Override
    protected void init() {
        setTitleAndContentLayoutId("客户服务", R.layout.activity_cheliangguzhang_view);
        cheliangguzhangPresent = new CheliangguzhangPresentView(this);
        display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        width = point.x - point.x / 8;
        height = point.y / 4 + point.y / 12;
        sp = getSharedPreferences("xinxi",MODE_PRIVATE);
        uiTools = new UITools();
        mLocationClient = new AMapLocationClient(this);
        //设置定位监听
        mLocationClient.setLocationListener(mAMapLocationListener);

        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Requests a fix every 1000 ms; the listener stops the client after the first fix with
        // error code 0.
        mLocationOption.setInterval(1000);
        //设置是否需要返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否允许定位缓存
        mLocationOption.setLocationCacheEnable(false);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);

        mLocationClient.startLocation();
        text_cg_bianhao = (TextView)findViewById(R.id.text_cg_bianhao);
        img_cg_paizhao = (ImageView) findViewById(R.id.img_cg_paizhao);
        edit_cg_miaoshu = (EditText) findViewById(R.id.edit_cg_miaoshu);
        check_cg_qita = (CheckBox)findViewById(R.id.check_cg_qita);
        check_cg_lingdang = (CheckBox)findViewById(R.id.check_cg_lingdang);
        check_cg_waixie = (CheckBox)findViewById(R.id.check_cg_waixie);
        check_cg_siyong = (CheckBox)findViewById(R.id.check_cg_siyong);
        check_cg_shache = (CheckBox)findViewById(R.id.check_cg_shache);
        check_cg_chezuo = (CheckBox)findViewById(R.id.check_cg_chezuo);
        check_cg_chesuo = (CheckBox)findViewById(R.id.check_cg_chesuo);
        check_cg_luntai = (CheckBox)findViewById(R.id.check_cg_luntai);
        check_cg_taban = (CheckBox)findViewById(R.id.check_cg_taban);
        check_cg_erweima = (CheckBox)findViewById(R.id.check_cg_erweima);

        // Boxes enter list only through onClick, so it starts empty whatever state the boxes begin
        // in.
        list = new ArrayList<>();
    }

    /**
     * Back key opens DituView and closes this screen, the same as leftC, and returns true so the
     * default back handling does not run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                Intent tiao = new Intent(CheliangguzhangView.this,DituView.class);
                startActivity(tiao);
                finish();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
    /**
     * Sets the left title image to the back icon; its tap is handled by leftC.
     */
    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
    }

    @Override
    protected void leftC() {
        Intent tiao = new Intent(CheliangguzhangView.this,DituView.class);
        startActivity(tiao);
        finish();
    }

    @Override
    protected void rightC() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left before a good fix: the client would otherwise keep asking every second.
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
    }

    /**
     * Cases cover ids from this screen's layout and from the photo popup's layout.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {  //扫描二维码
            // Opens the scanner under request code 10; onActivityResult writes the result into the
            // bike code field.
            case R.id.line_cg_bianhao:
                Intent zhao = new Intent(CheliangguzhangView.this,MipcaActivityCapture.class);
                startActivityForResult(zhao,10);
                break;
            // Each fault box toggles its own entry in list.
            case R.id.check_cg_qita:
                listchange(check_cg_qita);
                break;
            case R.id.check_cg_lingdang:
                listchange(check_cg_lingdang);
                break;
            case R.id.check_cg_waixie:
                listchange(check_cg_waixie);
                break;
            case R.id.check_cg_siyong:
                listchange(check_cg_siyong);
                break;
            case R.id.check_cg_shache:
                listchange(check_cg_shache);
                break;
            case R.id.check_cg_chezuo:
                listchange(check_cg_chezuo);
                break;
            case R.id.check_cg_chesuo:
                listchange(check_cg_chesuo);
                break;
            case R.id.check_cg_luntai:
                listchange(check_cg_luntai);
                break;
            case R.id.check_cg_taban:
                listchange(check_cg_taban);
                break;
            case R.id.check_cg_erweima:
                listchange(check_cg_erweima);
                break;
            // Opens the popup offering camera, gallery or cancel.
            case R.id.img_cg_paizhao:
                chooseway(v);
                break;
            case R.id.btn_cg_up:
                //提交
                String breakInfo = "";
                // Joins labels with a comma after each one, e.g. boxes labelled A then B give
                // "A,B,"; both branches build the same string, and an empty list leaves it empty.
                if(!list.toString().equals("[]")) {
                    for (int num = 0; num < list.size(); num++) {
                        if(breakInfo.equals("")) {
                            breakInfo = list.get(num).getText().toString() + ",";
                        }else {
                            breakInfo = breakInfo + list.get(num).getText().toString() + ",";
                        }
                    }
                }
                // Only the scan flag is checked here; an empty description still passes.
                if (!get) {
                    showToast("请输入车辆编号以及相关描述");
                    break;
                }
                // A JSONException or missing package info ends the case before upshuju, so nothing
                // is sent and only a stack trace is printed.
                JSONObject js = new JSONObject();
                try
                {
                    PackageManager manager = getApplicationContext().getPackageManager();
                    PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                    String version = info.versionName;
                    // Phone number comes from the xinxi preferences, empty if never stored.
                    js.put("telephone",sp.getString("telephone",""));
                    js.put("bikeCode",text_cg_bianhao.getText().toString());
                    // Version is sent with a V prefix, e.g. versionName 1.2 becomes V1.2.
                    js.put("version","V"+version);
                    // Coordinates are sent as strings, "0.0" when no fix has arrived yet.
                    js.put("latitude",latitude+"");
                    js.put("longitude",longitude+"");
                    js.put("systemType","手机品牌:" + Build.BRAND + "手机型号:" + Build.MODEL + "系统版本:android" + Build.VERSION.RELEASE);
                    js.put("userOpinion",edit_cg_miaoshu.getText().toString());
                    // Without a photo the picture key is still present, with an empty value.
                    if(bbitmap == null) {
                        js.put("picture","");
                    }else {
                        js.put("picture",uiTools.get64img(bbitmap));
                    }
                    js.put("breakInfo",breakInfo);
                    // The form is cleared only when onsuccessful later sees the success code.
                    cheliangguzhangPresent.upshuju(js);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            // Camera capture uses request code 9; dismissing the popup restores the window alpha
            // through popupDismissListener.
            case R.id.text_newheard_pop_paizhao:   //拍照上传
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePictureIntent, 9);
                popupWindow.dismiss();
                break;
            // Gallery pick uses request code 12.
            case R.id.text_newheard_pop_shouji:  //选择图片
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
                startActivityForResult(intent,12);
                popupWindow.dismiss();
                break;
            case R.id.text_newheard_pop_quxiao: //popwindow取消
                popupWindow.dismiss();
                break;

        }
    }

    /**
     * Toggles a box in list by identity: removes it if present, otherwise appends it; since a box
     * is added only when absent, at most one entry ever matches.
     */
    public void listchange(CheckBox check) {
        boolean bian = false;
        for(int num = 0;num<list.size();num++) {
            if(list.get(num) == check) {
                bian = true;
                list.remove(num);
            }
        }
        if(bian == false) {
            list.add(check);
        }
    }
    /**
     * Routes results by request code; codes 9 and 12 do not check resultcode, and a cancelled
     * request with null data ends in the caught NullPointerException.
     */
    @Override
    protected void onActivityResult(int requestcode,int resultcode,Intent data) {
        super.onActivityResult(requestcode,resultcode,data);
        switch (requestcode) {
            case 9: //拍照返回
                try {
                    Log.e("Tag","this9");
                    // Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the
                    // data extra.
                    Bitmap imageBitmap = (Bitmap)data.getExtras().get("data");
                    Log.e("Tag",imageBitmap.getByteCount()+"....");
                    // The compressed copy is kept for upload, and compressScale is called a second
                    // time for the image shown.
                    bbitmap = uiTools.compressScale(imageBitmap);
                    img_cg_paizhao.setImageBitmap(uiTools.compressScale(imageBitmap));
                }catch (NullPointerException e) {

                }
                break;
            case 10:
                // A cancelled scan leaves the code unchanged.
                if(resultcode == RESULT_OK) {
                    String code = data.getExtras().getString("result");
                    // Codes with this prefix keep only their last eight characters, e.g. a
                    // 40-character code keeps characters 32 to 39.
                    if(code.startsWith("http://www.bikecode.example")) {
                        code = code.substring(code.length()-8,code.length());
                    }
                    text_cg_bianhao.setText(code);
                    get = true;
                }
                break;
            case 12:
                try {
                    // The picked image is read through the content resolver and compressed the
                    // same way as a camera photo.
                    Uri uri = data.getData();
                    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    bbitmap = uiTools.compressScale(imageBitmap);
                    img_cg_paizhao.setImageBitmap(uiTools.compressScale(imageBitmap));
                } catch (NullPointerException e) {
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Parses the server reply; errorCode "10000" means success, and any other code shows
     * errorInfo. A reply that is not JSON or lacks errorCode only prints a stack trace.
     */
    @Override
    public void onsuccessful(String response) {
        try {
            final JSONObject jsonObject = new JSONObject(response);
            if(!jsonObject.getString("errorCode").equals("10000")) {   //上传失败
                // UI changes are posted through text_cg_bianhao so they run on the main thread,
                // whichever thread delivered the callback.
                text_cg_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else {
                // Success resets the code text, description and scan flag, so the next report
                // needs a new scan; list, the boxes and the photo are left unchanged.
                text_cg_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("成功上传消息");
                        text_cg_bianhao.setText("扫描二维码或手动输入编号");
                        edit_cg_miaoshu.setText("");
                        get = false;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection failure only shows a toast; the form keeps its contents.
     */
    @Override
    public void onfilees() {
        text_cg_bianhao.post(new Runnable() {
            @Override
            public void run() {
                showToast("与服务器连接异常");
            }
        });
    }

    /**
     * diashows and diadimmss just forward to diashow and diadis.
     */
    @Override
    public void diashows() {
        diashow();
    }

    @Override
    public void diadimmss() {
        diadis();
    }


    //打开popwindow选择方式
    public void chooseway(View chooseview) {
        //设置窗口的布局
        View view = getLayoutInflater().inflate(R.layout.uppick,null);
        CircleImageView circleImageView = (CircleImageView)view.findViewById(R.id.sim_message_pop_heard);
        // Built with the width and height from init; the true argument makes the popup focusable.
        popupWindow = new PopupWindow(view,width,height,true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(R.style.DialogAnimal);
        // Dims the activity window to 0.8 while the popup is shown; popupDismissListener sets it
        // back to 1.0.
        backgroundAlpha(0.8f);
        //在屏幕中间显示popwindow
        popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_base,null),Gravity.CENTER,0,0);
        popupWindow.setOnDismissListener(new popupDismissListener());
    }
    //设置窗口背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        this.getWindow().setAttributes(lp);
    }
    class popupDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            backgroundAlpha(1.0f);
        }
    }
    //定位
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener(){
        @Override
        public void onLocationChanged(AMapLocation aMapLocation){
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    // Only a fix with error code 0 is used, and the client is stopped and
                    // destroyed at once, so the coordinates are taken once per screen and never
                    // refreshed.
                    mLocationClient.stopLocation();//停止定位
                    mLocationClient.onDestroy();
                    Log.e("Tag","定位成功");
                    //定位成功回调信息，设置相关消息
                    text_cg_bianhao.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("定位成功");
                        }
                    });
                    // These values become the latitude and longitude of the next submission.
                    latitude = aMapLocation.getLatitude();
                    longitude = aMapLocation.getLongitude();
                }
            }
        }
    };

}
