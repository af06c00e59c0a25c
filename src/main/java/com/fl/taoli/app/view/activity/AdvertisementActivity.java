/*
 * Shows a full-screen splash ad for about three seconds before MainActivity, with the image URL
 * and target link read from the intent extras "img" and "advurl". A background thread decrements
 * secondsLeft once a second and signals the main-thread handler, which writes the count into the
 * skip label. Meanwhile a circular progress ring animates from 0 to 100 over 3000 ms. The first of
 * animation end, a skip tap or an image tap clears isCounting, opens MainActivity and finishes. An
 * image tap also opens WebviewActivity on the ad link.
 */
package com.fl.taoli.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.eralp.circleprogressview.CircleProgressView;
import com.eralp.circleprogressview.ProgressAnimationListener;
import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;

public class AdvertisementActivity extends BaseActivity {

    @BindView(R.id.circle_progress_view)
    CircleProgressView circleProgressView;

    @BindView(R.id.jump)
    TextView jump;

    @BindView(R.id.img)
    ImageView img;

    private String imguri;

    /**
     * Shared by the countdown thread and the UI thread: clearing it ends the thread's loop and
     * stops the animation end from starting MainActivity a second time.
     */
    private boolean isCounting = true;

    /**
     * Three one-second ticks bring this to 0, in step with the 3000 ms progress animation.
     */
    private int secondsLeft = 3;

    private String advurl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_advertisement;
    }

    @Override
    protected void initListener() {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The null check skips the update when the skip view is not bound. Negative counts,
            // which the thread reaches if it keeps looping past zero, match neither branch and
            // leave the label at its last value.
            if (jump != null) {
                if (secondsLeft == 0) {
                    jump.setText("跳过  " + secondsLeft);
                } else if (secondsLeft > 0) {
                    Log.e("ii==", "i=" + secondsLeft);
                    jump.setText("跳过  " + secondsLeft);
                }
            }
        }
    };

    public void gettime() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // As a do-while, the loop decrements at least once. isCounting is checked only
                // after each one-second sleep, so the thread can run up to a second after
                // isCounting is cleared.
                do {

                    SystemClock.sleep(1000);

                    secondsLeft--;

                    handler.sendEmptyMessage(1);


                } while (isCounting);

            }
        }).start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so the title and fullscreen
        // setup comes ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }




    @Override
    protected void initView() {


        // The countdown starts before the image is loaded, so the label's timing follows this call
        // and not the moment the picture appears.
        gettime();

        imguri = getIntent().getStringExtra("img");

        advurl = getIntent().getStringExtra("advurl");

        Glide.with(mContext).load(imguri).into(img);

        circleProgressView.setTextEnabled(false);
        circleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
        circleProgressView.setStartAngle(275);
        // The ring fills over three seconds, and the end of this animation, not the thread, is
        // what moves on to MainActivity.
        circleProgressView.setProgressWithAnimation(100, 3000);
        circleProgressView.addAnimationListener(new ProgressAnimationListener() {
            @Override
            public void onValueChanged(float value) {

                Log.e("xx", (int) value + "");

            }

            @Override
            public void onAnimationEnd() {

                // The isCounting check stops MainActivity from opening again if skip or an image
                // tap already left.
                if (isCounting) {

                    // stop the countdown thread
                    isCounting = false;

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);

                    finish();
                }
            }
        });

        jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isCounting = false;

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no ad link the tap does nothing and the countdown carries on.
                if (!TextUtils.isEmpty(advurl)) {

                    isCounting = false;

                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);

                    // MainActivity is started first, so that backing out of the web page lands on
                    // it rather than on the finished splash.
                    startActivity(intent);
                    Intent intent1 = new Intent(getApplicationContext(), WebviewActivity.class);
                    intent1.putExtra("url", advurl);
                    intent1.putExtra("from", "guanggao");
                    startActivity(intent1);
                    finish();
                }
            }
        });

    }
}
