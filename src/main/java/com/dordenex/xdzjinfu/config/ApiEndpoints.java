package com.dordenex.xdzjinfu.config;

import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;

/**
 * Base URLs of the server, each ending in "/". They come from res/values/config.xml
 * (api_base_url, portal_base_url). When the system property xdz.server is set
 * (e.g. http://127.0.0.1:PORT), it replaces the scheme, host and port: its value plus "/api/"
 * and "/portal/". The environment argument (always 3 in the callers) does not change the result.
 */
public class ApiEndpoints {

    public static String getApiBaseUrl(int environment) {
        String server = System.getProperty("xdz.server");
        if (server != null) {
            return server + "/api/";
        }
        return MyApplication.getInstance().getString(R.string.api_base_url);
    }

    public static String getPortalBaseUrl(int environment) {
        String server = System.getProperty("xdz.server");
        if (server != null) {
            return server + "/portal/";
        }
        return MyApplication.getInstance().getString(R.string.portal_base_url);
    }

    public static String getBaseUrl(int environment) {
        return getPortalBaseUrl(environment);
    }
}
