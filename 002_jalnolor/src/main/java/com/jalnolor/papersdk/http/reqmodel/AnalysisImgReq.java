package com.jalnolor.papersdk.http.reqmodel;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperSaasPresenter;
import com.jalnolor.papersdk.SdkContext;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.UUID;

/**
 * Payload for uploading a paper image together with its error code, message, device details and
 * SDK details.
 */
public class AnalysisImgReq {

    public String sessionId;
    public String lhPaperId;
    public byte[] fileWhole;
    public String appId;
    public String unionId;
    public String message;
    public int errorCode;
    public String sdkVersion;
    public String phoneInfo;
    public String lhTime;
    public int source;
    public int operation;
    public int scanTime;
    public String fileExtension;

    /**
     * 以随机试纸编号和当前时间上传试纸图片
     */
    public static void uploadPaperImage(String sessionId, final Bitmap bitmap, final int errorCode, final String message, final int source, final int operation, final int scanTime) {
        // A random UUID gives each upload its own paper id when the caller has none.
        AnalysisImgReq.uploadPaperImage(sessionId, UUID.randomUUID().toString(), DateUtil.getDate(), bitmap, errorCode, message, source, operation, scanTime);
    }

    /**
     * 以当前时间上传试纸图片
     */
    public static void uploadPaperImage(String sessionId, final String lhPaperId, final Bitmap bitmap, final int errorCode, final String message, final int source, final int operation, final int scanTime) {
        // lhTime is taken from DateUtil.getDate() at the moment of the call.
        AnalysisImgReq.uploadPaperImage(sessionId, lhPaperId, DateUtil.getDate(), bitmap, errorCode, message, source, operation, scanTime);
    }

    /**
     * 压缩试纸图片并上传，bitmap为空时不做处理
     */
    public static void uploadPaperImage(String sessionId, final String lhPaperId, final String lhTime, final Bitmap bitmap, final int errorCode, final String message, final int source, final int operation, final int scanTime) {
        // A null bitmap makes the call a silent no-op: no request is built and nothing is
        // uploaded.
        if (bitmap == null) {
            return;
        }

        // A new presenter with a null argument is created on every call. The result of the upload
        // never returns to the caller.
        PaperSaasPresenter paperSaasPresenter = new PaperSaasPresenter(null);
        AnalysisImgReq imgReq = new AnalysisImgReq();
        imgReq.setSessionId(sessionId);
        imgReq.setErrorCode(errorCode);
        imgReq.setMessage(message);
        imgReq.setAppId(SdkContext.appId);
        imgReq.setUnionId(SdkContext.unionId);
        imgReq.setLhPaperId(lhPaperId);
        imgReq.setLhTime(lhTime);
        // This holds the plain SDK version. PaperAnalysisReq.getDefault, by contrast, appends "_"
        // and an operation.
        imgReq.setSdkVersion(new XAppInfo(SdkContext.getInstance().getContext()).getVersion());
        // Joins producer and model with one space, giving "producer model".
        imgReq.setPhoneInfo(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // The image is sent as compressed bytes from ImageUtil, not as the bitmap itself.
        // fileExtension below is set to ".jpg" to match.
        imgReq.setFileWhole(ImageUtil.getCompressBitmapData(bitmap, 2048));
        imgReq.setSource(source);
        imgReq.setOperation(operation);
        imgReq.setScanTime(scanTime);
        imgReq.setFileExtension(".jpg");
        paperSaasPresenter.onSaveAiFailImgToShecareServer(imgReq);

    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public byte[] getFileWhole() {
        return fileWhole;
    }

    public void setFileWhole(byte[] fileWhole) {
        this.fileWhole = fileWhole;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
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

    public String getLhTime() {
        return lhTime;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getScanTime() {
        return scanTime;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }
}
