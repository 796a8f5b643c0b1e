/*
 * Tracks how long a player stays online and sends that time to the server. The nested Timer adds
 * up elapsed real time in milliseconds across pause and resume. Each time an upload interval runs
 * out, it fires its listener and starts a fresh interval; exit stops it and returns the total.
 * upload posts a role's time only after init has succeeded.
 */
package com.valrovan.sdk.logic;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

public class OnlineTimeManager {
	private static OnlineTimeManager sInstance;
	private final static int UPLOAD_TYPE =4;

	private OnlineTimeManager() {
	}

	public static OnlineTimeManager getInstance() {
		if (sInstance == null)
			sInstance = new OnlineTimeManager();
		return sInstance;
	}

	/**
	 * Returns silently when init has not succeeded, so the listener is never called; onStart is
	 * not forwarded.
	 */
	public void upload(Context context, final IResponse<UploadOnlineResponse> responseListener, String roleid, String serverId, long timeDiff) {
		if (!FusionSdkContext.isInitSucc()) {
			return;
		}
		OkHttpAsyncTask<UploadOnlineResponse> uploadTask = new OkHttpAsyncTask<UploadOnlineResponse>(new IResponse<UploadOnlineResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(UploadOnlineResponse t) {
				if (responseListener != null)
					responseListener.onComplete(t);
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if (responseListener != null)
					responseListener.onError(e);
			}
		} , UploadOnlineResponse.class, context, false);
		uploadTask.setCancelAble(false);
		uploadTask.execute(NetMsgHandler.createUploadOnlineRequest(roleid, serverId, timeDiff, UPLOAD_TYPE));
	}

	public static class Timer {
		private long mOnlineTime;
		private long mUploadCounter;
		private long mUploadInterval;
		private CountDownTimer mTimer;
		private static Timer timerInstance;
		TimeoutListener mCallback;
		/**
		 * Marks the start of the current running stretch, taken from elapsedRealtime, so
		 * wall-clock changes do not skew the count.
		 */
		long mStartTimestamp;
		private boolean mPaused;

		private Timer() {
		}

		public static Timer getInstance() {
			if (timerInstance == null) {
				timerInstance = new Timer();
			}
			return timerInstance;
		}

		public long increaseOnlineTime(long interval) {
			mOnlineTime += interval;
			return mOnlineTime;
		}

		public void start(long uploadInterval, TimeoutListener callback) {
			mUploadInterval = uploadInterval;
			mCallback = callback;
			mOnlineTime = 0;
			restart();
		}

		public void pause() {
			if (mTimer != null) {
				mTimer.cancel();
				// Banks the time run so far and shrinks the countdown by the same amount: with a
				// 60000 ms interval paused after 20000 ms, the counter drops to 40000.
				long delta = currentTimestamp() - mStartTimestamp;
				increaseOnlineTime(delta);
				decreaseUploadCounter(delta);
				mPaused = true;
			}
		}

		public void resume() {
			markStartTimestamp();
			// mTimer is non-null only between start and exit, so resume before start or after exit
			// only moves the timestamp.
			if (mTimer != null) {
				newTimer(mUploadCounter).start();
			}
		}

		public void restart() {
			markStartTimestamp();
			reassignUploadCounter();
			newTimer(mUploadInterval).start();
		}

		public long exit() {
			long total;
			if (mTimer == null) {
				// -1 marks that no timer was running, as before start or after a previous exit.
				total = -1;
			} else {
				mTimer.cancel();
				mTimer = null;
				// When paused, pause has already banked the last stretch, so it is not added
				// twice.
				total = mPaused ? mOnlineTime : increaseOnlineTime(currentTimestamp() - mStartTimestamp);
			}
			return total;
		}

		private CountDownTimer newTimer(long countDownInterval) {
			// onTick does nothing, so only onFinish matters, and it fires once the given duration
			// has elapsed.
			mTimer = new CountDownTimer(countDownInterval, countDownInterval) {
				@Override
				public void onTick(long millisUntilFinished) {}

				@Override
				public void onFinish() {
					if (mCallback != null) {
						// The listener gets the cumulative online time since start, not just this
						// interval, because only start resets mOnlineTime.
						mCallback.onFinish(increaseOnlineTime(currentTimestamp() - mStartTimestamp));
					} else {
						increaseOnlineTime(currentTimestamp() - mStartTimestamp);
					}
					restart();
				}
			};
			return mTimer;
		}

		public interface TimeoutListener {
			void onFinish(long lapse);

			void onPause(long lapse);

			void onResume(long lapse);
		}

		final long currentTimestamp() {
			return SystemClock.elapsedRealtime();
		}

		private void markStartTimestamp() {
			mStartTimestamp = currentTimestamp();
			mPaused = false;
		}

		private void reassignUploadCounter() {
			mUploadCounter = mUploadInterval;
		}

		private void decreaseUploadCounter(long value) {
			mUploadCounter -= value;
		}
	}

	public interface TimeoutListener {
		void uploadTime(long onlineTime);
	}
}
