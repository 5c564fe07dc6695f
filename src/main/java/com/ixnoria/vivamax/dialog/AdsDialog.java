/*
 * Shows a non-cancelable interstitial ad, either a DASH video or an image, with a one-second
 * countdown before a skip or close control appears. build stores the settings and initEvent picks
 * the branch by type and starts the first tick. updateProgress runs on each tick and reschedules
 * itself through the shared Handler until a skip or close click removes the pending tick. A
 * clickable image can open a link or hand off to the host's deeplink, and clicks are reported to
 * GtmData with the ad id read from SPUtils. The video player is released in onDestroyView.
 */
package com.ixnoria.vivamax.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.gtmAnalytics.GtmData;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.SPUtils;

public class AdsDialog extends BaseDialogFragment {
    @BindView(R.id.img_ads)
    ImageView mIvAds;

    @BindView(R.id.ic_img_skip)
    TextView mTvImageAdsSkip;

    @BindView(R.id.cl_ad_image_type)
    ConstraintLayout mClImageAdLayout;


    @BindView(R.id.ic_video_skip)
    TextView mTvVideoAdsSkip;

    @BindView(R.id.video_view)
    PlayerView mPlayerView;

    @BindView(R.id.cl_ad_video_type)
    ConstraintLayout mClVideoAdLayout;


    /**
     * Created in build on the calling thread's looper. Every tick of runnable is posted here, and
     * the clicks that close the dialog remove pending ticks from it.
     */
    private Handler mHandler;
    private Runnable runnable;
    private SimpleExoPlayer simpleExoPlayer;
    private String url;
    private String type;
    /**
     * Seconds left before the skip or close control appears. It starts at 5 and reaches 0 after
     * five ticks, then goes negative because ticks keep running after that.
     */
    private int countdownTime = 5;
    /**
     * Number of ticks since the countdown started, sent as the elapsed time when the ad is closed.
     * For example, closing two ticks after the control appeared reports "7".
     */
    private int time = 0;
    private ItemClick itemClick;
    /**
     * Target of an image click. The literal text "null" counts as no link.
     */
    private String publicUrl;

    /**
     * Values go into plain fields rather than fragment arguments, so a copy re-created by the
     * system has none of them. Any type other than "video", null included, gives the image ad.
     * Because setCancelable(false) is set, the skip or close control is the only way out.
     */
    public static AdsDialog build(String url, String type, String publicUrl, ItemClick itemClick) {
        AdsDialog addCommentDialog = new AdsDialog();
        addCommentDialog.url = url;
        addCommentDialog.type = type;
        addCommentDialog.publicUrl = publicUrl;
        addCommentDialog.itemClick = itemClick;
        addCommentDialog.countdownTime = 5;
        addCommentDialog.time = 0;
        addCommentDialog.mHandler = new Handler();
        addCommentDialog.setCancelable(false);
        return addCommentDialog;
    }

    /**
     * Host callbacks. openDeeplink is called for links containing "IAP", and closeDialog is called
     * only from the image ad's close control; the video skip dismisses without calling either.
     */
    public interface ItemClick {
        void openDeeplink();

