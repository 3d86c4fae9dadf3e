/*
 * Stand-in for the AMap location SDK (com.amap.api.location.AMapLocation): one fix, or an error
 * code (0 = fix, 12 = location permission refused, as the SDK numbers them).
 */
package com.amap.api.location;

/**
 * Unlike the SDK's class, which extends android.location.Location, this stub is a plain object
 * with final fields set only through its package-private constructor.
 */
public class AMapLocation {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;

    private final int errorCode;
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String poiName;
    private final String street;
    private final String streetNum;

    AMapLocation(int errorCode, double latitude, double longitude, String city, String cityCode,
                 String poiName, String street, String streetNum) {
        this.errorCode = errorCode;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.poiName = poiName;
        this.street = street;
        this.streetNum = streetNum;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }
}
