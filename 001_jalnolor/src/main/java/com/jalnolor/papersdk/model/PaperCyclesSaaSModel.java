/*
 * Posts a multi-cycle paper analysis request to the SaaS service and forwards the outcome to the
 * presenter passed to the constructor. obtainCyclesResultBySaaS uses paperCyclesAnalysisNew when
 * isNewUser is true and paperCyclesAnalysis otherwise, then sends through DataManager using the
 * shared ExtSassRetrofitClient instance. The callback passes non-null data to
 * onSuccessPaperCyclesAnalysis. Every other outcome goes to onFailurePaperCyclesAnalysis, with
 * either a mapped server code or the fallback -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCyclesSaaSModel {

    private PaperCyclesSaaSContract.Presenter mPresenter;

    public PaperCyclesSaaSModel(PaperCyclesSaaSContract.Presenter presenter) {
        mPresenter = presenter;
    }


    public void obtainCyclesResultBySaaS(boolean isNewUser, Map<String, String> map, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        String urlLast = "paperCyclesAnalysis";
        // isNewUser only changes the endpoint; the request body, the map and the response handling
        // are identical for both.
        if(isNewUser){
            urlLast = "paperCyclesAnalysisNew";
        }
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), urlLast, map, paperCyclesAnalysisReq, new BaseCallback<PaperCyclesAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCyclesAnalysisResp paperCyclesAnalysisResp) {
                if (paperCyclesAnalysisResp != null && paperCyclesAnalysisResp.getData() != null ) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    mPresenter.onSuccessPaperCyclesAnalysis(paperCyclesAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    // 返回错误码以及错误信息
                    mPresenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCyclesAnalysisResp paperCyclesAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCyclesAnalysisResp != null) {
                    // The SDK code is the server code plus 100, so 7 gives 107; if AiCode has no
                    // known message for it, the result is -3 with null data instead.
                    int errorCode = paperCyclesAnalysisResp.getCode() + 100;
                    String errorMsg = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMsg, "未知错误")) {
                        mPresenter.onFailurePaperCyclesAnalysis(paperCyclesAnalysisResp.getData(), errorCode, errorMsg);
                    } else {
                        // sass为未知
                        mPresenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    // 没有错误码以及错误信息则为默认设置
                    mPresenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // Any Throwable that BaseCallback reports ends up here and reaches the presenter
                // as -3 with null data.
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                mPresenter.onFailurePaperCyclesAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
