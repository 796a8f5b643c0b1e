/*
 * Holds one shared OkHttpClient and posts form-encoded requests. The public doPost tries each host
 * from Constant.Api.getHostList in order, one after another. The private doPost builds a client
 * for one host with that host's timeout and an optional LNHost header, both from getHostAttribute.
 * It returns the reply's data member as a string, which OkHttpAsyncTask then parses.
 */
package com.valrovan.official.oknet;

import android.util.Pair;

import com.valrovan.official.common.Constant;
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

/**
 * 封装OkHttp，请求方式Post
 */
public class OkHttpUtil {
	private static final String TAG = OkHttpUtil.class.getSimpleName();
	private static final int READ_TIMOUT = 5;
	private static final int CONNECT_TIMEOUT = 5;
	private static OkHttpUtil sInstance;
	private OkHttpClient client;
	/**
	 * Equal to the host count, so each host is tried once, in list order.
	 */
	private int retryTimeLimit = Constant.Api.getHostList().length;
	public static final MediaType FORM_URLENCODED = MediaType.parse("application/x-www-form-urlencoded");

	private OkHttpUtil() {
		client = new OkHttpClient();
	}

	public static synchronized OkHttpUtil getInstance() {
		if (sInstance == null)
			sInstance = new OkHttpUtil();
		return sInstance;
	}

	/** 依次尝试各个服务器地址，全部失败时抛出最后一次的异常 */
	public String doPost(BaseRequest request) throws HttpAccessException, ParseJsonException {
		HttpAccessException lastException = new HttpAccessException(-99, "访问服务器时出现未知异常");
		String[] hosts = Constant.Api.getHostList();
		Pair<Boolean, String> ret;
		// The private doPost either returns true or throws, so the loop moves on only after an
		// HttpAccessException. A ParseJsonException leaves the loop at once, with no further host
		// tried.
		for (int i = 0; i < retryTimeLimit; i++) {
			try {
				ret = doPost(request, hosts[i]);
				if (ret.first) {
					return ret.second;
				}
			} catch (HttpAccessException e) {
				e.printStackTrace();
				lastException = e;
				try {
					// The one-second pause also follows a failure on the last host, just before
					// the throw.
					Thread.sleep(1000L);// 休息一秒重试
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		}
		throw lastException;
	}

	private Pair<Boolean, String> doPost(BaseRequest request, String host)
			throws HttpAccessException, ParseJsonException {
		Pair<Integer, String> hostAttribute = Constant.Api.getHostAttribute(host);
		String apiUrl = request.getApiUrl();
		// For these eight paths the chosen host is replaced by a fixed address with attribute (15,
		// ""). So there is no LNHost header, and each loop pass posts to the same address.
		if ("/V3/app/initialize".equals(apiUrl) || "/V3/user/login_account".equals(apiUrl)
				|| "/V3/user/login_email".equals(apiUrl) || "/V3/user/login_mobile".equals(apiUrl)
				|| "/V3/order/sdkpay".equals(apiUrl) || "/V3/order/webpay".equals(apiUrl)
				|| "/V3/user/login_auto".equals(apiUrl) || "/V3/order/payment".equals(apiUrl)) {
			host = "https://api.gamesdk.example";
			hostAttribute = new Pair<>(READ_TIMOUT * 3, "");//超时时间设置为15s
		}
		host = Constant.Api.host(host);
		final Pair<Integer, String> hostAttributeFinal = hostAttribute;
		String postContent = request.getHttpPostContent();
		LogUtil.i(TAG, "post: " + host + request.getApiUrl());
		RequestBody body = RequestBody.create(FORM_URLENCODED, postContent);
		Request httpRequest = new Request.Builder().url(host + request.getApiUrl()).post(body).build();
		Response response;
		// The read timeout is the attribute's seconds and the connect timeout twice that, e.g. 15
		// gives a 15 s read and a 30 s connect.
		OkHttpClient.Builder builder = client.newBuilder()
				.readTimeout(hostAttributeFinal.first,TimeUnit.SECONDS)
				.connectTimeout(hostAttributeFinal.first*2, TimeUnit.SECONDS);
		OkHttpClient clientWithTimeout;
		if ("".equals(hostAttributeFinal.second)) {
			clientWithTimeout = builder.build();
		}else {
			clientWithTimeout = builder.addInterceptor(new Interceptor() {
				@Override
				public Response intercept(Chain chain) throws IOException {
					Request newRequest = chain.request().newBuilder()
							.addHeader("LNHost", hostAttributeFinal.second).build();
					return chain.proceed(newRequest);
				}
			}).build();
		}
		boolean isConnSucc = false;
		try {
			response = clientWithTimeout.newCall(httpRequest).execute();
			// The flag is set only once execute returns, so an IOException while reading the body
			// reads as "no response" rather than "connection failed".
			isConnSucc = true;
			if (response.isSuccessful()) {
				String rspStr = response.body().string();
				String serverSign = response.header("server-sign");
				LogUtil.i(TAG,"serverSign = "+serverSign);
				JSONObject obj = new JSONObject(rspStr);
				LogUtil.i(TAG, "response: " + obj.toString());
				// A missing data member throws JSONException, which becomes ParseJsonException. A
				// nested object comes back as its JSON text, so ret and msg are read from inside
				// data.
				return new Pair<>(true, obj.getString("data"));
			} else {
				response.close();
				throw new HttpAccessException(-103, "服务器非正常响应，状态码：" + response.code());
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (!isConnSucc) {
				throw new HttpAccessException(-103, "连接服务器失败", request.getApiUrl(), e);
			}
			throw new HttpAccessException(-103, "服务器没有响应", request.getApiUrl(), e);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ParseJsonException(-101, "服务器返回结果异常", request.getApiUrl(), e);
		}
	}
}
