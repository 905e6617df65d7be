package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

/**
 * BitmapAnalysisEvent事件适配器，用于选择其中部分监听事件进行写内容
 * Gives every IBitmapAnalysisEvent method an empty default, so subclasses override only what they
 * need. The class is abstract, so it must be subclassed even though no method is left abstract.
 * @see IBitmapAnalysisEvent
 */
public abstract class SampleBitmapAnalysisEventAdapter implements IBitmapAnalysisEvent {

    /**
     * Default returns false. Every other callback here is empty, so a subclass overrides only the
     * events it needs.
     */
    @Override
    public boolean analysisSuccess(PaperCoordinatesData coordinatesData, Bitmap originSquareBitmap, Bitmap clipPaperBitmap) {
        return false;
    }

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
