// Stands in for xUtils 2.x HttpUtils: requests through HttpURLConnection, reported on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>();
        report(handler, callBack::onStart);
        // Each request gets a new daemon thread in this stub, where xUtils runs requests on a
        // shared thread pool.
        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(encode(url)).openConnection();
                conn.setRequestMethod(method.name());
                int code = conn.getResponseCode();
                if (code < 200 || code > 299) {
                    HttpException error = new HttpException(code + " " + conn.getResponseMessage());
                    report(handler, () -> callBack.onFailure(error, error.getMessage()));
                    return;
                }
                String body;
                try (InputStream in = conn.getInputStream()) {
                    body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                ResponseInfo<T> info = new ResponseInfo<T>((T) body);
                // This stub never calls onLoading, unlike xUtils, which reports download progress
                // through it.
                report(handler, () -> callBack.onSuccess(info));
            } catch (IOException e) {
                report(handler, () -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        });
        worker.setDaemon(true);
        worker.start();
        return handler;
    }

    /** Percent-encodes, as UTF-8, the characters a URL may not hold as they are (non-ASCII, spaces). */
    static String encode(String url) {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            if (b < 0 || b == ' ') {
                out.append(String.format("%%%02X", b & 0xff));
            } else {
                out.append((char) b);
            }
        }
        return out.toString();
    }

    private void report(HttpHandler<?> handler, Runnable call) {
        mainHandler.post(() -> {
            if (!handler.isCancelled()) {
                call.run();
            }
        });
    }
}
