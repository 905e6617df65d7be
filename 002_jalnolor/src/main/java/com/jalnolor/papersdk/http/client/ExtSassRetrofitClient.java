package com.jalnolor.papersdk.http.client;

/**
 * SaaS模式的网络请求builder
 */

public class ExtSassRetrofitClient extends BaseRetrofitClient {
    /**
     * volatile so the double-checked getInstance never returns a half-built instance.
     */
    public volatile static ExtSassRetrofitClient instance;

    public static ExtSassRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (ExtSassRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtSassRetrofitClient();
                }
            }
        }
        return instance;
    }


    @Override
    public void initBaseUrl(String baseUrl) {
        // Only the first base URL takes effect; see initRetrofitClient.
        super.initRetrofitClient(baseUrl);
    }
}
