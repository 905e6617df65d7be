package com.jalnolor.papersdk.http.client;

/**
 * Lazily created singleton. volatile, together with the double check, makes the built instance
 * visible to other threads.
 */
public class ExtBasicRetrofitClient extends BaseRetrofitClient {
    public volatile static ExtBasicRetrofitClient instance;

    public static ExtBasicRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (ExtBasicRetrofitClient.class) {
                if (instance == null) {
                    instance = new ExtBasicRetrofitClient();
                }
            }
        }
        return instance;
    }


    @Override
    public void initBaseUrl(String baseUrl) {
        super.initRetrofitClient(baseUrl);
    }
}
