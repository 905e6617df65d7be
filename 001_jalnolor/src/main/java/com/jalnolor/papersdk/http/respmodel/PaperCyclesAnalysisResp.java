/*
 * Describes a list of cycle records. The top-level object holds an ArrayList of Data, and each
 * Data groups its fields by a name prefix: ycQuan, ycSemiQuan, ycJinxiu, other and jj. Most groups
 * carry an info string, a peak, a next time, an invalid time, a first position and a next test
 * date, and four of them also carry a UrlData link. UrlData is reused by the other response models
 * in this package. Every method is a plain getter or setter, and all primitive fields start at 0
 * except the five FirstPos fields, which start at -1.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The top-level model, Data and UrlData are marked Serializable. data holds the per-item entries and
 * is null when unassigned.
 */
public class PaperCyclesAnalysisResp extends BaseModel implements Serializable {

    /**
     * ArrayList itself implements Serializable, so when the outer object is serialized the list
     * and its Data entries are written with it.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    /**
     * Also used by the Fsh, Hcg, Sp10 and Tmzp responses, so adding, renaming or retyping a field
     * here changes all of them. click is a primitive boolean that reads false when unset; the five
     * strings read null.
     */
    public static class UrlData implements Serializable {
        private boolean click;
        private String highlightTest;
        private String url;
        private String color;
        private String switchToView;
        private String mpId;

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public String getHighlightTest() {
            return highlightTest;
        }

        public void setHighlightTest(String highlightTest) {
            this.highlightTest = highlightTest;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getSwitchToView() {
            return switchToView;
        }

        public void setSwitchToView(String switchToView) {
            this.switchToView = switchToView;
        }

        public String getMpId() {
            return mpId;
        }

        public void setMpId(String mpId) {
            this.mpId = mpId;
        }
    }

    /**
     * Java serialization needs every non-transient field to be serializable, and every field type
     * here (primitives, String, UrlData) is. No class in this file declares serialVersionUID, so
     * the runtime derives one from the class shape. Adding, removing or retyping a field therefore
     * stops previously serialized instances from reading back.
     */
    public static class Data implements Serializable {
        private long ov;
        private long upOv;
        private String ycQuanInfo;
        /**
         * ycQuanNextTime, ycSemiQuanNextTime and ycJinxiuNextTime are int, while jjNextTime is
         * long. Copying jjNextTime into one of these int fields needs a cast that truncates values
         * outside the int range.
         */
        private int ycQuanNextTime;
        private int ycQuanPeak;
        private long ycQuanInvalidTime;
        private String ycSemiQuanInfo;
        private int ycSemiQuanNextTime;
        private int ycSemiQuanPeak;
        private long ycSemiQuanInvalidTime;
        private String ycJinxiuInfo;
        private int ycJinxiuNextTime;
        private int ycJinxiuPeak;
        private long ycJinxiuInvalidTime;
        // 其他试纸提示
        private String otherPaperInfo;
        /**
         * Belongs to none of the prefixed groups and has no matching info or peak field in this
         * class.
         */
        private long manualNoticeInvalidTime;
        private long otherInvalidTime;
        private int otherPeak;

        /**
         * These initializers run whenever Data is built with new. A fresh instance therefore
         * reports -1 for all five FirstPos fields, while every other numeric field reports 0. For
         * example, new Data().getYcQuanFirstPos() gives -1 but new Data().getYcQuanPeak() gives 0,
         * so a check for 0 to mean unset would misread the FirstPos values.
         */
        private int ycSemiFirstPos = -1;
        private int ycQuanFirstPos = -1;

        private int ycJinxiuFirstPos = -1;

        private int otherFirstPos = -1;

        /**
         * The semi group's first-position and next-test-date fields use the short ycSemi prefix,
         * while its info, next time, peak, invalid time and url fields use ycSemiQuan. Search for
         * both prefixes when changing that group.
         */
        private long ycSemiNextTestDate;
        private long ycJinxiuNextTestDate;
        private long ycQuanNextTestDate;
        private long otherNextTestDate;


        private String jjInfo;
        private int jjPeak;
        private long jjInvalidTime;
        /**
         * Stored as a long, unlike the int next-time fields of the yc groups.
         */
        private long jjNextTime;

