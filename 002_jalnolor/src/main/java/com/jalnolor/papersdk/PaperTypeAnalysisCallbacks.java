/*
 * Groups two callback interfaces for paper type analysis: one starts an analysis and receives its
 * outcome, and the other only receives the outcome.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;

/**
 * 试纸类型分析接口
 */
public class PaperTypeAnalysisCallbacks {


    public interface PaperTypeAnalysisCallback {


        /**
         * Takes the request object, while the methods below receive PaperTypeAnalysisResp.Data.
         */
        void onPaperTypeAnalysis(PaperTypeAnalysisReq paperTypeReq);

        /**
         * 获取SAAS上的试纸类型分析结果
         */
        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data);

        /**
         * 获取试纸类型分析结果失败
         */
        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errNo, String msg);
    }


    /**
     * Its two methods match the signatures in PaperTypeAnalysisCallback, so one class can
     * implement both interfaces with shared methods.
     */
    public interface PaperTypeResultCallback {

        void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data);

        void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errNo, String msg);
    }
}
