/*
 * Holds the outcome of reading one test paper: identifiers, the error number and message, T and C
 * line positions and endpoints, the value and ratio, blur, barcode and ArUco data, and the
 * captured and margin-trimmed bitmaps. It is a plain Serializable holder with a getter and setter
 * for each field and no logic apart from toString. The two Bitmap fields are transient, so Java
 * serialization skips them and they are null after deserialization. Every other field is written
 * out, including the int[][] array. Setters store values as given, with no range or consistency
 * checks.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 试纸计算结果
 */
public class PaperResult implements Serializable {

    /**
     * 为服务端paperId字段
     */
    private String paperId;
    /**
     * 错误码
     */
    private int errNo;
    /**
     * 错误信息
     */
    private String errMsg;
    /**
     * T线位置
     */
    private double tLinePos;
    /**
     * C线位置
     */
    private double cLinePos;
    /**
     * 试纸类型
     */
    private int paperType;
    /**
     * 试纸值
     */
    private double paperValue;
    /**
     * 试纸比率值
     */
    private double ratioValue;
    /**
     * 翻转标记
     */
    private boolean flip;
    /**
     * 试纸读取时间
     */
    private String paperTime;
    /**
     * 来源
     */
    private int source;
    /**
     * 当前读纸操作
     */
    private int operation;
    /**
     * 是否改变过操作T/C线 true:是
     * Only stored by the setter. Nothing in this class changes the line positions based on it.
     */
    private boolean isChangeTcLine;
    /**
     * 图像模糊度
     * 试纸模糊度
     */
    private double blurValue;
    //识别结果图片
    /**
     * 图像bitmap
     */
    private transient Bitmap paperBitmap;
    /**
     * 去除白边之后的图像
     * 数据分析图片
     */
    private transient Bitmap noMarginBitmap;
    /**
     * C线左端点X坐标
     * 测试纸c left c right 坐标
     */
    private double clineLeft;
    /**
     * C线右端点X坐标
     */
    private double clineRight;

    /**
     * T线左端点X坐标
     * 测试纸t left t right 坐标
     */
    private double tlineLeft;
    /**
     * T线右端点X坐标
     */
    private double tlineRight;

    /**
     * 扫二维码次数
     * 扫描耗时时间
     */
    private int scanTime;
    //解析条形码得到的信息
    /**
     * 二维码信息
     */
    private String barcodeInfo;
    //条形码
    /***
     * 试纸二维码
     */
    private String barcode;

    //连续识别到相同结果的次数
    /**
     * 连测第几次
     */
    private int continuousNum;

    /**
     * Only carried through its getter and setter; toString leaves it out.
     */
    private int showyc;

    /**
     * ArUco码及其角点
     */
    private String arUcoCode;
    /**
     * The setter keeps the array reference it receives and the getter returns that same reference,
     * so edits made through either side are shared; the array is serialized but not shown by
     * toString.
     */
    private int[][] arUcoPoints;

    /**
     * An unset error number reads as 0, which is the default for every int field here.
     */
    public int getErrNo() {
        return errNo;
    }

    /**
     * errNo and errMsg are set independently; nothing here keeps the message in step with the
     * number.
     */
    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    /**
     * tLinePos and cLinePos are separate from the left and right endpoint fields; setting one does
     * not update the others.
     */
    public double gettLinePos() {
        return tLinePos;
    }

    public void settLinePos(double tLinePos) {
        this.tLinePos = tLinePos;
    }

    public double getcLinePos() {
        return cLinePos;
    }

