/*
 * Sends a paper analysis request to the SaaS platform and passes the result to a presenter.
 * obtainResultBySaaS hands the URL map and request body to DataManager using the
 * ExtSassRetrofitClient singleton. The callback then chooses between one success call and one
 * failure call. The failure call carries a code and an AiCode message, and -3 stands in whenever
 * no usable server code exists.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperTmzpSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperTmzpSaaSModel {
    /**
     * Set once in the constructor; all three callback handlers report through it.
     */
    private PaperTmzpSaaSContract.Presenter presenter;

    public PaperTmzpSaaSModel(PaperTmzpSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void obtainResultBySaaS(Map<String, String> urlMap, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        final String postFuncName = "paperTmzpAnalysis";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, urlMap, paperCyclesAnalysisReq, new BaseCallback<PaperTmzpAnalysisResp>() {
            @Override
            protected void on200Resp(PaperTmzpAnalysisResp bean) {
                // A 200 reply counts as success only when both the body and its data are present;
                // otherwise the generic -3 failure is sent.
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    presenter.onSuccessPaperAnalysis(bean.getData());
                } else {
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperTmzpAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析结果失败");
                // Without data this path skips the code lookup entirely and reports -3.
                if (bean != null && bean.getData() != null) {
                    // Adding 100 separates server codes from local ones; a body code of 2 becomes
                    // 102.
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    // A match with the unknown-error literal means the shifted code has no usable
                    // message, so -3 is reported and the data is withheld.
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
                presenter.onFailurePaperAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
