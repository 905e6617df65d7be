package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTypeAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.SaasConfigResp;
import com.jalnolor.papersdk.http.respmodel.ScAuthResp;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Description: SaaS相关接口
 */

public interface ScService {

    // 文件上传
    @PUT("api/file/upload-sync")
    @Multipart
    Call<UpLoadFileResp> uploadFile(@QueryMap Map<String, String> rawMap, @Part("description") RequestBody description, @Part MultipartBody.Part file);

    @GET
    Call<ResponseBody> downloadFileByUrl(@Url String fileUrl);


    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getAuthKey")
    Call<ScAuthResp> getAuthKey(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysis")
    Call<PaperAnalysisResp> saasPaperAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisChange")
    Call<PaperAnalysisResp> saasPaperAnalysisChange(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisSessionClose")
    Call<BaseModel> saasPaperAnalysisSessionClose(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperPanoramaUpload")
    Call<BaseModel> saasPaperPanoramaUpload(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getConfig")
    Call<SaasConfigResp> getSaasConfig(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysis")
    Call<PaperCycleAnalysisResp> paperCycleAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasYunchengBarcodeCheck")
    Call<PaperBarcodeResp> saasYunchengBarcodeCheck(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperFeedback")
    Call<BaseModel> saasPaperFeedback(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisForm")
    Call<PaperAnalysisResp> saasPaperAnalysisForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeForm")
    Call<PaperAnalysisResp> saasPaperAnalysisChangeForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasPaperPanoramaUploadForm")
    Call<BaseModel> saasPaperPanoramaUploadForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The Java name differs from the path: it posts to saasPaperTypeAnalysisForm.
     */
    @Multipart
    @POST("custom/paper/saasPaperTypeAnalysisForm")
    Call<PaperTypeAnalysisResp> paperTypeAnalysis(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

}
