/*
 * Connects the main paper scan view to its model. The calls cover saving or updating a scan
 * result, retrying a save, uploading failed images, saving values, sending feedback and fetching
 * remote or cached config. Every outgoing call takes the app's current sign from ScApp. The model
 * holds this presenter, and the scan and barcode outcome methods relay results to the view.
 */
package com.jalnolor.papersdk.presenter;

import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.model.PaperSaaSModel;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.HashMap;

import retrofit2.Call;

public class PaperSaaSPresenter implements PaperSaaSContract.ISaaSPresenter {
    private PaperSaaSContract.ISaaSView view;

    private PaperSaaSModel model;

    public PaperSaaSPresenter(PaperSaaSContract.ISaaSView view) {
        this.view = view;
        this.model = new PaperSaaSModel(this);
    }

    @Override
    public Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        // Returns the model's retrofit Call so the caller keeps a handle on the request, for
        // example to cancel it. False marks this as a first attempt.
        return model.obtainResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq, false);
    }

    @Override
    public Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq) {
        // This is identical to the plain save except for the true flag passed to the model.
        return model.obtainResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq, true);
    }

    @Override
    public Call onUpdatePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        // Updating goes through a separate model method but uses the same request type as saving.
        return model.changeResultBySaaS(ScApp.getInstance().getSign(), paperAnalysisReq);
    }

    @Override
    public void onSuccessBySaaS(PaperAnalysisResp.Result bean) {
        // The view's method carries a Scan prefix; the result object itself is passed on
        // unchanged.
        view.onScanSuccessBySaaS(bean);
    }

    @Override
    public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result bean) {
        view.onBarcodeSuccessBySaaS(bean);
    }

    @Override
    public void onFailureBySaaS(PaperAnalysisResp.Result bean, int errorCode, String message) {
        view.onScanFailureBySaaS(bean, errorCode, message);
    }

    @Override
    public void onSaveAiFailImgToShecareServer(AnalysisImgReq analysisImgReq) {
        model.saveAiFailImgToShecareServer(ScApp.getInstance().getSign(), analysisImgReq);
    }

    @Override
    public void onSavePaperValueToSaaS(UpdateValueReq updateValueReq) {
        model.onSavePaperValueToSaaS(ScApp.getInstance().getSign(), updateValueReq);
    }

    @Override
    public void getConfigSaaS(String version) {
        // With an app version of 2.1 and version 5, sdkVersion becomes "2.1_5". phoneInfo joins
        // the maker and model with one space.
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", ScApp.appId);
        params.put("sdkVersion", new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + version);
        params.put("phoneInfo", XAppInfo.getPhoneProducer() + " " + XAppInfo.getPhoneModel());
        model.getConfigSaaS(ScApp.getInstance().getSign(), params);
    }

    @Override
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        // This returns the model's locally held config synchronously, with no sign and no request.
        return model.getLocalConfigSaaS();
    }

    @Override
    public void onFeedback(FeedbackReq feedbackReq) {
        model.onFeedback(ScApp.getInstance().getSign(), feedbackReq);
    }

}
