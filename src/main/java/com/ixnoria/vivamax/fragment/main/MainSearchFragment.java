/*
 * Hosts the search tab: on lazy init it places a SearchListFragment into R.id.root of the shared
 * fragment_main layout. It has no presenter and empty view, data and event hooks, and it returns
 * false from isNeedStatusBar.
 */
package com.ixnoria.vivamax.fragment.main;

import android.os.Bundle;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.fragment.search.SearchListFragment;

public class MainSearchFragment extends BaseFragment {
    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        SearchListFragment searchListFragment = findChildFragment(SearchListFragment.class);
        // A new SearchListFragment is loaded only when findChildFragment returns null, so an
        // attached one is reused rather than duplicated.
        if (searchListFragment == null) {
            loadRootFragment(R.id.root, SearchListFragment.build());
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_main;
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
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
