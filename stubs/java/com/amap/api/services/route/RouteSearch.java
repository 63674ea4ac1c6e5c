// Stand-in for AMap's search SDK: route search (the app only creates one).
package com.amap.api.services.route;

import android.content.Context;

public class RouteSearch {
    public RouteSearch(Context context) {
    }
}
