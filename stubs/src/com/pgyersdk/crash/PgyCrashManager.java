// Plain stand-in for the Pgyer crash-reporting SDK (com.pgyersdk.crash.PgyCrashManager): its
// service is outside and not reachable here, so register only notes that crash reports are not
// sent; nothing is collected or sent.
package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

public final class PgyCrashManager {

    private PgyCrashManager() {
    }

    public static void register(Context context) {
        Log.i("PgyCrashManager", "crash reporting stand-in: reports are not sent");
    }
}
