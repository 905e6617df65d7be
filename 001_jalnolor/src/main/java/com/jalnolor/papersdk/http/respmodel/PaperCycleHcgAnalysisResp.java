/*
 * Holds one Data object with four slots, otherData, ycData, jjjjData and ldData, all of the Info
 * type. Each slot is set on its own and reads null until set. Info stores an hcgInfo string, an
 * int hcgNextTime, two long times, an int pregFlag and a UrlData link borrowed from
 * PaperCyclesAnalysisResp. No class here computes anything or implements Serializable.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperCycleHcgAnalysisResp extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * The four fields are independent references, so one Info object could be assigned to two
         * slots, and an edit made through either slot would show in both.
         */
        private Info otherData;
        private Info ycData;
        private Info jjjjData;
        private Info ldData;

        public Info getOtherData() {
            return otherData;
        }

        public void setOtherData(Info otherData) {
            this.otherData = otherData;
        }

        public Info getYcData() {
            return ycData;
        }

        public void setYcData(Info ycData) {
            this.ycData = ycData;
        }

        public Info getJjjjData() {
            return jjjjData;
        }

        public void setJjjjData(Info jjjjData) {
            this.jjjjData = jjjjData;
        }

        public Info getLdData() {
            return ldData;
        }

        public void setLdData(Info ldData) {
            this.ldData = ldData;
        }
    }

    public static class Info {
        private String hcgInfo;
        /**
         * hcgNextTime is an int while hcgInvalidTime and hcgNextTestDate are long. Copying a long
         * into this field needs a cast, which truncates values above Integer.MAX_VALUE.
         */
        private int hcgNextTime;
        private long hcgInvalidTime;
        private long hcgNextTestDate;
        /**
         * Stored as a plain int with no range check.
         */
        private int pregFlag;
        private PaperCyclesAnalysisResp.UrlData transUrl;

        public String getHcgInfo() {
            return hcgInfo;
        }

        public void setHcgInfo(String hcgInfo) {
            this.hcgInfo = hcgInfo;
        }

        public int getHcgNextTime() {
            return hcgNextTime;
        }

        public void setHcgNextTime(int hcgNextTime) {
            this.hcgNextTime = hcgNextTime;
        }

        public long getHcgInvalidTime() {
            return hcgInvalidTime;
        }

        public void setHcgInvalidTime(long hcgInvalidTime) {
            this.hcgInvalidTime = hcgInvalidTime;
        }

        public long getHcgNextTestDate() {
            return hcgNextTestDate;
        }

        public void setHcgNextTestDate(long hcgNextTestDate) {
            this.hcgNextTestDate = hcgNextTestDate;
        }

        public int getPregFlag() {
            return pregFlag;
        }

        public void setPregFlag(int pregFlag) {
            this.pregFlag = pregFlag;
        }

        public PaperCyclesAnalysisResp.UrlData getTransUrl() {
            return transUrl;
        }

        public void setTransUrl(PaperCyclesAnalysisResp.UrlData transUrl) {
            this.transUrl = transUrl;
        }
    }

}
