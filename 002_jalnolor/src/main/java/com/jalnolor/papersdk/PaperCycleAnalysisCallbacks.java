/*
 * Groups two callback interfaces for cycle analysis: one that starts a request and also receives
 * its outcome, and a narrower one that only receives the outcome.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

/**
 * 周期分析接口
 */
public class PaperCycleAnalysisCallbacks {

    /**
     * 周期分析请求回调
     */
    public interface PaperCycleAnalysisCallback{

        /**
         * 发起周期分析
         */
        void onPaperCycleAnalysis(PaperCycleAnalysisReq paperCycleReq);

        /**
         * 获取到SAAS上的周期分析结果
         */
        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

        /**
         * 获取周期分析结果失败
         */
        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errNo, String msg);
    }

    /**
     * 周期分析结果回调
     */
    public interface PaperCycleAnalysisResultCallback{

        void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

        /**
         * This has the same signature as the failure method in PaperCycleAnalysisCallback, so one
         * class implementing both interfaces covers both with a single method.
         */
        void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errNo, String msg);
    }
}
