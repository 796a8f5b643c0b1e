/*
 * Blocking HTTP POST for BaseRequest objects over one shared OkHttpClient. doPost takes the
 * request's apiUrl, swaps its scheme and authority for what Constant.Api.host returns, and posts
 * getHttpPostContent as a form body. A non-2xx status or an I/O failure becomes an
 * HttpAccessException, and a 2xx body is returned as a string. execute blocks, so doPost belongs
 * off the main thread.
 */
package com.valrovan.official.net;

import com.valrovan.official.common.Constant;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.util.LogUtil;
import com.valrovan.sdk.exception.HttpAccessException;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版网络层: posts a request, form-urlencoded, to the full URL in its apiUrl and returns the body.
 */
public class HttpUtil {
    private static final String TAG = HttpUtil.class.getSimpleName();
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static HttpUtil sInstance;
    /**
     * One client for every call, so connections are pooled; a connect times out after 10 s, and a
     * read stalls out after 15 s.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    private HttpUtil() {
    }

    public static synchronized HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    public String doPost(BaseRequest request) throws HttpAccessException {
        String url = request.getApiUrl();
        try {
            URL named = new URL(url);
            url = Constant.Api.host(named.getProtocol() + "://" + named.getAuthority()) + named.getFile();
            LogUtil.i(TAG, "post: " + url);
            Request post = new Request.Builder().url(url)
                    .post(RequestBody.create(FORM, request.getHttpPostContent())).build();
            // try-with-resources closes the response, releasing its connection, whether the body
            // is returned or an error is thrown.
            try (Response response = client.newCall(post).execute()) {
                if (!response.isSuccessful()) {
                    throw new HttpAccessException(-103, "服务器非正常响应，状态码：" + response.code());
                }
                // Reading the body can itself throw IOException, which is handled below like a
                // connection failure.
                return response.body().string();
            }
        } catch (IOException e) {
            // When the URL could not be parsed, url still holds the raw apiUrl in this error.
            throw new HttpAccessException(-103, "连接服务器失败", url, e);
        }
    }
}
