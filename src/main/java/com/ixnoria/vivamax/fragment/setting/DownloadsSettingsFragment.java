/*
 * Shows download settings: a Wi-Fi-only switch, a storage bar and a button that deletes the
 * signed-in user's downloads. The switch reads and writes its value through DownloadSettingHelper.
 * The bar's primary progress is the share of storage used by everything except the download
 * directory, and its secondary progress adds the directory's own share on top. Deletion handles
 * each matching entry through the presenter, the ExoPlayer download manager and the local
 * database, then waits 15 seconds before redrawing the bar.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.exoplayer2.offline.Download;
import com.ixnoria.vivamax.MyApplication;
import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.bean.ProfileBean;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.dialog.DownloadsDeleteAllDialogFragment;
import com.ixnoria.vivamax.download.DownloadUtils;
import com.ixnoria.vivamax.greendao.DownloadTaskBean;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.presenter.DownloadsSettingsPresenter;
import com.ixnoria.vivamax.utils.DbUtil;
import com.ixnoria.vivamax.utils.DownloadSettingHelper;
import com.ixnoria.vivamax.utils.SPUtils;
import com.ixnoria.vivamax.utils.StorageUtils;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import vn.luongvo.widget.iosswitchview.SwitchView;

public class DownloadsSettingsFragment extends BaseFragment<DownloadsSettingsPresenter> implements View.OnClickListener {

    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.switch_wifi_only)
    SwitchView mSwitchWifiOnly;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.btn_delete_all)
    Button mBtnDeleteAll;


    public static DownloadsSettingsFragment newInstance() {
        return new DownloadsSettingsFragment();
    }

    @Override
    protected DownloadsSettingsPresenter initPresenter() {
        return new DownloadsSettingsPresenter(mContext, this);
    }

    @Override
    protected void initView() {
        mTvTitle.setText(R.string.downloads);
    }

    @Override
    protected void initData() {
        mSwitchWifiOnly.setChecked(DownloadSettingHelper.isDownloadWifiOnly());

        setProgressData();

    }

    /**
     * 设置存储空间的进度
     */
    private void setProgressData() {
        setLoadingVisibility(true);
        File downloadPath = DownloadUtils.getDownloadDirectory(MyApplication.sContext);
        long totalSpace = StorageUtils.getTotalSpace();
        long availableSpace = StorageUtils.getUsableSpace();
        long path = StorageUtils.sizeUsedOnPath(downloadPath);
        // Example: total 100 GB, usable 40 GB and 10 GB under the download directory give
        // otherSize 50 GB.
        long otherSize = totalSpace - availableSpace - path;
        // 百分比
        int availablePrecent = (int) (otherSize / (float) totalSpace * 100);

        // Each share is computed in float and truncated to an int percentage; in the example the
        // primary progress is 50.
        mProgressBar.setProgress(availablePrecent);
        // The downloads share is stacked on the other share, 50 + 10 = 60 in the example, so the
        // downloads appear as the gap between the two bars.
        mProgressBar.setSecondaryProgress(availablePrecent + (int) (path / (float) totalSpace * 100));
        setLoadingVisibility(false);
    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
        mBtnDeleteAll.setOnClickListener(this);
        mSwitchWifiOnly.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView view, boolean isChecked) {
                DownloadSettingHelper.setDownloadWifiOnly(isChecked);
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_downloads_settings;
    }

    @Override
    public boolean isNeedBottomBar() {
        return false;
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.btn_delete_all:
                showDeleteAllDownloadDialog();
                break;
        }
    }

    private void showDeleteAllDownloadDialog() {
        DownloadsDeleteAllDialogFragment.build(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        // Only the dialog's confirm button starts deletion.
                        deleteAllDownloads();
                        break;
                }
            }
        }).show(getFragmentManager(), "delete all downloads");
    }

    private void deleteAllDownloads() {
        // Every saved download row is read, but only the signed-in user's rows are touched.
        List<DownloadTaskBean> mData = DbUtil.getDownloadList();
        ProfileBean data = (ProfileBean) SPUtils.getObject("profile");
        for (int i = 0; i < mData.size(); i++) {

            DownloadTaskBean itemBean = mData.get(i);
            // A row is skipped when it has no owner uid, when no profile or user id is saved, or
            // when its owner uid does not contain the saved user id.
            if (itemBean.getUserUid() == null || data == null || data.getUser_id() == null || !mData.get(i).getUserUid().contains(data.getUser_id())) {
                continue;
            }
            //删除下载项
            if (itemBean.getContextType().equals("movie")) {
                // A row without a content id sends "T" followed by its context id; movies keep
                // their type and every other type is sent as tvepisode.
                mPresenter.deleteDownload(itemBean.getContentId() == null ? "T" + itemBean.getContextId() : itemBean.getContentId(), itemBean.getContextType());
            } else {
                mPresenter.deleteDownload(itemBean.getContentId() == null ? "T" + itemBean.getContextId() : itemBean.getContentId(), "tvepisode");
            }

            if (itemBean.getContextType().equalsIgnoreCase("movie")) {
                // Movies are looked up by content id and other types by series name, with a
                // missing episode name sent as an empty string.
                mPresenter.getDownloadContentDetail(itemBean.getContextType(), itemBean.getContentId(), itemBean.getEpisodeName() == null ? "" : itemBean.getEpisodeName());
            } else {
                mPresenter.getDownloadContentDetail(itemBean.getContextType(), itemBean.getSeriesName(), itemBean.getEpisodeName() == null ? "" : itemBean.getEpisodeName());
            }
            //取消ExoPlayer项的下载
            Download download = itemBean.getUrl() == null ? null : DownloadUtils.getDownloadTracker(mContext).getDownload(Uri.parse(itemBean.getUrl()));
            // The ExoPlayer download tracked under the row's url is removed by its request id;
            // rows with no url or no tracked download skip this, and the database row is removed
            // either way.
            if (download != null) {
                DownloadUtils.getDownloadManager(mContext).removeDownload(download.request.id);
            }
            //删除本地数据库的下载项
            DbUtil.removeItem(itemBean);
        }
        // After the loop the bar is redrawn once, 15 seconds later, through the same subscription
        // helper used for requests.
        Observable<Long> timer = Observable.timer(15000, TimeUnit.MILLISECONDS);
        subscribeNetworkTask(timer, new DefaultObserver<Long>() {
            @Override
            public void onSuccess(Long bean) {
                setProgressData();
                setLoadingVisibility(false);
            }
        });
    }
}
