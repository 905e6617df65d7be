/*
 * Keeps one lazily built client for the SaaS requests behind getInstance; initBaseUrl forwards to
 * initRetrofitClient, so only the first base URL given is used.
 */
package com.jalnolor.papersdk.http.client;

/**
 * SaaS模式的网络请求builder
 * Sass网络请求实现类
 */
public class ExtSassRetrofitClient extends BaseRetrofitClient {
    /**
     * volatile with the double check lets threads see the finished instance.
     */
    private static volatile ExtSassRetrofitClient instance = null;

    private ExtSassRetrofitClient() {
    }

    public static ExtSassRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (ExtSassRetrofitClient.class) {//设置同步锁
                if (instance == null)
                    instance = new ExtSassRetrofitClient();
            }
        }
        return instance;
    }

    /**
     * 初始化网络请求客户端基本URL
     */
    @Override
    public void initBaseUrl(String baseUrl) {
        initRetrofitClient(baseUrl);
    }
}
