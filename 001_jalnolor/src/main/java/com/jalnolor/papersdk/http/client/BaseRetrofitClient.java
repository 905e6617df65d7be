/*
 * Builds the Retrofit and OkHttp clients and sends requests to ScService methods found by name
 * through reflection. A subclass's initBaseUrl calls initRetrofitClient, which builds two Retrofit
 * instances with the same setup: Config timeouts, a User-Agent interceptor, a logging interceptor
 * and system-default TLS trust. get, put, post, postUrl and postUrlFileForm look up the named
 * ScService method, invoke it, enqueue the Call on a BaseCallback, and send lookup or invoke
 * errors to that callback's onFailure. uploadFile and downLoadFileByUrl make a fresh ScService
 * from retrofit, so every request needs initRetrofitClient to have run first.
 */
package com.jalnolor.papersdk.http.client;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalnolor.papersdk.BuildConfig;
import com.jalnolor.papersdk.Config;
import com.jalnolor.papersdk.ScApp;
import com.jalnolor.papersdk.http.respmodel.BaseModel;
import com.jalnolor.papersdk.http.respmodel.UpLoadFileResp;
import com.jalnolor.papersdk.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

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
 * 网络请求实现抽象基类
 */
public abstract class BaseRetrofitClient {
    /**
     * Built once by initRetrofitClient; uploadFile and downLoadFileByUrl also read it directly, so
     * it must be set before they are called.
     */
    protected Retrofit retrofit;
    /**
     * A second Retrofit with the same settings; its only use is to back loginService.
     */
    protected Retrofit loginRetrofit;
    /**
     * Returned by requestHttp, so the reflective request helpers depend on it and it stays null
     * until initRetrofitClient has run.
     */
    protected ScService service;
    /**
     * 登陆使用的service
     */
    protected ScService loginService;

    /**
     * 初始化网络请求客户端基本URL
     */
    public abstract void initBaseUrl(String baseUrl);

