/*
 * Posts single-cycle paper analysis requests to the SaaS service and reports results to the
 * presenter passed to the constructor. Two entry points share the request type, the response
 * handling and the presenter methods, and differ only in the endpoint suffix: paperCycleAnalysis
 * or paperRatioCycleAnalysis. Each posts through DataManager using the shared
 * ExtSassRetrofitClient instance. Its callback turns a non-null data object into
 * onSuccessPaperCycleAnalysis and every other outcome into onFailurePaperCycleAnalysis. Because
 * both methods report through the same presenter methods with the same arguments, the presenter
 * cannot tell from a callback which endpoint produced the result.
 */
package com.jalnolor.papersdk.model;

import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.Map;

public class PaperCycleSaaSModel {

    /**
     * Shared by both request methods and set once in the constructor.
     */
    private PaperCycleSaaSContract.Presenter mPresenter;

    public PaperCycleSaaSModel(PaperCycleSaaSContract.Presenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Non-null data goes to the success method unchanged. A non-200 response with code c becomes
     * error c + 100 (c = 3 gives 103) together with its data, unless AiCode returns '未知错误' for it,
     * in which case -3 is reported. Transport failures also report -3.
     */
    public void obtainCycleResultBySaaS(Map<String, String> map, PaperCycleAnalysisReq paperCycleAnalysisReq) {
        String urlLast = "paperCycleAnalysis";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), urlLast, map, paperCycleAnalysisReq, new BaseCallback<PaperCycleAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                if (paperCycleAnalysisResp != null && paperCycleAnalysisResp.getData() != null ) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    mPresenter.onSuccessPaperCycleAnalysis(paperCycleAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    // 返回错误码以及错误信息
                    mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleAnalysisResp != null) {
                    int errorCode = paperCycleAnalysisResp.getCode() + 100;
                    String errorMsg = AiCode.getMessage(errorCode);
                    // When the shifted code has no known message, the failure is reported as -3
                    // with null data, so the server's own data is discarded in that case.
                    if (!TextUtils.equals(errorMsg, "未知错误")) {
                        mPresenter.onFailurePaperCycleAnalysis(paperCycleAnalysisResp.getData(), errorCode, errorMsg);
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
                // If t.getMessage() is null, string concatenation just logs 'null'; the presenter
                // gets -3 whatever the cause.
                LogUtils.i("获取SASS平台分析Cycle结果失败:" + t.getMessage());
                mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
            }
        });
    }

    /**
     * Same flow and result handling as obtainCycleResultBySaaS, with only the endpoint differing,
     * so a change to one callback normally needs the same change here.
     */
    public void obtainRatioCycleResultBySaaS(Map<String, String> map, PaperCycleAnalysisReq paperCycleAnalysisReq) {
        String urlLast = "paperRatioCycleAnalysis";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), urlLast, map, paperCycleAnalysisReq, new BaseCallback<PaperCycleAnalysisResp>() {
            @Override
            protected void on200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                if (paperCycleAnalysisResp != null && paperCycleAnalysisResp.getData() != null ) {
                    LogUtils.i("获取SASS平台分析Cycle结果成功");
                    mPresenter.onSuccessPaperCycleAnalysis(paperCycleAnalysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析Cycle结果失败");
                    // 返回错误码以及错误信息
                    mPresenter.onFailurePaperCycleAnalysis(null, -3, AiCode.getMessage(-3));
                }
            }

            @Override
            protected void onNon200Resp(PaperCycleAnalysisResp paperCycleAnalysisResp) {
                LogUtils.i("获取SASS平台分析Cycle结果失败");
                if (paperCycleAnalysisResp != null) {
                    int errorCode = paperCycleAnalysisResp.getCode() + 100;
                    String errorMsg = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMsg, "未知错误")) {
                        mPresenter.onFailurePaperCycleAnalysis(paperCycleAnalysisResp.getData(), errorCode, errorMsg);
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
