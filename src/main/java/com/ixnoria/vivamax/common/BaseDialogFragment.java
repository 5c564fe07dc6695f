/*
 * Base dialog fragment: onCreateView inflates the subclass layout, overlays the shared loading
 * view, binds views and runs the presenter and init hooks, and onStart pins the window full width
 * to the bottom with a transparent background. show adds the fragment with commitAllowingStateLoss
 * after setting DialogFragment's dismissed and shown flags by reflection. The presenter and binder
 * are released in onDestroy.
 */
package com.ixnoria.vivamax.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixnoria.vivamax.R;
import com.ixnoria.vivamax.http.DefaultObserver;
import com.ixnoria.vivamax.http.RxUtil;

import io.reactivex.Observable;

import java.lang.reflect.Field;

/**
 * As in BaseActivity, a null initPresenter result is replaced by a plain BasePresenter built from
 * getContext().
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements IBaseView {
    protected Context mContext;
    protected P mPresenter;
    private Unbinder mKnifeBind;
    private View mRootView;
    private View mLoadingView;

    @Override
    public void setLoadingVisibility(boolean visible) {
        mLoadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isLoadingVisibility() {
        return mLoadingView.getVisibility() == View.VISIBLE;
    }

    /**
     * Looks up views in the inflated root rather than in the dialog window; usable only after
     * onCreateView has set mRootView.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Needs the dialog to exist. Gravity BOTTOM with MATCH_PARENT width pins it to the bottom
        // edge across the full width, and ColorDrawable(0) is fully transparent, so only the
        // layout's own background shows.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(layoutParams);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    }
    /**
     * Counts resumes: it starts at -1, becomes 0 on the first resume and 1 on the second, then
     * stays at 1.
     */
    private int hadMeet = -1;

    @Override
    public void onResume() {
        super.onResume();
        if (hadMeet > 0) {
            return;
        }
        hadMeet++;
    }

    @Override
    public void onAttach(Context context) {
        // mContext holds the context only between attach and detach and is null outside that
        // window.
        this.mContext = context;
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        this.mContext = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        // The theme is set in onCreate, before the dialog is created.
        int theme = R.style.FullScreenLightDialog;

        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it; the root must be a ViewGroup for
        // addLoadingView.
        mRootView = inflater.inflate(getLayout(),container,false);
        addLoadingView(mRootView);
        mKnifeBind = ButterKnife.bind(this, mRootView);
        // The presenter and init hooks run each time onCreateView runs, not once per fragment.
        onViewPagerFragmentCreate();
        return mRootView;
    }

    private void addLoadingView(View view) {
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        ViewGroup viewGroup = (ViewGroup) view;
        mLoadingView = inflater.inflate(R.layout.loading_layout, viewGroup, false);
        viewGroup.addView(mLoadingView);
    }

    protected void onViewPagerFragmentCreate() {
        mPresenter = initPresenter();
        if (mPresenter == null)
            mPresenter = (P) new BasePresenter<IBaseView>(getContext(),null);
        initView();
        initData();
        initEvent();
    }

    @Override
    public <T> void subscribeNetworkTask(Observable<T> observable, DefaultObserver<T> observer) {
        RxUtil.subscribeNetworkTask(this, observable, observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
        if (mKnifeBind != null)
            mKnifeBind.unbind();
    }

    protected abstract int getLayout();

    protected abstract P initPresenter();


    /**
     * initView and initData default to doing nothing; only initEvent must be overridden.
     */
    protected void initView() {
    }

    protected void initData() {
    }

    protected abstract void initEvent();

    /* Adds the dialog with commitAllowingStateLoss so that showing after the state is saved does not throw */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Class clz = Class.forName("androidx.fragment.app.DialogFragment");
            Field mDismissedFiled = clz.getDeclaredField("mDismissed");
            Field mShownByMeFiled = clz.getDeclaredField("mShownByMe");
            Object object = this;
            mDismissedFiled.setAccessible(true);
            mShownByMeFiled.setAccessible(true);
            // The flags are set before the transaction; if the reflection fails, the exception is
            // printed and the dialog is not added at all.
            mDismissedFiled.setBoolean(object, false);
            mShownByMeFiled.setBoolean(object, true);

            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener() {
        // Makes the dialog ignore back presses and outside touches; needs the dialog to exist, so
        // call it after the dialog has been created.
        getDialog().setCancelable(false);
    }
}
