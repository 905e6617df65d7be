/*
 * Sends paper-test images and related data to a remote analysis service through DataManager and
 * reports the outcomes to the presenter given at construction. obtainResultBySaaS picks an
 * endpoint from the paper type, operation, points and brand, builds a form body, and its callback
 * sorts the returned value into a success or a coded failure, then may start a barcode check.
 * changeResultBySaaS resubmits an image with correction flags and line positions. getConfigSaaS
 * stores the config JSON in the "PaperAnalysiserSdk" preferences and then calls downloadModelFile,
 * which reads it back through getLocalConfigSaaS and fetches up to three model files. The panorama
 * upload, session close and feedback calls only log their outcome.
 */
package com.jalnolor.papersdk.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.PaperAnalysiserClient;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.contract.PaperSaaSContract;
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

/**
 * Holds no request state of its own; every call builds its body from the request object passed in,
 * so one instance can serve many requests.
 */
public class PaperSaaSModel {

    /**
     * Receives every success and failure produced by the analysis, change and barcode calls; the
     * other requests never call it.
     */
    private PaperSaaSContract.ISaaSPresenter presenter;

    public PaperSaaSModel(PaperSaaSContract.ISaaSPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns the Call from DataManager so the caller can cancel it; the result arrives later
     * through the presenter. Endpoint choice, for example: HCG paper with a card operation gives
     * "saasHcgCardPaperAnalysisForm", and the multi-card brand overrides every earlier choice.
     */
    public Call obtainResultBySaaS(Map<String, String> headerMap, PaperAnalysisReq paperAnalysisReq, boolean retry) {
        String postFuncName = "saasPaperAnalysisForm";
        if (paperAnalysisReq.getPaperType() == Config.PAPER_HCG) {
            postFuncName = "saasHcgPaperAnalysisForm";
        }
        // The points endpoint is chosen only when the operation is not a card one, because card
        // operations take this branch first.
        if (paperAnalysisReq.getOperation() == PaperAnalysiserClient.OPERATE_CARD_AUTO || paperAnalysisReq.getOperation() == PaperAnalysiserClient.OPERATE_CARD_MANUAL) {
            postFuncName = "saasCardPaperAnalysisForm";
            if (paperAnalysisReq.getPaperType() == Config.PAPER_HCG) {
                postFuncName  = "saasHcgCardPaperAnalysisForm";
            }
        }else if(paperAnalysisReq.getPoints()!=null){
            postFuncName = "saasYcPaperAnalysisV2";
        }
        if (paperAnalysisReq.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL) {
            postFuncName  = "saasHcgMulCardPaperAnalysisForm";
        }


        // Turns the server reply into exactly one presenter call: success, a coded failure, or a
        // failure with code -3 for transport errors.
        BaseCallback<PaperAnalysisResp> baseCallback = new BaseCallback<PaperAnalysisResp>() {
            @Override
            protected void on200Resp(PaperAnalysisResp bean) {
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    // This value drives the choice between success and each failure code below.
                    int resultValue = bean.getData().getLhValue();
                    // For the multi-card brand the HCG value and ratio are copied into the LH
                    // fields, so the check below and the presenter read the same fields for every
                    // brand.
                    if (paperAnalysisReq.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL) {
                        bean.getData().setLhValue(bean.getData().getHcgValue());
                        bean.getData().setLhRatio(bean.getData().getRatio());
                        resultValue = bean.getData().getLhValue();
                    }
                    int red = bean.getData().getRed();
                    // A red flag of 2 reports code 204 before the value is looked at, even when
                    // the value is in the valid range.
                    if (red == 2){
                        presenter.onFailureBySaaS(bean.getData(), 204, AiCode.getMessage(204));
                    } else if ((resultValue == -3) || (resultValue > 0 && resultValue <= 100)) {
                        presenter.onSuccessBySaaS(bean.getData());
                    } else {
                        // Only card operations try to recover which line was seen; for other
                        // operations the raw value picks the failure code.
                        if (paperAnalysisReq.getOperation() == PaperAnalysiserClient.OPERATE_CARD_AUTO
                                || paperAnalysisReq.getOperation() == PaperAnalysiserClient.OPERATE_CARD_MANUAL) {
                            // Neither the T nor the C line was found, so the result is mapped to
                            // code 203.
                            if (bean.getData().gettLocation() == 0 && bean.getData().getcLocation() == 0) {
                                resultValue = 0;
                            } else if ((bean.getData().gettLocation() == 0 || bean.getData().getcLocation() == 0)
                                    &&  paperAnalysisReq.getPaperWidth() > 0
                                    && paperAnalysisReq.getBoxXStart() != null && paperAnalysisReq.getBoxXEnd() != null) {
                                // Only one line found: decide whether it is the T or C line by its side of the box center
                                double lineLocation = bean.getData().gettLocation() > 0 ? bean.getData().gettLocation() : bean.getData().getcLocation();
                                double lineLocationLeft = bean.getData().gettLocation() > 0 ? bean.getData().getLhTlineLeft() : bean.getData().getLhClineLeft();
                                double lineLocationRight = bean.getData().gettLocation() > 0 ? bean.getData().getLhTlineRight() : bean.getData().getLhClineRight();
                                // Box center as a fraction of paper width, in the same units as
                                // the line location. For example boxXStart 100, boxXEnd 300 and
                                // width 800 give 400 / 1600 = 0.25, so a line at 0.2 counts as T
                                // and one at 0.3 counts as C.
                                double centerLocation = (paperAnalysisReq.getBoxXStart() + paperAnalysisReq.getBoxXEnd()) / (2.0 * paperAnalysisReq.getPaperWidth());

                                // A lone line left of center is kept as the T line, and the C
                                // fields are zeroed so the presenter sees one consistent line.
                                if (lineLocation < centerLocation) {
                                    resultValue = -1;
                                    bean.getData().setLhClineLeft(0);
                                    bean.getData().setLhClineRight(0);
                                    bean.getData().setcLocation(0);

                                    bean.getData().setLhTlineLeft(lineLocationLeft);
                                    bean.getData().setLhTlineRight(lineLocationRight);
                                    bean.getData().settLocation(lineLocation);
                                } else {
                                    // A lone line at or right of center is kept as the C line, and
                                    // the T fields are zeroed.
                                    resultValue = 0;
                                    bean.getData().setLhClineLeft(lineLocationLeft);
                                    bean.getData().setLhClineRight(lineLocationRight);
                                    bean.getData().setcLocation(lineLocation);

                                    bean.getData().setLhTlineLeft(0);
                                    bean.getData().setLhTlineRight(0);
                                    bean.getData().settLocation(0);
                                }
                            }
                        }
                        // Mapping of the final value: -1 gives 202, 0 gives 203, and any other
                        // out-of-range value gives 101.
                        if (resultValue == -1) {
                            presenter.onFailureBySaaS(bean.getData(), 202,
                                    AiCode.getMessage(202));
                        } else if (resultValue == 0) {
                            presenter.onFailureBySaaS(bean.getData(), 203,
                                    AiCode.getMessage(203));
                        }else {
                            presenter.onFailureBySaaS(bean.getData(), 101, AiCode.getMessage(101));
                        }
                    }
                    // The barcode check runs after the presenter has been told the result, whether
                    // that was a success or a failure, whenever the reply carries a barcode.
                    if (!TextUtils.isEmpty(bean.getData().getBarcode())) {
                        PaperBarcodeReq paperBarcodeReq = new PaperBarcodeReq();
                        paperBarcodeReq.setAppId(paperAnalysisReq.getAppId());
                        paperBarcodeReq.setBarcode(bean.getData().getBarcode());
                        paperBarcodeReq.setLhPaperId(paperAnalysisReq.getLhPaperId());
                        paperBarcodeReq.setSessionId(paperAnalysisReq.getSessionId());
                        paperBarcodeReq.setUnionId(paperAnalysisReq.getUnionId());
                        saasYunchengBarcodeCheck(headerMap, paperBarcodeReq);
                    }
                } else {
                    // A 200 reply with no body or no data is treated as a generic failure with no
                    // data attached.
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailureBySaaS(null, 101, AiCode.getMessage(101));
                }
            }

            @Override
            protected void onNon200Resp(PaperAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (bean != null) {
                    // Server codes are shifted by 100 into the AiCode range, so server code 5
                    // becomes 105; if AiCode has only the unknown-error text for it, code 101 is
                    // reported instead.
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailureBySaaS(bean.getData(), errorCode, errorMessage);
                    } else {
                        presenter.onFailureBySaaS(bean.getData(), 101,
                                AiCode.getMessage(101));
                    }
                } else {
                    presenter.onFailureBySaaS(null, 101,
                            AiCode.getMessage(101));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(), t);
                // Network or parsing failures use code -3 with the exception message rather than
                // an AiCode text.
                presenter.onFailureBySaaS(null, -3, t.getMessage());
            }
        };

