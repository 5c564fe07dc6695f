/*
 * Shows a native ad overlay on top of a video player when the user pauses playback, and hides it
 * again when playback resumes or the player is released. A controller created by attach receives
 * player callbacks, and only a pause that follows a playing state, comes after playback has
 * started, and was flagged as user-requested makes the overlay eligible. On an eligible pause it
 * picks a placement from the current content and lazily loads an ad, either through an injected
 * delegate or through the ads repository with Pangle or GAM, falling back through up to three
 * placement levels. A loaded ad is bound into a lazily inflated overlay and shown only if the
 * player is still paused and eligible. The controller holds at most one ad and destroys it when it
 * is replaced, closed, when the placement changes, or on release.
 */
package com.ixnoria.vivamax.ads.pangle;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.ads.AdsPlanGate;
import com.ixnoria.vivamax.ads.AdsRepository;
import com.ixnoria.vivamax.ads.AdsResult;
import com.ixnoria.vivamax.ads.MyListNativeAd;
import com.ixnoria.vivamax.ads.MyListNativeAdRenderer;
import com.ixnoria.vivamax.ads.gam.MobileGAMNativeAppOpenAdsUtils;
import com.ixnoria.vivamax.bean.ContentBean;

public final class PanglePlayerPauseNativeAdsUtils {

    /**
     * Format key sent with every placement lookup in the repository.
     */
    private static final String AD_FORMAT_APP_NATIVE = "app_native";
    /**
     * Tag that lets removePauseClickBlocker find the touch blocker again, so repeated binds never
     * stack more than one blocker added by this code.
     */
    private static final String PAUSE_CLICK_BLOCKER_TAG = "pause_native_click_blocker";
    /**
     * Messages below are reported with code -1 just before falling back to the next placement
     * level.
     */
    private static final String ERROR_BLOCKED_BY_PLAN = "Pause native ad blocked by ad plan";
    private static final String ERROR_UNSUPPORTED_PARTNER = "Pause native ad partner unsupported";
    private static final String ERROR_NULL_PANGLE_AD = "Pangle native ad loaded with null ad";
    private static final String ERROR_NULL_GAM_AD = "GAM native ad loaded with null ad";

    private PanglePlayerPauseNativeAdsUtils() {
    }

    /**
     * The overloads differ only in which optional collaborators are passed; omitted ones are null,
     * which disables the Plus check and watermark handling. Nothing is added to the player view
     * until an ad is first shown or bound.
     */
    public static PauseNativeAdController attach(ViewGroup playerView, ContentProvider contentProvider) {
        return new PauseNativeAdController(playerView, contentProvider, null, null);
    }

    public static PauseNativeAdController attach(ViewGroup playerView,
                                                 ContentProvider contentProvider,
                                                 PlusContentProvider plusContentProvider) {
        return new PauseNativeAdController(playerView, contentProvider, plusContentProvider, null);
    }

    public static PauseNativeAdController attach(ViewGroup playerView,
                                                 ContentProvider contentProvider,
                                                 PlusContentProvider plusContentProvider,
                                                 View playerWatermarkView) {
        return new PauseNativeAdController(
                playerView,
                contentProvider,
                plusContentProvider,
                playerWatermarkView
        );
    }

    /**
     * Queried on every show; returning null suppresses the ad and hides the overlay.
     */
    public interface ContentProvider {
        @Nullable
        ContentBean provide();
    }

    /**
     * Returning true suppresses pause ads completely, checked before any content lookup.
     */
    public interface PlusContentProvider {
        boolean isPlusContent();
    }

    /**
     * When set, replaces the repository loader; isFallback is true for levels 1 and 2. The
     * controller stays in its loading state until one callback method runs, and no other load
     * starts meanwhile.
     */
    public interface AdLoaderDelegate {
        void load(String placementKey, boolean isFallback, AdLoadCallback callback);
    }

    /**
     * A MyListNativeAd.Gam passed to onSuccess is bound only after the overlay becomes visible;
     * any other type is bound at once. onFailure moves on to the next placement level.
     */
    public interface AdLoadCallback {
        void onSuccess(MyListNativeAd nativeAd);

        void onFailure();
    }

    public static final class PauseNativeAdController {

        private final ViewGroup playerView;
        private final ContentProvider contentProvider;
        private final PlusContentProvider plusContentProvider;
        private final View playerWatermarkView;

