/*
 * Supplies a BaseFragment with the fragment_detail layout and nothing else: it returns no
 * presenter, and its view, data and event setup hooks do no work.
 */
package com.ixnoria.vivamax.fragment.detail;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;

public class DetailFragment extends BaseFragment {

    public static DetailFragment newInstance() {
        return new DetailFragment();
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_detail;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
