/*
 * Fronts an on-device paper detection model and a set of cloud analysis services behind one
 * process-wide instance. Construction picks model versions from the cached cloud config and from
 * downloaded files that are readable, falls back to bundled assets, and requests fresh config.
 * initConfig then loads the cached authorisation key and refreshes it from the server. Every
 * analysis entry point first checks that key; if the check fails, it reports code -2 and starts a
 * new key request. Image capture runs locally through AiPaper, while createSession uploads one
 * captured paper and fills the shared Session from the reply; updateSession, updatePaperValue and
 * closeSession then send corrections for that same session, and closeSession releases the model
 * and the singleton.
 */
package com.jalnolor.papersdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jalnolor.papersdk.contract.PaperBlurSaaSContract;
import com.jalnolor.papersdk.contract.PaperCycleBUltraSaaSContract;
import com.jalnolor.papersdk.contract.PaperCycleFshSaaSContract;
import com.jalnolor.papersdk.contract.PaperCycleHcgSaaSContract;
import com.jalnolor.papersdk.contract.PaperCycleSaaSContract;
import com.jalnolor.papersdk.contract.PaperCyclesSaaSContract;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
import com.jalnolor.papersdk.contract.PaperSp10SaaSContract;
import com.jalnolor.papersdk.contract.PaperTmzpSaaSContract;
import com.jalnolor.papersdk.contract.PaperTypeSaaSContract;
import com.jalnolor.papersdk.event.IAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleBUltraAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleFshAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleHcgAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICyclesAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperBlurAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.event.ISessionResultEvent;
import com.jalnolor.papersdk.event.ISp10AnalysisResultEvent;
import com.jalnolor.papersdk.event.ITmzpAnalysisResultEvent;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperBlurAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleHcgAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperTypeAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.ScAuthReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.http.respmodel.ScAuthResp;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.presenter.PaperBlurSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCycleBUltraSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCycleFshSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCycleHcgSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCycleSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperCyclesSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperSp10SaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperTmzpSaaSPresenter;
import com.jalnolor.papersdk.presenter.PaperTypeSaaSPresenter;
import com.jalnolor.papersdk.tensorflow.AiPaper;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.NetworkUtil;
import com.jalnolor.papersdk.util.XAppInfo;
import com.jalnolor.project.EncryAndDecry;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import retrofit2.Call;

/**
 * Shared state: the AiPaper model, the current Session, the chosen model versions and file names,
 * the cached auth key, the caller's Config and InitCallback, and the current upload and update
 * calls. The public methods below read or replace these fields without any locking of their own.
 */
class PaperAnalysiserSdk {

    /**
     * Built lazily by with() and cleared by closeSession, so the first with() after a close builds
     * a fresh instance with a new session id and a reloaded model.
     */
    private static PaperAnalysiserSdk singleton;

    /**
     * Double-checked creation: the unsynchronised test skips the lock once the instance exists,
     * and the second test inside the lock stops two racing threads from both constructing it. Only
     * the context from the constructing call is kept; contexts passed to later calls are ignored.
     */
    public static PaperAnalysiserSdk with(Context context) {
        if (null == singleton) {
            synchronized (PaperAnalysiserSdk.class) {
                if (null == singleton) {
                    singleton = new PaperAnalysiserSdk(context);
                }
            }
        }
        return singleton;
    }

    /**
     * Local detection model. It is null after closeSession, and getCapturedPaperPic,
     * getCapturedDocPic and initConfig rebuild it on demand.
     */
    private AiPaper aiPaper;
    // 缓存context
    private Context context;
    // 缓存Session
    private Session mSession;
    // modelVersion
    private String modelVersion = "1.0";
    /**
     * Version sent with card-auto uploads and used in closeSession's version string for that
     * operation; every other operation uses modelVersion instead.
     */
    private String cardModelVersion = "1.0";
    /**
     * Strip model path or URL chosen by initAiPaper; in this class it is read only by
     * getModelVersionName.
     */
    private String modelVersionName;
    /**
     * Card model path or URL chosen by initAiPaper; in this class it is read only by
     * getCardModelVersionName.
     */
    private String cardModelVersionName;
    /**
     * Version of the third model slot, which is configured through the B-ultra model config and
     * passed to AiPaper with the other two versions.
     */
    private String wordModelVersion = "1.0";
    /**
     * Set only when a downloaded third-slot model qualifies or when the load fallback runs; no
     * method in this class reads it.
     */
    private String wordModelVersionName;

    /**
     * Key tested by checkAuth. It stays null until initAuthKey runs, so every gated method fails
     * with -2 before initConfig has been called, and that failure itself triggers initAuthKey.
     */
    private String scAuthKey;

    /**
     * Caller settings from initConfig; may be null. With no Config, createSession sends no config,
     * type, brand or red and never retries on timeout, and updateSession falls back to PAPER_LH
     * and PAPER_BRAND_OTHER.
     */
    private Config mConfig;

    /**
     * Receives every auth result from initAuthKey, including the requests started by a failed
     * checkAuth in an analysis method, not only the one started by initConfig.
     */
    private InitCallback initCallback;

    /**
     * Stores the callback and config before anything else, because the asynchronous auth reply
     * reads initCallback. It rebuilds the model only if closeSession released it, applies the blur
     * limit, and then starts the auth request. Calling it again replaces both values and sends
     * another auth request.
     */
    public void initConfig(Config config, InitCallback initCallback) {
        this.initCallback = initCallback;
        mConfig = config;
        if (aiPaper == null) {
            initAiPaper(getConfig());
        }
        // aiPaper is non-null here, because initAiPaper either assigns it or throws.
        aiPaper.setBlurLimitValue(config.getBlurLimitValue());
        initAuthKey();
    }

    /**
     * Does nothing while the model is released; the value is kept nowhere else, so the next
     * initConfig sets the limit from its Config instead.
     */
    public void setBlurLimitValue(int blurLimitValue) {
        if (aiPaper != null) {
            aiPaper.setBlurLimitValue(blurLimitValue);
        }
    }

    /**
     * Returns 0 while the model is released, not a remembered setting.
     */
    public int getBlurLimitValue() {
        if (aiPaper != null) {
            return aiPaper.getBlurLimitValue();
        }
        return 0;
    }

