/*
 * Runs an RxJava Observable on the IO scheduler, delivers its results on the Android main thread,
 * and disposes the subscription when the given lifecycle owner reaches ON_DESTROY. Each callback
 * is passed on to an optional DefaultObserver. Errors are checked first: an HTTP 401, or an error
 * body mentioning sessionToken, clears the stored session and profile and relaunches MainActivity
 * in a fresh task instead of reaching the observer. An observer whose isIgnore401 returns true
 * receives every error unfiltered.
 */
package com.ixnoria.vivamax.http;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.ixnoria.vivamax.activity.LogInActivity;
import com.ixnoria.vivamax.activity.MainActivity;
import com.ixnoria.vivamax.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

public class RxUtil {
    /**
     * If a session error occurs outside LogInActivity, lifecycleOwner must be a Fragment or an
     * AppCompatActivity, because the else branch casts to AppCompatActivity. A null observable is
     * ignored, so the observer gets no callbacks at all.
     */
    public static <T> void subscribeNetworkTask(LifecycleOwner lifecycleOwner, Observable<T> observable, DefaultObserver<T> defaultObserver) {
        if (observable == null) return;
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        if (defaultObserver != null) {
                            defaultObserver.onSubscribe(disposable);
                        }
                    }

                    @Override
                    public void onNext(T t) {
                        if (defaultObserver != null) {
                            defaultObserver.onNext(t);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Observers that handle auth failures themselves skip the credential
                        // clearing and the restart entirely.
                        if (defaultObserver != null && defaultObserver.isIgnore401()) {
                            defaultObserver.onError(throwable);
                            return;
                        }
                        if (throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;
                            // Errors that are not HttpException instances skip this block and go
                            // straight to the observer below.
                            int code = httpException.code();
                            // The error body is read only when the code is not 401, since the
                            // check short-circuits; it is peeked, so observers can still read it.
                            try {
                                // Session no longer valid: clear stored credentials and restart at the main screen
                                if (code == 401 || httpException.response().errorBody().source().peek().readUtf8().contains("sessionToken")) {
                                    SPUtils.remove("session_token");
                                    SPUtils.remove("profile");
                                    // On the login screen the credentials are still cleared, but
                                    // there is no restart, and the error falls through to the
                                    // observer so the failure can be shown there.
                                    if (!(lifecycleOwner instanceof LogInActivity)) {
                                        if(lifecycleOwner instanceof Fragment){
                                            // The context comes from the fragment and the activity
                                            // is started through its host activity, so both are
                                            // expected to be attached at this point.
                                            Intent intent = new Intent(((Fragment) lifecycleOwner).getContext(), MainActivity.class);
                                            // NEW_TASK together with CLEAR_TASK discards the back
                                            // stack, so the user cannot navigate back into screens
                                            // from the expired session.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ((Fragment) lifecycleOwner).getActivity().startActivity(intent);
                                        }else {
                                            Intent intent = new Intent((AppCompatActivity) lifecycleOwner, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ((AppCompatActivity) lifecycleOwner).startActivity(intent);
                                        }
                                        // Returning here means the observer's onError is never
                                        // called for this failure.
                                        return;
                                    }
                                }
                            } catch (IOException e) {
                                // If reading the error body fails, the stack trace is printed and
                                // the error is still passed to the observer below.
                                e.printStackTrace();
                            }
                        }
                        // Reached for non-HTTP errors, HTTP errors unrelated to the session, body
                        // read failures, and session errors raised on LogInActivity.
                        if (defaultObserver != null) {
                            defaultObserver.onError(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (defaultObserver != null) {
                            defaultObserver.onComplete();
                        }
                    }
                });
    }
}
