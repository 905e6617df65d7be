/*
 * Posts a paper analysis request to the SaaS endpoint and reports the outcome to the presenter
 * given at construction. The request goes through DataManager on the shared ExtSassRetrofitClient,
 * and an anonymous BaseCallback turns the reply into exactly one presenter call, either success
 * with the response data or failure with data, code and message. Replies that cannot be mapped
 * fall back to code -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperSp10SaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperSp10SaaSModel {
    /**
     * Assigned only in the constructor; each callback path dereferences it, so it must not be
     * null.
     */
    private PaperSp10SaaSContract.Presenter presenter;

    public PaperSp10SaaSModel(PaperSp10SaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void obtainResultBySaaS(Map<String, String> urlMap, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        final String postFuncName = "paperSp10Analysis";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, urlMap, paperCyclesAnalysisReq, new BaseCallback<PaperSp10AnalysisResp>() {
            @Override
            protected void on200Resp(PaperSp10AnalysisResp bean) {
                // An HTTP 200 with no body or no data still counts as failure -3, so the success
                // call never receives null.
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    presenter.onSuccessPaperAnalysis(bean.getData());
                } else {
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperSp10AnalysisResp bean) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (bean != null && bean.getData() != null) {
                    // The server code is shifted by 100 before lookup, so a body code of 7 is
                    // reported as 107 with AiCode's message for 107.
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    // If the lookup returns the literal unknown-error text, the shifted code and
                    // the data are dropped in favour of the generic -3.
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailurePaperAnalysis(bean.getData(), errorCode, errorMessage);
                    } else {
                        presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage());
                // A transport failure has no body, so only the throwable's message is logged.
                presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
