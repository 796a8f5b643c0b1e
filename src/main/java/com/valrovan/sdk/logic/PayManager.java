/*
 * Creates payment orders by sending the order details to the server and relaying every request
 * event (start, completion and error) to the caller's listener.
 */
package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.OrderResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

public class PayManager {
	private static PayManager sInstance;

	private PayManager(){

	}

	/**
	 * Synchronized, so concurrent first calls create only one instance; the context is not stored.
	 */
	public static synchronized PayManager getInstance(Context context){
		if(sInstance==null)
			sInstance = new PayManager();
		return sInstance;
	}

	public void order(Context context, long amount, String ext, String level,
					  String orderId, String goodsName, String roleName, String serverNo,
					  final IResponse<OrderResponse> responseListener){
		OkHttpAsyncTask<OrderResponse> orderTask = new OkHttpAsyncTask<>(new IResponse<OrderResponse>() {

			@Override
			public void onStart() {
				if(responseListener!=null)
					responseListener.onStart();
			}

			@Override
			public void onComplete(OrderResponse t) {
				if(responseListener!=null)
					responseListener.onComplete(t);
			}

			@Override
			public void onError(ValroVanFusionException e) {
				if(responseListener!=null)
					responseListener.onError(e);
			}
		}, OrderResponse.class, context, true);
		orderTask.setCancelAble(true);
		// The amount travels as its decimal string, so 600 becomes "600"; this task is cancelable,
		// unlike the update and online-time requests.
		orderTask.execute(NetMsgHandler.createOrderRequest(String.valueOf(amount),ext,level,orderId,goodsName,roleName,serverNo));

	}
}
