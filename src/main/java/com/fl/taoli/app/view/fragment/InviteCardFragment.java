/*
 * Shows a paged list of invite records for one user and one month, fetched from the invite-card
 * endpoint. The field page is shared state: onRefresh resets it to 1, and onLoadMore raises it
 * before Getlist runs. The reply handlers then use it to decide whether to replace or append rows
 * and whether to give a page back. The fragment must be created through newInstance, because
 * initView reads its inputs from the arguments.
 */
package com.fl.taoli.app.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.InviteDetailAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.InviteDetail;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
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

public class InviteCardFragment extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page number of the latest request, starting at 1. For example, two load-mores take it to 3;
     * if the request for page 3 fails, it goes back to 2.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter in initView. They are changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<InviteDetail.ListBean> list = new ArrayList<>();
    private InviteDetailAdapter adapter;
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_invite;
    }
    private String userID = "";
    private String currentMonth = "";
    /**
     * Every call creates a new fragment. userID and currentMonth go into its arguments, so a
     * fragment the system builds again gets them back in initView.
     */
    public static InviteCardFragment newInstance(String userID, String currentMonth) {
        InviteCardFragment instance = new InviteCardFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userID", userID);
        bundle.putString("currentMonth", currentMonth);
        instance.setArguments(bundle);
        return instance;
    }
    @Override
    protected void initView() {
        // getArguments() holds these keys only when the fragment was built by newInstance, so
        // initView depends on that factory.
        userID = getArguments().getString("userID");
        currentMonth = getArguments().getString("currentMonth");

        adapter = new InviteDetailAdapter(getActivity(),list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Loads the first page as soon as the list is wired up, without waiting for a pull
        // gesture.
        Getlist();
    }

    /**
     * Sends inviteId from the logged-in account, the target userId and the month as createTime.
     * page is handed to RequestUtil.getRequestData, which adds the paging to the body.
     */
    private void Getlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("inviteId", AccountUtils.getUserNo());
        obj.put("userId", userID);
        obj.put("createTime", currentMonth);
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .getInviteCardList(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // The null check covers a reply that arrives after the bound views are gone. Both
                // indicators are stopped, whichever gesture started the request.
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                InviteDetail inviteList = new Gson().fromJson(s, InviteDetail.class);
                if (inviteList.getStatus().equals("200")) {
                    // Page 1 replaces the rows, so a pull-to-refresh drops everything loaded
                    // before it; later pages are added to the end.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(inviteList.getList());
                    try {
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
    protected void initListener() {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is advanced before the request and given back if the request fails.
        page++;
        Getlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets paging to the first page. The old rows stay on screen until a successful reply
        // clears them, and a failed refresh leaves them in place.
        page = 1;
        Getlist();
    }
}
