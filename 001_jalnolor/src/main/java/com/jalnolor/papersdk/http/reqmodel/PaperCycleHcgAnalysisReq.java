/*
 * Request payload for the analysis of a cycle together with HCG papers. getDefault fills the ScApp
 * ids, the plain SDK version and the device model. sessionId, language, userFlag, cycle and the
 * four paper lists are left for the caller to set. Cycle and Paper are the nested types of
 * PaperCyclesAnalysisReq, so the paper entries have the same shape as in that request.
 */
package com.jalnolor.papersdk.http.reqmodel;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq.Cycle;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq.Paper;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.ArrayList;

/**
 * 排卵和HCG试纸接口请求参数实体类
 */
public class PaperCycleHcgAnalysisReq {

    private String sdkVersion;
    private String phoneModel;
    /**
     * A primitive int, so it is 0 until set; the other reference fields are null until set.
     */
    private int userFlag;
    private String sessionId;
    private String unionId;
    private String appId;
    private String language;
    /**
     * Declared with the Cycle type imported from PaperCyclesAnalysisReq, not a type of this class.
     */
    private Cycle cycle;
    /**
     * Each list is declared as ArrayList, not List, so its setter accepts only an ArrayList.
     */
    private ArrayList<Paper> ycPaperInfos;
    private ArrayList<Paper> otherPaperInfos;
    private ArrayList<Paper> jjjjPaperInfos;
    private ArrayList<Paper> ldPaperInfos;

    /**
     * The ids are read from the static ScApp fields when this runs, so a request built before
     * those fields change keeps the old values.
     */
    public static PaperCycleHcgAnalysisReq getDefault() {
        PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq = new PaperCycleHcgAnalysisReq();
        paperCycleHcgAnalysisReq.setUnionId(ScApp.unionId);
        paperCycleHcgAnalysisReq.setAppId(ScApp.appId);
        // Unlike PaperAnalysisReq.getDefault, no capture-version suffix is appended to the
        // version.
        paperCycleHcgAnalysisReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion());
        paperCycleHcgAnalysisReq.setPhoneModel(XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        return paperCycleHcgAnalysisReq;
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public Cycle getCycle() {
        return cycle;
    }

    public void setCycle(Cycle cycle) {
        this.cycle = cycle;
    }

    /**
     * The getters return the stored list itself, so adding to the result changes what this request
     * sends.
     */
    public ArrayList<Paper> getYcPaperInfos() {
        return ycPaperInfos;
    }

    public void setYcPaperInfos(ArrayList<Paper> ycPaperInfos) {
        this.ycPaperInfos = ycPaperInfos;
    }

    public ArrayList<Paper> getOtherPaperInfos() {
        return otherPaperInfos;
    }

    public void setOtherPaperInfos(ArrayList<Paper> otherPaperInfos) {
        this.otherPaperInfos = otherPaperInfos;
    }

    public ArrayList<Paper> getJjjjPaperInfos() {
        return jjjjPaperInfos;
    }

    public void setJjjjPaperInfos(ArrayList<Paper> jjjjPaperInfos) {
        this.jjjjPaperInfos = jjjjPaperInfos;
    }

    public ArrayList<Paper> getLdPaperInfos() {
        return ldPaperInfos;
    }

    /**
     * Stores the list as given; passing null leaves the field null.
     */
    public void setLdPaperInfos(ArrayList<Paper> ldPaperInfos) {
        this.ldPaperInfos = ldPaperInfos;
    }
}
