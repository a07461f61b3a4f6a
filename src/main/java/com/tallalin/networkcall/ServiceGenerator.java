/*
 * Builds Retrofit service proxies over OkHttp clients. createService derives a client from a
 * shared default client with a disk cache, optionally adds a network interceptor, always adds a
 * logging interceptor, and points one static Retrofit.Builder at the given base URL before
 * building. Because that builder is shared, each call overwrites the client and base URL the
 * previous call left in it. getClient instead lazily builds and keeps a single Retrofit instance
 * whose client caches responses and answers from the cache when offline.
 */
package com.tallalin.networkcall;

import android.content.Context;
import android.util.Log;

import com.tallalin.OpenAgeApplication;
import com.tallalin.utils.BuildConfig;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the maximum size of both disk caches built here.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int DISK_CACHE_SIZE = 10 * 1024 * 1024;

    private ServiceGenerator() {
        // No Public Constructor
    }

    /**
     * retrofitBuilder starts with this client, but createService replaces it before every build.
     */
    static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    private static Retrofit.Builder retrofitBuilder =
            new Retrofit.Builder()
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit;

    /**
     * Created during class initialization, so getCache runs on first use of ServiceGenerator; if
     * it returns null, this client and every client derived from it cache nothing.
     */
    private static OkHttpClient defaultOkHttpClient = new OkHttpClient.Builder()
            .cache(getCache())
            .build();

    public static <S> S createService(Class<S> serviceClass, String url) {
        return createService(serviceClass, url, null);
    }

    public static <S> S createService(Class<S> serviceClass) {
        // Uses the fixed testing base URL and adds no extra interceptor.
        return createService(serviceClass, WebUrl.TESTING_BASE_URL, null);
    }

    public static <S> S createService(Class<S> serviceClass, String url, Interceptor interceptor) {
        // newBuilder keeps the default client's cache and connection pool, so each client made
        // here shares one disk cache.
        OkHttpClient.Builder builder = defaultOkHttpClient.newBuilder();

        if (interceptor != null) {
            // A network interceptor runs only for requests that actually reach the network, not
            // for responses served from the cache.
            builder.addNetworkInterceptor(interceptor);
        }

        // Added as an application interceptor, so it logs every call, including ones answered from
        // the cache.
        OkHttpClient client = builder
                .addInterceptor(getHttpLoggingInterceptor())
                .build();

        // These setters change the shared static builder, and the values stay there until the next
        // createService call.
        retrofitBuilder.client(client);
        retrofitBuilder.baseUrl(url);

        Retrofit retrofit = retrofitBuilder.build();
        return retrofit.create(serviceClass);
    }


    private static Cache getCache() {
        Cache cache = null;
        try {
            File cacheDir = new File(OpenAgeApplication.getCacheDirectory(), "http");
            // Stored in an "http" subdirectory of the application's cache directory, holding at
            // most CACHE_SIZE bytes.
            cache = new Cache(cacheDir, CACHE_SIZE);
        } catch (Exception e) {
            // Any failure is logged and null is returned, which the OkHttp builder takes as no
            // cache.
            Log.e(e.toString(), "Unable to install disk cache.");
        }
        return cache;
    }

    private static HttpLoggingInterceptor getHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Debug builds log the headers and bodies of each request and response; other builds log
        // nothing.
        if (BuildConfig.DEBUG) {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return httpLoggingInterceptor;
    }

    private static OkHttpClient buildClient(Context context) {
        // When online, rewrites the response Cache-Control so responses stay fresh for 60 s.
        // Offline, the request asks the cache alone, which serves a stale copy for up to
        // 60*60*24*28 = 2,419,200 s. It is an application interceptor as well, because offline no
        // request reaches the network interceptors.
        Interceptor onlineInterceptor = chain -> {
            int maxAge = 60;
            if (NetworkUtil.hasNetwork(context)) {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .header("Cache-Control", "public, max-age=" + maxAge)
                        .build();
            } else {
                // 28 days
                int maxStale = 60 * 60 * 24 * 28;
                return chain.proceed(chain.request().newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build());
            }
        };

        // This cache sits directly in the context's cache directory, not in the "http"
        // subdirectory the default client uses.
        Cache cache = new Cache(context.getCacheDir(), CACHE_SIZE);

        // Application interceptors run in the order added, so the logging interceptor sees the
        // request after onlineInterceptor has rewritten it.
        return new OkHttpClient.Builder()
                .addInterceptor(onlineInterceptor)
                .addNetworkInterceptor(onlineInterceptor)
                .addInterceptor(getHttpLoggingInterceptor())
                .cache(cache)
                .build();
    }


    public static Retrofit getClient(Context context) {
        // Built only on the first call; later calls get the same instance whatever context they
        // pass, and the first context stays held by the interceptor lambda.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(buildClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(WebUrl.TESTING_BASE_URL)
                    .build();
        }
        return retrofit;
    }

}
