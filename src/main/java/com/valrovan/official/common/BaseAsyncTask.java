package com.valrovan.official.common;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 异步任务基类: keeps the Context the task reports to. A task set not cancelable still delivers
 * its result through onPostExecute when cancel() is called on it.
 */
public class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context mContext;
    private boolean mCancelAble = true;

    public BaseAsyncTask(Context context) {
        mContext = context;
    }

    public void setCancelAble(boolean cancelAble) {
        mCancelAble = cancelAble;
    }

    @Override
    protected Result doInBackground(Params... params) {
        return null;
    }

    @Override
    protected void onCancelled(Result result) {
        if (mCancelAble) {
            super.onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }
}
