/*
 * Callers subclass it anonymously with a URL and a JSON body, then call call(). doInBackground
 * writes the body as UTF-8 and returns the reply text. On failure it returns null and stores the
 * reason in failure. onPostExecute chooses between error and response on that null alone. A
 * successful reply with an empty body is "" rather than null, so it still goes to response.
 */
package com.qualetra.custom;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to a URL off the main thread. The reply text goes to response(), a failure
 * (no connection or an HTTP error status) to error(); both run on the main thread.
 */
public abstract class PostServiceCall {
    private final String url;
    private final JSONObject body;

    public PostServiceCall(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }

    public abstract void response(String response);

    public abstract void error(String error);

    public void call() {
        // A new task is made on each call(), so one instance can be called again, and each call
        // posts the body anew.
        new AsyncTask<Void, Void, String>() {
            // Written only on the worker thread before it returns null. AsyncTask makes it visible
            // to onPostExecute, which reads it only in that null case.
            private String failure;

            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    int status = connection.getResponseCode();
                    // The status is read first because getInputStream throws for error statuses.
                    // For example, 404 leads to error("HTTP error 404"); anything below 400 is
                    // read as a reply.
                    if (status >= 400) {
                        failure = "HTTP error " + status;
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        reply.write(buffer, 0, read);
                    }
                    in.close();
                    return reply.toString("UTF-8");
                } catch (IOException e) {
                    failure = "Connection failed: " + e;
                    return null;
                } finally {
                    // Runs on every path, including the early return for an HTTP error and the
                    // IOException branch.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(String result) {
                if (result == null) {
                    error(failure);
                } else {
                    response(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
