/*
 * Uploads a paper image with its session and device metadata for type analysis on the SaaS
 * platform and delivers the outcome to a presenter. The request object is copied into a flat
 * parameter map, which DataManager's file-form post sends through the ExtSassRetrofitClient
 * singleton. The BaseCallback ends each path in one presenter call, either a type-analysis success
 * carrying the data or a failure carrying data, code and message. Unmappable outcomes become code
 * -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class PaperTypeSaaSModel {
    /**
     * Stored by the constructor and used from every callback branch; a null here would throw on
     * the first reply.
     */
    private PaperTypeSaaSContract.Presenter presenter;

    public PaperTypeSaaSModel(PaperTypeSaaSContract.Presenter presenter){
        this.presenter = presenter;
    }

    public void obtainTypeResultBySaaS(Map<String, String> urlMap, PaperTypeAnalysisReq paperTypeAnalysisReq){
        final String postFuncName = "paperTypeAnalysis";
        // Field names become the form keys, so renaming a key changes what the server receives.
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", paperTypeAnalysisReq.getSessionId());
        params.put("lhPaperId", paperTypeAnalysisReq.getLhPaperId());
        params.put("appId", paperTypeAnalysisReq.getAppId());
        params.put("unionId", paperTypeAnalysisReq.getUnionId());
        params.put("sdkVersion", paperTypeAnalysisReq.getSdkVersion());
        params.put("phoneModel", paperTypeAnalysisReq.getPhoneModel());
        params.put("lhTime", paperTypeAnalysisReq.getLhTime());
        // The two numeric fields are sent as their decimal strings, e.g. a blur value of 12
        // becomes "12", while the other values are put in unchanged.
        params.put("isCut", String.valueOf(paperTypeAnalysisReq.getIsCut()));
        params.put("blurValue", String.valueOf(paperTypeAnalysisReq.getBlurValue()));
        params.put("fileExtension", paperTypeAnalysisReq.getFileExtension());
        // The file is stored as the request returns it, and the file-form variant of DataManager
        // is used instead of the body post.
        params.put("file", paperTypeAnalysisReq.getFile());

        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, urlMap, params, new BaseCallback<PaperTypeAnalysisResp>() {
            @Override
            protected void on200Resp(PaperTypeAnalysisResp bean) {
                // Success needs both a body and its data; a 200 without data is reported as
                // failure -3.
                if (bean!=null && bean.getData() != null){
                    LogUtils.i("获取SASS平台分析Type结果成功");
                    presenter.onSuccessPaperTypeAnalysis(bean.getData());
                }else {
                    LogUtils.i("获取SASS平台分析Type结果失败");
                    presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperTypeAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析Type结果失败");
                // Unlike the other analysis models, this check requires only a body, so the
                // presenter may receive the shifted code together with null data.
                if (bean != null) {
                    // A body code of 3 is reported as 103 and its message comes from AiCode for
                    // 103.
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    // The unknown-error literal signals that no specific message exists, so the
                    // generic -3 is reported instead.
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailurePaperTypeAnalysis(bean.getData(), errorCode, errorMessage);
                    } else {
                        presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Type结果失败:" + t.getMessage());
                // A transport-level failure is logged with its message and always maps to -3.
                presenter.onFailurePaperTypeAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
