/*
 * The Presenter starts the analysis from a PaperTypeAnalysisReq and receives the success or
 * failure result to hand on to the View's matching method; failure adds an error code and message.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;

public class PaperTypeSaaSContract {
    public interface View {
        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data);

        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onPaperTypeAnalysis(PaperTypeAnalysisReq paperTypeAnalysisReq);

        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data);

        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errorCode, String errorMessage);
    }
}
