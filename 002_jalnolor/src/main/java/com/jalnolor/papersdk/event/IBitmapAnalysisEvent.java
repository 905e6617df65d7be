/*
 * Adds bitmap analysis outcomes to the base callbacks. On success it receives the coordinates with
 * the original and cropped bitmaps; on error it receives a message and model id.
 */
package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.model.PaperCoordinatesData;

public interface IBitmapAnalysisEvent extends IBaseAnalysisEvent {

    /**
     * 分析成功回调
     */
    boolean analysisSuccess(PaperCoordinatesData paperCoordinatesData, Bitmap orgBitmap, Bitmap cropedBitmap);

    /**
     * 分析错误回调
     */
    void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int modelReferenceId);

}
