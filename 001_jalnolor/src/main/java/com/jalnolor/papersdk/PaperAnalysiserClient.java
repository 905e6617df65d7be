package com.jalnolor.papersdk;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.facebook.device.yearclass.YearClass;
import com.google.zxing.Result;
import com.jalnolor.papersdk.event.IAnalysisResultEvent;
import com.jalnolor.papersdk.event.IBaseAnalysisEvent;
import com.jalnolor.papersdk.event.IBitmapAnalysisEvent;
import com.jalnolor.papersdk.event.ICameraAnalysisEvent;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleBUltraAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleFshAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICycleHcgAnalysisResultEvent;
import com.jalnolor.papersdk.event.ICyclesAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperBlurAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.event.IScanBarcodeResultEvent;
import com.jalnolor.papersdk.event.ISp10AnalysisResultEvent;
import com.jalnolor.papersdk.event.ITmzpAnalysisResultEvent;
import com.jalnolor.papersdk.event.InitCallback;
import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCyclesAnalysisReq;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.model.ColorBarData;
import com.jalnolor.papersdk.model.PaperAnalysisResult;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.model.ScanResult;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.ArUcoTools;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.ImageUtil;
import com.jalnolor.papersdk.util.LogUtils;
import com.jalnolor.papersdk.util.PaperTypeUtil;
import com.jalnolor.papersdk.util.QRCodeUtil;
import com.jalnolor.papersdk.util.XAppInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.UUID;

/**
 * description：pager-scan外部调用类
 */
public class PaperAnalysiserClient {
    /**
     * Source codes passed with uploads and to the result dialog: album, file and document-file
     * paths send 1, and live or high-resolution camera paths send 2.
     */
    public static final int SOURCE_PHOTO_ALBUM = 1;
    public static final int SOURCE_CAMERA = 2;

    /**
     * Operation codes: the auto codes mark crops found by the detector and the manual codes mark
     * crops from user-given corners. showPaperResultDialog treats both manual codes as a cut
     * image, and getAutoOperate picks the card variant for card brands.
     */
    public static final int OPERATE_AUTO = 1;
    public static final int OPERATE_MANUAL = 2;
    public static final int OPERATE_CARD_AUTO = 3;
    public static final int OPERATE_CARD_MANUAL = 4;

    /**
     * The context exactly as passed to init, not its application context. Besides building the
     * result dialog, setCameraDataCallback uses it to get the SensorManager, so init must run
     * before sensors are registered.
     */
    private Context mContext;
    /**
     * Set only by init(config, callback), which swaps a null argument for Builder defaults, so
     * after any init this is non-null. Several methods below dereference it without a check.
     */
    private Config mConfig;
    /**
     * Created by PaperAnalysiserSdk.with(context) in init. All detection, barcode-free image
     * analysis, cycle analysis, session ids and blur-limit changes go through it, so no analysis
     * method may run before init.
     */
    private PaperAnalysiserSdk paperAnalysiserSdk;

    /**
     * No Config and no InitCallback are given, so init builds default Config values and reports
     * nothing back.
     */
    public PaperAnalysiserClient(Context context, String appId, String appSecret, String unionId) {
        init(context, appId, appSecret, unionId, null, null);
    }

    public PaperAnalysiserClient(Context context, String appId, String appSecret, String unionId, Config config) {
        init(context, appId, appSecret, unionId, config, null);
    }

    /**
     * The only constructor that passes an InitCallback. It reaches paperAnalysiserSdk.initConfig
     * on first construction.
     */
    public PaperAnalysiserClient(Context context, String appId, String appSecret, String unionId, Config config, InitCallback initCallback) {
        init(context, appId, appSecret, unionId, config, initCallback);
    }

    /**
     * pager-scan sdk初始化
     *
     * @param context  上下文
     * @param appId    appId
     * @param unionId  作为子合作商唯一标识
     * @param config   配置信息
     * @param callback 初始化回调
     */
    public void init(Context context, String appId, String appSecret, String unionId, Config config, InitCallback callback) {
        // Runs first because init(config, callback) below reads ScApp's context when the Config
        // names a log or file path.
        ScApp.getInstance().initContext(context.getApplicationContext(), appId, appSecret, unionId);
        this.mContext = context;

        // A non-empty base URL in the Config replaces the default for all three Retrofit clients.
        // With a null Config or an empty URL, this overload gives all three Urls.getBaseUrlPath(),
        // whereas the five-argument init gives the two SaaS clients the SaaS path.
        String baseUrl = Urls.getBaseUrlPath();
        if (config != null && !TextUtils.isEmpty(config.getBaseUrl())) {
            baseUrl = config.getBaseUrl();
        }
        ExtBasicRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetrofitClient.getInstance().initBaseUrl(baseUrl);
        ExtSassRetryRetrofitClient.getInstance().initBaseUrl(baseUrl);

        // Stores mConfig and sets up logging and file paths. On first construction
        // paperAnalysiserSdk is still null, so only the explicit initConfig two lines down sends
        // the config and callback. On a repeated init, the analyser from the earlier call also
        // receives them here.
        init(config, callback);

        // mConfig is non-null at this point, because the call above replaced a null Config with
        // Builder defaults.
        paperAnalysiserSdk = PaperAnalysiserSdk.with(context);
        paperAnalysiserSdk.initConfig(mConfig, callback);
        // The session id logged here is the one later attached to every image upload and feedback
        // request.
        LogUtils.d("初始化信息：\nunionId=" + unionId + "\nsessionId=" + paperAnalysiserSdk.getSessionId());

        // Logs the device class, model, core count, API level, heap limits and RAM state at info
        // level. The log is skipped if the ActivityManager service is unavailable.
        logDeviceMemoryInfo(context);
    }

    /**
     * Builds one multi-line info log of device class, model, CPU cores, API level, per-app heap
     * limits, the low-RAM flag, and available and total RAM. It is used by the five-argument init
     * and returns early without logging when there is no ActivityManager.
     */
    private void logMemoryInfo(Context context){
        StringBuilder builder = new StringBuilder();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The MemoryInfo object is empty until getMemoryInfo fills it further down, so no field
        // may be read before that call.
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am == null){
            return;
        }
        am.getMemoryInfo(memoryInfo);

