/*
 * Location fixes from the map presenter enter through gethere. The first fix asks the ride
 * presenter for nearby bikes, and each later fix refreshes the destination distance. A scanned
 * code starts a chain of replies: upkaisuo, then getmac, then upkaisuosucce, then upkaisuosuccess.
 * That chain stores the riding state, and from then on every fix extends the trail. Ending a ride
 * sends upguansuo, and its reply hands over to GuansuoView. Ride state lives in three preference
 * files (xinxi, kaissuo, jiesuan) rather than in fields, so a reopened screen rebuilds the riding
 * panel from them, and both lock requests need gethere_latlng to be set first.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.activity.zxing.MipcaActivityCapture;
import com.drarorio.ridespot.present.DituPresent;
import com.drarorio.ridespot.present.DituPresentView;
import com.drarorio.ridespot.present.MapsPresent;
import com.drarorio.ridespot.present.MapsPresentView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Map screen. It gates the ride button on the stored login and certification flags, and drives the
 * AMap view's lifecycle from the activity's. Ditu receives the ride requests' replies (nearby bikes, open,
 * openSuccess, lock close).
 */
public class DituView extends BaseActivity implements Maps, Ditu {
    AMap aMap;
    /**
     * Stays null until the first fix arrives, and both lock requests and the destination check
     * test it for that reason.
     */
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
    DituPresent dituPresent;//骑行请求P层
    /**
     * Set when the close request is built, then stored in jiesuan only if the server accepts the
     * close.
     */
    String closetime;//关锁时间

