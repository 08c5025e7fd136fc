// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClient). AMap's fix comes
// from the device and AMap's cloud, neither of which exists here: this client reports the newest
// last-known fix of the platform LocationManager (GPS or network provider) and asks the backend
// replacement (GET /stub/city) for its city, or reports an error code when there is no fix.
// Results reach the listener on the main thread; the city lookup runs off it.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.standin.StubBackend;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AMapLocationClient {

    /** locationType of a fix from the GPS provider (this stand-in's numbering). */
    public static final int TYPE_GPS = 1;
    /** locationType of a fix from the network provider (this stand-in's numbering). */
    public static final int TYPE_NETWORK = 2;

    // Error codes of this stand-in.
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final int ERROR_CITY_LOOKUP = 14;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;
    private boolean destroyed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            locateOnce();
            if (started && !option.isOnceLocation()) {
                main.postDelayed(this, Math.max(1000, option.getInterval()));
            }
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Reports one fix, or one every interval unless the option says once. */
    public void startLocation() {
        if (destroyed) {
            return;
        }
        main.removeCallbacks(tick);
        started = true;
        main.post(tick);
    }

    /** Stops reporting and releases the client; a new client is needed to locate again. */
    public void onDestroy() {
        started = false;
        destroyed = true;
        main.removeCallbacks(tick);
        listener = null;
    }

    private void locateOnce() {
        final Location fix;
        final int type;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = manager == null ? null : manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location net = manager == null ? null : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            boolean useGps = gps != null && (net == null || gps.getTime() >= net.getTime());
            fix = useGps ? gps : net;
            type = useGps ? TYPE_GPS : TYPE_NETWORK;
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION, "no location permission: " + e.getMessage()));
            return;
        }
        if (fix == null) {
            deliver(new AMapLocation(ERROR_NO_FIX, "no location fix from the GPS or network provider"));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                AMapLocation result;
                try {
                    Map<String, String> query = new LinkedHashMap<>();
                    query.put("lat", String.valueOf(fix.getLatitude()));
                    query.put("lng", String.valueOf(fix.getLongitude()));
                    JsonElement data = StubBackend.get(context, "stub/city", query);
                    JsonObject place = data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
                    result = new AMapLocation(fix, type, StubBackend.str(place, "city"), StubBackend.str(place, "adcode"));
                } catch (Exception e) {
                    result = new AMapLocation(ERROR_CITY_LOOKUP, "city lookup failed: " + e.getMessage());
                }
                deliver(result);
            }
        }, "AMapLocationClient-city").start();
    }

    private void deliver(final AMapLocation location) {
        main.post(new Runnable() {
            @Override
            public void run() {
                AMapLocationListener l = listener;
                if (l != null && !destroyed) {
                    l.onLocationChanged(location);
                }
            }
        });
    }
}
