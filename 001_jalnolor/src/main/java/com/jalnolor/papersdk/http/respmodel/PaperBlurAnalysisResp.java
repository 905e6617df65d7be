/*
 * Wraps one Data object holding four int values, lhPaperAlType, maxTime, minBlur and maxBlur, each
 * with a getter and a setter, plus a toString that prints all four.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperBlurAnalysisResp extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private int lhPaperAlType;
        private int maxTime;
        /**
         * minBlur and maxBlur are stored as given. Nothing here checks that minBlur does not
         * exceed maxBlur, and both read 0 until set.
         */
        private int minBlur;
        private int maxBlur;

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }

        public void setLhPaperAlType(int lhPaperAlType) {
            this.lhPaperAlType = lhPaperAlType;
        }

        public int getMaxTime() {
            return maxTime;
        }

        public void setMaxTime(int maxTime) {
            this.maxTime = maxTime;
        }

        public int getMinBlur() {
            return minBlur;
        }

        public void setMinBlur(int minBlur) {
            this.minBlur = minBlur;
        }

        public int getMaxBlur() {
            return maxBlur;
        }

        public void setMaxBlur(int maxBlur) {
            this.maxBlur = maxBlur;
        }

        /**
         * Unlike Result in PaperAnalysisResp, this toString covers every field of the class.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "lhPaperAlType=" + lhPaperAlType +
                    ", maxTime=" + maxTime +
                    ", minBlur=" + minBlur +
                    ", maxBlur=" + maxBlur +
                    '}';
        }
    }

}
