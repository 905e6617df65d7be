/*
 * Holds the Android context and the app id, secret key and union id for the whole process;
 * initContext must set them before PaperAnalysiser reads them. getSign builds the signing map for
 * requests: a SHA-1 over the app id, secret key, the current Unix second and a fixed suffix, sent
 * as both "signs" and "sessionId" together with the timestamp and version "v2".
 */
package com.jalnolor.papersdk;

import android.content.Context;

import com.jalnolor.papersdk.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

public class SdkContext {
    public static SdkContext instance;

    public Context context;

    public static String appId;
    public static String secretKey;
    public static String unionId;

    public static SdkContext getInstance() {
        if (instance == null) {
            synchronized (SdkContext.class) {
                if (instance == null) {
                    instance = new SdkContext();
                }
            }
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getString(int id) {
        return context.getString(id);
    }

    public int getColor(int id) {
        return context.getResources().getColor(id);
    }

    public void initContext(Context context, String appId, String secretKey, String unionId) {
        this.context = context;
        SdkContext.appId = appId;
        SdkContext.secretKey = secretKey;
        SdkContext.unionId = unionId;
    }

    /**
     * This overload leaves unionId as it was, so a value set by an earlier call stays.
     */
    public void initContext(Context context, String appId, String secretKey) {
        this.context = context;
        SdkContext.appId = appId;
        SdkContext.secretKey = secretKey;
    }

    public Map<String, String> getSign() {
        // Whole seconds, so calls within the same second produce the same signature.
        long ts = System.currentTimeMillis() / 1000;
        String sessionId = Md5Utils.getSha1(SdkContext.appId + SdkContext.secretKey + ts + "SIGN_SALT_PLACEHOLDER");
        Map<String, String> map = new HashMap<>();
        map.put("appId", SdkContext.appId);
        map.put("signs", sessionId);
        map.put("ts", ts + "");
        map.put("sessionId", sessionId);
        map.put("version", "v2");
        return map;
    }
}
