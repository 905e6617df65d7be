/*
 * Holds one photo's bytes with identity, device and measurement fields for a blur-analysis
 * request. An instance normally starts from getDefault(), which reads ScApp's static ids and its
 * context. The caller then fills the per-photo fields through the plain getter and setter pairs
 * below.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * 模糊图片分析接口请求参数实体类
 */
public class PaperBlurAnalysisReq {

    /**
     * The array is kept by reference: setFile and getFile do not copy it, so changes the caller
     * makes to its array after setFile show up in the request.
     */
    private byte[] file;
    private String appId;
    private String unionId;
    private String phoneInfo;
    private String sdkVersion;
    private String lhPaperId;
    private String lhTime;
    /**
     * A double, so a sharpness score such as the standard deviation from ImageUtil.blurLevel2 fits
     * without rounding.
     */
    private double blurValue;
    private int isCut;
    /**
     * Nothing sets it, so it is sent as 0.
     */
    private int useSource;
    private String sessionId;
    private String fileExtension;

    /**
     * Fills unionId, appId, sdkVersion, phoneInfo and fileExtension; the caller sets file,
     * sessionId, lhPaperId, lhTime, blurValue and isCut. ScApp must be initialised first.
     */
    public static PaperBlurAnalysisReq getDefault() {
        PaperBlurAnalysisReq paperBlurAnalysisReq = new PaperBlurAnalysisReq();
        paperBlurAnalysisReq.setUnionId(ScApp.unionId);
        paperBlurAnalysisReq.setAppId(ScApp.appId);
        // A new XAppInfo is built from the ScApp context on each call just to read the version
        // string.
        paperBlurAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Producer and model are joined by one space, e.g. producer "A" and model "B1" give "A
        // B1".
        paperBlurAnalysisReq.setPhoneInfo(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // Fixed to .jpg, whatever bytes the caller later stores in file.
        paperBlurAnalysisReq.setFileExtension(".jpg");
        return paperBlurAnalysisReq;
    }

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public String getLhTime() {
        return lhTime;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public int getIsCut() {
        return isCut;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    public int getUseSource() {
        return useSource;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
