/*
 * Static helpers that start Glide loads into ImageViews, plus a Drawable-to-Bitmap conversion and
 * two loads that use no view. Most loaders first cancel any earlier request whose Target is kept
 * in the view's tag. They then build a RequestOptions with an hourly signature and a placeholder,
 * using the shape-based default from getDefaultPlaceHolder when the caller passes 0 or -1. The URL
 * loaders queue their work with View.post so it runs on the UI thread. Only the two callback
 * loaders store their own Target in the tag, and the next load through any loader clears it.
 */
package com.ixnoria.vivamax.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载网络图片的类
 **/

public class GlideUtils {
    private static Map<String, Drawable> drawableMap;
    private static final String TAG = "GlideUtils";
    /**
     * 加载本地图片资源
     */
    public static void loadImage(ImageView imageView, int resId) {
        // Cancels a pending callback load whose SimpleTarget sits in the tag, so its late result
        // cannot replace this image.
        if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
            Glide.with(imageView.getContext()).clear((Target) imageView.getTag());
            imageView.setTag(null);
        }
        Glide.with(imageView.getContext())
                .load(resId)
                .into(imageView);
    }


    /**
     * Returns true for a null activity, one that is finishing, or, from API 17 on where
     * isDestroyed exists, one already destroyed.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity==null||activity.isFinishing()||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    /**
     * 加载本地图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgResId             图片的资源ID
     * @param transformations      变换
     */
    public static void loadImage(final ImageView imageView, final int imgDefaultSource, final int imgResId,BitmapTransformation... transformations) {
        // Loads nothing if the view is null, its activity is gone, or imgResId is 0. The view's
        // context is cast to Activity, so this overload expects a view hosted directly in an
        // Activity.
        if (imageView != null && !isDestroy((Activity) imageView.getContext()) && imgResId!= 0) {

            if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                Glide.with(imageView.getContext()).clear((Target) imageView.getTag());
                imageView.setTag(null);
            }
            RequestBuilder<Drawable> RequestBuilder = Glide.with(imageView.getContext())
                    .load(imgResId);

            RequestOptions requestOptions = new RequestOptions();
            // Caller transformations are applied only when at least one is passed.
            if (transformations.length != 0) {
                requestOptions.transforms(transformations);
            }
            // Both 0 and -1 mean no placeholder was given, so the default is picked from the
            // view's current shape.
            if (imgDefaultSource == 0 || imgDefaultSource == -1)
                requestOptions.placeholder(getDefaultPlaceHolder(imageView));
            else
                requestOptions.placeholder(imgDefaultSource);

            RequestBuilder.apply(requestOptions);
            RequestBuilder.into(imageView);
        }
    }

    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgUrl               图片的url
     * @param transformations      变换
     */
    public static void loadImage(final ImageView imageView, final int imgDefaultSource, final String imgUrl, BitmapTransformation... transformations) {
        LogUtils.d(TAG, "GlideUtils loadImage 1:  " + imgUrl + "  resId " + imgDefaultSource);

        // Posting runs the work on the UI thread after the view's already queued work, so this
        // method can be called from any thread. A null or empty URL does nothing.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {

                        if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                            Glide.with(imageView.getContext()).clear((Target) imageView.getTag());
                            imageView.setTag(null);
                        }
                        if (imageView.getContext() == null) {
                            return;
                        }

                        RequestBuilder<Drawable> RequestBuilder = Glide.with(imageView.getContext())
                                    .load( imgUrl);

                        RequestOptions requestOptions = new RequestOptions();
                        // Hours since the epoch: for example, 7,200,000 ms gives 7,200 s, then 120
                        // min, then key "2". The key changes each hour, so the first load in a new
                        // hour misses the cache entry signed with the previous key and fetches the
                        // URL again.
                        String key = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);

                        requestOptions.signature(new ObjectKey(key));

                        if (transformations.length != 0) {
                            requestOptions.transforms(transformations);
                        }
                        if (imgDefaultSource == 0 || imgDefaultSource == -1)
                            requestOptions.placeholder(getDefaultPlaceHolder(imageView));
                        else
                            requestOptions.placeholder(imgDefaultSource);


                        RequestBuilder.apply(requestOptions);
                        RequestBuilder.into(imageView);

                    }
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgUrl               图片的url
     * @param isRound              是否圆角
     * @param transformations      变换
     */
    public static void loadImage(final ImageView imageView, final int imgDefaultSource, final String imgUrl, final boolean isRound, BitmapTransformation... transformations) {
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {

                        if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                            Glide.with(imageView.getContext()).clear((Target) imageView.getTag());
                            imageView.setTag(null);
                        }
                        if (imageView.getContext() == null) {
                            return;
                        }

                        RequestBuilder<Drawable> RequestBuilder = Glide.with(imageView.getContext())
                                .load(imgUrl);
                        RequestOptions options =  null;
                        if (isRound) {
                            options =  RequestOptions.bitmapTransform(new RoundedCorners(2));

                        } else {
                            options =  new RequestOptions();

                            String key = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);

                            options.signature(new ObjectKey(key));

                            if (transformations.length != 0) {
                                options.transforms(transformations);
                            }
                            if (imgDefaultSource == 0 || imgDefaultSource == -1)
                                options.placeholder(getDefaultPlaceHolder(imageView));
                            else
                                options.placeholder(imgDefaultSource);


                        }

                        // With isRound set, the request gets only a 20-pixel rounded-corner
                        // transform, with no signature, placeholder or caller transformations.
                        // Otherwise it gets the options built in the else branch.
                        RequestBuilder.apply(isRound ? RequestOptions.bitmapTransform(new RoundedCorners(20)) : options);
                        RequestBuilder.into(imageView);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgUrl               图片的url
     * @param transformations      变换
     */
    public static void loadImage2(final ImageView imageView, final int imgDefaultSource, final String imgUrl, BitmapTransformation... transformations) {
        if (drawableMap == null) {
            drawableMap = new HashMap<>();
        }
        imageView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                            Glide.with(imageView.getContext()).clear((Target) imageView.getTag());
                            imageView.setTag(null);
                        }
                        if (imageView.getContext() == null) {
                            return;
                        }
                        RequestBuilder<Drawable> RequestBuilder = Glide.with(imageView.getContext())
                                .load(imgUrl);
                        RequestOptions requestOptions = new RequestOptions();

                        // Decodes at a fixed size instead of the view's size. The size is 250 by
                        // 64 dp when ScreenUtils.isPad is true and 125 by 32 dp otherwise,
                        // converted to pixels by ScreenUtils.dip2px.
                        if(ScreenUtils.isPad(imageView.getContext()))
                            requestOptions.override(ScreenUtils.dip2px(imageView.getContext(),250),
                                    ScreenUtils.dip2px(imageView.getContext(),64));
                        else
                            requestOptions.override(ScreenUtils.dip2px(imageView.getContext(),125),
                                    ScreenUtils.dip2px(imageView.getContext(),32));
                        String key = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);
                        requestOptions.signature(new ObjectKey(key));


                        if (transformations.length != 0) {
                            requestOptions.transforms(transformations);
                        }
                        if (imgDefaultSource == 0 || imgDefaultSource == -1) {

                            requestOptions.placeholder(getDefaultPlaceHolder(imageView));
                        }
                        else
                            requestOptions.placeholder(imgDefaultSource);
                        RequestBuilder.apply(requestOptions);
                        RequestBuilder.into(imageView);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param drawable             默认图片的Drawable对象
     * @param imgUrl               图片的url
     * @param transformations      变换
     */
    public static void loadImage(final ImageView imageView, final Drawable drawable, final String imgUrl, BitmapTransformation... transformations) {
        // Runs immediately rather than through post, so Glide's into call requires the caller to
        // be on the main thread. A null drawable falls back to the shape-based default
        // placeholder.
        LogUtils.d(TAG, "GlideUtils loadImage 2: " + imgUrl + " Drawable = " + drawable);
        if (!TextUtils.isEmpty(imgUrl)) {
            if (imageView.getTag() != null && imageView.getTag() instanceof Target) {
                Glide
                        .with(imageView.getContext())
                        .clear((Target) imageView.getTag());
                imageView.setTag(null);
            }
            RequestBuilder<Drawable> RequestBuilder = Glide.with(imageView.getContext())
                    .load(imgUrl);

            RequestOptions requestOptions = new RequestOptions();

            String key = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);

            requestOptions.signature(new ObjectKey(key));

            if (transformations.length != 0) {
                requestOptions.transforms(transformations);
            }

            if (drawable == null) {
                requestOptions.placeholder(getDefaultPlaceHolder(imageView));
            } else {
                requestOptions.placeholder(drawable);
            }
            RequestBuilder.apply(requestOptions);
            RequestBuilder.into(imageView);

        }
    }

    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgUrl               图片的url
     * @param glideLoadSuccessCallback 加载结果回调
     */
    public static void loadImage(final ImageView imageView, final int imgDefaultSource, final String imgUrl, final OnGlideLoadResult glideLoadSuccessCallback) {
        // Shows the placeholder directly on the view and loads into its own SimpleTarget, so the
        // caller learns the outcome through glideLoadSuccessCallback. The callback is never
        // invoked when the URL is empty or the Activity is destroyed.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Activity 已销毁时不加载
                boolean isDestroyed = false;
                if (imageView.getContext() instanceof Activity) {
                    isDestroyed = ((Activity)imageView.getContext()).isDestroyed();
                }

                if (TextUtils.isEmpty(imgUrl) || isDestroyed) {
                    return;
                }

                LogUtils.d(TAG, "GlideUtils loadImage 3: " + imgUrl + " Drawable = " + imgDefaultSource);
                if (imageView.getTag() != null && imageView.getTag() instanceof Target<?>) {
                    Glide.with(imageView.getContext()).clear((Target<?>) imageView.getTag());
                    imageView.setTag(null);
                }

                // The request is built on the application context, so it is not tied to the
                // Activity's lifecycle. The Target kept in the tag is what lets a later load
                // cancel it.
                RequestBuilder<Drawable> RequestBuilder = Glide.with(MyApplication.sContext)
                        .load(imgUrl);


                // The placeholder is set by hand because loading into a SimpleTarget does not
                // display one on the view.
                if (imgDefaultSource == 0 || imgDefaultSource == -1)
                    imageView.setImageResource(getDefaultPlaceHolder(imageView));
                else
                    imageView.setImageResource(imgDefaultSource);

                // Both outcomes clear the tag once the load finishes, so a later load finds
                // nothing left to cancel.
                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(drawable);
                        imageView.setTag(null);
                        glideLoadSuccessCallback.onSuccess();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // With -1, a failed load shows the shape-based default. Any other value
                        // shows the error drawable Glide passes in, which this request never
                        // configures.
                        if (imgDefaultSource != -1) {
                            imageView.setImageDrawable(errorDrawable);
                        } else {
                            imageView.setImageResource(getDefaultPlaceHolder(imageView));
                        }
                        imageView.setTag(null);
                        glideLoadSuccessCallback.onFailed();
                    }
                };
                // Stored before the load starts, so any loader called on this view in the meantime
                // can cancel it.
                imageView.setTag(target);

                // Decodes to the view's size as measured when the posted work runs.
                RequestOptions requestOptions = new RequestOptions()
                        .override(imageView.getWidth(), imageView.getHeight());

                String key = String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60);

                requestOptions.signature(new ObjectKey(key));

                RequestBuilder.apply(requestOptions).into(target);
            }
        });


    }

    /**
     * 加载网络图片到ImageView上
     *
     * @param imageView            需要加载到的控件
     * @param imgDefaultSource     本地默认图片的资源ID
     * @param imgUrl               图片的url
     * @param glideLoadSuccessCallback 加载结果回调
     */
    public static void loadImageFirst(final ImageView imageView, final int imgDefaultSource, final String imgUrl, final OnGlideLoadResult glideLoadSuccessCallback) {
        // Works like the callback loadImage above, but pauses the other requests of the context's
        // request manager until this one ends. It also always shows the error drawable on failure.
        imageView.post(new Runnable() {
            @Override
            public void run() {

                LogUtils.d(TAG, "GlideUtils loadImageFirst:  " + imgUrl);

                // Activity 已销毁时不加载
                boolean isDestroyed = false;
                if (imageView.getContext() instanceof Activity) {
                    isDestroyed = ((Activity)imageView.getContext()).isDestroyed();
                }

                if (TextUtils.isEmpty(imgUrl) || isDestroyed) {
                    return;
                }

                if (imageView.getTag() != null && imageView.getTag() instanceof Target<?>) {
                    Glide.with(imageView.getContext()).clear((Target<?>) imageView.getTag());
                    imageView.setTag(null);
                }

                // 暂停其他请求，优先加载这张图片
                final RequestManager requestManagerSource = Glide.with(imageView.getContext());
                // Each of the three callbacks on the target below resumes this manager, so the
                // paused requests restart whether this load succeeds, fails or is cleared.
                requestManagerSource.pauseRequests();

                RequestBuilder<Drawable> RequestBuilder = Glide.get(imageView.getContext())
                        .getRequestManagerRetriever()
                        .get(imageView)
                        .load(imgUrl);

                RequestOptions requestOptions = new RequestOptions();

                if (imgDefaultSource == 0 || imgDefaultSource == -1)
                    imageView.setImageResource(getDefaultPlaceHolder(imageView));
                else
                    imageView.setImageResource(imgDefaultSource);
                RequestBuilder.apply(requestOptions.override(imageView.getWidth(), imageView.getHeight()));

                SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(drawable);
                        imageView.setTag(null);
                        glideLoadSuccessCallback.onSuccess();
                        requestManagerSource.resumeRequests();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        imageView.setImageDrawable(errorDrawable);
                        imageView.setTag(null);
                        glideLoadSuccessCallback.onFailed();
                        requestManagerSource.resumeRequests();
                    }

                    // A load is cleared when a later load on this view cancels it through the tag.
                    // Resuming here keeps the paused requests from staying paused.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);

                        requestManagerSource.resumeRequests();
                    }
                };

                imageView.setTag(target);
                RequestBuilder.into(target);
            }
        });
    }

    public interface OnGlideLoadResult {
        void onSuccess();

        void onFailed();
    }

    /**
     * Views wider than tall get the landscape art. A square view, or one not yet laid out and
     * still 0 by 0, gets the portrait art.
     */
    private static int getDefaultPlaceHolder(ImageView imageView) {
        if (imageView.getWidth() > imageView.getHeight()) {
            return R.mipmap.glide_default_bg_landscape;
        } else {
            return R.mipmap.glide_default_bg_portrait;
        }
    }

    /// Drawable to Bitmap ///
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        System.out.println("Drawable转Bitmap");
        // Opaque drawables need no alpha channel, so they use 16-bit RGB_565; all others use
        // ARGB_8888.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE?Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565;
        // Uses the drawable's intrinsic size. A drawable without one reports -1, which
        // createBitmap rejects by throwing.
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fetches the image with no view and ignores the result, retrying after each failure with one
     * fewer try. A retryTime of 3 allows at most three attempts, and 0 or less does nothing.
     */
    public static void loadImageCache(final String image, final int retryTime) {
        if (retryTime > 0) {
            Glide.with(MyApplication.sContext).load(image).apply(new RequestOptions()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    // need do nothing
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    loadImageCache(image, retryTime - 1);
                }
            });
        }
    }


    /**
     * 加载 Network Image To Metadata
     */
    public static void loadNetworkImageToMetadata(Context context, String url, final LoadImageResourceReady loadImageResourceReady) {
        try {
            // preload fetches and decodes the bitmap without displaying it. The listener passes it
            // on only when it arrives non-null, so the callback is never called on failure.
            Glide.with(context).asBitmap()
                    .load(url).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model,
                                            Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               DataSource dataSource, boolean isFirstResource) {
                    if (resource!=null){
                        loadImageResourceReady.onLoadImageResourceReady(resource);
                    }
                    // Returning false lets Glide carry on with its normal handling of the result.
                    return false;
                }
            }).preload();
        } catch (Exception e) {
        }
    }

    /**
     * Glide Load Image Resource Ready
     */
    public interface LoadImageResourceReady {
        void onLoadImageResourceReady(Bitmap resource);
    }

}
