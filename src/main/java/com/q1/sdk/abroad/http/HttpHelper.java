/*
 * Sends one Google Play purchase to the server for confirmation. googleOrderConfirm builds a form,
 * runs post on a Bolts background thread, and hands the answer back on the UI thread. post
 * URL-encodes the form, POSTs it, treats any status other than 200 as an error, and parses the
 * whole body as JSON into a BaseRespEntity. An exception in post or a cancellation leaves the task
 * with no result, and the continuation reports that as onError(-1, ...).
 */
package com.q1.sdk.abroad.http;

import bolts.CancellationTokenSource;
import bolts.Continuation;
import bolts.Task;

import com.q1.sdk.abroad.callback.DefaultRequestCallback;
import com.q1.sdk.abroad.entity.BaseRespEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;

public class HttpHelper {

    /**
     * Sends a Google Play purchase to the pay-check server in the background. The callback runs on
     * the main thread: onSuccess when the server confirms, onError when it refuses or the request
     * fails, then always onFinish.
     */
    public static void googleOrderConfirm(String originalJson, String signature, String developerPayload,
                                          final DefaultRequestCallback<BaseRespEntity> callback, CancellationTokenSource cts) {
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("originalJson", originalJson);
        form.put("signature", signature);
        form.put("developerPayload", developerPayload);
        // The token is checked before call() starts; cancelling later does not stop a request that
        // has already been sent.
        Task.callInBackground(new Callable<BaseRespEntity>() {
            @Override
            public BaseRespEntity call() throws Exception {
                return post(Router.makeUrl(Router.Cmd.GoogleOrderConfirm), form);
            }
        }, cts.getToken()).continueWith(new Continuation<BaseRespEntity, Void>() {
            @Override
            public Void then(Task<BaseRespEntity> task) {
                // getResult is null both when post threw and when the task was cancelled;
                // isFaulted tells the two apart for the message.
                BaseRespEntity entity = task.getResult();
                if (entity == null) {
                    // Example: an HTTP 500 answer makes post throw IOException, so the callback
                    // gets -1 and that exception's text.
                    callback.onError(-1, task.isFaulted() ? task.getError().toString() : "cancelled");
                } else if (entity.status == 0) {
                    callback.onSuccess(entity);
                } else {
                    callback.onError(entity.status, entity.message);
                }
                callback.onFinish();
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // POST as a form, and read the JSON answer
    private static BaseRespEntity post(String url, Map<String, String> form) throws Exception {
        // Only values are encoded and keys go as they are; for example, a b&c becomes a+b%26c. A
        // null value makes URLEncoder.encode throw, which ends as onError(-1, ...).
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("POST");
            // setDoOutput must come before getOutputStream, which otherwise refuses to send a
            // body.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // The \\A delimiter makes next() return the whole body. An empty body or non-JSON text
            // throws here, and that also ends as onError(-1, ...).
            JSONObject json = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            BaseRespEntity entity = new BaseRespEntity();
            // A missing status reads as -1, never as the success value 0.
            entity.status = json.optInt("status", -1);
            entity.message = json.optString("message");
            return entity;
        } finally {
            conn.disconnect();
        }
    }
}
