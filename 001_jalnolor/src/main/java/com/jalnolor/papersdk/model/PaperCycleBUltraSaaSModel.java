/*
 * Sends a BUltra cycle analysis request through DataManager and passes the outcome to the
 * presenter given at construction. The request object is handed over whole rather than copied into
 * a map. The response carries a list, and only its first element is used. Success needs a 200
 * response with a non-empty list; every other path calls onFailurePaperCycleAnalysis, with -3 as
 * the fallback code.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleBUltraSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

/**
 * Description:BUltra周期分析获取model层
 */

public class PaperCycleBUltraSaaSModel {

    private PaperCycleBUltraSaaSContract.Presenter presenter;

    public PaperCycleBUltraSaaSModel(PaperCycleBUltraSaaSContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * 获取周期分析结果SaaS平台
     */
    public void obtainCyclesResultBySaaS(Map<String, String> parameterMap, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        String postFuncName = "bultraCycleAnalysis";
        // paperCyclesAnalysisReq is passed as the body object itself, not copied into a map.
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, parameterMap, paperCyclesAnalysisReq, new BaseCallback<PaperCycleFshAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCycleFshAnalysisResp bean) {
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    // Any elements after the first are ignored, so a list of three reports only
                    // index 0.
                    presenter.onSuccessPaperCycleAnalysis(bean.getData().get(0));
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    presenter.onFailurePaperCycleAnalysis(null,-3,AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleFshAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                // A non-200 response keeps its server code only when it also carries a non-empty
                // list; with a null or empty list, even a known code becomes -3.
                if (bean != null && bean.getData() != null && !bean.getData().isEmpty()) {
                    // server codes are shifted by 100 into the local error code range
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    // Server code 7 becomes 107. If AiCode's message for 107 is the unknown-error
                    // text, the first element is dropped and -3 is sent instead.
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailurePaperCycleAnalysis(bean.getData().get(0), errorCode, errorMessage);
                    } else {
                        presenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    presenter.onFailurePaperCycleAnalysis(null,-3,AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                presenter.onFailurePaperCycleAnalysis(null,-3,AiCode.getMessage(-3));
            }
        });
    }
}
