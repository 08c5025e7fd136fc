// Replacement for Gota (net.alhazmy13.gota.GotaResponse): the outcome of a permission check.
package net.alhazmy13.gota;

public class GotaResponse {

    private final boolean allGranted;

    GotaResponse(boolean allGranted) {
        this.allGranted = allGranted;
    }

    /** True when every listed permission is granted. */
    public boolean isAllGranted() {
        return allGranted;
    }
}
