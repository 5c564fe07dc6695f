/*
 * Hosts the home tab: on lazy init it places a HomeListFragment into R.id.root of the shared
 * fragment_main layout. It has no presenter and leaves the view, data and event hooks empty, and
 * it returns false from isNeedStatusBar.
 */
package com.ixnoria.vivamax.fragment.main;

import android.os.Bundle;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;

public class MainHomeFragment extends BaseFragment {

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        HomeListFragment homeListFragment = findChildFragment(HomeListFragment.class);
        // A new HomeListFragment is loaded only when findChildFragment returns null, so an
        // attached one is reused rather than duplicated.
        if (homeListFragment == null) {
            loadRootFragment(R.id.root, HomeListFragment.build());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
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

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
}
