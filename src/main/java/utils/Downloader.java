/*
 * Downloads one URL into a file through a lazily created singleton that holds one OkHttp client.
 * download blocks the calling thread and streams the body to disk in 8 KB chunks. It reports each
 * new whole percent, then success or failure, and deletes the partial file on failure.
 */
package utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file over HTTP into dirPath/fileName. The download runs on the calling thread (the
 * callers use a worker thread), and the callbacks arrive on it: progress in percent while bytes
 * come in, then success with the file, or the failure.
 */
public class Downloader {
    private static Downloader instance;
    private final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * Synchronized so that two threads can't each create an instance.
     */
    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    public void download(String url, String dirPath, String fileName, DownloadCallback callback) {
        File dir = new File(dirPath);
        // Creates any missing folders. The result is not checked, so a failure shows up when the
        // file is opened.
        dir.mkdirs();
        File file = new File(dir, fileName);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body is turned into an exception so that it takes the
            // same failure path.
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code() + " for " + url);
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent of the announced length; for example, 4096 of 8192 bytes gives 50.
                    // When the length is unknown (-1), the value stays 0.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Only changes are reported, so a large file gives about 101 progress calls
                    // instead of one per chunk.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        callback.onDownloading(progress);
                    }
                }
            }
            callback.onDownloadSuccess(file);
        } catch (Exception e) {
            // Any failure, including one thrown by a callback, deletes the partial file before
            // reporting.
            file.delete();
            callback.onDownloadFailed(e);
        }
    }
}
