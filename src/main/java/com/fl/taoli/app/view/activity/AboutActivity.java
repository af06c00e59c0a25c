/*
 * Shows an about screen. initView picks the status bar icon mode from the bar colour, then posts
 * an empty parameter map built by RequestUtil as a JSON body to the getAboutMe endpoint. When the
 * reply's status is "200", it renders the data's HTML content in the text view. The back icon only
 * finishes the activity.
 */
package com.fl.taoli.app.view.activity;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.About;
import com.fl.taoli.app.mode.ObjBody;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.avout)
    TextView avout1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avout;
    }


    @Override
    protected void initView() {
        // getStatusBarColor returns white, whose luminance is 1.0, so the light-status-bar flag is
        // set and status bar icons draw dark.
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        Getlist();
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void Getlist() {

        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = null;
        // GsonUtil turns the map from RequestUtil (deviceId, token, the empty obj map, page 1, row
        // and msg) into the JSON text of the body.
        body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));

        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getAboutMe(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {

                Gson gson = new Gson();
                ObjBody<About> about = gson.fromJson(s, new TypeToken<ObjBody<About>>() {
                }.getType());

                // Status is compared as a string, and only "200" fills the view; any other status
                // leaves the text as the layout set it.
                if (about.getStatus().equals("200")) {
                    avout1.setText(Html.fromHtml(about.getData().getContent()));
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                
                // A failed request is only logged, so the text view keeps its layout content.
                Log.e("xx",msg);
            }
        });

    }




    protected boolean isLightColor(@ColorInt int color) {
        // calculateLuminance gives 0 for black up to 1 for white, so 0.5 splits light backgrounds,
        // which need dark icons, from dark ones.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
}
