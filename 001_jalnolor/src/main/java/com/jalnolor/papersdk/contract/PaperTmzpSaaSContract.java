/*
 * Results arrive as lists of PaperTmzpAnalysisResp.Data, and a failure adds an error code and
 * message. The Presenter's method names match PaperSp10SaaSContract's and erase to the same
 * signatures, so one class cannot implement both Presenters.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;

import java.util.ArrayList;

public class PaperTmzpSaaSContract {
    public interface View {
        void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> data);

        void onFailurePaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> data);

        void onFailurePaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> data, int errorCode, String errorMessage);

        void onPaperAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq);
    }
}
