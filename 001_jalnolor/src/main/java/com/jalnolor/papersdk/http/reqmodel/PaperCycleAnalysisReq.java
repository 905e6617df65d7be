/*
 * Groups several test papers into one cycle-analysis request. getDefault() fills the app and user
 * ids from ScApp and the SDK version and device string via XAppInfo. The caller then adds the
 * session id and the paper list. The outer class has setters only, while each nested Paper has
 * full getter and setter pairs.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * 周期分析接口请求参数实体类
 */
public class PaperCycleAnalysisReq {

    private String unionId;
    private String appId;
    private String sdkVersion;
    private String phoneModel;
    private String sessionId;
    /**
     * Stored by reference, so papers added to the caller's list after setPapers are sent too.
     */
    private ArrayList<Paper> papers;

    /**
     * Fills unionId, appId, sdkVersion and phoneModel as PaperCyclesAnalysisReq.getDefault does;
     * the caller sets papers and sessionId. ScApp must be initialised first.
     */
    public static PaperCycleAnalysisReq getDefault() {
        PaperCycleAnalysisReq paperCycleAnalysisReq = new PaperCycleAnalysisReq();
        paperCycleAnalysisReq.setUnionId(ScApp.unionId);
        paperCycleAnalysisReq.setAppId(ScApp.appId);
        paperCycleAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        // Holds manufacturer and model joined by a space, the same string PaperBlurAnalysisReq
        // keeps in phoneInfo.
        paperCycleAnalysisReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return paperCycleAnalysisReq;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPapers(ArrayList<Paper> papers) {
        this.papers = papers;
    }

    /**
     * One test paper of the cycle. The cycle analysis reads value, the ratio cycle analysis ratio.
     */
    public static class Paper {
        private String paperId;
        private double value;
        /**
         * A long, so values beyond the int range, such as millisecond time counts, fit.
         */
        private long   timestamp;
        /**
         * A float, so ratios are kept in single precision while value is a double.
         */
        private float  ratio;

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public float getRatio() {
            return ratio;
        }

        public void setRatio(float ratio) {
            this.ratio = ratio;
        }
    }
}
