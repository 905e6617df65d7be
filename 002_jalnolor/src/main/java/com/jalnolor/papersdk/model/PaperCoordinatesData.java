package com.jalnolor.papersdk.model;

import android.graphics.Point;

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
     * Starts at 1, while PaperResult.continuousNum starts at 0, so a fresh object already counts
     * one.
     */
    public int continuousNum = 1;

    /**
     * Copies code, blurValue, scanTime and continuousNum from data, but not its points. The four
     * new Points sit at (0, 0), so getPointPath on the copy gives 0_0_0_0_0_0_0_0. A null data
     * throws NullPointerException.
     */
    public static PaperCoordinatesData createPaperCoordinatesData(PaperCoordinatesData data) {
        PaperCoordinatesData point = new PaperCoordinatesData();
        point.setPoint1(new Point());
        point.setPoint2(new Point());
        point.setPoint3(new Point());
        point.setPoint4(new Point());
        point.setBlurValue(data.getBlurValue());
        point.setCode(data.getCode());
        point.setScanTime(data.getScanTime());
        point.setContinuousNum(data.getContinuousNum());
        return point;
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
     * Joins x and y of each non-null point with underscores. Points (10,20) and (30,40) in point1
     * and point2 give 10_20_30_40. A null point1 leaves a leading underscore, e.g. _30_40, and all
     * four null give an empty string.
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


}
