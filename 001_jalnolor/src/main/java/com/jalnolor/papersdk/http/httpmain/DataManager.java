/*
 * Static entry point that hands each HTTP request to a Retrofit client and returns what that
 * client returns. get, post, uploadFile and downLoadFileByUrl go through the shared
 * ExtBasicRetrofitClient instance, while the URL-map, file-form, sendHttp and put variants run on
 * a client the caller supplies. Results reach the caller only through the callback or download
 * listener, and the class holds no state of its own.
 */
package com.jalnolor.papersdk.http.httpmain;

import com.jalnolor.papersdk.http.client.BaseCallback;
import com.jalnolor.papersdk.http.client.BaseRetrofitClient;
import com.jalnolor.papersdk.http.client.ExtBasicRetrofitClient;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;

import java.io.File;
import java.util.Map;

import retrofit2.Call;

/**
 * Every method is static and only forwards its arguments, so the behaviour of a request, such as
 * threading, parsing and error handling, is decided by the client it reaches.
 */
public class DataManager {

    /**
     * get请求接口
     *
     * @param getFuncName  get功能编码
     * @param paramArray   参数列表
     * @param baseCallback 响应回调
     * @param <E>          响应泛型
     * @return call
     */
    public static <E extends BaseModel> Call<E> sendGetHttpRequest(String
                                                                           getFuncName, String[] paramArray, final BaseCallback<E> baseCallback) {
        // The client here is fixed as ExtBasicRetrofitClient.getInstance(), so a caller that needs
        // another client must use sendHttp or one of the URL-map variants.
        return ExtBasicRetrofitClient.getInstance().get(getFuncName, paramArray, baseCallback);
    }

    /**
     * post请求接口
     *
     * @param postFuncName 请求功能编号
     * @param postBean     请求参数实体类
     * @return call
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String postFuncName, T
            postBean, final BaseCallback<E> baseCallback) {
        return ExtBasicRetrofitClient.getInstance().post(postFuncName, postBean, baseCallback);
    }

    /**
     * post请求接口
     *
     * @param postFuncName 请求功能编号
     * @param urlParams    url拼接参数
     * @param postBean     请求参数实体类
     * @return call
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMap(BaseRetrofitClient baseHttpController, String postFuncName, Map<String, String> urlParams, T
            postBean, final BaseCallback<E> baseCallback) {
        // baseHttpController is dereferenced directly, so passing null throws NullPointerException
        // on this line before any request is built.
        return baseHttpController.postUrl(postFuncName, urlParams, postBean, baseCallback);
    }

    /**
     * post请求接口
     *
     * @param postFuncName 请求功能编号
     * @param urlParams    url拼接参数
     * @param postBean     请求参数实体类
     * @return call
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMapFileForm(BaseRetrofitClient baseHttpController, String postFuncName, Map<String, String> urlParams, Map<String, Object> postBean, final BaseCallback<E> baseCallback) {
        // postBean is a Map of Object values rather than a typed bean, and postUrlFileForm is
        // called in place of postUrl.
        return baseHttpController.postUrlFileForm(postFuncName, urlParams, postBean, baseCallback);
    }

    public static Call<UpLoadFileResp> uploadFile(Map hashMap, File file, final BaseCallback<UpLoadFileResp> baseCallback) {
        // hashMap is a raw Map and is passed on without any type check.
        return ExtBasicRetrofitClient.getInstance().uploadFile(hashMap, file, baseCallback);
    }

    /**
     * Returns nothing, so progress and the outcome are known only through iDownloadEvent.
     */
    public static void downLoadFileByUrl(String saveFilePath, String downLoadFileUrl, BaseRetrofitClient.IDownloadEvent iDownloadEvent) {
        ExtBasicRetrofitClient.getInstance().downLoadFileByUrl(saveFilePath, downLoadFileUrl, iDownloadEvent);
    }

    public static <T, E extends BaseModel> Call<E> sendHttp(BaseRetrofitClient baseRetrofitClient, String postFuncName, T
            postBean, final BaseCallback<E> baseCallback) {
        // Makes the same post call as sendPostHttpRequest, but on the client passed in.
        return baseRetrofitClient.post(postFuncName, postBean, baseCallback);
    }

    public static <T, E extends BaseModel> Call<E> put(BaseRetrofitClient baseRetrofitClient, String postFuncName, String url, T
            postBean, final BaseCallback<E> baseCallback) {
        // Unlike the post variants, put receives url as well as postFuncName.
        return baseRetrofitClient.put(postFuncName, url, postBean, baseCallback);
    }
}
