/*
 * Shows the downloaded episodes of one series for the signed-in profile and lets the user delete,
 * play, pause or resume them. initData filters the local download table by the current profile's
 * user id and the "title" argument, fills the adapter, and closes the screen when nothing matches.
 * Row taps reach clickerListener and download-state taps reach updateState; both store the chosen
 * item in fields, may pass a parental PIN gate, and then call jumpToPlayerOrDownload. Presenter
 * callbacks such as getSeriesDetailData, responAuth, responGeolock, updateDownload and
 * deleteDownload finish each flow from those stored fields, so the fields must be set before the
 * presenter is called.
 */
package com.ixnoria.vivamax.fragment.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.ChangeOrResetPinActivity;
import com.ixnoria.vivamax.activity.MoviePlayerActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.adapter.DownloadSeriesAdapter;
import com.ixnoria.vivamax.bean.DetailBean;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.bean.DownloadStateBean;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.bean.UserProfileResp;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.CheckNetWorkDialog;
import com.ixnoria.vivamax.dialog.ComfirmPINDialog;
import com.ixnoria.vivamax.dialog.DeleteConfirmationDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.dialog.ReachedLimitDialog;
import com.ixnoria.vivamax.dialog.StreamingLimitDialog;
import com.ixnoria.vivamax.dialog.SubscriptDialog;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.presenter.DownloadSeriesPresenter;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadSettingHelper;
import com.ixnoria.vivamax.utils.GlideUtils;
import com.ixnoria.vivamax.utils.NetworkUtil;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.view.IDownloadSeriesView;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集页面
 */
public class DownloadSeriesFragment extends BaseFragment<DownloadSeriesPresenter> implements View.OnClickListener, DownloadSeriesAdapter.OnClickerListener, IDownloadSeriesView {
    @BindView(R.id.tv_edit)
    TextView mTvEdit;
    @BindView(R.id.iv_series)
    ImageView mIvImage;
    @BindView(R.id.tv_genre)
    TextView mTvGenre;
    @BindView(R.id.ib_back)
    ImageView mIvBack;
    @BindView(R.id.rv_download_list)
    RecyclerView mRvDownloadList;
    /**
     * Episodes of this series owned by the current profile; rebuilt from the database on every
     * initData call.
     */
    private List<DownloadTaskBean> mList;
    private DownloadSeriesAdapter downloadSeriesAdapter;
    /**
     * Episode last handed to clickerListener; deleteDownload, jumpToPlayerOrDownload and both
     * player-launch methods read it, so the play and delete paths need a prior row tap.
     */
    private DownloadTaskBean downloadTaskBean;
    /**
     * Download captured by updateState; updateDownload later uses its request to pause or restart
     * it.
     */
    private Download mDownload;
    private String contentId;
    private String state;
    private String downloadId;
    private UserProfileResp userProfileResp;
    /**
     * True for playback, false for a download-state change; kept in a field so the PIN and
     * subscription dialog callbacks resume the same action.
     */
    private boolean isPlayer;

