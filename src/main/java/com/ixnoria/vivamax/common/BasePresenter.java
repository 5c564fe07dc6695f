package com.ixnoria.vivamax.common;

import android.content.Context;

import com.ixnoria.vivamax.http.DefaultObserver;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the MVP presenters. Network tasks run through the view, which ties them to its lifecycle;
 * the presenter also keeps each subscription and disposes of all of them in destroy().
 */
public class BasePresenter<V extends IBaseView> {
    protected Context mContext;
    protected V mView;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    public <T> void subscribeNetworkTask(Observable<T> observable, DefaultObserver<T> observer) {
        mView.subscribeNetworkTask(observable.doOnSubscribe(mDisposables::add), observer);
    }

    /**
     * Called by the screen when it is destroyed. mView is null afterwards.
     */
    public void destroy() {
        mDisposables.clear();
        mView = null;
    }
}