        /**
         * Inflated once and kept; adContentView is the child the renderer binds into.
         */
        private View overlayView;
        private View adContentView;
        /**
         * At most one ad is held; every replacement destroys the previous one first.
         */
        private MyListNativeAd nativeAd;
        /**
         * Placement chain chosen by the last show, compared by its primary key; cleared on
         * release.
         */
        private Placement currentPlacement;
        private AdLoaderDelegate adLoaderDelegate;

        private boolean isLoading;
        /**
         * Starts true, so the very first pause callback sees wasPlaying as true, and eligibility
         * then rests on playback having started and on the user flag.
         */
        private boolean isPlayerPlaying = true;
        private boolean hasObservedPlayState;
        private boolean hasRenderedFirstFrame;
        private boolean hasStartedPlayback;
        private boolean pendingUserPause;
        /**
         * True only between an eligible user pause and the next play or release; load callbacks
         * check it before showing a late ad.
         */
        private boolean isPauseDisplayEligible;
        /**
         * Never cleared in this class, so after release canUsePlayerView stays false and the
         * controller no longer loads or shows.
         */
        private boolean isReleased;
        /**
         * Whether the current ad has been rendered into adContentView; reset whenever the ad
         * changes.
         */
        private boolean isNativeAdBound;
        /**
         * Guards the saved watermark visibility so it is captured once per hide and restored once.
         */
        private boolean hasHiddenPlayerWatermark;
        private int playerWatermarkVisibility;

        public PauseNativeAdController(ViewGroup playerView,
                                       ContentProvider contentProvider,
                                       @Nullable PlusContentProvider plusContentProvider,
                                       @Nullable View playerWatermarkView) {
            this.playerView = playerView;
            this.contentProvider = contentProvider;
            this.plusContentProvider = plusContentProvider;
            this.playerWatermarkView = playerWatermarkView;
        }

        /**
         * Read at the start of each load level, so changing it mid-chain affects the next level.
         */
        public void setAdLoaderDelegate(@Nullable AdLoaderDelegate adLoaderDelegate) {
            this.adLoaderDelegate = adLoaderDelegate;
        }

        /**
         * 标记“下一次暂停来自用户操作”。
         */
        public void onUserPauseRequested() {
            pendingUserPause = true;
        }

        /**
         * Either flag alone satisfies the started-playback check in onPlayStateChanged.
         */
        public void onFirstFrameRendered() {
            hasRenderedFirstFrame = true;
            hasStartedPlayback = true;
        }

        /**
         * Uses 1 as the user pause reason; pauseReason must equal it for the pause to count as
         * user-driven.
         */
        public void onPlayStateChanged(boolean isPlaying, @Nullable Integer pauseReason) {
            onPlayStateChanged(isPlaying, pauseReason, 1);
        }

        /**
         * Example: the first callback with isPlaying true marks playback started and returns.
         * After onUserPauseRequested, a call with isPlaying false and pauseReason equal to
         * userRequestPauseReason shows the ad. Any other pauseReason, or a null one, hides it
         * instead.
         */
        public void onPlayStateChanged(boolean isPlaying,
                                       @Nullable Integer pauseReason,
                                       int userRequestPauseReason) {
            boolean wasPlaying = isPlayerPlaying;
            isPlayerPlaying = isPlaying;

            // 首次观察到“播放中”时，先对齐当前状态，避免把只进 idle 的暂停误当成待触发暂停广告。
            if (!hasObservedPlayState) {
                hasObservedPlayState = true;
                if (isPlaying) {
                    // 到这里才算“真正进入播放”，之后再暂停才会走广告展示流程。
                    hasStartedPlayback = true;
                    pendingUserPause = false;
                    isPauseDisplayEligible = false;
                    hide();
                    return;
                }
            }

            if (isPlaying) {
                // 播放恢复时重置本轮触发条件，避免上一轮暂停状态污染下一轮。
                hasStartedPlayback = true;
                pendingUserPause = false;
                isPauseDisplayEligible = false;
                hide();
                return;
            }

            // 进入“暂停态”时，只允许用户点击触发的暂停展示原生广告。
            boolean isUserPause = pauseReason != null
                    && pauseReason == userRequestPauseReason
                    && pendingUserPause;
            // First-frame rendering also counts as started, covering a player whose first observed
            // state is already paused.
            boolean hasPlaybackStarted = hasStartedPlayback || hasRenderedFirstFrame;

            // Requiring wasPlaying means a second pause callback while already paused hides the
            // overlay rather than showing it again.
            isPauseDisplayEligible = wasPlaying && hasPlaybackStarted && isUserPause;
            if (isPauseDisplayEligible) {
                show();
            } else {
                hide();
            }
            // The user flag is consumed by every pause, so a flag set before a non-user pause
            // cannot leak into a later one.
            pendingUserPause = false;
        }