        builder.append("水平: " + YearClass.get(context));
        builder.append("\n机型: " + Build.MODEL);
        int cpuCores = Runtime.getRuntime().availableProcessors();
        builder.append("\nCPU核数: " + cpuCores);
        int sdkVersionInt = Build.VERSION.SDK_INT;
        builder.append("\nSDK API Level: " + sdkVersionInt);
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        builder.append("\nAndroid 版本号: " + androidVersion);
        int memoryClass = am.getMemoryClass();
        builder.append("\napp内存:" + memoryClass);
        // isLowRamDevice exists only from API 19 (KITKAT), so older devices omit that line of the
        // log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean low = am.isLowRamDevice();
            builder.append("\n低Ram设备:" + low);
        }
        int largeMemoryClass = am.getLargeMemoryClass();
        builder.append("\npp可用最大内存:" + largeMemoryClass);
        // Formatter.formatFileSize turns the raw byte count into a short localized size string for
        // the log.
        String freeMemory = Formatter.formatFileSize(context,memoryInfo.availMem);
        boolean lowMemory = memoryInfo.lowMemory;
        builder.append("\n手机可用内存:" + freeMemory);
        builder.append("\n手机是否低内存:" + lowMemory);
        long totalMem = memoryInfo.totalMem;
        String totalRam = Formatter.formatFileSize(context,totalMem);
        builder.append("\n手机RAM:" + totalRam);
        LogUtils.i(builder.toString());
    }

    /**
     * The order matters. ScApp must hold a context before init(config) runs, because the
     * Builder's default UiOption and the log and file paths read it.
     */
    public void init(Context context,String appId, String secretKey, String unionId , Config config){
        // ScApp receives the application context, while mContext keeps the given one,
        // which is used to build the result dialog.
        ScApp.getInstance().initContext(context.getApplicationContext(), appId, secretKey, unionId);
        // ScApp has already received the application context on the line above. This field keeps
        // the caller's context for the dialog and sensor lookups.
        this.mContext = context;
        //初始化请求地址
        String baseUrl = config != null && !TextUtils.isEmpty(config.getBaseUrl()) ? config.getBaseUrl() : null;
        // The basic client falls back to the general base path, while the two SaaS clients below
        // fall back to getBasePathSassUrlPath(). A Config base URL overrides all three alike.
        ExtBasicRetrofitClient extBasicRetrofitClient =  ExtBasicRetrofitClient.getInstance();
        extBasicRetrofitClient.initBaseUrl(baseUrl != null ? baseUrl : Urls.getBaseUrlPath());
        ExtSassRetrofitClient extSassRetrofitClient =  ExtSassRetrofitClient.getInstance();
        extSassRetrofitClient.initBaseUrl(baseUrl != null ? baseUrl : Urls.getBasePathSassUrlPath());
        ExtSassRetryRetrofitClient extSassRetryRetrofitClient = ExtSassRetryRetrofitClient.getInstance();
        extSassRetryRetrofitClient.initBaseUrl(baseUrl != null ? baseUrl : Urls.getBasePathSassUrlPath());
        // paperAnalysiserSdk is still null on the first call, so init(config) skips its
        // initConfig. The explicit call below covers it.
        init(config);
        // Runs after init(config) so that mConfig already holds either the caller's Config or the
        // defaults before the analyser is configured.
        paperAnalysiserSdk = PaperAnalysiserSdk.with(context);
        // This overload has no InitCallback, so initialization results are not reported to the
        // caller.
        paperAnalysiserSdk.initConfig(this.mConfig, null);
        LogUtils.d("初始化完成：\nunionId=" + unionId + "\nsessionId=" + paperAnalysiserSdk.getSessionId());
        // Logs the same device and memory details as the six-argument init, under slightly
        // different labels.
        logMemoryInfo(context);
    }

    /**
     * Collects device class, model, cores, API level, heap limits, the low-RAM flag and RAM
     * figures into one info log for the six-argument init. It returns without logging when the
     * ActivityManager service is missing.
     */
    private void logDeviceMemoryInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        if (am == null) {
            return;
        }
        am.getMemoryInfo(memoryInfo);

        StringBuilder memoryInfoBuilder = new StringBuilder();
        memoryInfoBuilder.append("水平: " + YearClass.get(context));
        memoryInfoBuilder.append("\n机型: " + Build.MODEL);
        memoryInfoBuilder.append("\nCPU核数: " + Runtime.getRuntime().availableProcessors());
        memoryInfoBuilder.append("\nSDK API Level: " + Build.VERSION.SDK_INT);
        memoryInfoBuilder.append("\nAndroid 版本号: Android " + Build.VERSION.RELEASE);

        // getMemoryClass gives the normal per-app heap limit in megabytes, and getLargeMemoryClass
        // below gives the limit for apps that request a large heap.
        int memoryClass = am.getMemoryClass();
        memoryInfoBuilder.append("\napp内存:" + memoryClass);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean lowRamDevice = am.isLowRamDevice();
            memoryInfoBuilder.append("\n低Ram设备:" + lowRamDevice);
        }
        int largeMemoryClass = am.getLargeMemoryClass();
        memoryInfoBuilder.append("\napp可用最大内存:" + largeMemoryClass);

        // availMem and lowMemory reflect system-wide memory at the time getMemoryInfo ran, not
        // this app's own usage.
        String availMem = Formatter.formatFileSize(context, memoryInfo.availMem);
        boolean lowMemory = memoryInfo.lowMemory;
        memoryInfoBuilder.append("\n手机可用内存:" + availMem);
        memoryInfoBuilder.append("\n手机是否低内存:" + lowMemory);

        long totalMem = memoryInfo.totalMem;
        memoryInfoBuilder.append("\n手机RAM:" + Formatter.formatFileSize(context, totalMem));

        LogUtils.i(memoryInfoBuilder.toString());

    }

    /**
     * pager-scan 配置初始化
     * Can be called again later to swap the Config, which is then pushed to an existing analyser.
     * A null config gets Builder defaults, and then no log or file path is initialized.
     *
     * @param config 配置信息
     */
    public void init(Config config) {
        // Delegates with no callback. When the analyser already exists, it receives the new Config
        // without any completion notice.
        init(config, null);
    }

    /**
     * pager-scan 配置初始化
     *
     * @param config   配置信息
     * @param callback 初始化回调
     */
    public void init(Config config, InitCallback callback) {
        // The field is replaced before any logging setup, so even a call that only swaps the
        // Config affects every later analysis reading mConfig.
        this.mConfig = config;

        if (mConfig != null) {
            // A custom log writer takes precedence. The log file path is used only when no writer
            // is set, so setting both keeps the writer and ignores the path.
            if (mConfig.getWriter() != null) {
                LogUtils.init(mConfig.getWriter());
            } else if (!TextUtils.isEmpty(mConfig.getLogFilePath())) {
                LogUtils.init(ScApp.getInstance().getContext(), mConfig.getLogFilePath());
            }

            // The file path is set up independently of logging, and only when it is non-empty.
            if (!TextUtils.isEmpty(mConfig.getFilePath())) {
                FileUtil.initPath(ScApp.getInstance().getContext(), mConfig.getFilePath());
            }
        } else {
            mConfig = new Config.Builder().build();
        }

        // On first construction this is skipped because the analyser does not exist yet. Later
        // calls push the new Config to it immediately.
        if (paperAnalysiserSdk != null) paperAnalysiserSdk.initConfig(mConfig, callback);
    }

    /**
     * Camera-session timer: 0 means no detection result has arrived yet, -1 is set by stop() to
     * request a cancel, and any other value is the millisecond time of the first result. Scan
     * times are whole seconds measured from it.
     */
    private long startAnalysisTime = 0;
    /**
     * Barcode-scan timer with the same 0 and -1 meanings, started by the first
     * scanBarcodeClipBitmap call that gets past the crop checks.
     */
    private long startScanBarcodeTime = 0;
    /**
     * Consecutive successful frames in the current camera session. Any frame error zeroes it, and
     * reaching the configured success count delivers the final result.
     */
    private int currentAnalysisSuccessCount = 0;
    /**
     * Consecutive errors with the same code. A different code restarts the count, so codes 11, 11,
     * 5 give counts 1, 2, 1.
     */
    private int currentAnalysisErrorCount = 0;
    /**
     * How many times the error threshold has been reached with code 11. The blur-limit methods use
     * it to lower the analyser's blur limit step by step.
     */
    private int blurErrorCount = 0;
    /**
     * Code of the most recent frame error, set back to 0 by a success. A timeout reports it
     * together with errorOriginSquareBitmap.
     */
    private int preAnalysisErrorCode = 0;
    /**
     * The kept frame slot: the coordinates, clip and source bitmaps of the best frame so far.
     * Later frames, barcode results and the final success or timeout all read this slot.
     */
    private Bitmap lastOriginSquareBitmap;
    /**
     * Bitmap handed out when a session times out or is cancelled. It is the last failing frame, or
     * the kept clip after code 11.
     */
    private Bitmap errorOriginSquareBitmap;
    private PaperCoordinatesData lastPaperCoordinatesData;
    private Bitmap lastClipPaperBitmap;

    /**
     * 解析试纸
     *
     * @param fileBitmap 文件图片
     * @param event      调用外部接口回调
     */
    public void analysisBitmap(final Bitmap fileBitmap, final IBitmapAnalysisEvent event) {
        // A null image is reported synchronously as -1001. event is dereferenced without a check
        // on this and every later path.
        if (fileBitmap == null) {
            LogUtils.e("解析试纸图片出现异常");
            event.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }

        // 解析前
        final long startTime = System.currentTimeMillis();
        // Single-image analysis uses the minimum blur limit from the Config, while reset()
        // restores the normal starting limit for camera sessions.
        if (paperAnalysiserSdk != null && mConfig != null)
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());

        // A non-square image is tried as three square crops in order: the ImageUtil.cropBitmap
        // crop, then the top crop, then the bottom crop. concat subscribes to the next source only
        // after the previous one completes. A success or a code 11 error emits without completing,
        // which stops the chain, and any other error completes so the next crop is tried. The
        // bottom crop emits every outcome, so the consumer receives one result unless the
        // throwable handler runs.
        if (fileBitmap.getWidth() != fileBitmap.getHeight()) {
            Observable.concat(Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) {
                    // The crop, not the full file, is kept as the origin square bitmap, so the
                    // dialog and the upload both use the cropped square.
                    final Bitmap paperBitmap = ImageUtil.cropBitmap(fileBitmap);
                    // With no Config, brand 0 is passed to the detector.
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, mConfig != null ? mConfig.getPaperBrand() : 0, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                            LogUtils.d("居中裁剪识别成功");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipPaperBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                            LogUtils.d("居中裁剪识别失败 result: " + errorResult);
                            // Code 11 is reported as the final result instead of trying the next
                            // crop, and it carries the square crop so that crop is uploaded.
                            if (code == 11) {
                                PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                                paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                                paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                                paperAnalysisResult.setResult(errorResult);
                                paperAnalysisResult.setCode(code);
                                emitter.onNext(paperAnalysisResult);
                            } else {
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }), Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) throws Exception {
                    // Second attempt, reached only when the first crop completed with an error
                    // other than code 11.
                    final Bitmap paperBitmap = ImageUtil.topCropBitmap(fileBitmap);
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, mConfig != null ? mConfig.getPaperBrand() : 0, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                            LogUtils.d("居上裁剪识别失败");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipPaperBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                            LogUtils.d("居上裁剪识别失败 result: " + errorResult);
                            if (code == 11) {
                                PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                                paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                                paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                                paperAnalysisResult.setResult(errorResult);
                                paperAnalysisResult.setCode(code);
                                emitter.onNext(paperAnalysisResult);
                            } else {
                                emitter.onComplete();
                            }
                        }
                    });
                }
            }), Observable.create(new ObservableOnSubscribe<PaperAnalysisResult>() {
                @Override
                public void subscribe(final ObservableEmitter<PaperAnalysisResult> emitter) throws Exception {
                    // Last attempt. Its error callback always emits, even for code 11, so the
                    // chain never ends without a result.
                    final Bitmap paperBitmap = ImageUtil.bottomCropBitmap(fileBitmap);
                    paperAnalysiserSdk.getCapturedPaperPic(paperBitmap, mConfig != null ? mConfig.getPaperBrand() : 0, new IAnalysisResultEvent() {
                        @Override
                        public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                            LogUtils.d("居底裁剪识别成功");
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setClipBitmap(clipPaperBitmap);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            emitter.onNext(paperAnalysisResult);
                        }

                        @Override
                        public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                            LogUtils.d("居中裁剪识别失败 result: " + errorResult);
                            PaperAnalysisResult paperAnalysisResult = new PaperAnalysisResult();
                            paperAnalysisResult.setPaperCoordinatesData(paperCoordinatesData);
                            paperAnalysisResult.setOriginSquareBitmap(paperBitmap);
                            paperAnalysisResult.setResult(errorResult);
                            paperAnalysisResult.setCode(code);
                            emitter.onNext(paperAnalysisResult);
                        }
                    });
                }
            })).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PaperAnalysisResult>() {
                @Override
                public void accept(PaperAnalysisResult paperAnalysisResult) {
                    LogUtils.i("PaperAnalysisResult 出现结果：" + paperAnalysisResult.getCode() + " " + paperAnalysisResult.getResult());
                    // Elapsed time is truncated to whole seconds: 2,700 ms gives a scanTime of 2.
                    int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (paperAnalysisResult.getPaperCoordinatesData() != null)
                        paperAnalysisResult.getPaperCoordinatesData().setScanTime(scanTime);
                    // A code of 0 takes the success path. Results built from the success callbacks
                    // never call setCode.
                    if (paperAnalysisResult.getCode() == 0) {
                        // analysisSuccess returning false hands the result back to this class for
                        // the barcode check and the result dialog. Returning true means the caller
                        // took the result, and only the upload with code 0 follows.
                        if (!event.analysisSuccess(paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getOriginSquareBitmap(), paperAnalysisResult.getClipBitmap())) {

                            analysisBitmapResultAlbum(paperAnalysisResult.getOriginSquareBitmap(), event, paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getClipBitmap());
                        } else if (paperAnalysisResult.getOriginSquareBitmap() != null) {
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperAnalysisResult.getOriginSquareBitmap(), 0, null, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                        }
                    } else {
                        // On failure the caller is told first, then the crop is uploaded with the
                        // error code and message, provided a crop exists.
                        event.analysisError(paperAnalysisResult.getPaperCoordinatesData(), paperAnalysisResult.getResult(), paperAnalysisResult.getCode());
                        if (paperAnalysisResult.getOriginSquareBitmap() != null)
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperAnalysisResult.getOriginSquareBitmap(), paperAnalysisResult.getCode(), paperAnalysisResult.getResult(), PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("PaperAnalysisResult>>>" + throwable.getMessage(), throwable);
                    // Any throwable in the chain is reported with code -1 and its message, and
                    // nothing is uploaded.
                    event.analysisError(null, throwable.getMessage(), -1);
                }
            });
        } else {
            // A square image goes to the detector unchanged on the calling thread's path, without
            // the crop chain or a switch to the main thread.
            final Bitmap originSquareBitmap = fileBitmap;
            paperAnalysiserSdk.getCapturedPaperPic(originSquareBitmap, mConfig != null ? mConfig.getPaperBrand() : 0, new IAnalysisResultEvent() {
                @Override
                public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                    int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                    if (!event.analysisSuccess(paperCoordinatesData, originSquareBitmap, clipPaperBitmap)) {
                        analysisBitmapResultAlbum(originSquareBitmap, event, paperCoordinatesData, clipPaperBitmap);
                    } else if (originSquareBitmap != null) {
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, 0, null, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                    }
                }

                @Override
                public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                    LogUtils.e("抠图失败:" + code + " " + errorResult);
                    int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                    if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                    event.analysisError(paperCoordinatesData, errorResult, code);
                    // The original image is uploaded with the detector's code and message even
                    // though the caller was already told of the failure.
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, code, errorResult, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                }
            });
        }
    }

    /**
     * Card brands report OPERATE_CARD_AUTO to the dialog and other brands report OPERATE_AUTO.
     * mConfig is dereferenced directly, so this needs a completed init.
     */
    public int getAutoOperate() {
        return mConfig.isPaperBrandCard() ? OPERATE_CARD_AUTO : OPERATE_AUTO;
    }

    /**
     * Card analysis: the card detector receives the full bitmap plus a smaller bitmap and its
     * offset (startX, startY). A success that the caller does not take goes straight to the result
     * dialog, skipping the barcode and paper-type checks that analysisBitmapResult performs.
     * Uploads here are tagged album source and OPERATE_AUTO.
     */
    public void analysisCardBitmap(final Bitmap originalPaperBitmap, final Bitmap smallPaperBitmap, final int startX, final int startY, final IBitmapAnalysisEvent event) {
        if (originalPaperBitmap == null || smallPaperBitmap == null) {
            LogUtils.e("解析试纸图片出现异常");
            event.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }

        final long startTime = System.currentTimeMillis();
        final Bitmap originSquareBitmap = originalPaperBitmap;
        paperAnalysiserSdk.getCardCapturedPaperPic(originSquareBitmap, smallPaperBitmap, startX, startY, new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                if (!event.analysisSuccess(paperCoordinatesData, originSquareBitmap, clipPaperBitmap)) {
                    showPaperResultDialog(SOURCE_PHOTO_ALBUM, getAutoOperate(), paperCoordinatesData, originSquareBitmap, clipPaperBitmap, event);
                } else if (originSquareBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, 0, null, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                LogUtils.e("抠图失败:" + code + " " + errorResult);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                event.analysisError(paperCoordinatesData, errorResult, code);
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, code, errorResult, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
            }
        });

    }

    /**
     * Album wrapper around analysisBitmapResult, so results from analysisBitmap are tagged with
     * source 1.
     */
    public void analysisBitmapResultAlbum(Bitmap originSquareBitmap, IBitmapAnalysisEvent event, PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
        analysisBitmapResult(SOURCE_PHOTO_ALBUM, originSquareBitmap, event, paperCoordinatesData, clipPaperBitmap);
    }

    /**
     * 高清晰度拍图解析
     *
     * @param fileBitmap 文件图片
     * @param event      调用外部接口回调
     */
    public void analysisBitmapResultCamera(final Bitmap fileBitmap, final IBitmapAnalysisEvent event) {
        // High-resolution camera still: like the square branch of analysisBitmap, but tagged as
        // camera source. On detector failure it can reuse the best frame kept from the live
        // session.
        if (fileBitmap == null) {
            LogUtils.e("解析试纸图片出现异常");
            event.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }

        // 解析前
        final long startTime = System.currentTimeMillis();
        if (paperAnalysiserSdk != null && mConfig != null)
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());

        final Bitmap originSquareBitmap = fileBitmap;
        IAnalysisResultEvent iAnalysisResultEvent = new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                if (!event.analysisSuccess(paperCoordinatesData, originSquareBitmap, clipPaperBitmap)) {
                    analysisBitmapResult(SOURCE_CAMERA, originSquareBitmap, event, paperCoordinatesData, clipPaperBitmap);
                } else if (originSquareBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, 0, null, SOURCE_CAMERA, OPERATE_AUTO, scanTime);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                LogUtils.e("高清抠图失败:" + code + " " + errorResult);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                // When the live camera session has a kept frame, that frame is offered instead of
                // reporting the failure. If the caller declines it, the dialog opens for it.
                // Nothing is uploaded on this path, and the current failure is not reported.
                if (lastPaperCoordinatesData != null) {
                    LogUtils.e("使用上次扣图结果");
                    if (!event.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap)) {
                        showPaperResultDialog(SOURCE_CAMERA, getAutoOperate(), lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap, event);
                    }
                } else {
                    event.analysisError(paperCoordinatesData, errorResult, code);
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, code, errorResult, SOURCE_CAMERA, OPERATE_AUTO, scanTime);
                }
            }
        };
        // Card brands pass the configured brand to the detector, and all other Configs use the
        // overload without a brand.
        if (mConfig != null && mConfig.isPaperBrandYcCard()) {
            paperAnalysiserSdk.getCapturedPaperPic(originSquareBitmap, mConfig.getPaperBrand(), iAnalysisResultEvent);
        } else {
            paperAnalysiserSdk.getCapturedPaperPic(originSquareBitmap, iAnalysisResultEvent);
        }


    }

    /**
     * Final checks for a detected strip: with barcode scanning enabled it decodes or infers the
     * barcode type, matches it against the configured paper type and brand, and attaches barcode
     * points and ArUco data. It may then substitute or merge the kept camera frame, or ask the
     * server for the paper type. It ends either in an error report plus upload, or in the result
     * dialog.
     */
    private void analysisBitmapResult(int source, Bitmap originSquareBitmap, IBitmapAnalysisEvent event, PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
        // 设置过滤模糊值
        if (paperAnalysiserSdk != null && mConfig != null)
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());

        // Without barcode scanning the checks are skipped and the result dialog opens straight
        // away.
        if (mConfig != null && mConfig.isScanYcBarcode()) {
            Result result = null;
            int barCodeType = 0;

            if (clipPaperBitmap != null && paperCoordinatesData != null) {
                // When the detector produced an ArUco-aligned bitmap, the barcode type comes from
                // the configured brand and no decode is attempted. Otherwise the clip is decoded,
                // and a result whose type comes out as 0 is discarded.
                if (paperCoordinatesData.getArucoPaperBitmap() != null) {
                    barCodeType = PaperTypeUtil.getBarCodeType(mConfig.getPaperBrand());
                }
                if (barCodeType == 0) {
                    // 识别试纸条码
                    result = QRCodeUtil.decodeImage(clipPaperBitmap);
                    barCodeType = PaperTypeUtil.getBarCodeType(result);
                    if (barCodeType == 0) result = null;
                }
            }


            // lastBarcode outlives single calls: only a non-empty decode overwrites it, and the
            // error branches below clear it.
            if (result != null && !TextUtils.isEmpty(result.getText())) {
                lastBarcode = result.getText();
            }
            // 进行试纸匹配
            int errorCode = PaperTypeUtil.checkPaperType(mConfig.getPaperType(), mConfig.getPaperBrand(), barCodeType, source, lastBarcode, result);
            if (errorCode == 0) {
                if (mConfig.getPaperBrand() == Config.PAPER_BRAND_YC) {
                    // 抠图识别条码
                    if (result != null && !TextUtils.isEmpty(result.getText()) && result.getResultPoints() != null && result.getResultPoints().length >= 2) {
                        paperCoordinatesData.setBarcode(result.getText());
                        int[][] points = null;
                        if (result.getResultPoints().length == 2) {
                            points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}};
                        } else if (result.getResultPoints().length == 4) {
                            points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}, {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()}, {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}};
                        }
                        paperCoordinatesData.setPoints(points);

                        //  抠图识别AR码
                        ColorBarData colorBarData = ArUcoTools.detectStripArUcoToColorBar(clipPaperBitmap);
                        if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                            paperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                            paperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());
                        }
                    }
                } else if (!mConfig.isPaperBrandYcCard()) {
                    lastBarcode = null;
                }
            } else if (errorCode != -99) {
                lastBarcode = null;
            }

            // 扫码失败 采用上次检测结果
            if (errorCode == -99) {
                errorCode = 0;
                if (lastPaperCoordinatesData != null) {
                    LogUtils.e("高清抠图识别条码失败");
                    if (lastPaperCoordinatesData.getBlurValue() > paperCoordinatesData.getBlurValue()) {
                        LogUtils.e("使用上次扣图结果");
                        paperCoordinatesData = lastPaperCoordinatesData;
                        originSquareBitmap = lastOriginSquareBitmap;
                        clipPaperBitmap = lastClipPaperBitmap;
                    } else {
                        // 缩放计算映射关系
                        float scaleValue = originSquareBitmap.getWidth() * 1f / lastOriginSquareBitmap.getWidth();

                        paperCoordinatesData.setBarcode(lastPaperCoordinatesData.getBarcode());

                        int[][] points = lastPaperCoordinatesData.getPoints();

                        if (points != null) {
                            // The copy is sized from the first row, so every row is taken to have
                            // the same length as points[0].
                            int[][] pointsNew = new int[points.length][points[0].length];
                            for (int i = 0; i < points.length; i++) {
                                for (int j = 0; j < points[i].length; j++) {
                                    pointsNew[i][j] = (int) (points[i][j] * scaleValue);

                                }
                            }
                            paperCoordinatesData.setPoints(pointsNew);
                        }

                        paperCoordinatesData.setArUcoCode(lastPaperCoordinatesData.getArUcoCode());

                        int[][] arUcoPoints = lastPaperCoordinatesData.getArUcoPoints();
                        if (arUcoPoints != null) {
                            // ArUco corner points get the same width-ratio scaling as the barcode
                            // points above.
                            int[][] arUcoPointsNew = new int[arUcoPoints.length][arUcoPoints[0].length];
                            for (int i = 0; i < arUcoPoints.length; i++) {
                                for (int j = 0; j < arUcoPoints[i].length; j++) {
                                    arUcoPointsNew[i][j] = (int) (arUcoPoints[i][j] * scaleValue);

                                }
                            }
                            paperCoordinatesData.setArUcoPoints(arUcoPointsNew);
                        }
                    }
                }
            }

            // -1004 triggers a server paper-type analysis of the clip. Type 7 clears the code and
            // opens the dialog, any other type reports the original -1004, and a failure reports
            // the failure's own code. Each outcome other than type 7 also uploads the image. The
            // method returns here, so the generic error branch below does not also fire.
            if (errorCode == -1004) {
                // 再做一次试纸类型检测
                final PaperCoordinatesData finalPaperCoordinatesData = paperCoordinatesData;
                final Bitmap finalOriginSquareBitmap = originSquareBitmap;
                final Bitmap finalClipPaperBitmap = clipPaperBitmap;
                // The final copies exist because the anonymous listener can only capture
                // effectively final values. paperCoordinatesData and the bitmaps may have been
                // replaced by the -99 handling above.
                final int finalErrorCode = errorCode;
                paperTypeAnalysis(clipPaperBitmap, new IPaperTypeAnalysisResultEvent() {
                    @Override
                    public void onSuccessPaperTypeAnalysis(int paperType) {
                        LogUtils.d("Type：" + paperType);
                        if (paperType == 7) {
                            finalPaperCoordinatesData.setCode(0);
                            showPaperResultDialog(source, getAutoOperate(), finalPaperCoordinatesData, finalOriginSquareBitmap, finalClipPaperBitmap, event);
                        } else {
                            event.analysisError(finalPaperCoordinatesData, AiCode.getMessage(finalErrorCode), finalErrorCode);
                            if (finalOriginSquareBitmap != null) {
                                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), finalOriginSquareBitmap, finalErrorCode, AiCode.getMessage(finalErrorCode), source, PaperAnalysiserClient.OPERATE_AUTO, finalPaperCoordinatesData != null ? finalPaperCoordinatesData.getScanTime() : 0);
                            }
                        }
                    }

                    @Override
                    public void onFailurePaperTypeAnalysis(int errorCode, String errorResult) {
                        LogUtils.d("Test paper type analysis error code："
                                + errorCode + " errorResult:" + errorResult);
                        event.analysisError(finalPaperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                        if (finalOriginSquareBitmap != null) {
                            AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), finalOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode), source, PaperAnalysiserClient.OPERATE_AUTO, finalPaperCoordinatesData != null ? finalPaperCoordinatesData.getScanTime() : 0);
                        }
                    }
                });
                return;
            }

            // Any remaining non-zero code forgets the barcode, reports the error with its message,
            // and uploads the image with the frame's scan time.
            if (errorCode != 0) {
                lastBarcode = null;

                event.analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                if (originSquareBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, errorCode, AiCode.getMessage(errorCode), source, PaperAnalysiserClient.OPERATE_AUTO, paperCoordinatesData != null ? paperCoordinatesData.getScanTime() : 0);
                }
                return;

            }
        }
        // Reached with barcode scanning off or after every check passed. The dialog receives
        // getAutoOperate() even for album images.
        showPaperResultDialog(source, getAutoOperate(), paperCoordinatesData, originSquareBitmap, clipPaperBitmap, event);
    }

    /**
     * 解析文档图片
     *
     * @param fileBitmap 文档图片
     * @param event      调用外部接口回调
     */
    public void analysisDocBitmap(final Bitmap fileBitmap, final IBitmapAnalysisEvent event) {
        // Document analysis: the document detector runs on the bitmap as given, without barcode
        // checks or a dialog. The return value of analysisSuccess is ignored, and the image is
        // uploaded with code 0 after every success.
        if (fileBitmap == null) {
            LogUtils.e("解析试纸图片出现异常");
            event.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }

        // 解析前
        final long startTime = System.currentTimeMillis();
        if (paperAnalysiserSdk != null && mConfig != null)
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getMinBlurLimitValue());

        final Bitmap originSquareBitmap = fileBitmap;
        paperAnalysiserSdk.getCapturedDocPic(originSquareBitmap, new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                event.analysisSuccess(paperCoordinatesData, originSquareBitmap, clipPaperBitmap);
                if (originSquareBitmap != null) {
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, 0, null, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                LogUtils.e("抠图失败:" + code + " " + errorResult);
                int scanTime = (int) ((System.currentTimeMillis() - startTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                event.analysisError(paperCoordinatesData, errorResult, code);
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), originSquareBitmap, code, errorResult, PaperAnalysiserClient.SOURCE_PHOTO_ALBUM, OPERATE_AUTO, scanTime);
            }
        });

    }

    // 上次条码信息
    private String lastBarcode;

    /**
     * Barcode remembered from the last successful decode or scan, or null after any path that
     * clears it.
     */
    public String getLastBarcode() {
        return lastBarcode;
    }

    /**
     * A non-empty value seeded here makes scanBarcodeClipBitmap return it at once without
     * scanning, and checkPaperType receives it on the next check.
     */
    public void setLastBarcode(String lastBarcode) {
        this.lastBarcode = lastBarcode;
    }

    /**
     * Busy flag shared by analysisImageData, analysisDocImageData and scanBarcodeClipBitmap: while
     * it is true they drop new input without any callback. Error and progress callbacks clear it,
     * but final results and timeouts leave it set, so the caller must call
     * setObtainPreviewFrame(false) to resume feeding frames.
     */
    private boolean obtainPreviewFrame;

    public boolean isObtainPreviewFrame() {
        return obtainPreviewFrame;
    }

    public void setObtainPreviewFrame(boolean obtainPreviewFrame) {
        this.obtainPreviewFrame = obtainPreviewFrame;
    }

    /**
     * Rewinds a camera session: zeroes timers and counters, restores the sensor flags, and forgets
     * the kept and error frames without recycling them. It also restores the analyser's normal
     * starting blur limit, undoing any automatic lowering. lastBarcode and the busy flag are left
     * as they are.
     */
    public void reset() {
        blurErrorCount = 0;
        this.startAnalysisTime = 0L;
        this.startScanBarcodeTime = 0L;
        this.currentAnalysisErrorCount = 0;
        this.preAnalysisErrorCode = 0;
        this.currentAnalysisSuccessCount = 0;
        this.isHorizontal = true;
        this.isMove = false;
        this.lastPaperCoordinatesData = null;
        this.lastClipPaperBitmap = null;
        this.lastOriginSquareBitmap = null;
        this.errorOriginSquareBitmap = null;

        if (paperAnalysiserSdk != null && mConfig != null) {
            paperAnalysiserSdk.setBlurLimitValue(mConfig.getBlurLimitValue());
        }
    }

    /**
     * Marks both timers with -1. The next frame then computes a scan time of (now + 1) / 1000
     * seconds, which always reaches the configured limit, and the -1 branch reports
     * analysisCancel. A pending barcode scan instead resets silently.
     */
    public void stop() {
        this.startAnalysisTime = -1L;
        this.startScanBarcodeTime = -1L;

    }

    /**
     * Receiver for camera-session callbacks. Frame callbacks check it for null, and closeSession
     * clears it.
     */
    ICameraAnalysisEvent iCameraAnalysisEvent;

    /**
     * Assigned only when setCameraDataCallback registers sensors, which is also the only case
     * where closeSession unregisters the listener.
     */
    private SensorManager sensorManager;
    /**
     * Sensors are registered by setCameraDataCallback only while this is true.
     */
    private boolean isSensorOpen = false;

    /**
     * Written by the sensor listener and read by analysisDocImageData, which posts tilt and shake
     * notices. reset() restores level and still.
     */
    private boolean isHorizontal = true;
    private boolean isMove = false;

    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            // The device counts as level when pitch and roll are both within 10 degrees of flat:
            // pitch 5 and roll -8 is level, while roll 12 is tilted.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                //方向值的范围：
                // values[0]:Azimuth,方位角，方向坐标x轴，是手机顶部指的方向和正北方向的夹角。范围是0°~360°，
                // 但返回的正北方向是磁北方向，而磁北方向和北极方向有一些差异，所以获得的值是不准确的。
                // values[1]:Pitch,倾斜角，y轴，是手机顶部或底部朝向地面的方向，沿x轴旋转，角度在-180°~180°之间。
                // values[2]:Roll,旋转角，z轴，绕y轴转动的方向，手机直立时该角度为0°，当手机向右旋转时，该角度增加，
                // 即手机顶部指向地面，底部指向天空的过程，角度增长方向为0°到180°，而当手机向左旋转时，手机顶部指向天空，
                // 底部指向地面，该角度在0°到-180°之间变化。

                if (Math.abs(values[1]) < 10 && Math.abs(values[2]) < 10) {
                    isHorizontal = true;
                } else {
                    isHorizontal = false;
                }
            } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // Gyroscope values are angular speeds in radians per second. The device counts as
                // still only when all three axes stay below 0.1.
                if (Math.abs(values[0]) < 0.1 && Math.abs(values[1]) < 0.1 && Math.abs(values[2]) < 0.1) {
                    isMove = false;
                } else {
                    isMove = true;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Stores the receiver for frame results. When sensors are enabled it registers orientation and
     * gyroscope listeners at the normal rate through mContext, so init must have run first.
     */
    public void setCameraDataCallback(ICameraAnalysisEvent event) {
        this.iCameraAnalysisEvent = event;
        if (isSensorOpen) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(sensorEventListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * 从试纸
     *
     * @param originSquareBitmap
     */
    public void analysisCameraData(final Bitmap originSquareBitmap) {
        // Plain strip frames pass no small bitmap, so analysisImageData picks the single-image
        // detector unless the brand is a card brand.
        analysisImageData(originSquareBitmap, null, 0, 0);
    }

    /**
     * 从试条
     *
     * @param originSquareBitmap
     */
    public void analysisCameraCardData(final Bitmap originSquareBitmap, final Bitmap smallSquareBitmap, final int startX, final int startY) {
        // The small bitmap and its offset select the card detector, unless the Config's brand is a
        // card brand, which takes precedence.
        analysisImageData(originSquareBitmap, smallSquareBitmap, startX, startY);
    }

    public void analysisCameraShecareCardData(final Bitmap originSquareBitmap) {
        // Same path as analysisCameraData.
        analysisImageData(originSquareBitmap, null, 0, 0);
    }

    /**
     * 统一逻辑
     *
     * @param originSquareBitmap
     */
    private void analysisImageData(final Bitmap originSquareBitmap, final Bitmap smallSquareBitmap, final int startX, final int startY) {
        // A frame arriving while the previous one is still being handled is dropped without any
        // callback.
        if (obtainPreviewFrame) {
            return;
        }
        // A null frame is reported as -1001 without setting the busy flag, so the next frame is
        // still accepted.
        if (originSquareBitmap == null) {
            LogUtils.e("解析视频流出现异常");
            if (this.iCameraAnalysisEvent != null)
                this.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        // Set before the timeout check, and the timeout path returns without clearing it, so a
        // timed-out session also blocks frames until the caller releases the flag.
        obtainPreviewFrame = true;

        // 解析前
        if (this.startAnalysisTime != 0) {

            // The timer starts at the first detection result, not the first frame. Frames before
            // any result never time out here. mConfig is dereferenced without a check.
            int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
            // With analysisTime 30, the first frame arriving 30 or more seconds after the first
            // result ends the session.
            if (scanTime >= mConfig.getAnalysisTime()) {
                // Posted callbacks run after reset() below, so they read these copies.
                final Bitmap errorBitmap = errorOriginSquareBitmap;
                final int preErrorCode = preAnalysisErrorCode;
                // -1 comes from stop(): the session is cancelled, not timed out. The code is -1
                // when no error frame exists, and otherwise the last frame error's code.
                if (this.startAnalysisTime == -1) {
                    final int errorCode = errorOriginSquareBitmap == null ? -1 : this.preAnalysisErrorCode;
                    // Callbacks run directly on the main thread, and from any other thread they
                    // are posted to the main looper.
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (this.iCameraAnalysisEvent != null)
                            this.iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null)
                                    iCameraAnalysisEvent.analysisCancel(errorBitmap, errorCode, AiCode.getMessage(errorCode));
                            }
                        });
                    }
                } else {
                    LogUtils.d("AI识别抠图已超时" + mConfig.getAnalysisTime() + "s");
                    // With an error frame, the timeout is reported with that frame and the last
                    // error code after uploading it.
                    if (errorOriginSquareBitmap != null) {
                        // 未测好时超时
                        int blurValue = preAnalysisErrorCode == 11 && lastPaperCoordinatesData != null ? (int) lastPaperCoordinatesData.getBlurValue() : 0;
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode), SOURCE_CAMERA, PaperAnalysiserClient.OPERATE_AUTO, scanTime, blurValue);

                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            if (this.iCameraAnalysisEvent != null)
                                this.iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                        } else {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (iCameraAnalysisEvent != null)
                                        iCameraAnalysisEvent.analysisEnd(errorBitmap, preErrorCode, AiCode.getMessage(preErrorCode));
                                }
                            });
                        }
                    } else {
                        // No failing frame exists, so code 17 is uploaded and reported with a null
                        // bitmap.
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), null, 17, AiCode.getMessage(17), SOURCE_CAMERA, PaperAnalysiserClient.OPERATE_AUTO, scanTime);

                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            if (this.iCameraAnalysisEvent != null)
                                this.iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                        } else {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (iCameraAnalysisEvent != null)
                                        iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                                }
                            });
                        }
                    }
                }
                // Clears the counters and timer so a new session starts at the next detection
                // result. The busy flag is not touched.
                reset();
                return;
            }
        }

        LogUtils.d("AI识别抠图开始");
        IAnalysisResultEvent iAnalysisResultEvent = new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                // The first result of either kind starts the session timer.
                if (startAnalysisTime == 0) startAnalysisTime = System.currentTimeMillis();
                ++currentAnalysisSuccessCount;
                // Without a receiver, for example after closeSession, the frame only releases the
                // busy flag.
                if (iCameraAnalysisEvent == null) {
                    setObtainPreviewFrame(false);
                    return;
                }

                int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                // Keeps only the sharpest frame seen so far, where a larger blur value counts as
                // sharper. Paper brand 4 always takes the newest frame. The previous bitmaps are
                // recycled before they are replaced, so an earlier bitmap handed out from this
                // slot must not be used afterwards. A kept clip that is still the error frame a
                // timeout reports is left unrecycled.
                if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null || mConfig.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL || (paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue())) {
                    if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                        LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                    }
                    if (lastPaperCoordinatesData != null) lastPaperCoordinatesData = null;
                    if (lastClipPaperBitmap != null && lastClipPaperBitmap != errorOriginSquareBitmap) lastClipPaperBitmap.recycle();
                    if (lastOriginSquareBitmap != null) lastOriginSquareBitmap.recycle();
                    lastPaperCoordinatesData = paperCoordinatesData;
                    lastClipPaperBitmap = clipPaperBitmap;
                    lastOriginSquareBitmap = originSquareBitmap;
                }
                // Unless the brand is a card brand, longer scans need fewer consecutive successes.
                // With a configured 10, a scan time of 8 to 11 s needs 8 and 12 s or more needs 4.
                // A configured 2 at 12 s gives 0, raised to the floor of 1.
                int maxAnalysisSuccessCount = mConfig.getAnalysisSuccessCount();

                if (!mConfig.isPaperBrandYcCard()) {
                    if (scanTime >= 12) {
                        maxAnalysisSuccessCount = (int) (maxAnalysisSuccessCount * 0.4f);
                        LogUtils.d((scanTime) + " 扫描时间调整成功次数 " + maxAnalysisSuccessCount);
                    } else if (scanTime >= 8) {
                        maxAnalysisSuccessCount = (int) (maxAnalysisSuccessCount * 0.8f);
                        LogUtils.d((scanTime) + " 扫描时间调整成功次数 " + maxAnalysisSuccessCount);
                    }
                    if (maxAnalysisSuccessCount < 1) maxAnalysisSuccessCount = 1;
                }
                int source = SOURCE_CAMERA;
                // 芯片模式
                if (mConfig != null && mConfig.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL && paperCoordinatesData != null && !paperCoordinatesData.isAllArUcoCode() && scanTime < (mConfig.getAnalysisTime() * 0.8)) {
                    iCameraAnalysisEvent.analysisResult(paperCoordinatesData);
                    setObtainPreviewFrame(false);
                    return;
                }

                // Same barcode matching as analysisBitmapResult, except the barcode points and
                // ArUco data are written to the kept frame, which may be an earlier, sharper frame
                // than the one just decoded.
                if (mConfig != null && mConfig.isScanYcBarcode()) {
                    Result result = null;
                    int barCodeType = 0;

                    // Only card brands with an ArUco-aligned bitmap take the barcode type from the
                    // brand. Everything else decodes the current clip.
                    if (paperCoordinatesData != null && paperCoordinatesData.getArucoPaperBitmap() != null && mConfig != null && mConfig.isPaperBrandYcCard()) {
                        barCodeType = PaperTypeUtil.getBarCodeType(mConfig.getPaperBrand());
                    }
                    if (barCodeType == 0) {
                        // 识别试纸条码
                        result = QRCodeUtil.decodeImage(clipPaperBitmap);
                        barCodeType = PaperTypeUtil.getBarCodeType(result);
                        if (barCodeType == 0) result = null;
                    }

                    if (result != null && !TextUtils.isEmpty(result.getText())) {
                        lastBarcode = result.getText();
                    }

                    // 进行试纸匹配
                    int errorCode = PaperTypeUtil.checkPaperType(mConfig.getPaperType(), mConfig.getPaperBrand(), barCodeType, source, lastBarcode, result);
                    if (errorCode == 0) {
                        if (mConfig.getPaperBrand() == Config.PAPER_BRAND_YC) {
                            // 抠图识别条码
                            if (result != null && !TextUtils.isEmpty(result.getText()) && result.getResultPoints() != null && result.getResultPoints().length >= 2) {
                                lastPaperCoordinatesData.setBarcode(result.getText());
                                int[][] points = null;
                                if (result.getResultPoints().length == 2) {
                                    points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}};
                                } else if (result.getResultPoints().length == 4) {
                                    points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}, {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()}, {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}};
                                }
                                lastPaperCoordinatesData.setPoints(points);
                                //  抠图识别AR码
                                ColorBarData colorBarData = ArUcoTools.detectStripArUcoToColorBar(clipPaperBitmap);
                                if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                                    lastPaperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                                    lastPaperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());
                                }
                            }
                        } else if (!mConfig.isPaperBrandYcCard()) {
                            lastBarcode = null;
                        }
                    } else if (errorCode != -99) {
                        lastBarcode = null;
                    }

                    // -1004 only marks the kept frame for a server type check at the end. Any
                    // other non-zero code, including -99, is routed through this callback's
                    // analysisError, which zeroes the success streak and counts an error.
                    if (errorCode != 0) {
                        if (errorCode == -1004) {
                            lastPaperCoordinatesData.setCode(-1004);
                        } else {
                            analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                            return;
                        }
                    }
                }

                // Only a kept frame with code 0 may start the one-time blur tuning request, so
                // frames marked -1004 are never sent.
                if (lastPaperCoordinatesData.getCode() == 0)
                    initPaperAnalysisConfig(lastClipPaperBitmap);

                // A success breaks any error streak, so a later error starts counting from 1.
                currentAnalysisErrorCount = 0;
                preAnalysisErrorCode = 0;
                // Enough consecutive successes: the kept frame is delivered as the final result
                // and the busy flag stays set.
                if (currentAnalysisSuccessCount >= maxAnalysisSuccessCount) {
                    final int errorCode = lastPaperCoordinatesData.getCode();
                    if (errorCode == -1004) {
                        // A kept frame marked -1004 needs the server's paper type first. Type 7
                        // clears the mark and delivers the kept frame, and any other outcome
                        // counts as a frame error for the current frame.
                        paperTypeAnalysis(lastClipPaperBitmap, new IPaperTypeAnalysisResultEvent() {
                            @Override
                            public void onSuccessPaperTypeAnalysis(int paperType) {
                                LogUtils.d("Type：" + paperType);
                                if (paperType == 7) {
                                    lastPaperCoordinatesData.setCode(0);
                                    LogUtils.d("结果paperImage模糊值:" + lastPaperCoordinatesData.getBlurValue());
                                    // If the receiver declines the kept frame, the success streak
                                    // is recorded on it and the dialog opens. Nothing is uploaded
                                    // here, because the dialog uploads on save or cancel.
                                    if (!iCameraAnalysisEvent.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap)) {
                                        if (lastPaperCoordinatesData != null)
                                            lastPaperCoordinatesData.setContinuousNum(currentAnalysisSuccessCount);
                                        showPaperResultDialog(source, getAutoOperate(), lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap, iCameraAnalysisEvent);
                                    }
                                } else {
                                    analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                                }
                            }

                            @Override
                            public void onFailurePaperTypeAnalysis(int errorCode, String errorResult) {
                                LogUtils.d("Test paper type analysis error code："
                                        + errorCode + " errorResult:" + errorResult);
                                analysisError(paperCoordinatesData, AiCode.getMessage(errorCode), errorCode);
                            }
                        });
                        return;
                    }

                    LogUtils.d("结果paperImage模糊值:" + lastPaperCoordinatesData.getBlurValue());
                    if (!iCameraAnalysisEvent.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap)) {
                        if (lastPaperCoordinatesData != null)
                            lastPaperCoordinatesData.setContinuousNum(currentAnalysisSuccessCount);
                        showPaperResultDialog(source, getAutoOperate(), lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap, iCameraAnalysisEvent);
                    }
                } else {
                    // Below the threshold the current frame is reported as progress and the next
                    // frame is admitted.
                    iCameraAnalysisEvent.analysisResult(paperCoordinatesData);
                    setObtainPreviewFrame(false);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                LogUtils.e("抠图失败:" + code + " " + errorResult);
                // An error can also be the first result, so it too starts the session timer.
                if (startAnalysisTime == 0) startAnalysisTime = System.currentTimeMillis();
                currentAnalysisSuccessCount = 0;
                if (preAnalysisErrorCode != code) {
                    currentAnalysisErrorCount = 0;
                }
                ++currentAnalysisErrorCount;
                preAnalysisErrorCode = code;
                // The failing frame becomes the timeout image, but for code 11 it is replaced
                // further down by the kept clip.
                errorOriginSquareBitmap = originSquareBitmap;
                if (iCameraAnalysisEvent == null) {
                    setObtainPreviewFrame(false);
                    return;
                }

                int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);

                // Code 11 still comes with usable detection data. The sharper of these frames is
                // kept as well, and its clip is rebuilt from getImageL() when that is present,
                // otherwise kept as null.
                if (code == 11) {
                    if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null || (paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue())) {
                        if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                            LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                        }
                        if (lastPaperCoordinatesData != null) lastPaperCoordinatesData = null;
                        if (lastClipPaperBitmap != null) lastClipPaperBitmap.recycle();
                        if (lastOriginSquareBitmap != null) lastOriginSquareBitmap.recycle();

                        Bitmap clipPaperBitmap = null;
                        if (paperCoordinatesData.getImageL() != null) {
                            clipPaperBitmap = ImageUtil.getBitmapByMat(paperCoordinatesData.getImageL());
                        }
                        lastPaperCoordinatesData = paperCoordinatesData;
                        lastClipPaperBitmap = clipPaperBitmap;
                        lastOriginSquareBitmap = originSquareBitmap;
                    }

                    // 获取全局抠图图片
                    errorOriginSquareBitmap = lastClipPaperBitmap;
                    // Blur tuning may also start from a code 11 clip.
                    initPaperAnalysisConfig(lastClipPaperBitmap);
                } else {
                    // Any other error abandons the kept frame's data and recycles its bitmaps.
                    if (lastPaperCoordinatesData != null) lastPaperCoordinatesData = null;
                    if (lastClipPaperBitmap != null) lastClipPaperBitmap.recycle();
                    if (lastOriginSquareBitmap != null) lastOriginSquareBitmap.recycle();
                }
                // 连续错误
                if (currentAnalysisErrorCount >= mConfig.getAnalysisErrorCount() || code == -1005 || code == 106 || code == 107) {
                    // When code 11 reaches the threshold, the analyser's blur limit is lowered,
                    // provided the configured limit is above the configured minimum.
                    if (code == 11) {
                        // 自动调节模糊值
                        ++blurErrorCount;
                        if (mConfig != null && mConfig.getBlurLimitValue() > mConfig.getMinBlurLimitValue() && paperAnalysiserSdk != null) {
                            int fixBlurLimitValue = getFixBlurLimitValue(scanTime);
                            paperAnalysiserSdk.setBlurLimitValue(fixBlurLimitValue);
                            LogUtils.e("连续次数:" + currentAnalysisErrorCount + " 抠图时长：" + scanTime + " 自动调整模糊阈值:" + fixBlurLimitValue + " 模糊次数" + blurErrorCount);
                        }
                    }
                    iCameraAnalysisEvent.analysisError(paperCoordinatesData, errorResult, code);
                }
                // Every error releases the flag, so the next frame is analysed even after an error
                // was reported.
                setObtainPreviewFrame(false);
            }

        };

        // Detector choice: a card brand in the Config wins, then a small bitmap selects the card
        // detector with its offset, and otherwise the plain detector runs.
        if (mConfig != null && mConfig.isPaperBrandYcCard()) {
            paperAnalysiserSdk.getCapturedPaperPic(originSquareBitmap, mConfig.getPaperBrand(), iAnalysisResultEvent);
        } else if (smallSquareBitmap != null) {
            // 试纸条
            paperAnalysiserSdk.getCardCapturedPaperPic(originSquareBitmap, smallSquareBitmap, startX, startY, iAnalysisResultEvent);
        } else {
            paperAnalysiserSdk.getCapturedPaperPic(originSquareBitmap, iAnalysisResultEvent);
        }

    }

    /**
     * Camera document frames: the same busy flag, timeout and kept-frame rules as
     * analysisImageData, but with no barcode checks or dialog. The success threshold is fixed,
     * tilt and shake notices are posted, and the final success is handed to analysisSuccess and
     * uploaded regardless of its return value.
     */
    public void analysisDocImageData(final Bitmap originSquareBitmap) {
        if (obtainPreviewFrame) {
            return;
        }
        if (originSquareBitmap == null) {
            LogUtils.e("解析视频流出现异常");
            if (this.iCameraAnalysisEvent != null)
                this.iCameraAnalysisEvent.analysisError(null, AiCode.getMessage(-1001), -1001);
            return;
        }
        obtainPreviewFrame = true;

        // Here the timer starts at the first admitted frame, so the check below always runs. With
        // analysisTime 20, the first frame arriving 20 or more seconds later ends the session.
        if (this.startAnalysisTime == 0) startAnalysisTime = System.currentTimeMillis();
        // 解析前
        if (this.startAnalysisTime != 0) {

            int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
            if (scanTime >= mConfig.getAnalysisTime()) {
                // Posted callbacks run after reset() below, so they read these copies.
                final Bitmap errorBitmap = errorOriginSquareBitmap;
                final int preErrorCode = preAnalysisErrorCode;
                if (this.startAnalysisTime == -1) {
                    final int errorCode = errorOriginSquareBitmap == null ? -1 : this.preAnalysisErrorCode;
                    if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                        if (this.iCameraAnalysisEvent != null)
                            this.iCameraAnalysisEvent.analysisCancel(errorOriginSquareBitmap, errorCode, AiCode.getMessage(errorCode));
                    } else {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (iCameraAnalysisEvent != null)
                                    iCameraAnalysisEvent.analysisCancel(errorBitmap, errorCode, AiCode.getMessage(errorCode));
                            }
                        });
                    }
                } else {
                    LogUtils.d("AI识别抠图已超时" + mConfig.getAnalysisTime() + "s");
                    if (errorOriginSquareBitmap != null) {
                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            if (this.iCameraAnalysisEvent != null)
                                this.iCameraAnalysisEvent.analysisEnd(errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode));
                        } else {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (iCameraAnalysisEvent != null)
                                        iCameraAnalysisEvent.analysisEnd(errorBitmap, preErrorCode, AiCode.getMessage(preErrorCode));
                                }
                            });
                        }
                        // Unlike the strip path, the upload follows the callback and carries no
                        // blur value.
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), errorOriginSquareBitmap, preAnalysisErrorCode, AiCode.getMessage(preAnalysisErrorCode), PaperAnalysiserClient.SOURCE_CAMERA, PaperAnalysiserClient.OPERATE_AUTO, scanTime);
                    } else {
                        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                            if (this.iCameraAnalysisEvent != null)
                                this.iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                        } else {
                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (iCameraAnalysisEvent != null)
                                        iCameraAnalysisEvent.analysisEnd(null, 17, AiCode.getMessage(17));
                                }
                            });
                        }
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), null, 17, AiCode.getMessage(17), PaperAnalysiserClient.SOURCE_CAMERA, PaperAnalysiserClient.OPERATE_AUTO, scanTime);
                    }
                }
                reset();
                return;
            }
        }

        // Each frame taken while the device is tilted posts a TiltErrorNotifier built on this
        // client to the main looper. The frame is still analysed.
        if (!isHorizontal) { // 倾斜角度
            new Handler(Looper.getMainLooper()).post(new TiltErrorNotifier(this));
        }
        // Likewise, each frame taken while the gyroscope reports motion posts a
        // ShakeErrorNotifier, without skipping the frame.
        if (isMove) { // 震荡幅度
            new Handler(Looper.getMainLooper()).post(new ShakeErrorNotifier(this));
        }

        LogUtils.d("AI识别抠图开始");
        IAnalysisResultEvent iAnalysisResultEvent = new IAnalysisResultEvent() {
            @Override
            public void analysisBitmap(PaperCoordinatesData paperCoordinatesData, Bitmap clipPaperBitmap) {
                // Any success ends the error streak before the success is counted.
                currentAnalysisErrorCount = 0;
                preAnalysisErrorCode = 0;
                ++currentAnalysisSuccessCount;
                if (iCameraAnalysisEvent == null) {
                    setObtainPreviewFrame(false);
                    return;
                }

                int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);
                // Keeps the sharpest document frame. All replaced bitmaps are recycled here, so an
                // earlier kept bitmap must not be used after a sharper frame arrives.
                if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null || (paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue())) {
                    if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                        LogUtils.d("替换最后docImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                    }
                    if (lastPaperCoordinatesData != null) lastPaperCoordinatesData = null;
                    if (lastClipPaperBitmap != null) lastClipPaperBitmap.recycle();
                    if (lastOriginSquareBitmap != null) lastOriginSquareBitmap.recycle();
                    lastPaperCoordinatesData = paperCoordinatesData;
                    lastClipPaperBitmap = clipPaperBitmap;
                    lastOriginSquareBitmap = originSquareBitmap;
                }
                int maxAnalysisSuccessCount = mConfig.getAnalysisSuccessCount();
                // The threshold is the configured count as is, without the time-based lowering of
                // the strip path.
                if (currentAnalysisSuccessCount >= maxAnalysisSuccessCount) {
                    LogUtils.d("替换最后docImage模糊值:" + lastPaperCoordinatesData.getBlurValue());
                    if (lastPaperCoordinatesData != null) lastPaperCoordinatesData.setContinuousNum(currentAnalysisSuccessCount);
                    // The return value is ignored, and the kept original is uploaded with code 0
                    // whatever the receiver did. The busy flag stays set.
                    iCameraAnalysisEvent.analysisSuccess(lastPaperCoordinatesData, lastOriginSquareBitmap, lastClipPaperBitmap);
                    if (lastOriginSquareBitmap != null) {
                        AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), lastOriginSquareBitmap, 0, null, PaperAnalysiserClient.SOURCE_CAMERA, PaperAnalysiserClient.OPERATE_AUTO, scanTime);
                    }
                } else {
                    iCameraAnalysisEvent.analysisResult(paperCoordinatesData);
                    setObtainPreviewFrame(false);
                }
            }

            @Override
            public void analysisError(PaperCoordinatesData paperCoordinatesData, String errorResult, int code) {
                LogUtils.e("抠图失败:" + code + " " + errorResult);
                currentAnalysisSuccessCount = 0;
                if (preAnalysisErrorCode != code) {
                    currentAnalysisErrorCount = 0;
                }
                ++currentAnalysisErrorCount;
                preAnalysisErrorCode = code;
                errorOriginSquareBitmap = originSquareBitmap;
                if (iCameraAnalysisEvent == null) {
                    setObtainPreviewFrame(false);
                    return;
                }

                int scanTime = (int) ((System.currentTimeMillis() - startAnalysisTime) / 1000);
                if (paperCoordinatesData != null) paperCoordinatesData.setScanTime(scanTime);

                // Code 11 frames can replace the kept frame as in the strip path. getImageL() is
                // converted without a null check here.
                if (code == 11) {
                    if (lastPaperCoordinatesData == null || lastClipPaperBitmap == null || (paperCoordinatesData != null && paperCoordinatesData.getBlurValue() > lastPaperCoordinatesData.getBlurValue())) {
                        if (paperCoordinatesData != null && lastPaperCoordinatesData != null) {
                            LogUtils.d("替换最后paperImage模糊值:" + paperCoordinatesData.getBlurValue() + ">" + lastPaperCoordinatesData.getBlurValue());
                        }
                        if (lastPaperCoordinatesData != null) lastPaperCoordinatesData = null;
                        if (lastClipPaperBitmap != null) lastClipPaperBitmap.recycle();
                        if (lastOriginSquareBitmap != null) lastOriginSquareBitmap.recycle();

                        Bitmap clipPaperBitmap = ImageUtil.getBitmapByMat(paperCoordinatesData.getImageL());
                        lastPaperCoordinatesData = paperCoordinatesData;
                        lastClipPaperBitmap = clipPaperBitmap;
                        lastOriginSquareBitmap = originSquareBitmap;
                    }
                }
                // 连续错误
                if (currentAnalysisErrorCount >= mConfig.getAnalysisErrorCount()) {
                    if (code == 11) {
                        // 自动调节模糊值
                        ++blurErrorCount;
                        if (mConfig != null && mConfig.getBlurLimitValue() > mConfig.getMinBlurLimitValue() && paperAnalysiserSdk != null) {
                            // Document sessions lower the blur limit without the time cut-off used
                            // for strips.
                            int fixBlurLimitValue = getDocFixBlurLimitValue(scanTime);
                            paperAnalysiserSdk.setBlurLimitValue(fixBlurLimitValue);
                            LogUtils.e("连续次数:" + currentAnalysisErrorCount + " 抠图时长：" + scanTime + " 自动调整模糊阈值:" + fixBlurLimitValue + " 模糊次数" + blurErrorCount);
                        }
                    }
                    iCameraAnalysisEvent.analysisError(paperCoordinatesData, errorResult, code);
                }
                setObtainPreviewFrame(false);
            }

        };
        paperAnalysiserSdk.getCapturedDocPic(originSquareBitmap, iAnalysisResultEvent);
    }

    /**
     * Lowers the analyser's blur limit as code 11 streaks repeat: limit = max(start - n(n+1),
     * minimum) for n streaks. With start 100 and minimum 60: n=1 gives 98, n=2 gives 94, n=3 gives
     * 88, and n=7 gives 44, raised to 60. Once the scan time reaches the configured blur max time,
     * it returns 0.
     */
    private int getFixBlurLimitValue(int scanTime) {
        int maxBlurLimitValue = mConfig.getBlurLimitValue();
        int minBlurLimitValue = mConfig.getMinBlurLimitValue();

        int fixBlurLimitValue = Math.max(maxBlurLimitValue - blurErrorCount * (blurErrorCount + 1), minBlurLimitValue);
        if (scanTime >= mConfig.getBlurMaxTime()) fixBlurLimitValue = 0;
        return fixBlurLimitValue;
    }

    /**
     * Same decay as the strip version, with no time cut-off, so it never returns less than the
     * configured minimum.
     */
    private int getDocFixBlurLimitValue(int scanTime) {
        int maxBlurLimitValue = mConfig.getBlurLimitValue();
        int minBlurLimitValue = mConfig.getMinBlurLimitValue();

        int fixBlurLimitValue = Math.max(maxBlurLimitValue - blurErrorCount * (blurErrorCount + 1), minBlurLimitValue);
        return fixBlurLimitValue;
    }

    /**
     * 拍照分析
     * 对拍图抠图释放出的Bitmap进行裁剪操作, 并进行解析
     *
     * @param bitmap          图片
     * @param upLeftPoint     左上角坐标点
     * @param rightBottomPoint 右下角坐标点
     * @param event           回调
     */
    public void analysisClipBitmapFromCamera(final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final IBaseAnalysisEvent event) {
        // Camera still cropped by hand, with no card box bounds.
        analysisClipBitmap(SOURCE_CAMERA, OPERATE_MANUAL, bitmap, upLeftPoint, rightBottomPoint, null, null, event);
    }

    /**
     * Card crop from the camera. The box x bounds travel with the coordinates data and become line
     * positions for the multi-card brand.
     */
    public void analysisClipCardBitmapFromCamera(final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final Integer boxXStart, Integer boxXEnd, final IBaseAnalysisEvent event) {
        analysisClipBitmap(SOURCE_CAMERA, OPERATE_CARD_MANUAL, bitmap, upLeftPoint, rightBottomPoint, boxXStart, boxXEnd, event);
    }

    /**
     * 相册分析
     */
    public void analysisClipBitmapFromPhoto(final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final IBaseAnalysisEvent event) {
        // Album image cropped by hand, tagged with source 1.
        analysisClipBitmap(SOURCE_PHOTO_ALBUM, OPERATE_MANUAL, bitmap, upLeftPoint, rightBottomPoint, null, null, event);
    }

    /**
     * Crops the bitmap to the given corners, then either measures blur and opens the dialog at
     * once, or first runs an asynchronous barcode scan and paper-type match that ends in an error,
     * a server type check or the dialog.
     */
    private void analysisClipBitmap(int source, int operation, final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final Integer boxXStart, final Integer boxXEnd, final IBaseAnalysisEvent event) {
        // Missing, recycled or cornerless input fails with code 50 through saasAnalysisError
        // before any cropping.
        if (bitmap == null || bitmap.isRecycled() || upLeftPoint == null || rightBottomPoint == null) {
            LogUtils.e("裁剪图片错误");
            event.saasAnalysisError(AiCode.getMessage(50), 50);
            return;
        }

        int x = upLeftPoint.x;
        int y = upLeftPoint.y;
        // Width and height come from the corner difference: corners (100, 200) and (700, 260) give
        // a 600 by 60 crop at (100, 200). Reversed corners give negative sizes, which reach
        // ImageUtil as they are.
        int clipW = rightBottomPoint.x - x;
        int clipH = rightBottomPoint.y - y;
        final Bitmap clipBitmap = ImageUtil.cropBitmap(bitmap, x, y, clipW, clipH);

        // A failed, recycled or empty crop fails with code 51.
        if (clipBitmap == null || clipBitmap.isRecycled() || clipBitmap.getWidth() == 0 || clipBitmap.getHeight() == 0) {
            LogUtils.e("裁剪图片宽高比错误");
            event.saasAnalysisError(AiCode.getMessage(51), 51);
            return;
        }

        // The barcode scan covers the whole bitmap, not the crop. It runs on the computation
        // scheduler with results on the main thread, and a progress dialog is shown meanwhile.
        if (mConfig != null && mConfig.isScanYcBarcode()) {
            event.showProgressDialog();

            PaperTypeUtil.scanBarcodeBitmap(bitmap, mConfig.getPaperBrand()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ScanResult>() {
                @Override
                public void accept(ScanResult scanResult) throws Exception {
                    PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();
                    ColorBarData colorBarData = null;
                    Result result = null;
                    int barCodeType = 0;

                    if (scanResult != null && !TextUtils.isEmpty(scanResult.getCode()))
                        barCodeType = scanResult.getBarCodeType();
                    // A scan whose barcode type comes out as 0 counts as no scan. The remembered
                    // barcode then follows this image only, being set from the scan or cleared.
                    if (barCodeType == 0) scanResult = null;

                    if (scanResult != null) {
                        lastBarcode = scanResult.getCode();
                    } else {
                        lastBarcode = null;
                    }

                    int errorCode = PaperTypeUtil.checkPaperType(mConfig.getPaperType(), mConfig.getPaperBrand(), barCodeType, source, lastBarcode, scanResult != null ? scanResult.getResult() : null);
                    if (errorCode == 0) {
                        if (scanResult != null) {
                            colorBarData = scanResult.getColorBarData();
                            result = scanResult.getResult();
                        }
                        // For the barcode brand with at least two barcode points, ArUco detection
                        // on the crop replaces the colour bar data from the scan. Otherwise the
                        // scan's own colour bar data is used.
                        if (mConfig.getPaperBrand() == Config.PAPER_BRAND_YC) {
                            // 抠图识别条码
                            if (result != null && !TextUtils.isEmpty(result.getText()) && result.getResultPoints() != null && result.getResultPoints().length >= 2) {
                                paperCoordinatesData.setBarcode(result.getText());
                                int[][] points = null;
                                if (result.getResultPoints().length == 2) {
                                    points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}};
                                } else if (result.getResultPoints().length == 4) {
                                    points = new int[][]{{(int) result.getResultPoints()[0].getX(), (int) result.getResultPoints()[0].getY()}, {(int) result.getResultPoints()[1].getX(), (int) result.getResultPoints()[1].getY()}, {(int) result.getResultPoints()[2].getX(), (int) result.getResultPoints()[2].getY()}, {(int) result.getResultPoints()[3].getX(), (int) result.getResultPoints()[3].getY()}};
                                }
                                paperCoordinatesData.setPoints(points);
                                colorBarData = ArUcoTools.detectStripArUcoToColorBar(clipBitmap);
                            }
                        } else if (!mConfig.isPaperBrandYcCard()) {
                            lastBarcode = null;
                        }

                        if (colorBarData != null && colorBarData.getErrorCode() == 0) {
                            paperCoordinatesData.setArUcoCode(colorBarData.getArUcoCode());
                            paperCoordinatesData.setArUcoPoints(colorBarData.getArUcoPoints());
                        }
                    } else if (errorCode != -99) {
                        lastBarcode = null;
                    }

                    // The remembered barcode and the box bounds are carried to the dialog through
                    // the coordinates data.
                    paperCoordinatesData.setLastBarcode(lastBarcode);
                    paperCoordinatesData.setBoxXStart(boxXStart);
                    paperCoordinatesData.setBoxXEnd(boxXEnd);

                    if (errorCode == -1004) {
                        paperTypeAnalysis(clipBitmap, new IPaperTypeAnalysisResultEvent() {
                            @Override
                            public void onSuccessPaperTypeAnalysis(int paperType) {
                                LogUtils.d("Type：" + paperType);
                                if (paperType == 7) {
                                    double blur;
                                    // Images wider than 1080 pixels use the high-resolution blur
                                    // measure, which also takes the source width. Exactly 1080
                                    // uses the normal one.
                                    if (bitmap.getWidth() > 1080) {
                                        blur = ImageUtil.blurHighLevel2(clipBitmap, bitmap.getWidth()); // 高清晰模式
                                    } else {
                                        blur = ImageUtil.blurLevel2(clipBitmap);
                                    }
                                    paperCoordinatesData.setBlurValue(blur);
                                    LogUtils.i("试纸条模糊值:" + blur);
                                    showPaperResultDialog(source, operation, paperCoordinatesData, bitmap, clipBitmap, event);
                                } else {
                                    // Error paths close the progress dialog themselves. Success
                                    // leaves it to the result dialog flow.
                                    event.dismissProgressDialog();
                                    event.saasAnalysisError(AiCode.getMessage(errorCode), errorCode);
                                }
                            }

                            @Override
                            public void onFailurePaperTypeAnalysis(int errorCode, String errorResult) {
                                LogUtils.d("Test paper type analysis error code："
                                        + errorCode + " errorResult:" + errorResult);
                                event.dismissProgressDialog();
                                event.saasAnalysisError(AiCode.getMessage(errorCode), errorCode);
                            }
                        });
                        return;
                    }

                    if (errorCode != 0) {
                        event.dismissProgressDialog();
                        event.saasAnalysisError(AiCode.getMessage(errorCode), errorCode);
                        return;
                    }
                    double blur;
                    if (bitmap.getWidth() > 1080) {
                        blur = ImageUtil.blurHighLevel2(clipBitmap, bitmap.getWidth()); // 高清晰模式
                    } else {
                        blur = ImageUtil.blurLevel2(clipBitmap);
                    }
                    paperCoordinatesData.setBlurValue(blur);
                    LogUtils.i("试纸条模糊值:" + blur);
                    showPaperResultDialog(source, operation, paperCoordinatesData, bitmap, clipBitmap, event);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                    if (event != null) event.dismissProgressDialog();
                    if (event != null) event.saasAnalysisError(throwable.getMessage(), -1);
                }
            });
        } else {
            // Without barcode scanning no progress dialog is shown, and the result dialog opens
            // synchronously.
            double blur;
            if (bitmap.getWidth() > 1080) {
                blur = ImageUtil.blurHighLevel2(clipBitmap, bitmap.getWidth()); // 高清晰模式
            } else {
                blur = ImageUtil.blurLevel2(clipBitmap);
            }
            PaperCoordinatesData paperCoordinatesData = new PaperCoordinatesData();
            paperCoordinatesData.setBlurValue(blur);
            LogUtils.i("试纸条模糊值:" + blur);
            showPaperResultDialog(source, operation, paperCoordinatesData, bitmap, clipBitmap, event);
        }
    }

    /**
     * 拍图扫码, 裁剪后识别条码
     * @param bitmap           图片
     * @param upLeftPoint      左上角坐标点
     * @param rightBottomPoint 右下角坐标点
     * @param event            回调
     */
    public void scanBarcodeClipBitmapFromCamera(final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final IScanBarcodeResultEvent event) {
        // Barcode scan of a camera still cropped by hand. The crop is scanned.
        scanBarcodeClipBitmap(SOURCE_CAMERA, OPERATE_MANUAL, bitmap, upLeftPoint, rightBottomPoint, event);
    }

    public void scanBarcodeClipCardBitmapFromCamera(final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final IScanBarcodeResultEvent event) {
        // Card variant: the whole bitmap is scanned instead of the crop.
        scanBarcodeClipBitmap(SOURCE_CAMERA, OPERATE_CARD_MANUAL, bitmap, upLeftPoint, rightBottomPoint, event);
    }

    /**
     * Scans a barcode within a time limit, sharing the busy flag with frame analysis. Errors
     * release the flag for a retry, while a delivered barcode or a timeout leaves it set.
     */
    public void scanBarcodeClipBitmap(final int source, final int operation, final Bitmap bitmap, final Point upLeftPoint, final Point rightBottomPoint, final IScanBarcodeResultEvent event) {
        if (obtainPreviewFrame) {
            return;
        }

        obtainPreviewFrame = true;
        // Invalid input reports code 50 and releases the flag.
        if (bitmap == null || bitmap.isRecycled() || upLeftPoint == null || rightBottomPoint == null) {
            LogUtils.e("裁剪图片错误");
            event.scanError(AiCode.getMessage(50), 50);
            setObtainPreviewFrame(false);
            return;
        }

        // Returns the remembered barcode, possibly null, without scanning when there is no Config,
        // a barcode is already known, scanning is disabled or the brand is either OTHER brand. The
        // busy flag stays set in this case.
        if (mConfig == null || !TextUtils.isEmpty(lastBarcode) || !mConfig.isScanYcBarcode() || mConfig.getPaperBrand() == Config.PAPER_BRAND_OTHER || mConfig.getPaperBrand() == Config.PAPER_BRAND_OTHER_CARD) {
            event.scanResult(lastBarcode);
            return;
        }

        int x = upLeftPoint.x;
        int y = upLeftPoint.y;
        int clipW = rightBottomPoint.x - x;
        int clipH = rightBottomPoint.y - y;
        final Bitmap clipBitmap = ImageUtil.cropBitmap(bitmap, x, y, clipW, clipH);
        if (clipBitmap == null || clipBitmap.isRecycled() || clipBitmap.getWidth() == 0 || clipBitmap.getHeight() == 0) {
            LogUtils.e("裁剪图片宽高比错误");
            event.scanError(AiCode.getMessage(51), 51);
            setObtainPreviewFrame(false);
            return;
        }

        // The scan timer starts at the first scan that gets past the crop checks, not at the first
        // call.
        if (startScanBarcodeTime == 0) startScanBarcodeTime = System.currentTimeMillis();
        int scanTime = (int) ((System.currentTimeMillis() - startScanBarcodeTime) / 1000);

        // On timeout, code 17 is reported unless stop() marked a cancel. Either way reset()
        // rewinds the timers, and the busy flag stays set.
        if (scanTime >= mConfig.getScanBarcodeTime()) {
            if (this.startAnalysisTime != -1) {
                LogUtils.d("抠图扫码已超时" + mConfig.getScanBarcodeTime() + "s");
                if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    if (event != null)
                        event.scanError(AiCode.getMessage(17), 17);
                } else {
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (event != null)
                                event.scanError(AiCode.getMessage(17), 17);
                        }
                    });
                }
            }
            reset();
            return;
        }

        PaperTypeUtil.scanBarcodeBitmap(operation == OPERATE_CARD_MANUAL ? bitmap : clipBitmap, mConfig.getPaperBrand()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ScanResult>() {
            @Override
            public void accept(ScanResult scanResult) throws Exception {
                int barCodeType = 0;
                if (scanResult != null && !TextUtils.isEmpty(scanResult.getCode()))
                    barCodeType = scanResult.getBarCodeType();
                if (barCodeType == 0) scanResult = null;

                int errorCode = PaperTypeUtil.checkPaperType(mConfig.getPaperType(), mConfig.getPaperBrand(), barCodeType, source, lastBarcode, scanResult != null ? scanResult.getResult() : null);
                // The barcode is remembered only on a pass, and brands other than the barcode
                // brand and card brands forget it again. A -99 result is reported as an error but
                // keeps the old barcode.
                if (errorCode == 0) {
                    if (scanResult != null) lastBarcode = scanResult.getCode();
                    if (mConfig.getPaperBrand() != Config.PAPER_BRAND_YC && !mConfig.isPaperBrandYcCard()) {
                        lastBarcode = null;
                    }
                } else if (errorCode != -99) {
                    lastBarcode = null;
                }
                if (errorCode == 0) {
                    event.scanResult(lastBarcode);
                } else {
                    event.scanError(AiCode.getMessage(errorCode), errorCode);
                    setObtainPreviewFrame(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.e("analysisSinglePaper>>>" + throwable.getMessage(), throwable);
                if (event != null) event.scanError(throwable.getMessage(), -1);
                setObtainPreviewFrame(false);
            }
        });
    }

    /**
     * The most recently built result dialog, used by the stop-progress methods and dropped by
     * closeSession.
     */
    private PaperResultDialog paperResultDialog;

    /**
     * Either saves a result directly (multi-card brand without every ArUco code) or builds and
     * shows the result dialog, whose listener forwards progress, cancel, save, error and feedback
     * to the caller, the upload service and the feedback service.
     */
    private void showPaperResultDialog(final int source, final int operation, final PaperCoordinatesData paperCoordinatesData, final Bitmap originSquareBitmap, final Bitmap clipPaperBitmap, final IBaseAnalysisEvent event) {
        // 无需结果弹框, 直接保存
        if (mConfig != null && mConfig.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL && (paperCoordinatesData == null || !paperCoordinatesData.isAllArUcoCode())) {
            PaperResult paperResult = new PaperResult();
            paperResult.setPaperId(UUID.randomUUID().toString());
            paperResult.setPaperTime(DateUtil.getDate());
            paperResult.setPaperValue(-1.0);
            paperResult.setRatioValue(-1.0);
            paperResult.setPaperBitmap(clipPaperBitmap);
            paperResult.setNoMarginBitmap(clipPaperBitmap);
            paperResult.setSource(source);
            paperResult.setOperation(operation);
            paperResult.setScanTime(paperCoordinatesData == null ? 0 : paperCoordinatesData.getScanTime());

            if (paperCoordinatesData != null) {
                paperResult.setArUcoCode(paperCoordinatesData.getArUcoCode());
                paperResult.setArUcoPoints(paperCoordinatesData.getArUcoPoints());
            }

            // Manual crops get fixed line positions. Auto results with box bounds get fractions of
            // the clip width: bounds 120 and 300 on a 600-pixel clip give 0.2 and 0.5.
            if (operation == OPERATE_CARD_MANUAL || operation == OPERATE_MANUAL) {
                paperResult.settLinePos(0.4320000112056732);
                paperResult.setcLinePos(0.5893333554267883);
            } else if (paperCoordinatesData != null && paperCoordinatesData.getBoxXStart() != null && paperCoordinatesData.getBoxXEnd() != null) {
                paperResult.settLinePos((paperCoordinatesData.getBoxXStart() * 1.0) / clipPaperBitmap.getWidth());
                paperResult.setcLinePos((paperCoordinatesData.getBoxXEnd() * 1.0) / clipPaperBitmap.getWidth());
            }

            if (event != null) {
                event.dismissProgressDialog();
                event.save(paperResult);
            }

            if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperResult.getPaperId(), paperResult.getPaperTime(), originSquareBitmap, 0, null, paperResult.getSource(), paperResult.getOperation(), paperResult.getScanTime());
            }
            return;
        }

        // Manual operations open the dialog in cut mode (1) and auto operations with 0. The dialog
        // receives the Config and analyser used for its own analysis.
        paperResultDialog = new PaperResultDialog(mContext, mConfig, paperAnalysiserSdk).builder().setIsCut(operation == OPERATE_CARD_MANUAL || operation == OPERATE_MANUAL ? 1 : 0).setOperation(operation).setOriginSquareBitmap(originSquareBitmap).setPaperCoordinatesData(paperCoordinatesData).setClipBitmap(clipPaperBitmap).setOnPaperResultListener(new PaperResultDialog.OnPaperResultListener() {
            @Override
            public void showProgressDialog() {
                if (event == null) return;
                event.showProgressDialog();
            }

            @Override
            public void dismissProgressDialog() {
                if (event == null) return;
                event.dismissProgressDialog();
            }

            @Override
            public void cancel(String picNameId) {
                // With no event the cancel is dropped entirely, including the upload.
                if (event == null) return;
                event.cancel();
                if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                    //上传图片
                    // A cancel is uploaded with code 201 under the dialog's picture id.
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), picNameId, originSquareBitmap, 201, AiCode.getMessage(201), source, operation, paperCoordinatesData == null ? 0 : paperCoordinatesData.getScanTime());
                }
            }

            @Override
            public void save(PaperResult paperResult) {

                // Scan time, blur value and success streak from detection are copied onto the
                // saved result before the caller sees it.
                if (paperCoordinatesData != null) {
                    paperResult.setScanTime(paperCoordinatesData.getScanTime());
                    paperResult.setBlurValue(paperCoordinatesData.getBlurValue());
                    paperResult.setContinuousNum(paperCoordinatesData.getContinuousNum());
                }

                // For the multi-card brand the line positions are set again, by the same rule as
                // the direct-save branch above.
                if (mConfig != null && mConfig.getPaperBrand() == Config.PAPER_BRAND_YC_CARD_MUL) {
                    if (operation == OPERATE_CARD_MANUAL || operation == OPERATE_MANUAL) {
                        paperResult.settLinePos(0.4320000112056732);
                        paperResult.setcLinePos(0.5893333554267883);
                    } else if (paperCoordinatesData != null && paperCoordinatesData.getBoxXStart() != null && paperCoordinatesData.getBoxXEnd() != null) {
                        paperResult.settLinePos((paperCoordinatesData.getBoxXStart() * 1.0) / clipPaperBitmap.getWidth());
                        paperResult.setcLinePos((paperCoordinatesData.getBoxXEnd() * 1.0) / clipPaperBitmap.getWidth());
                    }
                }

                paperResult.setSource(source);
                paperResult.setOperation(operation);
                if (event != null) event.save(paperResult);

                // The upload reuses the saved result's id and time so it can be matched to the
                // caller's record.
                if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                    //上传图片
                    AnalysisImgReq.uploadPaperImage(paperAnalysiserSdk.getSessionId(), paperResult.getPaperId(), paperResult.getPaperTime(), originSquareBitmap, 0, null, source, operation, paperResult.getScanTime());
                }
            }

            @Override
            public void saasAnalysisError(String errorResult, int code) {
                // Errors from the dialog's own analysis go straight to the caller's event.
                event.saasAnalysisError(errorResult, code);
            }

            @Override
            public void feedback(String paperId, String paperTime, int paperType, int code) {
                // Feedback is sent with the analyser's current session id.
                FeedbackReq.feedback(paperAnalysiserSdk.getSessionId(), paperId, paperTime, paperType, code);
            }
        });
        paperResultDialog.show();
        // Runs after show(), so the listener receives a dialog that is already displayed.
        // event must not be null here, although the listener methods above check it.
        event.paperResultDialogShow(paperResultDialog);
    }

    /**
     * 停止sass分析进度条
     */
    private void stopSaaSAnalysis() {
        // Does nothing when no dialog has been shown.
        if (paperResultDialog != null) paperResultDialog.stopSaasAnalysis();
    }

    /**
     * 停止更新sass进度条
     */
    private void stopUpdateSaaSAnalysis() {
        if (paperResultDialog != null) paperResultDialog.stopUpdateSaaSAnalysis();
    }

    /**
     * Stops both the SaaS analysis progress and its updates on the current dialog, if one exists.
     */
    public void stopShowProgressDialog() {
        stopSaaSAnalysis();
        stopUpdateSaaSAnalysis();
    }

    /**
     * 更新试纸值.
     *
     * @param paperValue 试纸值
     */
    public void updatePaperValue(int paperValue) {
        // Forwards the value to the analyser.
        paperAnalysiserSdk.updatePaperValue(paperValue);
    }

    //循环分析接口
    /**
     * 试纸循环解析
     *
     * @param papers 试纸周期数据
     * @param event  回调事件
     */
    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> papers, ICycleAnalysisResultEvent event) {
        // Cycle analyses need no image: each one forwards its data and event to the analyser
        // unchanged.
        paperAnalysiserSdk.paperCycleAnalysis(papers, event);
    }

    /**
     * 试纸循环分析
     *
     * @param papers 试纸周期数据
     * @param event  回调事件
     */
    public void paperCycleRatioAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> papers, ICycleAnalysisResultEvent event) {
        paperAnalysiserSdk.paperCycleRatioAnalysis(papers, event);
    }

    /**
     * 周期分析
     *
     * @param newUser     是否新用户
     * @param userFlag    用户标识
     * @param cyclePapers 试纸周期数据
     * @param event       回调事件
     */
    public void paperCyclesAnalysis(boolean newUser, int userFlag, ArrayList<PaperCyclesAnalysisReq.CyclePaper> cyclePapers, ICyclesAnalysisResultEvent event) {
        paperAnalysiserSdk.paperCyclesAnalysis(newUser, userFlag, cyclePapers, event);
    }

    /**
     * hcg周期分析
     *
     * @param userFlag   用户标识
     * @param cyclePaper 试纸周期数据
     * @param event      回调事件
     */
    public void paperCycleHcgAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, final ICycleHcgAnalysisResultEvent event) {
        paperAnalysiserSdk.paperCycleHcgAnalysis(userFlag, cyclePaper, event);
    }


    /**
     * fsh周期分析
     *
     * @param userFlag   用户标识
     * @param cyclePaper 试纸周期数据
     * @param event      回调事件
     */
    public void paperCycleFshAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, final ICycleFshAnalysisResultEvent event) {
        paperAnalysiserSdk.paperCycleFshAnalysis(userFlag, cyclePaper, event);
    }

    /**
     * sp10周期分析
     *
     * @param cyclePaper 试纸周期数据
     * @param event      回调事件
     */
    public void paperSp10Analysis(PaperCyclesAnalysisReq.CyclePaper cyclePaper, final ISp10AnalysisResultEvent event) {
        paperAnalysiserSdk.paperSp10Analysis(cyclePaper, event);
    }

    /**
     * tmzp周期分析
     *
     * @param cyclePaper 试纸周期数据
     * @param event      回调事件
     */
    public void paperTmzpAnalysis(PaperCyclesAnalysisReq.CyclePaper cyclePaper, final ITmzpAnalysisResultEvent event) {
        paperAnalysiserSdk.paperTmzpAnalysis(cyclePaper, event);
    }

    /**
     * b 超周期分析
     *
     * @param userFlag   用户标识
     * @param cyclePaper 试纸周期数据
     * @param event      回调事件
     */
    public void paperCycleBUltraAnalysis(int userFlag, PaperCyclesAnalysisReq.CyclePaper cyclePaper, final ICycleBUltraAnalysisResultEvent event) {
        paperAnalysiserSdk.paperCycleBUltraAnalysis(userFlag, cyclePaper, event);
    }

    //试纸类型分析
    /**
     * 试纸类型检测
     *
     * @param paperBitmap 试纸图片
     * @param event       回调事件
     */
    public void paperTypeAnalysis(Bitmap paperBitmap, final IPaperTypeAnalysisResultEvent event) {
        // Strips must be at least five times wider than tall, checked with integer division: 500
        // by 100 gives 5 and passes, 480 by 100 gives 4 and fails, and 999 by 200 gives 4 and
        // fails. A shape failure is reported as code 51 without a request.
        if (paperBitmap == null || paperBitmap.getWidth() == 0 || paperBitmap.getHeight() == 0 || paperBitmap.getWidth() / paperBitmap.getHeight() < 5) {
            LogUtils.e("试纸条宽高比错误");
            event.onFailurePaperTypeAnalysis(51, AiCode.getMessage(51));
            return;
        }
        // Each request gets a fresh random id and timestamp, and the blur value measured locally
        // is sent along.
        String paperId = UUID.randomUUID().toString();
        String paperTime = DateUtil.getDate();
        double blurValue = ImageUtil.blurLevelPaper(paperBitmap);
        paperAnalysiserSdk.paperTypeAnalysis(paperBitmap, paperId, paperTime, blurValue, 0, event);
    }

    /**
     * 试纸模糊值分析
     *
     * @param paperBitmap 试纸条图片
     * @param event       回调事件
     */
    public void paperBlurAnalysis(Bitmap paperBitmap, final IPaperBlurAnalysisResultEvent event) {
        // Same shape rule and request data as paperTypeAnalysis. Failures are reported as code 51
        // through the blur event.
        if (paperBitmap != null && paperBitmap.getWidth() != 0 && paperBitmap.getHeight() != 0 && paperBitmap.getWidth() / paperBitmap.getHeight() >= 5) {
            String paperId = UUID.randomUUID().toString();
            String paperTime = DateUtil.getDate();
            double blurValue = ImageUtil.blurLevelPaper(paperBitmap);
            paperAnalysiserSdk.paperBlurAnalysis(paperBitmap, paperId, paperTime, blurValue, 0, event);
        } else {
            LogUtils.e("试纸条宽高比错误");
            event.onFailurePaperBlurAnalysis(51, AiCode.getMessage(51));
        }
    }

    /**
     * Blur thresholds received from the server. While set, no further tuning request is sent,
     * until closeSession clears it.
     */
    private PaperBlurAnalysisResp.Data blurConfig;
    /**
     * SaaS settings fetched from the analyser on first need and kept once non-null.
     */
    private SaasConfigResp.SaasConfig saasConfig;

    /**
     * Non-null while a tuning request is pending or after it failed to clear. It blocks a second
     * request from a later frame.
     */
    private IPaperBlurAnalysisResultEvent iPaperBlurAnalysisResultEvent;

    /**
     * One-time blur tuning for other paper brands: when the SaaS blur flag is 1, the clip is sent
     * for blur analysis. The reply replaces the Config's blur limits and moves the analyser's
     * current limit into the new range, so current 90 with max 80 becomes 80, and current 30 with
     * min 40 becomes 40.
     */
    private void initPaperAnalysisConfig(Bitmap clipPaperBitmap) {
        // 未开启模糊调教
        if (blurConfig == null && iPaperBlurAnalysisResultEvent == null && clipPaperBitmap != null && mConfig.isOtherPaperBrand()) {
            if (saasConfig == null) {
                saasConfig = paperAnalysiserSdk.getConfig();
            }

            if (saasConfig != null && saasConfig.getBlurFlag() == 1) {
                iPaperBlurAnalysisResultEvent = new IPaperBlurAnalysisResultEvent() {
                    @Override
                    public void onSuccessPaperBlurAnalysis(PaperBlurAnalysisResp.Data data) {
                        LogUtils.d(data);
                        // No data, algorithm type 7 or no Config clears the pending event, so a
                        // later frame can send a new request.
                        if (data == null || data.getLhPaperAlType() == 7 || mConfig == null) {
                            iPaperBlurAnalysisResultEvent = null;
                        } else {
                            blurConfig = data; // 已设置模糊值
                            mConfig.setBlurLimitValue(data.getMaxBlur());
                            mConfig.setMinBlurLimitValue(data.getMinBlur());
                            mConfig.setBlurMaxTime(data.getMaxTime());
                            paperAnalysiserSdk.setBlurLimitValue(Math.max(mConfig.getMinBlurLimitValue(), Math.min(paperAnalysiserSdk.getBlurLimitValue(), mConfig.getBlurLimitValue())));
                            LogUtils.d("更新模糊阈值：" + mConfig.getMinBlurLimitValue() + " " + mConfig.getBlurLimitValue() + " " + mConfig.getBlurMaxTime() + " " + paperAnalysiserSdk.getBlurLimitValue());

                            // The limit-lowering steps restart from the new maximum.
                            blurErrorCount = 0; // 重新模糊值
                        }

                    }

                    @Override
                    public void onFailurePaperBlurAnalysis(int errorCode, String errorResult) {
                        LogUtils.d("Test paper type analysis error code："
                                + errorCode + " errorResult:" + errorResult);
                        // A failed request clears the pending event, allowing a retry from a later
                        // frame.
                        iPaperBlurAnalysisResultEvent = null;
                    }
                };
                paperBlurAnalysis(clipPaperBitmap, iPaperBlurAnalysisResultEvent);
            }
        }
    }

    /**
     * After closeSession, in-flight frame callbacks find no camera event and only release the busy
     * flag.
     * Drops the dialog reference. The sensor listener is unregistered only if a SensorManager was
     * assigned to this client.
     */
    public void closeSession() {
        // Closes the analyser's session first, then detaches the receiver and dialog and clears
        // the tuning state so the next session can request tuning again. The cached SaaS settings
        // are kept.
        paperAnalysiserSdk.closeSession();
        iCameraAnalysisEvent = null;
        paperResultDialog = null;
        blurConfig = null;
        iPaperBlurAnalysisResultEvent = null;
        if (sensorManager != null && sensorEventListener != null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    public String getSdkVersion() {
        // The SDK version is read through XAppInfo using ScApp's application context.
        return new XAppInfo(ScApp.getInstance().getContext()).getVersion();
    }

    /**
     * 获取精算模型版本
     *
     * @return modelVersionName
     */
    public String getModelVersionName() {
        // Model versions are reported by the analyser.
        return paperAnalysiserSdk.getModelVersionName();
    }

    public String getCardModelVersionName() {
        return paperAnalysiserSdk.getCardModelVersionName();
    }

    /**
     * Returns the live Config object, whose blur limits the server tuning may have changed during
     * a session.
     */
    public Config getConfig() {
        return mConfig;
    }
}
