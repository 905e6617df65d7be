/*
 * Request body for the auth-key call; it carries only the app id.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * 授权Key接口请求参数实体类
 */
public class ScAuthReq {

    private String appId;

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
