/*
 * The Presenter's onPaperCycleHcgAnalysis starts the work from its request type, and its success
 * and failure methods mirror the View's, carrying PaperCycleHcgAnalysisResp.Data and, on failure,
 * an error code and message.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;

public class PaperCycleHcgSaaSContract {

    public interface View {
        void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data);

        void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data);

        void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data, int errorCode, String errorMessage);

        void onPaperCycleHcgAnalysis(PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq);
    }
}
