package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;

import java.util.ArrayList;

/**
 * 排卵试纸分析结果监听接口
 */
public interface ITmzpAnalysisResultEvent {
    /**
     * 分析成功回调
     *
     * @param data 排卵试纸分析结果信息
     */
    void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> data);

    /**
     * 分析失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperAnalysis(int code, String errors);
}
