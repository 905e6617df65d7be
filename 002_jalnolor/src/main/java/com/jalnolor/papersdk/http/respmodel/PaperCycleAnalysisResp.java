package com.jalnolor.papersdk.http.respmodel;

public class PaperCycleAnalysisResp extends BaseModel {

    public PaperCycleAnalysisResp.Data data;

    public PaperCycleAnalysisResp.Data getData() {
        return data;
    }

    public void setData(PaperCycleAnalysisResp.Data data) {
        this.data = data;
    }

    /**
     * Holds the cycle result text once per language, in separate fields. Nothing here falls back
     * from one language to another, so a reader choosing enInfo, jaInfo or another field must
     * handle a null itself.
     */
    public static class Data {
        /**
         * nextTest : 是否能进行测试 0-1
         */

        public long ov;
        public String info;
        public String enInfo;
        public String deInfo;
        public String frInfo;
        public String esInfo;
        public String itInfo;
        public String jaInfo;
        public String koInfo;
        /**
         * Kept as an int rather than a boolean, so checks compare against numbers, not true or
         * false.
         */
        public int nextTest;

        public long getOv() {
            return ov;
        }

        public void setOv(long ov) {
            this.ov = ov;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getNextTest() {
            return nextTest;
        }

        public void setNextTest(int nextTest) {
            this.nextTest = nextTest;
        }

        public String getEnInfo() {
            return enInfo;
        }

        public void setEnInfo(String enInfo) {
            this.enInfo = enInfo;
        }

        public String getDeInfo() {
            return deInfo;
        }

        public void setDeInfo(String deInfo) {
            this.deInfo = deInfo;
        }

        public String getFrInfo() {
            return frInfo;
        }

        public void setFrInfo(String frInfo) {
            this.frInfo = frInfo;
        }

        public String getEsInfo() {
            return esInfo;
        }

        public void setEsInfo(String esInfo) {
            this.esInfo = esInfo;
        }

        public String getItInfo() {
            return itInfo;
        }

        public void setItInfo(String itInfo) {
            this.itInfo = itInfo;
        }

        public String getJaInfo() {
            return jaInfo;
        }

        public void setJaInfo(String jaInfo) {
            this.jaInfo = jaInfo;
        }

        public String getKoInfo() {
            return koInfo;
        }

        public void setKoInfo(String koInfo) {
            this.koInfo = koInfo;
        }
    }
}
