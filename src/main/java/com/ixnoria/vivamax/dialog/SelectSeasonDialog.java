/*
 * Lets the user pick a season from a vertical list or close the dialog with a close label. build
 * stores the season count, a position and a callback; initView hands the count and position to a
 * SeasonAdapter, which calls onSeasonClick back on this dialog when a row is tapped.
 */
package com.ixnoria.vivamax.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.adapter.SeasonAdapter;
import com.ixnoria.vivamax.common.BaseDialogFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class SelectSeasonDialog extends BaseDialogFragment implements View.OnClickListener, SeasonAdapter.OnitemClick {


    @BindView(R.id.tv_close)
    TextView mTvClose;
    @BindView(R.id.rv_season)
    RecyclerView mRvSeason;

    private SeasonItemClick seasonItemClick;
    private int size;
    private int position;

    public interface SeasonItemClick {
        void onSeasonItemClick(int position);
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_select_season;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initEvent() {
        mTvClose.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The adapter gets this dialog as its click target, so row taps come back through
        // onSeasonClick; size and position are whatever build stored, or 0 if the dialog was
        // created another way.
        SeasonAdapter seasonAdapter = new SeasonAdapter(mContext, size, position, this);
        mRvSeason.setAdapter(seasonAdapter);
        mRvSeason.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public static SelectSeasonDialog build(int size, int position, SeasonItemClick seasonItemClick) {
        SelectSeasonDialog selectSeasonDialog = new SelectSeasonDialog();
        selectSeasonDialog.seasonItemClick = seasonItemClick;
        selectSeasonDialog.size = size;
        selectSeasonDialog.position = position;
        return selectSeasonDialog;
    }

    @Override
    public void onClick(View v) {
        // Only the close label is registered with this handler, so any other ID falls through to
        // the empty default.
        switch (v.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSeasonClick(int i) {
        // The callback from build, if any (none after a system recreation), runs before the
        // dialog closes.
        if (seasonItemClick != null) {
            seasonItemClick.onSeasonItemClick(i);
        }
        dismiss();
    }
}
