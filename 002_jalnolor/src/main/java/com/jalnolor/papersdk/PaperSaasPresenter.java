/*
 * Connects a paper-scan view to SaasPaperAnalysisClient. Requests go out to the client, each
 * signed with the value from SdkContext. Results come back through the PaperSaasCallback methods,
 * which pass them straight on to the view. The constructor hands this presenter to the client it
 * creates, so each one holds a reference to the other.
 */
package com.jalnolor.papersdk;

import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.util.XAppInfo;

import java.util.HashMap;

import retrofit2.Call;

public class PaperSaasPresenter implements PaperSaasCallbacks.PaperSaasCallback {

    /**
     * The view gets every forwarded result unchanged; it is never checked for null, so the
     * constructor argument must not be null.
     */
    public PaperSaasCallbacks.PaperScanCallback view;
    public SaasPaperAnalysisClient model;

    public PaperSaasPresenter(PaperSaasCallbacks.PaperScanCallback scanCallback) {
        view=scanCallback;
        // The model is assigned in the constructor, so it is always set before any request method
        // can run.
        model = new SaasPaperAnalysisClient(this);
    }

    @Override
    public Call onSavePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        // The only difference from the retry variant is the final flag: false here, true there.
        // Both return the Retrofit Call, so the caller can keep it or cancel it.
        return model.obtainResultBySaaS(SdkContext.getInstance().getSign(),paperAnalysisReq,false);
    }

    @Override
    public Call onSavePaperToSaaSRetry(PaperAnalysisReq paperAnalysisReq) {
        return model.obtainResultBySaaS(SdkContext.getInstance().getSign(),paperAnalysisReq,true);
    }

    @Override
    public Call onUpdatePaperToSaaS(PaperAnalysisReq paperAnalysisReq) {
        return model.changeResultBySaaS(SdkContext.getInstance().getSign(),paperAnalysisReq);
    }

    @Override
    public void getConfigSaaS(String sdkVersion) {
        HashMap<String, String> map=new HashMap<String, String>();
        map.put("appId", SdkContext.appId);
        // Joins the app version from XAppInfo and the passed SDK version with an underscore, so
        // app "1.2" and SDK "3.0" give "1.2_3.0".
        map.put("sdkVersion", new XAppInfo(SdkContext.getInstance().getContext()).getVersion()+ "_"+sdkVersion);
        model.getConfigSaaS(SdkContext.getInstance().getSign(),map);
    }

    @Override
    public void onFeedback(FeedbackReq feedbackReq) {
        model.onFeedback(SdkContext.getInstance().getSign(),feedbackReq);
    }

    @Override
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        // Delegates to the client; this presenter keeps no copy of the config itself.
        return model.getLocalConfigSaaS();
    }

    @Override
    public void onSuccessBySaaS(PaperAnalysisResp.Result result) {
        // Callbacks from the client arrive here and go to the view with the same arguments.
        view.onScanSuccessBySaaS(result);
    }

    @Override
    public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
        view.onBarcodeSuccessBySaaS(result);
    }

    @Override
    public void onFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String errMsg) {
        view.onScanFailureBySaaS(result,errNo,errMsg);
    }

    @Override
    public void onSaveAiFailImgToShecareServer(AnalysisImgReq aiFailImgReq) {
        model.saveAiFailImgToShecareServer(SdkContext.getInstance().getSign(),aiFailImgReq);
    }

    @Override
    public void onSavePaperValueToSaaS(UpdateValueReq updateValueReq) {
        model.onSavePaperValueToSaaS(SdkContext.getInstance().getSign(),updateValueReq);
    }

}
