/*
 * Static helpers that stamp a parameter map with device type, edition and signature, and in most
 * senders also the session token and user id, then hand it to a matching HttpHelper post method.
 * Most senders follow the same order: fixed keys first, then SignatureUtil.sign on the map as it
 * stands, then token and userId read from a BaseActivity or BaseFragment, then a debug log through
 * logError. The upload and form helpers build their own map and change that order.
 * isNetworkAvailable is a separate check on the active connection.
 */
package com.dordenex.xdzjinfu.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.BaseFragment;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.util.SignatureUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class ApiRequest {

    /***
     * 发送过程中自己封装的错误
     */
    public final static String CLIENT_PROTOCOL_EXCEPTION = "ClientProtocolException";
    /**
     * Each value spells out the simple name of an exception class as a plain string, not a type.
     */
    public final static String PARSE_EXCEPTION = "ParseException";
    public final static String ILLEGAL_ARGUMENT_EXCEPTION = "IllegalArgumentException";
    public final static String IO_EXCEPTION = "IOException";
    public final static String UNSUPPORTED_ENCODING_EXCEPTION = "UnsupportedEncodingException";
    public final static String CONNECTION_POOL_TIMEOUT_EXCEPTION = "ConnectionPoolTimeoutException";


    /**
     * Sent as the edition key by every sender except sendFragmentRequestDefaultEdition, which
     * sends "android". It is put before signing, so it reaches sign.
     */
    public final static String EDITION = "zs-financial-1.1-normal";

    /**
     * isLevelEnabled(3) is false, so logError prints nothing; the LogUtils.error behind it is also
     * off by its own flag.
     */
    private static boolean debugEnabled = isLevelEnabled(3);

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is reported
        // as unavailable.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            return info.isAvailable();
        }
        return false;
    }

    //方便打印参数
    public static void logError(String msg) {
        // Every sender builds the log string before calling here, even though this check then
        // drops it.
        if (debugEnabled) {
            LogUtils.error("test", msg);
        }
    }


    /**
     * Mutates the caller's map: it leaves with deviceType, edition, signature, token and userId
     * added. If one map is reused for a second call, sign then also sees the previous signature,
     * token and userId. Throws ClassCastException when context is not a BaseActivity, and a null
     * map throws NullPointerException at the first put.
     */
    public static void sendRequest(Context context, String url, HashMap<String, String> map) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        // sign gets the map before token and userId are put, so those keys reach it only if the
        // caller's map already held them, and they are overwritten afterwards.
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        // The log string is built after token and userId are added, so it shows the values
        // actually sent.
        logError("url=" + url + ",data:" + map);
        // Always passes true as the flag; sendRequestWithToken does the same steps but lets the
        // caller choose it.
        HttpHelper.postWithRespMap(context, url, map, true);
    }

    /**
     * Sends neither token nor userId, and context is not cast here.
     */
    public static void sendRequestNoToken(Context context, String url, HashMap<String, String> map) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        logError("url=" + url + ",data:" + map);
        HttpHelper.postWithRespMap(context, url, map, true);
    }

    /**
     * Identical to sendRequestNoToken except that the caller chooses the flag.
     */
    public static void sendRequestWithFlag(Context context, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        logError("url=" + url + ",data:" + map);
        HttpHelper.postWithRespMap(context, url, map, isflag);
    }

    public static void sendRequestWithToken(Context context, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postWithRespMap(context, url, map, isflag);
    }


    /**
     * photoIds travels beside the map, so sign is never passed the list.
     */
    public static void sendListRequest(Context context, String url, HashMap<String, String> map, List<String> photoIds, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postUrlParams(context, url, map, photoIds, isflag);
    }


    //带错误code
    public static void sendRequestRetry(Context context, String url, HashMap<String, String> map, boolean isflag, int requestcode) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postWithCode(context, url, map, isflag, requestcode);
    }

    public static void sendRequestWithTokenRetry(Context context, String url, HashMap<String, String> map, boolean isflag, final int requestcode) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postWithCodeAndCancel(context, url, map, isflag, requestcode);
    }


    /**
     * Same steps as the activity senders, but the token comes from BaseFragment.getToken and the
     * user from getUser, so from must be a BaseFragment or the cast throws ClassCastException.
     */
    public static void sendFragmentRequest(Fragment from, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseFragment) from).getToken());
        map.put("userId", ((BaseFragment) from).getUser().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postFromFragment(from, url, map, isflag);
    }

    public static void sendFragmentRequestDefaultEdition(Fragment from, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        // edition is "android" here instead of EDITION, and that is the value sign sees.
        map.put("edition", "android");
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseFragment) from).getToken());
        map.put("userId", ((BaseFragment) from).getUser().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postFromFragment(from, url, map, isflag);
    }

    /**
     * Fragment counterpart of sendRequestRetry: requestcode goes to postFromFragmentWithCode.
     */
    public static void sendFragmentRequestRetry(Fragment from, String url, HashMap<String, String> map, boolean isflag, int requestcode) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseFragment) from).getToken());
        map.put("userId", ((BaseFragment) from).getUser().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postFromFragmentWithCode(from, url, map, isflag, requestcode);
    }


    /**
     * Put order differs from the other senders: token is put before sign, so it reaches sign here.
     * userId reaches sign as given and is replaced afterwards.
     */
    public static void uploadFile(Context context, String url, File file, String userId, String orderNo, String custNo, String photoIds, String docType, String docId, boolean isflag) {
        // A fresh map, so nothing of the caller's is mutated; HashMap accepts null, so a null
        // argument is stored as a null value.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("custNo", custNo);
        map.put("docId", docId);
        map.put("docType", docType);
        map.put("photoIds", photoIds);
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("token", ((BaseActivity) context).getToken());
        // sign sees nine keys here; the file itself is never put in the map.
        map.put("signature", SignatureUtil.sign(map));
        // This overwrites the userId put above, so the request carries the tid while sign saw the
        // given userId.
        map.put("userId", ((BaseActivity) context).getUserData().getTid());

        logError("url=" + url + ",data:" + map);
        HttpHelper.postEmptyFile(context, url, map, file, isflag);
    }

    /**
     * Unlike uploadFile, token is put after sign. userId reaches sign as given and is then replaced
     * by the tid.
     */
    public static void uploadProductFile(Context context, String url, File file, String userId, String orderNo, String custNo, String category, String photoIds, String docType, String subType, String docId, String productType, boolean isflag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("custNo", custNo);
        map.put("productType", productType);
        map.put("category", category);
        map.put("docId", docId);
        map.put("docType", docType);
        map.put("subType", subType);
        map.put("photoIds", photoIds);
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        // sign sees eleven keys here: the nine caller fields plus deviceType and edition.
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postEmptyFile(context, url, map, file, isflag);
    }

    public static void sendFileRequest(Context context, String url, HashMap<String, String> map, File f, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        // The file f goes beside the map, so it never reaches sign.
        logError("url=" + url + ",data:" + map );
        HttpHelper.uploadPhoto(context, url, map, f, isflag);
    }

    public static void sendRequestPlain(Context context, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postMultipart(context, url, map, isflag);
    }

    /**
     * Same keys as uploadFile, sent with no file, but here token is put after sign.
     */
    public static void submitForm(Context context, String url, String userId, String orderNo, String custNo, String photoIds, String docType, String docId, boolean isflag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("custNo", custNo);
        map.put("docId", docId);
        map.put("docType", docType);
        map.put("photoIds", photoIds);
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        // sign sees eight keys: the six caller fields plus deviceType and edition.
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postMultipart(context, url, map, isflag);
    }

    /**
     * Same keys as uploadProductFile, sent with no file.
     */
    public static void submitProductForm(Context context, String url, String userId, String orderNo, String custNo, String category, String photoIds, String docType, String subType, String docId, String productType, boolean isflag) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("orderNo", orderNo);
        map.put("custNo", custNo);
        map.put("productType", productType);
        map.put("category", category);
        map.put("docId", docId);
        map.put("docType", docType);
        map.put("subType", subType);
        map.put("photoIds", photoIds);
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postMultipart(context, url, map, isflag);
    }


    /**
     * Same map steps as sendFileRequest, but the file comes before the map, both in these
     * parameters and in the HttpHelper call.
     */
    public static void sendFileWithMap(Context context, String url, File f, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.uploadPhotoWithParams(context, url, f, map, isflag);
    }

    /**
     * Same map steps as sendRequestPlain; only the HttpHelper method differs.
     */
    public static void sendRequestDefault(Context context, String url, HashMap<String, String> map, boolean isflag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        logError("url=" + url + ",data:" + map);
        HttpHelper.postMultipartSimple(context, url, map, isflag);
    }

    public static void sendFileRequestRetry(Context context, String url, File f, HashMap<String, String> map, boolean isflag, int resultTag) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        // Here the request is handed off before logging, and the log line puts
        // ApiEndpoints.getApiBaseUrl(3) in front of url and uses "----" instead of ",data:".
        HttpHelper.postPhotoWithCode(context, url, map, f, isflag, resultTag);
        logError("url=" + ApiEndpoints.getApiBaseUrl(3) + url + "----" + map);
    }

    public static void sendRequestWithTimestamp(Context context, String url, HashMap<String, String> map) {
        map.put("deviceType", "android");
        map.put("edition", EDITION);
        map.put("signature", SignatureUtil.sign(map));
        map.put("token", ((BaseActivity) context).getToken());
        map.put("userId", ((BaseActivity) context).getUserData().getTid());
        // The argument order differs from the other senders: the current time in milliseconds, as
        // a decimal string, goes second and url goes last.
        HttpHelper.postWithoutDialog(context, "" + System.currentTimeMillis(), map, url);
        logError("url=" + url + ",data:" + map);
    }

    // only levels 1 and 2 turn logging on
    public static boolean isLevelEnabled(int level) {
        boolean enabled = false;
        // Levels outside 1 to 3 match no case and return the false start value, e.g. 0 or 4.
        switch (level) {
            case 1:
            case 2:
                enabled = true;
                break;
            case 3:
                enabled = false;
                break;
        }
        return enabled;
    }
}
