/*
 * Carries one Data record made of a long ov, eight independent info strings and two int values,
 * nextTest and peak, each reached through its own getter and setter. Nothing selects among the
 * info strings or fills one from another, so a caller reading any one of them must handle null
 * when that field was never set.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperCycleAnalysisResp extends BaseModel {

    /**
     * Null until setData. It holds a single record, unlike the Fsh, Sp10 and Tmzp responses, which
     * hold an ArrayList.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Defines no toString, so printing an instance shows the class name and hash code rather than
     * any field values.
     */
    public static class Data {
        /**
         * nextTest : 是否能进行测试 0-1
         * ov is a long, while nextTest and peak are int. All of them read 0 when unset.
         */
        private long ov;
        /**
         * Each info variant is its own field with no fallback to info, so an unset variant reads
         * null even when info is set.
         */
        private String info;
        private String enInfo;
        private String deInfo;
        private String frInfo;
        private String esInfo;
        private String itInfo;
        private String jaInfo;
        private String koInfo;
        private int nextTest;
        /**
         * No range check is applied to peak, and nothing here ties it to nextTest.
         */
        private int peak;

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

        public int getPeak() {
            return peak;
        }

        public void setPeak(int peak) {
            this.peak = peak;
        }

    }
}
