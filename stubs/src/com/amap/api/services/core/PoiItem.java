// Stand-in for AMap's search SDK (com.amap.api.services.core.PoiItem): one place of a POI search
// answer, built from the backend replacement's place data.
package com.amap.api.services.core;

public class PoiItem {

    private final String title;
    private final String snippet;
    private final String cityName;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String cityName, LatLonPoint latLonPoint) {
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
        this.latLonPoint = latLonPoint;
    }

    public String getTitle() {
        return title;
    }

    /** The place's address. */
    public String getSnippet() {
        return snippet;
    }

    /** The place's city, "" when the data gives none. */
    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }
}
