/*
 * ISaaSView receives scan results, barcode results, failures and cancellation; ISaaSPresenter
 * starts saves, updates, value and image uploads, config loads and feedback, and is handed the
 * scan, barcode and failure results. The save, retry and update methods return the retrofit2.Call
 * they start, so a caller can keep it to cancel or inspect the request.
 */
package com.jalnolor.papersdk.contract;

import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;

import retrofit2.Call;

public class PaperSaaSContract {

    public interface ISaaSView {
        void onScanSuccessBySaaS(PaperAnalysisResp.Result result);

        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);

        void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errorCode, String errorMessage);

        /**
         * Has no Presenter counterpart in this contract, unlike the other three View methods.
         */
        void onCancelSaaS();
    }

    public interface ISaaSPresenter {
        void onSuccessBySaaS(PaperAnalysisResp.Result result);

        void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result);

        void onFailureBySaaS(PaperAnalysisResp.Result result, int errorCode, String errorMessage);

        /**
         * The Call is raw, so its response type is not checked at the caller.
         */
        Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq);

        Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq);

        Call onUpdatePaperToSaaS(PaperAnalysisReq paperAnalysisReq);

        void onSavePaperValueToSaaS(UpdateValueReq updateValueReq);

        void onSaveAiFailImgToShecareServer(AnalysisImgReq analysisImgReq);

        /**
         * The local config is returned directly, while getConfigSaaS takes a version and returns
         * nothing.
         */
        SaasConfigResp.SaasConfig getLocalConfigSaaS();

        void getConfigSaaS(String version);

        void onFeedback(FeedbackReq feedbackReq);
    }
}
