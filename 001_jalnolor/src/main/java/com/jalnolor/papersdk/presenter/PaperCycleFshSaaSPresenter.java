/*
 * Connects an Fsh cycle view to its model. Requests are signed with the current app sign and
 * passed to the model, which holds this presenter. Success and failure results are handed straight
 * to the view, with failures carrying an error code and message.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleFshSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleFshSaaSModel;

public class PaperCycleFshSaaSPresenter implements PaperCycleFshSaaSContract.Presenter {
    private PaperCycleFshSaaSContract.View view;

    private PaperCycleFshSaaSModel model;

    public PaperCycleFshSaaSPresenter(PaperCycleFshSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCycleFshSaaSModel(this);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean) {
        view.onSuccessPaperCycleAnalysis(bean);
    }

    @Override
    public void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean, int errorCode, String message) {
        view.onFailurePaperCycleAnalysis(bean,errorCode, message);
    }

    @Override
    public void onPaperCycleAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        // The request type matches the B-ultra flow. The sign comes fresh from ScApp each time, so
        // no sign is kept on this presenter.
        model.obtainCyclesResultBySaaS(ScApp.getInstance().getSign(),paperCyclesAnalysisReq);
    }
}
