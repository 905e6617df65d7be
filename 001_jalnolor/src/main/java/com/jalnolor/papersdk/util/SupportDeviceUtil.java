/*
 * Decides whether the current device can run AI recognition, using a device config cached in
 * SharedPreferences as JSON and falling back to the device year class. The three-argument
 * isSupport reads the cache first and only then starts a config request through ScApp and
 * PaperSaaSPresenter, so the answer is computed before that request is made.
 */
package com.jalnolor.papersdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.YearClass;
import com.google.gson.Gson;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.presenter.PaperSaaSPresenter;

/**
 * 判断机型是否支持AI识别
 */

public class SupportDeviceUtil {


    /**
     * 如果在手机上安装过则节后从缓存中读取，初始化sdk时请求一次以缓存
     */
    public static boolean isSupport(Context context,String appId,String appSecret){

        // Runs before getSaasConfig, so the value reflects the cache as it stood when this call
        // began; on a first run with an empty cache it comes from the year-class rule.
        boolean isSupport = isSupport(context);

        /**
         * 判断机型是否支持AI识别，第一次使用则缓存saasconfig信息
         */
        getSaasConfig(context,appId,appSecret);

        return isSupport;
    }

    public static  boolean isSupport(Context context) {

        // A missing or empty KEY_SAAS_CONFIG entry skips straight to the year-class check below.
        SharedPreferences sp = context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE);
        String saasConfigStr = sp.getString("KEY_SAAS_CONFIG", "");



        if(!TextUtils.isEmpty(saasConfigStr)){
            try {
                Gson gson = new Gson();
                SaasConfigResp.SaasConfig saasConfig = gson.fromJson(saasConfigStr, SaasConfigResp.SaasConfig.class);

                if(saasConfig != null){
                    if(saasConfig.getSupportDevice() != null){
                        SaasConfigResp.SupportDeviceConfig supportDeviceConfig = saasConfig.getSupportDevice();

                        if(supportDeviceConfig.getSupportList() != null){
                            // The allow list is checked before the deny list, so a model in both
                            // lists is reported as supported; matching is exact equality on
                            // Build.MODEL through indexOf.
                            if(supportDeviceConfig.getSupportList().indexOf(Build.MODEL) > -1 ){
                                return true;
                            }
                        }

                        if(supportDeviceConfig.getNotSupportList() != null){
                            if(supportDeviceConfig.getNotSupportList().indexOf(Build.MODEL) > -1 ){
                                return false;
                            }
                        }

                        // Reached only when the model is in neither list; the core count and total
                        // RAM must both meet their minimums.
                        int core = Runtime.getRuntime().availableProcessors();
                        long totalRam = 0;
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
                        if(am != null){
                            am.getMemoryInfo(mi);
                            // Integer division turns bytes into MiB: 4,294,967,296 bytes gives
                            // 4096. If the ActivityManager is null, totalRam stays 0 and the RAM
                            // test passes only when getMinRam() is 0 or less.
                            totalRam = mi.totalMem/ (1024 * 1024) ;
                        }




                        if(core >= supportDeviceConfig.getMinCore() && totalRam >= supportDeviceConfig.getMinRam()){
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // A parse failure or any other exception falls through to the year-class rule
                // instead of ending the check.
                e.printStackTrace();
            }
        }

        //未命中配置时按设备年份判断
        int year = YearClass.get(context);

        // Reached when there is no cache, no supportDevice section, or the core/RAM minimums were
        // missed; a year class of 2015 or later counts as supported.
        if (year >= 2015) {

            return true;


        } else {

            return false;


        }

    }

    /**
     * The base URL and the ScApp context and credentials are set before the presenter is created
     * and the config request is sent; the presenter gets a null view.
     */
    private static void getSaasConfig(Context context,String appId,String appSecret) {
        //请求初始化接口到saas服务器
        ExtSassRetrofitClient.getInstance().initBaseUrl(Urls.getBaseUrlPath());
        ScApp.getInstance().initContext(context, appId, appSecret);
        PaperSaaSPresenter paperSaaSPresenter = new PaperSaaSPresenter(null);
        paperSaaSPresenter.getConfigSaaS("1.0");
    }
}
