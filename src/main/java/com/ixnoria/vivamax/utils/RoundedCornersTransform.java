/*
 * A Glide bitmap transformation that cuts a centered region matching the target's aspect ratio out
 * of the source image and draws it with rounded corners. Each corner can be left square. transform
 * works out the crop size and scales the radius into source pixels. It then takes a bitmap from
 * Glide's pool or allocates one, paints the source through a shader shifted to centre the crop,
 * and wraps the result so it can go back to the pool. The cache key, equality and hash depend only
 * on the radius, not on the corner flags.
 */
package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Rounded corner transformation
 */

public class RoundedCornersTransform implements Transformation<Bitmap> {
    private float radius;
    private BitmapPool mBitmapPool;
    /**
     * A true flag keeps that corner rounded. False, the default until setNeedCorner is called,
     * paints a square patch over the corner after the rounded rectangle is drawn, so by default
     * all four corners come out square.
     */
    private boolean isLeftTop, isRightTop, isLeftBottom, isRightBotoom;

    private final String ID = "com.bumptech.glide.transformations.FillSpace";
    /**
     * These bytes are fed into the disk cache key along with the radius.
     */
    private final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public RoundedCornersTransform(Context context, float radius) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    public void setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBotoom = isRightBotoom;
    }

    @Override
    public Resource<Bitmap> transform(Context context, Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width;
        int height;
        // For a wide target, the full source width is kept and the height follows the target
        // ratio. For example, a 200x100 target on a 1000x800 source gives 1000x500. On a 1000x400
        // source the height 500 is too tall, so the height becomes 400 and the width 800.
        if (outWidth > outHeight) {
            width = source.getWidth();
            height = (int) (((float) outHeight / (float) outWidth) * (float) source.getWidth());
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (((float) outWidth / (float) outHeight) * (float) source.getHeight());
            }
        } else if (outWidth < outHeight) {
            // For a tall target, the full source height is kept first, and the crop falls back to
            // the full width if the computed width would exceed it.
            width = (int) (((float) outWidth / (float) outHeight) * (float) source.getHeight());
            height = source.getHeight();
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (((float) outHeight / (float) outWidth) * (float) source.getWidth());
            }
        } else {
            // For a square output, both sides take the shorter source side.
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }
        // The radius is given in target pixels and is scaled into crop pixels. For example, radius
        // 10 with crop height 500 and outHeight 100 becomes 50.
        float radius = this.radius * ((float) height / outHeight);
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // When the pool returns null, a new bitmap of the crop size is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The offsets centre the crop window. For example, a source width of 1000 and a crop width
        // of 800 give dx 100, and the shader is shifted by -100.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        // The rounded rectangle covers the whole result bitmap, so every pixel outside the corner
        // arcs is painted from the shader.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        //Left top
        if (!isLeftTop){
            // The square patch uses the same shader paint, so it fills the cut-away corner with
            // the matching source pixels instead of a flat colour.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        //Right top
        if (!isRightTop){
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(),radius, paint);
        }
        //Left bottom
        if (!isLeftBottom){
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        //Right bottom
        if (!isRightBotoom){
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // BitmapResource.obtain ties the result to the pool, so Glide can reuse the bitmap once
        // the resource is released.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);

        // The radius is truncated to an int for the key, so radii 4.2 and 4.8 give the same key
        // bytes even though equals tells them apart.
        byte[] radiusData = ByteBuffer.allocate(4).putInt((int) radius).array();
        messageDigest.update(radiusData);
    }

    @Override
    public boolean equals(Object o) {
        // Transforms that differ only in their corner flags compare equal.
        return o instanceof RoundedCornersTransform &&
                radius == ((RoundedCornersTransform) o).radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(722809441, Util.hashCode(radius));
    }

}
