/*
 * An online-time report of version, role id, server id, elapsed seconds and a type, all stored as
 * strings.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 在线时长上报请求 */
public class UploadOnlineRequest extends BaseRequest {
    private String ver;
    private String roleid;
    private String server_id;
    private String seconds;
    private String type;

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    /**
     * A count of seconds must be formatted first, e.g. String.valueOf(90) gives "90".
     */
    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public void setType(String type) {
        this.type = type;
    }
}
