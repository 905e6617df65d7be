/*
 * Runs a paper-analysis session against a remote service. The constructor opens a Session with a
 * generated id, loads a cached auth key and requests a new one, and triggers one config fetch.
 * paperCycleAnalysis and paperTypeAnalysis first check the key, then pass a request with the
 * current session id to a presenter whose callback forwards to the caller's event. createSession
 * uploads a captured paper and fills the session from the answer, updateSession re-sends that
 * paper with stored or changed line positions, and closeSession reports the final value. The
 * saveCall and updateCall fields tie asynchronous answers to the newest request so that stale
 * answers are dropped.
 */
package com.jalnolor.papersdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.ScAuthReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.http.respmodel.ScAuthResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.NetworkUtil;
import com.jalnolor.papersdk.util.XAppInfo;
import com.jalnolor.project.EncryAndDecry;

import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;

/**
 * Shared through the static instance that with() creates; closeSession clears that reference, so
 * the next with() builds a new instance with a new session id and a new auth request.
 */
public class PaperAnalysiser {


    /**
     * Stored from with(), but the auth and config code in this class reads SdkContext's context
     * instead.
     */
    public Context context;

    public static PaperAnalysiser instance;

    /**
     * Passed to every PaperAnalysisReq.getDefault and to the config fetch, and appended after the
     * app version in closeSession's sdkVersion field.
     */
    public String sdkVersion = "1.0";

    /**
     * Set by the caller through initConfig. When it is null, createSession and updateSession add
     * no pixel-extension config and createSession makes no timeout retries.
     */
    public Config config;

    /**
     * Loaded from preferences at construction and replaced when the auth request returns data. An
     * empty key makes checkAuth fail.
     */
    public String authKey;

    public Session session;

    /**
     * Upload call of the newest createSession. Its callbacks act only while this still equals
     * their own call, and every reported outcome sets it to null.
     */
    public Call saveCall = null;

    /**
     * Kept so that onScanFailureBySaaS can resend through the same presenter; it is set to null
     * once a failure is final.
     */
    public PaperSaasPresenter saveRequester = null;

    /**
     * Number of timeout resends for the current scan; it is compared with
     * config.getNetTimeOutRetryCount().
     */
    public int retryCount = 0;

    /**
     * Update call of the newest updateSession, with the same matching rule that saveCall follows.
     */
    public Call updateCall = null;

    /**
     * Only the first call's context builds the instance; contexts passed to later calls are
     * ignored until closeSession clears it.
     */
    public static PaperAnalysiser with(Context context) {
        if (null == instance) {
            synchronized (PaperAnalysiser.class) {
                if (null == instance) {
                    instance = new PaperAnalysiser(context);
                }
            }
        }
        return instance;
    }

    /**
     * requestAuthKey reads SdkContext's context, so SdkContext.initContext must have run before
     * the first with().
     */
    public PaperAnalysiser(Context context) {
        this.context = context;
        session = new Session();
        session.setSessionId(PaperInfo.generateSessionId());
        requestAuthKey();
        // getConfig already starts a fetch when no local config exists, so exactly one config
        // request is sent in either case.
        if (getConfig() != null) {
            requestSaasConfig();
        }
    }

    private void requestSaasConfig() {
        new PaperSaasPresenter(null).getConfigSaaS(sdkVersion);
    }

    private void requestAuthKey() {
        // The cached key lets checkAuth pass before the network answer arrives; it is empty when
        // nothing was saved.
        SharedPreferences share = SdkContext.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk",
                Activity.MODE_PRIVATE);
        authKey = share.getString("scAuthKey", "");

        ScAuthReq req = new ScAuthReq();
        req.setAppId(SdkContext.appId);
        // The request is signed with the map from getSign and sends only the app id.
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "getAuthKey",
                SdkContext.getInstance().getSign(), req, new BaseCallback<ScAuthResp>() {
                    @Override
                    public void on200Resp(ScAuthResp scAuthResp) {
                        LogUtils.i("PaperAnalysiserSdk授权成功" + scAuthResp.getCode());
                        // A success response without data keeps the cached key.
                        if (scAuthResp.getData() != null) {
                            authKey = scAuthResp.getData().getAuthKey();
                            // commit writes the key synchronously, so the next construction reads
                            // the new key.
                            SdkContext.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk",
                                    Activity.MODE_PRIVATE).edit().putString("scAuthKey", authKey).commit();
                        }
                    }

