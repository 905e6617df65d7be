/*
 * Holds a list of Data records. Each record has two longs, ov and upOv, an int peak, an info
 * string, two long times and a link object of the UrlData type from PaperCyclesAnalysisResp. All
 * access goes through getters and setters with no logic.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.util.ArrayList;

public class PaperCycleFshAnalysisResp extends BaseModel {

    /**
     * Null until setData. The setter keeps the caller's list reference, so later changes to that
     * list are visible through getData.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data {
        private long ov;
        private long upOv;
        private int peak;
        private String info;
        private long invalidTime;
        private long nextTestDate;
        /**
         * Reuses the nested UrlData type of PaperCyclesAnalysisResp, so editing that class changes
         * this field as well. This Data does not implement Serializable, even though UrlData does.
         */
        private PaperCyclesAnalysisResp.UrlData transUrl;

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public long getInvalidTime() {
            return invalidTime;
        }

        public void setInvalidTime(long invalidTime) {
            this.invalidTime = invalidTime;
        }

        public long getNextTestDate() {
            return nextTestDate;
        }

        public void setNextTestDate(long nextTestDate) {
            this.nextTestDate = nextTestDate;
        }

        public PaperCyclesAnalysisResp.UrlData getTransUrl() {
            return transUrl;
        }

        public void setTransUrl(PaperCyclesAnalysisResp.UrlData transUrl) {
            this.transUrl = transUrl;
        }

        public long getUpOv() {
            return upOv;
        }

        public void setUpOv(long upOv) {
            this.upOv = upOv;
        }

        public long getOv() {
            return ov;
        }

        public void setOv(long ov) {
            this.ov = ov;
        }

        public int getPeak() {
            return peak;
        }

        public void setPeak(int peak) {
            this.peak = peak;
        }

    }
}
