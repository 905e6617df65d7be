/*
 * Holds a list of Data entries. Each entry pairs a paperId string and a desc string with an
 * analysisTrans object of the UrlData type from PaperCyclesAnalysisResp, all through plain getters
 * and setters.
 */
package com.jalnolor.papersdk.http.respmodel;

import java.util.ArrayList;

public class PaperSp10AnalysisResp extends BaseModel {

    /**
     * Null until setData. Neither this class nor its Data implements Serializable, unlike
     * PaperCyclesAnalysisResp, whose UrlData they hold.
     */
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public void setData(ArrayList<Data> data) {
        this.data = data;
    }

    public static class Data {
        private String paperId;
        private String desc;
        private PaperCyclesAnalysisResp.UrlData analysisTrans;

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public PaperCyclesAnalysisResp.UrlData getAnalysisTrans() {
            return analysisTrans;
        }

        public void setAnalysisTrans(PaperCyclesAnalysisResp.UrlData analysisTrans) {
            this.analysisTrans = analysisTrans;
        }
    }

}
