package com.ixnoria.vivamax.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.core.content.ContextCompat;

/**
 * Builds styled text piece by piece: each append starts a new piece, and setBold and
 * setForegroundColor style the piece appended last.
 */
public class SsbUtils {

    private SsbUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * text is the first piece.
     */
    public static Builder getBuilder(Context context, String text) {
        return new Builder(context, text);
    }

    public static class Builder {
        private final Context mContext;
        private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        private int mStart;

        private Builder(Context context, String text) {
            mContext = context;
            mBuilder.append(text);
        }

        public Builder append(String text) {
            mStart = mBuilder.length();
            mBuilder.append(text);
            return this;
        }

        public Builder setBold() {
            mBuilder.setSpan(new StyleSpan(Typeface.BOLD), mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * colorRes is a colour resource id, such as R.color.colorWhite.
         */
        public Builder setForegroundColor(int colorRes) {
            mBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorRes)),
                    mStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder build() {
            return mBuilder;
        }
    }
}
