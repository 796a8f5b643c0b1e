/*
 * Posts form-encoded API requests over OkHttp, trying each configured host in turn until one
 * returns a successful response. The public doPost walks Constant.Api.getHostList() by index and
 * hands each attempt to the private overload. That overload picks timeouts and an optional LNHost
 * header from the host's attribute pair, executes the call and returns the "data" field of the
 * JSON body. Transport and HTTP-status failures become HttpAccessException and move on to the next
 * host after a one-second pause, while a ParseJsonException leaves the loop at once. One shared
 * instance is created lazily through getInstance.
 */
package com.valrovan.sdk.oknet;

import android.util.Pair;

import com.valrovan.sdk.common.Constant;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.sdk.exception.ParseJsonException;
import com.valrovan.official.util.LogUtil;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpUtil {
    private static final String TAG = OkHttpUtil.class.getSimpleName();
    private static OkHttpUtil sInstance;
    public static final MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded");
    private OkHttpClient client;
    /**
     * Number of attempts, read once from the host list length when the instance is built.
     */
    private int retryTimeLimit;

    private OkHttpUtil() {
        this.retryTimeLimit = Constant.Api.getHostList().length;
        this.client = new OkHttpClient();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized OkHttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new OkHttpUtil();
        }
        return sInstance;
    }

    public String doPost(BaseRequest req) throws HttpAccessException, ParseJsonException {
        int index;
        // Thrown unchanged if no attempt runs, for example when the host list is empty and
        // retryTimeLimit is 0.
        HttpAccessException lastException = new HttpAccessException(-99, "访问服务器时出现未知异常");
        // With three hosts, attempts go to hosts[0], hosts[1] and hosts[2]; each failure sleeps
        // one second, the last one included, before the final exception is thrown.
        for (index = 0; index < this.retryTimeLimit; index++) {
            try {
                String hosts[] = Constant.Api.getHostList();
                Pair<Boolean, String> rsl = doPost(req, hosts[index]);
                if (rsl.first) {
                    return rsl.second;
                }
            } catch (HttpAccessException e2) {
                e2.printStackTrace();
                lastException = e2;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        throw lastException;
    }

    private Pair<Boolean, String> doPost(BaseRequest request, String host) throws HttpAccessException, ParseJsonException {
        boolean executeSucc = false;
        boolean getRespSucc = false;
        Pair<Integer, String> hostAttribute = Constant.Api.getHostAttribute(host);
        String strApi = request.getApiUrl();
        // Core APIs always go to the fixed primary host
        if ("/sdk/app/initialize".equals(strApi) || "/sdk/user/login".equals(strApi) || "/sdk/pay/request".equals(strApi) || "/sdk/ysdk/notify".equals(strApi)) {
            host = "https://api2.service.example";
            hostAttribute = new Pair<>(15, "");
        }
        host = com.valrovan.official.common.Constant.Api.host(host);
        // Copied into a final local because the anonymous interceptor below captures it.
        final Pair<Integer, String> hostAttributeFinal = hostAttribute;
        String postContent = request.getHttpPostContent();
        LogUtil.i(TAG, "post: " + postContent + ", " + host + request.getApiUrl());
        RequestBody requestBody = RequestBody.create(FORM_URLENCODED, postContent);
        Request okHttpRequest = new Request.Builder().url(host + request.getApiUrl()).post(requestBody).build();
        // The per-attempt client is derived from the shared base client; attribute.first is the
        // read timeout in seconds and twice that is the connect timeout, so 10 gives 10 s read and
        // 20 s connect.
        OkHttpClient.Builder builder = this.client.newBuilder().readTimeout(hostAttributeFinal.first, TimeUnit.SECONDS).connectTimeout(hostAttributeFinal.first * 2, TimeUnit.SECONDS);
        OkHttpClient httpClient;
        // An empty attribute string means no extra header; otherwise its value is sent as the
        // LNHost header on each request made by this client.
        if ("".equals(hostAttributeFinal.second)) {
            httpClient = builder.build();
        } else {
            httpClient = builder.addInterceptor(new Interceptor() {
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    return chain.proceed(chain.request().newBuilder().addHeader("LNHost", hostAttributeFinal.second).build());
                }
            }).build();
        }
        String respStr;
        try {
            Response response = httpClient.newCall(okHttpRequest).execute();
            // The two flags record how far the call got, so the IOException handler can tell a
            // connect failure from an unread body or a later error.
            executeSucc = true;
            if (response.isSuccessful()) {
                respStr = response.body().string();
                getRespSucc = true;
                response.header("server-sign");
                JSONObject jsonObject = new JSONObject(respStr);
                LogUtil.i(TAG, "response: " + jsonObject.toString());
                // Only the "data" string is returned; a body that is not JSON or lacks a "data"
                // key raises JSONException, which maps to ParseJsonException -101.
                return new Pair<>(true, jsonObject.getString("data"));
            }
            response.close();
            // Any non-2xx status becomes HttpAccessException -103 carrying the status code, which
            // the public doPost treats like a transport failure and retries on the next host.
            throw new HttpAccessException(-103, "服务器非正常响应，状态码：" + response.code());
        } catch (IOException e) {
            e.printStackTrace();
            if (!executeSucc) {
                throw new HttpAccessException(-103, "连接服务器失败", host + request.getApiUrl(), e);
            } else if (!getRespSucc) {
                throw new HttpAccessException(-103, "服务器没有响应", host + request.getApiUrl(), e);
            } else {
                throw new HttpAccessException(-103, "连接服务器失败，未知异常", host + request.getApiUrl(), e);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ParseJsonException(-101, "服务器返回结果异常，请稍候再试", host + request.getApiUrl(), e);
        }
    }
}
