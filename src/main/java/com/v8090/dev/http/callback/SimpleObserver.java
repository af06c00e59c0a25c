/*
 * Adapts an RxJava Observer to two callbacks and leaves subscription and completion empty.
 */
package com.v8090.dev.http.callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Turns the stream into onSuccess for each value and onFailure(code, msg) for an error; code is
 * the HTTP status, or -1 when there was no HTTP reply.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(int code, String msg);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        int code = e instanceof HttpException ? ((HttpException) e).code() : -1;
        // String.valueOf turns a null message into the text "null". For example, a 404 reply gives
        // onFailure(404, ...), while an IOException gives -1.
        onFailure(code, String.valueOf(e.getMessage()));
    }

    @Override
    public void onComplete() {
    }
}
