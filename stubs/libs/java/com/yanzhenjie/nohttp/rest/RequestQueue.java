// A small working replacement of NoHttp for this app: runs requests on worker threads, answers on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "nohttp-request");
        t.setDaemon(true);
        return t;
    });

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        mainHandler.post(() -> listener.onStart(what));
        executor.execute(() -> {
            final Answer<T> answer = execute(request);
            mainHandler.post(() -> {
                if (answer.exception == null) {
                    listener.onSucceed(what, answer);
                } else {
                    listener.onFailed(what, answer);
                }
                listener.onFinish(what);
            });
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Answer<T> execute(Request<T> request) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.method == RequestMethod.POST) {
                byte[] body = request.body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    text.write(buffer, 0, n);
                }
                in.close();
            }
            return new Answer<>(code, (T) text.toString("UTF-8"), null);
        } catch (Exception e) {
            return new Answer<>(0, (T) "", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static class Answer<T> implements Response<T> {
        private final int code;
        private final T result;
        private final Exception exception;

        Answer(int code, T result, Exception exception) {
            this.code = code;
            this.result = result;
            this.exception = exception;
        }

        @Override
        public int responseCode() {
            return code;
        }

        @Override
        public T get() {
            return result;
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
