/*
 * Holds one paper analysis outcome: a status code, a result string, two Bitmaps and a
 * PaperCoordinatesData, all set and read through plain accessors.
 */
package com.jalnolor.papersdk.model;

import android.graphics.Bitmap;

/**
 * @描述 纸张分析结果
 */

public class PaperAnalysisResult {
    /**
     * An int field starts at 0, which the inline note marks as success, so a new instance reads as
     * success until setCode is called.
     */
    private int code;// 0：成功；-3：处理失败
    private String result;
    /**
     * Both Bitmaps and the coordinates stay null until set.
     */
    private Bitmap clipBitmap;
    private Bitmap originSquareBitmap; // 卡上传方形原始图
    private PaperCoordinatesData paperCoordinatesData;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Bitmap getClipBitmap() {
        return clipBitmap;
    }

    public void setClipBitmap(Bitmap clipBitmap) {
        this.clipBitmap = clipBitmap;
    }

    public PaperCoordinatesData getPaperCoordinatesData() {
        return paperCoordinatesData;
    }

    public void setPaperCoordinatesData(PaperCoordinatesData paperCoordinatesData) {
        this.paperCoordinatesData = paperCoordinatesData;
    }

    public Bitmap getOriginSquareBitmap() {
        return originSquareBitmap;
    }

    public void setOriginSquareBitmap(Bitmap originSquareBitmap) {
        this.originSquareBitmap = originSquareBitmap;
    }
}