    @Override
    protected int getLayout() {
        return R.layout.fragment_series_download;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected DownloadSeriesPresenter initPresenter() {
        return new DownloadSeriesPresenter(getContext(), this);
    }

    @Override
    protected void initData() {
        List<DownloadTaskBean> downloadList = DbUtil.getDownloadList();
        mList = new ArrayList<>();

        ProfileBean object = (ProfileBean) SPUtils.getObject("profile");
        // A row is kept only when its user uid contains the profile's user id as a substring and
        // its file name equals the title argument; rows with a null uid, or any row when no
        // profile is stored, are skipped.
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).getUserUid() != null&&object!=null&&object.getUser_id()!=null) {
                if (downloadList.get(i).getUserUid().contains(object.getUser_id())
                        && downloadList.get(i).getFileName().equals(getArguments().getString("title"))) {
                    mList.add(downloadList.get(i));
                }
            }
        }

        // Also reached after the last episode is deleted, because deleteDownload calls initData
        // again, which then leaves the screen.
        if (mList.size() == 0) {
            onBackPressed();
            return;
        }
        // May be null; the PIN and subscription branches below check for that.
        userProfileResp= (UserProfileResp) getArguments().getSerializable("profile");
        // The series artwork comes from the first matching episode.
        GlideUtils.loadImage(mIvImage, R.mipmap.glide_default_bg_portrait, mList.get(0).getSeriesThumbnail(), new BitmapTransformation[]{new CenterCrop()});
        // The first call creates the adapter and layout manager; later calls from delete or
        // watch-history refresh only swap the list.
        if (downloadSeriesAdapter == null) {
            downloadSeriesAdapter = new DownloadSeriesAdapter(mList, getContext(), this);
            downloadSeriesAdapter.setHasStableIds(true);
            mRvDownloadList.setAdapter(downloadSeriesAdapter);
            mRvDownloadList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            downloadSeriesAdapter.updateList(mList);
        }
        // Label is the genre text before the first "?" plus the season count, plural from 2: genre
        // "Drama?Romance" with 3 seasons gives "Drama | 3 seasons", with 1 season "Drama | 1
        // season".
        if (downloadSeriesAdapter.getSeason() >= 2) {
            if (mList.get(0).getGenre().contains("?")) {
                mTvGenre.setText(mList.get(0).getGenre().split("\\?")[0] + " | " + downloadSeriesAdapter.getSeason() + " seasons");
            } else {
                mTvGenre.setText(mList.get(0).getGenre() + " | " + downloadSeriesAdapter.getSeason() + " seasons");
            }

        } else {
            if (mList.get(0).getGenre().contains("?")) {
                mTvGenre.setText(mList.get(0).getGenre().split("\\?")[0] + " | " + downloadSeriesAdapter.getSeason() + " season");
            } else {
                mTvGenre.setText(mList.get(0).getGenre() + " | " + downloadSeriesAdapter.getSeason() + " season");
            }
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Refreshes watch history 500 ms after the screen becomes visible; the presenter answers
        // through updateContinueWatch, which reruns initData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getWatchHistoryList();
            }
        }, 500);
    }

    @Override
    protected void initEvent() {
        mTvEdit.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    /**
     * The title must equal the download records' file name for initData to find them; the profile
     * is read back in initData and updateState.
     */
    public static DownloadSeriesFragment build(String title, UserProfileResp profileBean) {
        DownloadSeriesFragment imageFragment = new DownloadSeriesFragment();
        //构建一个参数包裹对象
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("profile", profileBean);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.tv_edit:
                // The mode is taken from the button's current text, so each tap flips both the
                // label and the adapter's delete mode.
                if (mTvEdit.getText().equals(getString(R.string.edit))) {
                    mTvEdit.setText(getString(R.string.done));
                    downloadSeriesAdapter.setIsDelete(true);
                } else {
                    mTvEdit.setText(getString(R.string.edit));
                    downloadSeriesAdapter.setIsDelete(false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is null when initData left early on an empty list.
        if (downloadSeriesAdapter != null) {
            downloadSeriesAdapter.stopUpdate();
        }
    }

    @Override
    public void clickerListener(String type, DownloadTaskBean bean) {
        downloadTaskBean = bean;
        // Any type other than "delete" is treated as a play request.
        if (type.equals("delete")) {
            // Dialog title is built as, for season 2 episode 5 named "Pilot", "S2E5. Pilot".
            DeleteConfirmationDialog dialog = DeleteConfirmationDialog.build("S" + bean.getSeriesNumber() + "E" + bean.getEpisodeNumber() + ". " + bean.getEpisodeName());
            dialog.setListener(new DeleteConfirmationDialog.OnDeleteClickListener() {
                @Override
                public void deleteListener() {
                    // Fetches the episode detail, then asks the server to delete; on success the
                    // presenter calls deleteDownload, on failure deleteDownloadError.
                    mPresenter.getDownloadContentDetail(bean.getSeriesName(),bean.getEpisodeName(),true);
                    // When the content id is null the server id falls back to "T" followed by the
                    // context id.
                    mPresenter.deleteDownload(bean.getContentId() == null ? ("T" + bean.getContextId()) : bean.getContentId(), "tvepisode");

                }
            });
            dialog.show(getFragmentManager(), "delete");
        } else {
            isPlayer = true;
            // Restricted episodes are checked against the profile stored in SPUtils; if no profile
            // is stored, nothing happens.
            if ("true".equals(bean.getRestricted())) {
                String pin = (String) SPUtils.get("pin", "");
                ProfileBean object = (ProfileBean) SPUtils.getObject("profile");
                if (object != null) {
                    if (TextUtils.isEmpty(object.getParentalControlPin())) {

                        // With no PIN set, a profile without a main account id is sent to create
                        // one; any other profile, or a null profile argument, goes to the PIN
                        // confirm dialog.
                        if (userProfileResp != null && userProfileResp.getMainAccountId() == null) {
                            showPinDialog();
                        } else {
                            showParentControlDialog(isPlayer);
                        }
                    } else {
                        if (TextUtils.isEmpty(object.getParentalControlPin())) {
                            showParentControlDialog(isPlayer);
                        } else {
                            // A cached PIN that matches the profile's PIN skips the prompt
                            // entirely.
                            if (pin.equals(object.getParentalControlPin())) {
                                jumpToPlayerOrDownload(isPlayer);
                            } else {
                                showParentControlDialog(isPlayer);
                            }
                        }
                    }
                }
            } else {
                jumpToPlayerOrDownload(isPlayer);
            }
        }
    }

    @Override
    public void updateState(String downloadId, String episodeId, String state, Download download) {
        // Wi-Fi-only and plan checks apply only when the new state is "downloading"; other states
        // go straight to the gate below.
        if (state.equals("downloading")) {
            if (DownloadSettingHelper.isDownloadWifiOnly()) {
                if (!NetworkUtil.isWifi(mContext)) {
                    MessageDialogFragment.build(mContext.getString(R.string.download_error_without_wifi), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show(getFragmentManager(), "message");
                    return;
                }
            }
            if (getArguments().getSerializable("profile") != null) {
                // A profile whose subscription has no plan info cannot download and gets the limit
                // dialog instead.
                if (((UserProfileResp)getArguments().getSerializable("profile")).getSubscription().getPlanInfo()==null){
                    ReachedLimitDialog.build().show(getFragmentManager(), "limited");
                    return;
                }
            }
        }
        // Stored before the PIN gate because jumpToPlayerOrDownload reads them later, possibly
        // from a dialog callback.
        mDownload=download;
        contentId=episodeId;
        this.state=state;
        this.downloadId=downloadId;
        isPlayer = false;
        // This gate reads the PIN from the profile argument, not from SPUtils; if that argument is
        // null a restricted item does nothing.
        DownloadTaskBean downloadTaskBeans = DbUtil.findDownloadTasksByContentId(episodeId);
        if ("true".equals(downloadTaskBeans.getRestricted())) {
            String pin = (String) SPUtils.get("pin", "");
            if (userProfileResp != null) {
                if (TextUtils.isEmpty(userProfileResp.getParentalControlPin())) {
                    if (userProfileResp.getMainAccountId() == null) {
                        showPinDialog();
                    } else {
                        showParentControlDialog(isPlayer);
                    }
                } else {
                    // An empty cached PIN always asks for confirmation.
                    if (TextUtils.isEmpty(pin)) {
                        showParentControlDialog(isPlayer);
                    } else {
                        if (pin.equals(userProfileResp.getParentalControlPin())) {
                            jumpToPlayerOrDownload(isPlayer);
                        } else {
                            showParentControlDialog(isPlayer);
                        }
                    }
                }
            }
        } else {
            jumpToPlayerOrDownload(isPlayer);
        }

    }

    @Override
    public void updateDownload(DownloadStateBean downloadStateBean) {
        // "paused" sets stop reason 1 on the stored download; any other status restarts it through
        // the tracker, so updateState must have stored mDownload first.
        if(downloadStateBean.getDownloadStatus().equals("paused")){
            DownloadUtils.getDownloadManager(mContext).setStopReason(mDownload.request.id, 1);
        }else{
            DownloadUtils.getDownloadTracker(mContext).startDownload(mDownload.request);
        }
    }

    @Override
    public void updateDownloadError() {

    }

    @Override
    public void deleteDownload() {
        // The player-side download is found by the episode URL and removed when present; the
        // database row is removed either way and the list reloaded.
        Download download= DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(downloadTaskBean.getUrl()));
        if (download!=null) {
            DownloadUtils.getDownloadManager(mContext).removeDownload(download.request.id);
        }
        DbUtil.removeItem(downloadTaskBean);
        initData();

    }
    @Override
    public void deleteDownloadError() {
        // The database row and files stay when the server delete fails.
        CheckNetWorkDialog.build().show(getFragmentManager(), "network error");
    }

    @Override
    public void updateContinueWatch() {
        // Skips the refresh until initData has built the adapter once.
        if (downloadSeriesAdapter != null) {
            initData();
        }
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the PIN setup screen started by showPinDialog; on RESULT_OK the new
        // PIN is then confirmed.
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                showParentControlDialog(isPlayer);
            }
        }
    }

    /**
     * Request code 3 links this screen to the onActivityResult handler above.
     */
    private void showPinDialog() {
        PINControlDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PINControlActivity.class);
                startActivityForResult(intent, 3);
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * The parameter shadows the field so the callback resumes the action chosen when the dialog
     * opened.
     */
    private void showParentControlDialog(boolean isPlayer) {
        ComfirmPINDialog.build("", isPlayer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tag on the clicked view means the user chose to reset the PIN; no tag means
                // the PIN was accepted.
                if (view.getTag() != null) {
                    Intent intent = new Intent(getActivity(), ChangeOrResetPinActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.reset_pin_title));
                    startActivity(intent);
                } else {
                    jumpToPlayerOrDownload(isPlayer);
                }
            }
        }).show(getFragmentManager(), "TAG");
    }

    /**
     * Play path: a completed download with network fetches detail for the player (answer in
     * getSeriesDetailData), offline plays from local data only, and an unfinished one checks
     * authorization first (answer in responAuth); the other path sends the stored state change,
     * answered in updateDownload.
     */
    private void jumpToPlayerOrDownload(boolean isPlayer) {
        if (isPlayer) {
            Download download= DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(downloadTaskBean.getUrl()));
            if (download!=null && download.state == Download.STATE_COMPLETED){
                if (NetworkUtil.isNetWorkAvailable(mContext)){
                    mPresenter.getDownloadContentDetail(downloadTaskBean.getSeriesName(),downloadTaskBean.getEpisodeName(),false);
                }else{
                    toPlay(null);
                }
            }else {
                mPresenter.checkAuth(downloadTaskBean.getContentId(), "Episode");
            }
        } else {
            mPresenter.updateDowload(downloadId, contentId, state);
        }
    }

    /**
     * Launches the player for the stored episode; detail and the presenter's static playback bean
     * are attached only when non-null, and continue_time resumes at the last watched position.
     */
    @Override
    public void getSeriesDetailData(DetailSeriesBean.ResultsBean resultsBean) {
        Intent intent2 = new Intent(mContext, MoviePlayerActivity.class);
        intent2.putExtra("title", downloadTaskBean.getFileName());
        intent2.putExtra("downloaded_data", downloadTaskBean);
        if (resultsBean!=null){
            intent2.putExtra("content", resultsBean);
            intent2.putExtra("imageUrl", resultsBean.getImageLandscape480());
        }
        if (DownloadSeriesPresenter.playBackDetailBean!=null){
            intent2.putExtra("PlayBackDetailBean", DownloadSeriesPresenter.playBackDetailBean);
        }
        intent2.putExtra("continue_time", downloadTaskBean.getLastContinueWatchTime());
        mContext.startActivity(intent2);
    }
    /**
     * Offline variant of the launch above that adds no playback bean; here it is only called with
     * null.
     */
    private void toPlay(DetailBean.ResultsBean resultsBean){
        Intent intent2 = new Intent(mContext, MoviePlayerActivity.class);
        intent2.putExtra("title", downloadTaskBean.getFileName());
        intent2.putExtra("downloaded_data", downloadTaskBean);
        if (resultsBean!=null){
            intent2.putExtra("content", resultsBean);
            intent2.putExtra("imageUrl", resultsBean.getImageLandscape480());

        }
        intent2.putExtra("continue_time", downloadTaskBean.getLastContinueWatchTime());
        mContext.startActivity(intent2);
    }
    @Override
    public void responAuth(boolean isAuth) {
        // A false result leaves the screen unchanged; errors arrive through responGeolock.
        if (isAuth){
            mPresenter.getDownloadContentDetail(downloadTaskBean.getSeriesName(),downloadTaskBean.getEpisodeName(),false);
        }
    }

    @Override
    public void responGeolock(String responGeolock) {
        // Text containing "limit" picks a streaming-limit dialog: "seasonPill" gives flag true
        // with empty text, a "1" gives flag true with the text after the first "1" (split of
        // "limit1abc" yields ["limit","abc"], so "abc"), otherwise flag false.
        if (responGeolock != null && responGeolock.contains("limit")) {
            if (responGeolock.contains("seasonPill")) {
                StreamingLimitDialog.build(true, "").show(getFragmentManager(), "DownloadListFragment");
            } else {
                if (responGeolock.contains("1")) {
                    StreamingLimitDialog.build(true, responGeolock.split("1", -1)[1]).show(getFragmentManager(), "DownloadListFragment");

                } else {
                    StreamingLimitDialog.build(false, "").show(getFragmentManager(), "DownloadListFragment");

                }
            }
        } else {
            // "No Subscription" shows a complete-purchase message when a pending subscription
            // exists, else a subscribe dialog whose listener retries the stored action.
            if (responGeolock != null && responGeolock.contains("No Subscription")) {
                if (userProfileResp != null) {
                    if (userProfileResp.hasMaxOrOneMaxPendingSubscriptions()) {
                        MessageDialogFragment.build("channel", mContext.getString(R.string.complete_purchase), null, false).show(getFragmentManager(), "DownloadListFragment");
                    } else {
                        SubscriptDialog.build(null,getResources().getString(R.string.dialog_subscription_title), new SubscriptDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                jumpToPlayerOrDownload(isPlayer);
                            }
                        }).show(getFragmentManager(), "DownloadListFragment");
                    }
                }else{
                    SubscriptDialog.build(null,getResources().getString(R.string.dialog_subscription_title), new SubscriptDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            jumpToPlayerOrDownload(isPlayer);
                        }
                    }).show(getFragmentManager(), "DownloadListFragment");
                }
                return;
            }
            // Any other text is shown as a plain message.
            MessageDialogFragment.build(responGeolock,null).show(getFragmentManager(), "DownloadListFragment");
        }
    }

}
