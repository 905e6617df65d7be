/*
 * Links a paper-type result view to SaasPaperTypeClient. An analysis request is signed with the
 * value from SdkContext and passed to the client. The client reports back through this presenter,
 * which hands the success or failure data, with the error number and message, to the view.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;

public class PaperTypePresenter implements PaperTypeAnalysisCallbacks.PaperTypeAnalysisCallback {

    public PaperTypeAnalysisCallbacks.PaperTypeResultCallback view;
    public SaasPaperTypeClient model;

    public PaperTypePresenter(PaperTypeAnalysisCallbacks.PaperTypeResultCallback callback){
        view=callback;
        // Passes this presenter so the client can report results back.
        model = new SaasPaperTypeClient(this);
    }

    @Override
    public void onPaperTypeAnalysis(PaperTypeAnalysisReq analysisReq) {
        model.obtainTypeResultBySaaS(SdkContext.getInstance().getSign(),analysisReq);

    }

    @Override
    public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data) {
        view.onSuccessPaperTypeAnalysis(data);
    }

    @Override
    public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data,int errNo, String errMsg) {
        view.onFailurePaperTypeAnalysis(data,errNo,errMsg);
    }
}
