/*
 * Shows a paged list of bank cards and lets the user narrow it by card type and card level through
 * one shared drop-down popup. Tapping a tab sets the type field, then either shows cached labels
 * or calls Getcode to fetch them. Choosing an item stores its value in lei or jibie and reloads
 * from page 1 through Getlist. Pull-to-refresh and load-more also go through Getlist, with page as
 * the only paging state. Tapping a card opens WebviewActivity with that card's id.
 */
package com.fl.taoli.app.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.CardAdapter;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.CardList;
import com.fl.taoli.app.mode.CardType;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.weight.PopMenu;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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
 * 银行卡片列表，可按类型和等级筛选
 */
public class CardActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.oneimg)
    ImageView oneimg;
    @BindView(R.id.ontext)
    TextView ontext;
    @BindView(R.id.leixing)
    LinearLayout leixing;
    @BindView(R.id.twoimg)
    ImageView twoimg;
    @BindView(R.id.twotext)
    TextView twotext;
    @BindView(R.id.dengji)
    LinearLayout dengji;
    @BindView(R.id.more)
    LinearLayout more;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private PopMenu popMenu;
    /**
     * Labels for the type popup, added in the same order as onelist, so a popup position is also
     * an index into onelist.
     */
    private ArrayList<String> leixinglist = new ArrayList<>();
    /**
     * Labels for the level popup, kept in the same order as twolist for the same reason.
     */
    private ArrayList<String> levlist = new ArrayList<>();
    private CardAdapter adapter;
    /**
     * The adapter holds this same list object, so Getlist changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<CardList.DataBean> list = new ArrayList<>();
    /**
     * Names the dictionary the popup is serving, either "app_card_type" or "app_card_level".
     * Getcode sends it to the server, and the popup's item click reads it to decide which filter
     * to set.
     */
    private String type = "app_card_type";
    private List<CardType.DataBean> onelist = new ArrayList<>();
    private List<CardType.DataBean> twolist = new ArrayList<>();
    /**
     * lei and jibie are sent as cardType and cardLevel. The labels are only shown on the tabs.
     */
    private String lei = "";
    private String leiLabel = "";
    private String jibie = "";
    private String jibieLabel = "";
    private String bankId = "";
    /**
     * The 1-based page passed to RequestUtil. A new filter or a refresh sets it back to 1,
     * load-more raises it, and a failed load-more lowers it again.
     */
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;

    }

    @Override
    protected void initView() {
        //沉浸式状态栏
        if (isLightColor(getStatusBarColor())) {
            // Color.WHITE has luminance 1.0, which is at least 0.5, so this branch runs and asks
            // for dark status-bar icons.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0);
        }
        // When the popup closes, the window alpha is put back to 1 (fully opaque).
        popMenu = new PopMenu(this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        //popwindow监听
        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position is used on onelist or twolist directly, which works because the
                // label lists were built in the same order.
                if (type.equals("app_card_type")) {
                    lei = onelist.get(position).getValue();
                    leiLabel = onelist.get(position).getLabel();
                    ontext.setText(leiLabel);
                } else {
                    jibie = twolist.get(position).getValue();
                    jibieLabel = twolist.get(position).getLabel();
                    twotext.setText(jibieLabel);
                }
                // A changed filter restarts at page 1 so Getlist replaces the rows instead of
                // adding to them.
                page = 1;
                Getlist();
                popMenu.dismiss();
            }
        });
        bankId = getIntent().getStringExtra("bankId");
        // getStringExtra returns null when the intent lacks the key. That value then becomes the
        // first type filter and the bank for every request.
        lei = getIntent().getStringExtra("lei");
        //刷新加载监听
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        adapter = new CardAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // First load, at page 1 with the intent's filters.
        Getlist();
        //item点击事件
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(CardActivity.this, WebviewActivity.class);
                intent.putExtra("from", "card");
                // The position indexes list, the same list the adapter draws.
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("url", Contants.baseUrl + "consult/html/cardDetail.html?");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.dengji, R.id.iv_back, R.id.leixing, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dengji:
                // Highlights the tapped tab and greys the other. type is set before the popup or
                // fetch because both read it.
                twotext.setTextColor(getResources().getColor(R.color.juse));
                twoimg.setBackground(getResources().getDrawable(R.mipmap.xiajiantou_juse));
                ontext.setTextColor(getResources().getColor(R.color.black));
                oneimg.setBackground(getResources().getDrawable(R.mipmap.xiajiantou_huise));
                type = "app_card_level";
                // Labels are fetched only while this list is still empty. After that the cached
                // ones are reused.
                if (levlist.size() > 0) {
                    popMenu.setItems(levlist);
                    popMenu.showAsDropDown(dengji);
                } else {
                    Getcode();
                }
                break;
            case R.id.more:
                // The more tab has no action.
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.leixing:
                ontext.setTextColor(getResources().getColor(R.color.juse));
                oneimg.setBackground(getResources().getDrawable(R.mipmap.xiajiantou_juse));
                twotext.setTextColor(getResources().getColor(R.color.black));
                twoimg.setBackground(getResources().getDrawable(R.mipmap.xiajiantou_huise));
                type = "app_card_type";
                if (leixinglist.size() > 0) {
                    popMenu.setItems(leixinglist);
                    popMenu.showAsDropDown(leixing);
                } else {
                    Getcode();
                }
                break;
        }
    }

    /**
     * Treats a colour as light when its luminance is at least 0.5. For example, white (1.0) is
     * light and black (0.0) is not.
     */
    protected boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * 获取条件
     */
    private void Getcode() {
        // Asks the dictionary service for the entries of the current type. On status 200 it stores
        // them and opens the popup under the matching tab. The branch follows type as it stands
        // when the response arrives. Other statuses show nothing, and a failure is only logged.
        Map<String, Object> obj = new HashMap<>();
        obj.put("type", type);
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).queryDictByType(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                CardType cardType = new Gson().fromJson(s, CardType.class);
                if (cardType.getStatus().equals("200")) {
                    if (type.equals("app_card_type")) {
                        onelist = cardType.getData();
                        // Labels are appended in data order so that a popup position maps back to
                        // its onelist entry.
                        for (CardType.DataBean dataBean : onelist) {
                            leixinglist.add(dataBean.getLabel());
                        }
                        popMenu.setItems(leixinglist);
                        popMenu.showAsDropDown(leixing);
                    } else {
                        twolist = cardType.getData();
                        for (CardType.DataBean dataBean : twolist) {
                            levlist.add(dataBean.getLabel());
                        }
                        popMenu.setItems(levlist);
                        popMenu.showAsDropDown(dengji);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    /**
     * 获取列表
     */
    private void Getlist() {
        // Sends the bank, type and level filters with the current page. The response either
        // replaces the list or is appended to it.
        Map<String, Object> obj = new HashMap<>();
        obj.put("bankId", bankId);
        obj.put("cardType", lei);
        obj.put("cardLevel", jibie);
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).queryCreditByBank(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request. The null check guards the bound view.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                CardList cardList = new Gson().fromJson(s, CardList.class);
                if (cardList.getStatus().equals("200")) {
                    // Page 1 replaces the rows and later pages add to them. For example, a refresh
                    // sets page to 1 and clears the list, then a load-more makes it 2 and appends
                    // the next page.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(cardList.getData());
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

    /**
     * The page is raised before the request. If page 3 fails, the callbacks bring it back to 2, so
     * the next load-more asks for page 3 again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        Getlist();
    }

    /**
     * Resets to page 1 so the response clears the old rows first.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        Getlist();
    }
}
