/*
 * Builds the card home screen from four independent requests: banner ads, the bank grid, six
 * card-type tiles and a list of popular cards. Each request posts a JSON body built by RequestUtil
 * and, on success, fills a list field or the tile views on the main screen. The grid and list
 * adapters are bound in initView before any request starts, because the callbacks only refresh
 * those adapters. The list fields are shared between the callbacks and the click handlers, so a
 * tap always reads whatever the latest response stored. Taps open CardActivity with "bankId" and
 * "lei" extras, or WebviewActivity with "from", "id" and "url".
 */
package com.fl.taoli.app.view.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.adapter.GridCardAdapter;
import com.fl.taoli.app.adapter.ListCardAdapter;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Bank;
import com.fl.taoli.app.mode.CardList;
import com.fl.taoli.app.mode.CardType;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GlideImageLoader;
import com.fl.taoli.app.util.GlideUtil;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.OnItemClickListener;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.CardActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.fl.taoli.app.weight.NoscorGridview;
import com.fl.taoli.app.weight.NoscorListview;
import com.google.gson.Gson;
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

public class CardFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.viewpager)
    Banner viewpager;
    @BindView(R.id.cardmore)
    TextView cardmore;
    @BindView(R.id.listview)
    NoscorListview listview;
    /**
     * Backs ListCardAdapter and is only ever refilled in place, so the adapter keeps pointing at
     * the same list object.
     */
    private List<CardList.DataBean> listviewlist = new ArrayList<>();
    @BindView(R.id.chaxun)
    LinearLayout chaxun;

    @BindView(R.id.more)
    TextView more;
    /**
     * True while the bank grid is expanded; the adapter gets type 2 then and type 1 while
     * collapsed.
     */
    private boolean iszhan = false;
    @BindView(R.id.lin)
    RelativeLayout lin;
    private Banner banner;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_card;
    }

    private ListCardAdapter listCardAdapter;
    private GridCardAdapter adapter;

    @Override
    protected void initView() {
        // Applied to the activity's decor view, so the light status bar flag, which gives dark
        // status bar icons, covers the whole window and not just this fragment.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // A fragment whose view is built again keeps its fields, so rows left from an earlier view
        // are dropped before the adapter is rebound.
        listviewlist.clear();
        // Bound to the same banklist object that Getbanklist later clears and refills, so a notify
        // call is enough to show the new banks.
        adapter = new GridCardAdapter(banklist, getActivity());
        adapter.settype(1);
        gridview.setAdapter(adapter);
        listCardAdapter = new ListCardAdapter(listviewlist, getActivity());
        listview.setAdapter(listCardAdapter);

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, the button text and the adapter type together, so they
                // never drift apart; the notify call then redraws the grid with the new type.
                if (iszhan == false) {
                    more.setText("收起");
                    iszhan = true;
                    adapter.settype(2);
                } else {
                    iszhan = false;
                    more.setText("展开更多");
                    adapter.settype(1);

                }
                adapter.notifyDataSetChanged();
            }
        });
        // Started only after both adapters are bound, since the callbacks call
        // notifyDataSetChanged on them; the responses may come back in any order.
        Getimglist();
        Getbanklist();
        Getcode();
        Getlist();

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CardActivity.class);
                // The grid position indexes banklist directly, so the grid must keep the list's
                // order for the right bank id to be sent.
                intent.putExtra("bankId", banklist.get(position).getId());
                intent.putExtra("lei", "");
                startActivity(intent);
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("from", "card");
                // The row position indexes listviewlist; the detail page gets the card id as an
                // extra next to the base URL.
                intent.putExtra("id", listviewlist.get(position).getId());
                intent.putExtra("url", Contants.baseUrl + "consult/html/cardDetail.html?");
                startActivity(intent);
            }
        });
    }

    /**
     * Replaced as a whole on each successful ad response; banner clicks index into it, so it must
     * stay in step with piclist.
     */
    private List<com.fl.taoli.app.mode.Banner.DataBean> bannerlist = new ArrayList<>();
    private List<String> piclist = new ArrayList<>();
    /**
     * Asks for ads of type "2" and turns each ad icon into one banner image.
     */
    private void Getimglist() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("adveType", "2");
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> observable = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).getAdvetiseList(body);
        HttpManager.get().subscriber(observable, new SimpleObserver<String>() {

            @Override
            public void onSuccess(String s) {
                // Emptied before parsing, so each response rebuilds the image list from scratch
                // rather than appending to the old one.
                piclist.clear();
                com.fl.taoli.app.mode.Banner banner = new Gson().fromJson(s, com.fl.taoli.app.mode.Banner.class);
                // Any status but "200" comes without ads, so the banner keeps what it shows.
                if (!banner.getStatus().equals("200")) {
                    return;
                }
                bannerlist = banner.getData();
                for (com.fl.taoli.app.mode.Banner.DataBean i : bannerlist) {
                    piclist.add(i.getAdveIcon());
                    // Called once per ad, so with three ads the banner is set up three times and
                    // the last call sees all three image URLs.
                    setBanner(viewpager);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    private List<Bank.DataBean> banklist = new ArrayList<>();

    /**
     * Refills the bank grid; unlike the other requests it does not check the response status
     * before reading the data.
     */
    private void Getbanklist() {
        Map<String, Object> obj = new HashMap<>();

        obj.put("adveType", "2");
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> observable = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).queryBankList(body);
        HttpManager.get().subscriber(observable, new SimpleObserver<String>() {

            @Override
            public void onSuccess(String s) {
                banklist.clear();
                Bank bank = new Gson().fromJson(s, Bank.class);
                banklist.addAll(bank.getData());
                adapter.notifyDataSetChanged();

                // The "more" toggle appears only when there are over six banks, so six banks hide
                // it and seven show it.
                if (banklist.size() > 6) {
                    more.setVisibility(View.VISIBLE);
                } else {
                    more.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    @BindView(R.id.onename)
    TextView onename;
    @BindView(R.id.oneneng)
    TextView oneneng;
    /**
     * Card-type dictionary entries; the six tiles show entries 0 to 5, and tapping a tile reads
     * the same index again.
     */
    private List<CardType.DataBean> onelist = new ArrayList<>();
    @BindView(R.id.two)
    RelativeLayout two;
    @BindView(R.id.three)
    LinearLayout three;
    @BindView(R.id.four)
    LinearLayout four;
    @BindView(R.id.five)
    LinearLayout five;
    @BindView(R.id.six)
    LinearLayout six;

    @BindView(R.id.remore)
    TextView remore;
    @BindView(R.id.one)
    RelativeLayout one;
    @BindView(R.id.oneimg)
    ImageView oneimg;
    @BindView(R.id.twoimg)
    ImageView twoimg;
    @BindView(R.id.twoname)
    TextView twoname;
    @BindView(R.id.twoneng)
    TextView twoneng;
    @BindView(R.id.threeimg)
    ImageView threeimg;
    @BindView(R.id.threename)
    TextView threename;
    @BindView(R.id.fourimg)
    ImageView fourimg;
    @BindView(R.id.fourname)
    TextView fourname;
    @BindView(R.id.fiveimg)
    ImageView fiveimg;
    @BindView(R.id.fivename)
    TextView fivename;
    @BindView(R.id.siximg)
    ImageView siximg;
    @BindView(R.id.sixname)
    TextView sixname;
    @BindView(R.id.gridview)
    NoscorGridview gridview;


    /**
     * Loads the "app_card_type" dictionary that fills the six card-type tiles.
     */
    private void Getcode() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("type", "app_card_type");
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> observable = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).queryDictByType(body);
        HttpManager.get().subscriber(observable, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                CardType cardType = new Gson().fromJson(s, CardType.class);
                if (cardType.getStatus().equals("200")) {
                    onelist = cardType.getData();
                    // The tiles are filled only when at least six entries come back, and then all
                    // six at once; with five or fewer the tiles keep their layout defaults.
                    if (onelist.size()>5) {
                        // Only the first two tiles also show each entry's remarks; tiles three to
                        // six show just an icon and a label.
                        GlideUtil.setImgUrl(getActivity(), onelist.get(0).getIconUrl(), oneimg);
                        onename.setText(onelist.get(0).getLabel());
                        oneneng.setText(onelist.get(0).getRemarks());

                        GlideUtil.setImgUrl(getActivity(), onelist.get(1).getIconUrl(), twoimg);
                        twoname.setText(onelist.get(1).getLabel());
                        twoneng.setText(onelist.get(1).getRemarks());

                        GlideUtil.setImgUrl(getActivity(), onelist.get(2).getIconUrl(), threeimg);
                        threename.setText(onelist.get(2).getLabel());

                        GlideUtil.setImgUrl(getActivity(), onelist.get(3).getIconUrl(), fourimg);
                        fourname.setText(onelist.get(3).getLabel());

                        GlideUtil.setImgUrl(getActivity(), onelist.get(4).getIconUrl(), fiveimg);
                        fivename.setText(onelist.get(4).getLabel());

                        GlideUtil.setImgUrl(getActivity(), onelist.get(5).getIconUrl(), siximg);
                        sixname.setText(onelist.get(5).getLabel());
                    }

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });
    }

    /**
     * Loads the popular card list with empty bankId, cardType and cardLevel; the extra argument 1
     * is handed on to RequestUtil as given.
     */
    private void Getlist() {

        Map<String, Object> obj = new HashMap<>();
        obj.put("bankId", "");
        obj.put("cardType", "");
        obj.put("cardLevel", "");
        Map<String, Object> map = RequestUtil.getRequestData(obj, 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> observable = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).queryCreditByBankPopular(body);
        HttpManager.get().subscriber(observable, new ProgressObserver<String>(getActivity()) {
            @Override
            public void onSuccess(String s) {
                CardList cardList = new Gson().fromJson(s, CardList.class);
                if (cardList.getStatus().equals("200")) {
                    // The list is replaced only on status "200"; any other status leaves the rows
                    // already shown in place.
                    listviewlist.clear();
                    listviewlist.addAll(cardList.getData());
                    listCardAdapter.notifyDataSetChanged();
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
    public static synchronized CardFragment newInstance() {
        return new CardFragment();
    }

    @OnClick({R.id.cardmore, R.id.remore, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six})
    public void onViewClicked(View view) {
        // cardmore and remore both open CardActivity with both extras empty, while the six tiles
        // pass as "lei" the value of onelist entry 0 to 5 in tile order.
        switch (view.getId()) {
            case R.id.cardmore:
                Intent intent = new Intent(getActivity(), CardActivity.class);
                intent.putExtra("bankId", "");
                intent.putExtra("lei", "");
                startActivity(intent);
                break;
            case R.id.remore:
                Intent intent2 = new Intent(getActivity(), CardActivity.class);
                intent2.putExtra("bankId", "");
                intent2.putExtra("lei", "");
                startActivity(intent2);
                break;
            case R.id.one:
                Intent intent1 = new Intent(getActivity(), CardActivity.class);
                intent1.putExtra("bankId", "");
                intent1.putExtra("lei", onelist.get(0).getValue());
                startActivity(intent1);
                break;
            case R.id.two:
                Intent intent3 = new Intent(getActivity(), CardActivity.class);
                intent3.putExtra("bankId", "");
                intent3.putExtra("lei", onelist.get(1).getValue());
                startActivity(intent3);
                break;
            case R.id.three:
                Intent intent4 = new Intent(getActivity(), CardActivity.class);
                intent4.putExtra("bankId", "");
                intent4.putExtra("lei", onelist.get(2).getValue());
                startActivity(intent4);
                break;
            case R.id.four:
                Intent intent5 = new Intent(getActivity(), CardActivity.class);
                intent5.putExtra("bankId", "");
                intent5.putExtra("lei", onelist.get(3).getValue());
                startActivity(intent5);
                break;
            case R.id.five:
                Intent intent6 = new Intent(getActivity(), CardActivity.class);
                intent6.putExtra("bankId", "");
                intent6.putExtra("lei", onelist.get(4).getValue());
                startActivity(intent6);
                break;
            case R.id.six:
                Intent intent7 = new Intent(getActivity(), CardActivity.class);
                intent7.putExtra("bankId", "");
                intent7.putExtra("lei", onelist.get(5).getValue());
                startActivity(intent7);
                break;
        }
    }

    /**
     * Configures the banner with the current piclist and starts it with autoplay, moving on every
     * 3000 ms, so a slide changes every three seconds.
     */
    private void setBanner(Banner bannerView) {
        //设置banner样式
        bannerView.setBannerStyle(0);
        //设置图片加载器
        bannerView.setImageLoader(new GlideImageLoader());
        //设置图片集合
        bannerView.setImages(piclist);
        //设置banner动画效果
        bannerView.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        bannerView.isAutoPlay(true);
        //设置轮播时间
        bannerView.setDelayTime(3000);

        // The clicked slide's position indexes bannerlist, which works because piclist was built
        // from bannerlist in the same order.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Opens the ad's own URL in the web view, marked as coming from an ad and with an
                // empty id.
                Intent intent = new Intent(mContext, WebviewActivity.class);
                intent.putExtra("from", "guanggao");
                intent.putExtra("id", "");
                intent.putExtra("url", bannerlist.get(position).getAdveUrl());
                mContext.startActivity(intent);
            }
        });

        //banner设置方法全部调用完毕时最后调用
        bannerView.start();

    }

    @Override
    public void onItemClick(View view, int postion) {

    }

}
