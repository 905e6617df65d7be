/*
 * Declares the same View and Presenter signatures as PaperCycleFshSaaSContract, so a class
 * implementing both Views or both Presenters has one method serving both. The Presenter starts
 * from a PaperCyclesAnalysisReq and forwards results.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;

public class PaperCycleBUltraSaaSContract {
    public interface View {
        void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data data);

        void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data data);

        void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data data, int errorCode, String errorMessage);

        void onPaperCycleAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq);
    }
}
