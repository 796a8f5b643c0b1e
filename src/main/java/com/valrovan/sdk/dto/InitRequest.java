/*
 * An init request holding 20 string fields describing the app and device. There are only setters
 * and the fields are private, so values leave the class solely through reflection over the fields,
 * which makes each field name part of the request format.
 */
package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseRequest;

/** 融合SDK初始化请求 */
public class InitRequest extends BaseRequest {
    private String appid;
    private String device;
    private String idfa;
    private String idfv;
    /**
     * imei, imsi, mac, model, network and serial have counterparts in AndroidUtil, whose getters
     * give "" rather than null when a value is missing and report the network as wifi, mobile or
     * none.
     */
    private String imei;
    private String imsi;
    private String mac;
    private String model;
    private String network;
    private String other;
    private String screen;
    private String sdkver;
    private String serial;
    private String sysname;
    private String systeminfo;
    private String udid;
    private String uuid;
    /**
     * version and ver are separate fields; setting one leaves the other null.
     */
    private String version;
    private String ver;
    private String adver;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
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

    public void setOther(String other) {
        this.other = other;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setSdkver(String sdkver) {
        this.sdkver = sdkver;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setSysname(String sysname) {
        this.sysname = sysname;
    }

    public void setSysteminfo(String systeminfo) {
        this.systeminfo = systeminfo;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setAdver(String adver) {
        this.adver = adver;
    }
}
