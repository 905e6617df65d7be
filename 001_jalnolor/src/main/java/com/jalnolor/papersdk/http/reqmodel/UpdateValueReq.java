/*
 * Sends a session close together with user, app, SDK and paper fields and an optional corrected
 * value. It has setters only, and every field starts null until set.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * 关闭会话接口请求参数实体类，带修改后的试纸值
 */
public class UpdateValueReq {

    private String sessionId;
    private String unionId;
    private String appId;
    private String sdkVersion;
    private String lhPaperId;
    /**
     * A plain string. This class imposes no time format, so the caller must supply one the server
     * accepts.
     */
    private String lhTime;
    /**
     * Integer so that a value never set stays null and is left out of the request.
     */
    private Integer lhValue;

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public void setLhValue(Integer lhValue) {
        this.lhValue = lhValue;
    }
}
