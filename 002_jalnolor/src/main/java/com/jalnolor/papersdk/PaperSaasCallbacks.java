/*
 * Groups two callback interfaces for SaaS work on paper results. PaperSaasCallback covers
 * uploading, updating and retrying a paper analysis, each returning a Retrofit Call to its caller.
 * It also covers success and failure reporting, fetching remote and local config, feedback,
 * barcode results, saving failed images and updating the paper value. PaperScanCallback reports
 * scan success, failure, barcode results and cancellation.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;

import retrofit2.Call;

public class PaperSaasCallbacks {

    public interface PaperSaasCallback {

        /**
         * 执行上传操作
         */
        Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq);

        /**
         * 执行更新操作
         */
        Call onUpdatePaperToSaaS(PaperAnalysisReq updatePaperReq);

        /**
         * 当试纸结果上传或更新成功之后的回调函数
         */
        void onSuccessBySaaS(PaperAnalysisResp.Result result);

        /**
         * 当试纸结果上传或更新失败的回调函数
         */
        void onFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String msg);

        /**
         * 获取Config配置
         */
        void getConfigSaaS(String sdkVersion);

        /**
         * 获取本地Config配置
         */
        SaasConfigResp.SaasConfig getLocalConfigSaaS();

        /**
         * 上传反馈
         */
        void onFeedback(FeedbackReq feedbackReq);

        /**
         * 扫码枪条码数据查询成功
         */
        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);

        /**
         * 保存识别失败的照片
         */
        void onSaveAiFailImgToShecareServer(AnalysisImgReq analysisImgReq);

        /**
         * 将试纸值更新为AI值
         */
        void onSavePaperValueToSaaS(UpdateValueReq updateValueReq);

        /**
         * 重试上传
         */
        Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq);
    }


    /**
     * Both interfaces declare onBarcodeSuccessBySaaS(PaperBarcodeResp.Result), so a class
     * implementing both satisfies it with a single method.
     */
    public interface PaperScanCallback {
        void onScanSuccessBySaaS(PaperAnalysisResp.Result result);

        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);

        /**
         * Failure passes a result object together with errNo and msg, following the same shape as
         * onFailureBySaaS above.
         */
        void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String msg);

        /**
         * 取消识别
         */
        void onCancelSaaS();
    }
}
