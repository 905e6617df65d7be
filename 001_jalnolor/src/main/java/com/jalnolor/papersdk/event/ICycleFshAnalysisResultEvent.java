package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;

/**
 * 周期FSH分析结果监听接口
 */
public interface ICycleFshAnalysisResultEvent {
    /**
     * 分析成功回调
     *
     * @param data 周期FSH分析结果信息
     */
    void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data data);

    /**
     * 分析失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperCycleAnalysis(int code, String errors);
}
