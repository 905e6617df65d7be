/*
 * Posts a cycle analysis request through DataManager, using the ExtSassRetrofitClient singleton,
 * and turns each response into one call on the callback given to the constructor. A 200 response
 * that carries data goes to the success method. Every other outcome goes to the failure method,
 * with -3 and its AiCode message as the fallback. Server error codes are shifted by 100 and passed
 * on only when AiCode has a known message for the shifted code.
 */
package com.jalnolor.papersdk;

import android.text.TextUtils;

import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

/**
 * 周期相关接口请求
 */
public class PaperCycleAnalysisRequester {

    /**
     * Each response branch dereferences this field, so it must be non-null by the time any
     * response arrives.
     */
    public PaperCycleAnalysisCallbacks.PaperCycleAnalysisCallback callback;

    public PaperCycleAnalysisRequester(PaperCycleAnalysisCallbacks.PaperCycleAnalysisCallback callback) {
        this.callback = callback;
    }

    /**
     * 从服务器获取周期分析结果
     */
    public void obtainCycleResultBySaaS(Map<String, String> urlMap, PaperCycleAnalysisReq req) {
        // urlMap and req are handed to DataManager unchanged, and the outcome reaches callback
        // only through the BaseCallback methods below.
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(),
                "paperCycleAnalysis", urlMap, req, new BaseCallback<PaperCycleAnalysisResp>() {
                    @Override
                    public void on200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                        // Both the response and its data must be non-null, so a 200 with an empty
                        // body or no data is still reported as failure -3.
                        if (paperCycleAnalysisResp != null && paperCycleAnalysisResp.getData() != null) {
                            // 获取SaaS平台的Cycle结果成功
                            LogUtils.i("获取SASS平台分析Cycle结果成功");
                            callback.onSuccessPaperCycleAnalysis(paperCycleAnalysisResp.getData());
                        } else {
                            // 获取SaaS平台的Cycle结果失败
                            LogUtils.i("获取SASS平台分析Cycle结果失败");
                            callback.onFailurePaperCycleAnalysis(null, -3,
                                    AiCode.getMessage(-3));
                        }
                    }

                    @Override
                    public void onNon200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                        // 获取SaaS平台的Cycle结果失败
                        LogUtils.i("获取SASS平台分析Cycle结果失败");
                        if (paperCycleAnalysisResp != null) {
                            // 服务端错误码偏移100后映射为本地错误码
                            int code = paperCycleAnalysisResp.getCode() + 100;
                            // Example: a server code of 5 becomes 105, and AiCode is then asked
                            // for the message for 105.
                            String message = AiCode.getMessage(code);
                            // If AiCode returns its unknown-error text for the shifted code, the
                            // server data is dropped and the generic -3 failure is sent instead.
                            if (!TextUtils.equals(message, "未知错误")) {
                                callback.onFailurePaperCycleAnalysis(paperCycleAnalysisResp.getData(), code, message);
                            } else {
                                callback.onFailurePaperCycleAnalysis(null, -3,
                                        AiCode.getMessage(-3));
                            }
                        } else {
                            callback.onFailurePaperCycleAnalysis(null, -3,
                                    AiCode.getMessage(-3));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // 获取SaaS平台的Cycle结果失败
                        LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                        // The throwable is only logged, and callers get the same data-less -3
                        // failure as any other unusable response.
                        callback.onFailurePaperCycleAnalysis(null, -3,
                                AiCode.getMessage(-3));
                    }
                });
    }
}
