/*
 * Prepares seek-bar preview thumbnails with Glide. One method builds a small, fixed-size load
 * request for a single thumbnail image. The caching method walks a timeline in steps of ten,
 * builds each thumbnail path from a base path, the content id and the offset, and preloads it into
 * Glide's cache. A separate pair of helpers stores and reads a thumbnail base path in preferences
 * under the key "thumbnail path".
 */
package com.ixnoria.vivamax.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SeekBarThumbnailModel {

    private static void putThumbnailPathStorage(String path){
        SPUtils.put(MyApplication.sContext, "thumbnail path", path);
    }

    public static String getThumbnailPathStorage(){
        return (String) SPUtils.get(MyApplication.sContext, "thumbnail path", "");
    }

    public static RequestBuilder<Drawable> getSeekBarThumbnailRequestBuilder(Context context, String seekThumbnailPath) {
        final int THUMBNAIL_COLUMNS = 8;
        final int WIDTH_HEIGHT_RATIO = 16;
        final int WIDTH_HEIGHT_FACTOR = 9;
        DisplayMetrics dm = MyApplication.sContext.getResources().getDisplayMetrics();
        // Thumbnails are one eighth of the screen width with a 16:9 shape, and integer division
        // truncates at each step: a screen 1080 px wide gives 135, then 135 / 16 = 8, and 8 * 9 =
        // 72 px high.
        int thumbnailWidth = dm.widthPixels / THUMBNAIL_COLUMNS;
        int thumbnailHeight = thumbnailWidth / WIDTH_HEIGHT_RATIO * WIDTH_HEIGHT_FACTOR;

        // RGB_565 decoding and the fixed override keep each cached thumbnail small, and no
        // transform or animation is applied.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .format(DecodeFormat.PREFER_RGB_565)
                .override(thumbnailWidth, thumbnailHeight);
        return Glide.with(context).load(seekThumbnailPath).apply(options);
    }

    public static void cacheSeekBarThumbnails(Context context, String contentId, long duration, String thumbnailPath) {
        // Schedules nothing when there is no network or the duration is zero or negative.
        if(!NetworkUtil.isNetWorkAvailable(context)){
            return;
        }
        if (duration <= 0) {
            return;
        }
        final int REQUEST_INTERVAL = 10;
        // Divides the duration by 1000 and rounds down to a multiple of ten: 125000 gives 125,
        // then 120. Thumbnail file names use these offsets.
        final long totalTime = duration / 1000 / REQUEST_INTERVAL * REQUEST_INTERVAL;

        // Ticks every 10 ms, and each tick preloads one thumbnail, so requests are spread out
        // rather than issued all at once.
        Observable.interval(REQUEST_INTERVAL, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {
                    private Disposable disposable;
                    private long currentTime = 0L;

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        disposable = d;
                    }

                    @Override
                    public void onSuccess(Long aLong) {
                        // The path is base + id + "/" + id + "_" + offset + ".jpg". With totalTime
                        // 120, offsets 0, 10, … 120 are fetched, thirteen files in all. The next
                        // increment, to 130, exceeds the limit and disposes the interval.
                        String seekThumbnailPath = thumbnailPath + contentId + "/" + contentId + "_" + currentTime + ".jpg";
                        RequestBuilder<Drawable> builder = getSeekBarThumbnailRequestBuilder(context, seekThumbnailPath);
                        builder.preload();
                        currentTime += REQUEST_INTERVAL;
                        if (currentTime > totalTime) {
                            disposable.dispose();
                        }
                    }

                });
    }
}
