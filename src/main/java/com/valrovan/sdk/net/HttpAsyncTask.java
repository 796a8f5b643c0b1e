/*
 * Runs one encrypted HTTP POST off the main thread and hands the typed response to an IResponse
 * listener. onPreExecute adds the task to the shared httpTaskStack and calls onStart.
 * doInBackground posts the first request, decrypts and trims the body, and reads ret through
 * BaseResponse; only when ret is 0 does it parse the same JSON again into the caller's response
 * class. onPostExecute or onCancelled then takes the task out of the set and calls either
 * onComplete or onError.
 */
package com.valrovan.sdk.net;

import android.content.Context;

import com.valrovan.official.common.BaseAsyncTask;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.util.LogUtil;
import com.valrovan.official.net.HttpUtil;
import com.valrovan.sdk.util.MCrypt;

import java.util.HashSet;
import java.util.Set;

public class HttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

    private static final String TAG = HttpAsyncTask.class.getSimpleName();

    /**
     * Shared by every instance: a task is in this set from onPreExecute until onPostExecute or
     * onCancelled, so stopAllHttpTask can reach every running task.
     */
    public static Set<HttpAsyncTask<?>> httpTaskStack = new HashSet<>();//全局判断

    private IResponse<Result> mResponseListener;
    /**
     * Set in doInBackground or onCancelled, and passed to onError whenever no result is delivered.
     */
    private HttpAccessException httpException;

    /**
     * Class given to Gson for the full parse; the unchecked cast in doInBackground assumes it
     * matches Result.
     */
    private Class<?> rspClazz;

    public HttpAsyncTask(IResponse responseListener, Class clazz, Context context) {
        super(context);
        this.rspClazz = clazz;
        mResponseListener = responseListener;
    }

    protected String doHttpPost(BaseRequest requestBean) throws HttpAccessException {
        String rspBody = HttpUtil.getInstance().doPost(requestBean);
        String json = MCrypt.decrypt(rspBody);// 解密
        try {
            // Cuts anything after the last closing brace. For example, a decrypted body
            // {"ret":0}ab has its last brace at index 8 and becomes {"ret":0}. A null body throws
            // here and is reported as code -101.
            int index = json.lastIndexOf("}");
            json = json.substring(0, index + 1);
        } catch (Exception e) {
            throw new HttpAccessException(-101, "json substring error", e.getMessage());
        }
        LogUtil.i(TAG, json);
        return json;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        httpTaskStack.remove(this);
        httpException = new HttpAccessException(-102, "operation cancel");
        if (mResponseListener != null) mResponseListener.onError(httpException);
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
        Result result = null;
        try {
            String json = doHttpPost(request);
            BaseResponse baseRsp = GsonUtil.getInstance().parse(BaseResponse.class, json);
            // A non-zero ret becomes an HttpAccessException that carries the server's code and
            // message, so the listener receives it through onError.
            if (baseRsp.ret == 0) {
                result = (Result) GsonUtil.getInstance().parse(rspClazz, json);
                // Drops an already parsed result if cancel was requested while the request ran.
                if (isCancelled()) {
                    result = null;
                }
            } else {
                throw new HttpAccessException(baseRsp.ret, baseRsp.msg);
            }
        } catch (HttpAccessException e) {
            e.printStackTrace();
            httpException = e;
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
            if (mResponseListener != null) {
                mResponseListener.onError(httpException);
            }
        }
    }

    public static void stopAllHttpTask() {
        for (HttpAsyncTask<?> task : httpTaskStack) {
            // cancel(false) does not interrupt a running request. A task whose cancel succeeds
            // later gets onCancelled, which reports code -102. The set is cleared here rather than
            // waiting for those callbacks.
            task.cancel(false);
        }
        httpTaskStack.clear();
    }

}
