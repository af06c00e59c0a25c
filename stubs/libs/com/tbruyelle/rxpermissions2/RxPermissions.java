// Stand-in for RxPermissions: asks for the permissions not held (through a headless fragment) and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    // Calls the platform check on any API level, unlike RxPermissions, which
                    // counts every permission as granted below Android 6.0.
                    if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emit(emitter, permissions);
                    return;
                }
                Asker asker = new Asker();
                asker.answered = new Runnable() {
                    @Override
                    public void run() {
                        emit(emitter, permissions);
                    }
                };
                activity.getFragmentManager().beginTransaction().add(asker, "RxPermissions").commit();
                activity.getFragmentManager().executePendingTransactions();
                asker.requestPermissions(missing.toArray(new String[0]), 42);
            }
        });
    }

    private void emit(ObservableEmitter<Permission> emitter, String[] permissions) {
        for (String permission : permissions) {
            boolean granted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(granted,
                    !granted && activity.shouldShowRequestPermissionRationale(permission)));
        }
        emitter.onComplete();
    }

    /** Receives the answer to the system permission dialog, then removes itself. */
    public static class Asker extends Fragment {
        Runnable answered;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commit();
            if (answered != null) {
                answered.run();
            }
        }
    }
}
