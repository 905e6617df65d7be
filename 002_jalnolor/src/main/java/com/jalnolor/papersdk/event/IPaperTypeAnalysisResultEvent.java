/*
 * Reports a paper type as an int on success, or an error number and message.
 */
package com.jalnolor.papersdk.event;

public interface IPaperTypeAnalysisResultEvent {

    /**
     *SAAS获取结果成功
     */
    void onSuccessPaperTypeAnalysis(int paperType);

    /**
     * SAAS获取结果失败
     */
    void onFailurePaperTypeAnalysis(int errNo, String message);
}
