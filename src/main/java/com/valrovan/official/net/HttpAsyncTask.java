/*
 * Runs one encrypted HTTP POST on Android's AsyncTask and reports to an IResponse listener:
 * onStart before the call, then onComplete with the typed result or onError with the stored
 * HttpAccessException. The background step decrypts and trims the body, checks the shared ret
 * code, then parses the same JSON again into the class passed to the constructor. Each task joins
 * the static httpTaskList when built and leaves it when it finishes or is cancelled, so
 * stopAllHttpTask can cancel every task still listed.
 */
package com.valrovan.official.net;

import android.content.Context;

import com.valrovan.official.common.BaseAsyncTask;
import com.valrovan.official.dto.BaseRequest;
import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.exception.HttpAccessException;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.GsonUtil;
import com.valrovan.official.util.LogUtil;
import com.valrovan.sdk.util.MCrypt;

import java.util.ArrayList;
import java.util.List;

public class HttpAsyncTask<Result extends BaseResponse> extends BaseAsyncTask<BaseRequest, Void, Result> {

    private static final String TAG = HttpAsyncTask.class.getSimpleName();

    /**
     * Shared by all instances; entries are removed in onPostExecute or onCancelled, and
     * stopAllHttpTask empties it after cancelling each entry.
     */
    public static List<HttpAsyncTask<BaseResponse>> httpTaskList = new ArrayList<HttpAsyncTask<BaseResponse>>();

    private Class<?> rspClazz;

    private IResponse<Result> mResponseListener;

    private HttpAccessException httpException;

    public HttpAsyncTask(IResponse responseListener, Class clazz, Context context) {
        super(context);
        this.rspClazz = clazz;
        this.mResponseListener = responseListener;
        httpTaskList.add((HttpAsyncTask<BaseResponse>) this);
    }

    protected String doHttpPost(BaseRequest requestBean) throws HttpAccessException {
        String rspBody = HttpUtil.getInstance().doPost(requestBean);
        String json = MCrypt.decrypt(rspBody);
        // If there is no closing brace, lastIndexOf gives -1, so substring(0, 0) returns an empty
        // string rather than throwing; for {"ret":0}xx the brace at index 8 keeps {"ret":0}.
        try {
            // drop anything after the closing brace of the decrypted JSON
            json = json.substring(0, json.lastIndexOf("}") + 1);
        } catch (Exception e) {
            throw new HttpAccessException(-101, "json substring error",
                    e.getMessage());
        }
        LogUtil.i(TAG, json);
        return json;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        httpException = new HttpAccessException(-102, "operation cancel");
        if (mResponseListener != null) mResponseListener.onError(httpException);
        httpTaskList.remove(this);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        if (mResponseListener != null) {
            mResponseListener.onStart();
        }
    }

    protected Result doInBackground(BaseRequest... params) {
        super.doInBackground(params);
        BaseRequest request = params[0];
        Result result = null;
        try {
            String json = doHttpPost(request);
            BaseResponse rspBase = GsonUtil.getInstance().parse(BaseResponse.class, json);
            // Any non-zero ret becomes an HttpAccessException carrying the server's ret and msg;
            // the catch stores it and leaves result null, so onPostExecute reports it through
            // onError.
            if (rspBase.ret != 0) {
                throw new HttpAccessException(rspBase.ret, rspBase.msg);
            } else {
                result = (Result) GsonUtil.getInstance().parse(rspClazz, json);
                // A result parsed after cancellation is discarded so it never reaches onComplete.
                if (isCancelled()) result = null;
            }
        } catch (HttpAccessException e) {
            e.printStackTrace();
            httpException = e;
        }
        return result;
    }

    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (result != null) {
            if (mResponseListener != null) mResponseListener.onComplete(result);
        } else {
            if (mResponseListener != null) mResponseListener.onError(httpException);
        }
        httpTaskList.remove(this);
    }

    public static void stopAllHttpTask() {
        for (int i = 0; i < httpTaskList.size(); i++) {
            httpTaskList.get(i).cancel(true);
        }
        httpTaskList.clear();
    }

}
