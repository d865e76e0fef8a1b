/*
 * Fetches a URL with a GET and returns the whole response body as UTF-8 text, or null after
 * logging any exception. The body is read into memory in 4 KB chunks. The stream is closed by
 * try-with-resources, and the connection is disconnected in finally on success and failure alike.
 */
package com.DorneRix.pdfcompressor;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET. The body comes back as text, or null when the request fails in any way.
 */
public class HttpHandler {

    private static final String TAG = HttpHandler.class.getSimpleName();

    public String makeServiceCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            // getInputStream throws for an HTTP error status such as 404, so an error page is
            // never returned; the call yields null instead.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "makeServiceCall: " + e);
            return null;
        }
    }
}
