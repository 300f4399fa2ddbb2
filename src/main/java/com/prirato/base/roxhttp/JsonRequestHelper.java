/*
 * Opens an HttpURLConnection, applies the headers, writes the body as UTF-8 and reads the body
 * only for a 2xx status. After disconnecting, it calls the listener exactly once: onSuccess with
 * the body, or onFail with the status, which is -1 when an IOException occurred.
 */
package com.prirato.base.roxhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a JSON request on the calling thread and hands the answer to a listener.
 */
public class JsonRequestHelper {

    public interface OnRequestListener {

        void onSuccess(String response);

        /**
         * @param code the HTTP status, or a negative number when no answer came
         */
        void onFail(int code);
    }

    public static void sendRequest(String url, JsonRequest.RequestHelper.Method method,
                                   Map<String, String> headers, String body, OnRequestListener listener) {
        int status;
        String response = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each have a limit of 15000 ms; running past either throws,
            // and the request ends as onFail(-1).
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod(method.name());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            status = connection.getResponseCode();
            // Dividing by 100 keeps the status's first digit, so 200 to 299 read the body. A 204
            // gives 2 and reads an empty body, so it reaches onSuccess with "", while a 304 gives
            // 3, leaves response null and reaches onFail(304).
            if (status / 100 == 2) {
                response = read(connection.getInputStream());
            }
        } catch (IOException e) {
            status = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // The listener is called after the finally block, outside the try, so an exception thrown
        // by the listener is never caught and turned into onFail.
        if (response != null) {
            listener.onSuccess(response);
        } else {
            listener.onFail(status);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks and decodes the whole body as UTF-8. The stream is
     * closed even when a read fails.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
