/*
 * Mutable holder for the results of one paper scan: the algorithm's value and ratio, line
 * positions before and after user changes, cropped bitmaps, barcode and ArUco data, error code and
 * message, and the cancel flag. It does no computation of its own; each field is written and read
 * through a plain setter and getter. Unset fields read as 0, false or null, except
 * changedPaperValue, which starts at -1001.
 */
package com.jalnolor.papersdk;

import android.graphics.Bitmap;

import java.util.UUID;

public class Session {

    /**
     * Returns a fresh random UUID string on each call. Nothing in Session assigns it, so sessionId
     * stays null until setSessionId is called with it.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

    private String sessionId;

    private int paperValue; // 算法返回的试纸结果
    private double ratioValue;
    /**
     * Defaults to 0 until setErrNo is called; Session itself gives the codes no meaning.
     */
    private int errNo;

    /**
     * Bitmaps are held by reference; Session neither copies nor recycles them, so whoever creates
     * them decides when they are released.
     */
    private Bitmap paperBitmap;//传给接口的图片(经过裁剪的图片)
    private Bitmap noMarginBitmap;//取消边距扩大的图片
    private String paperTime;
    private double blurValue;

    private String errMsg;
    private double tLinePos;
    private double cLinePos;
    /**
     * The changed line positions are kept apart from tLinePos and cLinePos. Setting one pair never
     * updates the other, so code that wants the edited positions must read this pair.
     */
    private double changedTLinePos;
    private double changedCLinePos;
    private int paperType;
    private String paperId;
    private int dirty;
    private boolean flip;

    /**
     * Starts at -1001 rather than 0, so getChangedPaperValue returns -1001 until
     * setChangedPaperValue is called.
     */
    private int changedPaperValue = -1001; //修改后自动结判的结果
    private double lhClineLeft;
    private double lhClineRight;
    private double lhTlineLeft;
    private double lhTlineRight;
    private String barcode;
    /**
     * Kept as raw text; Session does not parse or check the JSON.
     */
    private String barcodeInfo; // 条形码JSON
    private int operation; //0-默认询问，1-展示YC界面
    private int showyc;//0-不使用YC编码，1-使用YC界面

    /**是否取消状态: true-用户点击放弃按钮*/
    private boolean isCancel;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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
     * The lower-case t and c after get and set follow the field names tLinePos and cLinePos.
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

    public double getChangedTLinePos() {
        return changedTLinePos;
    }

    public void setChangedTLinePos(double changedTLinePos) {
        this.changedTLinePos = changedTLinePos;
    }

    public double getChangedCLinePos() {
        return changedCLinePos;
    }

    public void setChangedCLinePos(double changedCLinePos) {
        this.changedCLinePos = changedCLinePos;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperValue() {
        return paperValue;
    }

    public void setPaperValue(int paperValue) {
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

    public int getDirty() {
        return dirty;
    }

    public void setDirty(int dirty) {
        this.dirty = dirty;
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

    public int getChangedPaperValue() {
        return changedPaperValue;
    }

    public void setChangedPaperValue(int changedPaperValue) {
        this.changedPaperValue = changedPaperValue;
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

    public String getBarcodeInfo() {
        return barcodeInfo;
    }

    public void setBarcodeInfo(String barcodeInfo) {
        this.barcodeInfo = barcodeInfo;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public int getShowyc() {
        return showyc;
    }

    public void setShowyc(int showyc) {
        this.showyc = showyc;
    }

    /**
     * @return :是否取消状态: true-用户点击放弃按钮
     */
    public boolean isCancel() {
        // Defaults to false, so a Session reads as not cancelled until setCancel(true) is called.
        return isCancel;
    }

    /**
     * @param cancel :是否取消状态: true-用户点击放弃按钮
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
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
        // Keeps the caller's array itself, not a copy, so later changes to that array show through
        // getArUcoPoints.
        this.arUcoPoints = arUcoPoints;
    }

    private String arUcoCode;

    private int[][] arUcoPoints;

    /**
     * Returns 0 if setCodeType was never called.
     */
    public int getCodeType() {
        return codeType == null ? 0 : codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    /**
     * Boxed so that an unset value is null, yet through getCodeType both setCodeType(0) and no
     * call at all read back as 0.
     */
    private Integer codeType;
}