        /**
         * Flags reset for a fresh start, but isReleased stays true, so later show calls and
         * in-flight load callbacks bail out through canUsePlayerView.
         */
        public void onPlayerReleased() {
            // 释放播放器时清空状态，防止覆盖层或广告对象泄漏到下次播放。
            isReleased = true;
            hide();
            hasObservedPlayState = false;
            hasRenderedFirstFrame = false;
            hasStartedPlayback = false;
            pendingUserPause = false;
            isPauseDisplayEligible = false;
            isPlayerPlaying = true;
            isLoading = false;
            currentPlacement = null;
            MyListNativeAd.destroyIfNeeded(nativeAd);
            nativeAd = null;
            isNativeAdBound = false;
        }

        /**
         * Returns null when the player view is unusable. Inflating with attachToRoot false and
         * then adding with match-parent params makes the overlay cover the whole player, and it
         * starts GONE so only show makes it appear.
         */
        @Nullable
        private View ensureOverlayView() {
            if (!canUsePlayerView()) {
                return null;
            }
            if (overlayView == null) {
                // 首次需要时再挂载覆盖层。
                View view = LayoutInflater.from(playerView.getContext()).inflate(R.layout.view_player_pause_native_ad, playerView, false);
                view.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                playerView.addView(view, params);

                overlayView = view;
                adContentView = view.findViewById(R.id.player_native_ad_content);
            }
            return overlayView;
        }

        /**
         * No-op while an ad is held, a load is in flight, or no placement is set; a new chain
         * always starts at level 0.
         */
        private void loadIfNeeded() {
            if (nativeAd != null || isLoading) {
                return;
            }
            if (currentPlacement == null) {
                return;
            }
            loadAdForPlacement(currentPlacement, 0);
        }

        private void loadAdForPlacement(Placement placement, int level) {
            if (adLoaderDelegate != null) {
                loadByDelegate(placement, level);
                return;
            }
            loadByDefaultLoader(placement, level);
        }

        /**
         * The callback captures placement and level, so a failure continues the same chain even if
         * currentPlacement has changed in the meantime.
         */
        private void loadByDelegate(Placement placement, int level) {
            String placementKey = placement.getPlacement(level);
            isLoading = true;
            adLoaderDelegate.load(placementKey, level > 0, new AdLoadCallback() {
                @Override
                public void onSuccess(MyListNativeAd ad) {
                    isLoading = false;
                    // An ad that arrives after the view became unusable is destroyed rather than
                    // kept.
                    if (!canUsePlayerView()) {
                        MyListNativeAd.destroyIfNeeded(ad);
                        return;
                    }

                    MyListNativeAd.destroyIfNeeded(nativeAd);
                    nativeAd = ad;
                    isNativeAdBound = false;
                    // GAM ads wait for show to make the overlay visible before binding.
                    if (!(ad instanceof MyListNativeAd.Gam)) {
                        bindAdIfNeeded();
                    }
                    // If the user already resumed, the ad stays held and is shown on the next
                    // eligible pause without reloading.
                    if (!isPlayerPlaying && isPauseDisplayEligible) {
                        show();
                    }
                }

                @Override
                public void onFailure() {
                    isLoading = false;
                    if (!canUsePlayerView()) {
                        return;
                    }
                    tryLoadNext(placement, level);
                }
            });
        }