        // Numeric fields are turned into strings because the form body is sent as text parts plus
        // the file.
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sessionId", paperAnalysisReq.getSessionId());
        bodyMap.put("lhPaperId", paperAnalysisReq.getLhPaperId());
        bodyMap.put("lhTime", paperAnalysisReq.getLhTime());
        bodyMap.put("sdkVersion", paperAnalysisReq.getSdkVersion());
        bodyMap.put("appId", paperAnalysisReq.getAppId());
        bodyMap.put("unionId", paperAnalysisReq.getUnionId());
        bodyMap.put("phoneModel", paperAnalysisReq.getPhoneModel());
        bodyMap.put("blurValue", String.valueOf(paperAnalysisReq.getBlurValue()));
        bodyMap.put("fileExtension", paperAnalysisReq.getFileExtension());
        bodyMap.put("isCut", String.valueOf(paperAnalysisReq.getIsCut()));
        bodyMap.put("file", paperAnalysisReq.getFile());
        // Box bounds are sent only when set; the card line logic above also needs both of them.
        if (paperAnalysisReq.getBoxXStart() != null) {
            bodyMap.put("boxXStart", paperAnalysisReq.getBoxXStart()+"");
        }
        if (paperAnalysisReq.getBoxXEnd() != null) {
            bodyMap.put("boxXEnd", paperAnalysisReq.getBoxXEnd()+"");
        }

