/*
 * Lists the signed-in user's collected loan products, or loan search results, in a pull-to-refresh
 * list that loads results page by page, and opens a product's detail page when a row is tapped.
 * The "type" argument read in initView picks the request: empty means the user's collection,
 * anything else means the search. Both requests write into one list shared with MineLoanAdapter,
 * guided by one page counter. Refresh resets that counter, load-more advances it, and a search
 * event resets it and runs the search. The fragment itself is the row click listener.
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
import com.fl.taoli.app.adapter.MineLoanAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.Loanlist;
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

public class MineCollectionLoanFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MineLoanAdapter adapter;
    /**
     * Given to MineLoanAdapter as the same object; both requests clear or append to it in place
     * and then call notifyDataSetChanged.
     */
    private List<Loanlist.DataBean> list = new ArrayList<>();
    /**
     * Sent as the search "title"; empty until onEventMainThread stores the name from an event.
     */
    private String search="";
    /**
     * Only its emptiness is used; the search request always sends the fixed type "loan".
     */
    private String type;
    /**
     * One-based page sent with every request; refresh sets it to 1 and load-more adds one before
     * the call.
     */
    private int page = 1;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mineloan;
    }

    @Override
    protected void initView() {
        // Registering here lets search events reach onEventMainThread; onDestroy unregisters only
        // if the fragment is still registered.
        EventBus.getDefault().register(this);

        type=getArguments().getString("type");

        adapter = new MineLoanAdapter(getActivity(), list);
        // Set before the adapter is attached so the first rows are already clickable.
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        if (TextUtils.isEmpty(type)){
            GetLoanlist();
        }else {
            GetSearchlist();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts the search text and the type "loan" with the current page to the search endpoint,
     * parsing the reply as Loanlist.
     */
    private void GetSearchlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("title", search);
        obj.put("type", "loan");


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

                Loanlist loanlist = new Gson().fromJson(s, Loanlist.class);
                // Only the string status "200" changes the rows. Page 1 replaces them, so a new
                // search or a refresh never mixes with older results.
                if (loanlist.getStatus().equals("200")) {
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(loanlist.getData());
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
     * Posts the user number and current page to the collected-loans endpoint. Apart from the
     * endpoint and body, its reply handling matches GetSearchlist.
     */
    private void GetLoanlist() {

        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).queryCollectLoanByUserId(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Both indicators are stopped because this callback serves refresh and load-more
                // alike.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }


                Loanlist loanlist = new Gson().fromJson(s, Loanlist.class);
                if (loanlist.getStatus().equals("200")) {
                    // Example: after two load-mores, page is 3 and the list holds pages 1 and 2;
                    // the reply is appended. A refresh reply at page 1 clears first.
                    if (page==1){
                        list.clear();
                    }
                    list.addAll(loanlist.getData());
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMode msg) {

        // Only events of type 10002 act here. The event's name becomes the search text, and page 1
        // of the search replaces the rows even if type was empty.
        if (msg.getType() == 10002) {
            search = msg.getNickename();
            page=1;
            GetSearchlist();
        }

    }
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request, so a failed load-more relies on the callback to step it
        // back; at page 1 nothing is stepped back.
        page++;
        if (TextUtils.isEmpty(type)){
            GetLoanlist();
        }else {
            GetSearchlist();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        if (TextUtils.isEmpty(type)){
            GetLoanlist();
        }else {
            GetSearchlist();
        }

    }

    /**
     * The product id from the tapped row is sent as its own extra, beside a detail URL that ends
     * in "?" and the source tag "daikuan".
     */
    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("from", "daikuan");
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("url", Contants.baseUrl + "consult/html/chanpinxiangqing.html?");
        mContext.startActivity(intent);
    }


}
