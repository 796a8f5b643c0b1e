/*
 * Holds the network type and game version for an update check; both are strings that have setters
 * only.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 检查游戏更新请求 */
public class CheckUpdateRequest extends BaseRequest {
    private String network;
    private String version;

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
