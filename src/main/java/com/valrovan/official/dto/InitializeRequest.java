/*
 * Form body of the init request, carrying the app id, device identifiers, model, network, screen
 * and version strings. Every field is a String, and BaseRequest.getHttpPostContent posts each
 * non-null one under its own name. The field names are therefore the keys the server reads, and a
 * field whose setter was never called is left out of the body.
 */
package com.valrovan.official.dto;

/** 初始化请求 */
public class InitializeRequest extends BaseRequest {
    private String appid;
    private String device;
    private String imei;
    private String imsi;
    private String mac;
    private String model;
    private String network;
    private String screen;
    private String sdkver;
    private String ver;
    private String packagever;
    private String serial;
    private String sysname;
    private String udid;
    private String idfa;
    private String idfv;
    private String uuid;
    /**
     * version, ver, sdkver and packagever are separate keys; each is posted only if its own setter
     * was called.
     */
    private String version;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setPackagever(String packagever) {
        this.packagever = packagever;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
