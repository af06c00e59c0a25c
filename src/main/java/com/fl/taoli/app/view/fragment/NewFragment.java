/*
 * Home screen. When the view is built it sets a dark-icon status bar, shows the stored district or
 * a fixed default, and sends four requests that do not wait for one another: banner ads, category
 * tabs, a flag that shows or hides a shortcut row, and a scrolling notice list. Each reply first
 * checks that the view still exists and changes the screen only for status "200". Taps open
 * search, card or loan screens, or the city picker once both location permissions are granted. A
 * picked city and some banner taps are passed on as EventBus events rather than handled here.
 */
package com.fl.taoli.app.view.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.TabPageAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Column;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.News;
import com.fl.taoli.app.mode.TabShow;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GlideImageLoader;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.CardFragmentActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.fl.taoli.app.view.activity.SearchActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.fl.taoli.app.weight.UPMarqueeView;
import com.fl.taoli.app.weight.xTablayout.XTabLayout;
import com.google.gson.Gson;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.SimpleObserver;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zaaach.citypicker.CityPickerActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页
 */
public class NewFragment extends BaseFragment {

    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.upmView)
    UPMarqueeView upmView;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.xyk)
    LinearLayout xyk;
    @BindView(R.id.jyq)
    LinearLayout jyq;
    @BindView(R.id.ll_jump)
    LinearLayout ll_jump;
    /**
     * titlemodelist, titlelist and listFragments are kept in step by index: entry i of each
     * describes the same tab. data() rebuilds all three.
     */
    private List<Column.DataBean> titlemodelist=new ArrayList<>();
    private List<String> titlelist=new ArrayList<>();
    private TabPageAdapter adapter;
    private List<Fragment> listFragments=new ArrayList<>();
    /**
     * Source of the notice views. It is also the list that initNotice's click handler indexes by
     * the displayed child.
     */
    private List<News.DataBean> noticeList=new ArrayList<>();
    /**
     * Last value of the tab flag from the server. "1" shows ll_jump; any other value hides it.
     */
    private String isShow;

    /**
     * Reused for every notice rebuild and cleared first, so views from earlier replies are not
     * kept.
     */
    private List<View> viewList=new ArrayList<>();
    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_news;
    }
    @Override
    protected void initView() {

        // getStatusBarColor returns white here, whose luminance is 1.0, so this branch sets the
        // light status bar flag (dark icons). The else branch runs only when a subclass overrides
        // the colour.
        if (this.isLightColor(this.getStatusBarColor())) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//白底黑字
        } else {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // An empty or missing stored district falls back to the fixed default text below.
        district = getActivity().getSharedPreferences("", Context.MODE_PRIVATE).getString("district","");
        if (!TextUtils.isEmpty(district)){
            msg.setText(district);
        }else {
            msg.setText("西安");
        }
        searchContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
        // These four requests run at the same time, and their replies can arrive in any order.
        // Each one updates its own views only.
        Getimglist();
        data();
        isShow();
        getNoticeList();
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionInfo();

            }
        });
        xyk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CardFragmentActivity.class));
            }
        });
        jyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),LoanFragmentActivity.class));
            }
        });
    }

    @Override
    protected void initListener() {

    }
    public synchronized static NewFragment newInstance() {
        return new NewFragment();
    }
    /**
     * Ties startActivityForResult to the check in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private void permissionInfo(){
        // The picker opens right away only when both coarse and fine location are already granted.
        // Otherwise both are requested, and onRequestPermissionsResult opens the picker.
        if(ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            startActivityForResult(new Intent(getActivity(), CityPickerActivity.class),
                    REQUEST_CODE_PICK_CITY);
        }else{  //申请权限
            // The fragment's own requestPermissions is used so that the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION},100);
        }
    }
    /**
     * Builds one view per notice in list order, so the marquee's displayed child index equals the
     * notice's index in list. The click handler depends on this when it looks up the link and ids
     * by getDisplayedChild() instead of using the loop item.
     */
    private void initNotice(final List<News.DataBean> list){
        viewList.clear();
        for (News.DataBean info :  list) {
            View moreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_notice_item, null);
            TextView tvTitle=moreView.findViewById(R.id.tv_title1);
            tvTitle.setText(info.getTitle());
            viewList.add(moreView);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos=upmView.getDisplayedChild();
                    Intent intent=new Intent(getActivity(), WebviewActivity.class);
                    String url =list.get(pos).getVisitLink() ;
                    // The link is opened with "articleDetail" replaced by "crhyDetail". A link
                    // without that text is passed on unchanged.
                    String realurl =url.replace("articleDetail", "crhyDetail") ;
                    intent.putExtra("url",realurl);
                    intent.putExtra("from","news");
                    intent.putExtra("id",list.get(pos).getId());
                    intent.putExtra("arcid",list.get(pos).getAuthorId());
                    startActivity(intent);
                }
            });
        }
        upmView.setViews(viewList);

    }



    //是否浅色
    protected boolean isLightColor(@ColorInt int color) {
        // calculateLuminance gives a value from 0 (black) to 1 (white). Example: Color.WHITE gives
        // 1.0, which is at least 0.5, so it counts as light.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * Override it to change status bar color
     *
     * @return ColorInt
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }
    private String district;
    /**
     * Asks for ads of type "1". A successful reply goes to setBanner, and a failure only logs,
     * leaving the banner as it was.
     */
    private void Getimglist(){
        Map<String,Object> obj = new HashMap<>();
        obj.put("adveType","1");
        Map<String,Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .getAdvetiseList(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply that comes after this fragment's view is gone has no views to fill.
                if (getView() == null) {
                    return;
                }
                // The model class is written out in full because the name Banner already refers to
                // the imported view class. This local variable also hides the banner field for the
                // rest of the method.
                com.fl.taoli.app.mode.Banner banner= new Gson().fromJson(s, com.fl.taoli.app.mode.Banner.class);
                // Any status but "200" comes without ads, so the banner keeps what it shows.
                if (!banner.getStatus().equals("200")) {
                    return;
                }
                List<com.fl.taoli.app.mode.Banner.DataBean> bannerlist=banner.getData();
                setBanner(bannerlist);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx",msg);
            }
        });
    }
    private void getNoticeList(){
        Map<String,Object> obj = new HashMap<>();
        // Fixed category id for the notice list; a "200" reply replaces noticeList completely.
        obj.put("categoryId","a17d3ac6775e4d82a295be0eae6b75fb");
        Map<String,Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .getNotice(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {
            @Override
            public void onSuccess(String s) {
                // A reply that comes after this fragment's view is gone has no views to fill.
                if (getView() == null) {
                    return;
                }
                News news= new Gson().fromJson(s, News.class);
                if (news.getStatus().equals("200")){
                    noticeList.clear();
                    noticeList.addAll(news.getData());
                    initNotice(noticeList);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx",msg);
            }
        });
    }
    private void isShow(){
        Map<String,Object> obj = new HashMap<>();
        // This request sends no filter fields, only what RequestUtil adds.
        Map<String,Object> requestMap = RequestUtil.getRequestData(obj);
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
                TabShow news= new Gson().fromJson(s, TabShow.class);
                if (news.getStatus().equals("200")){

                    // A reply with any status other than "200" leaves ll_jump as it was, because
                    // visibility is changed only inside this branch.
                    isShow =news.getData().getValue();
                    if (isShow.equals("1")){
                        ll_jump.setVisibility(View.VISIBLE);
                    }else {
                        ll_jump.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx",msg);
            }
        });
    }
    private void data(){
        Map<String,Object> obj = new HashMap<>();
        obj.put("categoryType","1");
        Map<String,Object> requestMap = RequestUtil.getRequestData(obj);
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
                // All three tab lists are emptied before the reply is parsed, and they are filled
                // again only when the status is "200".
                titlemodelist.clear();
                titlelist.clear();
                listFragments.clear();
                Column column= new Gson().fromJson(s, Column.class);
                if (column.getStatus().equals("200")){
                    titlemodelist.addAll( column.getData());
                    for (int i=0;i<titlemodelist.size();i++){
                        titlelist.add(titlemodelist.get(i).getTitle());
                        NewsFragment fragment=new NewsFragment();
                        Bundle bundle=new Bundle();
                        // Each tab fragment gets its position as a string and its category id
                        // under "name".
                        bundle.putString("index",""+i);
                        bundle.putString("name",titlemodelist.get(i).getCategoryId());
                        // Tab 0 is given an empty name in place of its category id.
                        if (i==0){
                            bundle.putString("name","");
                        }
                        fragment.setArguments(bundle);
                        listFragments.add(fragment);


                    }
                    // A new adapter is built on each successful reply, using the child fragment
                    // manager so that the tab fragments belong to this fragment.
                    adapter = new TabPageAdapter(getChildFragmentManager());
                    adapter.setTitles(titlelist);
                    adapter.setFragments(listFragments);
                    viewpager.setAdapter(adapter);
                    tabLayout.setupWithViewPager(viewpager);
                    // Keeps up to three pages on each side of the current one alive, so nearby
                    // tabs are not rebuilt when the user switches between them.
                    viewpager.setOffscreenPageLimit(3);

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx",msg);
            }
        });
    }
    //图片轮播
    private void setBanner(final List<com.fl.taoli.app.mode.Banner.DataBean> list) {
        // One image URL per ad, in list order, so a banner click position indexes the same ad in
        // list.
        List<String> imgs = new ArrayList<>();
        for (com.fl.taoli.app.mode.Banner.DataBean dataBean : list) {
            imgs.add(dataBean.getAdveIcon());
        }
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(imgs);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);

        //banner设置方法全部调用完毕时最后调用
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The URL is tested in a fixed order: the loan page, then the card page, then the
                // shop page. A URL that is empty or matches none of them does nothing. The shop
                // case posts a TOSHANGPU event instead of opening a screen here.
                if (list.size()>0){
                    String url=list.get(position).getAdveUrl();
                    if(!TextUtils.isEmpty(url)){
                        if (url.contains("daikuan.html")){
                            //贷款
                            Intent intent=new Intent(mContext,LoanFragmentActivity.class);
                            mContext.startActivity(intent);
                        }else if(url.contains("card.html")){
                            //信用卡
                            Intent intent=new Intent(mContext, CardFragmentActivity.class);
                            mContext.startActivity(intent);
                        }else if (url.contains("hangye.html")){
                            //行业商铺
                            EventMode eventMode=new EventMode();
                            eventMode.setType(Contants.TOSHANGPU);
                            EventBus.getDefault().post(eventMode);

                        }
                    }
                }

            }
        });
        banner.start();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the city picker are handled. The picked city is posted as a CITY
        // event, and msg is not changed by this method.
        if (requestCode == REQUEST_CODE_PICK_CITY) {   //选择城市返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                String city = data.getStringExtra("picked_city");
                EventMode mode=new EventMode();
                mode.setCity(city);
                mode.setType(Contants.CITY);
                EventBus.getDefault().post(mode);


            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result decides, which is coarse location given the order of the request.
        // A grant opens the same picker that permissionInfo opens directly.
        if (grantResults.length > 0 && grantResults[0]!= PackageManager.PERMISSION_DENIED){
            startActivityForResult(new Intent(getActivity(), CityPickerActivity.class),
                    REQUEST_CODE_PICK_CITY);
        }
    }




}
