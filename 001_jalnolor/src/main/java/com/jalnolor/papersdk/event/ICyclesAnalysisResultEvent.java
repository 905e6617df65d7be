package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;

import java.util.ArrayList;

/**
 * 多张试纸分析结果监听接口
 */
public interface ICyclesAnalysisResultEvent {
    /**
     * 分析成功回调
     *
     * @param data 多张试纸分析结果信息
     */
    void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> data);

    /**
     * 分析失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperCyclesAnalysis(int code, String errors);
}
