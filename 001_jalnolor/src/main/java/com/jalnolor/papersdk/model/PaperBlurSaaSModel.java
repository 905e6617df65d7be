/*
 * Sends one blur-value request, with its file, through DataManager's form call and reports the
 * outcome to the presenter given at construction. obtainBlurResultBySaaS copies the request
 * object's fields into a body map and sends it with the query parameters. Each of the three
 * callback paths ends in exactly one presenter call: onSuccessPaperBlurAnalysis with the response
 * data, or onFailurePaperBlurAnalysis with a code and message. A failure whose code has no known
 * message falls back to -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperBlurSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperBlurAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: Blur获取model层
 */

public class PaperBlurSaaSModel {

    /**
     * Receives every outcome; a null presenter would fail inside the callbacks, not at
     * construction.
     */
    private PaperBlurSaaSContract.Presenter presenter;

    public PaperBlurSaaSModel(PaperBlurSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取Blur分析结果SaaS平台
     */
    public void obtainBlurResultBySaaS(Map<String, String> parameterMap, PaperBlurAnalysisReq paperBlurAnalysisReq) {
        String postFuncName = "saasPaperBlurValueForm";
        // Numeric values are turned into strings with String.valueOf, so an int 1 is sent as "1".
        // The other entries go in exactly as their getters return them, including null.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sessionId",paperBlurAnalysisReq.getSessionId());
        bodyMap.put("lhPaperId",paperBlurAnalysisReq.getLhPaperId());
        bodyMap.put("appId",paperBlurAnalysisReq.getAppId());
        bodyMap.put("unionId",paperBlurAnalysisReq.getUnionId());
        bodyMap.put("sdkVersion",paperBlurAnalysisReq.getSdkVersion());
        bodyMap.put("phoneInfo",paperBlurAnalysisReq.getPhoneInfo());
        bodyMap.put("lhTime",paperBlurAnalysisReq.getLhTime());
        bodyMap.put("isCut",String.valueOf(paperBlurAnalysisReq.getIsCut()));
        bodyMap.put("useSource",String.valueOf(paperBlurAnalysisReq.getUseSource()));
        bodyMap.put("blurValue",String.valueOf(paperBlurAnalysisReq.getBlurValue()));
        bodyMap.put("fileExtension",paperBlurAnalysisReq.getFileExtension());
        bodyMap.put("file",paperBlurAnalysisReq.getFile());

        // parameterMap is passed through untouched. The request object is read only while building
        // bodyMap, so later changes to it do not affect this send.
        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName,parameterMap, bodyMap, new BaseCallback<PaperBlurAnalysisResp>() {
            @Override
            protected void on200Resp(PaperBlurAnalysisResp bean) {
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台分析Blur结果成功");
                    presenter.onSuccessPaperBlurAnalysis(bean.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Blur结果失败");
                    presenter.onFailurePaperBlurAnalysis(null,-3,AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperBlurAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析Blur结果失败");
                if (bean != null) {
                    // server codes are shifted by 100 into the local error code range
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    // Only a shifted code that AiCode knows is forwarded, together with
                    // bean.getData(), which may itself be null; for example, server code 5 becomes
                    // 105 and is sent with its own message. A code whose message is the
                    // unknown-error text is replaced by -3, and the data is dropped.
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailurePaperBlurAnalysis(bean.getData(), errorCode, errorMessage);
                    } else {
                        presenter.onFailurePaperBlurAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperBlurAnalysis(null,-3,AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // t.getMessage() may be null, which string concatenation writes as null.
                LogUtils.i("获取SASS平台分析Blur结果失败:" + t.getMessage());
                presenter.onFailurePaperBlurAnalysis(null,-3,AiCode.getMessage(-3));
            }
        });
    }
}
