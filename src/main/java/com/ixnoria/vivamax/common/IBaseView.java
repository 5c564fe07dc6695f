/*
 * View contract, implemented by BaseFragment, for subscribing network observables and toggling a
 * loading indicator.
 */
package com.ixnoria.vivamax.common;

import com.ixnoria.vivamax.http.DefaultObserver;

import io.reactivex.Observable;

public interface IBaseView {
    <T> void subscribeNetworkTask(Observable<T> observable, DefaultObserver<T> observer);
    void setLoadingVisibility(boolean isVisibility);
}