                    @Override
                    public void onNon200Resp(ScAuthResp scAuthResp) {
                        LogUtils.i("PaperAnalysiserSdk授权失败" + scAuthResp.getMessage());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        LogUtils.i("PaperAnalysiserSdk授权失败:" + throwable.getMessage());
                    }
                });
    }

    public void initConfig(Config config) {
        this.config = config;
    }

    public String getSessionId() {
        return session.getSessionId();
    }


    /**
     * Returns the stored config, or null after starting a remote fetch whose result is not awaited
     * here.
     */
    public SaasConfigResp.SaasConfig getConfig() {
        SaasConfigResp.SaasConfig config = new PaperSaasPresenter(null).getLocalConfigSaaS();
        if (config == null) {
            requestSaasConfig();
        }
        return config;
    }

    /**
     * Passes only when a key is present and EncryAndDecry.decry returns 1 for it with the current
     * app id and secret key.
     */
    public boolean checkAuth() {
        if (TextUtils.isEmpty(authKey)) {
            return false;
        }
        return EncryAndDecry.decry(authKey, SdkContext.appId, SdkContext.secretKey) == 1;
    }

    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> papers, final ICycleAnalysisResultEvent event) {
        // The caller gets error -2 at once and a new key is requested, so a later call can pass
        // once that request has stored a key.
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            requestAuthKey();
            return;
        }
        PaperCycleAnalysisPresenter presenter = new PaperCycleAnalysisPresenter(new PaperCycleAnalysisCallbacks.PaperCycleAnalysisResultCallback() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data data) {
                event.onSuccessPaperCycleAnalysis(data);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperCycleAnalysis(errNo, errMsg);
            }
        });
        // The current session id goes with the request, which ties cycle results to the same
        // session that scans use.
        PaperCycleAnalysisReq req = PaperCycleAnalysisReq.getDefault();
        req.setPapers(papers);
        req.setSessionId(session.getSessionId());
        presenter.onPaperCycleAnalysis(req);
    }

    public void paperTypeAnalysis(Bitmap bitmap, String imgId, String capTime, double blurValue, int isCut, final IPaperTypeAnalysisResultEvent event) {
        if (!checkAuth()) {
            event.onFailurePaperTypeAnalysis(-2, AiCode.getMessage(-2));
            requestAuthKey();
            return;
        }
        PaperTypePresenter presenter = new PaperTypePresenter(new PaperTypeAnalysisCallbacks.PaperTypeResultCallback() {
            @Override
            public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data data) {
                // Only the paper type from the response reaches the caller.
                event.onSuccessPaperTypeAnalysis(data.getLhPaperAlType());
            }

            @Override
            public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data data, int errNo, String errMsg) {
                event.onFailurePaperTypeAnalysis(errNo, errMsg);
            }
        });
        PaperTypeAnalysisReq req = PaperTypeAnalysisReq.getDefault();
        req.setFile(ImageUtil.getCompressBitmapData(bitmap, 2048));
        req.setSessionId(session.getSessionId());
        req.setLhPaperId(imgId);
        req.setLhTime(capTime);
        req.setBlurValue(blurValue);
        req.setIsCut(isCut);
        presenter.onPaperTypeAnalysis(req);
    }

    /**
     * 创建session
     */
    public PaperSaasCallbacks.PaperScanCallback createSession(final Bitmap paperBitmap, final Bitmap noMarginBitmap, int isCut, double blurValue,
                                                              final ISessionResultEvent event) {
        // A fresh id for each scan. It enters the session only when an outcome is reported, so
        // updateSession and closeSession use the id of the last reported paper.
        final String paperId = UUID.randomUUID().toString();

        // The request takes the old session id. The session is then replaced by an empty Session
        // with the same id, which drops line positions, values, changed values and errors from the
        // previous paper.
        final PaperAnalysisReq req = PaperAnalysisReq.getDefault(sdkVersion);
        req.setSessionId(session.getSessionId());
        session = new Session();
        session.setSessionId(req.getSessionId());
        req.setLhTime(DateUtil.getDate());
        req.setLhPaperId(paperId);
        req.setIsCut(isCut);
        req.setBlurValue(blurValue);
        // The margin-free image is uploaded when given, but both images are stored in the session.
        if (noMarginBitmap != null) {
            req.setFile(ImageUtil.getBitmapData(noMarginBitmap));
        } else {
            req.setFile(ImageUtil.getBitmapData(paperBitmap));
        }

        // Reset for each scan so it gets the full number of timeout retries.
        retryCount = 0;
        // The margin from the caller's config goes with the request only when that config enables
        // pixel extension.
        if (config != null && config.isPixelOfdExtended()) {
            PaperAnalysisReq.Config reqConfig = new PaperAnalysisReq.Config();
            reqConfig.setSource(2);
            reqConfig.setUpView(config.getMargin());
            req.setConfig(reqConfig);
        }

        // The call this scan's answers belong to; a newer createSession replaces saveCall.
        final Call[] requestCall = new Call[1];
        PaperSaasCallbacks.PaperScanCallback callback = new PaperSaasCallbacks.PaperScanCallback() {
            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result result) {
                // The saveCall check ignores answers that arrive after a cancel, after a final
                // outcome has cleared the call, or after a newer scan has replaced it.
                if (saveCall != null && saveCall == requestCall[0] && !saveCall.isCanceled()) {
                    saveCall = null;
                    session.setPaperId(paperId);
                    session.setPaperTime(req.getLhTime());
                    session.setPaperBitmap(paperBitmap);
                    session.setNoMarginBitmap(noMarginBitmap);
                    session.setcLinePos(result.getcLocation());
                    session.settLinePos(result.gettLocation());
                    session.setLhTlineLeft(result.getLhTlineLeft());
                    session.setLhTlineRight(result.getLhTlineRight());
                    session.setLhClineLeft(result.getLhClineLeft());
                    session.setLhClineRight(result.getLhClineRight());
                    session.setPaperValue(result.getLhValue());
                    session.setPaperType(result.getLhPaperAlType());
                    session.setRatioValue(result.getLhRatio());
                    // reverse 1 marks the paper as flipped; updateSession then rotates the image
                    // before re-sending.
                    session.setFlip(result.getReverse() == 1);
                    session.setBarcode(result.getBarcode());

                    event.onResult(session);
                }
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
                // This callback does not check saveCall, so it writes into whichever session is
                // current when the answer arrives.
                if (result != null && session != null) {
                    session.setBarcode(result.getBarcode());
                    Configuration configuration = SdkContext.getInstance().getContext().getResources().getConfiguration();
                    Locale locale;
                    // From API 24 the first entry of the locale list is used; older versions read
                    // the single locale field.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = configuration.getLocales().get(0);
                    } else {
                        locale = configuration.locale;
                    }
                    // A locale whose language is "zh", or no locale, gets getInfo; every other
                    // language gets getEninfo.
                    if (locale != null && !TextUtils.equals(locale.getLanguage(), "zh")) {
                        session.setBarcodeInfo(result.getEninfo());
                    } else {
                        session.setBarcodeInfo(result.getInfo());
                    }
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String errMsg) {
                if (saveCall != null && saveCall == requestCall[0] && !saveCall.isCanceled()) {
                    // Only error -3 is retried, and only while retryCount is below the config's
                    // limit and the network is up. With a limit of 2, the first two -3 failures
                    // resend and the third is reported.
                    if (errNo == -3 && config != null && retryCount < config.getNetTimeOutRetryCount()
                            && NetworkUtil.isNetworkAvailable(SdkContext.getInstance().getContext())) {
                        retryCount++;
                        // Both fields take the retry's call, so this callback keeps accepting the
                        // answers that belong to it.
                        saveCall = requestCall[0] = saveRequester.onSavePaperToSaaSRetry(req);
                    } else {
                        // Final failure: the paper id, time and images are stored even without a
                        // result, so updateSession and closeSession still work on this paper.
                        saveRequester = null;
                        saveCall = null;
                        session.setPaperId(paperId);
                        session.setPaperTime(req.getLhTime());
                        session.setPaperBitmap(paperBitmap);
                        session.setNoMarginBitmap(noMarginBitmap);
                        if (result != null) {
                            session.setcLinePos(result.getcLocation());
                            session.settLinePos(result.gettLocation());
                            session.setLhTlineLeft(result.getLhTlineLeft());
                            session.setLhTlineRight(result.getLhTlineRight());
                            session.setLhClineLeft(result.getLhClineLeft());
                            session.setLhClineRight(result.getLhClineRight());
                            session.setPaperType(result.getLhPaperAlType());
                            // Positions and type from a failed result are kept, but value and
                            // ratio are set to 0.
                            session.setPaperValue(0);
                            session.setRatioValue(0);
                            session.setFlip(result.getReverse() == 1);
                        }
                        session.setErrNo(errNo);
                        session.setErrMsg(errMsg);

                        event.onResult(session);
                    }
                }
            }

            @Override
            public void onCancelSaaS() {
                if (saveCall != null && saveCall == requestCall[0] && !saveCall.isCanceled()) {
                    saveCall.cancel();
                    saveCall = null;
                    session.setPaperId(paperId);
                    session.setPaperTime(req.getLhTime());
                    session.setPaperBitmap(paperBitmap);
                    session.setNoMarginBitmap(noMarginBitmap);
                    session.setErrNo(202);
                    session.setErrMsg(AiCode.getMessage(202));

                    event.onResult(session);
                }
            }
        };

        // The presenter is kept in a field so that timeout retries reuse it.
        saveRequester = new PaperSaasPresenter(callback);

        saveCall = requestCall[0] = saveRequester.onSavePaperToSaaS(req);

        // Returned so that the caller can cancel through onCancelSaaS.
        return callback;
    }

    /**
     * changedCPos\changedTPos >0 有效
     */
    public PaperSaasCallbacks.PaperScanCallback updateSession(final ISessionResultEvent event) {
        // Re-analyses the current paper using the stored or user-changed line positions. Every
        // outcome, including failure and cancel, reports errNo 0; the previous values stay unless
        // a result arrives.
        // The call this update's answers belong to; a newer updateSession replaces updateCall.
        final Call[] requestCall = new Call[1];
        PaperSaasCallbacks.PaperScanCallback callback = new PaperSaasCallbacks.PaperScanCallback() {
            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result result) {
                // Answers that do not belong to the newest update call, or that come after a
                // cancel, are dropped.
                if (updateCall != null && updateCall == requestCall[0] && !updateCall.isCanceled()) {
                    updateCall = null;
                    // A null result keeps the previous ratio, value and type.
                    if (result != null) {
                        session.setRatioValue(result.getLhRatio());
                        session.setPaperValue(result.getLhValue());
                        session.setPaperType(result.getLhPaperAlType());
                    }
                    session.setErrNo(0);
                    session.setErrMsg("");

                    event.onResult(session);
                }
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
                // Like createSession's barcode handler, this does not check updateCall.
                if (result != null && session != null) {
                    session.setBarcode(result.getBarcode());
                    Configuration configuration = SdkContext.getInstance().getContext().getResources().getConfiguration();
                    Locale locale;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        locale = configuration.getLocales().get(0);
                    } else {
                        locale = configuration.locale;
                    }
                    if (locale != null && !TextUtils.equals(locale.getLanguage(), "zh")) {
                        session.setBarcodeInfo(result.getEninfo());
                    } else {
                        session.setBarcodeInfo(result.getInfo());
                    }
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String errMsg) {
                // The failure's error code is discarded and the previous values are reported
                // unchanged.
                if (updateCall != null && updateCall == requestCall[0] && !updateCall.isCanceled()) {
                    updateCall = null;
                    session.setErrNo(0);
                    session.setErrMsg("");

                    event.onResult(session);
                }
            }

            @Override
            public void onCancelSaaS() {
                // This cancels the current update call and reports the session unchanged with
                // error 0.
                if (updateCall != null && updateCall == requestCall[0] && !updateCall.isCanceled()) {
                    updateCall.cancel();
                    updateCall = null;
                    session.setErrNo(0);
                    session.setErrMsg("");

                    event.onResult(session);
                }
            }
        };

        PaperAnalysisReq req = PaperAnalysisReq.getDefault(sdkVersion);
        req.setSessionId(session.getSessionId());
        // The paper id and time are the ones stored when the last createSession outcome was
        // reported.
        req.setLhPaperId(session.getPaperId());
        req.setLhTime(session.getPaperTime());
        // If either changed position is above 0, both changed positions are sent, even when the
        // other is 0 or below. For example, changed C 120 with changed T 0 sends C 120 and T 0.
        // Otherwise the analysed positions are sent.
        if (session.getChangedCLinePos() > 0 || session.getChangedTLinePos() > 0) {
            req.setcLocation(session.getChangedCLinePos());
            req.settLocation(session.getChangedTLinePos());
        } else {
            req.setcLocation(session.getcLinePos());
            req.settLocation(session.gettLinePos());
        }
        Bitmap bitmap = session.getPaperBitmap();
        // The margin-free image takes precedence, matching what createSession uploaded.
        if (session.getNoMarginBitmap() != null) {
            bitmap = session.getNoMarginBitmap();
        }
        // A flipped paper is rotated by -180 degrees before upload, and reverse is sent as 1 so
        // the service knows the image was turned.
        if (session.isFlip()) {
            bitmap = ImageUtil.rotateBitmapByDegree(bitmap, -180);
            req.setFile(ImageUtil.getBitmapData(bitmap));
        } else {
            req.setFile(ImageUtil.getBitmapData(bitmap));
        }
        req.setReverse(session.isFlip() ? 1 : 0);
        req.setIsDirty(session.getDirty());
        // Same rule as createSession: the margin is sent only when the caller's config enables
        // pixel extension.
        if (config != null && config.isPixelOfdExtended()) {
            PaperAnalysisReq.Config reqConfig = new PaperAnalysisReq.Config();
            reqConfig.setSource(2);
            reqConfig.setUpView(config.getMargin());
            req.setConfig(reqConfig);
        }

        // There is no retry for updates. Each call uses a new presenter, and updateCall marks the
        // newest one.
        updateCall = requestCall[0] = new PaperSaasPresenter(callback).onUpdatePaperToSaaS(req);

        return callback;
    }

    /**
     * 更新试纸结果参数(session内部通用修正)
     */
    public void updatePaperValue(int paperValue) {
        // Stored only in the session; closeSession sends it when it differs from the analysed
        // value.
        session.setChangedPaperValue(paperValue);
    }

    /**
     * 销毁session
     */
    public void closeSession() {
        if (session != null) {
            UpdateValueReq req = new UpdateValueReq();
            req.setSessionId(session.getSessionId());
            req.setUnionId(SdkContext.unionId);
            req.setAppId(SdkContext.appId);
            // The sdkVersion field joins the app version and this SDK's sdkVersion with "_".
            req.setSdkVersion(new XAppInfo(SdkContext.getInstance().getContext()).getVersion() + "_" + sdkVersion);
            req.setLhPaperId(session.getPaperId());
            req.setLhTime(session.getPaperTime());
            // -1001 means the paper value was never changed
            if ((session.getChangedPaperValue() != -1001 && session.getChangedPaperValue() != session.getPaperValue())) {
                req.setLhValue(session.getChangedPaperValue());
            }
            // The null callback means the result of the report is not observed.
            new PaperSaasPresenter(null).onSavePaperValueToSaaS(req);
        }

        // Only the static reference is cleared; code that still holds this instance keeps using it
        // and its session.
        if (instance != null) {
            instance = null;
        }
    }
}
