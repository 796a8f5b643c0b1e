package com.game.sdk.util;

import android.os.AsyncTask;

import com.valrovan.official.common.Constant;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the channel SDK (com.game.sdk): a request to the channel's server. execute(context,
 * url, json, flags...) POSTs the JSON text as the body (application/json, UTF-8) off the main
 * thread and hands the answer's body to onPostExecute on the main thread: null when the server
 * cannot be reached or answers other than 2xx. The trailing Boolean flags of the real SDK are
 * accepted and not used. When the system property sdk.api.host is set, it replaces the URL's
 * scheme, host and port (Constant.Api.host).
 */
public class AsyncRequestTask extends AsyncTask<Object, Void, Object> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    @Override
    protected Object doInBackground(Object... params) {
        String url = String.valueOf(params[1]);
        String body = params.length > 2 && params[2] != null ? params[2].toString() : "";
        return post(url, body);
    }

    /** POSTs body to url (after the sdk.api.host setting); the answer's text, or null. */
    public static String post(String url, String body) {
        try {
            URL named = new URL(url);
            url = Constant.Api.host(named.getProtocol() + "://" + named.getAuthority()) + named.getFile();
            Logger.msg("post: " + url + " " + body);
            Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : null;
                Logger.msg("answer " + response.code() + ": " + text);
                return response.isSuccessful() ? text : null;
            }
        } catch (IOException | IllegalArgumentException e) {
            Logger.msg("post failed: " + url + " " + e);
            return null;
        }
    }
}
