/*
 * Carries the app, user, session and paper identifiers together with the barcode text for a
 * barcode check; it has setters only, and any field never set stays null.
 */
package com.jalnolor.papersdk.http.reqmodel;

/**
 * 试纸条码校验接口请求参数实体类
 */
public class PaperBarcodeReq {

    private String appId;
    private String unionId;
    private String sessionId;
    private String lhPaperId;
    private String barcode;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
