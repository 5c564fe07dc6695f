/*
 * Hosts an episode list for one series and returns the chosen episode to the screen that started
 * it. The series bean arrives as the serializable "bean" extra and is given to EpisodeFragment,
 * with this activity as its click listener. When an episode is picked, its fields and the same
 * series bean go into a result intent with RESULT_OK, and the screen finishes.
 */
package com.ixnoria.vivamax.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.DetailSeriesEpisodeAdapter;
import com.ixnoria.vivamax.bean.DetailSeriesBean;
import com.ixnoria.vivamax.common.BaseActivity;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.fragment.EpisodeFragment;

public class EpiosdeActivity extends BaseActivity implements DetailSeriesEpisodeAdapter.OnItemClickListener {
    @BindView(R.id.fl_container)
    FrameLayout mLayout;
    private DetailSeriesBean detailSeriesBean;

    @Override
    protected int getLayout() {
        return R.layout.activity_episode;
    }

    @Override
    protected void initView() {
        detailSeriesBean = (DetailSeriesBean) getIntent().getSerializableExtra("bean");
        EpisodeFragment fragment = EpisodeFragment.newInstance(true, detailSeriesBean, this);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fl_container, fragment);
        // With commitAllowingStateLoss, the fragment swap goes through even after the activity's
        // state has been saved, at the cost of the swap being lost if that state is later
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen has no presenter, so null is returned.
        return null;
    }

    @Override
    public void onEpisodeItemClick(DetailSeriesBean.ResultsBean resultsBean) {
        Intent intent = new Intent();
        intent.putExtra("content_id", resultsBean.getContentId());
        intent.putExtra("series_title", resultsBean.getSeriesTitle());
        intent.putExtra("title", resultsBean.getEpisodeTitle());
        intent.putExtra("season_number", resultsBean.getSeasonNumber());
        intent.putExtra("episode_number", resultsBean.getEpisodeNumber());
        // The content type is always "Episode", whichever episode was chosen, and the series bean
        // is sent back so the caller keeps it.
        intent.putExtra("content_type", "Episode");
        intent.putExtra("genre", resultsBean.getGenre());
        intent.putExtra("bean",detailSeriesBean);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }
}
