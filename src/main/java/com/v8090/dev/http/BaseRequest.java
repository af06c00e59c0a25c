/*
 * Each instance starts from HttpManager's shared Retrofit and may swap its base url. It then
 * creates service interfaces and subscribes their observables, doing the work on io threads and
 * delivering on the main thread.
 */
package com.v8090.dev.http;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

/**
 * One request chain: picks the base url, makes the service, and runs the call.
 */
public class BaseRequest {

    private Retrofit retrofit = HttpManager.getInstance().getRetrofit();

    /**
     * Same client and converters as HttpManager's Retrofit, with another base url.
     */
    public BaseRequest localBaseUrl(String url) {
        // Only this instance changes. Call it before getApiService, because services made earlier
        // keep the old url. Retrofit rejects a base url that does not end in a slash.
        retrofit = retrofit.newBuilder().baseUrl(url).build();
        return this;
    }

    public <T> T getApiService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Works on an io thread and delivers to the observer on the main thread.
     */
    public <T> void subscriber(Observable<T> observable, Observer<T> observer) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
