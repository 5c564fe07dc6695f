package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs each loaded image with RenderScript's intrinsic blur. No radius
 * is set, so the script's default radius applies.
 */
public class BlurTransformation extends BitmapTransformation {
  private RenderScript rs;

  public BlurTransformation(Context context) {
    rs = RenderScript.create(context);
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The blur script works on U8_4 elements, so it runs on a mutable ARGB_8888 copy. That copy is
    // both the blur target and the returned bitmap.
    Bitmap blurredBitmap = toTransform.copy(Bitmap.Config.ARGB_8888, true);
    // Allocate memory for Renderscript to work with
    Allocation input = Allocation.createFromBitmap(rs, blurredBitmap, Allocation.MipmapControl.MIPMAP_FULL,
        Allocation.USAGE_SHARED);
    // The output allocation shares the input's type, so copyTo below fits the copy's size exactly.
    Allocation output = Allocation.createTyped(rs, input.getType());
    // Load up an instance of the specific script that we want to use.
    ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    script.setInput(input);
    // Start the Renderscript kernel and invoke the script on each cell in output.
    script.forEach(output);
    output.copyTo(blurredBitmap);
    input.destroy();
    output.destroy();
    script.destroy();
    // After this only the blurred copy is used.
    return blurredBitmap;
  }

  public String getId() {
    return "blur";
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {

  }
}
