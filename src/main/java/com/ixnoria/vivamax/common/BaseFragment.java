/*
 * Base class for screens built on the Fragmentation library's SupportFragment. It inflates the
 * subclass layout, adds a loading view, creates the presenter and binds views with ButterKnife,
 * then runs initView, initData and initEvent in that order once the enter animation ends. It also
 * has helpers to start activities from an extras map or a content item, to show or hide the host's
 * navigation bar, and to show the shared error, availability, expiry and PIN dialogs. mContext is
 * set only between onAttach and onDetach, and the loading view exists only after onCreateView, so
 * helpers that use them must be called in that window.
 */
package com.ixnoria.vivamax.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.activity.BundleDetailActivity;
import com.ixnoria.vivamax.activity.LivePlusDetailActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.activity.MovieDetailActivity;
import com.ixnoria.vivamax.activity.MoviePlusDetailActivity;
import com.ixnoria.vivamax.activity.PINControlActivity;
import com.ixnoria.vivamax.activity.SeriesDetailActivity;
import com.ixnoria.vivamax.activity.SeriesPlusDetailActivity;
import com.ixnoria.vivamax.bean.ContentBean;
import com.ixnoria.vivamax.dialog.BlockErrorMessage;
import com.ixnoria.vivamax.dialog.CheckVpnDialog;
import com.ixnoria.vivamax.dialog.CommonDialog;
import com.ixnoria.vivamax.dialog.MessageDialogFragment;
import com.ixnoria.vivamax.dialog.PINControlDialog;
import com.ixnoria.vivamax.fragment.home.HomeListFragment;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.http.RxUtil;
import com.ixnoria.vivamax.utils.KeyboardUtils;
import com.ixnoria.vivamax.utils.StatusBarUtils;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment<P extends BasePresenter> extends SupportFragment implements IBaseView {

    /**
     * Never null after onCreateView, because a plain BasePresenter replaces a null from
     * initPresenter; onDestroy calls destroy on it.
     */
    protected P mPresenter;

    /**
     * Set in onAttach and cleared in onDetach; jumpToActivity uses it as the Intent's package
     * context.
     */
    protected Context mContext;

    /**
     * Inflated from loading_layout and appended as the last child of the root;
     * setLoadingVisibility toggles it.
     */
    private View mLoadingView;

    private Unbinder mKnifeBind;

    /**
     * Shared by the four CommonDialog helpers: each sets it false before showing, and only that
     * dialog's button click sets it back to true, so while it is false further calls of any of the
     * four do nothing.
     */
    private boolean isShowDialog = true;

    /**
     * Layout resource inflated in onCreateView; its root must be a ViewGroup, since addLoadingView
     * casts it to one.
     */
    protected abstract int getLayout();

    /**
     * May return null, in which case onCreateView substitutes a plain BasePresenter.
     */
    protected abstract P initPresenter();

    /**
     * Runs first in onEnterAnimationEnd, before initData and initEvent, so views are set up before
     * data is loaded and listeners are attached last.
     */
    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void initData();

    /**
     * Inflates with the root as parent but attachToRoot false, so the root's layout params are
     * applied, then adds the view explicitly.
     */
    private void addLoadingView(final View mRoot) {

        LayoutInflater inflater = LayoutInflater.from(mRoot.getContext());

        mLoadingView = inflater.inflate(R.layout.loading_layout, (ViewGroup) mRoot, false);

        ((ViewGroup) mRoot).addView(mLoadingView);
    }

    /**
     * Returning false makes onCreate hide the MainActivity navigation bar and onDestroyView show
     * it again.
     */
    public boolean isNeedBottomBar() {
        return true;
    }

    /**
     * Passed to StatusBarUtils.setStatusBarHeight in onCreateView.
     */
    public boolean isNeedStatusBar() {
        return false;
    }

    public void jumpToActivity(Class<? extends Activity> activity) {
        jumpToActivity(null, activity);
    }

    /**
     * Copies each entry into the Intent by runtime type. The String and boxed number checks come
     * before Serializable, which all of them implement, so they are stored as typed extras
     * readable with getLongExtra, getIntExtra and the like. For example, {"id": 5L} becomes a long
     * extra "id" of 5. A Bundle value is merged with putExtras and its map key is ignored. Null
     * values and types that match no branch are skipped.
     */
    public void jumpToActivity(Map<String, Object> paras, Class<? extends Activity> activity) {

        Intent intent = new Intent();

        if (paras != null) {
            for (String key : paras.keySet()) {
                if (paras.get(key) instanceof String) {
                    intent.putExtra(key, String.valueOf(paras.get(key)));
                } else if (paras.get(key) instanceof Long) {
                    intent.putExtra(key, Long.valueOf(String.valueOf(paras.get(key))));
                } else if (paras.get(key) instanceof Double) {
                    intent.putExtra(key, Double.valueOf(String.valueOf(paras.get(key))));
                } else if (paras.get(key) instanceof Integer) {
                    intent.putExtra(key, Integer.valueOf(String.valueOf(paras.get(key))));
                } else if (paras.get(key) instanceof Float) {
                    intent.putExtra(key, Float.valueOf(String.valueOf(paras.get(key))));
                } else if (paras.get(key) instanceof Boolean) {
                    intent.putExtra(key, Boolean.valueOf(String.valueOf(paras.get(key))));
                } else if (paras.get(key) instanceof Bundle) {
                    intent.putExtras((Bundle) paras.get(key));
                } else if (paras.get(key) instanceof Serializable) {
                    intent.putExtra(key, (Serializable) paras.get(key));
                }
            }
        }

        // setClass needs mContext, so this must run while the fragment is attached.
        intent.setClass(mContext, activity);

        startActivity(intent);
    }

    /**
     * Opens the detail screen for an item: a bundle by its bundle id, a series by its series title
     * and any other item by its content id. Items with ticket products open the "plus" screens.
     * from is passed on for the analytics the detail screens send.
     */
    public void jumpToActivity(ContentBean bean, String from) {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        boolean isPlus = bean.getTicketProductId() != null && bean.getTicketProductId().size() != 0;
        // The bundle id is checked first, so an item with both a bundle id and a series title
        // opens the bundle screen, and bundles ignore the plus flag.
        if (bean.getBundleId() != null) {
            intent.putExtra("BundleId", bean.getBundleId());
            intent.setClass(mContext, BundleDetailActivity.class);
        } else if (!TextUtils.isEmpty(bean.getSeriesTitle())) {
            intent.putExtra("title", bean.getSeriesTitle());
            intent.setClass(mContext, isPlus ? SeriesPlusDetailActivity.class : SeriesDetailActivity.class);
        } else {
            intent.putExtra("contentId", bean.getContentId());
            // Live only matters for plus items: a live item with no ticket products opens
            // MovieDetailActivity, while one with tickets opens LivePlusDetailActivity.
            intent.setClass(mContext, !isPlus ? MovieDetailActivity.class
                    : bean.isLive() ? LivePlusDetailActivity.class : MoviePlusDetailActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isNeedBottomBar()) {
            showOrHideNavigationBar(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(getLayout(), container, false);

        StatusBarUtils.setStatusBarHeight(mContext, isNeedStatusBar(), root);

        addLoadingView(root);

        // The presenter is created after the loading view is added and before ButterKnife binds
        // this fragment's annotated fields to views under root.
        mPresenter = initPresenter();

        if (mPresenter == null) {
            mPresenter = (P) new BasePresenter(getContext(), null);
        }
        // Kept so onDestroy can release the bindings.
        mKnifeBind = ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        super.onEnterAnimationEnd(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        mContext = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Undoes the hiding done in onCreate for fragments that declare no bottom bar.
        if (!isNeedBottomBar()) {
            showOrHideNavigationBar(true);
        }

        FragmentActivity activity = getActivity();
        // Closes an open soft keyboard so it does not stay up after this view is gone.
        if (activity != null && KeyboardUtils.isSoftInputVisible(activity)) {
            KeyboardUtils.hideSoftInput(activity);
        }

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinding happens after super.onDestroy; an exception from it is printed and does not
        // stop mPresenter.destroy from running.
        if (mKnifeBind != null) {
            try {
                mKnifeBind.unbind();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mPresenter.destroy();
    }

    @Override
    public <T> void subscribeNetworkTask(Observable<T> observable, DefaultObserver<T> defaultObserver) {
        RxUtil.<T>subscribeNetworkTask(this, observable, defaultObserver);
    }

    @Override
    public void setLoadingVisibility(boolean isVisible) {
        // Works only after onCreateView, since mLoadingView is null until addLoadingView runs.
        mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onBackPressedSupport() {
        // With two or more child entries, the top one is popped and the event is consumed; a
        // single remaining child stays and the event goes to SupportFragment.
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
            return true;
        }

        return super.onBackPressedSupport();
    }

    protected void onBackPressed() {
        // _mActivity is SupportFragment's host activity field, so this runs the activity's own
        // back handling.
        _mActivity.onBackPressed();
    }

    /**
     * This and the two setters below do nothing when the host is not MainActivity.
     */
    protected void showOrHideNavigationBar(boolean isShow) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showOrHideNavigationBar(isShow);
        }
    }


    public void setBackPressedStatus(boolean isBackPressed) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setBackPressed(isBackPressed);
        }
    }

    public void setProfiledStatus(boolean isProfiled) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setProfiled(isProfiled);
        }
    }

    /**
     * show message dialog
     *
     * @param message
     */
    public void showMessage(String message) {
        MessageDialogFragment
                .build(message, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show(getFragmentManager(), "message");
    }

    /**
     * Show Block Error Dialog
     *
     * @param fromTag
     */
    public void showBlockErrorDialog(String fromTag) {
        // The block and VPN dialogs use the child fragment manager with the caller's tag, and
        // their button sends a back press to the host activity.
        BlockErrorMessage.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, getResources().getString(R.string.go_back_to_home))
                .show(getChildFragmentManager(), fromTag);
    }

    /**
     * Show Vpn Error Dialog
     *
     * @param fromTag
     */
    public void showVpnErrorDialog(String fromTag) {
        CheckVpnDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, getResources().getString(R.string.go_back_to_home))
                .show(getChildFragmentManager(), fromTag);
    }

    public void showAvailableDialog() {
        // Click order: the flag is reset, HomeListFragment.setFresh is called, a back press is
        // sent, and then the host, if it is MainActivity, is asked to jumpToHomePage.
        if (isShowDialog) {
            isShowDialog = false;
            CommonDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowDialog = true;
                            HomeListFragment.setFresh();
                            onBackPressed();
                            FragmentActivity activity = getActivity();
                            if (activity != null
                                    && activity instanceof MainActivity) {
                                ((MainActivity) activity).jumpToHomePage();
                            }
                        }
                    },
                    getResources().getString(R.string.go_back_to_home), getResources().getString(R.string.dialog_available_description), getResources().getString(R.string.dialog_available_title))
                    .show(getFragmentManager(), "FORGET");
        }
    }

    public void showHomeAvailableDialog() {
        if (isShowDialog) {
            isShowDialog = false;
            // Home variant: the button only resets the flag and leaves navigation alone.
            CommonDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowDialog = true;
                        }
                    },
                    getResources().getString(R.string.go_back_to_home), getResources().getString(R.string.dialog_available_description), getResources().getString(R.string.dialog_available_title))
                    .show(getFragmentManager(), "FORGET");
        }
    }

    public void showSetPinDialog() {
        // Not guarded by isShowDialog. The button starts PINControlActivity with request code 3,
        // so the result returns to this fragment's onActivityResult with that code.
        PINControlDialog.build(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), PINControlActivity.class);
                startActivityForResult(intent, 3);
            }
        }).show(getFragmentManager(), "");
    }

    public void showExpiredDialog() {
        if (isShowDialog) {
            isShowDialog = false;
            // Unlike showAvailableDialog, the button only resets the flag and sends a back press,
            // without going to the home page.
            CommonDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowDialog = true;
                            onBackPressed();
                        }
                    },
                    getResources().getString(R.string.go_back), getResources().getString(R.string.dialog_expired_description), getResources().getString(R.string.dialog_expired_title))
                    .show(getFragmentManager(), "FORGET");
        }
    }

    public void showHomeExpiredDialog() {
        if (isShowDialog) {
            isShowDialog = false;
            CommonDialog.build(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isShowDialog = true;
                        }
                    },
                    getResources().getString(R.string.go_back), getResources().getString(R.string.dialog_expired_description), getResources().getString(R.string.dialog_expired_title))
                    .show(getFragmentManager(), "FORGET");
        }
    }
}
