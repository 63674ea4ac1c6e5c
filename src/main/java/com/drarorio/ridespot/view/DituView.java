package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.present.MapsPresent;

/**
 * Map screen. It gates the ride button on the stored login and certification flags, and drives the
 * AMap view's lifecycle from the activity's.
 */
public class MapsView extends BaseActivity implements Maps{
    AMap aMap;
    LatLng gethere_latlng;//获取搜索到点的经纬度
    private UiSettings mUiSettings;
    MyLocationStyle myLocationStyle;
    MapView map_ditu_map;
    TextView text_ditu_julilong;//离你最近有..公里
    TextView text_ditu_mudidi;//目的地
    TextView text_ditu_timelong;//预计用时
    LinearLayout line_ditu_qixing;//骑行按钮
    LinearLayout line_ditu_biaozhun;//收费标准按钮
    LinearLayout line_ditu_mudidi;//目的地所在
    LinearLayout line_ditu_yuyuexingcheng;//预约行程
    ImageView img_ditu_shuaxin;//刷新定位
    ImageView img_ditu_qizou;//开始骑行
    TextView text_ditu_yuyue_time;//预约时间
    TextView text_ditu_yuyue_long;//预约距离
    MapsPresent mapsPresent;//地图展示P层

    SharedPreferences sp;

    @Override
    protected void init() {
    }

    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.fanhui);
        setImgRight(R.mipmap.sousuo);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {
    }

    @Override
    public void onClick(View v) {
        // Let the base class handle its own views first; the switch below only reacts to this
        // screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_ditu_dingwei:
                mapsPresent.dingwei(true, true);
                break;
            case R.id.img_ditu_qizou://骑行
                // An empty or missing telephone sends the user to DengluView. Missing flag keys
                // read as "", never equal "0", and so fall through to the scanner.
                if (!sp.getString("telephone", "").equals("")) {
                    if (sp.getString("isRealName", "").equals("0")) {//要不要实名认证
                        Intent renz = new Intent(MapsView.this, ShimingRenzhengView.class);
                        startActivity(renz);
                    } else if (sp.getString("isStudent", "").equals("0") && sp.getString("isTeacher", "").equals("0")) {//要不要认证
                        Intent renz = new Intent(MapsView.this, RenzhengView.class);
                        startActivity(renz);
                    } else {
                        Intent erweima = new Intent(MapsView.this, MipcaActivityCapture.class);
                        // Request code 10 marks the scanner result in onActivityResult.
                        startActivityForResult(erweima,10);
                    }
                } else {
                    Intent dengl = new Intent(MapsView.this, DengluView.class);
                    startActivity(dengl);
                }
                break;
            case R.id.btn_ditu_biaozhun:
                // This local sp hides the field and writes to the "help" file, not the field's
                // preferences.
                SharedPreferences sp = this.getSharedPreferences("help", 0);
                sp.edit().putString("type", "shoufei").commit();
                Intent tw23 = new Intent(this, Xieyi.class);
                startActivity(tw23);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is destroyed after the activity's own teardown.
        map_ditu_map.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The map is resumed on restart and paused in onPause, so the two stay paired across
        // leaving and returning.
        map_ditu_map.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_ditu_map.onPause();
    }

    @Override
    public void dingwei(LatLng latLng) {
        // Only the centre moves, so the user's current zoom level is kept.
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    @Override
    public void gethere(LatLng latLng) {
        // Only stored here; nothing on this screen reads it yet.
        gethere_latlng = latLng;
    }
}
