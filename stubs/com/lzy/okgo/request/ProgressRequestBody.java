// Stand-in for OkGo 3 (com.lzy.okgo.request.base.ProgressRequestBody, here in com.lzy.okgo.request):
// a request body that counts the bytes it writes and reports them as a Progress.
package com.lzy.okgo.request;

import android.os.SystemClock;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class ProgressRequestBody extends RequestBody {

    public interface UploadInterceptor {
        /** Called on the sending thread, at most every 100 ms and once when all bytes are written. */
        void uploadProgress(Progress progress);
    }

    private final RequestBody body;
    private final Progress progress;
    private final UploadInterceptor interceptor;

    public ProgressRequestBody(RequestBody body, Progress progress, UploadInterceptor interceptor) {
        this.body = body;
        this.progress = progress;
        this.interceptor = interceptor;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        progress.totalSize = contentLength();
        progress.currentSize = 0;
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long lastReport;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                progress.currentSize += byteCount;
                if (progress.totalSize > 0) progress.fraction = progress.currentSize * 1f / progress.totalSize;
                long now = SystemClock.elapsedRealtime();
                // Reports come at most every 100 ms and on the last byte; OkGo refreshes every 300
                // ms and also works out an upload speed, which this stub leaves out.
                if (now - lastReport >= 100 || progress.currentSize == progress.totalSize) {
                    lastReport = now;
                    interceptor.uploadProgress(progress);
                }
            }
        });
        body.writeTo(counting);
        counting.flush();
    }
}
