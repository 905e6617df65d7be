/*
 * Drives single-cycle analysis for a view through its model. There are two request paths, plain
 * and ratio. Both carry the current app sign and the same request type. The model is built with
 * this presenter, and one shared pair of outcome methods forwards results to the view.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.model.PaperCycleSaaSModel;

public class PaperCycleSaaSPresenter implements PaperCycleSaaSContract.Presenter {
    private PaperCycleSaaSContract.View view;

    private PaperCycleSaaSModel model;

    public PaperCycleSaaSPresenter(PaperCycleSaaSContract.View view) {
        this.view = view;
        this.model = new PaperCycleSaaSModel(this);
    }

    @Override
    public void onPaperCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq) {
        // This call and the ratio call below both report through the same success and failure
        // callbacks. A view that sends both must keep track itself of which result it is waiting
        // on.
        model.obtainCycleResultBySaaS(ScApp.getInstance().getSign(),paperCycleAnalysisReq);
    }

    @Override
    public void onPaperRatioCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq) {
        // This is the same request object as the plain analysis, sent to a separate model method.
        model.obtainRatioCycleResultBySaaS(ScApp.getInstance().getSign(),paperCycleAnalysisReq);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data bean) {
        view.onSuccessPaperCycleAnalysis(bean);
    }

    @Override
    public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data bean, int errorCode, String message) {
        view.onFailurePaperCycleAnalysis(bean,errorCode, message);
    }
}
