/*
 * Wraps an OkHttp request body so that each chunk written reports to the listener the bytes so
 * far, the total length and whether everything went out. Content type and length pass through
 * unchanged from the wrapped body.
 */
package com.open.tplibrary.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 包装上传的文件内容，写出时回报进度
 */
public class UploadFileRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength, boolean done);
    }

    private final RequestBody body;
    private final ProgressListener listener;

    public UploadFileRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    public UploadFileRequestBody(File file, ProgressListener listener) {
        this(RequestBody.create(MediaType.parse("application/octet-stream"), file), listener);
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
        // total is read once per write; an unknown length (-1) means done never becomes true.
        final long total = contentLength();
        BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
            // A new counter for each writeTo call, so a body written again starts counting from
            // zero.
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) listener.onProgress(written, total, written == total);
            }
        });
        body.writeTo(progressSink);
        // flush pushes the bytes still held in the Okio buffer into the real sink; without it the
        // last chunk and its progress call would not happen before writeTo returns.
        progressSink.flush();
    }
}
