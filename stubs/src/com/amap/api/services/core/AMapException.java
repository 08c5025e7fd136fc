// Stand-in for AMap's search SDK (com.amap.api.services.core.AMapException): the result code
// constants of the POI search stand-in.
package com.amap.api.services.core;

public class AMapException extends Exception {

    /** A search that was answered (its list may be empty). */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
