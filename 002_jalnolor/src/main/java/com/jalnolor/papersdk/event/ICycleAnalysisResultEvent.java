/*
 * Reports the outcome of a cycle analysis: the response data on success, or an error number and
 * message on failure.
 */
package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;

public interface ICycleAnalysisResultEvent {

    /**
     * 周期分析成功
     */
    void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data);

    /**
     * 周期分析失败
     */
    void onFailurePaperCycleAnalysis(int errNo, String message);
}
