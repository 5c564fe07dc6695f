/*
 * Measures download speed for a stream URL as the average of three samples and sends it to the
 * view. Each sample zips one request to the URL with a 2.5-second timer, and the zipped source is
 * repeated three times in sequence. One Disposable field tracks the running measurement, so each
 * new call cancels the previous one before starting.
 */
package com.ixnoria.vivamax.presenter;

import android.content.Context;

import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.http.HttpClient;
import com.ixnoria.vivamax.view.ISysInfoView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class SysInfoPresenter extends BasePresenter<ISysInfoView> {

    /**
     * Set from onSubscribe; it is the handle getStreamingSpeed disposes before starting again.
     */
    private Disposable mZipDisposable;

    public SysInfoPresenter(Context context, ISysInfoView view) {
        super(context, view);

    }

    public void getStreamingSpeed(String url, float cdn1SpeedBefore) {

        // A one-element array lets the anonymous classes below update the start time.
        final long[] startTime = {System.currentTimeMillis()};

        // zip waits for both the timer and the response, so each sample takes at least 2500 ms.
        // The BiFunction drops the timer's value and passes on only the request's speed.
        Observable<Float> minValueOB = Observable.zip(
                Observable.timer(2500, TimeUnit.MILLISECONDS),
                HttpClient.getApiInterface().getStreamingSpeed(url)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                startTime[0] = System.currentTimeMillis();
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .map(new Function<Response<Void>, Float>() {
                            @Override
                            public Float apply(Response<Void> response) throws Exception {
                                if (response.isSuccessful()) {
                                    // Speed is 10240 divided by elapsed seconds and rounded to two
                                    // decimals; for example, 2000 ms gives 5120.00. The start time
                                    // is taken when each sample's request is subscribed, so no
                                    // sample includes the previous sample's timer wait.
                                    float time = (float) ((System.currentTimeMillis() - startTime[0]) * 0.001);
                                    float speed = (float) 10240 / time;
                                    speed = (float) (Math.round(speed * 100f) * 0.01);
                                    startTime[0] = System.currentTimeMillis();
                                    return speed;
                                } else {
                                    // A non-success status is reported to the view at once and
                                    // counted as a 0 sample in the average. For example, samples
                                    // 5120, 0 and 5120 average to about 3413.33.
                                    mView.onStreamingSpeedFail("ERROR:" + response.code());
                                    return 0.0f;
                                }
                            }
                        }),
                new BiFunction<Long, Float, Float>() {
                    @Override
                    public Float apply(Long aLong, Float aFloat) throws Exception {
                        return aFloat;
                    }
                }
        );


        // Cancels any measurement still running so only the latest call delivers a result.
        if (mZipDisposable != null)
            mZipDisposable.dispose();

        // repeat(3) runs the zipped sample three times in sequence, and buffer(3) gathers them
        // into one list. So exactly one average is emitted; for example, 5120, 4096 and 2048 give
        // about 3754.67.
        subscribeNetworkTask(minValueOB.repeat(3).buffer(3).map(new Function<List<Float>, Float>() {
            @Override
            public Float apply(List<Float> list) throws Exception {

                return (list.get(0) + list.get(1) + list.get(2)) / 3f;
            }
        }), new DefaultObserver<Float>() {
            @Override
            public void onSubscribe(Disposable d) {
                // This override stores the disposable without calling super, replacing
                // DefaultObserver's onSubscribe handling.
                mZipDisposable = d;
            }

            @Override
            public void onSuccess(Float speed) {
                mView.onStreamingSpeedSuccess(speed);
            }

            @Override
            public void onError(Throwable e) {
                // DefaultObserver's handling runs first, then the view gets the error message.
                super.onError(e);
                mView.onStreamingSpeedFail(e.getMessage());
            }
        });

    }

}
