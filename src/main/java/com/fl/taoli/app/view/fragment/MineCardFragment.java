/*
 * Lists the credit cards the signed-in user has collected, with pull-to-refresh, load-more, and a
 * tap that opens the card's detail page. Getlist sends the user number and the shared page field.
 * Refresh sets page to 1 so the response replaces the list; load-more raises it so the response is
 * appended, and lowers it again on failure or a non-"200" status. A tap from a user with an empty
 * user number opens LoginActivity instead of the detail page.
 */
package com.fl.taoli.app.view.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.MineCardAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.CardList;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.LoginActivity;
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

public class MineCardFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MineCardAdapter adapter;
    /**
     * Shared with MineCardAdapter and changed in place, so the tap handler's position indexes the
     * rows shown.
     */
    private List<CardList.DataBean> list = new ArrayList<>();
    private int page = 1;

    @Override
    protected int getFragmentLayoutId() {
        // Uses the fragment_mineloan layout, which must contain the recyclerView and refreshLayout
        // ids bound above.
        return R.layout.fragment_mineloan;
    }

    @Override
    protected void initView() {
        adapter = new MineCardAdapter(getActivity(),list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The request starts before the click listener is attached; taps arrive on the main thread
        // only after initView returns, so this order has no effect.
        Getlist();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty user number sends the user to LoginActivity. Otherwise, the card id and
                // the detail page URL built from Contants.baseUrl go to WebviewActivity.
                if (AccountUtils.getUserNo().equals("")){
                    Intent intent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(getActivity(),WebviewActivity.class);
                    intent.putExtra("from","card");
                    intent.putExtra("id",list.get(position).getId());
                    intent.putExtra("url",Contants.baseUrl+"consult/html/cardDetail.html?");
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initListener() {

    }

    private void Getlist() {
        Map<String, Object> obj = new HashMap<>();
        // AccountUtils is asked on every request, so each page uses the current user number.
        obj.put("userId", AccountUtils.getUserNo());
        // page is read here, when the request is built, so callers must set it first.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().
                localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).queryCollectCreditByUserId(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators stop on every response; the null check covers a response that
                // arrives after the views are gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                CardList cardList = new Gson().fromJson(s,CardList.class);
                if (cardList.getStatus().equals("200")){
                    // Page 1 clears the list first, so a refresh replaces the rows; later pages
                    // append.
                    if (page == 1){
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
        page++;
        Getlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        Getlist();
    }


}
