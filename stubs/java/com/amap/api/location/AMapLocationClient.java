/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocationClient), a device service
 * that is not rebuilt. startLocation() reports, on the main thread, one fix taken from system
 * properties (amap.lat, amap.lng, amap.city, amap.citycode, amap.poi, amap.street,
 * amap.streetnum), each with a plain default; without a location permission it reports error
 * code 12 instead, as the SDK does. onDestroy() drops the listener, so a pending fix is not reported.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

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
        final AMapLocation location = fix();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    private AMapLocation fix() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, 0, 0, "", "", "", "", "");
        }
        return new AMapLocation(AMapLocation.LOCATION_SUCCESS,
                Double.parseDouble(System.getProperty("amap.lat", "23.1291")),
                Double.parseDouble(System.getProperty("amap.lng", "113.2644")),
                System.getProperty("amap.city", "广州市"),
                System.getProperty("amap.citycode", "020"),
                System.getProperty("amap.poi", "人民公园"),
                System.getProperty("amap.street", "中山六路"),
                System.getProperty("amap.streetnum", "1号"));
    }

    public void onDestroy() {
        listener = null;
    }
}
