/*
 * Stand-in for the AMap search SDK (com.amap.api.services.core.PoiItem): one place. Its
 * toString() is its title, as the SDK's is.
 */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final LatLonPoint point;
    private final String title;
    private final String snippet;
    private String cityName;
    String cityCode = "";
    String typeDes = "";
    String district = "";

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() {
        return poiId;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getTypeDes() {
        return typeDes;
    }

    /** Province, city and district names joined, such as 广东省广州市越秀区. */
    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return title;
    }
}
