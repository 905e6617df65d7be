/*
 * Connects an hCG cycle view to its model. Each request is tagged with the app's current sign
 * before the model gets it. The model keeps this presenter, and the outcome methods relay the hCG
 * result, or the partial bean with an error code and message, straight to the view.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleHcgSaaSModel;

public class PaperCycleHcgSaaSPresenter implements PaperCycleHcgSaaSContract.Presenter {
    private PaperCycleHcgSaaSContract.View view;

    private PaperCycleHcgSaaSModel model;

    public PaperCycleHcgSaaSPresenter(PaperCycleHcgSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCycleHcgSaaSModel(this);
    }

    @Override
    public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data bean) {
        view.onSuccessPaperCycleHcgAnalysis(bean);
    }

    @Override
    public void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data bean, int errorCode, String message) {
        view.onFailurePaperCycleHcgAnalysis(bean,errorCode, message);
    }

    @Override
    public void onPaperCycleHcgAnalysis(PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq) {
        // The model method is named for cycles but receives the hCG request type. Its response
        // arrives as PaperCycleHcgAnalysisResp.Data through the callbacks above.
        model.obtainCyclesResultBySaaS(ScApp.getInstance().getSign(),paperCycleHcgAnalysisReq);
    }
}
