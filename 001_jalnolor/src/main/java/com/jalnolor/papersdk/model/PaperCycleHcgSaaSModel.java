/*
 * Posts a paper-cycle HCG analysis request to the paperCycleHcgAnalysis SaaS endpoint and forwards
 * the outcome to the presenter passed to the constructor. The request goes through DataManager
 * using the shared ExtSassRetrofitClient instance. The anonymous BaseCallback maps each outcome to
 * one presenter call. A non-null data object goes whole to the success method, while missing data,
 * a code with no known message, or a transport failure all report the fallback code -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCycleHcgSaaSModel {

    private PaperCycleHcgSaaSContract.Presenter mPresenter;

    public PaperCycleHcgSaaSModel(PaperCycleHcgSaaSContract.Presenter presenter) {
        mPresenter = presenter;
    }


    public void obtainCyclesResultBySaaS(Map<String, String> map, PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq) {
        String urlLast = "paperCycleHcgAnalysis";

        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), urlLast, map, paperCycleHcgAnalysisReq, new BaseCallback<PaperCycleHcgAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCycleHcgAnalysisResp paperCycleHcgAnalysisResp) {
                // Unlike the FSH model, data is passed on as one object with no emptiness check;
                // only a null response or null data counts as failure here.
                if (paperCycleHcgAnalysisResp != null && paperCycleHcgAnalysisResp.getData() != null ) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    mPresenter.onSuccessPaperCycleHcgAnalysis(paperCycleHcgAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    // 返回错误码以及错误信息
                    mPresenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleHcgAnalysisResp paperCycleHcgAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleHcgAnalysisResp != null) {
                    // The SDK error code is the server code plus 100, so 2 becomes 102; the data
                    // is forwarded with it even when null, because only the response itself is
                    // null-checked.
                    int errorCode = paperCycleHcgAnalysisResp.getCode() + 100;
                    String errorMsg = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMsg, "未知错误")) {
                        mPresenter.onFailurePaperCycleHcgAnalysis(paperCycleHcgAnalysisResp.getData(), errorCode, errorMsg);
                    } else {
                        // sass为未知
                        mPresenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    // 没有错误码以及错误信息则为默认设置
                    mPresenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                mPresenter.onFailurePaperCycleHcgAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
