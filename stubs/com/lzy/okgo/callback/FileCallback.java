// Stand-in for OkGo 3 (com.lzy.okgo.callback.FileCallback): saves the response body to a file under
// <external storage>/download/, named after the last segment of the URL, and hands over that file.
package com.lzy.okgo.callback;

import android.os.Environment;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback extends AbsCallback<File> {

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        File folder = new File(Environment.getExternalStorageDirectory(), "download");
        folder.mkdirs();
        List<String> segments = response.request().url().pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (name.isEmpty()) name = String.valueOf(System.currentTimeMillis());
        File file = new File(folder, name);
        ResponseBody body = response.body();
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        try {
            if (body != null) sink.writeAll(body.source());
        } finally {
            sink.close();
        }
        return file;
    }
}
