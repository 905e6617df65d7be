/*
 * Sends one paper-cycle FSH analysis request to the SaaS service and reports the outcome to the
 * presenter passed to the constructor. obtainCyclesResultBySaaS first picks the endpoint suffix.
 * It switches to the box endpoint when the first cycle has an fshBox value, and in that case moves
 * every cycle's fshBox into fsh. It then posts through DataManager using the shared
 * ExtSassRetrofitClient instance. Each method of the anonymous BaseCallback makes a single
 * presenter call: success passes the first data element, and every failure path passes either the
 * server's mapped code or the fallback -3.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleFshSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.ArrayList;
import java.util.Map;

public class PaperCycleFshSaaSModel {

    /**
     * Receives every result of this model; it is set once in the constructor and used from inside
     * the callbacks, so it must be non-null by the time a request completes.
     */
    private PaperCycleFshSaaSContract.Presenter mPresenter;

    public PaperCycleFshSaaSModel(PaperCycleFshSaaSContract.Presenter presenter) {
        mPresenter = presenter;
    }


    public void obtainCyclesResultBySaaS(Map<String, String> map, PaperCyclesAnalysisReq paperCyclesAnalysisReq) {
        String urlLast = "paperCycleFshAnalysis";

        ArrayList<PaperCyclesAnalysisReq.CyclePaper> cyclePapers = paperCyclesAnalysisReq.getCycles();
        // Only the first cycle decides the endpoint, but the loop below rewrites every cycle, so a
        // later cycle without fshBox ends up with fsh set to null.
        if (cyclePapers != null && !cyclePapers.isEmpty() && cyclePapers.get(0).getFshBox() != null) {
            // 如果fsh box 值存在，则说明为box试纸 urlLast需要变化
            urlLast = "paperCycleFshBoxAnalysis";

            // 把fshBox的值移到fsh字段，并清空fshBox
            for (int i = 0; i < cyclePapers.size(); i++) {
                PaperCyclesAnalysisReq.CyclePaper cyclePaper = cyclePapers.get(i);
                cyclePaper.setFsh(cyclePaper.getFshBox());
                cyclePaper.setFshBox(null);
            }
        }

        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), urlLast, map, paperCyclesAnalysisReq, new BaseCallback<PaperCycleFshAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCycleFshAnalysisResp paperCycleFshAnalysisResp) {
                // Success needs a non-empty data list and only element 0 is passed on; a null
                // response, null data or an empty list is reported as the -3 failure.
                if (paperCycleFshAnalysisResp != null && paperCycleFshAnalysisResp.getData() != null && !paperCycleFshAnalysisResp.getData().isEmpty()) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    mPresenter.onSuccessPaperCycleAnalysis(paperCycleFshAnalysisResp.getData().get(0));
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    // 返回错误码以及错误信息
                    mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleFshAnalysisResp paperCycleFshAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleFshAnalysisResp != null && paperCycleFshAnalysisResp.getData() != null && !paperCycleFshAnalysisResp.getData().isEmpty()) {
                    // The server code is shifted by 100 before the lookup, so code 5 becomes 105;
                    // if AiCode returns the literal '未知错误' for it, the data is dropped and -3 is
                    // reported instead.
                    int errorCode = paperCycleFshAnalysisResp.getCode() + 100;
                    String errorMsg = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMsg, "未知错误")) {
                        mPresenter.onFailurePaperCycleAnalysis(paperCycleFshAnalysisResp.getData().get(0), errorCode, errorMsg);
                    } else {
                        // sass为未知
                        mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                    }
                } else {
                    // 没有错误码以及错误信息则为默认设置
                    mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }
}