    /**
     * The "xinxi" file holds login and certification flags, the current bikeCode, the ride start
     * time "time1", the "jilu" trail and any chosen destination.
     */
    SharedPreferences sp;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("骑点单车", R.layout.activity_ditu_view);
        map_ditu_map = (MapView) findViewById(R.id.map_ditu_map);
        text_ditu_julilong = (TextView) findViewById(R.id.text_ditu_julilong);
        text_ditu_mudidi = (TextView) findViewById(R.id.text_ditu_mudidi);
        text_ditu_timelong = (TextView) findViewById(R.id.text_ditu_timelong);
        line_ditu_qixing = (LinearLayout) findViewById(R.id.line_ditu_qixing);
        line_ditu_mudidi = (LinearLayout) findViewById(R.id.line_ditu_mudidi);
        img_ditu_qizou = (ImageView) findViewById(R.id.img_ditu_qizou);
        sp = getSharedPreferences("xinxi", MODE_PRIVATE);
        // The MapView must get onCreate before getMap is read and before the onResume, onPause and
        // onDestroy calls below reach it.
        map_ditu_map.onCreate(savedInstanceState);
        aMap = map_ditu_map.getMap();
        mapsPresent = new MapsPresentView(this, this);
        dituPresent = new DituPresentView(this);
        // 连续定位，每次定位都移到当前位置
        mapsPresent.dingwei(false, true);
        // A ride started earlier is still flagged in prefs, so the riding panel is restored at
        // once instead of waiting for the next fix.
        if (qixingzhong()) {
            qixing();
        }
    }

    /**
     * 开锁成功时写入，MainView 清除
     */
    private boolean qixingzhong() {
        // A missing key reads as false, so a fresh install or a cleared flag counts as not riding.
        return getSharedPreferences("kaissuo", MODE_PRIVATE).getBoolean("kaisuo", false);
    }

    /**
     * 骑行中：显示骑行面板（用时、里程、结束骑行）
     */
    private void qixing() {
        ((View) img_ditu_qizou.getParent()).setVisibility(View.GONE);//骑行按钮连同它上面的字
        // The panel is rebuilt from prefs on each call, so it reflects whatever jilu last stored.
        line_ditu_qixing.setVisibility(View.VISIBLE);
        // Integer division truncates: 119999 ms since time1 shows as 1 minute.
        long fen = (System.currentTimeMillis() - sp.getLong("time1", 0)) / 60000;
        String licheng = getSharedPreferences("jiesuan", MODE_PRIVATE).getString("distance", "0");
        // The stored distance is a double string and the cast drops the fraction, so "1234.9"
        // shows as 1234 meters.
        text_ditu_timelong.setText("车辆 " + sp.getString("bikeCode", "") + " 已骑行 " + fen + " 分钟，"
                + (int) Double.parseDouble(licheng) + " 米");
    }

    /**
     * 骑行中的每个定位点：加入轨迹 jilu，并把到上一个点的直线距离累加到 jiesuan 的 distance
     */
    private void jilu(LatLng latLng) {
        SharedPreferences jiesuan = getSharedPreferences("jiesuan", MODE_PRIVATE);
        try {
            // The trail is a JSON array of {la, lo} string pairs kept as one string, and "[]"
            // stands for no points yet.
            JSONArray jsonArray = new JSONArray(sp.getString("jilu", "[]"));
            double distance = Double.parseDouble(jiesuan.getString("distance", "0"));
            // The first point only starts the trail; each later point adds its straight-line
            // meters from the previous point, e.g. two points 50 m apart raise the distance by 50.
            if (jsonArray.length() > 0) {
                JSONObject last = jsonArray.getJSONObject(jsonArray.length() - 1);
                distance += AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(last.getString("la")),
                        Double.parseDouble(last.getString("lo"))), latLng);
            }
            JSONObject dian = new JSONObject();
            dian.put("la", latLng.latitude + "");
            dian.put("lo", latLng.longitude + "");
            jsonArray.put(dian);
            // The trail and the distance live in different files and are committed one after the
            // other, so both are on disk before the panel reads them.
            sp.edit().putString("jilu", jsonArray.toString()).commit();
            jiesuan.edit().putString("distance", distance + "").commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        qixing();
    }

    /**
     * 搜索选中的目的地（xinxi 的 Latitude/Longitude）及其距离
     */
    private void mudidi() {
        // Does nothing until a destination has been stored and a fix exists, so the destination
        // panel stays hidden until then.
        if (!sp.getString("Latitude", "").equals("") && gethere_latlng != null) {
            LatLng mudi = new LatLng(Double.parseDouble(sp.getString("Latitude", "")),
                    Double.parseDouble(sp.getString("Longitude", "")));
            line_ditu_mudidi.setVisibility(View.VISIBLE);
            // The line distance is in meters and is divided by 1000: 1534.7 m shows as "1.53".
            text_ditu_mudidi.setText(String.format("目的地距您 %.2f 公里",
                    AMapUtils.calculateLineDistance(gethere_latlng, mudi) / 1000));
        }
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

    /**
     * The right title image opens the search screen; the destination it leaves in xinxi is picked
     * up by onRestart.
     */
    @Override
    protected void rightC() {
        Intent sousuo = new Intent(this, SousuoView.class);
        startActivity(sousuo);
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
                    // A login is required first; then real-name certification, then student or
                    // teacher certification, and only after both does the scanner open.
                    if (sp.getString("isRealName", "").equals("0")) {//要不要实名认证
                        Intent renz = new Intent(DituView.this, ShimingRenzhengView.class);
                        startActivity(renz);
                    } else if (sp.getString("isStudent", "").equals("0") && sp.getString("isTeacher", "").equals("0")) {//要不要认证
                        Intent renz = new Intent(DituView.this, RenzhengView.class);
                        startActivity(renz);
                    } else {
                        Intent erweima = new Intent(DituView.this, MipcaActivityCapture.class);
                        // Request code 10 marks the scanner result in onActivityResult.
                        startActivityForResult(erweima,10);
                    }
                } else {
                    Intent dengl = new Intent(DituView.this, DengluView.class);
                    startActivity(dengl);
                }
                break;
            // The type is committed before Xieyi starts, so it is stored when that screen opens.
            case R.id.btn_ditu_biaozhun:
                getSharedPreferences("help", MODE_PRIVATE).edit().putString("type", "shoufei").commit();
                Intent xieyi = new Intent(this, Xieyi.class);
                startActivity(xieyi);
                break;
            case R.id.btn_ditu_guansuo://结束骑行：先请求关锁，结算在 GuansuoView
                // Without a fix the close request would carry no position, so the click only
                // warns.
                if (gethere_latlng == null) {
                    showToast("正在定位，请稍候");
                    break;
                }
                // The close time is taken on this device at request time and kept in closetime for
                // the reply handler.
                closetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                JSONObject guan = new JSONObject();
                try {
                    guan.put("telephone", this.sp.getString("telephone", ""));
                    guan.put("bikeCode", this.sp.getString("bikeCode", ""));
                    guan.put("latitude", gethere_latlng.latitude + "");
                    guan.put("longitude", gethere_latlng.longitude + "");
                    guan.put("closetime", closetime);
                    // The reply arrives in upguansuosuccess.
                    dituPresent.upguansuo(guan);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.text_ditu_kaibuliaosuo:
                startActivity(new Intent(this, KaibuliaosuoView.class));
                break;
            case R.id.text_ditu_jubaoweiting:
                startActivity(new Intent(this, JubaoweitingView.class));
                break;
            case R.id.text_ditu_cheliangguzhang:
                startActivity(new Intent(this, CheliangguzhangView.class));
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
        // Continuous positioning ends with the screen.
        ((MapsPresentView) mapsPresent).mLocationClient.onDestroy();
    }

    /**
     * Coming back to this screen, e.g. from the search screen, re-reads the stored destination so
     * a newly chosen one appears.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mudidi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or another request code is ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            if (gethere_latlng == null) {
                showToast("正在定位，请稍候");
                return;
            }
            String result = data.getExtras().getString("result");
            // 车上二维码是链接时，车辆编号是它的最后 8 位
            if (result.startsWith("http")) {
                // Keeps only the last 8 characters, so for a link ending in "12345678" the bike
                // code is "12345678"; a code that is not a link is sent unchanged.
                result = result.substring(result.length() - 8, result.length());
            }
            JSONObject js = new JSONObject();
            try {
                js.put("telephone", sp.getString("telephone", ""));
                js.put("bikeCode", result);
                js.put("latitude", gethere_latlng.latitude + "");
                js.put("longitude", gethere_latlng.longitude + "");
                // The server's reply arrives in getmac.
                dituPresent.upkaisuo(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map is resumed here and paused in onPause, so the two stay paired across
        // leaving and returning, and the first start resumes it too.
        map_ditu_map.onResume();
    }

    /**
     * The map is paused after the activity's own pause, mirroring onResume.
     */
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

    /**
     * Called for every fix of the continuous positioning started in init.
     */
    @Override
    public void gethere(LatLng latLng) {
        if (isDestroyed()) {//已关闭的地图页：停止前已送出的定位点不再处理
            return;
        }
        if (gethere_latlng == null) {//第一次定位：查附近的车
            JSONObject js = new JSONObject();
            try {
                js.put("telephone", sp.getString("telephone", ""));
                js.put("latitude", latLng.latitude + "");
                js.put("longitude", latLng.longitude + "");
                dituPresent.getweizhi(js);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // During a ride each fix is added to the trail before gethere_latlng changes, so jilu
        // measures from the trail's last stored point.
        if (qixingzhong()) {
            jilu(latLng);
        }
        // Assigned only after the null test, so that test is true for the first fix alone and
        // nearby bikes are asked for once per screen.
        gethere_latlng = latLng;
        mudidi();
    }

    /**
     * 附近车辆（工作线程）：在主线程加标记，并显示最近一辆的距离
     */
    @Override
    public void success(final String echoString) {
        // The reply comes on a worker thread, so the markers and the label are changed on the map
        // view's UI thread.
        map_ditu_map.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each bike entry gives latitude and longitude as strings and gets one marker.
                    JSONArray bikes = new JSONObject(echoString).getJSONArray("bikes");
                    for (int num = 0; num < bikes.length(); num++) {
                        JSONObject bike = bikes.getJSONObject(num);
                        aMap.addMarker(new MarkerOptions().position(new LatLng(
                                Double.parseDouble(bike.getString("latitude")), Double.parseDouble(bike.getString("longitude")))));
                    }
                    if (bikes.length() == 0) {
                        text_ditu_julilong.setText("附近没有可用车辆");
                    } else {
                        // The distance comes from the first entry only, in meters: 1250 shows as
                        // "1.25" km.
                        text_ditu_julilong.setText(String.format("离你最近的车有 %.2f 公里",
                                bikes.getJSONObject(0).getInt("distance") / 1000.0));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 开锁请求的回复（工作线程）。锁由服务器代表：请求被接受即开锁，接着报开锁成功
     */
    @Override
    public void getmac(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // "10000" is the success code in every reply handled here; any other code shows the
            // server's errorInfo.
            if (jsonObject.getString("errorCode").equals("10000")) {
                JSONObject js = new JSONObject();
                js.put("telephone", sp.getString("telephone", ""));
                js.put("bikeCode", jsonObject.getString("bikeCode"));
                // The bikeCode sent on is the server's, not the scanned string; the next reply
                // arrives in upkaisuosuccess.
                dituPresent.upkaisuosucce(js);
            } else {
                showToast(jsonObject.getString("errorInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开锁成功（工作线程）：记下骑行状态，从当前位置开始记轨迹
     */
    @Override
    public void upkaisuosuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("errorCode").equals("10000")) {
                // All riding state is committed before the trail starts: the flag, the start time,
                // the bike code, an empty trail and a zero distance. This keeps old trail points
                // out of the new ride's distance.
                getSharedPreferences("kaissuo", MODE_PRIVATE).edit().putBoolean("kaisuo", true).commit();
                sp.edit().putLong("time1", System.currentTimeMillis()).putString("bikeCode", jsonObject.getString("bikeCode"))
                        .putString("jilu", "[]").commit();
                getSharedPreferences("jiesuan", MODE_PRIVATE).edit().putString("distance", "0").commit();
                // jilu updates views, so it runs on the UI thread, starting the trail at the
                // latest known fix.
                map_ditu_map.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("开锁成功，开始骑行");
                        jilu(gethere_latlng);
                    }
                });
            } else {
                showToast(jsonObject.getString("errorInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关锁的回复（工作线程）：记下关锁时间，到关锁结算页
     */
    @Override
    public void upguansuosuccess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("errorCode").equals("10000")) {
                // "up" and closetime are committed before GuansuoView starts, so that screen finds
                // them when it opens.
                getSharedPreferences("jiesuan", MODE_PRIVATE).edit().putString("closetime", closetime)
                        .putBoolean("up", true).commit();
                startActivity(new Intent(this, GuansuoView.class));
                // Finishing the map means Back from the settlement screen does not return to a
                // ride that has ended.
                finish();
            } else {
                showToast(jsonObject.getString("errorInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure callback from the presenters, shown through the base class.
     */
    @Override
    public void onfilies() {
        showfile();
    }

    /**
     * The remaining Maps callbacks are not used by this screen and do nothing.
     */
    @Override
    public void daohang() {
    }

    @Override
    public void shuaxin() {
    }

    @Override
    public void dingwei(boolean tag) {
    }

    @Override
    public void landian(boolean mac) {
    }

    @Override
    public void err(String err) {
    }
}
