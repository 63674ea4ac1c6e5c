/*
 * Closes out a ride. init works out the seconds since the start time saved under "time1", shows
 * them as minutes and seconds, rounds them up into charge blocks and starts a location client. The
 * first good fix stops polling and adds the straight line from the last point of the saved "jilu"
 * trail to the stored "distance" total. On the main thread it then builds the settlement JSON,
 * saves its fields to the "guansuo" preferences and passes it to the presenter's upjie. getjie
 * reads the server reply and, on errorCode "10000", clears the stored ride state.
 */
package com.drarorio.ridespot.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.drarorio.ridespot.R;
import com.drarorio.ridespot.activity.BaseActivity;
import com.drarorio.ridespot.present.GuansuoPresent;
import com.drarorio.ridespot.present.GuansuoPresentView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuansuoView extends BaseActivity implements Guansuo {
    TextView text_guansuo_long;
    TextView text_guansuo_ok;
    GuansuoPresent guansuoPresent;
    SharedPreferences prefs;
    /**
     * Preferences file "jiesuan": it supplies the running "distance" and "closetime", and getjie
     * resets its "up" flag.
     */
    SharedPreferences jiesuan;
    long time;
    double latitude;
    double longitude;
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Metres ridden: the stored "distance" plus the final segment, sent truncated to an int
     * string.
     */
    double lulong = 0;
    /**
     * Count of started 3800-second blocks; the charge sent is monty * 30.
     */
    int monty;

    @Override
    protected void init() {
        setTitleAndContentLayoutId("", R.layout.activity_guansuo_view);
        text_guansuo_time = (TextView) findViewById(R.id.text_guansuo_time);
        text_guansuo_long = (TextView) findViewById(R.id.text_guansuo_long);
        text_guansuo_ok = (TextView) findViewById(R.id.text_guansuo_ok);
        // The confirm button opens QixingFinishView and finishes this screen, whether or not the
        // upload has returned.
        text_guansuo_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuansuoView.this, QixingFinishView.class));
                finish();
            }
        });
        prefs = getSharedPreferences("xinxi", MODE_PRIVATE);
        guansuoPresent = new GuansuoPresentView(this);
        yincang(true);
        // Start time in epoch milliseconds; with no "time1" stored it is 0, and the elapsed time
        // becomes the whole epoch count.
        timekai = prefs.getLong("time1", 0);
        time = System.currentTimeMillis();
        // Elapsed whole seconds, e.g. a start of 1,000,000 ms and a now of 1,125,500 ms give 125.
        timenow = (time - timekai) / 1000;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.format(new Date(time));
        // Minutes are not folded into hours: 125 s shows 02:05 and 3700 s shows 61:40.
        text_guansuo_time.setText(numchange((int) (timenow / 60))
                + ":" + numchange((int) (timenow % 60)));
        mLocationClient = new AMapLocationClient(this);
        mLocationClient.setLocationListener(mAMapLocationListener);

        mLocationOption = new AMapLocationClientOption();

        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        mLocationOption.setInterval(1000);

        mLocationOption.setNeedAddress(true);

        // With the cache off, each result is a fresh fix rather than a cached earlier position.
        mLocationOption.setLocationCacheEnable(false);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
        try {
            // If "jilu" is absent or is not a JSON array, the catch leaves jsonArray and
            // getjulione null, so no final segment is added and the trail put into the upload is
            // null.
            jsonArray = new JSONArray(prefs.getString("jilu", ""));
            // The last trail point; the straight line from it to the end fix is the last segment.
            if (jsonArray.length() > 0) {
                JSONObject last = jsonArray.getJSONObject(jsonArray.length() - 1);
                getjulione = new LatLng(Double.valueOf(last.getString("la")), Double.valueOf(last.getString("lo")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jiesuan = getSharedPreferences("jiesuan", MODE_PRIVATE);
        // Ceiling of timenow / 3800: 4000 s gives 1 plus 1 for the remainder 200, so 2; exactly
        // 7600 s gives 2; 0 s gives 0.
        monty = (int) (timenow / 3800);
        if (timenow % 3800 != 0) {
            monty++;
        }
    }

    /**
     * Pads 0 to 9 with a leading zero, so 5 becomes "05"; 10 and above, including 100 or more, are
     * returned unchanged.
     */
    public String numchange(int nums) {
        if (nums < 10) {
            return "0" + nums;
        } else {
            return nums + "";
        }

    }

    /**
     * Last trail point, or null when the trail is empty or unreadable.
     */
    LatLng getjulione;
    long timekai;
    /**
     * Elapsed ride seconds; they feed the clock, the charge and "rideTime".
     */
    long timenow;
    JSONArray jsonArray;

    /**
     * Null results and results with a non-zero error code are ignored, and the client keeps
     * polling every 1000 ms until a fix succeeds or the screen is destroyed.
     */
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(final AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    // Stopping here means only the first good fix is used, so the settlement is
                    // built and uploaded once.
                    mLocationClient.stopLocation();
                    mLocationClient.onDestroy();
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    LatLng getjulitwo = new LatLng(latitude, longitude);
                    // Starts from the stored total, e.g. "1523.7" plus a 48.2 m segment gives
                    // 1571.9, sent as "1571".
                    lulong = Double.valueOf(jiesuan.getString("distance", "0"));
                    if (getjulione != null) {
                        // Straight-line metres between the two points, not a road distance.
                        lulong += AMapUtils.calculateLineDistance(getjulitwo, getjulione);
                    }
                    // Posting through the TextView runs the JSON build, toast, save and upload on
                    // the main thread.
                    text_guansuo_long.post(new Runnable() {
                        @Override
                        public void run() {

                            JSONObject js = new JSONObject();
                            try {
                                js.put("telephone", prefs.getString("telephone", ""));
                                js.put("rideTime", timenow);
                                js.put("distance", (int) lulong + "");
                                // Charge as a string at 30 per block: monty 2 gives "60".
                                js.put("money", (monty * 30) + "");
                                js.put("bikeCode", prefs.getString("bikeCode", ""));
                                js.put("latitude", latitude);
                                js.put("longitude", longitude);
                                js.put("trail", jsonArray);
                                js.put("closetime", jiesuan.getString("closetime", ""));
                                showToast(js.toString());
                                // Kept until an upload is accepted: getjie clears it, and MainView.upxinxi sends a failed one again.
                                getSharedPreferences("guansuo", MODE_PRIVATE).edit()
                                        .putString("telephone", js.getString("telephone"))
                                        .putString("trail", String.valueOf(jsonArray))
                                        .putString("rideTime", timenow + "")
                                        .putString("money", js.getString("money"))
                                        .putString("bikeCode", js.getString("bikeCode"))
                                        .putString("latitude", latitude + "")
                                        .putString("longitude", longitude + "")
                                        .putString("closetime", js.getString("closetime"))
                                        .putString("distance", js.getString("distance")).commit();
                                // The upload starts only after the commit above, so a saved copy
                                // exists even if the request fails.
                                guansuoPresent.upjie(js);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    };

    TextView text_guansuo_time;


    /**
     * The title-bar hooks do nothing on this screen.
     */
    @Override
    protected void imgClick() {

    }

    @Override
    protected void leftC() {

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
    public void getjie(String json) {
        try {
            JSONObject jsonOb = new JSONObject(json);
            Log.e("Tag", jsonOb.toString());
            // Only errorCode "10000" clears the stored ride state; any other code leaves it in
            // place, and a reply without errorCode ends in the catch.
            if (jsonOb.getString("errorCode").equals("10000")) {
                getSharedPreferences("jiesuan", MODE_PRIVATE).edit().putBoolean("up", false).commit();
                getSharedPreferences("kaissuo", MODE_PRIVATE).edit().clear().commit();
                getSharedPreferences("guansuo", MODE_PRIVATE).edit().clear().commit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
