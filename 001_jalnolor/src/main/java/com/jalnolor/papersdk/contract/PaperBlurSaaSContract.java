/*
 * Pairs a View that receives a blur analysis outcome with a Presenter that starts it from a
 * PaperBlurAnalysisReq and is handed the same success or failure to pass on; failure adds an error
 * code and message.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperBlurAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;

public class PaperBlurSaaSContract {

    public interface View {
        void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data data);

        void onFailurePaperBlurAnalysis(PaperBlurAnalysisResp.Data data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onPaperBlurAnalysis(PaperBlurAnalysisReq paperBlurAnalysisReq);

        void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data data);

        void onFailurePaperBlurAnalysis(PaperBlurAnalysisResp.Data data, int errorCode, String errorMessage);
    }
}
