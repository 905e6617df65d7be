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
 * Static entry points to the HTTP clients. The get, post, upload and download helpers always use
 * the ExtBasicRetrofitClient singleton. The others send through whichever BaseRetrofitClient the
 * caller passes in.
 */
public class DataManager {

    public static <E extends BaseModel> Call<E> sendGetHttpRequest(String api, String[] params, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().get(api, params, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequest(String api, T object, BaseCallback<E> callback) {
        return ExtBasicRetrofitClient.getInstance().post(api, object, callback);
    }


    /**
     * otherParams and object go to the client unchanged. The returned Call can be used to cancel
     * the request.
     */
    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMap(BaseRetrofitClient client,String api, Map<String, String> otherParams, T object, BaseCallback<E> callback) {
        return client.postUrl(api, otherParams, object, callback);
    }

    public static <T, E extends BaseModel> Call<E> sendPostHttpRequestURLMapFileForm(BaseRetrofitClient client,String api, Map<String, String> otherParams, Map<String, Object> object, BaseCallback<E> callback) {
        return client.postUrlFileForm(api, otherParams, object, callback);
    }

    public static Call<UpLoadFileResp> uploadFile(Map params, File file, BaseCallback<UpLoadFileResp> callback) {
        return ExtBasicRetrofitClient.getInstance().uploadFile(params, file, callback);
    }

    /**
     * Returns nothing. Progress, success and failure reach the caller only through event.
     */
    public static void downLoadFileByUrl(String url, String path, BaseRetrofitClient.IDownloadEvent event) {
        ExtBasicRetrofitClient.getInstance().downLoadFileByUrl(url, path, event);
    }


    public static <T, E extends BaseModel> Call<E> sendHttp(BaseRetrofitClient client,String api, T object, BaseCallback<E> callback) {
        return client.post(api, object, callback);
    }

    /**
     * contentMD5 is handed to client.put as given and is not computed here.
     */
    public static <T, E extends BaseModel> Call<E> put(BaseRetrofitClient client,String api, String contentMD5, T data, BaseCallback<E> callback) {
        return client.put(api, contentMD5, data, callback);
    }

}
