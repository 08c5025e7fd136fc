// Stand-in for AMap's search SDK (com.amap.api.services.poisearch.PoiSearch). AMap answers POI
// searches from its cloud, which cannot be had here: this stand-in asks the backend replacement's
// place data (GET /stub/poi) for the keyword (and category, city) of the Query, within the
// SearchBound's radius of its centre when one is set, off the main thread, and reports the page
// to the listener on the main thread with code 1000 (AMapException.CODE_AMAP_SUCCESS), or
// CODE_FAILED when the backend cannot answer.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.standin.StubBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class PoiSearch {

    /** Result code of this stand-in when the backend replacement cannot answer. */
    private static final int CODE_FAILED = 1900;

    /** Receives search results on the main thread. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    /** What to search: keyword, category ("" = any) and city ("" or null = any), paged. */
    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** 1 = first page. */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A nearby search: places within radius metres of center, nearest first. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Searches off the main thread and reports to the listener on the main thread. */
    public void searchPOIAsyn() {
        final Map<String, String> params = new LinkedHashMap<>();
        params.put("keywords", nonNull(query.query));
        params.put("type", nonNull(query.category));
        params.put("city", nonNull(query.city));
        params.put("lat", bound == null ? "" : String.valueOf(bound.center.getLatitude()));
        params.put("lng", bound == null ? "" : String.valueOf(bound.center.getLongitude()));
        params.put("radius", bound == null ? "0" : String.valueOf(bound.radius));
        params.put("page", String.valueOf(query.pageNum));
        params.put("size", String.valueOf(query.pageSize));
        final OnPoiSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                PoiResult result = null;
                int code;
                try {
                    ArrayList<PoiItem> items = new ArrayList<>();
                    JsonElement data = StubBackend.get(context, "stub/poi", params);
                    if (data != null && data.isJsonArray()) {
                        for (JsonElement e : data.getAsJsonArray()) {
                            JsonObject o = e.getAsJsonObject();
                            items.add(new PoiItem(StubBackend.str(o, "title"), StubBackend.str(o, "snippet"),
                                    StubBackend.str(o, "city"),
                                    new LatLonPoint(o.get("lat").getAsDouble(), o.get("lng").getAsDouble())));
                        }
                    }
                    result = new PoiResult(query, items);
                    code = AMapException.CODE_AMAP_SUCCESS;
                } catch (Exception e) {
                    Log.w("PoiSearch", "POI search failed: " + e);
                    code = CODE_FAILED;
                }
                final PoiResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (l != null) {
                            l.onPoiSearched(r, c);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
