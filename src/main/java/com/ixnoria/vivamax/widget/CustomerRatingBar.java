/*
 * Shows a rating as a horizontal row of star ImageViews, each showing a fill, half or empty
 * drawable. The constructor reads sizes, count, drawables and flags from XML, builds the stars and
 * attaches click and focus handlers that work out a new value from the touched star and the
 * current starStep. Every change goes through setStar, which tells the listener, stores the value
 * in starStep and repaints all stars from it. Setters called after construction only store fields;
 * drawables set this way are used on the next setStar call.
 */
package com.ixnoria.vivamax.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnoria.vivamax.R;

import java.math.BigDecimal;

/**
 * Simple RatingBar view that use images for filling stars. Default stars count
 * is 5. You can set Full or Half step. Also you can supply custom star images.
 * <p>
 * You can set star rating programmatically by calling RatingBar.setStar(float).
 * Also you can get star rating a simple call RatingBar.getStar()
 */

public class CustomerRatingBar extends LinearLayout {

    private int starCount;
    private float starImageSize;
    private float starPadding;
    /**
     * Current rating; the whole part is the count of filled stars and any nonzero fraction shows
     * one half star after them.
     */
    private float starStep;
    private StepSize stepSize;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;
    private Drawable starHalfDrawable;
    /**
     * Checked on every click, so setClickable(false) stops handling, but click listeners are only
     * attached if this was true during construction.
     */
    private boolean mClickable;
    private boolean mFocusable;
    private OnRatingChangeListener onRatingChangeListener;

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    /**
     * Reports the stored flag, not whether the view actually holds focus.
     */
    @Override
    public boolean isFocused() {
        return mFocusable;
    }

    @Override
    public void setFocusable(boolean focusable) {
        mFocusable = focusable;
    }

    @Override
    public boolean isClickable() {
        return mClickable;
    }