    /**
     * Builds a Session with a generated id, loads the model from whatever config is cached, and
     * makes sure exactly one config request is sent. If no cached config exists, getConfig has
     * already sent it; otherwise initConfig() sends it below. Authorisation is not started here
     * and waits for initConfig(Config, InitCallback).
     */
    private PaperAnalysiserSdk(Context context) {
        this.context = context;
        mSession = new Session();
        mSession.setSessionId(Session.generateSessionId());
        SaasConfigResp.SaasConfig config = getConfig();
        // 初始化模型
        initAiPaper(config);
        // 请求云端配置
        if (config != null) {
            initConfig();
        }
    }

    /**
     * Resets the strip and card slots to version "1.0" and their bundled asset paths. It then
     * upgrades each of the three slots independently, only when that slot's use flag is 1, its
     * model config exists, and the file for that version is an existing, readable regular file.
     * The third slot starts from its current field values.
     */
    private void initAiPaper(SaasConfigResp.SaasConfig config) {
        modelVersion = "1.0";
        cardModelVersion = "1.0";
        modelVersionName = "file:///android_asset/model/hed_strip_model_op_2532.tflite";
        cardModelVersionName = "file:///android_asset/model/hed_card_model_1893.tflite";
        if (config != null) {
            if (config.getUseNewModel() == 1 && config.getModelConfig() != null) {
                File file = FileUtil.getModelFile(context, config.getModelConfig().getVersion());
                // Example: useNewModel 1 with a config version whose file is absent from disk
                // leaves "1.0" and the bundled strip path in place, so a version with no local
                // file is never passed to AiPaper.
                if (file.exists() && file.isFile() && file.canRead()) {
                    modelVersion = config.getModelConfig().getVersion();
                    modelVersionName = config.getModelConfig().getAndroidUrl();
                }
            }
            if (config.getUseNewCardModel() == 1 && config.getCardModelConfig() != null) {
                File file = FileUtil.getCardModelFile(context, config.getCardModelConfig().getVersion());
                if (file.exists() && file.isFile() && file.canRead()) {
                    cardModelVersion = config.getCardModelConfig().getVersion();
                    cardModelVersionName = config.getCardModelConfig().getAndroidUrl();
                }
            }
            if (config.getUseNewBUltraModel() == 1 && config.getbUltraModelConfig() != null) {
                File file = FileUtil.getWordModelFile(context, config.getbUltraModelConfig().getVersion());
                if (file.exists() && file.isFile() && file.canRead()) {
                    wordModelVersion = config.getbUltraModelConfig().getVersion();
                    wordModelVersionName = config.getbUltraModelConfig().getAndroidUrl();
                }
            }
        }
        // If AiPaper rejects the chosen versions, all three slots drop back to "1.0" and the
        // bundled assets, and the model is built again. That second construction is not caught, so
        // its exception reaches whoever called initAiPaper.
        try {
            aiPaper = new AiPaper(context, modelVersion, cardModelVersion, wordModelVersion);
        } catch (Exception exception) {
            exception.printStackTrace();
            LogUtils.d("Model Version " + modelVersion + " 模型加载错误", exception);
            // 加载异常，使用本地模型版本
            modelVersion = "1.0";
            cardModelVersion = "1.0";
            modelVersionName = "file:///android_asset/model/hed_strip_model_op_2532.tflite";
            cardModelVersionName = "file:///android_asset/model/hed_card_model_1893.tflite";
            wordModelVersion = "1.0";
            wordModelVersionName = "file:///android_asset/model/hed_doc_model_op_75711.tflite";
            aiPaper = new AiPaper(context, modelVersion, cardModelVersion, wordModelVersion);
        }
    }

    /**
     * The presenter gets a null view, so this class receives no callback for the config request;
     * the request only carries the current strip model version.
     */
    private void initConfig() {
        new PaperSaaSPresenter(null).getConfigSaaS(modelVersion);
    }

    /**
     * Returns the locally cached config, or null when none is stored. In the null case it also
     * fires a remote config request, so each call made without a cache sends one. initAiPaper
     * treats null as "use bundled models".
     */
    public SaasConfigResp.SaasConfig getConfig() {
        SaasConfigResp.SaasConfig config = new PaperSaaSPresenter(null).getLocalConfigSaaS();
        if (config == null) {
            initConfig();
        }
        return config;
    }

    /**
     * createSession keeps this id when it replaces mSession, so the id stays the same for the life
     * of the instance.
     */
    public String getSessionId() {
        return mSession.getSessionId();
    }

