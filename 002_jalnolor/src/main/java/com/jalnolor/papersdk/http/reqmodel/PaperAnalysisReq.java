package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.SdkContext;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * Payload for paper analysis. The image goes in as raw bytes through file. fileWhole is a separate
 * String field.
 */
public class PaperAnalysisReq {

    public String lhPaperId;
    public String lhTime;
    public byte[] file;
    public String fileWhole;
    public String appId;
    public String unionId;
    public String phoneInfo;
    public String sdkVersion;
    /**
     * The boxed Double type lets these two stay null when unset. The int flags below default to 0
     * instead.
     */
    public Double cLocation;
    public Double tLocation;
    public int reverse;
    public int isDirty;
    public int isCut;
    public Config config;
    public String sessionId;
    public double blurValue;
    public String fileExtension;

    /**
     * Concatenating file prints the array's type and identity hash, not its bytes. sessionId,
     * isCut, blurValue and fileExtension are left out of this string.
     */
    @Override
    public String toString() {
        return "PaperAnalysisReq{" +
                "lhPaperId='" + lhPaperId + '\'' +
                ", lhTime='" + lhTime + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", phoneInfo='" + phoneInfo + '\'' +
                ", file='" + file + '\'' +
                ", fileWhole='" + fileWhole + '\'' +
                ", config=" + config +
                ", cLocation=" + cLocation +
                ", tLocation=" + tLocation +
                ", reverse=" + reverse +
                ", isDirty=" + isDirty +
                '}';
    }

    /**
     * Fills only the app, user, device and version fields. The paper id, time, image and session
     * stay null for the caller to set. For example, version "X" with operation "scan" gives
     * sdkVersion "X_scan".
     */
    public static PaperAnalysisReq getDefault(String operation) {
        PaperAnalysisReq req = new PaperAnalysisReq();
        req.setUnionId(SdkContext.unionId);
        req.setAppId(SdkContext.appId);
        req.setSdkVersion(new XAppInfo(SdkContext.getInstance().getContext()).getVersion() + "_" + operation);
        req.setPhoneInfo(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        Config config = new Config();
        // Source is always 1 here, and upView is left at 0.
        config.setSource(1);
        req.setConfig(config);
        req.setFileExtension(".jpg");
        return req;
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

    public byte[] getFile() {
        return file;
    }

    public void setFile(byte[] file) {
        this.file = file;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public Double getcLocation() {
        return cLocation;
    }

    public void setcLocation(Double cLocation) {
        this.cLocation = cLocation;
    }

    public Double gettLocation() {
        return tLocation;
    }

    public void settLocation(Double tLocation) {
        this.tLocation = tLocation;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getFileWhole() {
        return fileWhole;
    }

    public void setFileWhole(String fileWhole) {
        this.fileWhole = fileWhole;
    }

    public int getReverse() {
        return reverse;
    }

    public void setReverse(int reverse) {
        this.reverse = reverse;
    }

    public int getIsDirty() {
        return isDirty;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public int getIsCut() {
        return isCut;
    }

    public void setIsCut(int isCut) {
        this.isCut = isCut;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    /**
     * This nested Config is not com.jalnolor.papersdk.Config. Inside this file, the bare name
     * Config refers to this class.
     */
    public static class Config {
        public int source;
        public int upView;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getUpView() {
            return upView;
        }

        public void setUpView(int upView) {
            this.upView = upView;
        }
    }
}