    @Override
    public void setClickable(boolean mClickable) {
        this.mClickable = mClickable;
    }


    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }


    /**
     * The size is applied only in getStarImageView, which runs from the constructor, so stars
     * already built keep their size.
     */
    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }


    /**
     * Getting xml attributes
     * Initialize local fields
     * Customizing view
     */

    public CustomerRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);

        // Attributes are read by their index in the CustomerRatingBar styleable
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomerRatingBar);
        // Dimension defaults are in pixels: 20 for the star size and 10 for the gap between stars.
        starImageSize = typedArray.getDimension(6, 20);
        starPadding = typedArray.getDimension(7, 10);
        starStep = typedArray.getFloat(8, 0.0f);
        // fromStep maps the XML integer: 0 gives Half, 1 gives Full, any other value throws.
        stepSize = StepSize.fromStep(typedArray.getInt(9, StepSize.Full.step));
        starCount = typedArray.getInteger(2, 5);
        starEmptyDrawable = typedArray.getDrawable(3);
        starFillDrawable = typedArray.getDrawable(4);
        starHalfDrawable = typedArray.getDrawable(5);
        mClickable = typedArray.getBoolean(0, false);
        mFocusable = typedArray.getBoolean(1, false);
        typedArray.recycle();

        for (int i = 0; i < starCount; ++i) {
            final ImageView imageView = getStarImageView(i);
            imageView.setFocusable(mFocusable);
            imageView.setFocusableInTouchMode(mFocusable);
            imageView.setImageDrawable(starEmptyDrawable);

            if (mClickable) {
                imageView.setOnClickListener(view -> {
                    if (mClickable) {
                        // step ends as the index of the last star that is full or half: starStep
                        // 3.0 has no fraction, so step is 3 - 1 = 2, while 2.5 keeps step at 2.
                        int step = (int) starStep;
                        float indexD = new BigDecimal(Float.toString(starStep)).subtract(
                            new BigDecimal(Integer.toString(step))).floatValue();
                        if (indexD == 0) {
                            step = step - 1;
                        }
                        // A star right of the last marked one becomes the new last full star, as
                        // does a star left of it in the final branch.
                        if (indexOfChild(view) > step) {
                            setStar(indexOfChild(view) + 1);
                        } else if (indexOfChild(view) == step) {
                            // Tapping the last marked star in Half mode toggles it: a full star
                            // becomes half (3.0 to 2.5) and a half star becomes full (2.5 to 3.0);
                            // Full mode leaves it unchanged.
                            if (stepSize == StepSize.Full) {
                                return;
                            } else if (starHalfDrawable.getConstantState().equals(imageView.getDrawable()
                                .getCurrent().getConstantState())) {
                                setStar(indexOfChild(view) + 1);
                            } else {
                                setStar(indexOfChild(view) + 0.5f);
                            }
                        } else {
                            setStar(indexOfChild(view) + 1.0f);
                        }
                    }
                });
            }

            // Repeats the click handler's computation whenever a star gains or loses focus, since
            // hasFocus is not read; mFocusable is checked on each call.
            imageView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (mFocusable) {
                        int step = (int) starStep;
                        float indexD = new BigDecimal(Float.toString(starStep)).subtract(
                            new BigDecimal(Integer.toString(step))).floatValue();
                        if (indexD == 0) {
                            step = step - 1;
                        }
                        if (indexOfChild(view) > step) {
                            setStar(indexOfChild(view) + 1);
                        } else if (indexOfChild(view) == step) {
                            if (stepSize == StepSize.Full) {
                                return;
                            } else if (starHalfDrawable.getConstantState().equals(imageView.getDrawable()
                                .getCurrent().getConstantState())) {
                                setStar(indexOfChild(view) + 1);
                            } else {
                                setStar(indexOfChild(view) + 0.5f);
                            }
                        } else {
                            setStar(indexOfChild(view) + 1.0f);
                        }
                    }
                }
            });

            addView(imageView);
        }
        // Paints the initial rating from XML; onRatingChangeListener is still null here, so no
        // callback fires.
        setStar(starStep);
    }


    // Create new star, set layout params and initialize it
    private ImageView getStarImageView(int i) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        // Every star except the last gets starPadding as its right margin, so the row has no
        // trailing gap.
        if (i < starCount - 1) {
            layoutParams.setMargins(0, 0, Math.round(starPadding), 0);
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(starEmptyDrawable);

        return imageView;
    }

    // Returns how many stars is marked
    public float getStar() {
        return starStep;
    }

    /**
     * @param star Help stars(0-x) step 2.3, 2.5, 3.7 etc value in the range
     *             of 0 up to (not including) 10.
     */
    public void setStar(float star) {
        // Values outside 0 up to but not including 10 are ignored with no callback and no repaint.
        if (star >= 10 || star < 0) {
            return;
        }
        // The listener is told before starStep changes and on every accepted call, even when the
        // value is unchanged.
        if (onRatingChangeListener != null) {
            onRatingChangeListener.onRatingChange(star);
        }
        starStep = star;
        int stars = (int) star;
        // Subtracting the BigDecimal of each decimal string keeps the fraction exact: 2.3 gives
        // 0.3 rather than a binary rounding remainder.
        float halfPartOfStar = new BigDecimal(Float.toString(star)).subtract(new BigDecimal(Integer.toString(stars))).floatValue();
        for (int i = 0; i < stars; ++i) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
        }
        for (int i = stars; i < starCount; ++i) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

        // Any fraction above zero shows a half star, so 2.3 and 2.7 both paint two full stars with
        // the third as half.
        if (halfPartOfStar > 0) {
            ((ImageView) getChildAt(stars)).setImageDrawable(starHalfDrawable);
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float star);
    }

    public enum StepSize {
        Half(0), Full(1);
        int step;

        StepSize(int i) {
            this.step = i;
        }

        /**
         * Linear search over the enum values; a step matching no constant throws
         * IllegalArgumentException.
         */
        public static StepSize fromStep(int i) {
            for (StepSize stepSize : StepSize.values()) {
                if (stepSize.step == i) {
                    return stepSize;
                }
            }
            throw new IllegalArgumentException();
        }
    }
}
