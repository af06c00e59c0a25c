/*
 * Shows the signed-in user's collected cards, or card search results, in a pull-to-refresh list
 * that loads server results page by page. initView reads the "type" argument once. An empty type
 * selects the collection request keyed by user number; any other value selects the search request.
 * Both requests share the page counter and the list given to the adapter: page 1 replaces the rows
 * and later pages append to them. Refresh, load-more and EventBus search events each set page
 * before calling a request.
 */
package com.fl.taoli.app.view.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.CardAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.CardList;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;
import com.v8090.dev.http.callback.SimpleObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineCollectionCardFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * The same list object is given to CardAdapter. Responses change it in place and then call
     * notifyDataSetChanged, so it must not be swapped for a new list.
     */
    private List<CardList.DataBean> list = new ArrayList<>();

    private CardAdapter adapter;
    /**
     * One-based page number sent with each request through RequestUtil.getRequestData; it is the
     * only record of how far the list has loaded.
     */
    private int page = 1;
    /**
     * Read from the fragment arguments. Here only whether it is empty matters, since the search
     * request always sends "card" as its type.
     */
    private String type;
    /**
     * Search text sent as "title"; it stays empty until a search event arrives.
     */
    private String search = "";

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mineloan;
    }

    @Override
    protected void initView() {
        // Registration comes before any request so onEventMainThread can receive search events;
        // onDestroy removes it.
        EventBus.getDefault().register(this);
        type = getArguments().getString("type");
        adapter = new CardAdapter(getActivity(), list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        if (TextUtils.isEmpty(type)) {
            Getlist();
        } else {
            GetSearchlist();
        }

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("from", "card");
                intent.putExtra("id", list.get(position).getId());
                // The card id travels as its own extra; the detail URL ends with a bare "?" and
                // carries no id itself.
                intent.putExtra("url", Contants.baseUrl + "consult/html/cardDetail.html?");
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    protected void initListener() {

    }

    /**
     * Requests the user's collected cards for the current page, posting a JSON body built from the
     * user number and page. Success and failure both end the refresh and load-more indicators,
     * because the callback cannot tell which gesture started it.
     */
    private void Getlist() {

        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).queryCollectCreditByUserId(body);

        // This request reports through a ProgressObserver built with the activity, where the
        // search request uses a SimpleObserver.
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                CardList cardList = new Gson().fromJson(s, CardList.class);
                // Status is compared as the string "200"; on any other status the rows are left
                // unchanged.
                if (cardList.getStatus().equals("200")) {
                    // Example: a refresh sets page to 1, so the old rows are cleared and the
                    // returned ones replace them; a load-more at page 3 keeps the rows from pages
                    // 1 and 2 and appends.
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
     * Runs the search for the current page with the current search text as "title" and the fixed
     * type "card"; its response handling matches Getlist.
     */
    private void GetSearchlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("title", search);
        obj.put("type", "card");

        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).search(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                CardList cardList = new Gson().fromJson(s, CardList.class);
                if (cardList.getStatus().equals("200")) {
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: from page 2, a load-more asks for page 3; if that fails, the callback sets page
        // back to 2, so the next load-more asks for 3 again.
        page++;
        if (TextUtils.isEmpty(type)) {
            Getlist();
        } else {
            GetSearchlist();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        if (TextUtils.isEmpty(type)) {
            Getlist();
        } else {
            GetSearchlist();
        }

    }


    /**
     * Handles events whose type is 10002 by storing the name they carry as the search text and
     * reloading page 1 of the search. It calls the search whatever type holds, while later refresh
     * and load-more still choose their request by type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMode msg) {

        if (msg.getType() == 10002) {
            search = msg.getNickename();
            page = 1;
            GetSearchlist();
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
