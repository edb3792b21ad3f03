// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk.auth.TokenListener): receives each answer as JSON.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObject);
}
