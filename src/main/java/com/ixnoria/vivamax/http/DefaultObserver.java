/*
 * Adapts an RxJava Observer for the Retrofit calls: each emitted result goes to onSuccess, and
 * each failure is sorted by exception type into onServerError, a short toast, or onUnKnowError,
 * with onFinish called after either path. Subclasses must implement onSuccess and may override the
 * empty hooks they need.
 */
package com.ixnoria.vivamax.http;

import com.google.gson.JsonParseException;
import com.ixnoria.vivamax.utils.ExceptionUtil;
import com.ixnoria.vivamax.utils.LogUtils;
import com.ixnoria.vivamax.utils.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.UndeliverableException;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DefaultObserver<T> implements Observer<T> {

    /**
     * 成功或失败处理完成后都会回调此方法
     */
    public void onFinish() {
    }

    /**
     * 空指针、强转异常等等未归类的错误
     */
    public void onUnKnowError(Throwable throwable) {
    }

    /**
     * 订阅时回调，传入 Disposable
     */
    public void onDisposable(Disposable d) {
    }

    /**
     * HTTP 错误时回调，传入状态码和错误信息
     * @see ExceptionUtil#getHttpExceptionMessage(Throwable)
     */
    public void onServerError(int code, String msg) {
    }

    /**
     * 请求成功
     */
    public abstract void onSuccess(T t);

    /**
     * 是否忽略401错误
     */
    private boolean ignore401 = false;

    /**
     * 是否忽略401
     */
    public boolean isIgnore401() {
        return ignore401;
    }

    /**
     * 设置是否忽略401
     */
    public void setIgnore401(boolean ignore401) {
        this.ignore401 = ignore401;
    }

    public DefaultObserver() {

    }

    public DefaultObserver(boolean ignore401) {
        this.ignore401 = ignore401;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Hands the Disposable to the onDisposable hook, so a subclass can keep it and cancel the
        // request later.
        onDisposable(d);
    }

    @Override
    public void onNext(T t) {
        this.onSuccess(t);
        // onFinish follows onSuccess here and follows the error branch in onError, so a call that
        // emits one item gets exactly one onFinish; onComplete adds nothing, so it does not run
        // again.
        this.onFinish();
    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.e("Retrofit", throwable.getMessage());
        // Order matters: HTTP status errors are checked first and pass their code, such as 401,
        // with the message ExceptionUtil extracts; InterruptedIOException also covers
        // SocketTimeoutException, so socket timeouts toast CONNECT_TIMEOUT.
        if (throwable instanceof HttpException) {
            onServerError(((HttpException) throwable).code(), ExceptionUtil.getHttpExceptionMessage(throwable));
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException
                || throwable instanceof UndeliverableException) {
            onException(ExceptionReason.CONNECT_ERROR);
        } else if (throwable instanceof InterruptedIOException) {
            onException(ExceptionReason.CONNECT_TIMEOUT);
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            onException(ExceptionReason.PARSE_ERROR);
        } else {
            // Anything unmatched, such as a NullPointerException, goes only to onUnKnowError, with
            // no toast.
            onUnKnowError(throwable);
        }
        this.onFinish();
    }

    /**
     * Shows a short toast whose text is the reason's name; UNKNOWN_ERROR shows nothing.
     */
    private void onException(ExceptionReason reason) {
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.showShort("CONNECT_ERROR");
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showShort("CONNECT_TIMEOUT");
                break;
            case BAD_NETWORK:
                ToastUtils.showShort("BAD_NETWORK");
                break;
            case PARSE_ERROR:
                ToastUtils.showShort("PARSE_ERROR");
                break;
            case UNKNOWN_ERROR:
                break;
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求失败类型
     */
    enum ExceptionReason {
        // 1.数据解析异常
        PARSE_ERROR,
        // 2.网络问题
        BAD_NETWORK,
        // 3.连接错误
        CONNECT_ERROR,
        // 4.连接超时
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }

}