        // Requests with points also send type, barcode and the points as a JSON string; otherwise
        // the barcode is sent only when it is non-empty.
        if (paperAnalysisReq.getPoints() != null) {
            bodyMap.put("type", paperAnalysisReq.getType()+"");
            bodyMap.put("barcode", paperAnalysisReq.getBarcode());
            bodyMap.put("points", new Gson().toJson(paperAnalysisReq.getPoints()));
        }else if (!TextUtils.isEmpty(paperAnalysisReq.getBarcode())) {
            bodyMap.put("barcode", paperAnalysisReq.getBarcode());
        }

        // Marker data is sent only when both the code string and the point array are present.
        if (!TextUtils.isEmpty(paperAnalysisReq.getArUcoCode()) && paperAnalysisReq.getArUcoPoints() != null) {
            HashMap arucoAndLoc = new HashMap();
            // For the multi-card brand the comma-separated ids are parsed to ints, so "1,2,3,4"
            // becomes [1,2,3,4]; a non-numeric item throws NumberFormatException.
            if (paperAnalysisReq.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL) {
                String[] arUcoCodes = paperAnalysisReq.getArUcoCode().split(",");
                int[] arUcoCodesCard = new int[arUcoCodes.length];
                for (int i = 0; i < arUcoCodes.length; i++) {
                    arUcoCodesCard[i] = Integer.valueOf(arUcoCodes[i]);
                }
                arucoAndLoc.put("a", arUcoCodesCard);

                // Fixed layout of 4 markers by 4 corners by x and y; each input row is read as 8
                // ints x0,y0,x1,y1,x2,y2,x3,y3, so more than 4 rows or fewer than 8 values in a
                // row throws an index exception.
                int[][][] arUcoPointsCard = new int[4][4][2];
                int[][] arUcoPoints = paperAnalysisReq.getArUcoPoints();
                for (int i = 0; i < arUcoPoints.length; i++) {
                    // Markers 3 and 4 are swapped in the card layout
                    int id = i+1;
                    // For example input row 2 (id 3) fills slot 3 and input row 3 (id 4) fills
                    // slot 2, while rows 0 and 1 keep their slots.
                    if (id == 4) {
                        id = 3;
                    } else if (id == 3) {
                        id = 4;
                    }
                    arUcoPointsCard[id-1][0][0] = arUcoPoints[i][0];
                    arUcoPointsCard[id-1][0][1] = arUcoPoints[i][1];
                    arUcoPointsCard[id-1][1][0] = arUcoPoints[i][2];
                    arUcoPointsCard[id-1][1][1] = arUcoPoints[i][3];
                    arUcoPointsCard[id-1][2][0] = arUcoPoints[i][4];
                    arUcoPointsCard[id-1][2][1] = arUcoPoints[i][5];
                    arUcoPointsCard[id-1][3][0] = arUcoPoints[i][6];
                    arUcoPointsCard[id-1][3][1] = arUcoPoints[i][7];
                }
                arucoAndLoc.put("l", arUcoPointsCard);
            }else {
                // Other brands send the code string and the point array as given.
                arucoAndLoc.put("a", paperAnalysisReq.getArUcoCode());
                arucoAndLoc.put("l", paperAnalysisReq.getArUcoPoints());
            }
            // Both parts are packed into a single JSON form field.
            bodyMap.put("arucoAndLoc", new Gson().toJson(arucoAndLoc));
        }
        // The red field is sent only when the request value is 1; otherwise it is left out.
        if (paperAnalysisReq.getRed() == 1) {
            bodyMap.put("red", "1");
        }

