/*
 * Declares the Retrofit calls that HttpClient builds against the base URL it holds. Two report
 * posts go to the root path, two calls take their full URL per call, and one posts a string that
 * was serialized beforehand.
 */
package com.ixnoria.vivamax.onwardssdk.http;

import com.google.gson.JsonObject;
import com.ixnoria.vivamax.onwardssdk.bean.GtmBean;
import com.ixnoria.vivamax.onwardssdk.bean.GtmRequest;
import com.ixnoria.vivamax.onwardssdk.bean.report.CrashReport;
import com.ixnoria.vivamax.onwardssdk.bean.report.PlayerReport;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiStores {

    /**
     * A leading slash resolves against the host of the base URL, so any path inside the base URL
     * is dropped for these posts.
     */
    @POST("/")
    Call<String> sendPlayerReport(@Body PlayerReport playerReport);

    @POST("/")
    Call<String> sendCrashReport(@Body CrashReport crashReport);

    @POST
    Call<GtmBean> getGtmEndPointUrl(@Url String url, @Body GtmRequest gtmRequest);

    @POST
    Call<GtmBean> reportGtmData(@Url String url, @Body JsonObject gtmData);

    /**
     * This overload takes ready-made text. The scalars converter is registered before Gson, so the
     * String is sent as is and not wrapped as a JSON string literal.
     */
    @POST("/playerReport/send")
    Call<String> sendPlayerReport(@Body String playerReportStr);

}
