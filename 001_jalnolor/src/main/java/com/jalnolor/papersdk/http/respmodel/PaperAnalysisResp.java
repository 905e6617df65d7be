/*
 * Holds one analysis result as a mutable bean. The outer object carries a single Result under
 * data. Result stores line positions, left and right line bounds, integer result codes, two ratios
 * and a barcode, each behind a plain getter and setter. Nothing here computes, converts or
 * validates a value, so values change only through the setters. Primitive fields read 0 and
 * barcode reads null until they are set.
 */
package com.jalnolor.papersdk.http.respmodel;

public class PaperAnalysisResp extends BaseModel {
    /**
     * Null until setData is called, so a caller must check it before reading any Result field
     * through getData.
     */
    private Result data;

    public Result getData() {
        return data;
    }

    public void setData(Result data) {
        this.data = data;
    }

    public static class Result {
        /**
         * tLocation : T line的位置
         * cLocation : C line的位置
         * lhPaperAlType : LH检测结果
         * lhValue : LH试纸值
         * lhRatio : LH T/C比率
         * reverse : 是否翻转
         */

        private double tLocation;
        private double cLocation;
        private int lhPaperAlType;
        private int lhValue;
        private double lhRatio;
        private int reverse;
        /**
         * The four bound doubles form left/right pairs for the C line and the T line. Nothing here
         * checks that a left value is below its right value, or that a pair brackets cLocation or
         * tLocation.
         */
        private double lhClineLeft;
        private double lhClineRight;
        private double lhTlineLeft;
        private double lhTlineRight;
        /**
         * The only reference field in Result, so it reads null rather than 0 when unset.
         */
        private String barcode;
        private int showyc;
        private int red;

        /**
         * hcgValue and ratio are separate fields beside lhValue and lhRatio; setting one pair
         * leaves the other pair unchanged.
         */
        private int hcgValue;
        private double ratio;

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

        public int getShowyc() {
            return showyc;
        }

        public void setShowyc(int showyc) {
            this.showyc = showyc;
        }

        public int getRed() {
            return red;
        }

        public void setRed(int red) {
            this.red = red;
        }

        public int getHcgValue() {
            return hcgValue;
        }

        public void setHcgValue(int hcgValue) {
            this.hcgValue = hcgValue;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        /**
         * Prints only seven of the fifteen fields: the two locations, lhPaperAlType, lhValue,
         * hcgValue, lhRatio and reverse. The four line bounds, barcode, showyc, red and ratio
         * never appear in its output, and a new field shows up here only if it is added by hand.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "tLocation=" + tLocation +
                    ", cLocation=" + cLocation +
                    ", lhPaperAlType=" + lhPaperAlType +
                    ", lhValue=" + lhValue +
                    ", hcgValue=" + hcgValue +
                    ", lhRatio=" + lhRatio +
                    ", reverse=" + reverse +
                    '}';
        }
    }

}
