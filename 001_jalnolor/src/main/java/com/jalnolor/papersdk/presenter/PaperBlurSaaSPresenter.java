/*
 * Relays blur analysis between a view and its model. A request goes to the model along with the
 * app's current sign. The model is built holding this presenter, and the success and failure
 * methods pass whatever result reaches them to the view unchanged.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperBlurSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperBlurAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.model.PaperBlurSaaSModel;

public class PaperBlurSaaSPresenter implements PaperBlurSaaSContract.Presenter {
    private PaperBlurSaaSContract.View view;

    private PaperBlurSaaSModel model;

    public PaperBlurSaaSPresenter(PaperBlurSaaSContract.View view) {
        this.view = view;
        this.model = new PaperBlurSaaSModel(this);
    }

    @Override
    public void onPaperBlurAnalysis(PaperBlurAnalysisReq paperBlurAnalysisReq) {
        // The sign is read from the ScApp singleton on every call rather than cached, so a changed
        // sign applies to the next request.
        model.obtainBlurResultBySaaS(ScApp.getInstance().getSign(),paperBlurAnalysisReq);
    }

    @Override
    public void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data bean) {
        view.onSuccessPaperBlurAnalysis(bean);
    }

    @Override
    public void onFailurePaperBlurAnalysis(PaperBlurAnalysisResp.Data bean, int errorCode, String message) {
        view.onFailurePaperBlurAnalysis(bean,errorCode,message);
    }
}
