// Plain stand-in for the Meiqia customer-chat SDK (com.meiqia.meiqiasdk.util.MQIntentBuilder):
// builds the Intent of the stand-in chat screen (MQStandInChatActivity), carrying the client
// info it is given.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQStandInChatActivity;

import java.util.HashMap;

public class MQIntentBuilder {

    private final Intent intent;

    public MQIntentBuilder(Context context) {
        intent = new Intent(context, MQStandInChatActivity.class);
    }

    public MQIntentBuilder setClientInfo(HashMap<String, String> clientInfo) {
        intent.putExtra(MQStandInChatActivity.EXTRA_CLIENT_INFO, clientInfo);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