    /**
     * The clients are built only while retrofit is null, so a later call with a different baseUrl
     * keeps the URL of the first build.
     */
    protected void initRetrofitClient(String baseUrl) {
        if ((retrofit == null || service == null)) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson()))
                        .client(getOkHttpClient())
                        .build();
                service = retrofit.create(ScService.class);

                // getOkHttpClient is called again here, so the login Retrofit gets its own
                // OkHttpClient instance, configured the same way.
                loginRetrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create(RetrofitGson.buildGson()))
                        .client(getOkHttpClient())
                        .build();
                loginService = loginRetrofit.create(ScService.class);
            }
        }
    }

    protected OkHttpClient getOkHttpClient() {
        // Config.getNetTimeOut is read in seconds and applied alike to the connect, write and read
        // timeouts.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS)
                .readTimeout(Config.getNetTimeOut(), TimeUnit.SECONDS);

        // Application interceptors run in the order they are added, so the logging interceptor
        // sees the request after TokenInterceptor has changed its headers.
        httpClientBuilder.
                addInterceptor(new TokenInterceptor()).
                addInterceptor(getHttpLoggingInterceptor());
        /**
         * 添加https支持
         */
        try {
            // These are the platform's default trust managers, built from the system key store by
            // getTrustManager.
            TrustManager[] trustManagers = getTrustManager();
            // OkHttp needs the one X509TrustManager that matches the socket factory; any other
            // shape throws, the catch below swallows it, and the builder keeps OkHttp's default
            // TLS setup.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
            // getSSLSocketFactory calls getTrustManager again, so the factory and trustManager
            // come from the same default trust source.
            SSLSocketFactory sslSocketFactory = getSSLSocketFactory();
            httpClientBuilder.
                    sslSocketFactory(sslSocketFactory, trustManager);
        } catch (Exception e) {
            e.getMessage();
        }
        // Set outside the try, so the default hostname verifier applies even if the TLS setup
        // above failed.
        httpClientBuilder.hostnameVerifier(getHostnameVerifier());

        return httpClientBuilder.build();
    }

    /**
     * 构建日志拦截器
     * Log打印拦截器，表单请求只打印参数名和值
     */
    protected HttpLoggingInterceptor getHttpLoggingInterceptor() {

        // BODY records headers and bodies; the Logger below decides whether and how each line is
        // written.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Nothing is logged unless LogUtils has console or file logging turned on.
                if (LogUtils.getLogSwitch() || LogUtils.getLogToFile()) {
                    if (!TextUtils.isEmpty(message)) {
                        // JSON bodies start with "{" and are logged as they are. Only non-JSON
                        // text, such as a multipart body, is rewritten.
                        // Lines starting with "{" (JSON bodies) and lines without form-data parts
                        // are logged unchanged.
                        if (!message.startsWith("{")) {
                            try {
                                StringBuffer stringBuffer = new StringBuffer();
                                // Only text that holds multipart form-data parts is rewritten; any
                                // other text is logged as it is.
                                int fileIndex = message.indexOf("Content-Disposition: form-data");
                                if (fileIndex >= 0) {
                                    // The loop assumes each part spans seven CRLF lines, with
                                    // Content-Disposition at offset 1, a header checked at offset
                                    // 2 and the value at offset 6.
                                    String[] paramArray = message.split("\r\n");
                                    for (int i = 0; i < paramArray.length; i = i + 7) {
                                        // A binary part logs only its Content-Disposition line and
                                        // stops the loop, so file bytes and any later parts never
                                        // reach the log.
                                        if (paramArray[i + 2].contains("application/octet-stream")) {
                                            stringBuffer.append(paramArray[i + 1]);
                                            break;
                                        } else {
                                            // The text after "name=" keeps its quotes, so a part
                                            // named age with value 30 logs as "age"=30 on its own
                                            // line.
                                            stringBuffer.append(paramArray[i + 1].split("name=")[1]);
                                            stringBuffer.append("=");
                                            stringBuffer.append(paramArray[i + 6]);
                                            stringBuffer.append("\n");
                                        }
                                    }
                                    // Set only after the loop ends; if a part is shorter than
                                    // seven lines, the index error is caught and the original
                                    // message is logged instead.
                                    message = stringBuffer.toString();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.d("OkHttpMessage:" + e.getMessage());
                            }
                        }
                    }
                    LogUtils.d("OkHttpMessage:" + message);
                }
            }
        });
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    /**
     * 获取请求UserAgent
     */
    public static String getUserAgent() {
        // Needs ScApp to hold a context; the result looks like " PaperAnalysiserSdk/<version>
        // (<model>; Android <release>; <package>)", with a leading space.
        String applicationId = ScApp.getInstance().getContext().getPackageName();
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(" PaperAnalysiserSdk");
        userAgent.append("/" + BuildConfig.VERSION_NAME);
        userAgent.append(" (");
        userAgent.append(Build.MODEL);
        userAgent.append(";");
        userAgent.append(" Android ");
        userAgent.append(Build.VERSION.RELEASE);
        userAgent.append("; ");
        userAgent.append(applicationId);
        userAgent.append(")");
        return userAgent.toString();
    }

    /**
     * Only rewrites headers: any User-Agent is replaced with getUserAgent(), and X-Forwarded-For
     * is added with the loopback address.
     */
    public static class TokenInterceptor implements okhttp3.Interceptor {
        @Override
        public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
            // Rebuilt on every request instead of being cached.
            String userAgent = getUserAgent();
            //拦截
            Request request = chain.request();
            //设置User-Agent信息
            Request userAgentRequest = request
                    .newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .addHeader("X-Forwarded-For", "127.0.0.1")
                    .method(request.method(), request.body())
                    .build();
            return chain.proceed(userAgentRequest);
        }
    }

    /**
     * 获取request
     * service请求接口方法
     *
     * @return
     */
    public ScService requestHttp() {
        // Null until initRetrofitClient has built the clients.
        return service;
    }

    /**
     * 获取登录request
     * 用于登陆，获取token
     */
    public ScService requestLoginHttp() {
        return loginService;
    }

    /**
     * 网络请求类
     *
     * @param getFuncName 网络请求方法名称
     * @param paramArray  参数
     * @param baseCallback  回调
     * @param <E>         返回实体类型
     * @return
     */
    public <E extends BaseModel> Call<E> get(String getFuncName, String[] paramArray, BaseCallback<E> baseCallback) {
        // Stays null when the lookup or invoke fails, so callers must expect a null return.
        Call<E> typeCall = null;
        try {
            // The method is matched by the exact runtime classes of paramArray, so get("x", new
            // String[]{"a","b"}) looks for x(String, String); a null element throws and goes to
            // onFailure.
            typeCall = (Call) invokeMethod(requestHttp(), getFuncName, paramArray);
            // enqueue is asynchronous; the response or a network error reaches baseCallback later.
            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            // Reflection errors reach the same onFailure path as network failures.
            baseCallback.onFailure(e);
        }
        return typeCall;
    }

    /**
     * 反射
     *
     * @param newObj     实例化对象
     * @param methodName 方法名
     * @param args       参数
     * @return
     * @throws Exception
     */
    private Object invokeMethod(Object newObj, String methodName, Object[] args) throws Exception {
        // Looks up public methods on the runtime class of newObj, which for requestHttp() is the
        // Retrofit proxy that implements ScService.
        Class ownerClass = newObj.getClass();
        Class[] argsClass = new Class[args.length];
        for (int i = 0, j = args.length; i < j; i++) {
            // Exact runtime classes are used, so a declared parameter of a supertype or a
            // primitive type does not match and getMethod throws NoSuchMethodException.
            argsClass[i] = args[i].getClass();
        }
        Method method = ownerClass.getMethod(methodName, argsClass);
        // An exception inside the target comes back wrapped in InvocationTargetException and is
        // caught by the caller's catch.
        return method.invoke(newObj, args);
    }

    /**
     * put请求
     *
     * @param funcName     请求的方法名
     * @param args         参数
     * @param postBean     传过去的bean
     * @param baseCallback 返回结果
     * @param <T>
     * @param <E>
     */
    @SuppressWarnings("unchecked")
    public <T, E extends BaseModel> Call<E> put(String funcName, String args, T postBean,
                                                BaseCallback<E> baseCallback) {
        // args must be non-null; a null throws here, before the try, so it reaches the caller
        // instead of onFailure.
        final Class<?> argsClass = args.getClass();
        Call<E> typeCall = null;
        RequestBody requestBody = getRequestBody(postBean);
        try {
            // Needs ScService to declare funcName(String, RequestBody), with postBean sent as the
            // JSON body.
            Method serviceMethod = ScService.class.getDeclaredMethod(funcName, argsClass, RequestBody.class);
            typeCall = (Call) serviceMethod.invoke(requestHttp(), args, requestBody);
            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }
        return typeCall;
    }

    /**
     * post请求
     * Looks up ScService.method(RequestBody). Errors reach onFailure, and null is returned.
     *
     * @param postFuncName 请求的方法名
     * @param postBean     传过去的bean
     * @param baseCallback 返回结果
     * @param <T>
     * @param <E>
     */
    @SuppressWarnings("unchecked")
    public <T, E extends BaseModel> Call<E> post(String postFuncName, T postBean, BaseCallback<E> baseCallback) {
        Call<E> typeCall = null;
        RequestBody requestBody = getRequestBody(postBean);
        try {
            // Needs ScService to declare postFuncName(RequestBody) taking the whole
            // JSON-serialised postBean.
            Method serviceMethod = ScService.class.getDeclaredMethod(postFuncName, RequestBody.class);
            typeCall = (Call) serviceMethod.invoke(requestHttp(), requestBody);
            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }
        return typeCall;
    }


    @SuppressWarnings("unchecked")
    public <T, E extends BaseModel> Call<E> postUrl(String postFuncName, Map<String, String> map, T postBean, BaseCallback<E> baseCallback) {
        Call<E> typeCall = null;
        RequestBody requestBody = getRequestBody(postBean);
        try {
            // The parameter types must be exactly (Map, RequestBody), with map passed as the first
            // argument.
            Method serviceMethod = ScService.class.getDeclaredMethod(postFuncName, Map.class, RequestBody.class);
            typeCall = (Call) serviceMethod.invoke(requestHttp(), map, requestBody);
            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return typeCall;
    }

    /**
     * post 携带form data表单上传文件
     */
    @SuppressWarnings("unchecked")
    public <T, E extends BaseModel> Call<E> postUrlFileForm(String postFuncName,
                                                            Map<String, String> queryMap,
                                                            Map<String, Object> bodyMap,
                                                            BaseCallback<E> baseCallback) {
        Call<E> typeCall = null;

        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        MultipartBody.Part fileBody = null;

        // Strings become text parts keyed by name and a byte[] becomes the file part; values of
        // other types are skipped.
        for (String key : bodyMap.keySet()) {
            Object value = bodyMap.get(key);
            if (value instanceof String) {
                RequestBody keyBody = RequestBody.create(MediaType.parse("multipart/form-data"), (String) value);
                requestBodyMap.put(key, keyBody);
            } else if (value instanceof byte[]) {
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("application/octet-stream"), (byte[]) value);
                // Only the last byte[] found is kept, named "<current millis>.jpg"; if there is
                // none, fileBody stays null.
                fileBody = MultipartBody.Part.createFormData(key, System.currentTimeMillis() + ".jpg", requestFile);
            }
        }

        try {
            // Needs ScService to declare postFuncName(Map, Map, MultipartBody.Part), taking query
            // map, text parts and file part in that order.
            Method serviceMethod = ScService.class.getDeclaredMethod(
                    postFuncName, Map.class, Map.class, MultipartBody.Part.class);
            typeCall = (Call) serviceMethod.invoke(requestHttp(), queryMap, requestBodyMap, fileBody);
            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }
        return typeCall;
    }

    /**
     * 对参数进行gson 转换
     */
    public static <T> RequestBody getRequestBody(T postBean) {
        // A new Gson is made on each call; a null postBean serialises to the JSON text "null".
        Gson gson = new Gson();
        String reqBeanJson = gson.toJson(postBean);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), reqBeanJson);
    }

    public void setNewToken() {
    }

    /**
     * 文件上传表单
     * Builds a fresh service from retrofit on each call instead of reusing service. It sends a
     * fixed text part, plus the file under part name "file" with its own file name.
     *
     * @param hashMap
     * @param loadFile
     * @param baseCallback
     * @return
     */
    public Call<UpLoadFileResp> uploadFile(Map hashMap, File loadFile, BaseCallback<UpLoadFileResp> baseCallback) {
        Call<UpLoadFileResp> typeCall = null;

        // The text part is always this fixed string, whatever the caller passes.
        RequestBody description =
                RequestBody.create(MediaType.parse("multipart/form-data"), "This is a description");

        // create RequestBody instance from file
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("application/octet-stream"), loadFile);

        // The file goes under part name "file" with its own file name and an octet-stream type.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", loadFile.getName(), requestFile);

        try {
            Method serviceMethod = ScService.class.getDeclaredMethod("uploadFile", Map.class, RequestBody.class, MultipartBody.Part.class);
            // If retrofit is still null, this throws inside the try and is reported through
            // onFailure.
            ScService service = retrofit.create(ScService.class);
            typeCall = (Call) serviceMethod.invoke(service, hashMap, description, body);

            typeCall.enqueue(baseCallback);
        } catch (Exception e) {
            LogUtils.i("出现异常:" + e.getMessage());
            baseCallback.onFailure(e);
        }

        return typeCall;
    }

    /**
     * 下载文件
     *
     * @param url
     */
    public void downLoadFileByUrl(final String savePath, String url, final IDownloadEvent downloadEvent) {

        // Outside any try, so calling this before initRetrofitClient throws to the caller.
        ScService service = retrofit.create(ScService.class);

        Call<ResponseBody> call = service.downloadFileByUrl(url);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Retrofit calls onResponse for HTTP error statuses too; their body() is null,
                // writeToSD returns false, and fail() is reported.
                boolean result = writeToSD(savePath, response.body());
                if (result) {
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
                // Network errors and cancellations end here, so each enqueued download ends in
                // exactly one success() or fail() when a listener is given.
                if (null != downloadEvent) {
                    downloadEvent.fail();
                }
            }
        });
    }

    /**
     * 将下载的文件写入sd卡
     *
     * @param savePath
     * @param body
     * @return
     */
    private boolean writeToSD(String savePath, ResponseBody body) {
        boolean result;
        try {
            File saveFile = new File(savePath);
            // Any old file is deleted first; the result of delete is not checked.
            if (saveFile.exists()) {
                saveFile.delete();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength may be -1 when the length is unknown; it is only logged, never
                // used to stop the copy.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(saveFile);

                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    fileSizeDownloaded += read;
                }
                LogUtils.d(fileSizeDownloaded + "  " + fileSize);
                outputStream.flush();
                result = true;
            } catch (Exception e) {
                // A read or write error returns false and leaves any part already written on disk.
                result = false;
            } finally {
                // A failure while closing is caught by the outer catch and also gives false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 构建使用系统证书校验的SSLSocketFactory
     */
    protected SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // Null key managers mean no client certificate is sent; trust comes from the system
            // default CAs.
            sslContext.init(null, getTrustManager(), new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 系统默认证书校验
     */
    public TrustManager[] getTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory use the platform's default trusted
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            return trustManagerFactory.getTrustManagers();
        } catch (Exception e) {
            // Failures are rethrown unchecked, so getOkHttpClient's catch receives them.
            throw new IllegalStateException(e);
        }
    }

    protected HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Reports a downLoadFileByUrl result: success() after the whole body is written to savePath,
     * fail() in every other case.
     */
    public interface IDownloadEvent {

        void success();

        void fail();
    }
}