        /**
         * Checks run in order: repository lookup, plan gate, partner; each failure except a
         * missing result is reported, and every failure falls through to the next level
         * synchronously. isLoading is set only once an SDK load actually starts.
         */
        private void loadByDefaultLoader(Placement placement, int level) {
            String placementKey = placement.getPlacement(level);

            AdsRepository repository = AdsRepository.getInstance();
            AdsResult ads = repository.getAdsByPlacementAndFormat(placementKey, AD_FORMAT_APP_NATIVE);
            if (ads == null) {
                // 当前层级没有可用 ads 数据时，直接进入下一层挡位兜底。
                tryLoadNext(placement, level);
                return;
            }
            if (!AdsPlanGate.shouldShowByPlan(ads)) {
                repository.sendReport(ads, -1, ERROR_BLOCKED_BY_PLAN);
                tryLoadNext(placement, level);
                return;
            }

            // Partner is compared lower-cased; a null partner becomes empty and is reported as
            // unsupported.
            String partner = safeLower(ads.getAdPartner());
            boolean isPangle = "pangle".equals(partner) || "partner_1".equals(partner);
            boolean isGam = "viva_gam".equals(partner) || "partner_3".equals(partner);
            if (!isPangle && !isGam) {
                repository.sendReport(ads, -1, ERROR_UNSUPPORTED_PARTNER);
                tryLoadNext(placement, level);
                return;
            }

            isLoading = true;

            // The Pangle path binds right away because it does not wait for overlay visibility.
            if (isPangle) {
                MobilePangleNativeAdsUtils.loadAd(
                        playerView.getContext(),
                        ads,
                        new MobilePangleNativeAdsUtils.OnLoadSuccess() {
                            @Override
                            public void onSuccess(@Nullable PAGNativeAd nativeAd) {
                                isLoading = false;
                                if (!canUsePlayerView()) {
                                    return;
                                }
                                if (nativeAd == null) {
                                    AdsRepository.getInstance().sendReport(ads, -1, ERROR_NULL_PANGLE_AD);
                                    tryLoadNext(placement, level);
                                    return;
                                }

                                // The qualified this is needed because the callback parameter
                                // named nativeAd shadows the field.
                                MyListNativeAd.destroyIfNeeded(PanglePlayerPauseNativeAdsUtils.PauseNativeAdController.this.nativeAd);
                                PanglePlayerPauseNativeAdsUtils.PauseNativeAdController.this.nativeAd =
                                        new MyListNativeAd.Pangle(nativeAd);
                                isNativeAdBound = false;
                                bindAdIfNeeded();
                                if (!isPlayerPlaying && isPauseDisplayEligible) {
                                    show();
                                }
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                isLoading = false;
                                if (!canUsePlayerView()) {
                                    return;
                                }

                                tryLoadNext(placement, level);
                            }
                        }
                );
                return;
            }

            // The GAM path destroys the raw ad if the view became unusable, and on success only
            // wraps it; binding happens later in show.
            MobileGAMNativeAppOpenAdsUtils.loadAd(
                    playerView.getContext(),
                    ads,
                    new MobileGAMNativeAppOpenAdsUtils.OnNativeLoadSuccess() {
                        @Override
                        public void onSuccess(@Nullable NativeAd nativeAd) {
                            isLoading = false;
                            if (!canUsePlayerView()) {
                                if (nativeAd != null) {
                                    nativeAd.destroy();
                                }
                                return;
                            }
                            if (nativeAd == null) {
                                AdsRepository.getInstance().sendReport(ads, -1, ERROR_NULL_GAM_AD);
                                tryLoadNext(placement, level);
                                return;
                            }

                            MyListNativeAd.destroyIfNeeded(PanglePlayerPauseNativeAdsUtils.PauseNativeAdController.this.nativeAd);
                            PanglePlayerPauseNativeAdsUtils.PauseNativeAdController.this.nativeAd =
                                    new MyListNativeAd.Gam(nativeAd);
                            isNativeAdBound = false;
                            if (!isPlayerPlaying && isPauseDisplayEligible) {
                                show();
                            }
                        }
                    },
                    new MobileGAMNativeAppOpenAdsUtils.OnLoadFailure() {
                        @Override
                        public void onFailure(String errorMessage) {
                            isLoading = false;
                            if (!canUsePlayerView()) {
                                return;
                            }

                            tryLoadNext(placement, level);
                        }
                    }
            );
        }

        /**
         * Example: failures at level 0 then 1 then 2 end the chain with isLoading false and no ad,
         * so the next eligible show restarts at level 0.
         */
        private void tryLoadNext(Placement placement, int level) {
            // 当前只支持 3 层（0/1/2），Level 2 失败后不再继续加载。
            if (level >= 2) {
                return;
            }
            loadAdForPlacement(placement, level + 1);
        }

