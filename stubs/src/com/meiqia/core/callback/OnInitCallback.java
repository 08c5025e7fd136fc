// Plain stand-in for the Meiqia customer-chat SDK (com.meiqia.core.callback.OnInitCallback), an
// outside service that cannot be reached here: receives the outcome of MQConfig.init.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
