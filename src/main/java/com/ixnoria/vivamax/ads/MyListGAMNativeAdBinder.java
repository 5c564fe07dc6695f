/*
 * Fills a native ad layout with a Google Mobile Ads NativeAd. The container must be a NativeAdView
 * whose layout holds seven views by id; if any is missing, nothing is changed. Text and image
 * slots are filled, and slots without content are hidden. The media and AdChoices views are reused
 * or created inside their containers, and all views are registered with the NativeAdView before
 * the ad is set. The dislike icon hides the whole ad view and runs the close callback.
 */
package com.ixnoria.vivamax.ads;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.AdChoicesView;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixnoria.vivamax.R;

public final class MyListGAMNativeAdBinder {
    private MyListGAMNativeAdBinder() {
    }

    public static void bind(View adContainer, NativeAd nativeAd, Runnable onAdClosed) {
        // Delegates with showBadge false.
        bind(adContainer, nativeAd, onAdClosed, false);
    }

    public static void bind(
            View adContainer,
            NativeAd nativeAd,
            Runnable onAdClosed,
            boolean showBadge) {
        // A container that is not a NativeAdView, or a null ad, returns silently.
        if (!(adContainer instanceof NativeAdView) || nativeAd == null) {
            return;
        }

        NativeAdView nativeAdView = (NativeAdView) adContainer;
        TextView title = nativeAdView.findViewById(R.id.native_ad_title);
        TextView description = nativeAdView.findViewById(R.id.native_ad_description);
        ImageView icon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView callToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        ImageView dislike = nativeAdView.findViewById(R.id.native_ad_dislike);
        FrameLayout mediaContainer = nativeAdView.findViewById(R.id.native_ad_media_container);
        FrameLayout choicesContainer = nativeAdView.findViewById(R.id.native_ad_choices_container);
        // Every view is checked before any change, so a layout missing one is left untouched.
        if (title == null || description == null || icon == null || callToAction == null
                || dislike == null || mediaContainer == null
                || choicesContainer == null) {
            return;
        }
        // Applied on every bind; 22dp becomes 66px on a display with density 3.0.
        setEndMarginDp(dislike, 22);

        // A previous dislike click sets the view GONE, so a rebound view is made visible again
        // here.
        nativeAdView.setVisibility(View.VISIBLE);
        title.setText(safe(nativeAd.getHeadline()));

        String body = safe(nativeAd.getBody());
        if (TextUtils.isEmpty(body)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(body);
        }

        // The slot is hidden when the ad has no icon or the icon has no drawable.
        if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            icon.setVisibility(View.GONE);
        }

        String cta = safe(nativeAd.getCallToAction());
        if (TextUtils.isEmpty(cta)) {
            callToAction.setVisibility(View.GONE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(cta);
        }

        // The MediaView is ensured even without media content, because it is registered with the
        // ad view below either way.
        MediaView mediaView = ensureMediaView(mediaContainer);
        if (nativeAd.getMediaContent() == null) {
            mediaContainer.setVisibility(View.GONE);
        } else {
            mediaContainer.setVisibility(View.VISIBLE);
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        AdChoicesView adChoicesView = ensureAdChoicesView(choicesContainer);

        // All asset views are registered before setNativeAd, so the ad view already knows which
        // views show the ad's headline, body, icon, media and AdChoices when the ad is set.
        nativeAdView.setHeadlineView(title);
        nativeAdView.setBodyView(description);
        nativeAdView.setCallToActionView(callToAction);
        nativeAdView.setIconView(icon);
        nativeAdView.setMediaView(mediaView);
        nativeAdView.setAdChoicesView(adChoicesView);
        nativeAdView.setNativeAd(nativeAd);

        // Hides the ad view and then runs onAdClosed if one was given; the NativeAd itself is not
        // destroyed here.
        dislike.setOnClickListener(v -> {
            nativeAdView.setVisibility(View.GONE);
            if (onAdClosed != null) {
                onAdClosed.run();
            }
        });
    }

    /**
     * The first child is reused when it is already a MediaView; otherwise the container is cleared
     * and a match_parent MediaView is added, so repeated binds never stack views.
     */
    private static MediaView ensureMediaView(FrameLayout mediaContainer) {
        View existing = mediaContainer.getChildAt(0);
        if (existing instanceof MediaView) {
            return (MediaView) existing;
        }
        mediaContainer.removeAllViews();
        MediaView mediaView = new MediaView(mediaContainer.getContext());
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mediaContainer.addView(mediaView);
        return mediaView;
    }

    /**
     * Same reuse rule as the media slot, but with a wrap_content AdChoicesView.
     */
    private static AdChoicesView ensureAdChoicesView(FrameLayout choicesContainer) {
        View existing = choicesContainer.getChildAt(0);
        if (existing instanceof AdChoicesView) {
            return (AdChoicesView) existing;
        }
        choicesContainer.removeAllViews();
        AdChoicesView adChoicesView = new AdChoicesView(choicesContainer.getContext());
        adChoicesView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        choicesContainer.addView(adChoicesView);
        return adChoicesView;
    }

    /**
     * Does nothing when the view's layout params carry no margins; the dp value is converted to
     * pixels with the view's display metrics.
     */
    private static void setEndMarginDp(View view, int marginDp) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        int marginPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                marginDp,
                view.getResources().getDisplayMetrics());
        marginParams.setMarginEnd(marginPx);
        view.setLayoutParams(marginParams);
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }
}
