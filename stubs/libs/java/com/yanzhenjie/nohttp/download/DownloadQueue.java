// A small working replacement of NoHttp for this app: runs downloads one at a time, reports on the main thread.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "nohttp-download");
        t.setDaemon(true);
        return t;
    });

    /**
     * Only the request's cancel flag stops a download here; it is checked before connecting and
     * before each chunk is written, and an exception thrown after it is set is reported as
     * onCancel, not onDownloadError.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (final Exception e) {
                mainHandler.post(() -> {
                    if (request.isCanceled()) {
                        listener.onCancel(what);
                    } else {
                        listener.onDownloadError(what, e);
                    }
                });
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws IOException {
        File folder = new File(request.fileFolder);
        final File target = new File(folder, request.fileName);
        File part = new File(folder, request.fileName + ".part");
        if (request.isDeleteOld) {
            target.delete();
        } else if (target.exists()) {
            mainHandler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
            return;
        }
        if (!request.isRange) {
            part.delete();
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        if (request.isCanceled()) {
            mainHandler.post(() -> listener.onCancel(what));
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        long have = part.length();
        if (have > 0) {
            connection.setRequestProperty("Range", "bytes=" + have + "-");
        }
        try {
            int code = connection.getResponseCode();
            if (code >= 400) {
                part.delete();
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            final boolean resume = code == HttpURLConnection.HTTP_PARTIAL;
            final long rangeSize = resume ? have : 0;
            long length = connection.getContentLengthLong();
            final long allCount = length < 0 ? 0 : rangeSize + length;
            final Headers headers = new Headers(connection.getHeaderFields());
            mainHandler.post(() -> listener.onStart(what, resume, rangeSize, headers, allCount));
            long done = rangeSize;
            int lastProgress = -1;
            long started = System.currentTimeMillis();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part, resume);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (request.isCanceled()) {
                        mainHandler.post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // Without a content length, allCount is 0, so progress stays 0 and onProgress
                    // fires once, for the first chunk.
                    final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long speed = (done - rangeSize) * 1000 / Math.max(1, System.currentTimeMillis() - started);
                        mainHandler.post(() -> listener.onProgress(what, progress, allCount, speed));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            mainHandler.post(() -> listener.onFinish(what, target.getAbsolutePath()));
        } finally {
            connection.disconnect();
        }
    }
}
