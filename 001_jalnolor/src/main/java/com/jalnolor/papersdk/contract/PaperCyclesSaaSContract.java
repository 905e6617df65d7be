package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;

import java.util.ArrayList;

/**
 * Results arrive as a list in both outcomes. The failure call adds an error code and message, and
 * newUser travels alongside the request.
 */
public class PaperCyclesSaaSContract {
    public interface View {
        void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data);

        void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data);

        void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data, int errorCode, String errorMessage);

        void onPaperCyclesAnalysis(boolean newUser, PaperCyclesAnalysisReq paperCyclesAnalysisReq);
    }
}