        /**
         * Starts at -1, like the other four FirstPos fields.
         */
        private int jjFirstPos = -1;

        private long jjNextTestDate;
        /**
         * Only four groups have a UrlData field; the ycJinxiu group has none. All four read null
         * until set.
         */
        private UrlData ycQuanUrl;
        private UrlData ycSemiQuanUrl;
        private UrlData otherUrl;
        private UrlData jjUrl;

        public long getOv() {
            return ov;
        }

        public void setOv(long ov) {
            this.ov = ov;
        }

        public long getUpOv() {
            return upOv;
        }

        public void setUpOv(long upOv) {
            this.upOv = upOv;
        }

        public String getYcQuanInfo() {
            return ycQuanInfo;
        }

        public void setYcQuanInfo(String ycQuanInfo) {
            this.ycQuanInfo = ycQuanInfo;
        }

        public int getYcQuanNextTime() {
            return ycQuanNextTime;
        }

        public void setYcQuanNextTime(int ycQuanNextTime) {
            this.ycQuanNextTime = ycQuanNextTime;
        }

        public int getYcQuanPeak() {
            return ycQuanPeak;
        }

        public void setYcQuanPeak(int ycQuanPeak) {
            this.ycQuanPeak = ycQuanPeak;
        }

        public long getYcQuanInvalidTime() {
            return ycQuanInvalidTime;
        }

        public void setYcQuanInvalidTime(long ycQuanInvalidTime) {
            this.ycQuanInvalidTime = ycQuanInvalidTime;
        }

        public String getYcSemiQuanInfo() {
            return ycSemiQuanInfo;
        }

        public void setYcSemiQuanInfo(String ycSemiQuanInfo) {
            this.ycSemiQuanInfo = ycSemiQuanInfo;
        }

        public int getYcSemiQuanNextTime() {
            return ycSemiQuanNextTime;
        }

        public void setYcSemiQuanNextTime(int ycSemiQuanNextTime) {
            this.ycSemiQuanNextTime = ycSemiQuanNextTime;
        }

        public int getYcSemiQuanPeak() {
            return ycSemiQuanPeak;
        }

        public void setYcSemiQuanPeak(int ycSemiQuanPeak) {
            this.ycSemiQuanPeak = ycSemiQuanPeak;
        }

        public long getYcSemiQuanInvalidTime() {
            return ycSemiQuanInvalidTime;
        }

        public void setYcSemiQuanInvalidTime(long ycSemiQuanInvalidTime) {
            this.ycSemiQuanInvalidTime = ycSemiQuanInvalidTime;
        }

        public String getOtherPaperInfo() {
            return otherPaperInfo;
        }

        public void setOtherPaperInfo(String otherPaperInfo) {
            this.otherPaperInfo = otherPaperInfo;
        }

        public long getManualNoticeInvalidTime() {
            return manualNoticeInvalidTime;
        }

        public void setManualNoticeInvalidTime(long manualNoticeInvalidTime) {
            this.manualNoticeInvalidTime = manualNoticeInvalidTime;
        }

        public int getOtherPeak() {
            return otherPeak;
        }

        public void setOtherPeak(int otherPeak) {
            this.otherPeak = otherPeak;
        }

        public String getYcJinxiuInfo() {
            return ycJinxiuInfo;
        }

        public void setYcJinxiuInfo(String ycJinxiuInfo) {
            this.ycJinxiuInfo = ycJinxiuInfo;
        }

        public int getYcJinxiuNextTime() {
            return ycJinxiuNextTime;
        }

        public void setYcJinxiuNextTime(int ycJinxiuNextTime) {
            this.ycJinxiuNextTime = ycJinxiuNextTime;
        }

        public int getYcJinxiuPeak() {
            return ycJinxiuPeak;
        }

        public void setYcJinxiuPeak(int ycJinxiuPeak) {
            this.ycJinxiuPeak = ycJinxiuPeak;
        }

        public long getYcJinxiuInvalidTime() {
            return ycJinxiuInvalidTime;
        }

        public void setYcJinxiuInvalidTime(long ycJinxiuInvalidTime) {
            this.ycJinxiuInvalidTime = ycJinxiuInvalidTime;
        }

        public int getYcSemiFirstPos() {
            return ycSemiFirstPos;
        }

