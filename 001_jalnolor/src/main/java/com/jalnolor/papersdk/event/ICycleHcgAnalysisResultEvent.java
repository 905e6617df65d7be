package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;

/**
 * hCg分析结果监听接口
 */
public interface ICycleHcgAnalysisResultEvent {
    /**
     * 分析成功回调
     *
     * @param data 周期HCG分析结果信息
     */
    void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data data);

    /**
     * 分析失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperCycleHcgAnalysis(int code, String errors);
}
