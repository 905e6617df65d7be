package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperTmzpSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;
import com.jalnolor.papersdk.model.PaperTmzpSaaSModel;

import java.util.ArrayList;

/**
 * Relays Tmzp paper analysis between a view and its model. The request is sent with the app's
 * current sign. The model holds this presenter, and list results from either outcome are passed
 * intact to the view, failures adding an error code and message.
 */
public class PaperTmzpSaaSPresenter implements PaperTmzpSaaSContract.Presenter {
    private PaperTmzpSaaSContract.View view;

    private PaperTmzpSaaSModel model;

    public PaperTmzpSaaSPresenter(PaperTmzpSaaSContract.View view) {
        this.view = view;
        this.model = new PaperTmzpSaaSModel(this);
    }

    @Override
    public void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> beans) {
        view.onSuccessPaperAnalysis(beans);
    }

    @Override
    public void onFailurePaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> beans, int errorCode, String message) {
        view.onFailurePaperAnalysis(beans,errorCode, message);
    }

    @Override
    public void onPaperAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        // This uses the same cycles request type as the Sp10 presenter. The sign is read from
        // ScApp at each call.
        model.obtainResultBySaaS(ScApp.getInstance().getSign(),paperCyclesAnalysisReq);
    }
}