        /**
         * The binding flag prevents re-rendering the same ad. The close callback hides the
         * overlay, removes the blocker and destroys the ad, so the next eligible pause loads a new
         * one. The last argument tells the renderer whether the ad is GAM.
         */
        private void bindAdIfNeeded() {
            if (nativeAd == null || isNativeAdBound) {
                return;
            }
            if (ensureOverlayView() == null) {
                return;
            }
            if (adContentView == null) {
                return;
            }

            MyListNativeAdRenderer.bind(adContentView, nativeAd, new Runnable() {
                @Override
                public void run() {
                    hide();
                    setPauseClickThroughBlocked(false);
                    MyListNativeAd.destroyIfNeeded(nativeAd);
                    nativeAd = null;
                    isNativeAdBound = false;
                }
            }, nativeAd instanceof MyListNativeAd.Gam);
            isNativeAdBound = true;
            // Adds the touch blocker for GAM ads and removes any existing one for other types.
            setPauseClickThroughBlocked(nativeAd instanceof MyListNativeAd.Gam);
        }

        /**
         * Rechecks state inside the posted task because playback may resume or the player may be
         * released before it runs; bindAdIfNeeded ignores a second posting once bound.
         */
        private void bindGamAdAfterOverlayVisible(@Nullable View overlay) {
            if (!(nativeAd instanceof MyListNativeAd.Gam) || isNativeAdBound || overlay == null) {
                return;
            }
            overlay.post(new Runnable() {
                @Override
                public void run() {
                    // 覆盖层可见后延后一帧再绑定 GAM 广告。
                    if (!canUsePlayerView() || !isPauseDisplayEligible || isPlayerPlaying) {
                        return;
                    }
                    bindAdIfNeeded();
                }
            });
        }

        /**
         * A load started here does not display anything; the load callbacks call show again once
         * the ad arrives.
         */
        private void show() {
            if (!canUsePlayerView()) {
                return;
            }
            if (!isPauseDisplayEligible) {
                return;
            }

            Placement newPlacement = resolvePlacement();
            if (newPlacement == null) {
                hide();
                return;
            }

            // 广告位变更时丢弃旧广告并切换到新的广告位。
            if(currentPlacement == null || !currentPlacement.primary.equals(newPlacement.primary)) {
                MyListNativeAd.destroyIfNeeded(nativeAd);
                nativeAd = null;
                isNativeAdBound = false;
                currentPlacement = newPlacement;
            }

            if (nativeAd == null) {
                // 暂停触发后再加载。
                loadIfNeeded();
                return;
            }

            // The overlay is made visible before binding, which is what the deferred GAM bind
            // relies on.
            View overlay = ensureOverlayView();
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
                hidePlayerWatermark();
                if (nativeAd instanceof MyListNativeAd.Gam) {
                    bindGamAdAfterOverlayVisible(overlay);
                } else {
                    bindAdIfNeeded();
                }
            }
        }

        /**
         * Hides only the overlay; the ad and its binding are kept so a later eligible pause can
         * reuse them.
         */
        private void hide() {
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
            restorePlayerWatermark();
        }

        /**
         * 暂停广告展示时隐藏播放器水印，并记录其原有可见性以便恢复。
         */
        private void hidePlayerWatermark() {
            // Repeated show calls do not overwrite the saved visibility with GONE, because of the
            // hidden flag.
            if (playerWatermarkView == null || hasHiddenPlayerWatermark) {
                return;
            }
            playerWatermarkVisibility = playerWatermarkView.getVisibility();
            playerWatermarkView.setVisibility(View.GONE);
            hasHiddenPlayerWatermark = true;
        }

        private void restorePlayerWatermark() {
            if (playerWatermarkView == null || !hasHiddenPlayerWatermark) {
                return;
            }
            playerWatermarkView.setVisibility(playerWatermarkVisibility);
            hasHiddenPlayerWatermark = false;
        }

