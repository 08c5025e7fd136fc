// Stand-in for AMap's location SDK (com.amap.api.location.AMapLocationClientOption): the mode,
// the interval between fixes, and whether one fix is reported or one every interval.
package com.amap.api.location;

public class AMapLocationClientOption {

    /** Location mode; this stand-in reads the best platform fix (GPS or network) in every mode. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;
    private boolean onceLocation;

    public AMapLocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }

    /** Milliseconds between fixes when not once-only. */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }
}
