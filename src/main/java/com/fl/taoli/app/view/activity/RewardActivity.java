/*
 * Shows the reward page with dark status-bar icons and a back arrow that closes it; all setup
 * happens in initView.
 */
package com.fl.taoli.app.view.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;

public class RewardActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initView() {
        // Sets only the light-status-bar flag, so the status bar draws dark icons; any other
        // visibility flags set earlier are cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

}