    // 获取授权Key
    private void initAuthKey() {
        // Loads the stored key first, so checkAuth can pass on the cached value while the request
        // is in flight. If the server call fails, this cached key stays in scAuthKey.
        SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        scAuthKey = sp.getString("scAuthKey", "");
        ScAuthReq scAuthReq = new ScAuthReq();
        scAuthReq.setAppId(ScApp.appId);
        final String postFuncName = "getAuthKey";
        // Posts the app id, with ScApp's sign, to the getAuthKey function. The callback below runs
        // when the reply arrives, not within this call.
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, ScApp.getInstance().getSign(), scAuthReq, new BaseCallback<ScAuthResp>() {
            @Override
            protected void on200Resp(ScAuthResp bean) {
                LogUtils.i("PaperAnalysiserSdk授权成功" + bean.getCode());
                // A 200 reply without data, or a new key that checkAuth rejects, reports -2 just
                // like the error paths. A rejected key has still been stored and kept in scAuthKey
                // by then.
                if (bean.getData() != null) {
                    scAuthKey = bean.getData().getAuthKey();
                    SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the key is persisted before initCallback is
                    // told about it.
                    sp.edit().putString("scAuthKey", scAuthKey).commit();
                    if (checkAuth()) {
                        if (initCallback != null) {
                            initCallback.onSuccess();
                        }
                        return;
                    }
                }
                if (initCallback != null) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }
            }

            @Override
            protected void onNon200Resp(ScAuthResp bean) {
                LogUtils.i("PaperAnalysiserSdk授权失败" + bean.getMessage());
                if (initCallback != null) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("PaperAnalysiserSdk授权失败:" + t.getMessage());
                if (initCallback != null) {
                    initCallback.onFailure(-2, AiCode.getMessage(-2));
                }
            }
        });
    }

    /**
     * True only when a non-empty key decodes with this app's id and secret to 1. Any other return
     * value, or a null or empty key, gives false. It only reads scAuthKey and never requests a new
     * key itself.
     */
    public boolean checkAuth() {
        if (TextUtils.isEmpty(scAuthKey)) {
            return false;
        } else {
            int result = EncryAndDecry.decry(scAuthKey, ScApp.appId, ScApp.appSecret);
            if (result == 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    // 周期分析
    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> paperCycles, ICycleAnalysisResultEvent event) {
        // Auth gate shared by every analysis method. It reports -2 at once and then starts
        // initAuthKey to refresh the key. The request is not queued, so the caller must call again
        // once initCallback reports success.
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        // Adapts the presenter's view to the caller's event. On failure the data bean is dropped,
        // and only the code and message are passed on.
        PaperCycleSaaSPresenter paperCycleSaaSPresenter = new PaperCycleSaaSPresenter(new PaperCycleSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data bean) {
                event.onSuccessPaperCycleAnalysis(bean);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperCycleAnalysis(error, message);
            }
        });
        // getDefault supplies the common fields; only the papers and the session id are set here,
        // and the list is sent as given, empty or not.
        PaperCycleAnalysisReq paperCycleAnalysisReq = PaperCycleAnalysisReq.getDefault();
        paperCycleAnalysisReq.setPapers(paperCycles);
        paperCycleAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleSaaSPresenter.onPaperCycleAnalysis(paperCycleAnalysisReq);
    }

    // HCG周期分析
    public void paperCycleHcgAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, ICycleHcgAnalysisResultEvent event) {
        // Same gate as paperCycleAnalysis, reporting -2 through the HCG failure callback.
        if (!checkAuth()) {
            event.onFailurePaperCycleHcgAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleHcgSaaSPresenter paperCycleHcgSaaSPresenter = new PaperCycleHcgSaaSPresenter(new PaperCycleHcgSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data bean) {
                event.onSuccessPaperCycleHcgAnalysis(bean);
            }

            @Override
            public void onFailurePaperCycleHcgAnalysis(PaperCycleHcgAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperCycleHcgAnalysis(error, message);
            }
        });
        // Unlike the FSH and B-ultra paths, which wrap the CyclePaper in a list, this copies its
        // cycle and its four paper-info lists field by field into a dedicated request, along with
        // userFlag and the session id.
        PaperCycleHcgAnalysisReq paperCycleHcgAnalysisReq = PaperCycleHcgAnalysisReq.getDefault();
        paperCycleHcgAnalysisReq.setUserFlag(userFlag);
        paperCycleHcgAnalysisReq.setCycle(cyclePaper.getCycle());
        paperCycleHcgAnalysisReq.setYcPaperInfos(cyclePaper.getYcPaperInfos());
        paperCycleHcgAnalysisReq.setOtherPaperInfos(cyclePaper.getOtherPaperInfos());
        paperCycleHcgAnalysisReq.setJjjjPaperInfos(cyclePaper.getJjjjPaperInfos());
        paperCycleHcgAnalysisReq.setLdPaperInfos(cyclePaper.getLdPaperInfos());
        paperCycleHcgAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleHcgSaaSPresenter.onPaperCycleHcgAnalysis(paperCycleHcgAnalysisReq);
    }

    // FSH周期分析
    public void paperCycleFshAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, ICycleFshAnalysisResultEvent event) {
        // Same auth gate, reporting through the FSH event's failure callback.
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleFshSaaSPresenter paperCycleFshSaaSPresenter = new PaperCycleFshSaaSPresenter(new PaperCycleFshSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean) {
                event.onSuccessPaperCycleAnalysis(bean);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperCycleAnalysis(error, message);
            }
        });
        // Wraps the single cyclePaper in a one-element list, because the shared cycles request
        // carries a list. The B-ultra path builds the identical request and differs only in the
        // presenter that sends it.
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        paperCyclesAnalysisReq.setUserFlag(userFlag);
        paperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        ArrayList<PaperCyclesAnalysisReq.CyclePaper> cyclePapers = new ArrayList<>();
        cyclePapers.add(cyclePaper);
        paperCyclesAnalysisReq.setCycles(cyclePapers);
        paperCycleFshSaaSPresenter.onPaperCycleAnalysis(paperCyclesAnalysisReq);
    }

    // B超周期分析
    public void paperCycleBUltraAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, ICycleBUltraAnalysisResultEvent event) {
        // Same auth gate, reporting through the B-ultra event's failure callback.
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        // This view uses the FSH response data type for both callbacks, so the caller's event gets
        // the same data shape as paperCycleFshAnalysis.
        PaperCycleBUltraSaaSPresenter paperCycleBUltraSaaSPresenter = new PaperCycleBUltraSaaSPresenter(new PaperCycleBUltraSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean) {
                event.onSuccessPaperCycleAnalysis(bean);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleFshAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperCycleAnalysis(error, message);
            }
        });
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        paperCyclesAnalysisReq.setUserFlag(userFlag);
        paperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        ArrayList<PaperCyclesAnalysisReq.CyclePaper> cyclePapers = new ArrayList<>();
        cyclePapers.add(cyclePaper);
        paperCyclesAnalysisReq.setCycles(cyclePapers);
        paperCycleBUltraSaaSPresenter.onPaperCycleAnalysis(paperCyclesAnalysisReq);
    }

    // SP10分析
    public void paperSp10Analysis(PaperCyclesAnalysisReq.CyclePaper cyclePaper, ISp10AnalysisResultEvent event) {
        // Same auth gate, reporting through the SP10 event.
        if (!checkAuth()) {
            event.onFailurePaperAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperSp10SaaSPresenter paperSp10SaaSPresenter = new PaperSp10SaaSPresenter(new PaperSp10SaaSContract.View() {
            @Override
            public void onSuccessPaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> bean) {
                event.onSuccessPaperAnalysis(bean);
            }

            @Override
            public void onFailurePaperAnalysis(ArrayList<PaperSp10AnalysisResp.Data> bean, int error, String message) {
                event.onFailurePaperAnalysis(error, message);
            }
        });
        // Sends only the session id and the sp10 part of cyclePaper; userFlag and the rest of
        // cyclePaper are not copied into this request.
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        paperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        paperCyclesAnalysisReq.setSp10(cyclePaper.getSp10());
        paperSp10SaaSPresenter.onPaperAnalysis(paperCyclesAnalysisReq);
    }

    // Tmzp分析
    public void paperTmzpAnalysis(PaperCyclesAnalysisReq.CyclePaper cyclePaper, ITmzpAnalysisResultEvent event) {
        // Same auth gate, reporting through the Tmzp event.
        if (!checkAuth()) {
            event.onFailurePaperAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperTmzpSaaSPresenter paperTmzpSaaSPresenter = new PaperTmzpSaaSPresenter(new PaperTmzpSaaSContract.View() {
            @Override
            public void onSuccessPaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> bean) {
                event.onSuccessPaperAnalysis(bean);
            }

            @Override
            public void onFailurePaperAnalysis(ArrayList<PaperTmzpAnalysisResp.Data> bean, int error, String message) {
                event.onFailurePaperAnalysis(error, message);
            }
        });
        // Sends only the session id and the tmzp part of cyclePaper, mirroring the SP10 path with
        // a different presenter.
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        paperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        paperCyclesAnalysisReq.setTmzp(cyclePaper.getTmzp());
        paperTmzpSaaSPresenter.onPaperAnalysis(paperCyclesAnalysisReq);
    }

    // 批量周期分析
    public void paperCyclesAnalysis(boolean newUser, int userFlag, ArrayList<PaperCyclesAnalysisReq.CyclePaper> cyclePapers, ICyclesAnalysisResultEvent event) {
        // Same auth gate, reporting through the batch cycles event.
        if (!checkAuth()) {
            event.onFailurePaperCyclesAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCyclesSaaSPresenter paperCyclesSaaSPresenter = new PaperCyclesSaaSPresenter(new PaperCyclesSaaSContract.View() {
            @Override
            public void onSuccessPaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> bean) {
                event.onSuccessPaperCyclesAnalysis(bean);
            }

            @Override
            public void onFailurePaperCyclesAnalysis(ArrayList<PaperCyclesAnalysisResp.Data> bean, int error, String message) {
                event.onFailurePaperCyclesAnalysis(error, message);
            }
        });
        // The caller's list is sent as is; newUser is not put in the request but is passed to the
        // presenter as a separate argument.
        PaperCyclesAnalysisReq paperCyclesAnalysisReq = PaperCyclesAnalysisReq.getDefault();
        paperCyclesAnalysisReq.setUserFlag(userFlag);
        paperCyclesAnalysisReq.setCycles(cyclePapers);
        paperCyclesAnalysisReq.setSessionId(mSession.getSessionId());
        paperCyclesSaaSPresenter.onPaperCyclesAnalysis(newUser, paperCyclesAnalysisReq);
    }

    // 比值周期分析
    public void paperCycleRatioAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> paperCycles, ICycleAnalysisResultEvent event) {
        // Same auth gate as paperCycleAnalysis, sharing its event type.
        if (!checkAuth()) {
            event.onFailurePaperCycleAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperCycleSaaSPresenter paperCycleSaaSPresenter = new PaperCycleSaaSPresenter(new PaperCycleSaaSContract.View() {
            @Override
            public void onSuccessPaperCycleAnalysis(PaperCycleAnalysisResp.Data bean) {
                event.onSuccessPaperCycleAnalysis(bean);
            }

            @Override
            public void onFailurePaperCycleAnalysis(PaperCycleAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperCycleAnalysis(error, message);
            }
        });
        // Builds exactly the request of paperCycleAnalysis; only the presenter method,
        // onPaperRatioCycleAnalysis, differs.
        PaperCycleAnalysisReq paperCycleAnalysisReq = PaperCycleAnalysisReq.getDefault();
        paperCycleAnalysisReq.setPapers(paperCycles);
        paperCycleAnalysisReq.setSessionId(mSession.getSessionId());
        paperCycleSaaSPresenter.onPaperRatioCycleAnalysis(paperCycleAnalysisReq);
    }

    // 试纸类型分类
    public void paperTypeAnalysis(Bitmap bitmap, String paperId, String time, double blurValue, int isCut, IPaperTypeAnalysisResultEvent event) {
        // Same auth gate, reporting through the type event.
        if (!checkAuth()) {
            event.onFailurePaperTypeAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperTypeSaaSPresenter paperTypeSaaSPresenter = new PaperTypeSaaSPresenter(new PaperTypeSaaSContract.View() {
            @Override
            public void onSuccessPaperTypeAnalysis(PaperTypeAnalysisResp.Data bean) {
                // Success forwards only the paper type field from the response, not the whole data
                // bean.
                event.onSuccessPaperTypeAnalysis(bean.getLhPaperAlType());
            }

            @Override
            public void onFailurePaperTypeAnalysis(PaperTypeAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperTypeAnalysis(error, message);
            }
        });
        PaperTypeAnalysisReq paperTypeAnalysisReq = PaperTypeAnalysisReq.getDefault();
        // The bitmap is re-encoded through ImageUtil.getCompressBitmapData with 2048 before
        // upload; paperId, time, blurValue and isCut pass through unchanged.
        paperTypeAnalysisReq.setFile(ImageUtil.getCompressBitmapData(bitmap, 2048));
        paperTypeAnalysisReq.setSessionId(mSession.getSessionId());
        paperTypeAnalysisReq.setLhPaperId(paperId);
        paperTypeAnalysisReq.setLhTime(time);
        paperTypeAnalysisReq.setBlurValue(blurValue);
        paperTypeAnalysisReq.setIsCut(isCut);
        paperTypeSaaSPresenter.onPaperTypeAnalysis(paperTypeAnalysisReq);
    }

    // 模糊图片分类
    public void paperBlurAnalysis(Bitmap bitmap, String paperId, String time, double blurValue, int isCut, IPaperBlurAnalysisResultEvent event) {
        // Same auth gate, reporting through the blur event.
        if (!checkAuth()) {
            event.onFailurePaperBlurAnalysis(-2, AiCode.getMessage(-2));
            initAuthKey();
            return;
        }
        PaperBlurSaaSPresenter paperBlurSaaSPresenter = new PaperBlurSaaSPresenter(new PaperBlurSaaSContract.View() {
            @Override
            public void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data bean) {
                event.onSuccessPaperBlurAnalysis(bean);
            }

            @Override
            public void onFailurePaperBlurAnalysis(PaperBlurAnalysisResp.Data bean, int error, String message) {
                event.onFailurePaperBlurAnalysis(error, message);
            }
        });
        // Same request fields as paperTypeAnalysis, sent to the blur presenter instead; here
        // success forwards the whole data bean.
        PaperBlurAnalysisReq paperBlurAnalysisReq = PaperBlurAnalysisReq.getDefault();
        paperBlurAnalysisReq.setFile(ImageUtil.getCompressBitmapData(bitmap, 2048));
        paperBlurAnalysisReq.setSessionId(mSession.getSessionId());
        paperBlurAnalysisReq.setLhPaperId(paperId);
        paperBlurAnalysisReq.setLhTime(time);
        paperBlurAnalysisReq.setBlurValue(blurValue);
        paperBlurAnalysisReq.setIsCut(isCut);
        paperBlurSaaSPresenter.onPaperBlurAnalysis(paperBlurAnalysisReq);
    }

    // 根据原图，获取拍摄的试纸图片，原图上拍摄
    public void getCapturedPaperPic(Bitmap paperBitmap, IAnalysisResultEvent event) {
        // Full-photo overload: same as the six-argument form with no card bitmap, offsets 0 and
        // PAPER_BRAND_OTHER, so it always reaches the plain single-paper branch.
        getCapturedPaperPic(paperBitmap, null, 0, 0, Config.PAPER_BRAND_OTHER, event);
    }

    // 根据原图，获取拍摄的试纸图片，原图上拍摄
    public void getCapturedPaperPic(Bitmap paperBitmap, int paperBrand, IAnalysisResultEvent event) {
        // Same as above but with the caller's brand, which can route the call to the auto-card
        // branch.
        getCapturedPaperPic(paperBitmap, null, 0, 0, paperBrand, event);
    }

    // 根据原图，获取拍摄的试纸图片，剪切图片上拍摄
    public void getCardCapturedPaperPic(Bitmap paperBitmap, Bitmap cardBitmap, int cardLeft, int cardTop, IAnalysisResultEvent event) {
        // Passes the card bitmap and its two offsets with PAPER_BRAND_OTHER, so the card branch
        // runs whenever cardBitmap is non-null.
        getCapturedPaperPic(paperBitmap, cardBitmap, cardLeft, cardTop, Config.PAPER_BRAND_OTHER, event);
    }

    // 根据原图，获取拍摄的试纸图片
    public void getCapturedPaperPic(Bitmap paperBitmap, Bitmap cardBitmap, int cardLeft, int cardTop, int paperBrand, IAnalysisResultEvent event) {
        // The gate reports through analysisError with null coordinates and code -2.
        if (!checkAuth()) {
            event.analysisError(null, AiCode.getMessage(-2), -2);
            initAuthKey();
            return;
        }
        // Rebuilds the model if closeSession released it on this instance.
        if (aiPaper == null) {
            initAiPaper(getConfig());
        }
        // Branch order matters. A brand for which isPaperBrandYcCard is true always takes the
        // auto-card analysis, and any cardBitmap is then ignored. Otherwise a non-null card bitmap
        // selects the card analysis, and only when neither applies does the plain single-paper
        // analysis run. Each branch forwards AiPaper's bitmap or error callback to the caller
        // unchanged.
        if (Config.isPaperBrandYcCard(paperBrand)) {
            aiPaper.analysisShecareAutoCardSinglePaper(paperBitmap, paperBrand, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap bitmap) {
                    event.analysisBitmap(paperCoordinatesData, bitmap);
                }


                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int code) {
                    event.analysisError(paperCoordinatesData, message, code);
                }
            });
        } else if (cardBitmap != null) {
            aiPaper.analysisCardSinglePaper(paperBitmap, cardBitmap, cardLeft, cardTop, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap bitmap) {
                    event.analysisBitmap(paperCoordinatesData, bitmap);
                }


                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int code) {
                    event.analysisError(paperCoordinatesData, message, code);
                }
            });
        } else {
            aiPaper.analysisSinglePaper(paperBitmap, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap bitmap) {
                    event.analysisBitmap(paperCoordinatesData, bitmap);
                }


                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int code) {
                    event.analysisError(paperCoordinatesData, message, code);
                }
            });
        }
    }

    // 根据原图，获取拍摄的Doc图片
    public void getCapturedDocPic(Bitmap paperBitmap, IAnalysisResultEvent event) {
        // Same gate and lazy model rebuild as getCapturedPaperPic, then runs the document analysis
        // with no brand or card options.
        if (!checkAuth()) {
            event.analysisError(null, AiCode.getMessage(-2), -2);
            initAuthKey();
            return;
        }
        if (aiPaper == null) {
            initAiPaper(getConfig());
        }
        aiPaper.analysisSingleDoc(paperBitmap, new AiPaper.IAnalysisEvent.IAnalysisSinglePaper() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap bitmap) {
                event.analysisBitmap(paperCoordinatesData, bitmap);
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String message, int code) {
                event.analysisError(paperCoordinatesData, message, code);
            }
        });
    }

    // 当前上传请求
    private Call createSessionCall = null;
    /**
     * Presenter of the current upload. The retry path reuses it and a final failure clears it,
     * while a newer createSession replaces it.
     */
    private PaperSaaSPresenter paperSaaSPresenter = null;
    /**
     * Timeout retries spent by the current upload. Each createSession resets it to 0, and it is
     * compared against Config.getNetTimeOutRetryCount().
     */
    private int currentRetryCount = 0;

    // 上传试纸到云端分析，超时重试
    public PaperSaaSContract.ISaaSView createSession(final Bitmap paperBitmap, final Bitmap paperBitmapNoMargin, final int isCut, final double blurValue, final int operation, final PaperCoordinatesData coordinate, final ISessionResultEvent resultEvent) {
        // 生成UUID
        final String uuid = UUID.randomUUID().toString();
        // 构建请求
        final PaperAnalysisReq paperAnalysisReq;
        // createSession uploads one paper. A card-auto operation tags the request with the card
        // model version and every other operation with the strip model version, matching the
        // version closeSession later reports.
        if (operation == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else {
            paperAnalysisReq = PaperAnalysisReq.getDefault(modelVersion);
        }
        // Keeps the session id but swaps in a fresh Session that holds only that id and the
        // operation. Barcode, line positions, corrected values and flags from the previous paper
        // are therefore not carried over.
        final String sessionId = mSession.getSessionId();
        paperAnalysisReq.setSessionId(sessionId);
        mSession = new Session();
        mSession.setSessionId(sessionId);
        mSession.setOperation(operation);
        paperAnalysisReq.setLhTime(DateUtil.getDate());
        paperAnalysisReq.setLhPaperId(uuid);
        paperAnalysisReq.setIsCut(isCut);
        paperAnalysisReq.setBlurValue(blurValue);
        paperAnalysisReq.setOperation(operation);
        // The no-margin bitmap, when given, is both measured and uploaded; paperBitmap is used
        // only when it is null. Both are stored on the session later so updateSession can re-send
        // them.
        if (paperBitmapNoMargin != null) {
            paperAnalysisReq.setPaperWidth(paperBitmapNoMargin.getWidth());
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(paperBitmapNoMargin));
        } else {
            paperAnalysisReq.setPaperWidth(paperBitmap.getWidth());
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(paperBitmap));
        }
        // 重试次数置0
        currentRetryCount = 0;
        // 添加config参数
        if (mConfig != null) {
            // 设置扩展
            if (mConfig.isPixelOfdExtended()) {
                // Pixel-extended mode adds a config with source 2 and the caller's margin as
                // upView. Without mConfig, neither this nor type, brand or red is set, leaving
                // getDefault's values in the request.
                PaperAnalysisReq.Config config = new PaperAnalysisReq.Config();
                config.setSource(2);
                config.setUpView(mConfig.getMargin());
                paperAnalysisReq.setConfig(config);
            }
            // 设置试纸类型
            paperAnalysisReq.setPaperType(mConfig.getPaperType());
            // 设置试纸品牌
            paperAnalysisReq.setPaperBrand(mConfig.getPaperBrand());
            // 设置red参数
            paperAnalysisReq.setRed(mConfig.getRed());
        }
        // The barcode comes from the live barcode with its points when present, otherwise from the
        // last barcode alone, without points. Example: an empty barcode with lastBarcode set on a
        // manual card operation sends lastBarcode, no points and type 2. ArUco data is added
        // independently. All three paths set type 2 for card operations and 1 for any other.
        if (coordinate != null) {
            if (!TextUtils.isEmpty(coordinate.getBarcode())) {
                paperAnalysisReq.setBarcode(coordinate.getBarcode());
                paperAnalysisReq.setPoints(coordinate.getPoints());
                if (operation == PaperAnalysiserClient.OPERATE_CARD_MANUAL || operation == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
                    paperAnalysisReq.setType(2);
                } else {
                    paperAnalysisReq.setType(1);
                }
                // The session copies the code type and barcode now, so they survive even when the
                // reply carries no barcode.
                mSession.setCodeType(paperAnalysisReq.getType());
                mSession.setBarcode(paperAnalysisReq.getBarcode());
            } else if (!TextUtils.isEmpty(coordinate.getLastBarcode())) {
                if (operation == PaperAnalysiserClient.OPERATE_CARD_MANUAL || operation == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
                    paperAnalysisReq.setType(2);
                } else {
                    paperAnalysisReq.setType(1);
                }
                paperAnalysisReq.setBarcode(coordinate.getLastBarcode());
                mSession.setCodeType(paperAnalysisReq.getType());
                mSession.setBarcode(paperAnalysisReq.getBarcode());
            }
            if (!TextUtils.isEmpty(coordinate.getArUcoCode())) {
                paperAnalysisReq.setArUcoCode(coordinate.getArUcoCode());
                paperAnalysisReq.setArUcoPoints(coordinate.getArUcoPoints());
                if (operation == PaperAnalysiserClient.OPERATE_CARD_MANUAL || operation == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
                    paperAnalysisReq.setType(2);
                } else {
                    paperAnalysisReq.setType(1);
                }
                mSession.setCodeType(paperAnalysisReq.getType());
                mSession.setArUcoCode(paperAnalysisReq.getArUcoCode());
                mSession.setArUcoPoints(paperAnalysisReq.getArUcoPoints());
            }
            // Box bounds are sent whenever coordinates exist, even when neither a barcode nor an
            // ArUco code is present.
            paperAnalysisReq.setBoxXStart(coordinate.getBoxXStart());
            paperAnalysisReq.setBoxXEnd(coordinate.getBoxXEnd());
        }
        // 分析回调
        // The call this upload's answers belong to; a newer createSession replaces the field.
        final Call[] requestCall = new Call[1];
        // Each upload gets its own view. The one-element array lets these callbacks compare
        // against a call that is assigned after the view is built and reassigned on retry, which a
        // plain local variable could not be.
        PaperSaaSContract.ISaaSView saasView = new PaperSaaSContract.ISaaSView() {
            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result result) {
                // Callbacks are ignored once the upload call is cleared, cancelled or replaced by a
                // newer upload, so each upload reports only one result. Late network callbacks
                // after a cancel, a finished result or a newer upload are dropped here.
                if (createSessionCall == null || createSessionCall != requestCall[0] || createSessionCall.isCanceled()) {
                    return;
                }
                // Clearing the field first makes every later callback for this upload fail the
                // guard.
                createSessionCall = null;
                mSession.setPaperId(uuid);
                mSession.setPaperTime(paperAnalysisReq.getLhTime());
                mSession.setPaperBitmap(paperBitmap);
                mSession.setNoMarginBitmap(paperBitmapNoMargin);
                mSession.setcLinePos(result.getcLocation());
                mSession.settLinePos(result.gettLocation());
                mSession.setLhTlineLeft(result.getLhTlineLeft());
                mSession.setLhTlineRight(result.getLhTlineRight());
                mSession.setLhClineLeft(result.getLhClineLeft());
                mSession.setLhClineRight(result.getLhClineRight());
                mSession.setPaperValue(result.getLhValue());
                mSession.setPaperType(result.getLhPaperAlType());
                mSession.setRatioValue(result.getLhRatio());
                // reverse 1 marks the paper as flipped; updateSession then rotates the image by
                // -180 before re-uploading it.
                mSession.setFlip(result.getReverse() == 1);
                // A reply without a barcode keeps the one taken from the coordinates above.
                if (!TextUtils.isEmpty(result.getBarcode())) {
                    mSession.setBarcode(result.getBarcode());
                }
                mSession.setShowyc(result.getShowyc());
                resultEvent.onResult(mSession);
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
                // Barcode details are written without the call guard, so a late reply lands on
                // whichever Session is current at that moment.
                if (result == null || mSession == null) {
                    return;
                }
                mSession.setBarcode(result.getBarcode());
                final Configuration cf = ScApp.getInstance().getContext().getResources().getConfiguration();
                final Locale locale;
                // Android N added the locale list; earlier releases expose only the single
                // deprecated locale field. Any language other than zh gets the English info, while
                // a null locale or zh gets the default info.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = cf.getLocales().get(0);
                } else {
                    //noinspection deprecation
                    locale = cf.locale;
                }
                //noinspection ConstantConditions
                if (locale != null && !TextUtils.equals(locale.getLanguage(), "zh")) {
                    // 国际化
                    mSession.setBarcodeInfo(result.getEninfo());
                } else {
                    // 中文版
                    mSession.setBarcodeInfo(result.getInfo());
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String errMsg) {
                if (createSessionCall == null || createSessionCall != requestCall[0] || createSessionCall.isCanceled()) {
                    return;
                }
                // Retries only a -3 error, and only with a Config, while fewer retries than
                // allowed have been spent and the network is available. Example: with a limit of
                // 2, the first -3 retries (count 1), the second retries (count 2), and the third
                // fails 2 < 2 and is reported.
                if (errNo == -3 && mConfig != null && currentRetryCount < mConfig.getNetTimeOutRetryCount() && NetworkUtil.isNetworkAvailable(ScApp.getInstance().getContext())) {
                    // The paperSaaSPresenter field is this upload's presenter here, since a newer
                    // createSession would have made the guard above return.
                    currentRetryCount++;
                    // The new call replaces the field and this upload's call, so the guard above
                    // still passes when the retry's callbacks arrive.
                    createSessionCall = requestCall[0] = paperSaaSPresenter.onSavePaperToSaaSRetry(paperAnalysisReq);
                } else {
                    // Final failure: the presenter and call are released and the session is filled
                    // as on success. Only errNo 204 keeps the analysed value and ratio; every
                    // other code sets both to 0. With no result, only showyc is set to 0, and
                    // positions and type keep the fresh Session's values.
                    paperSaaSPresenter = null;
                    createSessionCall = null;
                    mSession.setPaperId(uuid);
                    mSession.setPaperTime(paperAnalysisReq.getLhTime());
                    mSession.setPaperBitmap(paperBitmap);
                    mSession.setNoMarginBitmap(paperBitmapNoMargin);
                    if (result != null) {
                        mSession.setcLinePos(result.getcLocation());
                        mSession.settLinePos(result.gettLocation());
                        mSession.setLhTlineLeft(result.getLhTlineLeft());
                        mSession.setLhTlineRight(result.getLhTlineRight());
                        mSession.setLhClineLeft(result.getLhClineLeft());
                        mSession.setLhClineRight(result.getLhClineRight());
                        mSession.setPaperType(result.getLhPaperAlType());
                        // 仅204时保留LH值和比值，其余置0
                        if (errNo == 204) {
                            mSession.setPaperValue(result.getLhValue());
                            mSession.setRatioValue(result.getLhRatio());
                        } else {
                            mSession.setPaperValue(0);
                            mSession.setRatioValue(0);
                        }
                        mSession.setFlip(result.getReverse() == 1);
                        if (!TextUtils.isEmpty(result.getBarcode())) {
                            mSession.setBarcode(result.getBarcode());
                        }
                        mSession.setShowyc(result.getShowyc());
                    } else {
                        mSession.setShowyc(0);
                    }
                    // errNo and errMsg are set only here and in onCancelSaaS; the success path
                    // leaves them as the fresh Session had them.
                    mSession.setErrNo(errNo);
                    mSession.setErrMsg(errMsg);
                    resultEvent.onResult(mSession);
                }
            }

            @Override
            public void onCancelSaaS() {
                // Cancel stops the live call and reports at once with code 202 and the cancel flag
                // set. The guard makes a second cancel, or a cancel after a result, do nothing.
                if (createSessionCall == null || createSessionCall != requestCall[0] || createSessionCall.isCanceled()) {
                    return;
                }
                createSessionCall.cancel();
                createSessionCall = null;
                mSession.setPaperId(uuid);
                mSession.setPaperTime(paperAnalysisReq.getLhTime());
                mSession.setPaperBitmap(paperBitmap);
                mSession.setNoMarginBitmap(paperBitmapNoMargin);
                mSession.setErrNo(202);
                mSession.setErrMsg(AiCode.getMessage(202));
                mSession.setShowyc(0);
                mSession.setCancel(true);
                resultEvent.onResult(mSession);
            }
        };
        // The presenter is kept in the field so a retry can reuse it, and the returned call is
        // recorded in both the field and the array for the guard. Returning the view lets the
        // caller invoke onCancelSaaS on this upload.
        paperSaaSPresenter = new PaperSaaSPresenter(saasView);
        createSessionCall = requestCall[0] = paperSaaSPresenter.onSavePaperToSaaS(paperAnalysisReq);
        return saasView;
    }

    // 当前更新请求
    private Call updateSessionCall = null;

    // 回传校正结果
    public PaperSaaSContract.ISaaSView updateSession(final ISessionResultEvent event) {
        // 构建请求
        final PaperAnalysisReq paperAnalysisReq;
        // updateSession re-sends the current paper with its corrections, reusing the session id,
        // paper id, time and operation left by the last createSession. The model version is chosen
        // by operation, as in createSession.
        if (mSession.getOperation() == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
            paperAnalysisReq = PaperAnalysisReq.getDefault(cardModelVersion);
        } else {
            paperAnalysisReq = PaperAnalysisReq.getDefault(modelVersion);
        }
        paperAnalysisReq.setSessionId(mSession.getSessionId());
        paperAnalysisReq.setLhPaperId(mSession.getPaperId());
        paperAnalysisReq.setLhTime(mSession.getPaperTime());
        paperAnalysisReq.setOperation(mSession.getOperation());
        // 传入校正的点位
        if (mSession.getChangedCLinePos() > 0 || mSession.getChangedTLinePos() > 0) {
            paperAnalysisReq.setcLocation(mSession.getChangedCLinePos());
            paperAnalysisReq.settLocation(mSession.getChangedTLinePos());
        } else {
            paperAnalysisReq.setcLocation(mSession.getcLinePos());
            paperAnalysisReq.settLocation(mSession.gettLinePos());
        }
        // 是否翻转
        Bitmap paperBitmap = mSession.getPaperBitmap();
        // Prefers the no-margin bitmap as createSession did, so the re-upload uses the same image
        // as the first upload.
        if (mSession.getNoMarginBitmap() != null) {
            paperBitmap = mSession.getNoMarginBitmap();
        }
        // A flipped paper is rotated by -180 before encoding, and reverse is sent as 1 to match.
        if (mSession.isFlip()) {
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(ImageUtil.rotateBitmapByDegree(paperBitmap, -180)));
        } else {
            paperAnalysisReq.setFile(ImageUtil.getBitmapData(paperBitmap));
        }
        paperAnalysisReq.setReverse(mSession.isFlip() ? 1 : 0);
        paperAnalysisReq.setIsDirty(mSession.getDirty());
        // 添加config参数
        if (mConfig != null && mConfig.isPixelOfdExtended()) {
            PaperAnalysisReq.Config config = new PaperAnalysisReq.Config();
            config.setSource(2);
            config.setUpView(mConfig.getMargin());
            paperAnalysisReq.setConfig(config);
        }
        // Unlike createSession, type and brand always get a value here, falling back to PAPER_LH
        // and PAPER_BRAND_OTHER without a Config. Red, barcode and box fields are not sent.
        paperAnalysisReq.setPaperType(mConfig != null ? mConfig.getPaperType() : Config.PAPER_LH);
        paperAnalysisReq.setPaperBrand(mConfig != null ? mConfig.getPaperBrand() : Config.PAPER_BRAND_OTHER);
        // 分析回调
        // The call this update's answers belong to; a newer updateSession replaces the field.
        final Call[] requestCall = new Call[1];
        // Same per-request guard as createSession, keyed on updateSessionCall, but with no retry
        // path.
        PaperSaaSContract.ISaaSView saasView = new PaperSaaSContract.ISaaSView() {
            @Override
            public void onScanSuccessBySaaS(PaperAnalysisResp.Result result) {
                if (updateSessionCall == null || updateSessionCall != requestCall[0] || updateSessionCall.isCanceled()) {
                    return;
                }
                updateSessionCall = null;
                // Only ratio, value and type change on success; the error fields are reset to 0
                // and empty.
                if (result != null) {
                    mSession.setRatioValue(result.getLhRatio());
                    mSession.setPaperValue(result.getLhValue());
                    mSession.setPaperType(result.getLhPaperAlType());
                }
                mSession.setErrNo(0);
                mSession.setErrMsg("");
                event.onResult(mSession);
            }

            @Override
            public void onBarcodeSuccessBySaaS(PaperBarcodeResp.Result result) {
                if (result == null || mSession == null) {
                    return;
                }
                mSession.setBarcode(result.getBarcode());
                final Configuration cf = ScApp.getInstance().getContext().getResources().getConfiguration();
                final Locale locale;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    locale = cf.getLocales().get(0);
                } else {
                    //noinspection deprecation
                    locale = cf.locale;
                }
                //noinspection ConstantConditions
                if (locale != null && !TextUtils.equals(locale.getLanguage(), "zh")) {
                    // 国际化
                    mSession.setBarcodeInfo(result.getEninfo());
                } else {
                    // 中文版
                    mSession.setBarcodeInfo(result.getInfo());
                }
            }

            @Override
            public void onScanFailureBySaaS(PaperAnalysisResp.Result result, int errNo, String errMsg) {
                // A failed update is reported with errNo 0 and the session's earlier values
                // unchanged.
                if (updateSessionCall == null || updateSessionCall != requestCall[0] || updateSessionCall.isCanceled()) {
                    return;
                }
                updateSessionCall = null;
                mSession.setErrNo(0);
                mSession.setErrMsg("");
                event.onResult(mSession);
            }

            @Override
            public void onCancelSaaS() {
                if (updateSessionCall == null || updateSessionCall != requestCall[0] || updateSessionCall.isCanceled()) {
                    return;
                }
                // Cancel reports errNo 0 with the cancel flag set, and the guard makes a repeat
                // cancel do nothing.
                updateSessionCall.cancel();
                updateSessionCall = null;
                mSession.setErrNo(0);
                mSession.setErrMsg("");
                mSession.setCancel(true);
                event.onResult(mSession);
            }
        };
        // Local presenter: no field is needed because the update has no retry path.
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(saasView);
        updateSessionCall = requestCall[0] = paperSaaSPresenter.onUpdatePaperToSaaS(paperAnalysisReq);
        return saasView;
    }

    // 修改试纸值
    public void updatePaperValue(int value) {
        // Only records the corrected value on the session. closeSession sends it, and a later
        // createSession drops it along with the old Session.
        mSession.setChangedPaperValue(value);
    }

    // 关闭会话，上传修改后的值并释放模型
    public void closeSession() {
        // Reports the session's paper id and time, plus a version string made of the app version,
        // "_" and the model version for the operation; for example, app version 3.1 with model 1.0
        // gives "3.1_1.0".
        if (mSession != null) {
            UpdateValueReq updateValueReq = new UpdateValueReq();
            updateValueReq.setSessionId(mSession.getSessionId());
            updateValueReq.setUnionId(ScApp.unionId);
            updateValueReq.setAppId(ScApp.appId);
            if (mSession.getOperation() == PaperAnalysiserClient.OPERATE_CARD_AUTO) {
                updateValueReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + cardModelVersion);
            } else {
                updateValueReq.setSdkVersion(new XAppInfo(ScApp.getInstance().getContext()).getVersion() + "_" + modelVersion);
            }
            updateValueReq.setLhPaperId(mSession.getPaperId());
            updateValueReq.setLhTime(mSession.getPaperTime());
            // lhValue is included only when the corrected value is neither -1001 nor equal to the
            // analysed value, so an unchanged correction sends no value at all.
            if (mSession.getChangedPaperValue() != -1001 && mSession.getChangedPaperValue() != mSession.getPaperValue()) {
                updateValueReq.setLhValue(mSession.getChangedPaperValue());
            }
            // Null view: the request is sent without this class receiving or reporting its reply.
            new PaperSaaSPresenter(null).onSavePaperValueToSaaS(updateValueReq);
        }
        // Releasing the model also drops the singleton, so the next with() builds a new instance
        // with a new session id. If the model was already released, the singleton stays in place.
        if (aiPaper != null) {
            aiPaper.onDestroy();
            aiPaper = null;
            singleton = null;
        }
    }

    public String getModelVersionName() {
        // Version plus the file-name suffix. Example: "1.0" with
        // ".../hed_strip_model_op_2532.tflite" keeps "hed_strip_model_op_2532.tflite", drops
        // ".tflite", then drops "hed_strip_model_op", giving "1.0_2532". A name without those
        // parts is appended whole.
        return modelVersion + modelVersionName.substring(modelVersionName.lastIndexOf("/") + 1).replace(".tflite", "").replace("hed_strip_model_op", "");
    }

    public String getCardModelVersionName() {
        // Same derivation for the card model: "1.0" with ".../hed_card_model_1893.tflite" gives
        // "1.0_1893".
        return cardModelVersion + cardModelVersionName.substring(cardModelVersionName.lastIndexOf("/") + 1).replace(".tflite", "").replace("hed_card_model", "");
    }
}
