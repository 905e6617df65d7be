package com.jalnolor.papersdk.http.client;

/**
 * 网络请求实现类
 * Lazily created singleton. volatile, together with the double check, makes the built instance
 * visible to other threads.
 */
public class ExtBasicRetrofitClient extends BaseRetrofitClient {
    /**
     * volatile keeps double-checked locking from handing out a partly built instance. Only the
     * first initBaseUrl sets the base URL.
     */
    private static volatile ExtBasicRetrofitClient instance = null;//单例模式

    private ExtBasicRetrofitClient() {
    }

    public static ExtBasicRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (ExtBasicRetrofitClient.class) {//设置同步锁
                if (instance == null)
                    instance = new ExtBasicRetrofitClient();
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
