/*
 * Holds one test-strip scan result: an error code (0 means correct), the strip's four corner
 * points, a blur value, scan time and a count, plus barcode, ArUco and crop data. The four points
 * can be flattened into a path string, and a partial copy can be made for a new result.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import org.opencv.core.Mat;

/**
 * 试纸数据对象
 *
 */
public class PaperCoordinatesData {
    /**
     * code : 错误信息, 0 表示正确
     * points : 试纸的四个点
     */
    public int code;
    public Point point1;
    public Point point2;
    public Point point3;
    public Point point4;
    /**
     * 模糊度
     */
    public double blurValue;
    /**
     * 扫描耗时
     */
	public int scanTime;

    /**
     * Starts at 1 and is carried over by createPaperCoordinatesData; nothing in this class changes
     * it otherwise.
     */
    public int continuousNum = 1;

    /**
     * Copies only code, blurValue, scanTime and continuousNum. The four points become fresh Point
     * objects at (0,0), and the barcode, ArUco, box, Mat and Bitmap fields stay null in the copy.
     * A null data argument throws NullPointerException.
     */
    public static PaperCoordinatesData createPaperCoordinatesData(PaperCoordinatesData data) {
        PaperCoordinatesData copy = new PaperCoordinatesData();
        copy.setPoint1(new Point());
        copy.setPoint2(new Point());
        copy.setPoint3(new Point());
        copy.setPoint4(new Point());
        copy.setBlurValue(data.getBlurValue());
        copy.setCode(data.getCode());
        copy.setScanTime(data.getScanTime());
        copy.setContinuousNum(data.getContinuousNum());
        return copy;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Point getPoint1() {
        return point1;
    }

    public void setPoint1(Point point1) {
        this.point1 = point1;
    }

    public Point getPoint2() {
        return point2;
    }

    public void setPoint2(Point point2) {
        this.point2 = point2;
    }

    public Point getPoint3() {
        return point3;
    }

    public void setPoint3(Point point3) {
        this.point3 = point3;
    }

    public Point getPoint4() {
        return point4;
    }

    public void setPoint4(Point point4) {
        this.point4 = point4;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public int getScanTime() {
        return scanTime;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    /**
     * Joins each non-null point's x and y with "_", in order point1 to point4. For example,
     * (10,20) and (30,40) in point1 and point2 give "10_20_30_40". If point1 is null, the string
     * starts with "_", and if all points are null it is empty.
     */
    public String getPointPath() {
        StringBuilder sb = new StringBuilder();
        String separator = "_";
        if (null != point1) {
            sb.append(point1.x).append(separator).append(point1.y);
        }
        if (null != point2) {
            sb.append(separator).append(point2.x).append(separator).append(point2.y);
        }
        if (null != point3) {
            sb.append(separator).append(point3.x).append(separator).append(point3.y);
        }
        if (null != point4) {
            sb.append(separator).append(point4.x).append(separator).append(point4.y);
        }
        return sb.toString();
    }

    /**
     * 条码、上一次条码及条码坐标
     */
    private String barcode;
    private String lastBarcode;
    /**
     * The getter and setter pass this array by reference, so callers share it with this object.
     */
    private int[][] points;
    /**
     * 九宫码数据、九宫码坐标及色卡显示区域坐标
     */
    private String arUcoCode;
    private int[][] arUcoPoints;
    /**
     * Only a setter exists, so this array is write-only from outside the class.
     */
    private int[] colorBarPoints;
    /**
     * 色条在切图中的x轴起止位置
     */
    private Integer boxXStart;
    /**
     * Integer rather than int, so null can mean the range is not set; unboxing a null value
     * throws.
     */
    private Integer boxXEnd;
    /**
     * 切图
     */
    private Mat imageL;
    private Bitmap arucoPaperBitmap;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getLastBarcode() {
        return lastBarcode;
    }

    public void setLastBarcode(String lastBarcode) {
        this.lastBarcode = lastBarcode;
    }

    public int[][] getPoints() {
        return points;
    }

    public void setPoints(int[][] points) {
        this.points = points;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    /**
     * 四个九宫码都已识别（逗号分隔的每一位都不为空且不为0）
     */
    public boolean isAllArUcoCode() {
        // Null or empty is false. Otherwise every comma-separated part must be non-empty and not
        // "0". For example, "12,5,7,9" gives true, while "12,0,7,9" and "12,,7,9" give false.
        if (TextUtils.isEmpty(arUcoCode)) {
            return false;
        }
        // String.split drops trailing empty parts, so "3,4," splits into two parts and can pass.
        // The number of parts is not checked.
        for (String code : arUcoCode.split(",")) {
            if (TextUtils.isEmpty(code) || TextUtils.equals(code, "0")) {
                return false;
            }
        }
        return true;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    public void setColorBarPoints(int[] colorBarPoints) {
        this.colorBarPoints = colorBarPoints;
    }

    public Integer getBoxXStart() {
        return boxXStart;
    }

    public void setBoxXStart(Integer boxXStart) {
        this.boxXStart = boxXStart;
    }

    public Integer getBoxXEnd() {
        return boxXEnd;
    }

    public void setBoxXEnd(Integer boxXEnd) {
        this.boxXEnd = boxXEnd;
    }

    public Mat getImageL() {
        return imageL;
    }

    public void setImageL(Mat imageL) {
        this.imageL = imageL;
    }

    public Bitmap getArucoPaperBitmap() {
        return arucoPaperBitmap;
    }

    public void setArucoPaperBitmap(Bitmap arucoPaperBitmap) {
        this.arucoPaperBitmap = arucoPaperBitmap;
    }
}
