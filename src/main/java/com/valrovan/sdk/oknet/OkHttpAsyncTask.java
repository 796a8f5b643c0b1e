/*
 * Runs one POST through OkHttpUtil off the main thread, reports the typed response to an IResponse
 * listener, and sorts each failure into a kind. onPreExecute adds the task to the shared
 * httpTaskStack and calls onStart. doInBackground posts and trims the body and checks ret; it then
 * either parses the full response class or records a ValroVanFusionException and whether the
 * failure was a network error. onPostExecute removes the task, then calls onComplete or onError.
 * For a network failure it can instead show a retry dialog that resends the saved request in a new
 * task.
 */
package com.valrovan.sdk.oknet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valrovan.official.common.BaseAsyncTask;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.exception.ParseJsonException;
import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.util.LogUtil;
import com.valrovan.official.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

public class OkHttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

	private static final String TAG = OkHttpAsyncTask.class.getSimpleName();

	public static Set<OkHttpAsyncTask<?>> httpTaskStack = new HashSet<>();// 全局判断

	public static int retryTimesLimit = 2;// 最多重试次数

	private IResponse<Result> mResponseListener;

	/**
	 * Default error with code -99, reported only if no other error is recorded.
	 */
	private ValroVanFusionException mValroVanException = new ValroVanFusionException(-99, "未知异常");// 错误对象

	private Class<?> rspClazz;// 结果对象Class
	/**
	 * Kept so the retry dialog can resend the same request object.
	 */
	private BaseRequest mRequest;// 请求对象

	/**
	 * When false, network failures skip the dialog and go straight to onError.
	 */
	private boolean isShowNetworkError = true;// 标记是否显示网络重试弹框
	/**
	 * Becomes true only when doHttpPost throws HttpAccessException; every other path in
	 * doInBackground sets it false.
	 */
	private boolean isNetWorkError = false;// 是否网络错误

	public OkHttpAsyncTask(IResponse<Result> responseListener, Class clazz, Context context) {
		super(context);
		rspClazz = clazz;
		mResponseListener = responseListener;
	}

	public OkHttpAsyncTask(IResponse<Result> responseListener, Class clazz, Context context,
			boolean isShowRetryDialog) {
		super(context);
		isShowNetworkError = isShowRetryDialog;
		rspClazz = clazz;
		mResponseListener = responseListener;
	}

	protected String doHttpPost(BaseRequest requestBean) throws HttpAccessException, ParseJsonException {
		String json = OkHttpUtil.getInstance().doPost(requestBean);
		try {
			// Cuts text after the last closing brace. A null body throws here and becomes a
			// ParseJsonException with code -101, carrying the URL and body.
			int index = json.lastIndexOf("}");
			json = json.substring(0, index + 1);
		} catch (Exception e) {
			throw new ParseJsonException(-101, "解析服务器返回结果异常", requestBean.getApiUrl() + ", " + json, e);
		}
		LogUtil.i(TAG, json);
		return json;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		httpTaskStack.remove(this);
		// Records the cancel as code -102; this method makes no listener call.
		mValroVanException = new HttpAccessException(-102, "取消操作");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		httpTaskStack.add(this);
		if (mResponseListener != null) {
			mResponseListener.onStart();
		}
	}

	@Override
	protected Result doInBackground(BaseRequest... params) {
		super.doInBackground(params);
		BaseRequest request = params[0];
		mRequest = request;
		Result result = null;
		try {
			String json = doHttpPost(request);
			BaseResponse baseRsp = GsonUtil.getInstance().parse(BaseResponse.class, json);
			// Handles three outcomes. If ret is 0, the full response is parsed. A non-zero ret
			// with a message becomes HttpAccessException(ret, msg), e.g. ret 1001 with message "x"
			// reaches onError as 1001. A non-zero ret with a blank message becomes a
			// ParseJsonException with code -99.
			if (baseRsp.ret == 0) {
				result = (Result) GsonUtil.getInstance().parse(rspClazz, json);
				isNetWorkError = false;
				if (isCancelled()) {
					result = null;
				}
			} else if (!StringUtils.isBlank(baseRsp.msg)) {
				mValroVanException = new HttpAccessException(baseRsp.ret, baseRsp.msg);// 服务器返回错误提示
				isNetWorkError = false;
			} else {// 服务器返回空的数据
				mValroVanException = new ParseJsonException(-99, "服务器返回数据格式错误");
				isNetWorkError = false;
			}
		} catch (HttpAccessException e) {// 网络请求错误
			e.printStackTrace();
			mValroVanException = e;
			isNetWorkError = true;
		} catch (ParseJsonException e) {// 解析Json错误,服务器返回结果错误
			mValroVanException = e;
			isNetWorkError = false;
		} catch (Exception e) {// 未知异常
			e.printStackTrace();
			mValroVanException = new HttpAccessException(-99, "访问服务器时出现未知异常", request.getApiUrl(), e);
			isNetWorkError = false;
		}
		return result;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		httpTaskStack.remove(this);
		if (result != null) {
			if (mResponseListener != null) {
				mResponseListener.onComplete(result);
			}
		} else {
			// The dialog appears only when both the constructor flag allowed it and doHttpPost
			// threw HttpAccessException; every other failure goes straight to onError.
			if (result == null && isShowNetworkError && isNetWorkError) {// 重试
				new AlertDialog.Builder(mContext).setTitle("网络连接失败")
						.setMessage("网络请求异常，请检查您的网络\n" + "1.更换一下您的WIFI\n" + "2.使用手机4G网络")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Builds a new task because an AsyncTask can be executed only
								// once. It keeps the same listener, class, context and dialog
								// flag, so a second network failure can show the dialog again.
								new OkHttpAsyncTask<>(mResponseListener, rspClazz, mContext, isShowNetworkError)
										.execute(mRequest);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The cancel button delivers the recorded network error to the
								// listener.
								if (mResponseListener != null) {
									mResponseListener.onError(mValroVanException);
								}
							}
						}).show();
			} else {
				if (mResponseListener != null) {
					mResponseListener.onError(mValroVanException);
				}
			}
		}
	}

	public static void stopAllHttpTask() {
		for (OkHttpAsyncTask<?> task : httpTaskStack) {
			// cancel(false) does not interrupt a running request. A task whose cancel succeeds
			// gets onCancelled, which here only records the -102 error.
			task.cancel(false);
		}
		httpTaskStack.clear();
	}

}
