package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;

import java.util.ArrayList;

/**
 * Sp10分析结果监听接口
 */
public interface ISp10AnalysisResultEvent {
    /**
     * 分析成功回调
     *
     * @param data Sp10分析结果信息
     */
    void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> data);

    /**
     * 分析失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperAnalysis(int code, String errors);
}
