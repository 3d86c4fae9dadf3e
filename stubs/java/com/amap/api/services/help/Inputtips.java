/*
 * Stand-in for the AMap search SDK (com.amap.api.services.help.Inputtips). Instead of AMap's
 * servers it looks the keyword up in the names and addresses of the local list of places
 * (core.Places) in the query's city, on a worker thread, and answers on the main thread through
 * InputtipsListener with code 1000 as the SDK does. An empty keyword gives no tips.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Tip> tips = new ArrayList<>();
                if (query.keyword != null && !query.keyword.isEmpty()) {
                    for (PoiItem place : Places.all()) {
                        if (Places.inCity(place, query.city) && (place.getTitle().contains(query.keyword)
                                || place.getSnippet().contains(query.keyword))) {
                            tips.add(new Tip(place.getTitle(), place.getSnippet(), place.getDistrict(), place.getLatLonPoint()));
                        }
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetInputtips(tips, 1000);
                        }
                    }
                });
            }
        }, "Inputtips").start();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
