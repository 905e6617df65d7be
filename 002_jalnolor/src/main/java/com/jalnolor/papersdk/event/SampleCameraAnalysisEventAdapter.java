package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

/**
 * Gives every ICameraAnalysisEvent method an empty default, including the three live-analysis
 * callbacks. It is abstract, so it must be subclassed before use. Subclasses then override only
 * the events they handle.
 */
public abstract class SampleCameraAnalysisEventAdapter implements ICameraAnalysisEvent {
    @Override
    public void analysisResult(PaperCoordinatesData paperCoordinatesData) {

    }

    @Override
    public void analysisEnd(Bitmap cropedBitmap, int errNo, String message) {

    }

    @Override
    public void analysisCancel(Bitmap cropedBitmap, int errNo, String message) {

    }

    @Override
    public boolean analysisSuccess(PaperCoordinatesData paperCoordinatesData, Bitmap orgBitmap, Bitmap cropedBitmap) {
        // This returns false by default, the same as SampleBitmapAnalysisEventAdapter.
        return false;
    }

    @Override
    public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int modelReferenceId) {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public void save(PaperResult paperResult) {

    }

    @Override
    public void saasAnalysisError(String message, int modelReferenceId) {

    }

    @Override
    public void paperResultDialogShow(PaperResultDialog paperResultDialog) {

    }
}
