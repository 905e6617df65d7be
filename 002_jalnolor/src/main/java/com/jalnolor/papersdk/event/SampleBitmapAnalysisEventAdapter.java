package com.jalnolor.papersdk.event;

import android.graphics.Bitmap;

import com.jalnolor.papersdk.PaperResultDialog;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;

/**
 * Gives every IBitmapAnalysisEvent method an empty default, so subclasses override only what they
 * need. The class is abstract, so it must be subclassed even though no method is left abstract.
 */
public abstract class SampleBitmapAnalysisEventAdapter implements IBitmapAnalysisEvent {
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

    @Override
    public boolean analysisSuccess(PaperCoordinatesData paperCoordinatesData, Bitmap orgBitmap, Bitmap cropedBitmap) {
        // This default returns false unless a subclass overrides it.
        return false;
    }

    @Override
    public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int modelReferenceId) {

    }
}
