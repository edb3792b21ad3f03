// Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): builds a POST (form-encoded, or multipart when
// asked or when files are attached) and runs it on OkHttp; callbacks run on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {

    private final String url;
    private Object tag;
    private boolean isMultipart;
    /** How many times a call that failed on the network is sent again. */
    private int retryCount = 3;
    private Converter<T> converter;
    private final Map<String, List<String>> params = new LinkedHashMap<>();
    private final Map<String, List<File>> fileParams = new LinkedHashMap<>();
    private final Map<String, List<String>> urlParams = new LinkedHashMap<>();

    public PostRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Converter<T> getConverter() {
        return converter;
    }

    public PostRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        this.isMultipart = isMultipart;
        return this;
    }

    public PostRequest<T> retryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public PostRequest<T> converter(Converter<T> converter) {
        this.converter = converter;
        return this;
    }

    /** Adds every entry as a text field; with isReplace true (the default) an entry replaces earlier values of its key. Null values are not sent. */
    public PostRequest<T> params(Map<String, String> map, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (map == null) return this;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            List<String> values = params.get(entry.getKey());
            if (values == null || replace) {
                values = new ArrayList<>();
                params.put(entry.getKey(), values);
            }
            values.add(entry.getValue());
        }
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        List<File> files = fileParams.get(key);
        if (files == null) {
            files = new ArrayList<>();
            fileParams.put(key, files);
        }
        files.add(file);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (files == null) return this;
        for (File file : files) params(key, file);
        return this;
    }

    /** The values go into the URL query, one key=value pair each. */
    public PostRequest<T> addUrlParams(String key, List<String> values) {
        List<String> list = urlParams.get(key);
        if (list == null) {
            list = new ArrayList<>();
            urlParams.put(key, list);
        }
        if (values != null) list.addAll(values);
        return this;
    }

    private Request buildRequest(Progress progress, ProgressRequestBody.UploadInterceptor interceptor) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : urlParams.entrySet()) {
            for (String value : entry.getValue()) urlBuilder.addQueryParameter(entry.getKey(), value);
        }
        RequestBody body;
        if (isMultipart || !fileParams.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) multipart.addFormDataPart(entry.getKey(), value);
            }
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                    multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
                }
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
            body = form.build();
        }
        return new Request.Builder()
                .url(urlBuilder.build())
                .tag(tag)
                .post(new ProgressRequestBody(body, progress, interceptor))
                .build();
    }

    /** Sends the request on the calling thread, sending it again up to retryCount times when the network fails. */
    public okhttp3.Response execute(Progress progress, ProgressRequestBody.UploadInterceptor interceptor) throws IOException {
        // A call that fails with any IOException is sent again here, while OkGo's synchronous
        // execute sends the call only once.
        Call call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest(progress, interceptor));
        for (int tries = 0; ; tries++) {
            try {
                return call.execute();
            } catch (IOException e) {
                if (tries >= retryCount || call.isCanceled()) throw e;
                call = call.clone();
            }
        }
    }

    /** Sends the request in the background; a reply with an HTTP error status, or no reply, goes to onError. */
    public void execute(final AbsCallback<T> callback) {
        // OkGo calls onStart before every request and onFinish after it, but this stub calls
        // neither; only uploadProgress, onSuccess and onError reach the callback.
        final Handler delivery = OkGo.getInstance().getDelivery();
        final Progress progress = new Progress();
        progress.url = url;
        Request request = buildRequest(progress, new ProgressRequestBody.UploadInterceptor() {
            @Override
            public void uploadProgress(final Progress p) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.uploadProgress(p);
                    }
                });
            }
        });
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            private int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                // Any IOException is retried here unless the call was cancelled, while OkGo
                // retries only after a SocketTimeoutException.
                if (tries++ < retryCount && !call.isCanceled()) {
                    call.clone().enqueue(this);
                    return;
                }
                deliverError(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Every status outside 200–299 goes to onError here, while OkGo treats only
                    // 404 and 500 and up as errors and converts the other replies.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
                    final T body = callback.convertResponse(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new Response<T>(body, null));
                        }
                    });
                } catch (Throwable e) {
                    deliverError(e);
                } finally {
                    response.close();
                }
            }

            private void deliverError(final Throwable e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(new Response<T>(null, e));
                    }
                });
            }
        });
    }
}
