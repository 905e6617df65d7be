/*
 * Provides one shared Retrofit client, created lazily, whose OkHttp client waits twice the
 * configured network timeout. It also adds a token interceptor and a logging interceptor, and
 * takes its SSL socket factory and hostname verifier from the base class. initBaseUrl hands the
 * given URL to the base class's setup.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ExtSassRetryRetrofitClient extends BaseRetrofitClient {
    public volatile static ExtSassRetryRetrofitClient instance;

    public static ExtSassRetryRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (ExtSassRetryRetrofitClient.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance, and the field is volatile so a
                // waiting thread sees the finished object.
                if (instance == null) {
                    instance = new ExtSassRetryRetrofitClient();
                }
            }
        }
        return instance;
    }


    @Override
    public void initBaseUrl(String baseUrl) {
        super.initRetrofitClient(baseUrl);
    }


    @Override
    public OkHttpClient getOkHttpClient() {
        // Each timeout is twice Config.getNetTimeOut() in seconds, for example 15 gives 30-second
        // connect, write and read timeouts; the interceptors run in the order they are added.
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(Config.getNetTimeOut() * 2, TimeUnit.SECONDS)
                .writeTimeout(Config.getNetTimeOut() * 2, TimeUnit.SECONDS)
                .readTimeout(Config.getNetTimeOut() * 2, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getHttpLoggingInterceptor());

        okHttpClientBuilder.sslSocketFactory(getSSLSocketFactory());
        okHttpClientBuilder.hostnameVerifier(getHostnameVerifier());

        return okHttpClientBuilder.build();
    }
}
