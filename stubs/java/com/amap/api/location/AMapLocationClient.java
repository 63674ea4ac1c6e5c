// Stand-in for AMap's location SDK: reports the system's last known location on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean running;

    private final Runnable dingwei = new Runnable() {
        @Override
        public void run() {
            listener.onLocationChanged(locate());
            // The listener may have stopped the client; otherwise keep reporting.
            if (running && !option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(dingwei);
        running = true;
        handler.post(dingwei);
    }

    public void stopLocation() {
        running = false;
        handler.removeCallbacks(dingwei);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The SDK locates the device itself; this stub only reads the system's last known GPS fix,
     * falling back to network, and never asks for a fresh one.
     */
    private AMapLocation locate() {
        Location location = null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            location = null;
        }
        if (location == null) {
            // 12: AMap's "no location permission / no location" code.
            return new AMapLocation(12, 0, 0, "");
        }
        return new AMapLocation(0, location.getLatitude(), location.getLongitude(),
                city(location.getLatitude(), location.getLongitude()));
    }

    // The city of the nearest known place within 50 km, else "".
    private String city(double latitude, double longitude) {
        LatLng here = new LatLng(latitude, longitude);
        String city = "";
        float best = 50000;
        // The SDK supplies the city with the location; here the city comes only from the nearest
        // PoiSearch.DIDIAN entry, so places elsewhere get an empty city.
        for (PoiItem item : PoiSearch.DIDIAN) {
            float d = AMapUtils.calculateLineDistance(here,
                    new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
            if (d < best) {
                best = d;
                city = item.getCityName();
            }
        }
        return city;
    }
}
