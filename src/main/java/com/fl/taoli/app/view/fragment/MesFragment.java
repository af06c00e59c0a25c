/*
 * Lists the signed-in user's messages of type "0" with pull-to-refresh and load-more. Getmsg sends
 * the user number as receiverId, with the shared page, through RequestUtil. onRefresh sets page to
 * 1 and onLoadMore raises it before calling Getmsg. A page-1 response replaces the list and later
 * pages append; a failed or non-"200" load-more lowers page so the next attempt repeats it. Rows
 * have no click handling here.
 */
package com.fl.taoli.app.view.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.MsgAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Msg;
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

public class MesFragment extends BaseFragment implements OnLoadMoreListener,OnRefreshListener {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MsgAdapter adapter;
    private int page = 1;
    /**
     * Handed to MsgAdapter in initView and changed in place, so it must not be reassigned.
     */
    private List<Msg.ListBean> list = new ArrayList<>();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mes;
    }

    @Override
    protected void initView() {
        adapter = new MsgAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(manager);
        rv.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The first page loads as soon as the views are set up.
        Getmsg();
    }

    private void Getmsg() {
        Map<String, Object> obj = new HashMap<>();
        // The user number is read again on every request, so each page uses the current account.
        obj.put("receiverId", AccountUtils.getUserNo());
        obj.put("type", "0");
        // page is read here, when the request is built.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().
                localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).queryPrivateMessageTypeList(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators stop on every response, and the null check covers a response
                // that arrives after the views are gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Msg msg = new Gson().fromJson(s, Msg.class);
                if (msg.getStatus().equals("200")){
                    // Page 1 clears the list before adding, so a refresh replaces the rows instead
                    // of duplicating them.
                    if (page ==1){
                        list.clear();
                    }
                    list.addAll(msg.getList());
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
    protected void initListener() {

    }

    /**
     * For example, after pages 1 and 2 are shown, load-more asks for page 3; if that fails, page
     * returns to 2.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载更多
        page++;
        Getmsg();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新
        page = 1;
        Getmsg();
    }
}