        void closeDialog();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_ads;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    /**
     * Releases the player before the view goes away so it stops holding decoder and network
     * resources. Nulling the field keeps a second pass from releasing it again.
     */
    @Override
    public void onDestroyView() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
        }
        super.onDestroyView();
    }


    @Override
    protected void initEvent() {
        runnable = new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        };
        // Video path: the URL is played as a DASH stream, and the countdown waits until playback
        // is ready, so loading time is not counted.
        if ("video".equals(type)) {

            DefaultTrackSelector trackSelector = new DefaultTrackSelector(getContext());
            simpleExoPlayer = new SimpleExoPlayer.Builder(getContext()).setTrackSelector(trackSelector).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                    Util.getUserAgent(getContext(), "VivaMax"));
            MediaItem item = new com.google.android.exoplayer2.MediaItem.Builder().setUri(url).build();
            DashMediaSource mediaSource = new DashMediaSource.Factory(dataSourceFactory).createMediaSource(item);

            mPlayerView.setPlayer(simpleExoPlayer);
            simpleExoPlayer.setMediaSource(mediaSource);
            simpleExoPlayer.prepare();
            simpleExoPlayer.play();
            simpleExoPlayer.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) {
                        mClVideoAdLayout.setVisibility(View.VISIBLE);
                        mTvVideoAdsSkip.setText("" + countdownTime);
                        // READY can be reported again after rebuffering. Removing first leaves
                        // only one pending tick, so the countdown never runs two chains at once.
                        mHandler.removeCallbacks(runnable);
                        mHandler.postDelayed(runnable, 1000);
                    }
                }
            });
        } else {
            // Image path: the countdown starts at once, and the close control stays hidden until
            // it ends.
            mClImageAdLayout.setVisibility(View.VISIBLE);
            mTvImageAdsSkip.setVisibility(View.GONE);
            GlideUtils.loadImage(mIvAds, R.mipmap.glide_default_bg_portrait, url,
                    new BitmapTransformation[]{new CenterInside()});
            if (mHandler != null && runnable != null) {
                mHandler.postDelayed(runnable, 1000);
            }
            // Only a non-empty link that is not the text "null" makes the image clickable.
            if (publicUrl != null && !publicUrl.isEmpty() && !publicUrl.equalsIgnoreCase("null")) {
                mIvAds.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GtmData gtmData = new GtmData();
                        gtmData.reportAdsCTAClick("", "", "", "",
                                "", "", (String) SPUtils.get("home_ads_id", ""),"Interstitial Portrait",publicUrl,"","");

                        // A link containing "IAP" goes to the host's deeplink handler, which stops
                        // the ticks and closes the dialog. Any other link opens through
                        // ACTION_VIEW in a new task, and an error dialog appears when no app can
                        // handle it.
                        if (publicUrl.contains("IAP")) {
                            itemClick.openDeeplink();
                            mHandler.removeCallbacks(runnable);
                            dismiss();
                        } else {
                            Uri uri = Uri.parse(publicUrl);
                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                            sendIntent.setData(uri);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(sendIntent);
                            } catch (ActivityNotFoundException ex) {
                                MessageDialogFragment.build("You don't seem to have an browser to open.","Error","OK",new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show(getFragmentManager(),"TAG");
                            }

                        }

                    }
                });
            }
        }

    }

    /**
     * Runs once per second. Starting from 5, ticks one to four bring the count down to 1 and, for
     * video, update the number shown. Tick five brings it to 0, shows "Skip" or "Close" and
     * attaches the click handler. Later ticks only increase time and reschedule. Each branch posts
     * the next tick, so the chain ends only when a click removes it.
     */
    public void updateProgress() {
        countdownTime = countdownTime - 1;
        time = time + 1;
        if (countdownTime == 0) {
            if ("video".equals(type)) {
                mTvVideoAdsSkip.setText("Skip");
                mHandler.postDelayed(runnable, 1000);

                mTvVideoAdsSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GtmData gtmData = new GtmData();
                        gtmData.reportAdsClickExit(mContext, "", "", "", "",
                                "", "", (String) SPUtils.get("home_ads_id", ""), "" + time,
                                "Interstitial Portrait", "", "");
                        mHandler.removeCallbacks(runnable);
                        dismiss();
                    }
                });

            } else {
                // If the view field has already been cleared, nothing is shown and no next tick is
                // posted, so the chain stops here.
                if (mTvImageAdsSkip!=null) {
                    mTvImageAdsSkip.setText("Close");
                    mTvImageAdsSkip.setVisibility(View.VISIBLE);
                    mHandler.postDelayed(runnable, 1000);

                    mTvImageAdsSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GtmData gtmData = new GtmData();
                            gtmData.reportAdsClickExit(mContext, "", "", "", "",
                                    "", "",  (String) SPUtils.get("home_ads_id", ""), "" + time,
                                    "Interstitial Portrait", "", "");
                            mHandler.removeCallbacks(runnable);
                            if (itemClick != null) {
                                itemClick.closeDialog();
                            }
                            dismiss();

                        }
                    });
                }

            }
        } else if (countdownTime > 0) {
            if ("video".equals(type)) {
                mTvVideoAdsSkip.setText("" + countdownTime);
            }
            mHandler.postDelayed(runnable, 1000);
        } else {
            // Once the count is past zero, a tick only keeps time counting for the exit report.
            mHandler.postDelayed(runnable, 1000);
        }

    }
}
