package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

/**
 * BitmapAnalysisEvent和CameraAnalysisEvent事件适配器，用于选择其中部分监听事件进行写内容
 * Gives every ICameraAnalysisEvent method an empty default, including the three live-analysis
 * callbacks. It is abstract, so it must be subclassed before use. Subclasses then override only
 * the events they handle.
 * @see IBitmapAnalysisEvent
 * @see ICameraAnalysisEvent
 */
public abstract class SampleCameraAnalysisEventAdapter implements ICameraAnalysisEvent {

    public void analysisResult(PaperCoordinatesData coordinatesData) {

    }

    /**
     * End and cancel both receive the square source bitmap with a code and message. By default
     * they are ignored.
     */
    @Override
    public void analysisEnd(Bitmap originSquareBitmap, int analyseCode, String analyseResult) {

    }

    @Override
    public void analysisCancel(Bitmap originSquareBitmap, int analyseCode, String analyseResult) {

    }

    /**
     * Default returns false. All other callbacks are empty, so a subclass implements only the
     * camera or bitmap events it cares about.
     */
    @Override
    public boolean analysisSuccess(PaperCoordinatesData coordinatesData, Bitmap originSquareBitmap, Bitmap clipPaperBitmap) {
        return false;
    }

    @Override
    public void analysisError(PaperCoordinatesData coordinatesData, String errorResult, int code) {
    }


    public void showProgressDialog() {

    }

    public void dismissProgressDialog() {

    }

    /**
     * 用于点击取消按钮或者点击dialog外侧区域
     */
    public void cancel() {

    }

    public void save(PaperResult paperResult) {

    }

    public void saasAnalysisError(String errorResult, int code) {

    }

    public void paperResultDialogShow(PaperResultDialog dialog) {

    }
}
