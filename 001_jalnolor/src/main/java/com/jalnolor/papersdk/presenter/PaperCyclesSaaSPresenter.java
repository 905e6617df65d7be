/*
 * Runs multi-cycle analysis for a view through its model. A request, a new-user flag and the
 * current app sign go to the model, which is built holding this presenter. Results come back as
 * lists, which are passed whole to the view on success or failure.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.model.PaperCyclesSaaSModel;

import java.util.ArrayList;

public class PaperCyclesSaaSPresenter implements PaperCyclesSaaSContract.Presenter {
    private PaperCyclesSaaSContract.View view;

    private PaperCyclesSaaSModel model;

    public PaperCyclesSaaSPresenter(PaperCyclesSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCyclesSaaSModel(this);
    }

    @Override
    public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> beans) {
        view.onSuccessPaperCyclesAnalysis(beans);
    }

    @Override
    public void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> beans, int errorCode, String message) {
        view.onFailurePaperCyclesAnalysis(beans,errorCode, message);
    }

    @Override
    public void onPaperCyclesAnalysis(boolean newUser, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        // The newUser flag is passed through untouched; only the model decides what it changes.
        // The sign is read per call.
        model.obtainCyclesResultBySaaS(newUser, ScApp.getInstance().getSign(),paperCyclesAnalysisReq);
    }
}
