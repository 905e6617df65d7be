package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.PaperSaasPresenter;
import com.jalnolor.papersdk.SdkContext;
import com.jalnolor.papersdk.util.XAppInfo;

/**
 * Payload reporting feedback about one paper result.
 */
public class FeedbackReq {

    public String sessionId;
    public String lhPaperId;
    public String businessId;
    public String appId;
    public String unionId;
    public int lhPaperAlType;
    public String lhTime;
    public String phoneInfo;
    public String sdkVersion;
    public int flag;
    public String memo;

    /**
     * Builds and sends the request with a new presenter on each call and returns void, so the
     * caller learns nothing of the outcome. lhTime is used exactly as the caller passes it.
     * businessId and memo are never set here, so they go out as null.
     */
    public static void feedback(String sessionId, String lhPaperId, String lhTime, int lhPaperAlType, int flag) {
        PaperSaasPresenter paperSaasPresenter = new PaperSaasPresenter(null);
        FeedbackReq feedbackReq = new FeedbackReq();
        feedbackReq.setSessionId(sessionId);
        feedbackReq.setAppId(SdkContext.appId);
        feedbackReq.setUnionId(SdkContext.unionId);
        feedbackReq.setLhPaperId(lhPaperId);
        feedbackReq.setLhTime(lhTime);
        feedbackReq.setSdkVersion(new XAppInfo(SdkContext.getInstance().getContext()).getVersion());
        // Joins producer and model with one space, in the same format as the other request models.
        feedbackReq.setPhoneInfo(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        feedbackReq.setLhPaperAlType(lhPaperAlType);
        feedbackReq.setFlag(flag);
        paperSaasPresenter.onFeedback(feedbackReq);
    }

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
}
