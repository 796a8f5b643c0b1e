/*
 * Sends one game role's fields to the server as a collect-role request, using a singleton that is
 * created on first use. collectGameRoleInfo reads twelve getters of the GameRoleBean and passes
 * them to NetMsgHandler.createCollectRoleRequest. It runs that request on an OkHttpAsyncTask, and
 * the parsed BaseResponse goes straight to the caller's listener.
 */
package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.vo.GameRoleBean;

/**
 * 采集游戏角色信息
 */
public class CollectInfoManager {
    private static CollectInfoManager sInstance;

    private CollectInfoManager() {
    }

    /**
     * Synchronized, so two threads making the first call at the same moment still end up sharing
     * one instance.
     */
    public static synchronized CollectInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new CollectInfoManager();
        }
        return sInstance;
    }

    public void collectGameRoleInfo(Context context, GameRoleBean role, IResponse<BaseResponse> listener) {
        OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(listener, BaseResponse.class, context, false);
        task.setCancelAble(false);
        // The role must not be null, because every argument is read from it before the request is
        // built.
        task.execute(NetMsgHandler.createCollectRoleRequest(role.getBalance(), role.getChannel(), role.getLevel(),
                role.getMount(), role.getPartyname(), role.getRoleid(), role.getRolename(), role.getServer_id(),
                role.getSex(), role.getSword(), role.getType(), role.getVip()));
    }
}
