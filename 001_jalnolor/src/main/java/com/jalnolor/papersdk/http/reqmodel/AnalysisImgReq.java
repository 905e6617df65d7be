/*
 * Builds and sends the upload request for a paper image that a scan produced. The public
 * uploadPaperImage overloads fill in anything the caller leaves out, using a random UUID for the
 * id, DateUtil.getDate() for the time and 0 for the blur value, and every path ends in the
 * ten-argument overload. That overload drops a null or recycled bitmap and drops error code -99
 * repeated within 30 seconds, with the help of two static fields shared by all calls. It then
 * fills a new AnalysisImgReq on an RxJava io thread and passes it to a new PaperSaaSPresenter. The
 * getters and setters carry the request fields.
 */
package com.jalnolor.papersdk.http.reqmodel;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.XAppInfo;

import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * 上传图片接口请求参数实体类
 * Payload for uploading a paper image together with its error code, message, device details and
 * SDK details.
 */
public class AnalysisImgReq {

    private String lhPaperId;
    /**
     * Set in the upload path to the bytes that ImageUtil.getCompressBitmapData returns for the
     * bitmap with argument 2048.
     */
    private byte[] fileWhole;
    private String appId;
    private String unionId;
    private String message;
    private int errorCode;
    private String sdkVersion;
    private String phoneModel;
    /**
     * Public, unlike the other fields, and not set anywhere in the upload path of this file.
     */
    public String phoneInfo;
    /**
     * Holds the caller's time string, or DateUtil.getDate() taken when the public overload was
     * called.
     */
    private String lhTime;
    private int source;
    private int operation;
    private String sessionId;
    private int scanTime;
    private String fileExtension;
    /**
     * Declared as Integer so that it stays null unless the upload path receives a positive blur
     * value, while the int fields default to 0.
     */
    private Integer blurValue;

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

        public Integer getBlurValue() {
            return blurValue;
        }

        public void setBlurValue(Integer blurValue) {
            this.blurValue = blurValue;
        }

        /**
     * 上传图片检测
     *
     * @param sessionId    相机的sessionId
     * @param fileBitmap   图片
     * @param resultCode   检测结果码
     * @param resultString 检测结果描述
     */
    public static void uploadPaperImage(String sessionId, Bitmap fileBitmap, int resultCode, String resultString, int source, int operation, int scanTime, int blurValue) {
        // A new UUID on each call, so this id cannot be linked to a later feedback request;
        // callers that need the id should use an overload that takes picNameId.
        String picNameId = UUID.randomUUID().toString();
        // The time is taken on the calling thread when the call is made, not later when the io
        // task runs.
        String lhTime = DateUtil.getDate();
        uploadPaperImage(sessionId, picNameId, lhTime, fileBitmap, resultCode, resultString, source, operation, scanTime, blurValue);
    }

    /**
     * 以随机试纸编号和当前时间上传试纸图片
     * This overload has no blur argument. It reaches the main overload with blurValue 0, so no blur
     * value is sent.
     */
    public static void uploadPaperImage(String sessionId, Bitmap fileBitmap, int resultCode, String resultString, int source, int operation, int scanTime) {
        String picNameId = UUID.randomUUID().toString();
        String lhTime = DateUtil.getDate();
        uploadPaperImage(sessionId, picNameId, lhTime, fileBitmap, resultCode, resultString, source, operation, scanTime);
    }

    /**
     * 以当前时间上传试纸图片
     * The caller supplies the id, for example to reuse it as lhPaperId in a later feedback
     * request.
     */
    public static void uploadPaperImage(String sessionId, String picNameId, Bitmap fileBitmap, int resultCode, String resultString, int source, int operation, int scanTime) {
        String lhTime = DateUtil.getDate();
        uploadPaperImage(sessionId, picNameId, lhTime, fileBitmap, resultCode, resultString, source, operation, scanTime);
    }

    /**
     * 压缩试纸图片并上传，bitmap为空时不做处理
     * Passes blurValue 0, which the main overload treats as no blur value.
     */
    public static void uploadPaperImage(String sessionId, String picNameId, String lhTime, Bitmap fileBitmap, int errorCode, String resultString, int source, int operation, int scanTime) {
        uploadPaperImage(sessionId, picNameId, lhTime, fileBitmap, errorCode, resultString, source, operation, scanTime, 0);
    }

    /**
     * lastErrorCode and lastErrorCodeTime are static, so the 30-second check spans all sessions
     * and callers. The time is stored in whole seconds.
     */
    private static int lastErrorCode = 0;
    private static long lastErrorCodeTime = 0;
    /**
     * 上传图片检测，-99错误码在30秒内重复出现时不再上传
     *
     * @param sessionId    相机的sessionId
     * @param fileBitmap   图片
     * @param errorCode    检测结果码
     * @param resultString 检测结果描述
     */
    public static void uploadPaperImage(String sessionId, String picNameId, String lhTime, Bitmap fileBitmap, int errorCode, String resultString, int source, int operation, int scanTime, int blurValue) {
        // Returns before the two static fields are touched, so a skipped bitmap does not start or
        // reset the 30-second window.
        if (fileBitmap == null || fileBitmap.isRecycled()) {
            return;
        }
        // Example: -99 is sent at second 100; another -99 at second 120 gives 20 < 30 and is
        // dropped without updating the fields; a -99 at second 131 gives 31 and is sent. Any other
        // code is sent and replaces lastErrorCode, so the sequence -99, 5, -99 sends all three.
        if (lastErrorCode == errorCode && errorCode == -99
                && ((System.currentTimeMillis() / 1000) - lastErrorCodeTime) < 30) {
            LogUtils.d("未找到条码号错误码短时间重复上传：" + errorCode);
            return;
        }
        // The fields are updated here on the calling thread, before the background task runs and
        // whether or not the upload later succeeds.
        lastErrorCode = errorCode;
        lastErrorCodeTime = System.currentTimeMillis() / 1000;
        // The method returns at once. Compression and sending happen later on the io scheduler, so
        // the recycled check above covers only the moment of the call.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                // A new presenter is made for each upload and receives null as its only argument.
                PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
                AnalysisImgReq analysisImgReq = new AnalysisImgReq();
                analysisImgReq.setSessionId(sessionId);
                analysisImgReq.setErrorCode(errorCode);
                analysisImgReq.setMessage(resultString);
                analysisImgReq.setAppId(ScApp.appId);
                analysisImgReq.setUnionId(ScApp.unionId);
                analysisImgReq.setLhPaperId(picNameId);
                analysisImgReq.setLhTime(lhTime);
                analysisImgReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
                analysisImgReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
                analysisImgReq.setFileWhole(ImageUtil.getCompressBitmapData(fileBitmap, 2048));
                analysisImgReq.setSource(source);
                analysisImgReq.setOperation(operation);
                analysisImgReq.setScanTime(scanTime);
                // Only a positive value is set, so the 0 that the overloads without a blur
                // argument pass leaves blurValue null.
                if (blurValue > 0) {
                    analysisImgReq.setBlurValue(blurValue);
                }
                // The extension is ".jpg" on this path, whatever the source of the bitmap.
                analysisImgReq.setFileExtension(".jpg");
                paperSaaSPresenter.onSaveAiFailImgToShecareServer(analysisImgReq);
            }
        });
    }

}
