/*
 * Holds the fields of a paper type analysis request: getDefault fills identity, SDK version,
 * device description and a .jpg extension, and the caller then sets the image bytes, session and
 * other values through setters or the public fields. Fields left unset stay null, or zero for
 * blurValue and isCut.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

public class PaperTypeAnalysisReq {

    public byte[] file;
    public String appId;
    public String unionId;
    public String phoneInfo;
    public String sdkVersion;
    public String lhPaperId;
    public String lhTime;
    public double blurValue;
    public int isCut;
    public String sessionId;
    public String fileExtension;

    /**
     * Reads ScApp.unionId, ScApp.appId and the ScApp context at call time, so they must be set up
     * first; a later change to them does not reach a request already built.
     */
    public static PaperTypeAnalysisReq getDefault() {
        PaperTypeAnalysisReq paperTypeAnalysisReq = new PaperTypeAnalysisReq();
        paperTypeAnalysisReq.setUnionId(ScApp.unionId);
        paperTypeAnalysisReq.setAppId(ScApp.appId);
        paperTypeAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Producer and model are joined with one space, so a producer P and model M give "P M".
        paperTypeAnalysisReq.setPhoneInfo(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // The extension includes the leading dot.
        paperTypeAnalysisReq.setFileExtension(".jpg");
        return paperTypeAnalysisReq;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * The phone model is kept in phoneInfo, which getDefault fills as the siblings fill phoneModel.
     */
    public String getPhoneModel() {
        // Returns the whole phoneInfo, which after getDefault holds producer, a space and model,
        // not the model alone.
        return phoneInfo;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    /**
     * Returns the array itself, so changes made through it show in this request.
     */
    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
