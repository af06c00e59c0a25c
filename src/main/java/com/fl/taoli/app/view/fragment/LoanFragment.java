/*
 * Shows a pageable, sortable list of loan products under an auto-playing ad banner, and opens a
 * web view for a tapped ad or product. initView starts two separate requests: Getimglist fills the
 * banner, and GetLoanlist fetches one page of products using the shared page and sort fields.
 * Refresh and the three sort tabs set page to 1 so the next response replaces the list, while
 * load-more raises page so the response is appended. The adapter holds the same list object that
 * the callbacks change, so notifyDataSetChanged is enough to redraw it.
 */
package com.fl.taoli.app.view.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.MineLoanAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Loanlist;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GlideImageLoader;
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
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoanFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener, OnItemClickListener {
    @BindView(R.id.viewpager)
    Banner viewpager;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.text01)
    TextView text01;
    @BindView(R.id.text02)
    TextView text02;
    @BindView(R.id.text03)
    TextView text03;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private MineLoanAdapter adapter;
    /**
     * Shared with the adapter, so it is changed in place by clearing and appending, and never
     * reassigned.
     */
    private List<Loanlist.DataBean> list = new ArrayList<>();
    /**
     * Page sent with the next list request: 1 means the response replaces the list, and anything
     * higher means it is appended.
     */
    private int page = 1;
    /**
     * Sent as "sort" with every list request; the tabs set it to "", "1" or "2".
     */
    private String sort = "";
    /**
     * Kept parallel to piclist: the icon at index i of piclist comes from entry i here, which is
     * how a banner click position finds its ad URL.
     */
    private List<com.fl.taoli.app.mode.Banner.DataBean> bannerlist = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_loan;
    }

    @Override
    protected void initView() {
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        adapter = new MineLoanAdapter(getActivity(), list);
        // Vertical scrolling is switched off here and nested scrolling below, so the RecyclerView
        // never scrolls by itself and its rows move only with the view that contains it.
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        Getimglist();
        GetLoanlist();
        // Marks the first tab as active, which matches the initial empty sort.
        text01.setSelected(true);
    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.text01, R.id.text02, R.id.text03})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.text01:
                page = 1;
                sort = "";
                GetLoanlist();
                text01.setSelected(true);
                text02.setSelected(false);
                text03.setSelected(false);
                break;
            case R.id.text02:
                page = 1;
                sort = "1";
                GetLoanlist();
                text01.setSelected(false);
                text02.setSelected(true);
                text03.setSelected(false);
                break;
            case R.id.text03:
                page = 1;
                sort = "2";
                GetLoanlist();
                text01.setSelected(false);
                text02.setSelected(false);
                text03.setSelected(true);
                break;
        }
    }


    /**
     * A new fragment on every call, so none outlives the screen that shows it.
     */
    public static synchronized LoanFragment newInstance() {
        return new LoanFragment();
    }

    /**
     * 设置Banner
     */
    private void setBanner(Banner viewpager) {
        viewpager.setBannerStyle(0);
        viewpager.setImageLoader(new GlideImageLoader());
        viewpager.setImages(piclist);
        viewpager.setBannerAnimation(Transformer.DepthPage);
        viewpager.isAutoPlay(true);
        viewpager.setDelayTime(3000);
        viewpager.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes bannerlist, which lines up with piclist; an ad with an empty
                // URL does nothing when tapped.
                String url = bannerlist.get(position).getAdveUrl();
                if (!TextUtils.isEmpty(url)){
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("from","guanggao");
                    intent.putExtra("id","");
                    intent.putExtra("url",url);
                    mContext.startActivity(intent);
                }
            }
        });
        viewpager.start();
    }

    /**
     * Requests the ads with adveType "4". RequestUtil builds the request map without a page, and
     * the map is sent as a JSON body.
     */
    private void Getimglist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("adveType", "4");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().
                localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getAdvetiseList(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // The icon list is emptied before the status check, then rebuilt from the ads in
                // the response.
                piclist.clear();
                com.fl.taoli.app.mode.Banner banner = new Gson().fromJson(s, com.fl.taoli.app.mode.Banner.class);
                // Any status but "200" comes without ads, so the banner keeps what it shows.
                if (!banner.getStatus().equals("200")) {
                    return;
                }
                bannerlist = banner.getData();
                // setBanner runs once for each ad, each time with the icons added so far.
                for (com.fl.taoli.app.mode.Banner.DataBean bean : bannerlist) {
                    piclist.add(bean.getAdveIcon());
                    setBanner(viewpager);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    private void GetLoanlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("sort", sort);
        // sort and page are read here, when the request is built, so callers must set them first.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().
                localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).getLoanProject(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                // Both indicators stop whichever action started the request; the null check covers
                // a response that arrives after the views are gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Loanlist loanlist = new Gson().fromJson(s, Loanlist.class);
                if (loanlist.getStatus().equals("200")) {
                    // Page 1 (first load, refresh or tab change) replaces the list; a higher page
                    // appends to it.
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


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        GetLoanlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        GetLoanlist();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent(mContext, WebviewActivity.class);
        intent.putExtra("from","daikuan");
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("url", Contants.baseUrl + "consult/html/chanpinxiangqing.html?");
        mContext.startActivity(intent);
    }

}
