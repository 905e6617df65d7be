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
import android.text.TextUtils;
import android.text.format.Formatter;

import com.facebook.device.yearclass.YearClass;
import com.jalnolor.papersdk.event.IBaseAnalysisEvent;
import com.jalnolor.papersdk.event.ICycleAnalysisResultEvent;
import com.jalnolor.papersdk.event.IPaperTypeAnalysisResultEvent;
import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtSassRetryRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.reqmodel.AnalysisImgReq;
import com.jalnolor.papersdk.http.reqmodel.FeedbackReq;
import com.jalnolor.papersdk.http.reqmodel.PaperCycleAnalysisReq;
import com.jalnolor.papersdk.model.PaperCoordinatesData;
import com.jalnolor.papersdk.model.PaperResult;
import com.jalnolor.papersdk.util.AiCode;
import com.jalnolor.papersdk.util.DateUtil;
import com.jalnolor.papersdk.util.FileUtil;
import com.jalnolor.papersdk.util.LogUtils;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Entry point for paper analysis. It sets up the SDK context, the request base URLs and the
 * Config, then sends clipped test-strip bitmaps to a result dialog.
 */
public class PaperAnalysiserClient {
    public static final int SOURCE_PHOTO_ALBUM = 1;
    public static final  int SOURCE_CAMERA = 2 ;
    public static final int OPERATE_AUTO = 1;
    public static final int OPERATE_MANUAL = 2;

    public boolean obtainPreviewFrame ;

    public Context context;
    public PaperResultDialog resultDialog;
    public PaperAnalysiser analyser;

    public long startTime = 0;
    public int sampleCount = 0;
    public int successCount = 0;
    public int errorCount = 0;
    public Bitmap originBitmap;
    public PaperCoordinatesData coordinates;
    public Bitmap resultBitmap;
    public Config config;

    public PaperAnalysiserClient(Context context,String appId, String secretKey, String unionId){
        init(context,appId, secretKey, unionId ,null);
    }

    public PaperAnalysiserClient(Context context,String appId, String secretKey, String unionId , Config config ){
        init(context,appId, secretKey, unionId ,config);
    }

