/*
 * Holds one decoded scan: the decoded text, a type number and either a ZXing Result or a
 * ColorBarData. Each filled constructor sets one of the two sources and leaves the other null, and
 * setters can change any field afterwards.
 */
package com.jalnolor.papersdk.model;

import com.google.zxing.Result;

public class ScanResult {
    private String code;
    private Result result;
    private ColorBarData colorBarData;
    /**
     * Defaults to 0 when the empty constructor is used.
     */
    private int barCodeType = 0;

    public ScanResult() {
    }

    /**
     * Leaves colorBarData null.
     */
    public ScanResult(int barCodeType, String code, Result result) {
        this.barCodeType = barCodeType;
        this.code = code;
        this.result = result;
    }

    /**
     * Leaves the ZXing result null, so callers reading getResult get null for this case.
     */
    public ScanResult(int barCodeType, String code, ColorBarData colorBarData) {
        this.barCodeType = barCodeType;
        this.code = code;
        this.colorBarData = colorBarData;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public ColorBarData getColorBarData() {
        return colorBarData;
    }

    public void setColorBarData(ColorBarData colorBarData) {
        this.colorBarData = colorBarData;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(int barCodeType) {
        this.barCodeType = barCodeType;
    }
}
