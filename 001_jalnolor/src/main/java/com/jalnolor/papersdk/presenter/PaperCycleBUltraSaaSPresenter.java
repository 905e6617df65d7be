/*
 * Links a B-ultra cycle view to its model. Requests go out with the app's current sign. The model
 * is constructed with this presenter, and both outcome methods forward their bean, plus error code
 * and message on failure, to the view without changes.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleBUltraSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleBUltraSaaSModel;

public class PaperCycleBUltraSaaSPresenter implements PaperCycleBUltraSaaSContract.Presenter {
    private PaperCycleBUltraSaaSContract.View view;

    private PaperCycleBUltraSaaSModel model;

    public PaperCycleBUltraSaaSPresenter(PaperCycleBUltraSaaSContract.View view) {
        this.view = view;
        // The model receives this presenter, so each presenter owns exactly one model tied to the
        // view given here.
        this.model = new PaperCycleBUltraSaaSModel(this);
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
        // This reuses the cycles request type and reports through PaperCycleFshAnalysisResp.Data,
        // the same types the Fsh presenter uses. Any difference between the two flows lies in the
        // model.
        model.obtainCyclesResultBySaaS(ScApp.getInstance().getSign(),paperCyclesAnalysisReq);
    }
}
