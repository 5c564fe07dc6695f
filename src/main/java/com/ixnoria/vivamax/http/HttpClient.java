/*
 * Builds two Retrofit API clients over OkHttp. One has a 10 MiB disk response cache and 60-second
 * timeouts, the other has no cache and 30-second timeouts, and each accepts only the host names in
 * its own list. Each request first passes an application interceptor that can redirect it to a
 * server named by a system property. It then passes a network interceptor that refreshes the
 * session token when the stored expiry date is due, writes the stored token into any sessionToken
 * query parameter or JSON field, and adds date, body MD5, HMAC signature and device headers. On a
 * 403 or a matching status message for a profile with no expiry date, the interceptor refreshes
 * under a shared lock and resends once. Token and profile live in SPUtils, and headers set through
 * addHeads are shared by both clients.
 */
package com.ixnoria.vivamax.http;

import android.content.Intent;
import android.util.Base64;

import com.google.gson.Gson;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.RefreshTokenBean;
import com.ixnoria.vivamax.utils.DownloadRequestUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpClient {
    /**
     * Connect, read and write timeout, in seconds, for the cached client.
     */
    private static int TIME_OUT = 60;
    /**
     * The same three timeouts, in seconds, for the client without cache.
     */
    private static int TIME_OUT_NO_CACHE = 30;
    /**
     * Extra headers that both head interceptors append after the signature is computed, so they
     * never take part in the signed text.
     */
    private static Map<String, String> mHeads = new HashMap<>();
    private static OkHttpClient mOkHttpClient, mOkHttpClientNoCache;
    private static ApiInterface mApiInterface, mApiInterfaceNoCache;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit handed to the disk cache in getCache.
     */
    private static int cacheSize = 10 * 1024 * 1024;
    /**
     * When true, the next refreshToken call refreshes even without a due expiry date and resets
     * the flag, so one true forces at most one refresh.
     */
    public static boolean isTest = false;
    /**
     * Shared by both interceptors so only one thread at a time runs a refresh and writes the new
     * token and profile back to SPUtils.
     */
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Each call rebuilds the Retrofit instance, OkHttp client, interceptors and cache, then
     * returns the newly created interface.
     */
    public static ApiInterface getApiInterface() {
        initApiInterface();
        return mApiInterface;
    }

    /**
     * Same as getApiInterface, but builds the client without cache.
     */
    public static ApiInterface getApiInterfaceNoCache() {
        initApiInterfaceNoCache();
        return mApiInterfaceNoCache;
    }

    /**
     * A later call with the same name replaces the value, because the map is keyed by header name.
     * Returns the interface that getApiInterface built last, which is null before its first call.
     */
    public static ApiInterface addHeads(String name, String value) {
        mHeads.put(name, value);
        return mApiInterface;
    }

    /**
     * Removes every header set through addHeads, for both clients.
     */
    public static ApiInterface clearHeads() {
        mHeads.clear();
        return mApiInterface;
    }

    private static void initApiInterface() {
        // The scalars converter is registered before Gson, so String and primitive bodies go as
        // plain text and every other type falls through to Gson JSON.
        Retrofit retrofit = new Retrofit.Builder().client(initOkHttpClient())
                .baseUrl("https://api2.streaming.example")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiInterface = retrofit.create(ApiInterface.class);
    }

    private static void initApiInterfaceNoCache() {
        Retrofit retrofit = new Retrofit.Builder().client(initOkHttpClientNoCache())
                .baseUrl("https://api2.streaming.example")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiInterfaceNoCache = retrofit.create(ApiInterface.class);
    }

    /**
     * The header interceptor is a network interceptor, so it runs after the cache lookup and only
     * for calls that reach the network. The query and logging interceptors are application
     * interceptors and run first, in the order added.
     */
    private static OkHttpClient initOkHttpClient() {
        Interceptor interceptor = getHeadInterceptor();
        HttpLoggingInterceptor httpLoggingInterceptor = getLoggingInterceptor();
        Interceptor queryParameterInterceptor = getQueryParameterInterceptor();
        Cache cache = getCache();

        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    // Compares the name case-insensitively against the list, then also requires
                    // the platform default verifier to accept the certificate. Any unlisted host
                    // fails the TLS handshake.
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Only known hosts, and the certificate must still match the host
                        return (s.equalsIgnoreCase("api-a.service.example")
                                || s.equalsIgnoreCase("api-b.service.example")
                                || s.equalsIgnoreCase("api-b-stag.service.example")
                                || s.equalsIgnoreCase("api2.streaming.example")
                                || s.equalsIgnoreCase("api.streaming.example")
                                || s.equalsIgnoreCase("web.streaming.example")
                                || s.equalsIgnoreCase("api-a-stag.service.example")
                                || s.equalsIgnoreCase("checkvpn.streaming.example")
                                || s.equalsIgnoreCase("cdn.service.example")
                                || s.equalsIgnoreCase("cdn.service.example/images")
                                || s.equalsIgnoreCase("api-ottdemo.service.example")
                                || s.equalsIgnoreCase("media.cdn.example")
                                || s.equalsIgnoreCase("public.streaming.example"))
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                })
                .cache(cache)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(queryParameterInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * No cache is set on this builder, so every call goes to the network.
     */
    private static OkHttpClient initOkHttpClientNoCache() {
        Interceptor interceptor = getHeadInterceptorNoCache();
        HttpLoggingInterceptor httpLoggingInterceptor = getLoggingInterceptor();
        Interceptor queryParameterInterceptor = getQueryParameterInterceptor();

        return new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_NO_CACHE, TimeUnit.SECONDS)
                .hostnameVerifier(new HostnameVerifier() {
                    // This list differs from the cached client's by one catalog development host,
                    // which only the client without cache accepts.
                    @Override
                    public boolean verify(String s, SSLSession sslSession) {
                        // Only known hosts, and the certificate must still match the host
                        return (s.equalsIgnoreCase("api-a.service.example")
                                || s.equalsIgnoreCase("api-b.service.example")
                                || s.equalsIgnoreCase("api-b-stag.service.example")
                                || s.equalsIgnoreCase("api2.streaming.example")
                                || s.equalsIgnoreCase("api.streaming.example")
                                || s.equalsIgnoreCase("web.streaming.example")
                                || s.equalsIgnoreCase("api-a-stag.service.example")
                                || s.equalsIgnoreCase("checkvpn.streaming.example")
                                || s.equalsIgnoreCase("cdn.service.example")
                                || s.equalsIgnoreCase("api-ottdemo.service.example")
                                || s.equalsIgnoreCase("media.cdn.example")
                                || s.equalsIgnoreCase("public.streaming.example")
                                || s.equalsIgnoreCase("api-dev.catalog.example"))
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    }
                })
                .addNetworkInterceptor(interceptor)
                .addInterceptor(queryParameterInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Returns the stored session token, or an empty string if none is stored. The refresh runs
     * when the profile has an expiry date and compareCurrentTime on it returns anything but -1,
     * or, by operator precedence, whenever isTest is true, even with no stored profile. It runs on
     * the caller's thread without taking the lock.
     */
    public static String refreshToken() {
        ProfileBean tokenBean = (ProfileBean) SPUtils.getObject("profile");
        if (tokenBean != null && tokenBean.getTokenExpiryDate() != null
                && TimeUtils.compareCurrentTime(tokenBean.getTokenExpiryDate()) != -1
                || isTest) {
            isTest = false;
            RefreshTokenBean refreshTokenBean = refreshAccessToken();
            if (refreshTokenBean != null) {
                SPUtils.put("session_token", refreshTokenBean.getSessionToken());
                // tokenBean is null here only when isTest alone forced the refresh. In that case
                // only the new token is stored.
                if (tokenBean != null) {
                    tokenBean.setTokenExpiryDate(refreshTokenBean.getTokenExpiryDate());
                    SPUtils.put("profile", tokenBean);
                }
            }
        }
        return (String) SPUtils.get("session_token", "");
    }

    /**
     * Per request, in this order: refresh the token if due, write the current token into the
     * request, add the Date, MD5 and signature headers, append the other headers, send, and on a
     * rejection refresh and resend once.
     */
    private static Interceptor getHeadInterceptor() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.removeHeader("User-Agent"); //移除旧的
                // Captured once so the Date header and the signed timestamp match. refreshRequest
                // later reads this header back for its own signature.
                String date = TimeUtils.getUTCTime();
                ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                // The first check runs without the lock, so requests that need no refresh never
                // wait. It is repeated under the lock below.
                if (profileBean != null && profileBean.getTokenExpiryDate() != null
                        && TimeUtils.compareCurrentTime(profileBean.getTokenExpiryDate()) != -1) {
                    lock.lock();
                    try {
                        // Read again after taking the lock. If another thread refreshed while this
                        // one waited, the check below sees the stored expiry date it wrote, not
                        // the stale copy from before.
                        ProfileBean latestProfile = (ProfileBean) SPUtils.getObject("profile");
                        if (latestProfile != null && latestProfile.getTokenExpiryDate() != null
                                && TimeUtils.compareCurrentTime(latestProfile.getTokenExpiryDate()) != -1) {
                            RefreshTokenBean refreshTokenBean = refreshAccessToken();
                            if (refreshTokenBean != null) {
                                latestProfile.setTokenExpiryDate(refreshTokenBean.getTokenExpiryDate());
                                SPUtils.put("session_token", refreshTokenBean.getSessionToken());
                                SPUtils.putObject("profile", latestProfile);
                            }
                        }
                    } finally {
                        lock.unlock();
                    }
                }
                // Gated on the profile read before any refresh. The token itself is read fresh
                // from SPUtils, so a token refreshed just above is the one written into the
                // request.
                if (profileBean != null) {
                    if (request.method().equalsIgnoreCase("GET")) {
                        // A substring test on the whole URL. setQueryParameter then replaces every
                        // sessionToken value with one, so ?sessionToken=old&x=1 becomes
                        // ?sessionToken=<stored>&x=1.
                        if (request.url().toString().contains("sessionToken")) {
                            HttpUrl url = request.url().newBuilder().setQueryParameter("sessionToken",
                                    (String) SPUtils.get("session_token", "")).build();
                            requestBuilder.url(url);
                        }
                    } else {
                        // Any request that is not a GET must have a body here, because the whole
                        // body is read into memory as UTF-8 text.
                        RequestBody beforeRequestBody = request.body();
                        Buffer bufferedSink = new Buffer();
                        beforeRequestBody.writeTo(bufferedSink);
                        String beforeJson = bufferedSink.readUtf8();
                        if (beforeJson.contains("sessionToken")) {
                            // Replaces each "sessionToken":"..." pair written with no spaces
                            // around the colon. For example, {"sessionToken":"abc","id":1} becomes
                            // {"sessionToken":"<stored>","id":1}.
                            beforeJson = beforeJson.replaceAll("\"sessionToken\":\"[^\"]*\""
                                    , "\"sessionToken\":\"" + (String) SPUtils.get("session_token", "") + "\"");
                            RequestBody requestBody = RequestBody.create(beforeRequestBody.contentType(), beforeJson);
                            // Only requests whose body was rewritten get these no-cache and
                            // no-store directives.
                            CacheControl.Builder builder = new CacheControl.Builder();
                            builder.noCache();//不使用缓存，全部走网络
                            builder.noStore();
                            CacheControl cacheControl = builder.build();
                            requestBuilder.cacheControl(cacheControl);
                            // Methods other than POST, DELETE and PATCH, such as PUT, keep their
                            // original body, so the rewritten text is not sent for them.
                            if (request.method().equalsIgnoreCase("POST")) {
                                requestBuilder.post(requestBody);
                            } else if (request.method().equalsIgnoreCase("DELETE")) {
                                requestBuilder.delete(requestBody);
                            } else if (request.method().equalsIgnoreCase("PATCH")) {
                                requestBuilder.patch(requestBody);
                            }
                        }
                    }
                }
                requestBuilder.addHeader("User-Agent", MyApplication.getUserAgent());
                requestBuilder.addHeader("x-vivamax", MyApplication.getUserAgent());
                requestBuilder.addHeader("Date", date);
                String signatureData = null;
                // A GET signs the MD5 of Gson's encoding of an empty string, which is the two
                // quote characters "".
                if (request.method().equalsIgnoreCase("GET")) {
                    signatureData = toSignatureData(null);
                } else {
                    Buffer bufferedSink = new Buffer();
                    // Reads from the rebuilt request, so the MD5 covers the body as rewritten with
                    // the current token.
                    requestBuilder.build().body().writeTo(bufferedSink);
                    String foliostring = bufferedSink.readUtf8();
                    signatureData = toSignatureData(foliostring);
                }
                requestBuilder.addHeader("Content-MD5", signatureData);
                // toSign reads only the method and URL from the request, plus the MD5 and date
                // passed in. Headers added below do not change the signature.
                requestBuilder.addHeader("x-api-signature", toSign(requestBuilder.build(), signatureData, date));
                // addHeader appends, so a name already on the request is sent twice rather than
                // replaced.
                if (!mHeads.isEmpty()) {
                    for (Map.Entry<String, String> entry : mHeads.entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }

                // Carries the same device id that keys the HMAC in toSign.
                requestBuilder.addHeader("serialNo", DownloadRequestUtil.getUniqueId(MyApplication.sContext));
                // Fixed to JSON whatever the body's own media type, matching the content type that
                // toSign always puts into the signed text.
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("platform", "com.ixnoria.vivamax");
                Response response = chain.proceed(requestBuilder.build());
                // This path only applies to profiles with no expiry date, since dated profiles are
                // refreshed before sending. It triggers on code 403, or on the status message
                // "Session token expired" or "Forbidden" in any case.
                if (profileBean != null && profileBean.getTokenExpiryDate() == null
                        && (response.code() == 403 || response.message().equalsIgnoreCase("Session token expired") || response.message().equalsIgnoreCase("Forbidden"))) {
                    // The first response is discarded, so it is closed before the resend.
                    response.close();
                    // Unlike the expiry path, nothing is checked again under the lock, so
                    // concurrent rejections each call refreshAccessToken in turn.
                    lock.lock();
                    try {
                        ProfileBean latestProfile = (ProfileBean) SPUtils.getObject("profile");

                        RefreshTokenBean refreshTokenBean = refreshAccessToken();
                        if (refreshTokenBean != null) {
                            latestProfile.setTokenExpiryDate(refreshTokenBean.getTokenExpiryDate());
                            SPUtils.put("session_token", refreshTokenBean.getSessionToken());
                            SPUtils.putObject("profile", latestProfile);
                        }
                    } finally {
                        lock.unlock();
                    }
                    // Resends once through refreshRequest, whose bare client has none of these
                    // interceptors, so a second rejection comes back to the caller as it is.
                    return refreshRequest(requestBuilder);
                }
                return response;
            }
        };
        return interceptor;
    }

    /**
     * Takes the builder with every header the interceptor added. It writes the current token in
     * again, then replaces the MD5 and signature to match the new request.
     */
    private static Response refreshRequest(Request.Builder requestBuilder) {
        try {
            // Built only to read the method, URL and body. All later changes go to the same
            // builder.
            Request request = requestBuilder.build();
            // This is a bare client with OkHttp defaults and no interceptors. The resend is not
            // cached and cannot start another refresh from these interceptors. It keeps the Date
            // header already on the builder; Content-MD5 and x-api-signature are recomputed below.
            OkHttpClient client = new OkHttpClient();
            if (request.method().equalsIgnoreCase("GET")) {
                if (request.url().toString().contains("sessionToken")) {
                    HttpUrl url = request.url().newBuilder().setQueryParameter("sessionToken",
                            (String) SPUtils.get("session_token", "")).build();
                    requestBuilder.url(url);
                }
            } else {
                RequestBody beforeRequestBody = request.body();
                Buffer bufferedSink = new Buffer();
                beforeRequestBody.writeTo(bufferedSink);
                String beforeJson = bufferedSink.readUtf8();
                if (beforeJson.contains("sessionToken")) {
                    beforeJson = beforeJson.replaceAll("\"sessionToken\":\"[^\"]*\""
                            , "\"sessionToken\":\"" + (String) SPUtils.get("session_token", "") + "\"");
                    RequestBody requestBody = RequestBody.create(beforeRequestBody.contentType(), beforeJson);
                    CacheControl.Builder builder = new CacheControl.Builder();
                    builder.noCache();//不使用缓存，全部走网络
                    builder.noStore();
                    CacheControl cacheControl = builder.build();
                    requestBuilder.cacheControl(cacheControl);
                    if (request.method().equalsIgnoreCase("POST")) {
                        requestBuilder.post(requestBody);
                    } else if (request.method().equalsIgnoreCase("DELETE")) {
                        requestBuilder.delete(requestBody);
                    } else if (request.method().equalsIgnoreCase("PATCH")) {
                        requestBuilder.patch(requestBody);
                    }
                }
            }
            // This second build holds the rewritten URL or body that the new MD5 and signature
            // must cover.
            Request resent = requestBuilder.build();
            String signatureData = null;
            if (resent.method().equalsIgnoreCase("GET")) {
                signatureData = toSignatureData(null);
            } else {
                Buffer resentSink = new Buffer();
                resent.body().writeTo(resentSink);
                signatureData = toSignatureData(resentSink.readUtf8());
            }
            // header() replaces the values the interceptor added, so the resend carries exactly
            // one Content-MD5 and one signature, both matching the new token.
            requestBuilder.header("Content-MD5", signatureData);
            // Reuses the Date from the first attempt, so the signed timestamp is the one sent. A
            // request first signed at time T is resent still dated T.
            requestBuilder.header("x-api-signature", toSign(resent, signatureData, resent.header("Date")));
            // The URL was already redirected by the query interceptor. This client checks host
            // names with OkHttp's default verifier, not the listed names. On IOException the
            // method returns null.
            return client.newCall(requestBuilder.build()).execute();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Posts the stored token as the form field sessionToken, with no signature headers, and parses
     * a successful body as RefreshTokenBean. Any non-2xx reply clears the stored token, profile
     * and user profile, restarts at MainActivity and returns null.
     */
    private static RefreshTokenBean refreshAccessToken() {
        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("sessionToken", (String) SPUtils.get("session_token", ""))
                .build();
        Request request = new Request.Builder()
                .url(toApiServer(HttpUrl.get("https://api2.streaming.example/v1/app/refreshSessionToken")))
                .post(formBody)
                .build();

        // try-with-resources closes the response on every branch, including after string() has
        // consumed the body.
        try (Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                String json = response.body().string();
                return new Gson().fromJson(json, RefreshTokenBean.class);
            } else {
                SPUtils.remove("session_token");
                SPUtils.remove("profile");
                SPUtils.remove("userprofileresp");
                // Refresh failed: drop the stored login and restart at MainActivity
                Intent intent = new Intent(MyApplication.sContext, MainActivity.class);
                // NEW_TASK lets the start work from a context that is not an activity. Together
                // with CLEAR_TASK it removes every activity already in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                MyApplication.sContext.startActivity(intent);
                return null;
            }
        } catch (IOException e) {
            // A network failure returns null and leaves the stored login untouched, so callers
            // keep using the old token.
            return null;
        }
    }

    /**
     * Runs the same refresh, token rewrite, signing, header and single-resend steps as
     * getHeadInterceptor, for the client without cache.
     */
    private static Interceptor getHeadInterceptorNoCache() {
        Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                String date = TimeUtils.getUTCTime();
                ProfileBean profileBean = (ProfileBean) SPUtils.getObject("profile");
                if (profileBean != null && profileBean.getTokenExpiryDate() != null
                        && TimeUtils.compareCurrentTime(profileBean.getTokenExpiryDate()) != -1) {
                    lock.lock();
                    try {
                        ProfileBean latestProfile = (ProfileBean) SPUtils.getObject("profile");
                        if (latestProfile.getTokenExpiryDate() != null
                                && TimeUtils.compareCurrentTime(latestProfile.getTokenExpiryDate()) != -1) {
                            RefreshTokenBean refreshTokenBean = refreshAccessToken();
                            if (refreshTokenBean != null) {
                                latestProfile.setTokenExpiryDate(refreshTokenBean.getTokenExpiryDate());
                                SPUtils.put("session_token", refreshTokenBean.getSessionToken());
                                SPUtils.putObject("profile", latestProfile);
                            }
                        }
                    } finally {
                        lock.unlock();
                    }
                }
                if (profileBean != null) {
                    if (request.method().equalsIgnoreCase("GET")) {
                        if (request.url().toString().contains("sessionToken")) {
                            HttpUrl url = request.url().newBuilder().setQueryParameter("sessionToken",
                                    (String) SPUtils.get("session_token", "")).build();
                            requestBuilder.url(url);
                        }
                    } else {
                        RequestBody beforeRequestBody = request.body();
                        Buffer bufferedSink = new Buffer();
                        beforeRequestBody.writeTo(bufferedSink);
                        String beforeJson = bufferedSink.readUtf8();
                        if (beforeJson.contains("sessionToken")) {
                            beforeJson = beforeJson.replaceAll("\"sessionToken\":\"[^\"]*\""
                                    , "\"sessionToken\":\"" + (String) SPUtils.get("session_token", "") + "\"");
                            RequestBody requestBody = RequestBody.create(beforeRequestBody.contentType(), beforeJson);
                            CacheControl.Builder builder = new CacheControl.Builder();
                            builder.noCache();//不使用缓存，全部走网络
                            builder.noStore();
                            CacheControl cacheControl = builder.build();
                            requestBuilder.cacheControl(cacheControl);
                            if (request.method().equalsIgnoreCase("POST")) {
                                requestBuilder.post(requestBody);
                            } else if (request.method().equalsIgnoreCase("DELETE")) {
                                requestBuilder.delete(requestBody);
                            } else if (request.method().equalsIgnoreCase("PATCH")) {
                                requestBuilder.patch(requestBody);
                            }
                        }
                    }
                }
                requestBuilder.removeHeader("User-Agent"); //移除旧的
                requestBuilder.addHeader("User-Agent", MyApplication.getUserAgent());
                requestBuilder.addHeader("x-vivamax", MyApplication.getUserAgent());
                requestBuilder.addHeader("Date", date);
                String signatureData = null;
                if (request.method().equalsIgnoreCase("GET")) {
                    signatureData = toSignatureData(null);
                } else {
                    Buffer bufferedSink = new Buffer();
                    requestBuilder.build().body().writeTo(bufferedSink);
                    String foliostring = bufferedSink.readUtf8();
                    signatureData = toSignatureData(foliostring);
                }
                requestBuilder.addHeader("Content-MD5", signatureData);
                requestBuilder.addHeader("x-api-signature", toSign(requestBuilder.build(), signatureData, date));
                if (!mHeads.isEmpty()) {
                    for (Map.Entry<String, String> entry : mHeads.entrySet()) {
                        requestBuilder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
                requestBuilder.addHeader("Content-Type", "application/json");
                requestBuilder.addHeader("serialNo", DownloadRequestUtil.getUniqueId(MyApplication.sContext));
                requestBuilder.addHeader("platform", "com.ixnoria.vivamax");
                Response response = chain.proceed(requestBuilder.build());
                // Same trigger as in the cached client: no expiry date on the profile, plus a 403
                // or one of the two status messages.
                if (profileBean != null && profileBean.getTokenExpiryDate() == null
                        && (response.code() == 403 || response.message().equalsIgnoreCase("Session token expired") || response.message().equalsIgnoreCase("Forbidden"))) {
                    lock.lock();
                    try {
                        ProfileBean latestProfile = (ProfileBean) SPUtils.getObject("profile");

                        RefreshTokenBean refreshTokenBean = refreshAccessToken();
                        if (refreshTokenBean != null) {
                            latestProfile.setTokenExpiryDate(refreshTokenBean.getTokenExpiryDate());
                            SPUtils.put("session_token", refreshTokenBean.getSessionToken());
                            SPUtils.putObject("profile", latestProfile);
                        }
                    } finally {
                        lock.unlock();
                    }
                    return refreshRequest(requestBuilder);
                }
                return response;
            }
        };
        return interceptor;
    }

    /**
     * Encodes a null body as Gson's JSON for an empty string, then returns the MD5 of the UTF-8
     * bytes as base64 with no line breaks. A 16-byte digest always gives 24 characters ending in
     * "==", for example for the body {"a":1}.
     */
    private static String toSignatureData(String requestBodyStr) {
        Gson gson = new Gson();
        if (requestBodyStr == null) {
            requestBodyStr = gson.toJson("");
        }
        try {
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(requestBodyStr.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // If hashing fails, this fixed value is sent instead of an exception.
            return "nUVowAnSA6sQ4z6plToCZA==";
        }
    }

    // HMAC-SHA1, keyed with the device id, over method, body MD5, content type, date and the /v1 path
    private static String toSign(Request method, String signatureData, String timeStamp) {
        // The key is the device id's bytes in the default charset, which is UTF-8 on Android.
        String key = "";
        try {
            key = DownloadRequestUtil.getUniqueId(MyApplication.sContext);
            Mac hmacSha1 = Mac.getInstance("HmacSHA1");
            SecretKeySpec secretKeys = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            hmacSha1.init(secretKeys);
            String canonicalizedResource = "";
            if (method != null && method.url().toString().contains("v1")) {
                canonicalizedResource = method.url().toString().split("v1")[1];
            }
            // Lines are joined by newline, for example GET, then the MD5, then application/json,
            // then the date, then /v1/app/list.
            String canonicalizedHttpHeader = method.method() + "\n" + signatureData + "\n" + "application/json"
                    + "\n" + timeStamp + "\n" + "/v1" + canonicalizedResource;
            // A 20-byte HMAC-SHA1 result becomes 28 base64 characters ending in one "=".
            return Base64.encodeToString(hmacSha1.doFinal(canonicalizedHttpHeader.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a missing device id, sends an empty signature header instead
            // of throwing.
            return "";
        }
    }

    /**
     * At level NONE nothing is logged. Because this interceptor runs before the network
     * interceptor, a higher level would show the redirected URL but not the signature or device
     * headers.
     */
    private static HttpLoggingInterceptor getLoggingInterceptor() {
        //日志显示级别
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(level);
        return loggingInterceptor;
    }

    /**
     * With the system property app.api.server set (e.g. http://127.0.0.1:8080), every request goes to that
     * server instead of the host in the URL; without it the URL stays as it is.
     */
    static HttpUrl toApiServer(HttpUrl url) {
        // Read on every call, so the property can change while the app runs. Only scheme, host and
        // port are taken from it. The original path and query are kept and any path in the
        // property is ignored, and HttpUrl.get throws IllegalArgumentException on a malformed
        // value.
        String server = System.getProperty("app.api.server");
        if (server == null || server.isEmpty()) return url;
        HttpUrl target = HttpUrl.get(server);
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    private static Interceptor getQueryParameterInterceptor() {
        return chain -> {
            Request request = chain.request();
            // Runs before the cache and the header interceptor, so the cache key and the signed
            // URL both use the redirected address.
            HttpUrl.Builder builder = toApiServer(request.url()).newBuilder();
            Request newRequest2 = request.newBuilder().url(builder.build()).build();
            return chain.proceed(newRequest2);
        };
    }

    /**
     * Stores responses in a "responses" folder under the app cache directory, limited to cacheSize
     * bytes. OkHttp evicts the least recently used entries beyond that limit.
     */
    private static Cache getCache() {
        //设置缓存路径
        File httpCacheDirectory = new File(MyApplication.sContext.getCacheDir(), "responses");
        return new Cache(httpCacheDirectory, cacheSize);
    }
}
