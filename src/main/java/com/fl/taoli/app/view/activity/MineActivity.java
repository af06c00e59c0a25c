/*
 * Shows one author's profile and a paged list of their articles, with a button that toggles the
 * signed-in user's concern flag on that author. initView reads the author id from the launching
 * intent, wires the adapter over the shared list and loads page 1. Pull-to-refresh and load-more
 * both go through GetNewlist, which rebuilds the header and fills the list. The flag isguanzhu is
 * set from every successful list response and flipped by the two toggle requests, and the click
 * handler reads it to decide which request to send.
 */
package com.fl.taoli.app.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.AuthorAdapter;
import com.fl.taoli.app.adapter.AuthorNew;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Register;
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
import com.v8090.dev.http.callback.SimpleObserver;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MineActivity extends BaseActivity implements OnLoadMoreListener,
        OnRefreshListener {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AuthorAdapter adapter;

    /**
     * Page number sent with each list request, starting at 1: refresh resets it to 1, load-more
     * raises it before asking, and a failed load-more lowers it again.
     */
    private int page = 1;
    @BindView(R.id.back)
    TextView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.guanzhunum)
    TextView guanzhunum;
    @BindView(R.id.guanzhu)
    TextView guanzhu;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Author whose profile is shown, taken from the intent extra "id"; it is the authorId of the
     * list request and the resId of both toggle requests.
     */
    private String authorId;
    @BindView(R.id.lin)
    RelativeLayout lin;
    /**
     * Current concern state for this author: the server value from the latest successful list
     * response, or the result of the latest successful toggle.
     */
    private boolean isguanzhu;

    @Override
    protected int getLayoutId() {
        return R.layout.acitivty_mine;
    }


    /**
     * Backing list handed to the adapter at construction, so filling or clearing it here and then
     * calling notifyDataSetChanged is how rows change.
     */
    private List<AuthorNew.DataBean.ArticleBean> list = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();

    @Override
    protected void initView() {

        authorId = getIntent().getStringExtra("id");

        adapter = new AuthorAdapter(MineActivity.this, list);
        adapter.setImgs(piclist);
        // The recycler never scrolls vertically and has nested scrolling off, so scroll and pull
        // gestures are left to the views around it.
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        // Initial load of page 1; the header and the button background are filled only when this
        // response arrives.
        GetNewlist();

        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the request from the last known state: qvshoucang when the flag is set,
                // shoucang otherwise.
                if (isguanzhu) {
                    qvshoucang();
                } else {
                    shoucang();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    private void GetNewlist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("authorId", authorId);
        obj.put("userId", AccountUtils.getUserNo());
        // The page goes into the request here, so the value of page at call time decides which
        // slice comes back.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj, page);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .getSpecialColumn(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // Both indicators are stopped on every reply because this one method serves
                // refresh and load-more alike.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                AuthorNew authorNew = new Gson().fromJson(s, AuthorNew.class);
                // Status "200" is the only success; the header, flag and button background are
                // refreshed on every successful page, not just page 1.
                if (authorNew.getStatus().equals("200")) {
                    isguanzhu = authorNew.getData().getUser().isConcernFlag();
                    name.setText(authorNew.getData().getUser().getName());
                    guanzhunum.setText(authorNew.getData().getUser().getConcernNumber());
                    // The avatar is the author's, from the response.
                    Glide.with(mContext).load(authorNew.getData().getUser().getPhoto()).into(head);
                    if (authorNew.getData().getUser().isConcernFlag()) {
                        guanzhu.setBackground(getResources().getDrawable(R.mipmap.yiguanzhu));
                    } else {
                        guanzhu.setBackground(getResources().getDrawable(R.mipmap.mine_guanzhu));
                    }


                    // Page 1 replaces the rows and later pages append: a refresh clears, say, 10
                    // old rows before adding the new ones, while a load-more at page 3 adds to
                    // what pages 1 and 2 gave.
                    if (page == 1) {
                        list.clear();
                    }
                    list.addAll(authorNew.getData().getArticle());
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
        GetNewlist();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        GetNewlist();
    }

    /**
     * Sends addUserOperation with resType "1" for this author; only a "200" reply sets the flag
     * and swaps the button to the R.mipmap.yiguanzhu background, and any other reply or a failure
     * leaves both unchanged.
     */
    private void shoucang() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("resId", authorId);
        obj.put("resType", "1");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .addUserOperation(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                if (register.getStatus().equals("200")) {
                    isguanzhu = true;
                    guanzhu.setBackground(getResources().getDrawable(R.mipmap.yiguanzhu));
                    Toast.makeText(MineActivity.this, "关注成功", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    /**
     * Mirror of shoucang, with the same body sent to cancelUserOperation; a "200" reply clears the
     * flag and restores the R.mipmap.mine_guanzhu background.
     */
    private void qvshoucang() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("resId", authorId);
        obj.put("resType", "1");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .cancelUserOperation(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                if (register.getStatus().equals("200")) {
                    isguanzhu = false;
                    guanzhu.setBackground(getResources().getDrawable(R.mipmap.mine_guanzhu));
                    Toast.makeText(MineActivity.this, "已取消关注", Toast.LENGTH_LONG).show();
                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }
}
