package com.jalnolor.project;

import com.jalnolor.papersdk.util.LogUtils;

public class EncryAndDecry {

    /**
     * Android maps this name to the file libencryAndDecry.so.
     */
    public static final String libraryName = "encryAndDecry";
    static{
        LogUtils.i("libencryAndDecry.so文件已加载");
        // Runs once on first class use; the native methods below need this library loaded.
        System.loadLibrary(libraryName);
    }

    //解码
    public static native int decry(String key,
                            String inputDir,
                            String outputDir);

    //解密
    public static native byte[] tfmodel(byte[] bytes,int len);
}
