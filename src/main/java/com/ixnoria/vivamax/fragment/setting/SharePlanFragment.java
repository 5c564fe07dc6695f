/*
 * Shows a static share-plan screen whose only changing content is the title passed to build; the
 * back button pops the fragment. It has no presenter, loads no data, and asks for the status bar
 * but not the bottom bar.
 */
package com.ixnoria.vivamax.fragment.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class SharePlanFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.ib_back)
    ImageButton mIbBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @Override
    protected int getLayout() {
        return R.layout.fragment_share_plan;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The title comes from the arguments Bundle, so the fragment must be created through
        // build.
        mTvTitle.setText(getArguments().getString("title"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mIbBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
        }
    }

    public static SharePlanFragment build(String title) {
        SharePlanFragment fragment = new SharePlanFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isNeedStatusBar() {
        return true;
    }

    @Override
    public boolean isNeedBottomBar() {
        return false;
    }

}
