/*
 * Declares the app's REST calls for Retrofit: each method maps to one HTTP request and returns an
 * RxJava Observable that sends the request when subscribed, so nothing goes out until a caller
 * subscribes and each new subscription sends it again. Request beans and replies are converted by
 * whatever converter Retrofit is built with. Paths without a leading slash resolve under the base
 * URL's path, paths with one resolve from the host root, and full URLs skip the base URL entirely.
 * A non-2xx reply reaches onError as an HttpException, which a DefaultObserver turns into
 * onServerError, unless the return type is wrapped in Response.
 */
package com.ixnoria.vivamax.http;

import com.ixnoria.vivamax.ads.AdsReportRequest;
import com.ixnoria.vivamax.ads.AdsResp;
import com.ixnoria.vivamax.ads.MidrollAdBreakConfig;
import com.ixnoria.vivamax.bean.AdsBean;
import com.ixnoria.vivamax.bean.BundleBean;
import com.ixnoria.vivamax.bean.CasinoPlusRequest;
import com.ixnoria.vivamax.bean.CheckCodeBean;
import com.ixnoria.vivamax.bean.CodeBean;
import com.ixnoria.vivamax.bean.ContentListResp;
import com.ixnoria.vivamax.bean.ControlPinBean;
import com.ixnoria.vivamax.bean.CreateSessionBean;
import com.ixnoria.vivamax.bean.CreateSessionResponse;
import com.ixnoria.vivamax.bean.CreateShortenLinkBean;
import com.ixnoria.vivamax.bean.CreateShortenLinkResponse;
import com.ixnoria.vivamax.bean.DeferredLinkResponse;
import com.ixnoria.vivamax.bean.DeleteAccountRequest;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadBean;
import com.ixnoria.vivamax.bean.DownloadListBean;
import com.ixnoria.vivamax.bean.DownloadRequest;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.DownloadStateRequest;
import com.ixnoria.vivamax.bean.DownloadUrlRequest;
import com.ixnoria.vivamax.bean.EligibleRequest;
import com.ixnoria.vivamax.bean.EligibleResponse;
import com.ixnoria.vivamax.bean.GamAdsBean;
import com.ixnoria.vivamax.bean.HomeLayoutListResp;
import com.ixnoria.vivamax.bean.HomePortraitRequest;
import com.ixnoria.vivamax.bean.LikeBean;
import com.ixnoria.vivamax.bean.LikeDeleteRequest;
import com.ixnoria.vivamax.bean.LikeListBean;
import com.ixnoria.vivamax.bean.LikeRequest;
import com.ixnoria.vivamax.bean.ListDevicesResp;
import com.ixnoria.vivamax.bean.LoginBean;
import com.ixnoria.vivamax.bean.LoginRequest;
import com.ixnoria.vivamax.bean.MyListRequest;
import com.ixnoria.vivamax.bean.MyListResp;
import com.ixnoria.vivamax.bean.NewAdsBean;
import com.ixnoria.vivamax.bean.OfferBean;
import com.ixnoria.vivamax.bean.OtpResponse;
import com.ixnoria.vivamax.bean.ParseShortenLinkResponse;
import com.ixnoria.vivamax.bean.PlayBackDetailBean;
import com.ixnoria.vivamax.bean.PlayBackPreviewRequest;
import com.ixnoria.vivamax.bean.PlayBackRequest;
import com.ixnoria.vivamax.bean.Poll;
import com.ixnoria.vivamax.bean.PostContinueWatchRequest;
import com.ixnoria.vivamax.bean.PostContinueWatchResp;
import com.ixnoria.vivamax.bean.PostPollRequest;
import com.ixnoria.vivamax.bean.PosterBean;
import com.ixnoria.vivamax.bean.PurchaseBean;
import com.ixnoria.vivamax.bean.PurchaseHistorybean;
import com.ixnoria.vivamax.bean.PurchaseProductBean;
import com.ixnoria.vivamax.bean.PurchaseRequest;
import com.ixnoria.vivamax.bean.RatingBean;
import com.ixnoria.vivamax.bean.RatingListBean;
import com.ixnoria.vivamax.bean.RatingRequest;
import com.ixnoria.vivamax.bean.ReStoreBean;
import com.ixnoria.vivamax.bean.RegisterRequest;
import com.ixnoria.vivamax.bean.RegisterResp;
import com.ixnoria.vivamax.bean.RemoveDeviceBean;
import com.ixnoria.vivamax.bean.RemoveDeviceRequest;
import com.ixnoria.vivamax.bean.SendOtpRequest;
import com.ixnoria.vivamax.bean.SeriesPreviewBean;
import com.ixnoria.vivamax.bean.SubmitVoteResponse;
import com.ixnoria.vivamax.bean.SubscriptionBean;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.bean.UpdateProfileAutoPlayRequest;
import com.ixnoria.vivamax.bean.UpdateProfileRequest;
import com.ixnoria.vivamax.bean.UpdateProfileResp;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.bean.UserWallet;
import com.ixnoria.vivamax.bean.VerifyOtpRequest;
import com.ixnoria.vivamax.bean.VoucherBean;
import com.ixnoria.vivamax.bean.VoucherRequest;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiInterface {

    /**
     * A full URL, so this request goes to its own fixed host whatever base URL Retrofit was built
     * with; the reply is read as SysInfoBean.
     */
    @GET("https://checkvpn.service.example/")
    Observable<SysInfoBean> checkVpnStatus();

    /**
     * The leading slash makes this resolve from the host root, dropping any path the base URL
     * carries; the call sends no parameters of its own and reads a list.
     */
    @GET("/v1/viva/share/deferredLink")
    Observable<List<DeferredLinkResponse>> getDeferredLink();

    /**
     * sessionId is URL-encoded into its path segment, so a value such as a/b is sent as a%2Fb
     * rather than adding an extra segment.
     */
    @GET("/v1/viva/session/context/{sessionId}")
    Observable<List<DeferredLinkResponse>> getSession(@Path("sessionId") String sessionId);

    @POST("/v1/viva/share/createShortenLink")
    Observable<CreateShortenLinkResponse> createShortenLink(@Body CreateShortenLinkBean requst);

    @GET("/v1/viva/share/parseShortenLink/{shortenKey}")
    Observable<ParseShortenLinkResponse> parseShortenLink(@Path("shortenKey") String shortenKey);

    @POST("/v1/viva/session/context")
    Observable<CreateSessionResponse> createSession(@Body CreateSessionBean requst);

    @POST("/v1/subscription/restoreGooglePurchase")
    Observable<LoginBean> reStoreLogin(@Body ReStoreBean requst);

    @POST("v1/viva/email/send/otp")
    Observable<OtpResponse> sendPasswordOtp(@Body SendOtpRequest requst);

    /**
     * Wrapping the reply in Response<Void> discards the body and delivers a non-2xx status through
     * onNext with its code instead of as an HttpException, so a DefaultObserver's onSuccess also
     * receives failed reports.
     */
    @POST("v1/craffview/adReqReport")
    Observable<Response<Void>> reportAdsLoad(@Body AdsReportRequest requst);

    @POST("v1/viva/password/change")
    Observable<OtpResponse> resetPasswordWithOtp(@Body VerifyOtpRequest requst);

    @GET("v1/viva/search?restricted=false")
    Observable<ContentListResp> getFreeList(@Query("isFree") boolean isFree);

    /**
     * Same search as above, limited to one content type ("Movie" or "Episode").
     */
    @GET("v1/viva/search?restricted=false")
    Observable<ContentListResp> getFreeList(@Query("isFree") boolean isFree, @Query("contentType") String contentType);

    /**
     * Titles of one genre from the movie or series catalogue: type is "movie" or "tvseries".
     */
    @GET("v1/{type}?restricted=false")
    Observable<ContentListResp> getCollectionList(@Path("type") String type, @Query("genre") String genre);

    /**
     * Search results of one genre, limited to the given comma-separated collection ids.
     */
    @GET("v1/viva/search?restricted=false&package=Default,Prime")
    Observable<ContentListResp> getCollectionListForSearch(@Query("genre") String genre, @Query("collectionId") String collectionId);

    /**
     * The most watched titles, shown before anything is typed into search.
     */
    @GET("v1/viva/search?restricted=false&package=Default,Prime&sort=popular")
    Observable<ContentListResp> getPopularList();

    /**
     * A new activation code for signing this device in from another device.
     */
    @GET("v1/viva/activation/code")
    Observable<CodeBean> getActivationCode(@Query("deviceId") String deviceId);

    /**
     * Carries the session token once the activation code has been redeemed; 404 when the code
     * has expired.
     */
    @GET("v1/viva/activation/code/{code}")
    Observable<CheckCodeBean> checkActivationCode(@Path("code") String code, @Query("deviceId") String deviceId);

    @GET("/v1/viva/search?restricted=false&package=Default,Prime")
    Observable<ContentListResp> searchQuery(@Query("text") String text, @Query("people") String people);

    @GET("v1/offer")
    Observable<List<OfferBean>> getAllOffer();

    @POST("v1/offer/isEligible")
    Observable<EligibleResponse> checkOfferIsEligible(@Body EligibleRequest requestBody);

    @POST("v1/viva/login")
    Observable<LoginBean> login(@Body LoginRequest requst);

    @GET("/v1/ticketproduct")
    Observable<PurchaseProductBean> getPurchaseProduct();

    /**
     * The session token travels as a query parameter here, as in the other GET calls that take
     * one.
     */
    @GET("/v1/viva/purchase")
    Observable<PurchaseHistorybean> getPurchaseHistory(@Query("sessionToken") String sessionToken);

    @POST("v1/viva/purchase")
    Observable<PurchaseBean> postPurchase(@Body PurchaseRequest requst);

    @POST("v1/viva/subscription")
    Observable<PurchaseBean> postSubscription(@Body PurchaseRequest requst);

    /**
     * Same path and body type as postPurchase; only the HTTP method differs.
     */
    @PATCH("v1/viva/purchase")
    Observable<PurchaseBean> requestCancelPurchase(@Body PurchaseRequest requst);

    @GET("v1/tvseries?showAll=true&restricted=false")
    Observable<ContentListResp> detailGetHomeTvSeries();

    /**
     * getPlayBackDetail and getPlayBackPreviewDetail hit the same endpoint with the same reply
     * type; the choice only decides which request bean is serialized into the body.
     */
    @POST("v1/playback")
    Observable<PlayBackDetailBean> getPlayBackDetail(@Body PlayBackRequest requst);

    @POST("v1/playback")
    Observable<PlayBackDetailBean> getPlayBackPreviewDetail(@Body PlayBackPreviewRequest requst);

    @POST("v1/playback/download")
    Observable<PlayBackDetailBean> getDownloadUrl(@Body DownloadUrlRequest requst);

    @GET("v1/movie?restricted=false")
    Observable<ContentListResp> getHomeMovieList(@Query("genre") String genre, @Query("tag") String tag);


    @GET("v1/bundle?showAll=true")
    Observable<ContentListResp> getBundleList();


    /**
     * Same path and fixed query as getBundleList with bundleId appended, but the reply is read as
     * BundleBean instead of a list response.
     */
    @GET("v1/bundle?showAll=true")
    Observable<BundleBean> getBundleDetail(@Query("bundleId") String bundleId);

    @GET("v1/movie?restricted=false&package=Default,Prime")
    Observable<ContentListResp> getSearchMovieList(@Query("genre") String genre);

    @GET("v1/movie?restricted=false")
    Observable<DetailBean> getMovieDetail(@Query("contentId") String contentId);

    @GET("v1/likes")
    Observable<LikeListBean> getLike(@Query("sessionToken") String sessionToken, @Query("contentType") String contentType, @Query("contentId") String contentId);

    @POST("v1/likes")
    Observable<LikeBean> postLike(@Body LikeRequest requst);

    @HTTP(method = "DELETE", path = "v1/likes", hasBody = true)
    Observable<LikeBean> deleteLike(@Body LikeDeleteRequest requst);

    @GET("v1/rating")
    Observable<RatingListBean> getRatingList(@Query("sessionToken") String sessionToken);

    @POST("v1/rating")
    Observable<RatingBean> postRating(@Body RatingRequest requst);

    @GET("v1/tvseason")
    Observable<ContentListResp> getDetailTvSeries();

    /**
     * perPage is a primitive int, so it is always sent; unlike a String query it cannot be dropped
     * by passing null.
     */
    @GET("v1/tvseries?restricted=false")
    Observable<DetailSeriesBean> getSeriesDetail(@Query("seriesTitle") String seriesTitle, @Query("perPage") int perPage);

    @GET("/v1/craffview/pulseGetPoll")
    Observable<Poll>  getPoll(@Query("pollId") String pollId, @Query("sessionToken") String sessionToken);

    @POST("/v1/craffview/pulseSubmitVote")
    Observable<SubmitVoteResponse>  submitVote(@Body PostPollRequest postPollRequest);

    @GET("v1/adtag")
    Observable<GamAdsBean> getAdsList();

    @GET("/v1/advert")
    Observable<AdsBean> getAdsData(@Query("format") String format);

    /**
     * Unlike getAdsData, which GETs by format, this POSTs the request bean and reads a NewAdsBean.
     */
    @POST("v1/advert/consume")
    Observable<NewAdsBean> getAdsDataNew(@Body HomePortraitRequest homePortraitRequest);

    @GET("v1/product")
    Observable<SubscriptionBean> getPromationPlan();

    /**
     * Same request as getPromationPlan; both read v1/product into SubscriptionBean.
     */
    @GET("v1/product")
    Observable<SubscriptionBean> getSubscription();

    @GET("/v1/xcollection/home-casinoplus")
    Observable<ContentListResp> getHomeCasino();

    /**
     * Overload of getHomeCasino: system fills the last path segment under the base URL, whereas
     * the no-argument form uses a fixed segment resolved from the host root.
     */
    @GET("v1/xcollection/{system}")
    Observable<ContentListResp> getHomeCasino(@Path("system") String system);

    @GET("v1/poster")
    Observable<PosterBean> getPosterUrl();

    @GET("v1/tvseason")
    Observable<SeriesPreviewBean> getPreviewUrl(@Query("seriesTitle") String seriesTitle);

    @GET("v1/mylist")
    Observable<ContentListResp> getMyList(@Query("sessionToken") String sessionToken);

    @POST("v1/mylist")
    Observable<MyListResp> addMyList(@Body MyListRequest myListRequest);

    @HTTP(method = "DELETE", path = "v1/mylist", hasBody = true)
    Observable<MyListResp> deleteMyList(@Body MyListRequest myListRequest);

    /**
     * The reply is declared as Object, so it is parsed with no fixed shape and callers get no
     * typed fields from it.
     */
    @HTTP(method = "DELETE", path = "v1/continuewatch", hasBody = true)
    Observable<Object> deleteContinueWatch(@Body MyListRequest myListRequest);


    /**
     * getHomeLayout and getHomeLayoutByScreen share this path and differ only in whether the value
     * is sent as type or as screen.
     */
    @GET("v1/layout?restricted=false")
    Observable<HomeLayoutListResp> getHomeLayout(@Query("type") String type);

    @GET("v1/layout?restricted=false")
    Observable<HomeLayoutListResp> getHomeLayoutByScreen(@Query("screen") String screen);

    @GET("v1/tvseries?restricted=false")
    Observable<ContentListResp> getHomeTvSeries();

    /**
     * verifyCasinoPlus, updateProfile and updateProfileAutoPlay all POST to the profile path and
     * differ in body bean and reply type; only this one has a leading slash, so it resolves from
     * the host root.
     */
    @POST("/v1/viva/profile")
    Observable<UserProfileResp> verifyCasinoPlus(@Body CasinoPlusRequest casinoPlusRequest);

    @POST("v1/viva/profile")
    Observable<UpdateProfileResp> updateProfile(@Body UpdateProfileRequest updateProfileRequest);

    @POST("v1/viva/profile")
    Observable<UpdateProfileResp> updateProfileAutoPlay(@Body UpdateProfileAutoPlayRequest updateProfileRequest);

    @GET("v1/continuewatch")
    Observable<ContentListResp> getContinueWatch(@Query("sessionToken") String sessionToken);

    /**
     * A full URL, so continue-watch writes go to this fixed host while getContinueWatch reads
     * resolve under the base URL.
     */
    @POST("https://api.service.example/v1/continuewatch")
    Observable<PostContinueWatchResp> postContinueWatch(@Body PostContinueWatchRequest postContinueWatchRequest);


    /**
     * A full URL with no path; sessionId becomes its query string, and the reply is read as
     * PostContinueWatchResp.
     */
    @GET("https://identity.service.example")
    Observable<PostContinueWatchResp> getKey(@Query("sessionId") String sessionId);


    @POST("v1/userdownload")
    Observable<DownloadBean> addDownload(@Body DownloadRequest downloadRequest);

    /**
     * Combines a path id with a body: the id selects the record in the URL, and the request bean
     * is sent as the PATCH payload.
     */
    @PATCH("v1/userdownload/{userdownloadid}")
    Observable<DownloadStateBean> updateDownload(@Path("userdownloadid") String userdownloadid, @Body DownloadStateRequest requst);

    @HTTP(method = "DELETE", path = "v1/userdownload", hasBody = true)
    Observable<DownloadBean> deleteDownload(@Body DownloadRequest downloadRequest);

    /**
     * Both values are sent as query parameters; a null one is left out of the URL.
     */
    @GET("v1/userdownload/list")
    Observable<DownloadListBean> getDownloadList(@Query("sessionToken") String sessionToken, @Query("serialNo") String serialNo);

    @GET("v1/preloadvoucher/getUserWallet")
    Observable<UserWallet> getUserWallet(@Query("sessionToken") String sessionToken);

    @POST("v1/subscription/voucher/redeem")
    Observable<VoucherBean> postVoucher(@Body VoucherRequest voucherRequest);

    @POST("v1/viva/register")
    Observable<RegisterResp> register(@Body RegisterRequest registerRequest);


    @GET("v1/viva/device")
    Observable<ListDevicesResp> ListDevices(@Query("sessionToken") String sessionToken);

    /**
     * PATCH on the same path that ListDevices GETs, with the request bean as the whole payload.
     */
    @PATCH("v1/viva/device")
    Observable<RemoveDeviceBean> removeDevice(@Body RemoveDeviceRequest updateProfileRequest);

    @POST("v1/viva/parentalControlPin")
    Observable<ControlPinBean> postControlPin(@Body ControlPinBean controlPinBean);

    @GET("v1/invitation/hasPendingInvitation")
    Observable<SysInfoBean> getPendingInvitation(@Query("sessionToken") String sessionToken);

    @GET("v1/viva/profile")
    Observable<UserProfileResp> getUserProfile(@Query("sessionToken") String sessionToken);

    @GET("/v1/sysinfo/version")
    Observable<SysInfoBean> getLatestVersion(@Query("sessionToken") String sessionToken);

    @GET("v1/craffview/adUnitList?showMore=true&businessUnit=vmx")
    Observable<AdsResp> getCraffViewAdsData(@Query("platform") String platform);

    @HTTP(method = "DELETE", path = "v1/viva/account", hasBody = true)
    Observable<SysInfoBean> deleteAccount(@Body DeleteAccountRequest deleteAccountRequest);

    @GET("v1/system/config/midrollAdBreak")
    Observable<MidrollAdBreakConfig> getMidrollAdBreakConfig();

    @Streaming
    @GET
    Observable<Response<Void>> getStreamingSpeed(@Url String url);



}
