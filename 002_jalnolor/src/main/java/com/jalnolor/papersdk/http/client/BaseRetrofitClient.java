package com.jalnolor.papersdk.http.client;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.SdkContext;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;
import com.jalnolor.papersdk.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Base for the SDK's HTTP clients. It holds two Retrofit instances built on the same OkHttp setup:
 * one on the caller's base URL and one for login on Urls.getBaseUrlPath(). Subclasses are
 * singletons that supply the URL and may swap the OkHttpClient.
 */
public abstract class BaseRetrofitClient {

    public Retrofit retrofit;
    public Retrofit loginRetrofit;
    public ScService service;
    public ScService loginService;

    public abstract void initBaseUrl(String baseUrl);

    public void initRetrofitClient(String baseUrl) {
        // The condition reduces to retrofit == null, so the clients are built only once; later
        // calls with another baseUrl change nothing.
        if ((retrofit == null || service == null) && retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson()))
                    .client(getOkHttpClient())
                    .build();
            service = retrofit.create(ScService.class);
            // The login client never uses baseUrl. Each Retrofit gets its own OkHttpClient from
            // getOkHttpClient.
            loginRetrofit = new Retrofit.Builder()
                    .baseUrl(Urls.getBaseUrlPath())
                    .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson()))
                    .client(getOkHttpClient())
                    .build();
            loginService = loginRetrofit.create(ScService.class);
        }
    }

    /**
     * All three timeouts are Config.getNetTimeOut() in seconds. Subclasses override this to change
     * them, and initRetrofitClient calls it virtually.
     */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .readTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(getHttpLoggingInterceptor());

        okHttpClientBuilder.sslSocketFactory(getSSLSocketFactory());
        okHttpClientBuilder.hostnameVerifier(getHostnameVerifier());

        return okHttpClientBuilder.build();
    }

    /**
     * 构建日志拦截器
     */
    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        // Lines are printed only when Config.isDebug(), but the interceptor still reads bodies at
        // BODY level either way.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                if (Config.isDebug()) {
                    try {
                        // Lines starting with "{" (JSON bodies) and lines without form-data parts
                        // are logged unchanged.
                        if (!TextUtils.isEmpty(message) && !message.startsWith("{")) {
                            StringBuffer sb = new StringBuffer();
                            if (message.indexOf("Content-Disposition: form-data") >= 0) {
                                // Condenses a multipart body to name=value lines. It assumes each
                                // part spans 7 lines, with the value at offset 6 (i jumps by 6
                                // plus the loop's 1). A binary part logs only its disposition line
                                // and stops. Any parse error is caught below, and the original
                                // message is logged instead.
                                String[] strs = message.split("\r\n");
                                for (int i = 0; i < strs.length; i++) {

                                    String[] param = strs[i + 1].split("name=");
                                    if (strs[i + 2].contains("application/octet-stream")) {
                                        sb.append(strs[i + 1]);
                                        break;
                                    } else {
                                        // param[1] keeps the quotes, so name="uid" with value 7
                                        // logs "uid"=7.
                                        sb.append(param[1]);
                                        sb.append("=");
                                        sb.append(strs[i + 6]);
                                        sb.append("\n");
                                    }
                                    i = i + 6;

                                }
                                message = sb.toString();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.d("OkHttpMessage:" + e.getMessage());
                    }
                    LogUtils.d("OkHttpMessage:" + message);
                }
            }
        });
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    /**
     * 获取request
     */
    public ScService requestHttp() {
        return service;
    }

    /**
     * 获取登录request
     */
    public ScService requestLoginHttp() {
        return loginService;
    }

    /**
     * The ScService method is found by name, with one String parameter per entry of paramValue
     * (see invokeMethod). Any reflection or enqueue error goes to baseCallback.onFailure, and null
     * is returned.
     */
    public <E extends BaseModel> Call<E> get(String method, String[] paramValue, BaseCallback<E> baseCallback) {
        Call<E> e = null;
        try {
            e = (Call<E>) invokeMethod(requestHttp(), method, paramValue);

            e.enqueue(baseCallback);
        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return e;
    }

    /**
     * Looks up ScService.method(runtime class of paramValue, RequestBody), and servicePO is sent
     * as a JSON body.
     */
    public <T, E extends BaseModel> Call<E> put(String method, String paramValue, T servicePO, BaseCallback<E> baseCallback) {
        Class paramType = paramValue.getClass();
        Call<E> e = null;
        RequestBody body = getRequestBody(servicePO);
        try {
            Method method1 = ScService.class.getDeclaredMethod(method,
                    paramType, RequestBody.class);

            e = (Call<E>) method1.invoke(requestHttp(), paramValue, body);
            e.enqueue(baseCallback);

        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return e;
    }

    /**
     * Looks up ScService.method(RequestBody). Errors reach onFailure, and null is returned.
     */
    public <T, E extends BaseModel> Call<E> post(String method, T servicePO, BaseCallback<E> baseCallback) {
        Call<E> e = null;
        RequestBody body = getRequestBody(servicePO);
        try {
            Method method1 = ScService.class.getDeclaredMethod(method, RequestBody.class);
            e = (Call<E>) method1.invoke(requestHttp(), body);
            e.enqueue(baseCallback);

        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return e;
    }

    /**
     * Looks up ScService.method(Map, RequestBody), passing url unchanged.
     */
    public <T, E extends BaseModel> Call<E> postUrl(String method, Map<String, String> url, T servicePO,
                                                    BaseCallback<E> baseCallback) {
        Call<E> e = null;
        RequestBody body = getRequestBody(servicePO);
        try {
            Method method1 = ScService.class.getDeclaredMethod(method, Map.class,
                    RequestBody.class);
            e = (Call<E>) method1.invoke(requestHttp(), url, body);

            e.enqueue(baseCallback);

        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return e;
    }

    /**
     * post 携带form data表单上传文件
     */
    public <T, E extends BaseModel> Call<E> postUrlFileForm(String method, Map<String, String> urlMaps,
                                                            Map<String, Object> fileMaps, BaseCallback<E> baseCallback) {
        Call<E> e = null;
        Map requestBodyMap = new HashMap<String, RequestBody>();
        MultipartBody.Part file = null;
        // String values become text parts keyed by name. A byte[] becomes the file part named by
        // its key, with a "<millis>.jpg" filename. Other value types are dropped, and with several
        // byte[] values only the last one iterated is kept. With none, file stays null and null is
        // passed.
        for (String key : fileMaps.keySet()) {
            Object value = fileMaps.get(key);
            if (value instanceof String) {
                RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"),
                        (String) value);
                requestBodyMap.put(key, body);
            } else if (value instanceof byte[]) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"),
                        (byte[]) value);
                file = MultipartBody.Part.createFormData(key, System.currentTimeMillis() + ".jpg", requestFile);
            }
        }

        try {
            Method method1 = ScService.class.getDeclaredMethod(method, Map.class,
                    Map.class,
                    MultipartBody.Part.class);
            e = (Call<E>) method1.invoke(requestHttp(), urlMaps,
                    requestBodyMap,
                    file);

            e.enqueue(baseCallback);

        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return e;
    }


    /**
     * Parameter types are matched by each argument's runtime class, so a null argument throws
     * NullPointerException. Only public methods with exactly those types are found.
     */
    private Object invokeMethod(Object object, String methodName, Object[] parameters) throws
            Exception {
        Class clz = object.getClass();
        Class[] clzArray = new Class[parameters.length];
        for (int i = 0, len = parameters.length; i < len; i++) {
            clzArray[i] = parameters[i].getClass();
        }
        Method method = clz.getMethod(methodName, clzArray);
        return method.invoke(object, parameters);
    }

    /**
     * Only replaces User-Agent; removing it first leaves exactly one such header per request.
     */
    public static class TokenInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Request mRequest = request.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", getUserAgent())
                    .method(request.method(), request.body())
                    .build();
            okhttp3.Response response = chain.proceed(mRequest);
            return response;

        }
    }

    public static String getUserAgent() {
        String packageName = SdkContext.getInstance().getContext().getPackageName();
        // Reads the package name from SdkContext, so that must hold a context before any request.
        // Example: " PaperAnalysiserSdk/1.5.10-glide370 (<model>; Android 13; com.example.app)".
        return " PaperAnalysiserSdk" + "/" + "1.5.10-glide370" + " (" + Build
                .MODEL
                + "; Android " + Build.VERSION.RELEASE + "; " + packageName + ")";
    }

    /**
     * 对参数进行gson 转换
     */
    public <T> RequestBody getRequestBody(T servicePO) {
        // Uses a plain Gson, so RetrofitGson's adapters apply to responses only. A null servicePO
        // serialises to "null".
        Gson gson = new Gson();
        String strEntity = gson.toJson(servicePO);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
        return body;
    }

    public void setNewToken() {
    }

    /**
     * Builds a fresh service from retrofit on each call instead of reusing service. It sends a
     * fixed text part, plus the file under part name "file" with its own file name.
     */
    public Call<UpLoadFileResp> uploadFile(Map url, File file, BaseCallback<UpLoadFileResp> baseCallback) {
        Call<UpLoadFileResp> call = null;
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");

        RequestBody imageFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);

        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), imageFile);

        try {
            Method method1 = ScService.class.getDeclaredMethod("uploadFile", Map.class, RequestBody.class, MultipartBody.Part.class);
            call = (Call<UpLoadFileResp>) method1.invoke(retrofit.create(ScService.class), url, requestFile, body);
            call.enqueue(baseCallback);
        } catch (Exception ex) {
            LogUtils.i("出现异常:" + ex.getMessage());
            baseCallback.onFailure(ex);
        }
        return call;
    }

    /**
     * 下载
     */
    public void downLoadFileByUrl(final String savePath, String url, final IDownloadEvent downloadEvent) {
        ScService service = retrofit.create(ScService.class);
        service.downloadFileByUrl(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // For a non-2xx reply body() is null, so writeToSD returns false and fail() is
                // called.
                boolean writtenToDisk = writeToSD(savePath, response.body());
                if (writtenToDisk) {
                    if (null != downloadEvent) {
                        downloadEvent.success();
                    }
                } else {
                    if (null != downloadEvent) {
                        downloadEvent.fail();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (null != downloadEvent) {
                    downloadEvent.fail();
                }
            }
        });
    }

    /**
     * Replaces any existing file at path, copies in 4096-byte chunks and returns true once
     * flushed. Any error, including a null body or a failed close, returns false.
     */
    private boolean writeToSD(String path, ResponseBody body) {
        try {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                }

                // contentLength() is only logged. It is -1 when unknown and is never checked
                // against the bytes read.
                LogUtils.d(fileSizeDownloaded + "  " + fileSize);

                outputStream.flush();

                return true;
            } catch (Exception e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 构建使用系统证书校验的SSLSocketFactory
     */
    public SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        try {
            // Trust comes from the default TrustManagerFactory. Init failures become a
            // RuntimeException, so building the client fails.
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, getTrustManager(), new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ssfFactory;
    }

    private TrustManager[] getTrustManager() throws GeneralSecurityException {
        TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default CA certificates.
        trustManagerFactory.init((KeyStore) null);
        return trustManagerFactory.getTrustManagers();
    }

    public HostnameVerifier getHostnameVerifier() {
        // The same hostname check HttpsURLConnection applies by default.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Callbacks from downLoadFileByUrl. fail() covers both transport errors and write failures.
     */
    public interface IDownloadEvent {
        void success();

        void fail();
    }
}
