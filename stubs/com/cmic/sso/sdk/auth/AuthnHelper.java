// Stand-in for the China Mobile one-click sign-in SDK (com.cmic.sso.sdk.auth.AuthnHelper). The operator's
// sign-in service is not here, so one-click sign-in is unavailable: loginAuth answers with a failure whose
// resultDesc says so, and the user signs in with a password. getNetworkType reads the SIM's operator.
// Member names chosen here for the callers' obfuscated ones: a(Context) getInstance, c() delScrip,
// a(Context, TokenListener) getNetworkType, a(AuthThemeConfig) setAuthThemeConfig,
// a(String, AuthRegisterViewConfig) addAuthRegistViewConfig, a(String, String, TokenListener) loginAuth.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.AuthRegisterViewConfig;
import com.cmic.sso.sdk.AuthThemeConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class AuthnHelper {

    private static AuthnHelper instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    /** Kept for the SDK's sign-in page, which never opens here. */
    private AuthThemeConfig themeConfig;
    private final Map<String, AuthRegisterViewConfig> registViewConfigs = new LinkedHashMap<>();

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) instance = new AuthnHelper();
        return instance;
    }

    /** Clears the cached sign-in token; none is ever cached here. */
    public void delScrip() {
    }

    /** Answers {"operatortype": "1" China Mobile, "2" China Unicom, "3" China Telecom, "0" none or unknown}. */
    public void getNetworkType(Context context, final TokenListener listener) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getSimOperator() : null;
        String type = "0";
        if (operator != null) {
            switch (operator) {
                case "46000": case "46002": case "46004": case "46007": case "46008":
                    type = "1";
                    break;
                case "46001": case "46006": case "46009":
                    type = "2";
                    break;
                case "46003": case "46005": case "46011":
                    type = "3";
                    break;
            }
        }
        answer(listener, "operatortype", type);
    }

    public void setAuthThemeConfig(AuthThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registViewConfigs.put(viewId, config);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(listener, "resultCode", "-1", "resultDesc", "一键登录不可用，请使用密码登录");
    }

    private void answer(final TokenListener listener, String... keysAndValues) {
        final JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) json.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        delivery.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetTokenComplete(json);
            }
        });
    }
}
