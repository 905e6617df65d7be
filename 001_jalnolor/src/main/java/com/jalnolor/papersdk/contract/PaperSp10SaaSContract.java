/*
 * The Presenter starts the analysis from a PaperCyclesAnalysisReq and forwards list results to the
 * View. These methods share names with PaperTmzpSaaSContract, and ArrayList element types erase
 * alike, so one class cannot implement both Views.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;

import java.util.ArrayList;

public class PaperSp10SaaSContract {
    public interface View {
        void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> data);

        void onFailurePaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> data, int errorCode, String errorMessage);
    }

    public interface Presenter {
        void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> data);

        void onFailurePaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> data, int errorCode, String errorMessage);

        void onPaperAnalysis(PaperCyclesAnalysisReq paperCyclesAnalysisReq);
    }
}
