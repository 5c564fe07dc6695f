/*
 * Hosts the download tab: on lazy init it places a DownloadListFragment into R.id.root of the
 * shared fragment_main layout. It has no presenter and no view, data or event logic of its own,
 * and it returns false from isNeedStatusBar.
 */
package com.ixnoria.vivamax.fragment.main;

import android.os.Bundle;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.common.BaseFragment;
import com.ixnoria.vivamax.common.BasePresenter;
import com.ixnoria.vivamax.fragment.download.DownloadListFragment;

public class MainDownloadFragment extends BaseFragment {

    @Override
    public boolean isNeedStatusBar() {
        return false;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        DownloadListFragment downloadListFragment = findChildFragment(DownloadListFragment.class);
        // A new child is loaded only when findChildFragment returns null, so a
        // DownloadListFragment already attached here is kept rather than joined by a second one.
        if (downloadListFragment == null) {
            loadRootFragment(R.id.root, DownloadListFragment.build());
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
