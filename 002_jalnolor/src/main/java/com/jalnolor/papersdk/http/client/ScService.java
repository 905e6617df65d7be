/*
 * Declares the Retrofit HTTP endpoints of the paper SaaS service; Retrofit turns each method into
 * a Call that the caller runs with execute or enqueue, and each Call can run only once unless it
 * is cloned. Paths are relative, so they resolve against the base URL set on the Retrofit builder,
 * except where @Url supplies a full address. JSON endpoints take a query map plus a ready-made
 * RequestBody, while form endpoints take a query map, a map of text parts and one file part. Every
 * response except the download is converted by the builder's converter into the named response
 * type.
 */
package com.jalnolor.papersdk.http.client;

import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.PaperAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperBarcodeResp;
import com.jalnolor.papersdk.http.respmodel.PaperBlurAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleFshAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCycleHcgAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperCyclesAnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperSp10AnalysisResp;
import com.jalnolor.papersdk.http.respmodel.PaperTmzpAnalysisResp;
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


    /**
     * The body is sent as is, so it must already hold serialized JSON; Retrofit rejects a null
     * query map, or one with a null key or value, with IllegalArgumentException, and the same
     * holds for every refresh map below.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getAuthKey")
    Call<ScAuthResp> getAuthKey(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * Returns the same PaperAnalysisResp type as the Change variant and the form-based analysis
     * calls, so one reply model serves all of them.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysis")
    Call<PaperAnalysisResp> saasPaperAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisChange")
    Call<PaperAnalysisResp> saasPaperAnalysisChange(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * Session close, panorama upload and feedback all reply with BaseModel, so callers get no type
     * beyond that shared one.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperAnalysisSessionClose")
    Call<BaseModel> saasPaperAnalysisSessionClose(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/saasPaperPanoramaUpload")
    Call<BaseModel> saasPaperPanoramaUpload(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * Posts under the auth path, like getAuthKey, rather than the paper path, and maps the reply
     * to SaasConfigResp.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/auth/getConfig")
    Call<SaasConfigResp> getSaasConfig(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * Shares PaperCycleAnalysisResp with paperRatioCycleAnalysis, so both replies are read through
     * the same model.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleAnalysis")
    Call<PaperCycleAnalysisResp> paperCycleAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * The reply of this barcode check is mapped to PaperBarcodeResp, a type no other endpoint here
     * uses.
     */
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

    /**
     * Form twin of saasPaperPanoramaUpload, which likewise answers with BaseModel.
     */
    @Multipart
    @POST("custom/paper/saasPaperPanoramaUploadForm")
    Call<BaseModel> saasPaperPanoramaUploadForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The method name differs from its path, saasPaperTypeAnalysisForm; it is the only endpoint
     * whose reply is PaperTypeAnalysisResp.
     */
    @Multipart
    @POST("custom/paper/saasPaperTypeAnalysisForm")
    Call<PaperTypeAnalysisResp> paperTypeAnalysis(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperRatioCycleAnalysis")
    Call<PaperCycleAnalysisResp> paperRatioCycleAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * The plain and New cycles endpoints both map to PaperCyclesAnalysisResp, a type separate from
     * the single-cycle PaperCycleAnalysisResp.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCyclesAnalysis")
    Call<PaperCyclesAnalysisResp> paperCyclesAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCyclesAnalysisNew")
    Call<PaperCyclesAnalysisResp> paperCyclesAnalysisNew(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleHcgAnalysis")
    Call<PaperCycleHcgAnalysisResp> paperCycleHcgAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * The Fsh, Fsh box and bultra cycle analyses all map to PaperCycleFshAnalysisResp, so one
     * model reads all three replies.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleFshAnalysis")
    Call<PaperCycleFshAnalysisResp> paperCycleFshAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperCycleFshBoxAnalysis")
    Call<PaperCycleFshAnalysisResp> paperCycleFshBoxAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/bultraCycleAnalysis")
    Call<PaperCycleFshAnalysisResp> bultraCycleAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperSp10Analysis")
    Call<PaperSp10AnalysisResp> paperSp10Analysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("custom/paper/paperTmzpAnalysis")
    Call<PaperTmzpAnalysisResp> paperTmzpAnalysis(@QueryMap Map<String, String> refresh, @Body RequestBody body);

    /**
     * The Hcg, card, Hcg card, multi-card, V2 and Hcg change form endpoints below all return
     * PaperAnalysisResp, like saasPaperAnalysisForm.
     */
    @Multipart
    @POST("custom/paper/saasHcgPaperAnalysisForm")
    Call<PaperAnalysisResp> saasHcgPaperAnalysisForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasCardPaperAnalysisForm")
    Call<PaperAnalysisResp> saasCardPaperAnalysisForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasHcgCardPaperAnalysisForm")
    Call<PaperAnalysisResp> saasHcgCardPaperAnalysisForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasHcgMulCardPaperAnalysisForm")
    Call<PaperAnalysisResp> saasHcgMulCardPaperAnalysisForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasYcPaperAnalysisV2")
    Call<PaperAnalysisResp> saasYcPaperAnalysisV2(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST("custom/paper/saasPaperAnalysisChangeFormHcg")
    Call<PaperAnalysisResp> saasPaperAnalysisChangeFormHcg(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * The only endpoint mapping to PaperBlurAnalysisResp; it uses the same query map, part map and
     * file layout as the other form calls.
     */
    @Multipart
    @POST("custom/paper/saasPaperBlurValueForm")
    Call<PaperBlurAnalysisResp> saasPaperBlurValueForm(@QueryMap Map<String, String> refresh, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);
}
