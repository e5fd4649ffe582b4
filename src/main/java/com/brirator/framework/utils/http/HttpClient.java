/*
 * Sends a POST with a UTF-8 body through HttpURLConnection on a new thread for each request, and
 * reports the outcome to a callback as an HttpResponse. Only a 200 answer carries its body. Any
 * other status comes back with its code and a null body. An IOException is logged and reported as
 * code -1. The callback runs on that worker thread, not on the caller's thread.
 */
package com.brirator.framework.utils.http;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts text to a server off the calling thread.
 */
public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final int TIMEOUT_MS = 15000;

    public interface HttpCallback {
        void onRequestFinish(HttpResponse rsp);
    }

    /**
     * Posts body to url on a new thread and hands the answer to callback on that thread; a request
     * that fails gets code -1.
     */
    public void postAsync(final String url, final String body, final HttpCallback callback) {
        // One plain thread per call, with no pool and no way to cancel. The callback is also
        // called on failure, with code -1.
        new Thread(() -> callback.onRequestFinish(post(url, body))).start();
    }

    private HttpResponse post(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Both timeouts are 15 s, so a server that never connects or never answers ends as
            // code -1 after about 15 s for each phase.
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            // try-with-resources closes the stream once the body is written. getResponseCode below
            // then waits for the server's answer.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // Any status other than 200 returns a null body, including other 2xx codes such as
            // 201.
            if (code != HttpURLConnection.HTTP_OK) {
                return new HttpResponse(code, null);
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4 KiB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return new HttpResponse(code, bytes.toString("UTF-8"));
            }
        } catch (IOException e) {
            Log.w(TAG, "post " + url + " failed", e);
            return new HttpResponse(-1, null);
        }
    }
}
