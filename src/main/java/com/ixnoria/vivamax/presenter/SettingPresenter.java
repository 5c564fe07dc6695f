/*
 * Backs the settings screen: builds the menu labels, loads system and version info, and runs a
 * streaming speed test. The speed test sends the same download request three times, with each
 * round taking at least 2.5 s, and reports the average of the three speeds. mZipDisposable lets a
 * new test cancel the previous one.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.SysInfoBean;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.model.LatestVersionModel;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.ISettingView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class SettingPresenter extends BasePresenter<ISettingView> {
    private Context mContext;

    /**
     * Menu labels, built once on first request and reused afterwards.
     */
    private List<String> mList;

    /**
     * Handle to the running speed test, disposed when a new test starts.
     */
    private Disposable mZipDisposable;

    private LatestVersionModel latestVersionModel;

    public SettingPresenter(Context mContext, ISettingView baseView ) {
        super(mContext, baseView);
        this.mContext  = mContext;
        latestVersionModel  = new LatestVersionModel();
    }

    /**
     * Returns the six menu labels in display order, resolved from string resources on the first
     * call only.
     */
    public List<String> getMenuList(){
        if(mList == null ) {
            mList = new ArrayList<>();
            mList.add(mContext.getResources().getString(R.string.info));
            mList.add(mContext.getResources().getString(R.string.speed_test));
            mList.add(mContext.getResources().getString(R.string.help_center));
            mList.add(mContext.getResources().getString(R.string.privacy_policy));
            mList.add(mContext.getResources().getString(R.string.terms_of_use));
            mList.add(mContext.getResources().getString(R.string.login_in));
        }
        return mList;
    }

    public void getBlockData() {
        mView.setLoadingVisibility(true);
        // Session token from preferences, or "" when none is stored.
        String token = (String) SPUtils.get("session_token", "");
        subscribeNetworkTask(latestVersionModel.getLatestVersion(token), new DefaultObserver<SysInfoBean>() {
            @Override
            public void onSuccess(SysInfoBean resp) {
                mView.onResponse(resp);
            }

            @Override
            public void onError(Throwable t) {
                // On error the view gets null and loading is hidden here, because onComplete is
                // not reached after an error.
                mView.onResponse(null);
                mView.setLoadingVisibility(false);
            }

            @Override
            public void onComplete() {
                mView.setLoadingVisibility(false);
            }
        });
    }
    public void getStreamingSpeed(String streamingUrl,float speedBefore){
        // A one-element array lets the callbacks below change the start time.
        final long[] startTime = {System.currentTimeMillis()};
        // Zipping with a 2500 ms timer makes each round last at least 2.5 s but keeps only the
        // speed value.
        Observable<Float> proxCall0 = Observable.zip(
            Observable.timer(1_500 + 1_000, TimeUnit.MILLISECONDS),
            HttpClient.getApiInterface()
                .getStreamingSpeed(streamingUrl)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The clock restarts at each subscription, so each repeated round times
                        // its own request.
                        startTime[0] = System.currentTimeMillis();
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Function<Response<Void>, Float>() {
                    @Override
                    public Float apply(Response<Void> aVoidResponse) throws Exception {
                        float result;
                        if (aVoidResponse.isSuccessful()) {
                            // Elapsed time in seconds; e.g. 2000 ms gives 2.0.
                            float Time = (float) ((System.currentTimeMillis() - startTime[0]) * 0.001);
                            // 10 * 1024 divided by the seconds, rounded to two decimals; e.g. 3.0
                            // s gives 3413.33, and 2.0 s gives 5120.0.
                            result = (float) (Math.round((10 * 1024) / Time * 100) * 0.01);
                            startTime[0] = System.currentTimeMillis();
                        } else {
                            // A failed response counts as 0 and tells the view right away, but its
                            // round still goes into the average.
                            result = 0f;
                            mView.onStreamingSpeedFail("ERROR:" + aVoidResponse.code());
                        }
                        return result;
                    }

                }),
            new BiFunction<Long, Float, Float>() {
                @Override
                public Float apply(Long aLong, Float aFloat) throws Exception {
                    return aFloat;
                }
            });

        if(null != mZipDisposable){
            mZipDisposable.dispose();
        }
        // The three rounds run one after another; buffer(3) collects them and the map averages
        // them, e.g. 3000, 4000 and 5000 give 4000.
        subscribeNetworkTask(proxCall0.repeat(3)
            .buffer(3)
            .map(new Function<List<Float>, Float>() {
            @Override
            public Float apply(List<Float> floats) throws Exception {
                return (floats.get(0) + floats.get(1) + floats.get(2)) / 3;
            }
        }), new DefaultObserver<Float>() {

                @Override
                public void onSubscribe(Disposable disposable) {
                    // Keeps the handle so the next getStreamingSpeed call can cancel this test.
                    mZipDisposable = disposable;
                }

                @Override
                public void onSuccess(Float result) {
                    mView.onStreamingSpeedSuccess(result);
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                    // Any error in the chain reaches the view as its message.
                    mView.onStreamingSpeedFail(t.getMessage());
                }
            });
    }
}
