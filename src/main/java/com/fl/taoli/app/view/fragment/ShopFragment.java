/*
 * Shows a paged, pull-to-refresh list of shop items for one category and opens a tapped item in
 * WebviewActivity. initView sets up the adapter and refresh layout, reads the category and
 * location mode from the arguments and makes the first request. Refresh resets and load-more
 * advances the shared page counter before calling GetNewlist again, whose callbacks refill list
 * and stop the indicators. It calls the same article-list endpoint as the news list and differs in
 * its adapter and in how a tap builds the link.
 */
package com.fl.taoli.app.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.ShopAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Banner;
import com.fl.taoli.app.mode.News;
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

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ShopFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ShopAdapter adapter;
    /**
     * list is only cleared and appended to, never reassigned, so it stays the list given to
     * ShopAdapter.
     */
    private List<News.DataBean> list = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();
    private List<Banner.DataBean> bannerlist = new ArrayList<>();
    private String id, latitude, longitude, index;
    /**
     * page starts at 1 and is the page number sent with each request.
     */
    private int page = 1;

    public ShopFragment() {

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initView() {
        adapter = new ShopAdapter(getActivity(), list);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        longitude = sharedPreferences.getString("longitude", "");
        latitude = sharedPreferences.getString("latitude", "");
        // If either stored coordinate is empty, both take the Contants defaults.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            longitude = Contants.longitude;
            latitude = Contants.latitude;
        }
        // "index" and "name" must be present, since index is dereferenced in every request and id
        // in every tap.
        Bundle bundle = getArguments();
        index = bundle.getString("index");
        id = bundle.getString("name");
        GetNewlist();
    }

    @Override
    protected void initListener() {

    }

    //获取商城列表
    private void GetNewlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("categoryId", id);
        // Only index "1" sends the stored location; any other index sends empty strings for both
        // keys.
        if (index.equals("1")) {
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
        } else {
            obj.put("longitude", "");
            obj.put("latitude", "");
        }

        // For example, after two load-mores from a fresh start page is 3 here.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getArticleList(body);

        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators are stopped because the same callback ends a refresh and a
                // load-more.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                News news = new Gson().fromJson(s, News.class);
                if (news.getStatus().equals("200")) {
                    piclist.clear();
                    // A refresh (page 1) replaces the items; later pages are appended.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(news.getData());
                    for (Banner.DataBean dataBean : bannerlist) {
                        piclist.add(dataBean.getAdveIcon());
                    }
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
                // A failed refresh stays at page 1, while a failed load-more from page 3 returns
                // to 2.
                if (page > 1) {
                    page--;
                }
                Log.e("xx", msg);

            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request, and the failure paths undo it.
        page++;
        GetNewlist();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        GetNewlist();
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes list directly; when link is null or empty, visitLink is used.
        String url = list.get(position).getLink();
        if (TextUtils.isEmpty(url)) {
            url = list.get(position).getVisitLink();
        }
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        // For one category id the text "articleDetail" in the link becomes "goodDetail"; other
        // categories keep the link unchanged.
        if (id.equals("e148108593f04129adab14ef54ecf93a")) {
            url = url.replace("articleDetail", "goodDetail");
        }
        // The extras carry the URL, the tag "news", and the item's id and author id.
        intent.putExtra("url", url);
        intent.putExtra("from", "news");
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("arcid", list.get(position).getAuthorId());
        startActivity(intent);
    }
}
