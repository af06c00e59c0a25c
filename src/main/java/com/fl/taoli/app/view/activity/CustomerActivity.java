/*
 * Loads the customer-service list once when the screen opens and shows it in a RecyclerView. The
 * adapter shares the list, so adding the response data and notifying redraws it. The back arrow
 * closes the screen.
 */
package com.fl.taoli.app.view.activity;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.CustomerAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Customer;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.google.gson.Gson;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 客服
 */
public class CustomerActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CustomerAdapter adapter;
    /**
     * The same list object is handed to the adapter, so filling it here is what the RecyclerView
     * shows.
     */
    private List<Customer.DataBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {
        //沉浸式状态栏
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        adapter = new CustomerAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The only call to Getlist, made once from initView.
        Getlist();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * A colour counts as light at luminance 0.5 or higher.
     */
    protected boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 获取客服列表
     */
    private void Getlist() {
        // Sends an empty parameter map through RequestUtil. On status 200 the data is appended
        // without clearing, which holds up because this runs once. Other statuses leave the list
        // empty, and a failure is only logged.
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getCustomService(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Customer customer = new Gson().fromJson(s, Customer.class);
                if (customer.getStatus().equals("200")) {
                    list.addAll(customer.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }
}
