/*
 * Implemented by callers to receive one outcome of paper recognition: either the located
 * coordinates with the clipped paper bitmap, or an error text with its numeric code.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

/**
 * 原图识别试纸的结果回调
 */
public interface IAnalysisResultEvent {
    void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap);

    void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code);
}
