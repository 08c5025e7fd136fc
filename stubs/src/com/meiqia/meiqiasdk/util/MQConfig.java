// Plain stand-in for the Meiqia customer-chat SDK (com.meiqia.meiqiasdk.util.MQConfig). The chat
// service is outside and not reachable here, so init registers nothing and reports that, through
// the callback's onFailure, on the main thread.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meiqia.core.callback.OnInitCallback;

public final class MQConfig {

    /** Code reported by this stand-in: the chat service cannot be reached. */
    private static final int CODE_SERVICE_UNREACHABLE = -1;

    private MQConfig() {
    }

    public static void init(Context context, String appKey, final OnInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(CODE_SERVICE_UNREACHABLE, "customer chat service is not reachable here");
                }
            }
        });
    }
}
