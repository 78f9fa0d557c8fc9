/*
 * Builds one process-wide Retrofit instance that uses Gson parsing, RxJava 2 call adapters and an
 * OkHttp client. The client has a 10 MB disk cache, request logging and a cache policy switched on
 * by a query flag. The holder class creates the instance lazily on the first getInstance() call.
 * The base URL comes from the system property "stockscanner.base_url" and falls back to BASE_URL.
 * create() with no arguments returns one ApiService that is built once and then reused.
 */
package com.pribevex.stockscanner.utils.baseutils;

import com.pribevex.stockscanner.BuildConfig;
import com.pribevex.stockscanner.app.App;
import com.pribevex.stockscanner.model.api.ApiService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求公共管理类
 */
public class RetrofitManager {

    /**
     * 线上网络请求地址
     */
    private static final String BASE_URL = "https://api.quotes-backend.example/";
    /**
     * Set once in the constructor.
     */
    private Retrofit mRetrofit;
    /**
     * Filled on the first call to create() and reused afterwards.
     */
    private ApiService mIApi;

    /**
     * 单例模式
     **/
    private static final class SingleHolder {
        /**
         * The JVM initializes the holder on its first access, so the instance is built only when
         * getInstance() is first called. App.getAppContext() must be available by then, because
         * building the client needs its external cache dir.
         */
        private static final RetrofitManager INSTANCE = new RetrofitManager(System.getProperty("stockscanner.base_url", BASE_URL));
    }

    public static RetrofitManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * 创建Retrofit对象,设置连接服务器地址，数据解析器，okhttp等
     *
     * @param baseUrl 根据服务器变化，传递服务器地址
     */
    private RetrofitManager(String baseUrl) {
        // validateEagerly(true) checks the interface's methods when create(Class) is called, so
        // annotation errors show up then rather than on the first request.
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .client(buildOkhttpClient())
                .validateEagerly(true)
                .build();
    }

    /**
     * 创建okhttp对象，设置拦截器
     */
    private OkHttpClient buildOkhttpClient() {

        // 缓存相关 设置缓存有效期1天
        Interceptor cacheInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl url = request.url();
	            // A request opts into caching by carrying the query parameter isCache=true, and
	            // the parameter stays in the URL that is sent. The comparison is case-sensitive,
	            // so isCache=TRUE or isCache=1 does not match.
	            String paramVal = request.url().queryParameter("isCache");
                if (url != null && paramVal != null && paramVal.equals("true")) {
                    // maxStale of one day lets OkHttp serve a cached response up to one day after
                    // it stops being fresh.
                    CacheControl cacheControl = new CacheControl.Builder().maxStale(1, TimeUnit.DAYS)
                            .build();
                    request = request.newBuilder()
                            .cacheControl(cacheControl)
                            .build();
                }
                // Requests without the flag proceed unchanged.
                return chain.proceed(request);
            }
        };

        //拦截器 用于 打印 http请求日志
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Debug builds log full requests and responses, including their bodies; release builds log nothing.
        loggingInterceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //缓存位置
        File file = new File(App.getAppContext().getExternalCacheDir(), "responses");
        //缓存大小为10M
        int cacheSize = 10 * 1024 * 1024;
        //创建缓存对象
        Cache cache = new Cache(file, cacheSize);

        // The timeouts are 5 s for connect and read and 10 s for write. Application interceptors
        // run in the order they are added, so the logger sees the request before the cache
        // interceptor sets its Cache-Control header.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(cacheInterceptor)
                .cache(cache);
        return builder.build();
    }

    /**
     * 创建接口对象 不传递baseUrl，baseUrl为该RetrofitManager对象创建的时候设置的值
     *
     * @param service 接口类型
     * @param <T>     指定的类型
     * @return 接口对象
     */
    public <T> T create(final Class<T> service) {
        // Each call builds a new service proxy.
        return mRetrofit.create(service);
    }
    public ApiService create(){
        // Returns the same ApiService on every later call.
        if (mIApi==null) {
            mIApi = create(ApiService.class);
        }
        return mIApi;
    }
}
