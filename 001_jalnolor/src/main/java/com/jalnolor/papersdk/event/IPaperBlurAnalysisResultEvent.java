package com.jalnolor.papersdk.event;

import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;

/**
 * 试纸模糊检测结果监听接口
 */
public interface IPaperBlurAnalysisResultEvent {
    /**
     * 检测成功回调
     *
     * @param data 模糊检测数据
     */
    void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data data);

    /**
     * 检测失败回调
     *
     * @param code   错误码
     * @param errors 错误描述
     */
    void onFailurePaperBlurAnalysis(int code, String errors);
}
