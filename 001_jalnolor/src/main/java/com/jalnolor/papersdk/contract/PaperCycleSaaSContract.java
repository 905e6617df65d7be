/*
 * The Presenter has two entry points taking the same PaperCycleAnalysisReq, and both report
 * through one success and failure pair mirroring the View's, so the callback itself does not show
 * which entry started the request.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

public class PaperCycleSaaSContract {

    public interface View {
        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errorCode, String errorMessage);

        void onPaperCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq);

        void onPaperRatioCycleAnalysis(PaperCycleAnalysisReq paperCycleAnalysisReq);
    }
}
