/*
 * Builds a tabbed category screen with two entry rows above it. initView picks the status bar icon
 * style, then sends two independent requests. data() fetches the category list and turns it into
 * ViewPager pages and tab titles. isShow() fetches a flag that shows or hides the ll_jump row. The
 * replies may arrive in either order, because each one touches only its own views and lists. A
 * picked city that comes back through onActivityResult is passed on over the EventBus as an
 * EventMode of type Contants.CITY.
 */
package com.fl.taoli.app.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.TabPageAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Column;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.TabShow;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.CardFragmentActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.fl.taoli.app.weight.xTablayout.XTabLayout;
import com.google.gson.Gson;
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

public class IndustryFragment extends BaseFragment {

    @BindView(R.id.xyk)
    LinearLayout xyk;
    @BindView(R.id.jyq)
    LinearLayout jyq;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private TabPageAdapter adapter;
    /**
     * These three lists stay in step by position: category i gives tab title i and page i. All
     * three are cleared and refilled together on each category reply.
     */
    private List<Column.DataBean> titlemodelist = new ArrayList<>();
    private List<String> titlelist = new ArrayList<>();
    private List<Fragment> listFragments = new ArrayList<>();
    /**
     * Holds the last flag value returned by isShow(); only the value "1" makes ll_jump visible.
     */
    private String isShow;
    @BindView(R.id.ll_jump)
    LinearLayout ll_jump;


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_industy;
    }
    /**
     * onActivityResult checks for this request code before it reads a picked city; results with
     * any other code are ignored.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private String district;

    @Override
    protected void initView() {
        // 浅色状态栏使用深色图标
        if (isLightColor(getStatusBarColor())){
            // getStatusBarColor() returns white, whose luminance is 1.0, so this branch runs
            // unless a subclass returns a darker colour.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

       district= getActivity().getSharedPreferences("",Context.MODE_PRIVATE).getString("district","");

        // The two requests are sent one after the other without waiting; a failure of one leaves
        // the views of the other unaffected.
        data();
        isShow();

        // Each row opens its own activity, and neither passes extras.
        xyk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CardFragmentActivity.class));
            }
        });
        jyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LoanFragmentActivity.class));
            }
        });
    }

    /**
     * A colour counts as light when its relative luminance is at least 0.5. White gives 1.0 and
     * black gives 0.0, so white counts as light and black as dark.
     */
    protected boolean isLightColor(@ColorInt int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * initView tests this colour to choose the status bar icons. Overriding it in a subclass
     * switches which branch is taken.
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }




    /**
     * Requests the categories of type "0" and, on a "200" status, rebuilds every tab page from the
     * reply. On failure only a log line is written, so the pager keeps what it showed before,
     * which is nothing on the first load.
     */
    private void data() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("categoryType","0");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .industryCategory(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply that comes after this fragment's view is gone has no views to fill.
                if (getView() == null) {
                    return;
                }
                // The lists are cleared before parsing, so a repeated reply rebuilds the tabs from
                // scratch instead of adding a second set.
                titlemodelist.clear();
                titlelist.clear();
                listFragments.clear();
                Column column = new Gson().fromJson(s, Column.class);
                if (column.getStatus().equals("200")) {
                    titlemodelist.addAll(column.getData());
                    for (int i = 0; i < titlemodelist.size(); i++) {
                        titlelist.add(titlemodelist.get(i).getTitle());
                        // The first category becomes a ShopFragment and each later one a
                        // NewsFragment. Both receive the position as the string "index" and the
                        // category id as "name". For example, three categories give Shop, News,
                        // News with index "0", "1" and "2".
                        if (i==0){
                            ShopFragment studentFragment = new ShopFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("index", i+"");
                            bundle.putString("name", titlemodelist.get(i).getCategoryId());
                            studentFragment.setArguments(bundle);
                            listFragments.add(studentFragment);
                        }else {
                            NewsFragment fragment = new NewsFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("index", i+"");
                            bundle.putString("name", titlemodelist.get(i).getCategoryId());
                            fragment.setArguments(bundle);
                            listFragments.add(fragment);
                        }




                    }
                    // Each successful reply builds a fresh adapter on the child fragment manager,
                    // so the pages are nested in this fragment rather than in the activity.
                    adapter = new TabPageAdapter(getChildFragmentManager());
                    adapter.setTitles(titlelist);
                    adapter.setFragments(listFragments);
                    viewpager.setAdapter(adapter);
                    // Opens on the second tab, which is the first NewsFragment. With a single
                    // category, ViewPager clamps this to position 0.
                    viewpager.setCurrentItem(1);
                    tabLayout.setupWithViewPager(viewpager);
                    // Keeps up to three pages alive on each side of the current one, so with four
                    // or fewer categories no page is destroyed while swiping.
                    viewpager.setOffscreenPageLimit(3);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    /**
     * Asks the server whether the jump row should be visible. The body carries only what
     * RequestUtil.getRequestData adds to an empty map. A failure is only logged and leaves the row
     * as laid out.
     */
    private void isShow() {
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .isShowTab(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply that comes after this fragment's view is gone has no views to fill.
                if (getView() == null) {
                    return;
                }
                TabShow tabShow= new Gson().fromJson(s, TabShow.class);
                if (tabShow.getStatus().equals("200")){
                    isShow = tabShow.getData().getValue();
                    if (isShow.equals("1")){
                        ll_jump.setVisibility(View.VISIBLE);

                    }else {
                        ll_jump.setVisibility(View.GONE);

                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * A new fragment on every call, so none outlives the screen that shows it.
     */
    public synchronized static IndustryFragment newInstance() {
        return new IndustryFragment();
    }

    /**
     * Acts only on an OK result for REQUEST_CODE_PICK_CITY that carries data. The "picked_city"
     * extra is not used here; it is forwarded to EventBus subscribers.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市选择后的回掉
        if (requestCode== REQUEST_CODE_PICK_CITY){
            if (resultCode==Activity.RESULT_OK) {
                if (data != null) {
                    String city = data.getStringExtra("picked_city");
                    EventMode mode=new EventMode();
                    mode.setCity(city);
                    mode.setType(Contants.CITY);
                    EventBus.getDefault().post(mode);
                }
            }
        }
    }
}
