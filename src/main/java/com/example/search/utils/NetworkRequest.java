/*
 * Builds an HTTP GET or form POST from a Bundle and runs it on BackgroundExecutor or on the
 * calling thread. fetch opens the connection, checks for HTTP 200 and decodes the body through
 * FileUtils.read. The Callback then receives either the body or the IOException from the same
 * task. When the search.server system property is set, every url's scheme and host are rewritten
 * to that server over plain HTTP first.
 */
package com.example.search.utils;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * HTTP requests to the content server, with a Bundle's values as their parameters.
 */
public final class NetworkRequest {
    /** Holds host:port; when set, every request goes to that server, over plain HTTP, instead of the one its url names. */
    public static final String SERVER_PROPERTY = "search.server";

    public interface Callback {
        void onResponse(String body);

        void onFailure(IOException e);
    }

    /**
     * Fire-and-forget async GET with no Context. Errors thrown while building the request, such as
     * a malformed url, are only printed. Network failures still reach callback.onFailure.
     */
    public static void send(String url, Bundle params, Callback callback) {
        try {
            request(null, callback, url, params, true, false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests url with the params as its query, or as a form when post; in the background when
     * async, else on this thread. The callback, when there is one, gets the answer or the failure.
     */
    public static void request(Context context, final Callback callback, String url, Bundle params,
                               boolean async, boolean post) throws IOException {
        // Example: a Bundle with q = "red cats" and n = "5" gives "q=red+cats&n=5", in the
        // Bundle's key order. URLEncoder writes a space as "+". A missing value becomes the text
        // "null".
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(params.getString(key)), "UTF-8"));
        }
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            url = url.replaceFirst("^\\w+://[^/]+", "http://" + server);
        }
        // For a GET, the query goes after "?" only when there is one. For a POST, the url stays
        // bare and the query travels as the body.
        final URL target = new URL(post || query.length() == 0 ? url : url + "?" + query);
        // Computed before the Runnable is built, so the task captures final, finished values.
        final byte[] form = post ? query.toString().getBytes("UTF-8") : null;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    String body = fetch(target, form);
                    if (callback != null) {
                        callback.onResponse(body);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        };
        // When async, the callback runs on whatever thread BackgroundExecutor uses, not
        // necessarily the caller's. When not async, it runs before request returns.
        if (async) {
            BackgroundExecutor.execute(task);
        } else {
            task.run();
        }
    }

    private static String fetch(URL url, byte[] form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Ten seconds each to connect and to read, so a silent server ends in a
        // SocketTimeoutException that reaches onFailure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (form != null) {
                // Enabling output makes HttpURLConnection send the request as a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form);
                }
            }
            // Every status other than 200 becomes an IOException naming the url and the code,
            // including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            return FileUtils.read(connection.getInputStream());
        } finally {
            // Runs on success and on failure, releasing the connection either way.
            connection.disconnect();
        }
    }
}
