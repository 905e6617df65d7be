/*
 * Holds the outcome of clipping a paper image: a status code, a result string, the clipped bitmap,
 * a square bitmap of the original image and the paper's coordinates. Every field is public, and
 * each getter or setter only reads or writes one field, so callers may use either form.
 */
package com.jalnolor.papersdk;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public class PaperClipResult {

    public int code;
    public String result;
    public Bitmap clipBitmap;
    /**
     * Setters store the Bitmap objects they are given, so the caller and this result share each
     * bitmap.
     */
    public Bitmap originSquareBitmap;
    public PaperCoordinatesData paperCoordinatesData;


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
