/*
 * Retrofit calls that POST a player report string, either to a fixed path or to a caller-given
 * URL.
 */
package com.lorvorio.craffstream.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiStores {
    @POST("/playerReport/send")
    Call<String> sendPlayerReport(@Body String requestJson);

    @POST
    Call<String> sendPlayerReport(@Url String url, @Body String requestJson);


}