        public void setYcSemiFirstPos(int ycSemiFirstPos) {
            this.ycSemiFirstPos = ycSemiFirstPos;
        }

        public int getYcQuanFirstPos() {
            return ycQuanFirstPos;
        }

        public void setYcQuanFirstPos(int ycQuanFirstPos) {
            this.ycQuanFirstPos = ycQuanFirstPos;
        }

        public int getYcJinxiuFirstPos() {
            return ycJinxiuFirstPos;
        }

        public void setYcJinxiuFirstPos(int ycJinxiuFirstPos) {
            this.ycJinxiuFirstPos = ycJinxiuFirstPos;
        }

        public int getOtherFirstPos() {
            return otherFirstPos;
        }

        public void setOtherFirstPos(int otherFirstPos) {
            this.otherFirstPos = otherFirstPos;
        }

        public long getYcSemiNextTestDate() {
            return ycSemiNextTestDate;
        }

        public void setYcSemiNextTestDate(long ycSemiNextTestDate) {
            this.ycSemiNextTestDate = ycSemiNextTestDate;
        }

        public long getYcJinxiuNextTestDate() {
            return ycJinxiuNextTestDate;
        }

        public void setYcJinxiuNextTestDate(long ycJinxiuNextTestDate) {
            this.ycJinxiuNextTestDate = ycJinxiuNextTestDate;
        }

        public long getYcQuanNextTestDate() {
            return ycQuanNextTestDate;
        }

        public void setYcQuanNextTestDate(long ycQuanNextTestDate) {
            this.ycQuanNextTestDate = ycQuanNextTestDate;
        }

        public long getOtherNextTestDate() {
            return otherNextTestDate;
        }

        public void setOtherNextTestDate(long otherNextTestDate) {
            this.otherNextTestDate = otherNextTestDate;
        }

        /**
         * Returns the stored UrlData reference itself, not a copy, so setting fields on the
         * returned object changes this Data.
         */
        public UrlData getYcQuanUrl() {
            return ycQuanUrl;
        }

        public void setYcQuanUrl(UrlData ycQuanUrl) {
            this.ycQuanUrl = ycQuanUrl;
        }

        public UrlData getYcSemiQuanUrl() {
            return ycSemiQuanUrl;
        }

        public void setYcSemiQuanUrl(UrlData ycSemiQuanUrl) {
            this.ycSemiQuanUrl = ycSemiQuanUrl;
        }

        public UrlData getOtherUrl() {
            return otherUrl;
        }

        public void setOtherUrl(UrlData otherUrl) {
            this.otherUrl = otherUrl;
        }

        public long getOtherInvalidTime() {
            return otherInvalidTime;
        }

        public void setOtherInvalidTime(long otherInvalidTime) {
            this.otherInvalidTime = otherInvalidTime;
        }

        public String getJjInfo() {
            return jjInfo;
        }

        public void setJjInfo(String jjInfo) {
            this.jjInfo = jjInfo;
        }

        public int getJjPeak() {
            return jjPeak;
        }

        public void setJjPeak(int jjPeak) {
            this.jjPeak = jjPeak;
        }

        public long getJjInvalidTime() {
            return jjInvalidTime;
        }

        public void setJjInvalidTime(long jjInvalidTime) {
            this.jjInvalidTime = jjInvalidTime;
        }

        /**
         * Returns a long, so a caller that stores the result together with the yc next times in
         * one int must narrow it explicitly.
         */
        public long getJjNextTime() {
            return jjNextTime;
        }

        public void setJjNextTime(long jjNextTime) {
            this.jjNextTime = jjNextTime;
        }

        public int getJjFirstPos() {
            return jjFirstPos;
        }

        public void setJjFirstPos(int jjFirstPos) {
            this.jjFirstPos = jjFirstPos;
        }

        public long getJjNextTestDate() {
            return jjNextTestDate;
        }

        public void setJjNextTestDate(long jjNextTestDate) {
            this.jjNextTestDate = jjNextTestDate;
        }

        /**
         * Like the other url getters, reads null until setJjUrl is called, so callers check before
         * reading click or url.
         */
        public UrlData getJjUrl() {
            return jjUrl;
        }

        public void setJjUrl(UrlData jjUrl) {
            this.jjUrl = jjUrl;
        }
    }

}
