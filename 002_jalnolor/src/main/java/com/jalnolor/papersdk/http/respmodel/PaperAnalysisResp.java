package com.jalnolor.papersdk.http.respmodel;

/**
 * Response wrapper whose payload sits in data. data is null unless set, so callers check it before
 * reading any Result field.
 */
public class PaperAnalysisResp extends BaseModel {

    public PaperAnalysisResp.Result data;

    public PaperAnalysisResp.Result getData() {
        return data;
    }

    public void setData(PaperAnalysisResp.Result data) {
        this.data = data;
    }

    /**
     * Result keeps positions, values and line bounds as public fields with plain getters and
     * setters. The setters do no range or sign checks.
     */
    public static class Result {
        /**
         * tLocation : T line的位置
         * cLocation : C line的位置
         * lhPaperAlType : LH检测结果
         * lhValue : LH试纸值
         * lhRatio : LH T/C比率
         * reverse : 是否翻转
         */

        public double tLocation;
        public double cLocation;
        public int lhPaperAlType;
        public int lhValue;
        public double lhRatio;
        public int reverse;
        public double lhClineLeft;
        public double lhClineRight;
        public double lhTlineLeft;
        public double lhTlineRight;
        public String barcode;

        /**
         * The lowercase t after get keeps the JavaBeans property name tLocation. Renaming to
         * getTLocation would expose the property as TLocation instead.
         */
        public double gettLocation() {
            return tLocation;
        }

        public void settLocation(double tLocation) {
            this.tLocation = tLocation;
        }

        public double getcLocation() {
            return cLocation;
        }

        public void setcLocation(double cLocation) {
            this.cLocation = cLocation;
        }

        public int getLhPaperAlType() {
            return lhPaperAlType;
        }

        public void setLhPaperAlType(int lhPaperAlType) {
            this.lhPaperAlType = lhPaperAlType;
        }

        public int getLhValue() {
            return lhValue;
        }

        public void setLhValue(int lhValue) {
            this.lhValue = lhValue;
        }

        public double getLhRatio() {
            return lhRatio;
        }

        public void setLhRatio(double lhRatio) {
            this.lhRatio = lhRatio;
        }

        public int getReverse() {
            return reverse;
        }

        public void setReverse(int reverse) {
            this.reverse = reverse;
        }

        public double getLhClineLeft() {
            return lhClineLeft;
        }

        public void setLhClineLeft(double lhClineLeft) {
            this.lhClineLeft = lhClineLeft;
        }

        public double getLhClineRight() {
            return lhClineRight;
        }

        public void setLhClineRight(double lhClineRight) {
            this.lhClineRight = lhClineRight;
        }

        public double getLhTlineLeft() {
            return lhTlineLeft;
        }

        public void setLhTlineLeft(double lhTlineLeft) {
            this.lhTlineLeft = lhTlineLeft;
        }

        public double getLhTlineRight() {
            return lhTlineRight;
        }

        public void setLhTlineRight(double lhTlineRight) {
            this.lhTlineRight = lhTlineRight;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        /**
         * Only the first six fields are printed. The C and T line bounds and barcode never appear
         * in this string, so log output cannot be used to check them.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "tLocation=" + tLocation +
                    ", cLocation=" + cLocation +
                    ", lhPaperAlType=" + lhPaperAlType +
                    ", lhValue=" + lhValue +
                    ", lhRatio=" + lhRatio +
                    ", reverse=" + reverse +
                    '}';
        }
    }
}
