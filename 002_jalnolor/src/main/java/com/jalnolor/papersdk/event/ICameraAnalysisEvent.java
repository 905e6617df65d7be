/*
 * Extends bitmap analysis with live camera analysis events: each interim coordinate result, plus
 * end and cancel notices that carry the cropped bitmap, an error number and a message.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public interface ICameraAnalysisEvent extends IBitmapAnalysisEvent {
    /**
     * 实时分析试纸结果回调
     */
    void analysisResult(PaperCoordinatesData paperCoordinatesData);

    /**
     * 实时分析试纸结束回调
     */
    void analysisEnd(Bitmap cropedBitmap, int errNo, String message);

    /**
     * 实时分析试纸取消回调
     */
    void analysisCancel(Bitmap cropedBitmap, int errNo, String message);
}