        /**
         * 为 GAM 原生广告在卡片上加一层透明拦截层，消费全部触摸，仅把落在关闭按钮上的抬起转为关闭点击。
         */
        private void setPauseClickThroughBlocked(boolean blocked) {
            // Does nothing if the overlay is not yet inflated or the wrapper is not a FrameLayout.
            // The blocker is added last, so it sits above the card and receives touches first; if
            // closeView is null, every touch is swallowed.
            if (overlayView == null) {
                return;
            }
            View wrapperView = overlayView.findViewById(R.id.player_native_ad_card_wrapper);
            if (!(wrapperView instanceof FrameLayout)) {
                return;
            }

            FrameLayout wrapper = (FrameLayout) wrapperView;
            removePauseClickBlocker(wrapper);
            if (!blocked) {
                return;
            }

            View closeView = overlayView.findViewById(R.id.native_ad_dislike);
            View blocker = new View(wrapper.getContext());
            blocker.setTag(PAUSE_CLICK_BLOCKER_TAG);
            blocker.setClickable(true);
            blocker.setFocusable(true);
            blocker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_UP is tested, so a press that starts elsewhere but lifts over
                    // the close button still closes; returning true consumes every event.
                    if (event.getAction() == MotionEvent.ACTION_UP &&
                            isRawEventInsideView(event, closeView)) {
                        closeView.performClick();
                    }
                    return true;
                }
            });
            wrapper.addView(blocker, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        private void removePauseClickBlocker(ViewGroup wrapper) {
            // Iterates backwards so removing a child does not shift unvisited indices.
            for (int index = wrapper.getChildCount() - 1; index >= 0; index--) {
                if (PAUSE_CLICK_BLOCKER_TAG.equals(wrapper.getChildAt(index).getTag())) {
                    wrapper.removeViewAt(index);
                }
            }
        }

        /**
         * Compares raw screen coordinates with inclusive bounds; a view at (100,200) sized 40x40
         * matches (140,240) but not (141,240). A non-visible target never matches.
         */
        private boolean isRawEventInsideView(MotionEvent event, @Nullable View targetView) {
            if (event == null || targetView == null || targetView.getVisibility() != View.VISIBLE) {
                return false;
            }
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            return rawX >= location[0] && rawX <= location[0] + targetView.getWidth()
                    && rawY >= location[1] && rawY <= location[1] + targetView.getHeight();
        }

        /**
         * A context that does not lead to an Activity counts as usable; isDestroyed is consulted
         * only on API 17 and above.
         */
        private boolean canUsePlayerView() {
            if (isReleased || playerView == null) {
                return false;
            }

            Activity activity = findActivity(playerView.getContext());
            return activity == null
                    || (!activity.isFinishing()
                    && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()));
        }

        @Nullable
        private Activity findActivity(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                current = ((ContextWrapper) current).getBaseContext();
            }
            return null;
        }

        @Nullable
        private Placement resolvePlacement() {
            // Plus 内容不展示暂停广告。
            if (plusContentProvider != null && plusContentProvider.isPlusContent()) {
                return null;
            }
            ContentBean contentBean = contentProvider != null ? contentProvider.provide() : null;
            if (contentBean == null) {
                return null;
            }
            String contentType = contentBean.getContentType();
            if (!TextUtils.isEmpty(contentType) && "trailer".equalsIgnoreCase(contentType)) {
                return new Placement(
                        "trailer",
                        "trailer_backup",
                        "trailer_final"
                );
            }
            if (contentBean.isFree()) {
                return new Placement(
                        "free_content",
                        "free_content_backup",
                        "free_content_final"
                );
            }
            return new Placement(
                    "paid_content",
                    "paid_content_backup",
                    "paid_content_final"
            );
        }

        /**
         * Lower-cases with the default locale; null becomes an empty string.
         */
        private String safeLower(String value) {
            return value == null ? "" : value.toLowerCase();
        }
    }

    /**
     * Three fallback keys for one content kind, indexed by load level.
     */
    private static final class Placement {
        private final String primary;
        private final String backup;
        private final String finalPlacement;

        private Placement(String primary, String backup, String finalPlacement) {
            this.primary = primary;
            this.backup = backup;
            this.finalPlacement = finalPlacement;
        }

        /**
         * Level 0 or any negative level maps to primary, 1 to backup, and 2 or above to
         * finalPlacement.
         */
        private String getPlacement(int level) {
            if (level == 1) {
                return backup;
            }
            if (level >= 2) {
                return finalPlacement;
            }
            return primary;
        }
    }
}