        // The retry flag only selects the retrying client instance; the endpoint and body are the
        // same.
        if(retry) {
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetryRetrofitClient.getInstance(), postFuncName, headerMap, bodyMap, baseCallback);
        }else{
            return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, bodyMap, baseCallback);
        }
    }

    /**
     * Only a successful reply with data reaches the presenter; non-200 replies and failures are
     * only logged, so the analysis result already reported stays as it is.
     */
    public Call saasYunchengBarcodeCheck(Map<String, String> headerMap, PaperBarcodeReq paperBarcodeReq) {
        String postFuncName = "saasYunchengBarcodeCheck";
        return DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, paperBarcodeReq, new BaseCallback<PaperBarcodeResp>() {
            @Override
            protected void on200Resp(PaperBarcodeResp bean) {
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台Barcode成功");
                    presenter.onBarcodeSuccessBySaaS(bean.getData());
                }
            }

            @Override
            protected void onNon200Resp(PaperBarcodeResp bean) {
                LogUtils.i("获取SASS平台Barcode失败");
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Barcode失败:" + t.getMessage(), t);
            }
        });
    }

    /**
     * Resubmits an image for analysis with the reverse and dirty flags and optional line
     * locations. Any 200 reply with data is reported as a success, without the value range check
     * used by obtainResultBySaaS.
     */
    public Call changeResultBySaaS(Map<String, String> headerMap, PaperAnalysisReq paperAnalysisReq) {
        String postFuncName= "saasPaperAnalysisChangeForm";
        if(paperAnalysisReq.getPaperType() == Config.PAPER_HCG) {
            postFuncName= "saasPaperAnalysisChangeFormHcg";
        }

        final Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sessionId", paperAnalysisReq.getSessionId());
        bodyMap.put("lhPaperId", paperAnalysisReq.getLhPaperId());
        bodyMap.put("lhTime", paperAnalysisReq.getLhTime());
        bodyMap.put("sdkVersion", paperAnalysisReq.getSdkVersion());
        bodyMap.put("appId", paperAnalysisReq.getAppId());
        bodyMap.put("unionId", paperAnalysisReq.getUnionId());
        bodyMap.put("phoneModel", paperAnalysisReq.getPhoneModel());
        bodyMap.put("blurValue", String.valueOf(paperAnalysisReq.getBlurValue()));
        bodyMap.put("fileExtension", paperAnalysisReq.getFileExtension());
        bodyMap.put("isCut", String.valueOf(paperAnalysisReq.getIsCut()));
        bodyMap.put("reverse", String.valueOf(paperAnalysisReq.getReverse()));
        bodyMap.put("isDirty", String.valueOf(paperAnalysisReq.getIsDirty()));
        // Line locations are nullable and sent only when set.
        if (paperAnalysisReq.gettLocation() != null) {
            bodyMap.put("tLocation", String.valueOf(paperAnalysisReq.gettLocation()));
        }
        if (paperAnalysisReq.getcLocation() != null) {
            bodyMap.put("cLocation", String.valueOf(paperAnalysisReq.getcLocation()));
        }
        bodyMap.put("file", paperAnalysisReq.getFile());

        return DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, bodyMap, new BaseCallback<PaperAnalysisResp>() {
            @Override
            protected void on200Resp(PaperAnalysisResp bean) {
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台分析结果成功");
                    int resultValue = bean.getData().getLhValue();
                    // Negative values other than -1 are clamped to 0; for example -3 becomes 0
                    // while -1 is kept.
                    if (resultValue < 0 && resultValue != -1){
                        bean.getData().setLhValue(0);
                    }
                    presenter.onSuccessBySaaS(bean.getData());
                } else {
                    LogUtils.i("获取SASS平台分析结果失败");
                    presenter.onFailureBySaaS(null, 101,
                            AiCode.getMessage(101));
                }
            }

            // Same code mapping as the analysis call: server code plus 100, or 101 when AiCode has
            // no specific message.
            @Override
            protected void onNon200Resp(PaperAnalysisResp bean) {
                LogUtils.i("获取SASS平台分析结果失败");
                if (bean != null) {
                    int errorCode = bean.getCode() + 100;
                    String errorMessage = AiCode.getMessage(errorCode);
                    if (!TextUtils.equals(errorMessage, "未知错误")) {
                        presenter.onFailureBySaaS(bean.getData(), errorCode, errorMessage);
                    } else {
                        presenter.onFailureBySaaS(bean.getData(), 101,
                                AiCode.getMessage(101));
                    }
                } else {
                    presenter.onFailureBySaaS(null, 101,
                            AiCode.getMessage(101));
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台分析结果失败:" + t.getMessage(), t);
                presenter.onFailureBySaaS(null, -3, t.getMessage());
            }
        });
    }

    /**
     * Uploads the full image for a failed analysis; the Call is not returned and the outcome is
     * only logged.
     */
    public void saveAiFailImgToShecareServer(Map<String, String> headerMap, AnalysisImgReq analysisImgReq) {
        String postFuncName= "saasPaperPanoramaUploadForm";

        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("sessionId", analysisImgReq.getSessionId());
        bodyMap.put("lhPaperId", analysisImgReq.getLhPaperId());
        bodyMap.put("appId", analysisImgReq.getAppId());
        bodyMap.put("unionId", analysisImgReq.getUnionId());
        bodyMap.put("errorCode", String.valueOf(analysisImgReq.getErrorCode()));
        bodyMap.put("sdkVersion", analysisImgReq.getSdkVersion());
        bodyMap.put("phoneModel", analysisImgReq.getPhoneModel());
        bodyMap.put("lhTime", analysisImgReq.getLhTime());
        bodyMap.put("source", String .valueOf(analysisImgReq.getSource()));
        bodyMap.put("operation", String.valueOf(analysisImgReq.getOperation()));
        bodyMap.put("scanTime", String.valueOf(analysisImgReq.getScanTime()));
        bodyMap.put("fileExtension", analysisImgReq.getFileExtension());
        bodyMap.put("fileWhole", analysisImgReq.getFileWhole());
        // The blur value is nullable here and sent only when present.
        if (analysisImgReq.getBlurValue() != null) {
            bodyMap.put("blurValue", String.valueOf(analysisImgReq.getBlurValue()));
        }

        DataManager.sendPostHttpRequestURLMapFileForm(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, bodyMap, new BaseCallback<BaseModel>() {

            @Override
            protected void on200Resp(BaseModel bean) {
                LogUtils.i("添加抠图全景图成功 ");
            }

            @Override
            protected void onNon200Resp(BaseModel bean) {
                LogUtils.i("添加抠图全景图失败: " + bean.getCode());
            }


            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("添加抠图全景图失败：" + t.getMessage());
            }

        });
    }

    /**
     * Sends the final value for the session; nothing is reported back to the presenter.
     */
    public void onSavePaperValueToSaaS(Map<String, String> headerMap, UpdateValueReq updateValueReq) {
        String postFuncName= "saasPaperAnalysisSessionClose";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, updateValueReq, new BaseCallback<BaseModel>() {

            @Override
            protected void on200Resp(BaseModel bean) {
                LogUtils.i("修改lhValue成功 ");
            }

            @Override
            protected void onNon200Resp(BaseModel bean) {
                LogUtils.i("修改lhValue失败: " + bean.getCode());
            }


            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("修改lhValue失败：" + t.getMessage(), t);
            }

        });
    }

    /**
     * On success the config string is committed synchronously before downloadModelFile runs,
     * because that method reads the config back from preferences and would otherwise see the old
     * value.
     */
    public void getConfigSaaS(Map<String, String> headerMap, HashMap<String, String> updateMap) {
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), "getSaasConfig", headerMap, updateMap, new BaseCallback<SaasConfigResp>() {

            @Override
            protected void on200Resp(SaasConfigResp bean) {
                if (bean != null && bean.getData() != null) {
                    LogUtils.i("获取SASS平台Config成功");
                    // The same preferences file and key are read by getLocalConfigSaaS.
                    SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
                    sp.edit().putString("KEY_SAAS_CONFIG", bean.getData().getConfig()).commit();

                    downloadModelFile();
                } else {
                    LogUtils.i("获取SASS平台Config失败");
                }
            }

            @Override
            protected void onNon200Resp(SaasConfigResp bean) {
                LogUtils.i("获取SASS平台Config失败");
            }


            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("获取SASS平台Config失败:" + t.getMessage(), t);
            }

        });
    }

    /**
     * Checks three model types in turn: the main, card and bUltra models, each with its own enable
     * flag, config and stored version key. Downloads are asynchronous, so this returns before any
     * file is replaced.
     */
    public void downloadModelFile() {
        SaasConfigResp.SaasConfig saasConfig = getLocalConfigSaaS();
        // The labelled block lets a missing version or URL skip only this model, leaving the card
        // and bUltra checks to run.
        modelDownload:
        if (saasConfig != null && saasConfig.getUseNewModel() == 1 && saasConfig.getModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getModelConfig();
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                break modelDownload;
            }
            SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            // The stored version defaults to 0, so the first config with a positive version always
            // triggers a download.
            float oldModelConfigVersion = sp.getFloat("KEY_SAAS_MODEL_CONFIG_VERSION", 0f);
            final float newModelConfigVersion = modelConfig.getConfigVersion();

            final File modelFile = FileUtil.getModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            // Downloads when the config version is newer or the file is missing, not a file, or
            // unreadable; for example stored 1.0 and new 1.2 downloads even if the file exists,
            // and equal versions with a missing file download again.
            if ((newModelConfigVersion > oldModelConfigVersion) || !modelFile.exists() ||
                    !modelFile.isFile() || !modelFile.canRead()) {
                LogUtils.i("下载新版本Model File " + modelConfig.getVersion());
                // The download goes to a timestamped temporary file, so the existing model stays
                // in place until the download has finished.
                final File modelFileTemp = FileUtil.getModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion() + "_" + System.currentTimeMillis());
                DataManager.downLoadFileByUrl(modelFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Model File成功");
                        try {
                            // The old file is deleted before the rename; the return values of
                            // delete and renameTo are not checked.
                            modelFile.delete();
                            modelFileTemp.renameTo(modelFile);
                            // The version counts as done only once its model is in place, so a failed
                            // download is tried again.
                            sp.edit().putFloat("KEY_SAAS_MODEL_CONFIG_VERSION", newModelConfigVersion).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Model File失败", e);
                        }
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Model File失败");
                    }
                });
            }
        }
        // Same steps as the main model, but with the card file location and its own version key.
        cardModelDownload:
        if (saasConfig != null && saasConfig.getUseNewCardModel() == 1 && saasConfig.getCardModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getCardModelConfig();
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                break cardModelDownload;
            }
            SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            float oldModelConfigVersion = sp.getFloat("KEY_SAAS_CARD_MODEL_CONFIG_VERSION", 0f);
            final float newModelConfigVersion = modelConfig.getConfigVersion();

            final File modelFile = FileUtil.getCardModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            if ((newModelConfigVersion > oldModelConfigVersion) || !modelFile.exists() ||
                    !modelFile.isFile() || !modelFile.canRead()) {
                LogUtils.i("下载新版本Card Model File " + modelConfig.getVersion());
                final File modelFileTemp = FileUtil.getCardModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion() + "_" + System.currentTimeMillis());
                DataManager.downLoadFileByUrl(modelFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Card Model File成功");
                        try {
                            modelFile.delete();
                            modelFileTemp.renameTo(modelFile);
                            sp.edit().putFloat("KEY_SAAS_CARD_MODEL_CONFIG_VERSION", newModelConfigVersion).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Card Model File失败", e);
                        }
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Card Model File失败");
                    }
                });
            }
        }
        // The bUltra block comes last, so a plain return is enough to skip it.
        if (saasConfig != null && saasConfig.getUseNewBUltraModel() == 1 && saasConfig.getbUltraModelConfig() != null) {
            SaasConfigResp.ModelConfig modelConfig = saasConfig.getbUltraModelConfig();
            if (TextUtils.isEmpty(modelConfig.getVersion()) || TextUtils.isEmpty(modelConfig.getAndroidUrl())) {
                return;
            }
            SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
            // The bUltra model version is tracked under the WORD key and stored through
            // getWordModelFile.
            float oldModelConfigVersion = sp.getFloat("KEY_SAAS_WORD_MODEL_CONFIG_VERSION", 0f);
            final float newModelConfigVersion = modelConfig.getConfigVersion();

            final File modelFile = FileUtil.getWordModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion());
            if ((newModelConfigVersion > oldModelConfigVersion) || !modelFile.exists() ||
                    !modelFile.isFile() || !modelFile.canRead()) {
                LogUtils.i("下载新版本Model File " + modelConfig.getVersion());
                final File modelFileTemp = FileUtil.getWordModelFile(ScApp.getInstance().getContext(), modelConfig.getVersion() + "_" + System.currentTimeMillis());
                DataManager.downLoadFileByUrl(modelFileTemp.getAbsolutePath(), modelConfig.getAndroidUrl(), new BaseRetrofitClient.IDownloadEvent() {
                    @Override
                    public void success() {
                        LogUtils.i("下载新版本Model File成功");
                        try {
                            modelFile.delete();
                            modelFileTemp.renameTo(modelFile);
                            sp.edit().putFloat("KEY_SAAS_WORD_MODEL_CONFIG_VERSION", newModelConfigVersion).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("保存新版本Model File失败", e);
                        }
                    }

                    @Override
                    public void fail() {
                        LogUtils.i("下载新版本Model File失败");
                    }
                });
            }
        }
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed, so callers must
     * check for null before using the result.
     */
    public SaasConfigResp.SaasConfig getLocalConfigSaaS() {
        SharedPreferences sp = ScApp.getInstance().getContext().getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        String saasConfigStr = sp.getString("KEY_SAAS_CONFIG", "");
        if (!TextUtils.isEmpty(saasConfigStr)) {
            try {
                return new Gson().fromJson(saasConfigStr, SaasConfigResp.SaasConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sends user feedback; the outcome is only logged and not passed to the presenter.
     */
    public void onFeedback(Map<String, String> headerMap, FeedbackReq feedbackReq) {
        String postFuncName= "saasPaperFeedback";
        DataManager.sendPostHttpRequestURLMap(ExtSassRetrofitClient.getInstance(), postFuncName, headerMap, feedbackReq, new BaseCallback<BaseModel>() {

            @Override
            protected void on200Resp(BaseModel bean) {
                LogUtils.i("feedback成功 ");
            }

            @Override
            protected void onNon200Resp(BaseModel bean) {
                LogUtils.i("feedback失败: " + bean.getCode());
            }


            @Override
            protected void onFailure(Throwable t) {
                LogUtils.i("feedback失败：" + t.getMessage(), t);
            }

        });
    }
}
