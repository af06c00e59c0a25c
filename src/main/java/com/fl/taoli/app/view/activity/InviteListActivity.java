/*
 * Lists the people the current user has invited, page by page, filtered by month. initView picks
 * the current month and calls Getlist, which posts inviteId, createTime and the page to
 * getInviteList. onSuccess parses the InviteList, updates the totals, and replaces or appends the
 * rows in list, which the adapter shares. Pull-to-refresh and picking a month in the spinner reset
 * the page to 1, and load-more raises it. Tapping a row opens InviteDetailListActivity for that
 * invitee and the selected month.
 */
package com.fl.taoli.app.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.InviteAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.InviteList;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.DensityUtil;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.weight.PopSpinnerView;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InviteListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, PopSpinnerView.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.spinner)
    PopSpinnerView spinner;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.zijin)
    TextView zijin;
    @BindView(R.id.xinyong)
    TextView xinyong;

    /**
     * The adapter holds this same list, so rows are changed in place and then notifyDataSetChanged
     * is called.
     */
    private List<InviteList.ListBean> list = new ArrayList<>();
    private InviteAdapter adapter;
    /**
     * Counts from 1. Load-more raises it before the request, and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    /**
     * Holds the month number as text, such as "3"; an empty string means all months.
     */
    private String currentMonth = "";
    private List<String> months = new ArrayList<>();
    @BindView(R.id.tv_month)
    TextView tvMonth;
    private int month;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_list;
    }

    @Override
    protected void initView() {

        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }


        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        adapter = new InviteAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        spinner.setOnItemClickListener(this);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(InviteListActivity.this, InviteDetailListActivity.class);
                intent.putExtra("userId", list.get(pos).getUserId());
                // Passes the active month filter so the detail screen shows the same month.
                intent.putExtra("currentMonth", currentMonth);
                startActivity(intent);
            }
        });

        // Index 0 is "全部" and index n is month n, so a spinner position matches its month number.
        months.add("全部");
        months.add("1月");
        months.add("2月");
        months.add("3月");
        months.add("4月");
        months.add("5月");
        months.add("6月");
        months.add("7月");
        months.add("8月");
        months.add("9月");
        months.add("10月");
        months.add("11月");
        months.add("12月");
        // Calendar.MONTH counts from 0. For March, 2 + 1 = 3, which gives the label "3月" and
        // currentMonth "3".
        month = Calendar.getInstance().get(Calendar.MONTH) + 1;

        spinner.setContent(month + "月");
        currentMonth = month + "";
        // The first load starts before the spinner is set up, using the current month chosen
        // above.
        Getlist();
        spinner.init(months.size(), DensityUtil.dip2px(this, 100), new PopSpinnerView.NameFilter() {
            @Override
            public String filter(int position) {
                return months.get(position);
            }
        });

    }

    @Override
    protected void initListener() {

    }

    /**
     * 判断颜色是不是亮色
     */
    protected boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 子类可重写改变状态栏颜色 默认白色
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    private void Getlist() {

        Map<String, Object> params = new HashMap<>();
        params.put("inviteId", AccountUtils.getUserNo());
        params.put("createTime", currentMonth);
        // The page number goes to RequestUtil with the filter parameters, and the result becomes
        // the JSON body.
        Map<String, Object> requestMap = RequestUtil.getRequestData(params, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getInviteList(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String wrapper) {
                if (refreshLayout != null) {
                    // Stops both indicators, because either a refresh or a load-more could have
                    // started this request.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Gson gson = new Gson();
                InviteList inviteList = gson.fromJson(wrapper, InviteList.class);
                // The status is compared as the string "200".
                if (inviteList.getStatus().equals("200")) {
                    // Page 1 replaces the rows; later pages are added after the existing ones.
                    if (page == 1) {
                        list.clear();
                    }
                    tvTotal.setText("总计:" + inviteList.getTotal() + "人");
                    zijin.setText(inviteList.getChanpinCount() + "");
                    xinyong.setText(inviteList.getCardCount() + "");

                    // The monthly count is hidden when the filter is "全部" (empty).
                    if (TextUtils.isEmpty(currentMonth)) {
                        tvMonth.setVisibility(View.GONE);
                    } else {
                        tvMonth.setVisibility(View.VISIBLE);
                        tvMonth.setText("当月:" + inviteList.getMonth() + "人");
                    }

                    list.addAll(inviteList.getList());
                    adapter.notifyDataSetChanged();
                } else if (page > 1) {
                    // Any other status gives a load-more's page back as well.
                    page--;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failure also stops the indicators, and a failed load-more gives its page back so
                // the next load-more asks for it again.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                if (page > 1) {
                    page--;
                }
                Log.e("xx", msg);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, page 2 becomes 3 and the request asks for page 3.
        page++;
        Getlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        Getlist();
    }

    @Override
    public void onItemClick(int pos) {
        // A new filter starts again at page 1, so its results replace the old rows.
        page = 1;
        if (!months.get(pos).equals("全部")) {
            // For example, "10月" becomes "10".
            currentMonth = months.get(pos).replace("月", "");
        } else {
            currentMonth = "";
        }

        Getlist();
    }
}
