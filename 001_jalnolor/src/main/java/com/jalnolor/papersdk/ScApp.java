/*
 * Process-wide singleton that keeps the application Context and the app credentials and turns them
 * into signed request headers. initContext must run before getString, getColor or getSign is used:
 * the first two dereference the stored context, and the last reads the credentials.
 */
package com.jalnolor.papersdk;

import android.content.Context;

import com.jalnolor.papersdk.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public class ScApp {

    public static String appId;
    public static String appSecret;
    public static String unionId;
    private Context applicationContext;
    private static ScApp singleton;

    private ScApp(){

    }

    public Context getContext() {
        return applicationContext;
    }

    public String getString(int resId) {
        return applicationContext.getString(resId);
    }

    public int getColor(int resId) {
        return applicationContext.getResources().getColor(resId);
    }

    /**
     * 使用双重检测
     */
    public static ScApp getInstance(){
        if (singleton == null){
            synchronized(ScApp.class){
                if (singleton == null){
                    singleton = new ScApp();
                }
            }
        }
        return singleton;
    }

    public void initContext(Context context, String appId, String appSecret, String unionId) {
        // appId, appSecret and unionId are static, so each call replaces them for the whole
        // process; the three-argument overload leaves unionId as it was.
        this.applicationContext = context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.unionId = unionId;
    }

    public void initContext(Context context, String appId, String appSecret) {
        this.applicationContext = context;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public Map<String, String> getSign() {
        // Timestamp in whole seconds. The same value goes into the hashed string and the ts
        // header, and the sessionId header reuses the hash.
        long ts = System.currentTimeMillis() / 1000L;
        String sign = appId + appSecret + ts + "YOUR_SIGN_SALT";
        String sign2 = Md5Utils.getSha1(sign);
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("appId", appId);
        headerMap.put("signs", sign2);
        headerMap.put("ts", ts + "");
        headerMap.put("sessionId", sign2);
        headerMap.put("version", "v2");
        return headerMap;
    }
}
