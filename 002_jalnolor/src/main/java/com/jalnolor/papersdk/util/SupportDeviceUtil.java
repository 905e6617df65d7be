package com.jalnolor.papersdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.device.yearclass.YearClass;
import com.google.gson.Gson;
import com.jalnolor.papersdk.PaperSaasPresenter;
import com.jalnolor.papersdk.SdkContext;
import com.jalnolor.papersdk.http.client.ExtSassRetrofitClient;
import com.jalnolor.papersdk.http.client.Urls;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;

public class SupportDeviceUtil {




    /**
     * The result comes from the config already stored in preferences, computed before the config
     * request starts, so that request can only affect later calls.
     */
    public static boolean isSupport(Context context, String appId, String appSecretKey) {
        boolean supportDevice = isSupport(context);
        getSaasConfig(context, appId, appSecretKey);
        return supportDevice;

    }


    /**
     * Order matters. A model found in the support list returns true, and the not-support list is
     * checked only after it. Meeting both the core and RAM minimums returns true. Failing them, or
     * a missing or unparseable config, falls through to the year-class check rather than returning
     * false.
     */
    public static boolean isSupport(Context context) {
        String str = context.getSharedPreferences("PaperAnalysiserSdk", Context.MODE_PRIVATE).getString("KEY_SAAS_CONFIG", "");
        try {
            if (!TextUtils.isEmpty(str)) {
                SaasConfigResp.SaasConfig saasConfig = new Gson().fromJson(str, SaasConfigResp.SaasConfig.class);
                if (saasConfig != null && saasConfig.getSupportDevice() != null) {

                    ActivityManager mActivityManager;
                    ActivityManager.MemoryInfo mi;
                    long totalMegs = 0;

                    SaasConfigResp.SupportDeviceConfig supportDevice = saasConfig.getSupportDevice();
                    if (supportDevice.getSupportList() != null && supportDevice.getSupportList().indexOf(Build.MODEL) > -1) {
                        return true;
                    }
                    if (supportDevice.getNotSupportList() != null && supportDevice.getNotSupportList().indexOf(Build.MODEL) > -1) {
                        return false;
                    }
                    int cpuCores = Runtime.getRuntime().availableProcessors();
                    mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    mi = new ActivityManager.MemoryInfo();
                    if (mActivityManager != null) {
                        mActivityManager.getMemoryInfo(mi);
                        // Converts bytes to MiB (1048576 = 1024 * 1024); 3 GiB of memory gives
                        // 3072. Without an ActivityManager totalMegs stays 0, so any positive
                        // minimum RAM fails.
                        totalMegs = mi.totalMem / 1048576L;
                    }
                    if (cpuCores >= supportDevice.getMinCore() && totalMegs >= supportDevice.getMinRam()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //未命中配置时按设备年份判断
        int yearClass = YearClass.get(context);
        if (yearClass >= YearClass.CLASS_2015) {
            return true;
        }
        return false;
    }

    public static void getSaasConfig(Context context, String appId, String appSecretKey) {
        // The base URL and SDK context are set before the presenter is created and the request is
        // made.
        ExtSassRetrofitClient.getInstance().initBaseUrl(Urls.getBaseUrlPath());
        SdkContext.getInstance().initContext(context, appId, appSecretKey);
        PaperSaasPresenter presenter = new PaperSaasPresenter(null);
        presenter.getConfigSaaS("1.0");
    }
}
