/*
 * Fills a custom ad card with a Pangle self-rendered native ad and wires how the card closes. Each
 * public overload passes its arguments to one private bind. That method looks up eight child views
 * by id and fills the text and icon. It moves the SDK's media, logo and ad-choices views into
 * their frame containers, optionally registers clickable views with the SDK, and then sets up the
 * dislike button. The SDK dismiss callback and the dislike click share one guarded runnable, so
 * onAdClosed runs at most once per bind.
 */
package com.ixnoria.vivamax.ads;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdData;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener;
import com.ixnoria.vivamax.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 绑定穿山甲自渲染原生广告到自定义卡片布局。
 */
public final class MyListPangleNativeAdBinder {

    private MyListPangleNativeAdBinder() {
    }

    /**
     * Registers clicks with the SDK and shows the dislike button at once.
     */
    public static void bind(
            @NonNull final View rootView,
            @Nullable final PAGNativeAd pagNativeAd,
            @Nullable final Runnable onAdClosed) {
        bind(rootView, pagNativeAd, onAdClosed, false, 0);
    }

    /**
     * Lets the caller skip SDK click registration; the dislike button still hides the card and
     * notifies the caller, and it shows at once.
     */
    public static void bind(
            @NonNull final View rootView,
            @Nullable final PAGNativeAd pagNativeAd,
            @Nullable final Runnable onAdClosed,
            final boolean disableInteractionRegistration) {
        bind(rootView, pagNativeAd, onAdClosed, disableInteractionRegistration, 0);
    }

    /**
     * Registers clicks and keeps the dislike button invisible for the given number of seconds.
     */
    public static void bind(
            @NonNull final View rootView,
            @Nullable final PAGNativeAd pagNativeAd,
            @Nullable final Runnable onAdClosed,
            final int dislikeDelaySeconds) {
        bind(rootView, pagNativeAd, onAdClosed, false, dislikeDelaySeconds);
    }

