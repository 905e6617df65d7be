/*
 * Request payload for paper analysis. getDefault returns an instance filled with the ScApp ids, a
 * combined SDK and capture version, the device model, a nested Config whose source is 1, and the
 * ".jpg" extension. The caller must still set the image bytes, session, id, time and any detection
 * data, such as locations, points, barcode and box bounds. toString prints only the first group of
 * fields.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * 试纸识别接口请求参数实体类
 * Payload for paper analysis. The image goes in as raw bytes through file. fileWhole is a separate
 * String field.
 */
public class PaperAnalysisReq {

    private String lhPaperId;
    private String lhTime;
    private String sdkVersion;
    private String appId;
    private String unionId;
    private String phoneModel;
    public String phoneInfo;
    /**
     * The image bytes; getDefault does not set them.
     */
    private byte[] file;
    private String fileWhole;
    /**
     * cLocation and tLocation are Double, so they stay null until set, while primitive fields such
     * as reverse and isDirty start at 0.
     */
    private Double cLocation;
    private Double tLocation;
    private int reverse;
    private int isDirty;
    private Config config;
    private int isCut;
    private String sessionId;
    /**
     * A primitive double that defaults to 0.0, unlike the nullable Integer blurValue in
     * AnalysisImgReq.
     */
    private double blurValue;
    private String fileExtension;
    private int operation;
    private String barcode;
    /**
     * The setter stores the array it is given and the getter returns that same array, so later
     * changes to it by the caller also change this request.
     */
    private int[][] points;
    private Integer type;
    /**
     * Starts at 1 even without getDefault, unlike paperBrand, paperWidth and red, which start at
     * 0.
     */
    private int paperType = 1;
    private int paperBrand;
    private int paperWidth;
    private int red;
    private String arUcoCode;
    private int[][] arUcoPoints;
    /**
     * boxXStart and boxXEnd are Integer, so either stays null until its setter is called.
     */
    private Integer boxXStart;
    private Integer boxXEnd;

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

    /**
     * The parameter is spelled appID but it sets appId.
     */
    public void setAppId(String appID) {
        this.appId = appID;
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

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    /**
     * The lower-case letter after "get" and "set" in these accessors matches the field name
     * cLocation; tLocation follows the same pattern.
     */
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

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int[][] getPoints() {
        return points;
    }

    public void setPoints(int[][] points) {
        this.points = points;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperBrand() {
        return paperBrand;
    }

    public void setPaperBrand(int paperBrand) {
        this.paperBrand = paperBrand;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    /**
     * Nested options object. getDefault sets source to 1 and leaves upView at 0.
     * This nested Config is not com.jalnolor.papersdk.Config. Inside this file, the bare name
     * Config refers to this class.
     */
    public static class Config {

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

        /**
         * A plain int, so a Config made with new Config() and not passed through getDefault has
         * source 0.
         */
        private int source;

        private int upView;
    }

    public Integer getBoxXStart() {
        return boxXStart;
    }

    public void setBoxXStart(Integer boxXStart) {
        this.boxXStart = boxXStart;
    }

    public Integer getBoxXEnd() {
        return boxXEnd;
    }

    public void setBoxXEnd(Integer boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    /**
     * Each call returns a new instance. lhPaperId, lhTime, sessionId and file are left null here.
     */
    public static PaperAnalysisReq getDefault(String scCaptureVersion) {
        PaperAnalysisReq paperAnalysisReq = new PaperAnalysisReq();
        paperAnalysisReq.setUnionId(ScApp.unionId);
        paperAnalysisReq.setAppId(ScApp.appId);
        // Example: app version "2.1" and scCaptureVersion "3" give "2.1_3"; a null
        // scCaptureVersion gives "2.1_null" through string concatenation.
        paperAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + scCaptureVersion);
        paperAnalysisReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        Config config = new Config();
        config.setSource(1);
        paperAnalysisReq.setConfig(config);
        // The extension is fixed here, so a caller who sends another format must overwrite it.
        paperAnalysisReq.setFileExtension(".jpg");
        return paperAnalysisReq;
    }

    @Override
    public String toString() {
        // Only the fields up to isDirty are printed. file goes through string concatenation of an
        // array, so it shows the array's type and hash rather than its bytes, and sessionId,
        // barcode, points and the later fields do not appear.
        return "PaperAnalysisReq{" +
                "lhPaperId='" + lhPaperId + '\'' +
                ", lhTime='" + lhTime + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appId='" + appId + '\'' +
                ", unionId='" + unionId + '\'' +
                ", phoneModel='" + phoneModel + '\'' +
                ", file='" + file + '\'' +
                ", fileWhole='" + fileWhole + '\'' +
                ", config=" + config +
                ", cLocation=" + cLocation +
                ", tLocation=" + tLocation +
                ", reverse=" + reverse +
                ", isDirty=" + isDirty +
                '}';
    }
}
