// Stand-in for the org.cj download manager: fetches a URL into a file on a background thread and reports each state to the callback on the main thread.
package org.cj.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cj.download.task.DownloadTask;

public class DownloadManager {
    private static DownloadManager instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final DownloadTask task, final DownloadCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                report(callback, DownloadInfo.STARTED, null);
                try {
                    File file = fetch(task, callback);
                    report(callback, DownloadInfo.FINISHED, file.getName());
                } catch (IOException e) {
                    report(callback, DownloadInfo.FAILED, e);
                }
            }
        });
    }

    private File fetch(DownloadTask task, DownloadCallback callback) throws IOException {
        String url = task.getUrl();
        if (url == null || url.length() == 0) {
            throw new IOException("no url to download");
        }
        String path = task.getSavePath();
        File file = path.endsWith("/") ? new File(path, url.substring(url.lastIndexOf('/') + 1)) : new File(path);
        file.getParentFile().mkdirs();
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            long total = conn.getContentLength();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -2;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        report(callback, DownloadInfo.LOADING, percent);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("cannot save " + file);
        }
        return file;
    }

    private static void report(final DownloadCallback callback, int state, Object result) {
        final DownloadInfo info = new DownloadInfo(state, result);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onUpdate(info);
            }
        });
    }
}
