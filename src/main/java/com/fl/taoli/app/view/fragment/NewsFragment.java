/*
 * Shows a paged, pull-to-refresh list of articles for one category, with a banner row above them,
 * and opens a tapped article in WebviewActivity. initView wires the adapter and refresh layout,
 * reads the category and location mode from the arguments and fires the first GetNewlist. Refresh
 * and load-more then change the shared page counter and call GetNewlist again, whose callbacks
 * refill list and piclist and notify the adapter. Getimglist replaces bannerlist from the
 * advertising endpoint and then reloads the articles.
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
import com.fl.taoli.app.adapter.NewsAdapter;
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
import com.v8090.dev.http.callback.SimpleObserver;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class NewsFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NewsAdapter adapter;
    /**
     * list and piclist are only ever cleared and refilled, never reassigned, so they stay the same
     * objects handed to the adapter in initView.
     */
    private List<News.DataBean> list = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();
    /**
     * bannerlist, unlike them, is reassigned by Getimglist, which is why that method gives the new
     * list to the adapter again.
     */
    private List<Banner.DataBean> bannerlist = new ArrayList<>();
    private String id, latitude, longitude, index;
    /**
     * Page numbers start at 1, which also marks a refresh; page rises only in onLoadMore and drops
     * back when a load-more fails.
     */
    private int page = 1;

    public NewsFragment() {

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_new;
    }

    @Override
    protected void initView() {
        adapter = new NewsAdapter(getActivity(), list);
        adapter.setOnItemClickListener(this);
        adapter.setBannerlist(bannerlist);
        // piclist holds the banner icon URLs in bannerlist order; GetNewlist rebuilds it the same
        // way after each successful load.
        for (Banner.DataBean dataBean : bannerlist) {
            piclist.add(dataBean.getAdveIcon());
        }
        adapter.setImgs(piclist);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Scroll offsets by position: the empty banner row has no height, and a smooth offset
        // would count it as scrolled past, so the list at its top could not be pulled to refresh.
        manager.setSmoothScrollbarEnabled(false);
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Stored coordinates are used only if both are non-empty; if either is missing, both fall
        // back to the Contants defaults.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("", Context.MODE_PRIVATE);
        longitude = sharedPreferences.getString("longitude", "");
        latitude = sharedPreferences.getString("latitude", "");
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            longitude = Contants.longitude;
            latitude = Contants.latitude;
        }
        // The arguments must carry "index" and "name", since index is compared with equals in
        // every request and id in every item click.
        Bundle bundle = getArguments();
        index = bundle.getString("index");
        id = bundle.getString("name");
        GetNewlist();
    }

    @Override
    protected void initListener() {

    }

    //获取资讯中的轮播图
    private void Getimglist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("adveType", "1");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        // RequestUtil turns the filter map into the request map that GsonUtil writes out as the
        // JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getAdvetiseList(body);

        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                Banner banner = new Gson().fromJson(s, Banner.class);
                // Any status but "200" comes without ads, so the banner keeps what it shows.
                if (!banner.getStatus().equals("200")) {
                    return;
                }
                // New banners replace the old ones, and the reload that follows rebuilds piclist
                // from them.
                bannerlist = banner.getData();
                adapter.setBannerlist(bannerlist);
                GetNewlist();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    //获取新闻列表
    private void GetNewlist() {
        Map<String, Object> obj = new HashMap<>();
        // Index "1" sends the coordinates read in initView; any other index sends empty strings,
        // so both keys are always present.
        obj.put("categoryId", id);
        if (index.equals("1")) {
            obj.put("longitude", longitude);
            obj.put("latitude", latitude);
        } else {
            obj.put("longitude", "");
            obj.put("latitude", "");
        }

        // The page goes in with the filter map; for example, two load-mores after a fresh start
        // send page 3.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getArticleList(body);

        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators are stopped because this one callback serves refresh and
                // load-more alike.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

                News news = new Gson().fromJson(s, News.class);
                if (news.getStatus().equals("200")) {
                    // On page 1 the old articles are dropped so a refresh replaces them; later
                    // pages are appended after the existing ones.
                    piclist.clear();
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
                // Example: a load-more at page 3 that fails sets page to 2, so the next one asks
                // for 3 again; a failed refresh leaves page at 1.
                if (page > 1) {
                    page--;
                }
                Log.e("xx", msg);

            }
        });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page advances before the request, and both failure paths undo it.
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
        // list items start one row after the adapter's first position
        String url = list.get(position - 1).getLink();
        if (TextUtils.isEmpty(url)) {
            url = list.get(position - 1).getVisitLink();
        }
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        // For three particular category ids the text "articleDetail" in the link is replaced by
        // another page name; other categories open the link as it is.
        if (id.equals("dac8f38413c14f48b6db64042d7b51a0")) {
            url = url.replace("articleDetail", "jpyDetail");
        } else if (id.equals("a17d3ac6775e4d82a295be0eae6b75fb")) {
            url = url.replace("articleDetail", "crhyDetail");
        } else if (id.equals("6b25b389044a4c418249d1644afd53e5")) {
            url = url.replace("articleDetail", "hxmDetail");
        }
        // WebviewActivity gets the URL, the origin tag "news", and the tapped article's id and
        // author id.
        intent.putExtra("url", url);
        intent.putExtra("from", "news");
        intent.putExtra("id", list.get(position - 1).getId());
        intent.putExtra("arcid", list.get(position - 1).getAuthorId());
        startActivity(intent);
    }
}
