/*
 * Shows the details of one finished ride. init first fills the labels from two SharedPreferences
 * stores: "danci" for the ride and "xinxi" for the user. It then prepares the map and passes the
 * telephone and closeTime to the presenter. onsuccess takes the reply JSON and, on the UI thread,
 * replaces those labels with the server's values. If the reply has a non-empty trail, onsuccess
 * draws start and end markers and a green polyline, then fits the camera to the trail; otherwise
 * it hides the map.
 */
package com.drarorio.ridespot.view;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.route.RouteSearch;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.CircleImageView;
import com.drarorio.ridespot.present.DancixingchengPresent;
import com.drarorio.ridespot.present.DancixingchengPresentView;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DancixingchengView extends BaseActivity  implements  Dancixingcheng{
    TextView text_dancixingcheng_name , text_dancixingcheng_bianhao , text_licheng_licheng , text_licheng_yongshi , text_licheng_xiaohao , text_licheng_jp;
    CircleImageView crim_dancixingcheng_touxiang;
    MapView ma_dancixingcheng_jilu;
    SharedPreferences sp;
    DancixingchengPresent dancixingchengPresent;
    RouteSearch routeSearch;
    /**
     * Holds the latest parsed reply. The Runnables posted from onsuccess read this field when they
     * run, not a copy.
     */
    JSONObject jsonObject;
    SharedPreferences danci;
    /**
     * Set to true when the reply's trail is empty. Nothing resets it, so it stays true for the
     * life of this activity.
     */
    boolean meiyou = false;
    @Override
    protected void init() {
        setTitleAndContentLayoutId("行程详情",R.layout.activity_dancixingcheng_view);
        dancixingchengPresent = new DancixingchengPresentView(this);
        crim_dancixingcheng_touxiang = (CircleImageView)findViewById(R.id.crim_dancixingcheng_touxiang);
        text_dancixingcheng_name = (TextView)findViewById(R.id.text_dancixingcheng_name);
        text_dancixingcheng_bianhao = (TextView)findViewById(R.id.text_dancixingcheng_bianhao);
        text_licheng_licheng = (TextView)findViewById(R.id.text_licheng_licheng);
        text_licheng_yongshi = (TextView)findViewById(R.id.text_licheng_yongshi);
        text_licheng_xiaohao = (TextView)findViewById(R.id.text_licheng_xiaohao);
        text_licheng_jp = (TextView)findViewById(R.id.text_licheng_jp);
        ma_dancixingcheng_jilu = (MapView)findViewById(R.id.ma_dancixingcheng_jilu);
        // The MapView must get onCreate before dshow calls getMap on it.
        ma_dancixingcheng_jilu.onCreate(savedInstanceState);

        sp = getSharedPreferences("xinxi",MODE_PRIVATE);
        danci = getSharedPreferences("danci",MODE_PRIVATE);
        // The stored distance is divided by 1000 and shown with two decimals, so "2500" becomes
        // 2.5 and then "2.50". A missing key gives "0.00". A stored value that is not a number
        // makes parseDouble throw.
        double licheng = Double.parseDouble(danci.getString("distance","0.00"));
        DecimalFormat df = new DecimalFormat("######0.00");
        text_licheng_licheng.setText(df.format(licheng/1000));
        double time = Double.parseDouble(danci.getString("rideTime","0.00"));
        // The cast applies before the division, so this is integer division: a rideTime of "125.7"
        // becomes 125, and 125/60 gives 2. onsuccess overwrites this label when the server
        // replies.
        text_licheng_yongshi.setText(""+(int)time/60 );
        text_dancixingcheng_name.setText(sp.getString("name",""));
        // The avatar image is read only when the profile holds a non-empty avatar. The file path
        // and the name ridecar_heard.png are the same ones DengluView.SavaImage writes to. A
        // missing file raises an IOException, which is caught, so the view keeps its default
        // image.
        if(!sp.getString("avatar","").equals("")){
            try {
                FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/Download/com.drarorio/"+"file/"+"ridecar_heard.png");
                Bitmap bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
                crim_dancixingcheng_touxiang.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        routeSearch = new RouteSearch(this);
        // The list must exist before the request is made, because onsuccess appends each trail
        // point to it.
        list = new ArrayList<>();
        dshow();
        // This local object shadows the jsonObject field and holds only the request body. Missing
        // preference values are sent as empty strings.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("telephone",sp.getString("telephone",""));
            jsonObject.put("closeTime",danci.getString("closeTime",""));
            dancixingchengPresent.getqilu(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void imgClick() {
        setfImgLeft(R.mipmap.guanbi);
    }

    @Override
    protected void leftC() {
        finish();
    }

    @Override
    protected void rightC() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view is told the activity is being destroyed, so it can release its resources.
        ma_dancixingcheng_jilu.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Holds the trail points in the order the server sends them. The polyline and the camera
     * bounds are both built from this list.
     */
    List<LatLng>   list;
    Polyline polyline;
    private AMap aMap;
    private UiSettings mUiSettings;

    /**
     * getMap and the relative zoom run only the first time, while aMap is still null. Every call
     * turns off the zoom buttons, rotate gestures and tilt gestures. The isEnabled checks only
     * skip setters that would change nothing.
     */
    public void dshow() {
        if (aMap == null) {
            aMap = ma_dancixingcheng_jilu.getMap();
            // zoomBy adds 7 levels to the current zoom. When a trail arrives, the bounds fit in
            // onsuccess replaces this camera position.
            aMap.moveCamera(CameraUpdateFactory.zoomBy(7));
        }
        mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);   //隐藏+-控件
        if (mUiSettings.isRotateGesturesEnabled()) {
            mUiSettings.setRotateGesturesEnabled(false);  //禁止使用手势指令旋转地图
        }
        if (mUiSettings.isTiltGesturesEnabled()) {
            mUiSettings.setTiltGesturesEnabled(false);  //禁止使用手势指令改变倾角
        }
    }

    @Override
    public void toshow() {
        diashow();
    }

    @Override
    public void todissa() {
        diadis();
    }

    @Override
    public void onfiles() {

    }

    /**
     * An errorCode other than the string "10000" shows the server's errorInfo as a toast, and
     * nothing else happens. Any key missing from the reply makes getString throw a JSONException,
     * which the outer catch logs.
     */
    @Override
    public void onsuccess(String json) {
        Log.e("Tag",json);
        try {
            jsonObject = new JSONObject(json);
            if(!jsonObject.getString("errorCode").equals("10000")){
                // View.post runs the Runnable on the UI thread, so the toast and the label changes
                // are made there.
                text_dancixingcheng_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showToast(jsonObject.getString("errorInfo"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                Log.e("Tag","zheli");
                // The server's strings are shown exactly as received, replacing the values init
                // worked out from "danci".
                text_dancixingcheng_bianhao.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            text_dancixingcheng_bianhao.setText("自行车编号："+jsonObject.getString("bikeCode"));
                            text_licheng_licheng.setText(jsonObject.getString("distance"));
                            text_licheng_yongshi.setText(jsonObject.getString("time"));
                            text_licheng_xiaohao.setText(jsonObject.getString("consume"));
                            text_licheng_jp.setText(jsonObject.getString("reduction"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                // The trail arrives as a string holding a JSON array. Both an empty string and
                // "[]" count as no trail.
                String string = jsonObject.getString("trail");
                Log.e("Tagstring",string);
                if (string == null || string.equals("[]") || string.equals("")) {
                    meiyou = true;
                }
                if(meiyou){
                    text_dancixingcheng_bianhao.post(new Runnable() {
                        @Override
                        public void run() {
                            // INVISIBLE hides the map but keeps its space in the layout.
                            ma_dancixingcheng_jilu.setVisibility(View.INVISIBLE);
                        }
                    });
                }else {
                    Log.e("Tagstring",string);
                    JSONArray jsonArray = new JSONArray(jsonObject.getString("trail"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // This loop variable shadows the field, so the field still holds the whole
                        // reply when the posted Runnables read it.
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        LatLng latLng = new LatLng(Double.valueOf(jsonObject.getString("la")), Double.valueOf(jsonObject.getString("lo")));
                        Log.e("TaglatLng", "" + latLng);
                        list.add(latLng);
                        // The first point gets the start icon and the last point gets the end
                        // icon. A trail with one point is both first and last, so both markers are
                        // placed on the same spot.
                        if (i == 0) {
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.qishi)));
                            markerOption.draggable(true);
                            markerOption.setFlat(true);
                            markerOption.position(latLng);
                            aMap.addMarker(markerOption);
                        }
                        if (i == jsonArray.length() - 1) {
                            MarkerOptions markerOption = new MarkerOptions();
                            markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.zhongdian)));
                            markerOption.draggable(true);
                            markerOption.setFlat(true);
                            markerOption.position(latLng);
                            aMap.addMarker(markerOption);
                        }
                    }
                    // The line is 15 px wide and an opaque green (34, 166, 56).
                    polyline = aMap.addPolyline(new PolylineOptions().addAll(list).width(15).color(Color.argb(255, 34, 166, 56)));
                    // The corners are the trail's least and greatest latitude and longitude.
                    double nan = list.get(0).latitude, bei = nan, xi = list.get(0).longitude, dong = xi;
                    for (LatLng dian : list) {
                        nan = Math.min(nan, dian.latitude);
                        bei = Math.max(bei, dian.latitude);
                        xi = Math.min(xi, dian.longitude);
                        dong = Math.max(dong, dian.longitude);
                    }
                    // The corners are the south-west corner (least latitude, least longitude) and
                    // the north-east corner. For example, the points (30.1, 120.2) and (30.3,
                    // 120.0) give a south-west corner of (30.1, 120.0) and a north-east corner of
                    // (30.3, 120.2).
                    LatLngBounds latLngBounds = new LatLngBounds(new LatLng(nan, xi), new LatLng(bei, dong));
                    // Fits the camera to the whole trail with 120 px padding.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 120));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("Tag",e.toString());
        }



    }
}
