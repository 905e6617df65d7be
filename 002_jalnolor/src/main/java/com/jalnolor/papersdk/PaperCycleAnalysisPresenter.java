/*
 * Connects a result view to a PaperCycleAnalysisRequester. Each analysis request goes to the
 * requester with the SDK sign taken from SdkContext. The requester reports back to this presenter,
 * which passes success data, or failure data with its code and message, to the view unchanged.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

public class PaperCycleAnalysisPresenter implements PaperCycleAnalysisCallbacks.PaperCycleAnalysisCallback {
    public PaperCycleAnalysisCallbacks.PaperCycleAnalysisResultCallback view;
    public PaperCycleAnalysisRequester cycleAnalysisClient;

    public PaperCycleAnalysisPresenter(PaperCycleAnalysisCallbacks.PaperCycleAnalysisResultCallback view) {
        this.view = view;
        // The requester gets this presenter as its callback, so its replies come back through the
        // two methods below.
        this.cycleAnalysisClient = new PaperCycleAnalysisRequester(this);
    }

    @Override
    public void onPaperCycleAnalysis(PaperCycleAnalysisReq cycleAnalysisReq) {
        cycleAnalysisClient.obtainCycleResultBySaaS(SdkContext.getInstance().getSign(), cycleAnalysisReq);
    }

    @Override
    public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
        view.onSuccessPaperCycleAnalysis(data);
    }

    @Override
    public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errorCode, String errorMsg) {
        view.onFailurePaperCycleAnalysis(data, errorCode, errorMsg);
    }
}
