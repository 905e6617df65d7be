package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperSp10SaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;
import com.jalnolor.papersdk.model.PaperSp10SaaSModel;

import java.util.ArrayList;

/**
 * Relays Sp10 paper analysis between a view and its model. A cycles request goes out with the
 * current app sign. The model, given this presenter, can return list results, which the success
 * and failure methods forward whole to the view along with any error code and message.
 */
public class PaperSp10SaaSPresenter implements PaperSp10SaaSContract.Presenter {
    private PaperSp10SaaSContract.View view;

    private PaperSp10SaaSModel model;

    public PaperSp10SaaSPresenter(PaperSp10SaaSContract.View view) {
        this.view = view;
        this.model = new PaperSp10SaaSModel(this);
    }

    @Override
    public void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> beans) {
        view.onSuccessPaperAnalysis(beans);
    }

    @Override
    public void onFailurePaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> beans, int errorCode, String message) {
        view.onFailurePaperAnalysis(beans,errorCode, message);
    }

    @Override
    public void onPaperAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        // This shares the cycles request type used by the cycle presenters, but results arrive as
        // lists of PaperSp10AnalysisResp.Data.
        model.obtainResultBySaaS(ScApp.getInstance().getSign(),paperCyclesAnalysisReq);
    }
}
