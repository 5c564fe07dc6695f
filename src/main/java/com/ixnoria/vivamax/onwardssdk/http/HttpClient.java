/*
 * Builds and caches two Retrofit services as static singletons. One is rebuilt whenever the caller
 * switches its base URL and has a disk cache; the other has a fixed base URL and marks every
 * request no-cache and no-store. Each getter builds its OkHttpClient first and then the Retrofit
 * service on top of it, so the client has to exist before the service. Both clients accept only
 * listed hosts on top of platform hostname verification, and both add the same user-agent headers
 * plus any headers from a shared map.
 */
package com.ixnoria.vivamax.onwardssdk.http;

import android.os.Build;
import android.text.TextUtils;

import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.http.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpClient {

    /**
     * initOkHttpClient rewrites both values each time it rebuilds the switchable client. The
     * no-cache client reads TIME_OUT_NO_CACHE only when it is first built, so it keeps whatever
     * value was current then; for example, it gets 5 if a stats URL was selected first.
     */
    private static int TIME_OUT = 60;
    private static int TIME_OUT_NO_CACHE = 60;
    private static ApiStores mApiStores;
    private static ApiInterface mApiInterfaceNoCache;
    private static OkHttpClient mOkHttpClient;
    private static OkHttpClient mOkHttpClientNoCache;
    /**
     * Both header interceptors read this map on every request. Entries that are added or cleared
     * take effect on the next request without rebuilding any client.
     */
    private static final Map<String, String> mHeads = new HashMap<>();
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk space for cached responses.
     */
    private static final int cacheSize = 10 * 1024 * 1024;
    /**
     * The base URL from the last getApiStores call, compared against each new URL to detect a
     * change.
     */
    private static String mUrl;

    /**
     * A rebuild happens only when the URL differs from the stored one and is not empty; the same
     * URL again reuses both objects. For example, calls with A, A, B build on the first call
     * (nothing exists yet), reuse on the second and rebuild on the third. url must not be null,
     * since url.equals is called on it.
     */
    public static ApiStores getApiStores(String url) {
        boolean changedUrl = false;
        if (!TextUtils.equals(mUrl, url) && !url.equals("")) {
            changedUrl = true;
        }
        // An empty URL does not count as a change, but it is still stored here. A later call with
        // the earlier URL is then seen as a change and triggers a rebuild.
        mUrl = url;
        // The client comes first because initApiInterface hands mOkHttpClient to the new Retrofit
        // instance.
        initOkHttpClient(changedUrl);
        initApiInterface(changedUrl);
        return mApiStores;
    }

    /**
     * Built lazily on the first call. Later calls return the same instance with its fixed base
     * URL, which is never rebuilt.
     */
    public static ApiInterface getApiInterfaceNoCache() {
        initOkHttpClientNoCache();
        initApiInterfaceNoCache();
        return mApiInterfaceNoCache;
    }

    /**
     * HashMap.put replaces an existing value for the same key. The method returns whatever service
     * getApiStores last built, which is null before the first call.
     */
    public static ApiStores addHeads(String key, String value) {
        mHeads.put(key, value);
        return mApiStores;
    }

    /**
     * After clearing, requests from both clients carry only the two user-agent headers set in the
     * interceptors.
     */
    public static ApiStores clearHeads() {
        mHeads.clear();
        return mApiStores;
    }

    private static void initApiInterface(boolean changedUrl) {
        // Rebuilding on a URL change is what makes the new base URL apply. The scalars factory
        // comes before Gson, so String bodies and results are handled as plain text and every
        // other type goes to Gson.
        if (mApiStores == null || changedUrl) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(mOkHttpClient)
                    .baseUrl(mUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mApiStores = retrofit.create(ApiStores.class);
        }
    }

    private static void initApiInterfaceNoCache() {
        // Unlike the switchable service, the base URL here is fixed and never compared.
        if (mApiInterfaceNoCache == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .client(mOkHttpClientNoCache)
                    .baseUrl("https://api2.app.example")
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            mApiInterfaceNoCache = retrofit.create(ApiInterface.class);
        }
    }

    private static void initOkHttpClient(boolean changedUrl) {
        // A URL change builds a whole new client, which keeps using the existing Cache over the
        // responses directory.
        if (mOkHttpClient == null || changedUrl) {
            Interceptor headInterceptor = getHeadInterceptor();
            HttpLoggingInterceptor loggingInterceptor = getLoggingInterceptor();
            // OkHttp does not allow two Cache instances on the same directory at once, so a
            // rebuild takes over the previous client's cache instead of opening a new one.
            Cache cache = mOkHttpClient != null && mOkHttpClient.cache() != null ? mOkHttpClient.cache() : getCache();
            // The match is exact string equality, so the same host written with a trailing slash
            // falls into the 60-second branch.
            if (mUrl != null && (mUrl.equals("https://apm.stats.example") || mUrl.equals("https://uat.stats.example"))) {
                TIME_OUT = 5;
                TIME_OUT_NO_CACHE = 5;
            } else {
                TIME_OUT = 60;
                TIME_OUT_NO_CACHE = 60;
            }

            // The header interceptor is a network interceptor, so it runs only for requests that
            // reach the network and not for responses served from the cache. The logging
            // interceptor runs once per call.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // A host passes only if it is on this list or ends with the listed
                            // suffix, and it also passes the platform's default check against the
                            // certificate. Failing either one rejects the connection.
                            return (s.equalsIgnoreCase("uat.stats.example")
                                    || s.equalsIgnoreCase("prod.stats.example")
                                    || s.equalsIgnoreCase("apm.stats.example")
                                    || s.equalsIgnoreCase("www.google-analytics.com")
                                    || s.equalsIgnoreCase("lambda.analytics.example")
                                    || s.equalsIgnoreCase("cdn1.analytics.example")
                                    || s.equalsIgnoreCase("cdn2.stats.example")
                                    || s.equalsIgnoreCase("cdn3.stats.example")
                                    || s.endsWith(".gtm.example")
                                    || s.equalsIgnoreCase("auth.gtm.example"))
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    })
                    .cache(cache)
                    .addNetworkInterceptor(headInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .retryOnConnectionFailure(true)
                    .build();
        }
    }

    private static void initOkHttpClientNoCache() {
        if (mOkHttpClientNoCache == null) {
            Interceptor headInterceptor = getHeadInterceptorNoCache();
            HttpLoggingInterceptor loggingInterceptor = getLoggingInterceptor();

            // No cache is configured on this client, so responses are never stored locally
            // whatever headers they carry.
            mOkHttpClientNoCache = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String s, SSLSession sslSession) {
                            // Uses the same both-must-pass rule as the other client, with its own
                            // list of hosts.
                            return (s.equalsIgnoreCase("api.media.example")
                                    || s.equalsIgnoreCase("api2.media.example")
                                    || s.equalsIgnoreCase("api2-stag.media.example")
                                    || s.equalsIgnoreCase("api2.app.example")
                                    || s.equalsIgnoreCase("api.app.example")
                                    || s.equalsIgnoreCase("web.app.example")
                                    || s.equalsIgnoreCase("api-stag.media.example")
                                    || s.equalsIgnoreCase("checkvpn.app.example")
                                    || s.equalsIgnoreCase("cdn.media.example")
                                    || s.equalsIgnoreCase("api-demo.media.example")
                                    || s.equalsIgnoreCase("cdn4.app.example")
                                    || s.equalsIgnoreCase("lambda.analytics.example")
                                    || s.equalsIgnoreCase("cdn1.analytics.example")
                                    || s.equalsIgnoreCase("cdn3.stats.example")
                                    || s.equalsIgnoreCase("auth.gtm.example"))
                                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                        }
                    })
                    .addNetworkInterceptor(headInterceptor)
                    .addInterceptor(loggingInterceptor)
                    .retryOnConnectionFailure(true)
                    .build();
        }
    }

    /**
     * 设置头
     */
    private static Interceptor getHeadInterceptor() {
        Interceptor headInterceptor = new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                // Device release, brand and model are read on each request. header() replaces any
                // existing header of that name, while the addHeader loop appends, so a map entry
                // with a name already present adds a second value.
                String userAgent = "Vivamax/4.65.2 (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.BRAND + " " + android.os.Build.MODEL + ")";
                builder.header("User-Agent", userAgent);
                builder.header("x-vivamax", userAgent);

                for (Map.Entry<String, String> entry : mHeads.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                return chain.proceed(builder.build());
            }
        };
        return headInterceptor;
    }


    /**
     * 设置头,无缓存
     */
    private static Interceptor getHeadInterceptorNoCache() {
        Interceptor headInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                String userAgent = "Vivamax/4.65.2 (Android " + android.os.Build.VERSION.RELEASE + "; " + android.os.Build.BRAND + " " + android.os.Build.MODEL + ")";
                builder.header("User-Agent", userAgent);
                builder.header("x-vivamax", userAgent);

                for (Map.Entry<String, String> entry : mHeads.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
                // This runs as a network interceptor, after the cache stage and on a client with
                // no cache, so these directives only tell the server and any proxies not to cache,
                // store or transform the exchange.
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.noCache();
                cacheBuilder.noStore();
                cacheBuilder.noTransform();
                CacheControl cacheControl = cacheBuilder.build();
                builder.cacheControl(cacheControl);
                return chain.proceed(builder.build());
            }
        };
        return headInterceptor;
    }

    /**
     * 获取 HttpLoggingInterceptor
     */
    private static HttpLoggingInterceptor getLoggingInterceptor() {
        // Level NONE logs nothing, and each client gets its own new instance.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }



    //获取这个缓存
    private static Cache getCache() {
        // MyApplication.sContext must be set before the first client is built, because the cache
        // lives in a "responses" folder under the app's cache directory.
        File httpCacheDirectory = new File(MyApplication.sContext.getCacheDir(), "responses");
        return new Cache(httpCacheDirectory, cacheSize);
    }
}
