/*
 * Runs one BaseRequest off the main thread through OkHttpUtil.doPost and reports to an IResponse
 * listener: onStart before the call, then onComplete or onError on the main thread. The reply is
 * parsed twice with Gson, first as a BaseResponse to read ret and msg, then into rspClazz when ret
 * is 0. Connection failures can show a dialog whose retry button starts a new task with the same
 * request and listener. Live tasks are kept in the static httpTaskStack so stopAllHttpTask can
 * cancel them all.
 */
package com.valrovan.official.oknet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valrovan.official.common.BaseAsyncTask;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.sdk.exception.ParseJsonException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.util.LogUtil;
import com.valrovan.official.util.StringUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 封装网络请求的异步任务，返回结果按Json解析
 */
public class OkHttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

	private static final String TAG = OkHttpAsyncTask.class.getSimpleName();

	private Class<?> rspClazz;
	/**
	 * This default is what onPostExecute reports when the result is null and no branch replaced
	 * it, e.g. ret 0 with the task cancelled afterwards.
	 */
	private ValroVanException mValroVanException = new ValroVanException(-99, "未知异常");
	private IResponse<Result> mResponseListener;
	private boolean isShowNetworkError = true;
	/**
	 * Set true only when doHttpPost throws HttpAccessException, that is, when every host failed.
	 * Server errors and parse errors set it false, so they never get the retry dialog.
	 */
	private boolean isNetWorkError = false; //判断是否网络异常，只有该值为true时才提示重试
	private BaseRequest mRequest;  //网络请求参数
	public static int retryTimesLimit = 2;  //重试次数
	/**
	 * A set, not a stack. onPreExecute adds the task, and onPostExecute and onCancelled remove it.
	 */
	public static Set<OkHttpAsyncTask<?>> httpTaskStack = new HashSet<>();

	public OkHttpAsyncTask(IResponse<Result> listener, Class clazz,Context context){
		super(context);
		this.rspClazz = clazz;
		this.mResponseListener = listener;
	}
	
	public OkHttpAsyncTask(IResponse<Result> listener, Class clazz,Context context,boolean isShowNetworkError){
		super(context);
		this.isShowNetworkError = isShowNetworkError;
		this.rspClazz = clazz;
		this.mResponseListener = listener;
	}

	/** 发送请求并截取到最后一个"}"为止的返回内容 */
	protected String doHttpPost(BaseRequest requestBean) throws HttpAccessException, ParseJsonException {
		String httpContent = OkHttpUtil.getInstance().doPost(requestBean);
		try {
			// The reply is cut after its last closing brace, e.g. "{"ret":0}xx" gives last 8 and
			// keeps "{"ret":0}". With no brace, last is -1 and the result is an empty string, so
			// the catch fires only for a null reply.
			int last = httpContent.lastIndexOf("}");
			httpContent = httpContent.substring(0, last + 1);
		} catch (Exception e) {
			throw new ParseJsonException(-101, "解析服务器返回结果异常", requestBean.getApiUrl(), e);
		}
		LogUtil.i(TAG, httpContent);
		return httpContent;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		httpTaskStack.remove(this);
		mValroVanException = new HttpAccessException(-102, "取消操作");
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Registration comes before onStart, so stopAllHttpTask can reach the task as soon as its
		// listener is told.
		httpTaskStack.add(this);
		if (mResponseListener != null) {
			mResponseListener.onStart();
		}

	}

	@Override
	protected Result doInBackground(BaseRequest... params) {
		super.doInBackground(params);
		Result result = null;
		BaseRequest request = params[0];
		mRequest = request;
		String rspStr = "";
		try {
			rspStr = doHttpPost(request);
			// The envelope is checked first. Only ret 0 is parsed into rspClazz; another ret with a
			// blank msg counts as a format error.
			BaseResponse baseRsp = GsonUtil.getInstance().parse(BaseResponse.class, rspStr);
			if (baseRsp.ret == 0) {
				result = (Result) GsonUtil.getInstance().parse(rspClazz, rspStr);
				isNetWorkError = false;
				// A cancel that lands after parsing still drops the result, so onComplete is not
				// called with it.
				if (isCancelled()) {
					result = null;
				}
			} else {
				if (!StringUtils.isBlank(baseRsp.msg)) {
					mValroVanException = new HttpAccessException(baseRsp.ret, baseRsp.msg);
					isNetWorkError = false;
				} else {
					mValroVanException = new HttpAccessException(-99, "服务器返回数据格式错误");
					isNetWorkError = false;
				}
			}
		} catch (HttpAccessException e) {
			// Only this branch marks a network failure, which makes the retry dialog possible.
			e.printStackTrace();
			this.mValroVanException = e;
			isNetWorkError = true;
		} catch (ParseJsonException e) {
			this.mValroVanException = e;
			isNetWorkError = false;
		} catch (Exception e) {
			e.printStackTrace();
			this.mValroVanException = new HttpAccessException(-99, "访问服务器时出现未知异常", request.getApiUrl(), e);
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
			// The dialog needs both the caller's flag and a connection failure. Retry builds a new
			// task with the saved mRequest instead of running this one again, and each further
			// failure shows the dialog again.
			if (result == null && isShowNetworkError && isNetWorkError) {
				new AlertDialog.Builder(mContext).setTitle("网络连接失败").setMessage("网络请求异常，请检查您的网络\n1.更换一下您的WIFI\n2.使用手机4G网络")
						.setPositiveButton("重试", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								OkHttpAsyncTask<Result> httpTask = new OkHttpAsyncTask<Result>(mResponseListener, rspClazz,
										mContext,isShowNetworkError);
								httpTask.execute(mRequest);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choosing cancel gives the listener the same exception the dialog
								// was shown for.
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

	/**
	 * cancel(false) does not interrupt a running call; it only marks the task cancelled. The set
	 * is cleared after the loop, so it is not changed while being iterated.
	 */
	public static void stopAllHttpTask() {
		for (OkHttpAsyncTask<?> task : httpTaskStack) {
			task.cancel(false);
		}
		httpTaskStack.clear();
	}
}