    private void logMemoryInfo(Context context){
        StringBuilder builder = new StringBuilder();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Without an ActivityManager nothing is logged.
        if (am == null){
            return;
        }
        am.getMemoryInfo(memoryInfo);

        builder.append("水平: " + YearClass.get(context));
        builder.append("\n机型: " + Build.MODEL);
        int core = Runtime.getRuntime().availableProcessors();
        builder.append("\nCPU核数: " + core);
        int sdkVersionInt = Build.VERSION.SDK_INT;
        builder.append("\nSDK API Level: " + sdkVersionInt);
        String androidVersion = "Android " + Build.VERSION.RELEASE;
        builder.append("\nAndroid 版本号: " + androidVersion);
        int memory = am.getMemoryClass();
        builder.append("\napp内存:" + memory);
        // isLowRamDevice exists only from API 19 (KITKAT).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            boolean low = am.isLowRamDevice();
            builder.append("\n低Ram设备:" + low);
        }
        int largeMemoryClass = am.getLargeMemoryClass();
        builder.append("\npp可用最大内存:" + largeMemoryClass);
        String freeMemory = Formatter.formatFileSize(context,memoryInfo.availMem);
        boolean lowMemory = memoryInfo.lowMemory;
        builder.append("\n手机可用内存:" + freeMemory);
        builder.append("\n手机是否低内存:" + lowMemory);
        long totalMem = memoryInfo.totalMem;
        String tram = Formatter.formatFileSize(context,totalMem);
        builder.append("\n手机RAM:" + tram);
        LogUtils.i(builder.toString());
    }

    /**
     * The order matters. SdkContext must hold a context before init(config) runs, because the
     * Builder's default UiOption and the log and file paths read it.
     */
    public void init(Context context,String appId, String secretKey, String unionId , Config config){
        // SdkContext receives the application context, while this.context keeps the given one,
        // which is used to build the result dialog.
        SdkContext.getInstance().initContext(context.getApplicationContext(), appId, secretKey, unionId);
        this.context = context;
        //初始化请求地址
        ExtBasicRetrofitClient extBasicRetrofitClient =  ExtBasicRetrofitClient.getInstance();
        extBasicRetrofitClient.initBaseUrl(Urls.getBaseUrlPath());
        ExtSassRetrofitClient extSassRetrofitClient =  ExtSassRetrofitClient.getInstance();
        extSassRetrofitClient.initBaseUrl(Urls.getBasePathSassUrlPath());
        ExtSassRetryRetrofitClient extSassRetryRetrofitClient = ExtSassRetryRetrofitClient.getInstance();
        extSassRetryRetrofitClient.initBaseUrl(Urls.getBasePathSassUrlPath());
        // analyser is still null on the first call, so init(config) skips its initConfig. The
        // explicit call below covers it.
        init(config);
        analyser = PaperAnalysiser.with(context);
        analyser.initConfig(this.config);
        LogUtils.d("初始化完成：\nunionId=" + unionId + "\nsessionId=" + analyser.getSessionId());
        logMemoryInfo(context);
    }

    /**
     * Can be called again later to swap the Config, which is then pushed to an existing analyser.
     * A null config gets Builder defaults, and then no log or file path is initialized.
     */
    public void init(Config config){
        this.config = config;
        if (this.config != null){
            // A Writer takes precedence over logFilePath. Only one of the two log targets is used.
            if (this.config.getWriter() != null){
                LogUtils.init(this.config.getWriter());
            }else if (!TextUtils.isEmpty(this.config.getLogFilePath())){
                LogUtils.init(SdkContext.getInstance().getContext(),this.config.getLogFilePath());
            }

            if (!TextUtils.isEmpty(this.config.getFilePath())){
                FileUtil.initPath(SdkContext.getInstance().getContext(),this.config.getFilePath());
            }
        }else {
            this.config = new Config.Builder().build();
        }
        if (analyser != null){
            analyser.initConfig(this.config);
        }
    }

    public boolean isObtainPreviewFrame() {
        return obtainPreviewFrame;
    }

    public void setObtainPreviewFrame(boolean obtainPreviewFrame) {
        this.obtainPreviewFrame = obtainPreviewFrame;
    }

    /**
     * start is the top-left and end the bottom-right corner in bitmap pixels. Bitmap.createBitmap
     * throws if the rectangle leaves the bitmap or has zero or negative size. A null input reports
     * code 50.
     */
    private void clipAndAnalyse(int source, Bitmap bitmap, Point startPoint, Point endPoint, IBaseAnalysisEvent event){
        if (bitmap != null && startPoint != null && endPoint != null){
            Bitmap clipBitmap = Bitmap.createBitmap(bitmap, startPoint.x, startPoint.y, endPoint.x - startPoint.x,
                    endPoint.y - startPoint.y);
            // The ratio uses integer division, so the width must be at least 5 times the height.
            // For example, 500x100 gives 5 and passes, while 499x100 gives 4 and reports code 51.
            if (clipBitmap == null || clipBitmap.getWidth() == 0 || clipBitmap.getHeight() == 0 || clipBitmap.getWidth()/clipBitmap.getHeight() < 5){
                LogUtils.e("裁剪图片宽高比错误");
                event.saasAnalysisError(AiCode.getMessage(51),51);
            }else{
                //识别
                showResultDialog(source,OPERATE_MANUAL,null,bitmap,clipBitmap,event);
            }
        }else {
            LogUtils.e("裁剪图片错误");
            event.saasAnalysisError(AiCode.getMessage(50),50);
        }
    }


    public void reset(){
        startTime = 0;
        successCount = 0 ;
        errorCount = 0 ;
        sampleCount = 0 ;
        // Restores the sensor flags to their initial values as well as the counters.
        flatState = true ;
        stillState = false;
    }

    public void stop(){
        // -1 distinguishes a stopped state from the 0 that reset sets.
        startTime = -1;
    }

    private void showResultDialog(int source, int operate, PaperCoordinatesData coordinates,
                                  Bitmap originSquareBitmap, Bitmap bitmap, IBaseAnalysisEvent event) {
        // isCut is 0 for automatic and 1 for manual operation. The uncut source bitmap goes in as
        // originSquareBitmap and the clip as clipBitmap.
        resultDialog = new PaperResultDialog(context,config,analyser).builder()
                .setIsCut(operate == OPERATE_AUTO ? 0 : 1)
                .setOriginSquareBitmap(originSquareBitmap)
                .setPaperCoordinatesData(coordinates)
                .setClipBitmap(bitmap)
                .setOnPaperResultListener(new PaperResultDialog.PaperResultListener() {
                    @Override
                    public void showProgressDialog() {
                        event.showProgressDialog();
                    }

                    @Override
                    public void dismissProgressDialog() {
                        event.dismissProgressDialog();
                    }

                    @Override
                    public void cancel(String paperId) {
                        event.cancel();
                        // The source image is uploaded with code 201 on cancel. Scan time is 0
                        // when there are no coordinates, which is always so for manual clips.
                        if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                            //上传图片
                            AnalysisImgReq.uploadPaperImage(analyser.getSessionId(), paperId
                                    , originSquareBitmap, 201, AiCode.getMessage(201), source, operate, coordinates == null ? 0 : coordinates.getScanTime());
                        }
                    }

                    @Override
                    public void save(PaperResult result) {
                        // Scan time, blur value and continuous count exist only for automatic
                        // captures with coordinates. Manual clips leave these result fields
                        // untouched.
                        if (coordinates != null) {
                            result.setScanTime(coordinates.getScanTime());
                            result.setBlurValue(coordinates.getBlurValue());
                            result.setContinuousNum(coordinates.getContinuousNum());
                        }
                        result.setSource(source);
                        result.setOperation(operate);

                        event.save(result);
                        // The upload happens after event.save, using the paperId and paperTime
                        // from the result. It is skipped if the bitmap was recycled.
                        if (originSquareBitmap != null && !originSquareBitmap.isRecycled()) {
                            //上传图片
                            AnalysisImgReq.uploadPaperImage(analyser.getSessionId(), result.getPaperId(), result.getPaperTime(),
                                    originSquareBitmap, 0, null, source, operate, result.getScanTime());
                        }
                    }

                    @Override
                    public void saasAnalysisError(String msg, int code) {
                        event.saasAnalysisError(msg, code);
                    }

                    @Override
                    public void feedback(String content, String contactWay, int feedbackType, int feedbackValue) {
                        FeedbackReq.feedback(analyser.getSessionId(), content, contactWay, feedbackType, feedbackValue);
                    }
                });
        resultDialog.show();
        // Runs after show(), so the listener receives a dialog that is already displayed.
        event.paperResultDialogShow(resultDialog);
    }

    /**
     * 停止sass分析进度条
     */
    private void stopSaasAnalysis() {
        if (resultDialog != null) {
            resultDialog.stopSaasAnalysis();
        }
    }

    /**
     * 停止更新sass进度条
     */
    private void stopUpdateSaasAnalysis() {
        if (resultDialog != null) {
            resultDialog.stopUpdateSaaSAnalysis();
        }
    }

    public SensorManager sensorManager;
    public boolean flatState = true ;
    public boolean stillState = false ;

    public boolean flag = false;
    public SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float[] values = event.values;
            int type = event.sensor.getType();
            if (type == Sensor.TYPE_ORIENTATION){
                //方向值的范围：
                // values[0]:Azimuth,方位角，方向坐标x轴，是手机顶部指的方向和正北方向的夹角。范围是0°~360°，
                // 但返回的正北方向是磁北方向，而磁北方向和北极方向有一些差异，所以获得的值是不准确的。
                // values[1]:Pitch,倾斜角，y轴，是手机顶部或底部朝向地面的方向，沿x轴旋转，角度在-180°~180°之间。
                // values[2]:Roll,旋转角，z轴，绕y轴转动的方向，手机直立时该角度为0°，当手机向右旋转时，该角度增加，
                // 即手机顶部指向地面，底部指向天空的过程，角度增长方向为0°到180°，而当手机向左旋转时，手机顶部指向天空，
                // 底部指向地面，该角度在0°到-180°之间变化。

                if (Math.abs(values[1]) < 15 && Math.abs(values[2]) < 15){
                    flatState = true ;
                }else {
                    flatState = false ;
                }
            }else if (type == Sensor.TYPE_GYROSCOPE){
                // stillState is false while all three rotation rates are below 0.1 and becomes
                // true as soon as any axis reaches 0.1.
                if (Math.abs(values[0]) < 0.1  && Math.abs(values[1]) < 0.1 && Math.abs(values[2]) < 0.1){
                    stillState = false ;
                }else {
                    stillState = true ;
                }
            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };



    public void updatePaperValue(int paperValue){
        analyser.updatePaperValue(paperValue);
    }

    public void stopShowProgressDialog(){
        stopSaasAnalysis();
        stopUpdateSaasAnalysis();
    }

    /**
     * 拍照分析
     */
    public void analysisClipBitmapFromCamera(Bitmap originBitmap, Point start, Point end, IBaseAnalysisEvent event){
        clipAndAnalyse(SOURCE_CAMERA,originBitmap,start,end,event);
    }

    /**
     * 相册分析
     */
    public void analysisClipBitmapFromPhoto(Bitmap originBitmap, Point start, Point end, IBaseAnalysisEvent event){
        clipAndAnalyse(SOURCE_PHOTO_ALBUM,originBitmap,start,end,event);
    }

    //循环分析接口
    public void paperCycleAnalysis(ArrayList<PaperCycleAnalysisReq.Paper> array, ICycleAnalysisResultEvent event){
        analyser.paperCycleAnalysis(array,event);
    }

    //试纸类型分析
    public void paperTypeAnalysis(Bitmap bitmap, IPaperTypeAnalysisResultEvent event){
        // Applies the same rule as manual clipping: non-empty, with width at least 5 times height
        // by integer division. Otherwise it reports code 51 and returns.
        if (bitmap ==null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 ||  bitmap.getWidth()/bitmap.getHeight()<5){
            LogUtils.e("试纸条宽高比错误");
            event.onFailurePaperTypeAnalysis(51,AiCode.getMessage(51));
            return;
        }
        // Each type analysis gets a fresh random UUID and the current date string. The two numeric
        // arguments are always 0.0 and 0 here.
        String message = UUID.randomUUID().toString();
        String systemTime = DateUtil.getDate();
        analyser.paperTypeAnalysis(bitmap,message,systemTime,0.0,0,event);
    }

    /**
     * Drops the dialog reference. The sensor listener is unregistered only if a SensorManager was
     * assigned to this client.
     */
    public void closeSession(){
        analyser.closeSession();
        resultDialog = null;
        if (sensorManager != null && sensorListener != null){
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
