/*
 * Runs the settings screen: initView picks the status-bar icon style from getStatusBarColor, shows
 * the app version and the current cache size, and creates the loading dialog. Row taps go through
 * onViewClicked to an upgrade check, the about and agreement pages, or a confirm dialog for
 * clearing the cache. Confirming shows the loading dialog and calls cleanData, which clears the
 * cache off the main thread and, back on it, hides the dialog and on success resets the size text
 * to 0MB. The disposable kept from that run is disposed in onDestroy.
 */
package com.fl.taoli.app.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.DataCleanManager;
import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.util.DeviceUtils;
import com.fl.taoli.app.util.LoadingDialog;
import com.tencent.bugly.beta.Beta;
import com.v8090.dev.http.callback.SimpleObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;

public class SetActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.gengxin)
    TextView gengxin;
    @BindView(R.id.allbanben)
    LinearLayout allbanben;
    @BindView(R.id.allhuancun)
    LinearLayout allhuancun;
    @BindView(R.id.xieyi)
    LinearLayout xieyi;
    @BindView(R.id.huancun)
    TextView huancun;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
        // White, from getStatusBarColor, has luminance 1.0, which passes isLightColor, so dark
        // icons are used; a darker override would clear the flags instead.
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        loadingDialog = new LoadingDialog(this);
        gengxin.setText(DeviceUtils.getVersionName(this));
        // The cache folder's real size in hundredths of a MB, shown with two decimals.
        long size = DataCleanManager.getInternalCacheSize(this) * 100 / (1024 * 1024);
        // For 1,572,864 bytes: 1,572,864 * 100 / 1,048,576 = 150, so mb is 1, tenths 5 and
        // hundredths 0, and the text reads "1.50MB"; anything below a hundredth is dropped.
        long mb = size / 100;
        long tenths = size / 10 % 10;
        long hundredths = size % 10;
        huancun.setText(mb + "." + tenths + hundredths + "MB");
    }


    @Override
    protected void initListener() {

    }


    @OnClick({R.id.allhuancun, R.id.xieyi, R.id.iv_back, R.id.allbanben, R.id.allmine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.allbanben:
                // Hands the upgrade check to Bugly's Beta module; this screen does nothing with
                // its result.
                Beta.checkUpgrade();
                break;
            case R.id.allmine:
                Intent intent4 = new Intent(SetActivity.this, AboutActivity.class);
                startActivity(intent4);
                break;
            case R.id.xieyi:
                Intent intent = new Intent(SetActivity.this, WebviewActivity.class);
                intent.putExtra("from","xieyi");
                startActivity(intent);
                break;
            case R.id.allhuancun:
                final AlertDialog alertDialog = new AlertDialog.Builder(SetActivity.this).create();
                alertDialog.setTitle("提示");
                alertDialog.setMessage("是否清除缓存内容");
                // The positive button is labelled "取消" and only closes the dialog; the negative
                // one, "确定", runs the clearing.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The null check covers loadingDialog, which is set in initView;
                                // the isShowing check keeps it from being shown twice.
                                if (loadingDialog != null && !loadingDialog.isShowing()) {
                                    loadingDialog.show();
                                }
                                cleanData();
                            }
                        });
                alertDialog.show();
                break;
        }
    }

    public void cleanData() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // Waits a random 0 to 1999 ms on the io thread before clearing; an interrupt
                    // here is printed, and the clearing still runs.
                    Thread.sleep(new Random().nextInt(2000));
                } catch (Exception error) {
                    error.printStackTrace();
                }
                // Emits the clear result once; observeOn moves the following callbacks to the main
                // thread, where the views are touched.
                e.onNext(DataCleanManager.cleanInternalCache(mContext));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can dispose this run.
                        cleanDisposable = d;
                    }

                    @Override
                    public void onSuccess(Boolean isSuccess) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // A false result leaves the size text as it was and shows no toast; only
                        // the dialog is closed.
                        if (isSuccess) {
                            try {
                                huancun.setText("0MB");
                            } catch (Exception error) {
                                error.printStackTrace();
                            }
                            Toast.makeText(SetActivity.this, "缓存已清除", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // Errors only dismiss the loading dialog; the shown size stays unchanged.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Created in initView and shown only while a clearing runs; the null checks guard each use.
     */
    private LoadingDialog loadingDialog;
    private Disposable cleanDisposable;

    /**
     * A clearing still under way no longer reports to this screen once it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cleanDisposable != null) {
            cleanDisposable.dispose();
        }
    }


    /**
     * Luminance runs from 0 to 1; 0.5 and above counts as light.
     */
    protected boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Fixed to white; being protected, it lets a subclass return another color and so change the
     * icon choice in initView.
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
