package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Holds the result of one paper recognition. All fields are public and the setters do no checks,
 * so values set directly and through setters behave the same.
 */
public class PaperResult implements Serializable {

    public String paperId;
    public String paperTime;
    public int errNo;
    public String errMsg;
    public double tLinePos;
    public double cLinePos;
    public int paperType;
    public double paperValue;
    public double ratioValue;

    public boolean flip;
    /**
     * 试纸模糊度
     */
    public double blurValue;
    //识别结果图片
    public Bitmap paperBitmap;
    /**
     * 数据分析图片
     */
    public Bitmap noMarginBitmap;

    /**
     * 测试纸c left c right 坐标
     */
    public double clineLeft;
    public double clineRight;

    /**
     * 测试纸t left t right 坐标
     */
    public double tlineLeft;
    public double tlineRight;

    /**
     * Only stored by the setter. Nothing in this class changes the line positions based on it.
     */
    public boolean changeTcLine;

    public int source;
    public int operation;
    /**
     * 扫描耗时时间
     */
    public int scanTime;

    //连续识别到相同结果的次数
    public int continuousNum;
    //条形码
    public String barcode;
    //解析条形码得到的信息
    public String barcodeInfo;

    public int getErrNo() {
        return errNo;
    }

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
     * gettLinePos and getcLinePos keep a lowercase letter after get, matching the JavaBeans names
     * tLinePos and cLinePos.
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

    public double getRatioValue() {
        return ratioValue;
    }

    public void setRatioValue(double ratioValue) {
        this.ratioValue = ratioValue;
    }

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
        return changeTcLine;
    }

    public void setChangeTcLine(boolean changeTcLine) {
        this.changeTcLine = changeTcLine;
    }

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

    public void setContinuousNum(int continuousNum) {
        this.continuousNum = continuousNum;
    }

    /**
     * Prints one name=value pair per line. The two Bitmap fields are left out, and changeTcLine is
     * printed under the label isChangeTcLine, so searching logs for the field name will not match.
     * Null strings print as null.
     */
    @Override
    public String toString() {
        return "paperId=" + paperId + '\n' +
                "errNo=" + errNo + '\n'+
                "errMsg=" + errMsg + '\n' +
                "paperType=" + paperType + '\n' +
                "paperValue=" + paperValue + '\n' +
                "ratioValue=" + ratioValue + '\n' +
                "flip=" + flip + '\n' +
                "paperTime=" + paperTime + '\n' +
                "source=" + source + '\n' +
                "operation=" + operation + '\n'+
                "isChangeTcLine=" + changeTcLine + '\n' +
                "tLinePos=" + tLinePos + '\n' +
                "tlineLeft=" + tlineLeft + '\n'+
                "tlineRight=" + tlineRight + '\n' +
                "cLinePos=" + cLinePos + '\n' +
                "clineLeft=" + clineLeft + '\n'+
                "clineRight=" + clineRight + '\n' +
                "barcode=" + barcode + '\n' +
                "barcodeInfo=" + barcodeInfo + '\n' +
                "blurValue=" + blurValue + '\n' +
                "scanTime=" + scanTime+ '\n' +
                "continuousNum=" + continuousNum
                ;
    }
}
