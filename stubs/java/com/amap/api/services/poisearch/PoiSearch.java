/*
 * Stand-in for the AMap search SDK (com.amap.api.services.poisearch.PoiSearch). Instead of AMap's
 * servers it searches the local list of places (core.Places) on a worker thread: by keyword (name,
 * address or type), by type (the query's "|"-separated categories), by city (code or name; empty
 * means all) and, with a bound, by distance from its centre, nearest first. It answers one page
 * (pageNum from 1) on the main thread through OnPoiSearchListener, with code 1000 as the SDK does.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PoiResult result = searchPOI();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                        }
                    }
                });
            }
        }, "PoiSearch").start();
    }

    /**
     * Unlike the AMap SDK's searchPOI, which declares AMapException for a failed request, this one
     * declares none and reads only the local list.
     */
    public PoiResult searchPOI() {
        List<String> types = query.category == null || query.category.isEmpty()
                ? null : Arrays.asList(query.category.split("\\|"));
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : Places.all()) {
            if (Places.matches(place, query.keyword) && Places.inCity(place, query.city)
                    && (types == null || types.contains(place.getTypeDes()))
                    && (bound == null || bound.center.distanceTo(place.getLatLonPoint()) <= bound.radius)) {
                found.add(place);
            }
        }
        if (bound != null) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(bound.center.distanceTo(a.getLatLonPoint()), bound.center.distanceTo(b.getLatLonPoint()));
                }
            });
        }
        int from = Math.min(found.size(), Math.max(0, query.pageNum - 1) * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        int pageCount = (found.size() + query.pageSize - 1) / query.pageSize;
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), pageCount);
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum = 1;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }
}
