/*
 * Fetches a URL into a file with an HTTP Range request and copies the streamed body to the
 * matching file offset on OkHttp's worker thread. pause cancels the call in flight, and calling
 * download again with the length already on disk resumes it.
 */
package com.solvitor.sdk.net;

import com.solvitor.sdk.util.YLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resumable download into a file: download(start) asks for the bytes from start on and writes
 * them at that offset. Progress is reported on the worker thread, counted from the offset.
 */
public class ProgressDownloader {

    /**
     * One client is shared by every downloader, so all of them reuse its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    private final String url;
    private final File destination;
    private final ProgressResponseBody.ProgressResponseListener listener;
    /**
     * Only the latest call is kept, and pause cancels that one.
     */
    private Call call;

    public ProgressDownloader(String url, File destination, ProgressResponseBody.ProgressResponseListener listener) {
        this.url = url;
        this.destination = destination;
        this.listener = listener;
    }

    public void download(final long startPoint) {
        // The range is open-ended: start 4096 sends "bytes=4096-" for byte 4096 through the end,
        // and a fresh download passes 0.
        Request request = new Request.Builder().url(url)
                .header("Range", "bytes=" + startPoint + "-")
                .build();
        call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                YLog.e("download failed: " + url + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx status ends the download with only a log line, and the body is closed
                // so the connection is released.
                if (!response.isSuccessful()) {
                    YLog.e("download failed: " + url + " " + response.code());
                    response.close();
                    return;
                }
                // Wrapping the body makes each read in save's loop report progress to the
                // listener.
                save(new ProgressResponseBody(response.body(), listener), startPoint);
            }
        });
    }

    public void pause() {
        if (call != null) {
            call.cancel();
        }
    }

    private void save(ProgressResponseBody body, long startPoint) {
        try (InputStream in = body.byteStream();
             RandomAccessFile file = new RandomAccessFile(destination, "rw")) {
            // Writing at startPoint keeps the bytes already on disk, because mode "rw" creates a
            // missing file without truncating an existing one.
            file.seek(startPoint);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                file.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A call cancelled by pause surfaces here as an IOException, and the file keeps
            // whatever was written so far.
            YLog.e("download stopped: " + url + " " + e.getMessage());
        }
    }
}
