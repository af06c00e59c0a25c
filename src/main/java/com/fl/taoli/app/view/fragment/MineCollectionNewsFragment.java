/*
 * Lists articles tied to the signed-in user, or article search results, in a pull-to-refresh list
 * that loads page by page, and opens a tapped article in WebviewActivity. The "type" argument
 * chooses the request once in initView. When empty, the user-number request runs; otherwise the
 * search runs, sending that same type value with the search text. Both requests fill one list
 * shared with NewsAdapter2 and step a shared page counter. Refresh, load-more and EventBus search
 * events set the page first, and page 1 replaces the rows.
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
import com.fl.taoli.app.adapter.NewsAdapter2;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.News;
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

public class MineCollectionNewsFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener,
        OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private NewsAdapter2 adapter;
    private int page = 1;
    /**
     * Passed to NewsAdapter2 as the same object; responses clear or extend it in place and then
     * notify the adapter.
     */
    private List<News.DataBean> list = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();
    /**
     * From the fragment arguments. An empty value selects the user's article list; any other value
     * is both the mode switch and the type sent to the search.
     */
    private String type;
    /**
     * Text sent as "title" in searches; stays empty until a search event supplies one.
     */
    private String search = "";

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mineloan;
    }

    @Override
    protected void initView() {
        // Registering before the first request means an early search event is not missed;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        type = getArguments().getString("type");
        adapter = new NewsAdapter2(getActivity(), list);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        if (TextUtils.isEmpty(type)) {
            GetNewlist();
        } else {
            GetSearchlist();
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Posts the user number and page to the user's article endpoint and parses the reply as News.
     */
    private void GetNewlist() {

        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).getArticleListByUserId(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                News news = new Gson().fromJson(s, News.class);
                // Rows change only on status "200": page 1 clears before adding, later pages
                // append.
                if (news.getStatus().equals("200")) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(news.getData());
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
     * Unlike the fixed type used by the other collection lists, this search sends the fragment's
     * own type argument alongside the title.
     */
    private void GetSearchlist() {

        Map<String, Object> obj = new HashMap<>();
        obj.put("title", search);
        // When type is empty, which happens only after a search event in list mode, that empty
        // value is what gets sent.
        obj.put("type", type);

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
                News news = new Gson().fromJson(s, News.class);
                // Same reply rule as the user list: page 1 replaces, higher pages append, and any
                // other status leaves the rows alone.
                if (news.getStatus().equals("200")) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(news.getData());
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
        // Example: at page 1 a load-more requests page 2; on failure the callback returns page to
        // 1, so the next load-more asks for 2 again.
        page++;
        if (TextUtils.isEmpty(type)) {
            GetNewlist();
        } else {
            GetSearchlist();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1 so the reply clears the old rows.
        page = 1;
        if (TextUtils.isEmpty(type)) {
            GetNewlist();
        } else {
            GetSearchlist();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMode msg) {

        // Events of type 10002 store their name as the search text and reload page 1 of the
        // search, whichever mode type selected.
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

    @Override
    public void onItemClick(View view, int position) {
        // The article's link is preferred. When it is empty, the visit link is used instead; if
        // both are empty, the activity receives an empty URL.
        String url = list.get(position).getLink();
        if (TextUtils.isEmpty(url)) {
            url = list.get(position).getVisitLink();
        }
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", "news");
        intent.putExtra("id", list.get(position).getId());
        // Besides the url and article id, the author id goes along under the key "arcid".
        intent.putExtra("arcid", list.get(position).getAuthorId());
        startActivity(intent);
    }


}
