package com.jalnolor.project;

import com.jalnolor.papersdk.util.LogUtils;

public class EncryAndDecry {

    public static final String libraryName = "encryAndDecry";
    static {
        // Runs once when the class is first initialized, so the library is loaded before any
        // native method below is called; otherwise they throw UnsatisfiedLinkError.
        LogUtils.i("libencryAndDecry.so文件已加载");
        System.loadLibrary("encryAndDecry");
    }
    private static final String libraryC="encryAndDecry";
    //解码
    public static native int decry(String key, String encry, String decry);
    //解密
    public static native byte[] tfmodel(byte[] output,int outputSize);
}
