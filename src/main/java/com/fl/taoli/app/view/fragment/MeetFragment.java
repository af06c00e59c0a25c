/*
 * Lists activities five per page with pull-to-refresh and load-more, and opens a web view with the
 * tapped activity's id. GetMeetlist reads the shared page field, so onRefresh sets it to 1 and
 * onLoadMore raises it before calling it. Page 1 replaces the list and later pages append. An
 * empty later page tells the refresh layout there is no more data. The fragment binds its own
 * views in onCreateView and releases that binding in onDestroyView.
 */
package com.fl.taoli.app.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.MeetAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.MeetListInfo;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.DeviceUtils;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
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

public class MeetFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Set in onCreateView and used in onDestroyView to release the views bound there.
     */
    Unbinder unbinder;
    private MeetAdapter adapter;
    /**
     * Shared with MeetAdapter and changed in place, so item positions index the rows that are
     * shown.
     */
    private List<MeetListInfo.DataBean> list = new ArrayList<>();
    private int page = 1;
    private String sort = "";


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_meet;
    }

    @Override
    protected void initView() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        adapter = new MeetAdapter(getActivity(), list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        GetMeetlist();
    }

    @Override
    protected void initListener() {

    }


    public static synchronized MeetFragment newInstance() {
        return new MeetFragment();
    }

    private void GetMeetlist() {
        // The request map is built here, not through RequestUtil: device id, token, page and a
        // page size of 5, with each value sent as a string.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("deviceId", DeviceUtils.getDeviceId());
        resultMap.put("token",AccountUtils.getToken());
        // page is read now, so callers must set it before calling.
        resultMap.put("page",""+page);
        resultMap.put("pageSize", "5");
        resultMap.put("row", "");
        resultMap.put("msg", "");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(resultMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class)
                .getActivitiList(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators stop on every response; the null check covers a response that
                // arrives after the views are gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                MeetListInfo info = new Gson().fromJson(s,MeetListInfo.class);
                if (info.getStatus().equals("200")){
                    if (page == 1){
                        list.clear();
                    }
                    // A load-more that returns null or empty data marks the layout as having no
                    // more data. For example, page 4 coming back empty stops further load-more.
                    if (page > 1){
                        if (info.getData() == null || info.getData().size()==0){
                            refreshLayout.setNoMoreData(true);
                        }
                    }
                    // Null data is skipped so addAll never receives null; the adapter is still
                    // notified.
                    if (info.getData() != null) {
                        list.addAll(info.getData());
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
                if (page > 1) {
                    page--;
                }
                Log.e("xx", msg);
            }
        });
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载更多
        page++;
        GetMeetlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新
        page = 1;
        GetMeetlist();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("from","meet");
        intent.putExtra("id",list.get(position).getId());
        mContext.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from BaseFragment; the views are bound to it here, and the Unbinder
        // is kept for onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // super runs first, then the bindings made in onCreateView are released.
        super.onDestroyView();
        unbinder.unbind();
    }
}