    public void setcLinePos(double cLinePos) {
        this.cLinePos = cLinePos;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public double getPaperValue() {
        return paperValue;
    }

    public void setPaperValue(double paperValue) {
        this.paperValue = paperValue;
    }

    /**
     * ratioValue and paperValue are separate doubles that both default to 0.0, and nothing here
     * derives one from the other.
     */
    public double getRatioValue() {
        return ratioValue;
    }

    public void setRatioValue(double ratioValue) {
        this.ratioValue = ratioValue;
    }

    /**
     * Transient, so it is null after this object is deserialized; callers that need the image must
     * keep the live instance.
     */
    public Bitmap getPaperBitmap() {
        return paperBitmap;
    }

    public void setPaperBitmap(Bitmap paperBitmap) {
        this.paperBitmap = paperBitmap;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public boolean isFlip() {
        return flip;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    public String getPaperTime() {
        return paperTime;
    }

    /**
     * paperTime is kept as a String in whatever format the caller supplies.
     */
    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public double getBlurValue() {
        return blurValue;
    }

    public void setBlurValue(double blurValue) {
        this.blurValue = blurValue;
    }

    public Bitmap getNoMarginBitmap() {
        return noMarginBitmap;
    }

    public void setNoMarginBitmap(Bitmap noMarginBitmap) {
        this.noMarginBitmap = noMarginBitmap;
    }

    public double getClineLeft() {
        return clineLeft;
    }

    /**
     * Nothing checks that clineLeft is not greater than clineRight; the pair is stored exactly as
     * given, and the same holds for the T line endpoints.
     */
    public void setClineLeft(double clineLeft) {
        this.clineLeft = clineLeft;
    }

    public double getClineRight() {
        return clineRight;
    }

    public void setClineRight(double clineRight) {
        this.clineRight = clineRight;
    }

    public double getTlineLeft() {
        return tlineLeft;
    }

    public void setTlineLeft(double tlineLeft) {
        this.tlineLeft = tlineLeft;
    }

    public double getTlineRight() {
        return tlineRight;
    }

    public void setTlineRight(double tlineRight) {
        this.tlineRight = tlineRight;
    }

    public boolean isChangeTcLine() {
        return isChangeTcLine;
    }

    public void setChangeTcLine(boolean changeTcLine) {
        isChangeTcLine = changeTcLine;
    }

    /**
     * source and operation are plain ints with no constants defined in this class, so their values
     * come from whatever the callers set.
     */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getScanTime() {
        return scanTime;
    }

    public void setScanTime(int scanTime) {
        this.scanTime = scanTime;
    }

    /**
     * barcode and barcodeInfo are set separately; neither setter fills in the other.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public int getContinuousNum() {
        return continuousNum;
    }

    /**
     * continuousNum is stored as given; nothing in this class increments or resets it.
     */
    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    public int getShowyc() {
        return showyc;
    }

    public void setShowyc(int showyc) {
        this.showyc = showyc;
    }

    public String getArUcoCode() {
        return arUcoCode;
    }

    public void setArUcoCode(String arUcoCode) {
        this.arUcoCode = arUcoCode;
    }

    public int[][] getArUcoPoints() {
        return arUcoPoints;
    }

    public void setArUcoPoints(int[][] arUcoPoints) {
        this.arUcoPoints = arUcoPoints;
    }

    @Override
    public String toString() {
        // Builds one 'name=value' line per field in a fixed order; null strings print as 'null'
        // and there is no trailing newline after arUcoCode. The bitmaps, showyc and arUcoPoints
        // are left out.
        return "paperId=" + paperId + '\n' +
                "errNo=" + errNo + '\n' +
                "errMsg=" + errMsg + '\n' +
                "paperType=" + paperType + '\n' +
                "paperValue=" + paperValue + '\n' +
                "ratioValue=" + ratioValue + '\n' +
                "flip=" + flip + '\n' +
                "paperTime=" + paperTime + "\n" +
                "source=" + source + "\n" +
                "operation=" + operation + "\n" +
                "isChangeTcLine=" + isChangeTcLine + "\n" +
                "tLinePos=" + tLinePos + '\n' +
                "tlineLeft=" + tlineLeft + "\n" +
                "tlineRight=" + tlineRight + "\n" +
                "cLinePos=" + cLinePos + '\n' +
                "clineLeft=" + clineLeft + "\n" +
                "clineRight=" + clineRight + "\n" +
                "barcode=" + barcode + "\n" +
                "barcodeInfo=" + barcodeInfo + "\n" +
                "blurValue=" + blurValue + "\n" +
                "scanTime=" + scanTime + "\n" +
                "continuousNum=" + continuousNum +"\n" +
                "arUcoCode=" + arUcoCode;

    }
}
