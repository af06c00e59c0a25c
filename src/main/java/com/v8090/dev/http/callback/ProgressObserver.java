/*
 * Wraps SimpleObserver with a progress dialog tied to an Activity: the constructor shows it, and
 * the first onNext, onComplete or onError hides it before delegating to the superclass. Each UI
 * step goes through runOnUiThread, so the observer can be notified on any thread. With a context
 * that is not an Activity, nothing is shown or hidden, and the three overridden events just pass
 * to the superclass.
 */
package com.v8090.dev.http.callback;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.v8090.dev.http.DeviceUtils;
import com.v8090.dev.http.ProgressHelp;

import io.reactivex.annotations.NonNull;

public abstract class ProgressObserver<T> extends SimpleObserver<T> {


    public ProgressObserver(Context context) {
        super();
        this.mcontext =context;
        if (mcontext instanceof  Activity){
            ((Activity)mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHelp.get().showDialog(mcontext);
                }
            });
        }
    }

    private  Context mcontext;

    @Override
    public void onNext(@NonNull T t) {

        if (mcontext instanceof  Activity){
            ((Activity)mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHelp.get().dismissDialog();
                }
            });
        }
        // super runs on the calling thread and may run before the posted dismissal does.
        super.onNext(t);
    }

    @Override
    public void onComplete() {

        if (mcontext instanceof  Activity){
            ((Activity)mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHelp.get().dismissDialog();
                    // After a completion or failure, a short toast appears if DeviceUtils reports
                    // no network connection.
                    if (!DeviceUtils.isNetworkConnected(mcontext)){
                        Toast.makeText(mcontext,"网络开了点小差",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        super.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (mcontext instanceof  Activity){
            ((Activity)mcontext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ProgressHelp.get().dismissDialog();
                    if (!DeviceUtils.isNetworkConnected(mcontext)){
                        Toast.makeText(mcontext,"网络开了点小差",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        super.onError(e);
    }
}
