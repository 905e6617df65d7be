package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.model.PaperTypeSaaSModel;

/**
 * Relays paper type analysis between a view and its model. Requests are forwarded with the app's
 * current sign. The model is built holding this presenter, and the success and failure methods
 * hand the result bean, plus an error code and message on failure, directly to the view.
 */
public class PaperTypeSaaSPresenter implements PaperTypeSaaSContract.Presenter {
    private PaperTypeSaaSContract.View view;

    private PaperTypeSaaSModel model;

    public PaperTypeSaaSPresenter(PaperTypeSaaSContract.View view) {
        this.view = view;
        this.model = new PaperTypeSaaSModel(this);
    }

    @Override
    public void onPaperTypeAnalysis(PaperTypeAnalysisReq paperTypeAnalysisReq) {
        // The sign is fetched per call, so it is never stored on the presenter.
        model.obtainTypeResultBySaaS(ScApp.getInstance().getSign(),paperTypeAnalysisReq);
    }

    @Override
    public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data bean) {
        view.onSuccessPaperTypeAnalysis(bean);
    }

    @Override
    public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data bean, int errorCode, String message) {
        view.onFailurePaperTypeAnalysis(bean,errorCode,message);
    }
}
