/*
 * Request payload for reporting the result a user corrected for a paper image uploaded earlier.
 * The static feedback method fills a new FeedbackReq from the ScApp ids, the SDK version and the
 * device model, adds the caller's session, id, time, paper type and code, and passes it to
 * PaperSaaSPresenter.onFeedback. picNameId becomes lhPaperId, so it should be the id that was sent
 * with the earlier image upload.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * Only feedback below fills this class in this file; callers who use the setters directly choose
 * for themselves which fields are sent.
 */
public class FeedbackReq {

    private String appId;
    private String sessionId;
    private String lhPaperId;
    private String businessId;
    private String unionId;
    /**
     * feedback fills this from its paperType argument.
     */
    private int lhPaperAlType;
    private String lhTime;
    private String phoneModel;
    /**
     * Public like the other phoneInfo fields, and feedback does not set it.
     */
    public String phoneInfo;
    private String sdkVersion;
    private String memo;
    /**
     * feedback fills this from its code argument.
     */
    private int flag;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLhPaperId() {
        return lhPaperId;
    }

    public void setLhPaperId(String lhPaperId) {
        this.lhPaperId = lhPaperId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getLhPaperAlType() {
        return lhPaperAlType;
    }

    public void setLhPaperAlType(int lhPaperAlType) {
        this.lhPaperAlType = lhPaperAlType;
    }

    public String getLhTime() {
        return lhTime;
    }

    public void setLhTime(String lhTime) {
        this.lhTime = lhTime;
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

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    /**
     * 反馈用户修改后结果
     * Builds and sends the request with a new presenter on each call and returns void, so the
     * caller learns nothing of the outcome. lhTime is used exactly as the caller passes it.
     * businessId and memo are never set here, so they go out as null.
     *
     * @param sessionId 相机页面传过去的sessionId
     * @param picNameId 图片文件名id
     * @param lhTime    时间
     * @param code      反馈结果码
     * @param paperType 试纸类型
     */
    public static void feedback(String sessionId, String picNameId, String lhTime, int paperType, int code) {
        // A presenter built with null is created for each call and is not kept afterwards.
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
        FeedbackReq feedbackReq = new FeedbackReq();
        feedbackReq.setSessionId(sessionId);
        feedbackReq.setAppId(ScApp.appId);
        feedbackReq.setUnionId(ScApp.unionId);
        feedbackReq.setLhPaperId(picNameId);
        feedbackReq.setLhTime(lhTime);
        // The plain SDK version with no suffix, unlike PaperAnalysisReq.getDefault, which appends
        // "_" and the capture version.
        feedbackReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Joins producer and model with a single space, so producer "P" and model "M" give "P M".
        feedbackReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        // The signature puts paperType before code, the reverse of the javadoc order, and both are
        // int, so swapped arguments still compile.
        feedbackReq.setLhPaperAlType(paperType);
        feedbackReq.setFlag(code);

        paperSaaSPresenter.onFeedback(feedbackReq);
    }
}
