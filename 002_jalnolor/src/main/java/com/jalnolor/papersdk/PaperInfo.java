/*
 * Mutable record of one paper strip's analysis: error state, paper type, C and T line positions
 * plus separate changed positions, value and ratio, two bitmaps, id, time, blur, aging-page line
 * bounds and barcode data. Every field is public, and each getter or setter reads or writes one
 * field with no checks. generateSessionId returns a fresh random UUID string, but nothing here
 * stores it into sessionId, so that field stays null until it is set.
 */
package com.jalnolor.papersdk;

import android.graphics.Bitmap;

import java.util.UUID;

public class PaperInfo {

    public String sessionId;
    /**
     * 错误码
     */
    public int errNo;
    /**
     * 错误信息
     */
    public String errMsg;
    /**
     * 当前试纸类型
     */
    public int paperType;
    /**
     * C线位置
     */
    public double cLinePos;
    /**
     * T线位置
     */
    public double tLinePos;
    /**
     * 试纸C线位置
     */
    public double changedCLinePos;
    /**
     * 试纸T线位置
     */
    public double changedTLinePos;
    /**
     * Starts at -1001 while every other numeric field starts at 0, so readers can tell an
     * untouched value from one explicitly set to 0.
     */
    public int changedPaperValue = -1001;
    /**
     * 试纸值
     */
    public int paperValue;
    /**
     * 试纸比值
     */
    public double ratioValue;
    /**
     * 试纸位图
     */
    public Bitmap paperBitmap;
    public String paperId;
    /**
     * This is an int, not a boolean, and no range is enforced here.
     */
    public int dirty;
    /**
     * Defaults to false until setFlip is called.
     */
    public boolean flip;
    /**
     * Kept as a plain String, and no time format is checked or parsed here.
     */
    public String paperTime;
    public double blurValue;
    /**
     * This is a second bitmap held alongside paperBitmap, and setters store the reference they
     * receive without copying it.
     */
    public Bitmap noMarginBitmap;

    //老化页试纸特有字段
    public double lhClineLeft;
    /**
     * With lhClineLeft, these fields give left and right bounds for the C and T lines. All four
     * default to 0.0, and nothing checks that left is below right.
     */
    public double lhClineRight;
    public double lhTlineLeft;
    public double lhTlineRight;

    //扫码枪
    public String barcode;
    /**
     * Stored separately from barcode, and both stay null until they are set.
     */
    public String barcodeInfo;

    /**
     * Static, so it reads or changes no instance state. Each call returns a new random UUID in the
     * usual 36-character hyphenated form.
     */
    public static String generateSessionId() {
        return UUID.randomUUID().toString();
    }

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
     * The accessor names keep a lowercase t after get or set, as in gettLinePos, matching the
     * field name tLinePos; getcLinePos follows the same pattern.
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

    /**
     * The bitmap is stored by reference, so later changes the caller makes to it are seen through
     * getPaperBitmap.
     */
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

    /**
     * Returns -1001 until setChangedPaperValue has been called.
     */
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
}
