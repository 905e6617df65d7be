/*
 * Sends a paper-type analysis form to the paperTypeAnalysis endpoint and reports the result to the
 * one PaperTypeAnalysisCallback given at construction. Request fields are copied into a form map,
 * and the reply decides between onSuccessPaperTypeAnalysis with the data and
 * onFailurePaperTypeAnalysis with an SDK error code.
 */
package com.jalnolor.papersdk;

import android.text.TextUtils;

import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class SaasPaperTypeClient {
    public PaperTypeAnalysisCallbacks.PaperTypeAnalysisCallback listener;

    public SaasPaperTypeClient(final PaperTypeAnalysisCallbacks.PaperTypeAnalysisCallback listener) {
        this.listener = listener;
    }

    /***********************外部接口******************************/
    public void obtainTypeResultBySaaS(Map<String,String> query, PaperTypeAnalysisReq analysisReq) {
        // Nothing is returned, so the result reaches the caller only through the listener.
        String postFuncName = "paperTypeAnalysis";
        Map<String,Object> map = new HashMap<>();
        map.put("sessionId",analysisReq.getSessionId());
        map.put("lhPaperId",analysisReq.getLhPaperId());
        map.put("appId",analysisReq.getAppId());
        map.put("unionId",analysisReq.getUnionId());
        map.put("sdkVersion",analysisReq.getSdkVersion());
        map.put("phoneInfo",analysisReq.getPhoneInfo());
        map.put("lhTime",analysisReq.getLhTime());
        map.put("isCut", String.valueOf(analysisReq.getIsCut()));
        map.put("blurValue", String.valueOf(analysisReq.getBlurValue()));
        map.put("fileExtension",analysisReq.getFileExtension());
        map.put("file",analysisReq.getFile());
        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, query, map, new BaseCallback<PaperTypeAnalysisResp>() {
            @Override
            public void on200Resp(PaperTypeAnalysisResp response) {
                if (response != null && response.getData() != null) {
                    LogUtils.i("获取SASS平台分析Type结果成功");
                    listener.onSuccessPaperTypeAnalysis(response.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Type结果失败");
                    // Failures in this client fall back to -3, with AiCode's message for -3 and
                    // null data. This applies when a 200 reply lacks data, when a non-200 reply is
                    // null, and when the transport fails.
                    listener.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            public void onNon200Resp(PaperTypeAnalysisResp response) {
                LogUtils.i("获取SASS平台分析Type结果失败");
                if (response == null) {
                    listener.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                } else {
                    // server codes are offset by 100 to get the SDK error code
                    int errorCode = response.getCode() + 100;
                    // For example, server code 5 becomes 105. The reply data is passed on only
                    // when the message for 105 differs from the 未知错误 text; otherwise the failure
                    // becomes -3 with null data.
                    if (!TextUtils.equals(AiCode.getMessage(errorCode),"未知错误")) {
                        listener.onFailurePaperTypeAnalysis(response.getData(), errorCode, AiCode.getMessage(errorCode));
                    } else {
                        listener.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Type结果失败:" + t.getMessage());
                // The exception's message is not passed to the listener; only the log line above
                // carries it.
                listener.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
