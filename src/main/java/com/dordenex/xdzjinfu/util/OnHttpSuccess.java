package com.dordenex.xdzjinfu.util;

/** Receives the replies of HttpHelper.postSigned: the text and the path it was posted to. */
public interface OnHttpSuccess {
    void onResult(String json, String path);
}
