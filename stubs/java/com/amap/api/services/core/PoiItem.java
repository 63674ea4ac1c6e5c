// Stand-in for AMap's search SDK: one place found by a POI search.
package com.amap.api.services.core;

public class PoiItem {
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String title;
    private final LatLonPoint latLonPoint;

    /**
     * The SDK constructor takes an id, point, title and snippet instead of these names.
     */
    public PoiItem(String provinceName, String cityName, String adName, String title, LatLonPoint latLonPoint) {
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.title = title;
        this.latLonPoint = latLonPoint;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
