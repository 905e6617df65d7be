/*
 * Stores values for colour-bar and ArUco marker handling: an error code, bar and marker point
 * coordinates, the image as an int array or an OpenCV Mat, paper corner points, marker size, a
 * horizontal box range and the marker codes as one comma-joined string. The class only stores
 * these values, apart from one joining setter.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Point;

import org.opencv.core.Mat;

public class ColorBarData {
    private int errorCode;
    /**
     * Starts as an empty array, not null, so a caller can read its length before any set;
     * setColorBarPoints(null) removes that guarantee.
     */
    private int[] colorBarPoints = new int[0];
    /**
     * Also starts empty with zero rows, so iterating rows before any set does nothing.
     */
    private int[][] arUcoPoints = new int[0][];
    private int[] imageSource;
    /**
     * The setter keeps the caller's Mat reference; this class never releases or copies it.
     */
    private Mat imageMat;
    private Point[] paperPoints;
    private float arUcoWidth;
    private float arUcoHeight;
    private int boxXStart;
    private int boxXEnd;
    private String arUcoCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int[] getColorBarPoints() {
        return colorBarPoints;
    }

    public void setColorBarPoints(int[] colorBarPoints) {
        this.colorBarPoints = colorBarPoints;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public int[] getImageSource() {
        return imageSource;
    }

    public void setImageSource(int[] imageSource) {
        this.imageSource = imageSource;
    }

    public Mat getImageMat() {
        return imageMat;
    }

    public void setImageMat(Mat imageMat) {
        this.imageMat = imageMat;
    }

    public Point[] getPaperPoints() {
        return paperPoints;
    }

    public void setPaperPoints(Point[] paperPoints) {
        this.paperPoints = paperPoints;
    }

    public float getArUcoWidth() {
        return arUcoWidth;
    }

    public void setArUcoWidth(float arUcoWidth) {
        this.arUcoWidth = arUcoWidth;
    }

    public float getArUcoHeight() {
        return arUcoHeight;
    }

    public void setArUcoHeight(float arUcoHeight) {
        this.arUcoHeight = arUcoHeight;
    }

    public int getBoxXStart() {
        return boxXStart;
    }

    public void setBoxXStart(int boxXStart) {
        this.boxXStart = boxXStart;
    }

    public int getBoxXEnd() {
        return boxXEnd;
    }

    public void setBoxXEnd(int boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    /**
     * Joins exactly the first four entries with commas and replaces arUcoCode; {"3","7","12","40"}
     * gives "3,7,12,40". Fewer than four entries throw ArrayIndexOutOfBoundsException, extra
     * entries are ignored, and a null entry is written as the text null.
     */
    public void setArUcoCodes(String[] arUcoCodes) {
        StringBuilder sb = new StringBuilder();
        sb.append(arUcoCodes[0]);
        sb.append(",");
        sb.append(arUcoCodes[1]);
        sb.append(",");
        sb.append(arUcoCodes[2]);
        sb.append(",");
        sb.append(arUcoCodes[3]);
        arUcoCode = sb.toString();
    }
}