    /**
     * Returns without touching the view when the root is not a ViewGroup, because
     * registerViewForInteraction needs a ViewGroup, or when there is no ad.
     */
    private static void bind(
            @NonNull final View rootView,
            @Nullable final PAGNativeAd pagNativeAd,
            @Nullable final Runnable onAdClosed,
            final boolean disableInteractionRegistration,
            final int dislikeDelaySeconds) {
        if (!(rootView instanceof ViewGroup) || pagNativeAd == null) {
            return;
        }
        PAGNativeAdData adData = pagNativeAd.getNativeAdData();
        // An ad without data hides the card instead of leaving an empty shell.
        if (adData == null) {
            rootView.setVisibility(View.GONE);
            return;
        }

        TextView title = rootView.findViewById(R.id.native_ad_title);
        TextView description = rootView.findViewById(R.id.native_ad_description);
        ImageView logo = rootView.findViewById(R.id.native_ad_icon);
        TextView callToAction = rootView.findViewById(R.id.native_ad_call_to_action);
        ImageView dislike = rootView.findViewById(R.id.native_ad_dislike);
        FrameLayout mediaContainer = rootView.findViewById(R.id.native_ad_media_container);
        FrameLayout adLogoContainer = rootView.findViewById(R.id.native_ad_logo_container);
        FrameLayout adChoicesContainer = rootView.findViewById(R.id.native_ad_choices_container);

        // If the layout lacks any of the eight views, binding stops here and the root keeps its
        // current visibility.
        if (title == null || description == null || logo == null || callToAction == null || dislike == null
                || mediaContainer == null || adLogoContainer == null || adChoicesContainer == null) {
            return;
        }

        // Reset to visible because a data-less ad or a dislike click sets this same root to GONE,
        // and a later bind on it must show it again.
        rootView.setVisibility(View.VISIBLE);
        title.setText(safe(adData.getTitle()));

        String descText = safe(adData.getDescription());
        // The visibility chosen here is read again below to decide whether the description joins
        // the click views.
        if (TextUtils.isEmpty(descText)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(descText);
        }

        String cta = safe(adData.getButtonText());
        // Falls back to the default string resource when the ad has no button text, so the button
        // is never blank.
        if (TextUtils.isEmpty(cta)) {
            callToAction.setText(R.string.native_ad_cta_default);
        } else {
            callToAction.setText(cta);
        }

        // Stays null when the ad has no icon, and null or empty hides the logo view.
        String logoUrl = null;
        if (adData.getIcon() != null) {
            logoUrl = adData.getIcon().getImageUrl();
        }
        if (TextUtils.isEmpty(logoUrl)) {
            logo.setVisibility(View.GONE);
        } else {
            logo.setVisibility(View.VISIBLE);
            // Glide loads the URL asynchronously into the icon view.
            Glide.with(logo).load(logoUrl).into(logo);
        }

        // The media view fills its container, while the logo and ad-choices views keep their own
        // size as overlays.
        attachMediaToContainer(mediaContainer, adData.getMediaView());
        attachOverlayToContainer(adLogoContainer, adData.getAdLogoView());
        attachOverlayToContainer(adChoicesContainer, adData.getAdChoicesView());

        // 保证关闭回调只通知一次
        final boolean[] closeNotified = new boolean[]{false};
        // The one-element array gives the anonymous class a flag it can change. After the first
        // run, later calls from either close path return at once.
        Runnable notifyClosed = new Runnable() {
            @Override
            public void run() {
                if (closeNotified[0]) {
                    return;
                }
                closeNotified[0] = true;
                if (onAdClosed != null) {
                    onAdClosed.run();
                }
            }
        };

        // Clickable views are the CTA, title and media container, plus the description only while
        // it is visible, so a hidden view is never registered.
        if (!disableInteractionRegistration) {
            List<View> clickViews = new ArrayList<>();
            clickViews.add(callToAction);
            clickViews.add(title);
            // 媒体区加入可点击集合
            clickViews.add(mediaContainer);
            if (description.getVisibility() == View.VISIBLE) {
                clickViews.add(description);
            }

            // Only the call-to-action is passed as the creative view.
            List<View> creativeViews = Collections.singletonList(callToAction);
            // The dislike view is passed to the SDK here too, and the SDK's dismiss callback is
            // routed into the shared close notifier.
            pagNativeAd.registerViewForInteraction(
                    (ViewGroup) rootView,
                    clickViews,
                    creativeViews,
                    dislike,
                    new PAGNativeAdInteractionListener() {
                        @Override
                        public void onAdDismissed() {
                            notifyClosed.run();
                        }

                        @Override
                        public void onAdClicked() {
                            // no-op
                        }

                        @Override
                        public void onAdShowed() {
                            // no-op
                        }
                    });
        }

        // Set after registration, so it replaces any click listener placed on the dislike view
        // before this point; a tap hides the card and notifies the caller once.
        dislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rootView.setVisibility(View.GONE);
                notifyClosed.run();
            }
        });
        // INVISIBLE keeps the button's space so the card does not shift. For example, 3 seconds
        // posts the reveal on the root after 3000 ms.
        if (dislikeDelaySeconds > 0) {
            dislike.setVisibility(View.INVISIBLE);
            rootView.postDelayed(() -> dislike.setVisibility(View.VISIBLE), dislikeDelaySeconds * 1000L);
        } else {
            dislike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the container first so a rebind never stacks old media. The view is detached from any
     * earlier parent because addView fails on a view that already has one.
     */
    private static void attachMediaToContainer(@NonNull final FrameLayout container, @Nullable final View mediaView) {
        container.removeAllViews();
        if (mediaView == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) mediaView.getParent();
        if (parent != null) {
            parent.removeView(mediaView);
        }
        container.addView(
                mediaView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same steps as for media, but the overlay wraps its content instead of filling the container.
     */
    private static void attachOverlayToContainer(@NonNull final FrameLayout container, @Nullable final View overlayView) {
        container.removeAllViews();
        if (overlayView == null) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) overlayView.getParent();
        if (parent != null) {
            parent.removeView(overlayView);
        }
        container.addView(
                overlayView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Turns a null SDK string into an empty string so setText and isEmpty checks need no null
     * handling.
     */
    private static String safe(@Nullable final String value) {
        return value == null ? "" : value;
    }
}
