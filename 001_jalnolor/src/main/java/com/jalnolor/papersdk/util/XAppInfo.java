/*
 * Reports the SDK's build version name from BuildConfig and the phone's manufacturer and model
 * from android.os.Build; the constructor keeps nothing from the context it is given.
 */
package com.jalnolor.papersdk.util;

import android.content.Context;
import android.os.Build;

import com.jalnolor.papersdk.BuildConfig;

/**
 * SDK版本与手机信息
 */
public class XAppInfo {

    public XAppInfo(Context context) {
    }

    /**
     * SDK版本号
     */
    public String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 手机厂商
     */
    public static String getPhoneProducer() {
        return Build.MANUFACTURER;
    }

    /**
     * 手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
