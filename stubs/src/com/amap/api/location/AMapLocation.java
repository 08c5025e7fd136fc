// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocation): a platform fix
// (latitude, longitude, accuracy, time come from android.location.Location) plus the city and
// area code the backend replacement gives for it, or an error code when there is no result.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "";
    private int locationType;
    private String city = "";
    private String adCode = "";

    /** A successful result built from a platform fix. */
    AMapLocation(Location fix, int locationType, String city, String adCode) {
        super(fix);
        this.locationType = locationType;
        this.city = city;
        this.adCode = adCode;
    }

    /** A failed result: errorCode is non-zero and errorInfo tells why. */
    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    /** 0 on success. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** Source of the fix: AMapLocationClient.TYPE_GPS or TYPE_NETWORK. */
    public int getLocationType() {
        return locationType;
    }

    /** City name, e.g. "深圳市"; "" on failure. */
    public String getCity() {
        return city;
    }

    /** Area code of the point as the backend replacement gives it ("" when it gives none). */
    public String getAdCode() {
        return adCode;
    }
}
