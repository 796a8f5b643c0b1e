/*
 * Form body of an error-log report: when it happened, the device, network, SDK version and the log
 * content, each posted under its field name when set.
 */
package com.valrovan.official.dto;

/** 错误日志上报请求 */
public class ReportBugRequest extends BaseRequest {
    private String accident_time;
    private String device;
    private String content;
    private String network;
    private String sdkver;

    public void setAccident_time(String accident_time) {
        this.accident_time = accident_time;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }
}
