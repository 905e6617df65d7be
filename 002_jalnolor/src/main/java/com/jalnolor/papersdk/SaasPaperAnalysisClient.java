/*
 * Sends paper-analysis work to SaaS endpoints through DataManager and reports results to the one
 * PaperSaasCallback given at construction. Analysis and change requests copy request fields into a
 * form map, and their callbacks turn the HTTP outcome or the reply's lhValue into a success call
 * or a failure with an SDK error code. A successful analysis whose reply carries a barcode chains
 * a barcode check, which also reports to the listener. Config fetched from the server is stored as
 * JSON in the PaperAnalysiserSdk preferences and read back to decide whether to download a newer
 * model file. Image upload, value save and feedback only log their outcome.
 */
package com.jalnolor.papersdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.BaseRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.papersdk.http.httpmain.DataManager;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperBarcodeReq;
import com.jalnolor.papersdk.http.reqmodel.UpdateValueReq;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SaasPaperAnalysisClient {
    /**
     * Receives every success and failure from the analysis, change and barcode calls. It is used
     * without a null check, so it must be set before any reply arrives.
     */
    public PaperSaasCallbacks.PaperSaasCallback listener;

    public SaasPaperAnalysisClient(final PaperSaasCallbacks.PaperSaasCallback listener) {
        this.listener = listener;
    }

    /***********************外部接口******************************/
    public Call saasYunchengBarcodeCheck(Map<String,String> query, final PaperBarcodeReq barcodeReq) {
        // Posts the barcode request as a body along with the query map. Only a 200 reply with
        // non-null data reaches the listener; a non-200 reply or a transport failure is only
        // logged and nothing is reported. The Call is returned so the caller can keep or cancel
        // it.
        return DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "saasYunchengBarcodeCheck", query, barcodeReq, new BaseCallback<PaperBarcodeResp>() {
            @Override
            public void on200Resp(PaperBarcodeResp barcodeResp) {
                if (barcodeResp != null && barcodeResp.getData() != null) {
                    LogUtils.i("获取SASS平台Barcode成功");
                    listener.onBarcodeSuccessBySaaS(barcodeResp.getData());
                }
            }

            @Override
            public void onNon200Resp(PaperBarcodeResp barcodeResp) {
                LogUtils.i("获取SASS平台Barcode失败");
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Barcode失败:" + t.getMessage(),t);
            }
        });
    }

    /**
     * Both branches send the same form and callback to saasPaperAnalysisForm; retry only chooses
     * ExtSassRetryRetrofitClient instead of ExtSassRetrofitClient.
     */
    public Call obtainResultBySaaS(Map<String,String> query, final PaperAnalysisReq req, boolean retry) {
        String postFuncName = "saasPaperAnalysisForm";
        BaseCallback<PaperAnalysisResp> callback = new BaseCallback<PaperAnalysisResp>() {
            @Override
            public void on200Resp(PaperAnalysisResp analysisResp) {
                if (analysisResp != null && analysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    // Only values from 1 to 100 count as a result. For example, 55 reports
                    // success, -1 gives 202, 0 gives 203, and anything else such as 150 or -5
                    // gives 101; the reply data is passed in every case.
                    int lhValue = analysisResp.getData().getLhValue();
                    if (lhValue > 0 && lhValue <= 100) {
                        listener.onSuccessBySaaS(analysisResp.getData());
                    } else if (lhValue == -1) {
                        listener.onFailureBySaaS(analysisResp.getData(), 202, AiCode.getMessage(202));
                    } else if (lhValue == 0) {
                        listener.onFailureBySaaS(analysisResp.getData(), 203, AiCode.getMessage(203));
                    } else {
                        listener.onFailureBySaaS(analysisResp.getData(), 101, AiCode.getMessage(101));
                    }

                    // The barcode check runs after the result has been reported, whether that
                    // result was a success or a failure. It reuses the original query map and the
                    // request's ids, and its own outcome arrives later through
                    // onBarcodeSuccessBySaaS.
                    if (!TextUtils.isEmpty(analysisResp.getData().getBarcode())) {
                        PaperBarcodeReq barcodeReq = new PaperBarcodeReq();
                        barcodeReq.setAppId(req.getAppId());
                        barcodeReq.setBarcode(analysisResp.getData().getBarcode());
                        barcodeReq.setLhPaperId(req.getLhPaperId());
                        barcodeReq.setSessionId(req.getSessionId());
                        barcodeReq.setUnionId(req.getUnionId());
                        saasYunchengBarcodeCheck(query, barcodeReq);
                    }
                } else {
                    LogUtils.i("获取SASS平台分析结果失败");
                    // A 200 reply without data has nothing to pass on, so null data with code 101
                    // is reported.
                    listener.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                }
            }

            @Override
            public void onNon200Resp(PaperAnalysisResp analysisResp) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (analysisResp == null) {
                    listener.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                } else {
                    // server codes are offset by 100 to get the SDK error code
                    int errorCode = analysisResp.getCode() + 100;
                    // For example, server code 2 becomes 102. If the message for 102 equals the
                    // 未知错误 text, the failure is reported as 101 instead; the reply data is passed
                    // either way.
                    if (!TextUtils.equals(AiCode.getMessage(errorCode),"未知错误")) {
                        listener.onFailureBySaaS(analysisResp.getData(), errorCode, AiCode.getMessage(errorCode));
                    } else {
                        listener.onFailureBySaaS(analysisResp.getData(), 101, AiCode.getMessage(101));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(),t);
                // Transport failures use -3 with the exception's own message instead of an AiCode
                // message.
                listener.onFailureBySaaS(null, -3, t.getMessage());
            }
        };

        // blurValue and isCut are converted with String.valueOf so they go as text, while file is
        // put in exactly as getFile returns it.
        Map<String,Object> map = new HashMap<>();
        map.put("sessionId",req.getSessionId());
        map.put("lhPaperId",req.getLhPaperId());
        map.put("lhTime",req.getLhTime());
        map.put("sdkVersion",req.getSdkVersion());
        map.put("appId",req.getAppId());
        map.put("unionId",req.getUnionId());
        map.put("phoneInfo",req.getPhoneInfo());
        map.put("blurValue", String.valueOf(req.getBlurValue()));
        map.put("fileExtension",req.getFileExtension());
        map.put("isCut", String.valueOf(req.getIsCut()));
        map.put("file",req.getFile());
        if (retry) {
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetryRetrofitClient.getInstance(),postFuncName, query, map, callback);
        } else {
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(),postFuncName, query, map, callback);
        }
    }

    /**
     * Sends the same form as obtainResultBySaaS to saasPaperAnalysisChangeForm, plus reverse and
     * isDirty, and tLocation and cLocation only when they are set. There is no retry variant and
     * no barcode follow-up.
     */
    public Call changeResultBySaaS(Map<String,String> query, PaperAnalysisReq req) {
        String postFuncName = "saasPaperAnalysisChangeForm";
        Map<String,Object> map = new HashMap<>();
        map.put("sessionId",req.getSessionId());
        map.put("lhPaperId",req.getLhPaperId());
        map.put("lhTime",req.getLhTime());
        map.put("sdkVersion",req.getSdkVersion());
        map.put("appId",req.getAppId());
        map.put("unionId",req.getUnionId());
        map.put("phoneInfo",req.getPhoneInfo());
        map.put("blurValue", String.valueOf(req.getBlurValue()));
        map.put("fileExtension",req.getFileExtension());
        map.put("isCut", String.valueOf(req.getIsCut()));
        map.put("reverse", String.valueOf(req.getReverse()));
        map.put("isDirty", String.valueOf(req.getIsDirty()));
        // String.valueOf turns a null into the text null, so a missing location is left out of the
        // form rather than sent as that text.
        if (req.gettLocation() != null) {
            map.put("tLocation",String.valueOf(req.gettLocation()));
        }
        if (req.getcLocation() != null) {
            map.put("cLocation",String.valueOf(req.getcLocation()));
        }
        map.put("file", req.getFile());
        return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, query, map, new BaseCallback<PaperAnalysisResp>() {
            @Override
            public void on200Resp(PaperAnalysisResp analysisResp) {
                if (analysisResp != null && analysisResp.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    // Unlike the first analysis, any reply with data counts as success here. A
                    // negative lhValue such as -1 is clamped to 0, while 0 and values above 100
                    // pass through unchanged.
                    if (analysisResp.getData().getLhValue() < 0) {
                        analysisResp.getData().setLhValue(0);
                    }
                    listener.onSuccessBySaaS(analysisResp.getData());
                } else {
                    LogUtils.i("获取SASS平台分析结果失败");
                    listener.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                }
            }

            @Override
            public void onNon200Resp(PaperAnalysisResp analysisResp) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (analysisResp == null) {
                    listener.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                } else {
                    // Uses the same offset and fallback as obtainResultBySaaS: server code 3
                    // becomes 103, or 101 when the message for 103 is the 未知错误 text.
                    int errorCode = analysisResp.getCode() + 100;
                    if (!TextUtils.equals(AiCode.getMessage(errorCode),"未知错误")) {
                        listener.onFailureBySaaS(analysisResp.getData(), errorCode, AiCode.getMessage(errorCode));
                    } else {
                        listener.onFailureBySaaS(analysisResp.getData(), 101, AiCode.getMessage(101));
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(), t);
                listener.onFailureBySaaS(null, -3, t.getMessage());
            }
        });
    }

    /**
     * Uploads the whole image with its error code, source, operation and scan time to
     * saasPaperPanoramaUploadForm. No listener is called and nothing is returned, so the caller
     * never learns the outcome.
     */
    public void saveAiFailImgToShecareServer(Map<String,String> query, AnalysisImgReq imgReq) {
        String postFuncName = "saasPaperPanoramaUploadForm";
        Map<String,Object> map = new HashMap<>();
        map.put("sessionId",imgReq.getSessionId());
        map.put("lhPaperId",imgReq.getLhPaperId());
        map.put("appId",imgReq.getAppId());
        map.put("unionId",imgReq.getUnionId());
        map.put("errorCode", String.valueOf(imgReq.getErrorCode()));
        map.put("sdkVersion",imgReq.getSdkVersion());
        map.put("phoneInfo",imgReq.getPhoneInfo());
        map.put("lhTime",imgReq.getLhTime());
        map.put("source", String.valueOf(imgReq.getSource()));
        map.put("operation", String.valueOf(imgReq.getOperation()));
        map.put("scanTime", String.valueOf(imgReq.getScanTime()));
        map.put("fileExtension", imgReq.getFileExtension());
        map.put("fileWhole", imgReq.getFileWhole());
        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(),postFuncName, query, map, new BaseCallback<BaseModel>() {
            @Override
            public void on200Resp(BaseModel model) {
                LogUtils.i("添加抠图全景图成功 ");
            }

            @Override
            public void onNon200Resp(BaseModel model) {
                LogUtils.i("添加抠图全景图失败: " + model.getCode());
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("添加抠图全景图失败：" + t.getMessage());
            }
        });
    }

    /**
     * Posts the UpdateValueReq as a body to saasPaperAnalysisSessionClose; the outcome is only
     * logged.
     */
    public void onSavePaperValueToSaaS(Map<String,String> query, UpdateValueReq req) {
        String postFuncName = "saasPaperAnalysisSessionClose";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, query, req, new BaseCallback<BaseModel>() {
            @Override
            public void on200Resp(BaseModel model) {
                LogUtils.i("修改lhValue成功 ");
            }

            @Override
            public void onNon200Resp(BaseModel model) {
                LogUtils.i("修改lhValue失败: " + model.getCode());
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("修改lhValue失败：" + t.getMessage(), t);
            }
        });
    }

    /**
     * Fetches the SaaS config. On a 200 reply with data, the config string is stored under
     * KEY_SAAS_CONFIG before downloadModelFile runs, because downloadModelFile reads the config
     * back from preferences rather than taking it as a parameter.
     */
    public void getConfigSaaS(Map<String,String> query, final HashMap<String,String> req) {
        String postFuncName = "getSaasConfig";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, query, req, new BaseCallback<SaasConfigResp>() {
            @Override
            public void on200Resp(SaasConfigResp resp) {
                if (resp == null || resp.getData() == null) {
                    LogUtils.i("获取SASS平台Config失败");
                } else {
                    LogUtils.i("获取SASS平台Config成功");
                    SharedPreferences p = SdkContext.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
                    // commit writes synchronously, so the stored config is in place when
                    // downloadModelFile reads it on the next line.
                    p.edit().putString("KEY_SAAS_CONFIG", resp.getData().getConfig()).commit();
                    downloadModelFile();
                }
            }

            @Override
            public void onNon200Resp(SaasConfigResp resp) {
                LogUtils.i("获取SASS平台Config失败");
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Config失败:" + t.getMessage(), t);
            }
        });
    }

    /**
     * A download starts only when the stored config has useNewModel equal to 1, a model config,
     * and a non-empty version and Android URL. If any of these is missing, the method returns with
     * no download and no log.
     */
    public void downloadModelFile() {
        SaasConfigResp.SaasConfig saasConfig = getLocalConfigSaaS();
        if (saasConfig != null
                && saasConfig.getUseNewModel() == 1
                && saasConfig.getModelConfig() !=null) {
            final SaasConfigResp.ModelConfig modelConfig = saasConfig.getModelConfig();
            if (!TextUtils.isEmpty(modelConfig.getVersion())
                    && !TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                final SharedPreferences p = SdkContext.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
                // 0 is the default when no version has been stored yet, so any positive
                // configVersion counts as newer on the first run.
                float lastConfigVersion = p.getFloat("KEY_SAAS_MODEL_CONFIG_VERSION",0);
                final float currentConfigVersion = modelConfig.getConfigVersion();
                final File file = FileUtil.getModelFile(SdkContext.getInstance().getContext(), saasConfig.getModelConfig().getVersion());
                // Either a newer config version or an unusable local file triggers the download.
                // For example, a stored 1.0 and a current 1.2 download. With equal versions, a
                // download happens only when the file for this version is missing, is not a
                // regular file or cannot be read.
                if (currentConfigVersion > lastConfigVersion
                        || !(file.exists() && file.isFile() && file.canRead())) {
                    LogUtils.i("下载新版本Model File " + saasConfig.getModelConfig().getVersion());
                    // download into a temporary file, then replace the model file
                    final File toFile = FileUtil.getModelFile(SdkContext.getInstance().getContext(), saasConfig.getModelConfig().getVersion() + "_" + System.currentTimeMillis());
                    DataManager.downLoadFileByUrl(toFile.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                        @Override
                        public void success() {
                            LogUtils.i("下载新版本Model File成功");
                            try {
                                file.delete();
                                toFile.renameTo(file);
                                // The version counts as done only once its model is in place.
                                p.edit().putFloat("KEY_SAAS_MODEL_CONFIG_VERSION",currentConfigVersion).commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.i("保存新版本Model File失败" ,e);
                            }
                        }
                        @Override
                        public void fail() {
                            // A failed download only logs, so the stored version stays as it was
                            // and the next call sees the same condition and tries again.
                            LogUtils.i("下载新版本Model File失败");
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns null when nothing is stored, and also when the stored JSON cannot be parsed, since
     * the exception leaves config at null. downloadModelFile treats both cases as having no
     * config.
     */
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        SaasConfigResp.SaasConfig config = null;
        SharedPreferences p = SdkContext.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        String configValue = p.getString("KEY_SAAS_CONFIG", "");
        if (TextUtils.isEmpty(configValue)) {
            return null;
        }
        try {
            config = new Gson().fromJson(configValue, SaasConfigResp.SaasConfig.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Posts the FeedbackReq as a body to saasPaperFeedback; the outcome is only logged.
     */
    public void onFeedback(Map<String,String> query, FeedbackReq req) {
        String postFuncName = "saasPaperFeedback";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, query, req, new BaseCallback<BaseModel>() {
            @Override
            public void on200Resp(BaseModel model) {
                LogUtils.i("feedback成功 ");
            }

            @Override
            public void onNon200Resp(BaseModel model) {
                LogUtils.i("feedback失败: " + model.getCode());
            }

            @Override
            public void onFailure(Throwable t) {
                LogUtils.i("feedback失败：" + t.getMessage(), t);
            }
        });
    }
}
