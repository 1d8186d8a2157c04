/*
 * Streams a url to a file on OkHttp's background thread and reports progress, success or failure
 * to a listener on the main thread. get() hands out one shared object, so its stop flag applies to
 * whichever download is running. Each download call clears the flag, so a stop only takes effect
 * when it is set after the call.
 */
package com.syvolio.man.utils;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.syvolio.man.http.RetrofitHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Downloads a file over OkHttp into a folder, reporting progress (0-100) on the main thread. */
public class DownloadUtil {
    private static DownloadUtil instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Set true to stop a running download (the partial file is deleted, no callback follows). */
    public volatile boolean doStopDownload = false;

    public static synchronized DownloadUtil get() {
        if (instance == null) instance = new DownloadUtil();
        return instance;
    }

    /** Saves url (its host as RetrofitHelper.toServer gives it) into saveDir under the url's last path segment. */
    public void download(String url, final String saveDir, final OnDownloadListener listener) {
        doStopDownload = false;
        Request request;
        try {
            request = new Request.Builder().url(RetrofitHelper.toServer(url)).build();
        } catch (RuntimeException e) {
            // OkHttp rejects a malformed url by throwing while the request is built. The failure
            // is posted to the listener rather than thrown to the caller.
            main.post(listener::onDownloadFailed);
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        // Named after the url's last path segment, e.g. "app.apk" for ".../files/app.apk"; a url
        // with no path gets "download". An existing file of that name is overwritten.
        final File file = new File(saveDir, name == null || name.isEmpty() ? "download" : name);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(listener::onDownloadFailed);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // An HTTP error status or a missing body counts as failure. The response is closed
                // to free its connection.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    main.post(listener::onDownloadFailed);
                    return;
                }
                // This is -1 when the server sends no length, and progress then stays at 0 until
                // success.
                long total = body.contentLength();
                long done = 0;
                int lastProgress = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        if (doStopDownload) break;
                        out.write(buf, 0, len);
                        done += len;
                        // Example: a total of 2,000,000 with 1,000,000 done gives 50. A post is
                        // made only when the percent changes, so a large file posts about once per
                        // percent rather than once per 8 KB read.
                        final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            main.post(() -> listener.onDownloading(progress));
                        }
                    }
                } catch (IOException e) {
                    // A read or write error drops the partial file.
                    file.delete();
                    main.post(listener::onDownloadFailed);
                    return;
                } finally {
                    response.close();
                }
                if (doStopDownload) {
                    file.delete();
                    return;
                }
                main.post(() -> listener.onDownloadSuccess(file));
            }
        });
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}
