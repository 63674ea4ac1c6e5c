// Stand-in for AMap's search SDK: keyword POI search over a small built-in list of places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    // The places this stand-in knows: province, city, district, name, latitude, longitude.
    public static final PoiItem[] DIDIAN = {
            didian("北京市", "北京市", "东城区", "天安门广场", 39.903182, 116.397755),
            didian("北京市", "北京市", "东城区", "北京站", 39.902842, 116.427048),
            didian("北京市", "北京市", "西城区", "北京西单大悦城", 39.910925, 116.373428),
            didian("北京市", "北京市", "海淀区", "北京大学", 39.992806, 116.310905),
            didian("北京市", "北京市", "海淀区", "清华大学", 40.003602, 116.326759),
            didian("北京市", "北京市", "朝阳区", "北京国贸商城", 39.909306, 116.459591),
            didian("上海市", "上海市", "黄浦区", "上海外滩", 31.240159, 121.490827),
            didian("上海市", "上海市", "黄浦区", "上海人民广场", 31.232784, 121.475036),
            didian("上海市", "上海市", "浦东新区", "上海东方明珠", 31.239703, 121.499718),
            didian("上海市", "上海市", "杨浦区", "复旦大学", 31.298745, 121.503461),
            didian("上海市", "上海市", "徐汇区", "上海交通大学徐汇校区", 31.200656, 121.436386),
            didian("广东省", "广州市", "天河区", "广州塔", 23.106414, 113.324553),
            didian("广东省", "广州市", "越秀区", "广州火车站", 23.149189, 113.257370)
    };

    private static PoiItem didian(String province, String city, String district, String name, double la, double lo) {
        return new PoiItem(province, city, district, name, new LatLonPoint(la, lo));
    }

    private final Query query;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored; no network search is made.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    // Answers on the main thread with AMap's success code 1000; pages start at pageNum 0.
    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<PoiItem> found = new ArrayList<PoiItem>();
                for (PoiItem item : DIDIAN) {
                    // Matching is only a city-name prefix plus a substring of the title, taken
                    // from the built-in list, where the SDK searches online data.
                    boolean inCity = query.city == null || query.city.equals("")
                            || item.getCityName().startsWith(query.city);
                    if (inCity && item.toString().contains(query.keyword)) {
                        found.add(item);
                    }
                }
                int from = Math.min(found.size(), query.pageNum * query.pageSize);
                int to = Math.min(found.size(), from + query.pageSize);
                listener.onPoiSearched(new PoiResult(new ArrayList<PoiItem>(found.subList(from, to))), 1000);
            }
        });
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum = 0;

        /**
         * The type argument is ignored, whereas the SDK uses it to filter by POI category.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
