/*
 * Runs the app's tabbed home screen: four fragments share the container R.id.allcontent, and a
 * RadioGroup picks which one is visible. On start it checks the login status with the server,
 * shows a notice banner once per notice id, and asks for location permissions before starting an
 * AMap location fix. When the fix succeeds, fails the first time, or permission is denied, the
 * first three fragments are rebuilt; on success the district and coordinates are first saved to
 * the preferences file that getLatlon also writes. EventBus messages can switch to the industry
 * tab, reset to the news tab after a logout, or geocode a chosen city name into the same
 * preferences.
 */
package com.fl.taoli.app.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.TabShow;
import com.fl.taoli.app.mode.TongZhi;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.fragment.IndustryFragment;
import com.fl.taoli.app.view.fragment.MeetFragment;
import com.fl.taoli.app.view.fragment.MineFragment;
import com.fl.taoli.app.view.fragment.NewFragment;
import com.fl.taoli.app.weight.CommonTipsDialog;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.google.gson.Gson;
import com.tencent.bugly.Bugly;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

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
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AMapLocationListener,CommonTipsDialog.OnClickListener{
    /**
     * Request code for the location and phone-state permission request; onRequestPermissionsResult
     * acts only on this value.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Static, so other classes can read it without an instance; true between onResume and onPause.
     */
    public static boolean isForeground = false;
    @BindView(R.id.alltongzhi)
    LinearLayout alltongzhi;
    @BindView(R.id.tongzhi)
    TextView tongzhi;
    @BindView(R.id.queding)
    TextView queding;
    @BindView(R.id.zixun)
    RadioButton zixun;
    @BindView(R.id.hangye)
    RadioButton hangye;
    @BindView(R.id.me)
    RadioButton me;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.rl_xieyi)
    RelativeLayout rl_xieyi;
    private NewFragment newFragment;
    private MeetFragment meetFragment;
    private MineFragment mineFragment;
    private IndustryFragment industryFragment;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always differ by more than 2000 ms.
     */
    private long mPressedTime = 0;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Radio-tab number: 0 news, 1 industry, 2 meet, 3 mine. It differs from the fragmentList index
     * for the last two tabs, since meet is index 3 and mine is index 2.
     */
    private int page = 0;
    /**
     * Lets the fallback at the end of onLocationChanged rebuild the fragments at most once, and
     * keeps it from running again after a successful fix has already rebuilt them.
     */
    private boolean isfirist = true;
    private String isShow = "1";//是否开启会议tab
    /**
     * Index into fragmentList of the fragment now shown; switchFragment hides this one before
     * showing the next.
     */
    private int current = 0;
    private FragmentManager manager = getSupportFragmentManager();
    //要切换的页面
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
    @Override
    protected void initView() {
        // Must be registered before isLogin runs, because its dialog buttons post MAINEVBUS back
        // to this activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        isLogin();
        permissionInfo();
        // The login check, notice fetch and permission check start here without waiting for one
        // another, so their callbacks may arrive in any order.
        GetTongZhi();//通知
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alltongzhi.setVisibility(View.GONE);
            }
        });
        /**
         * 获取open install
         * 当app通过Scheme唤醒时调用
         */
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);

        // The list order fixes the indices that switchFragment and replacefragment rely on: 0
        // news, 1 industry, 2 mine, 3 meet.
        newFragment = new NewFragment();
        industryFragment = new IndustryFragment();
        mineFragment = new MineFragment();
        meetFragment = new MeetFragment();
        //添加到数组
        fragmentList.add(newFragment);
        fragmentList.add(industryFragment);
        fragmentList.add(mineFragment);
        fragmentList.add(meetFragment);
        //开启事务
        FragmentTransaction trans = manager.beginTransaction();
        // Only the news fragment is added now; switchFragment adds the others when they are first
        // selected.
        trans.add(R.id.allcontent,newFragment).show(newFragment).commit();

        SharedPreferences sp = getSharedPreferences("xieyi", MODE_PRIVATE);
        boolean isFirst = sp.getBoolean("isFirst", true);

        if(isFirst){
            rl_xieyi.setVisibility(View.VISIBLE);
            // The flag is cleared as soon as the panel is shown, so the agreement panel appears on
            // the first launch only, whatever button closes it.
            sp.edit().putBoolean("isFirst",false).commit();
        }else{
            rl_xieyi.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles wake-up data when the activity is already running and is relaunched with a new
        // intent.
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    /**
     * 当app已安装，被通过Scheme唤醒时调用
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {

        @Override
        public void onWakeUp(AppData appData) {
            // The wake-up data is only logged; nothing else is done with it.
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());


        }
    };
    /**
     * fragment切换
     * */
    private void switchFragment(int select){
        //开启事务
        FragmentTransaction trans = manager.beginTransaction();
        // Selecting the current tab does nothing. Example: going from news (0) to meet (3) hides
        // index 0, adds index 3 on first use, shows it, and sets current to 3.
        if (current != select) {
            //隐藏之前的页面
            trans.hide(fragmentList.get(current));
            //如果需要显示的fragment还没有被添加到事务中
            if (!fragmentList.get(select).isAdded()) {
                //就添加到事务中
                trans.add(R.id.allcontent, fragmentList.get(select));
            }
            //然后取出对应位置的fragment并显示
            trans.show(fragmentList.get(select)).commit();
            //然后将当前位置赋值
            current = select;
        }
    }
    /**
     * 网络请求
     * */
    private void isShow(){
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .isShowTab(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                TabShow tabShow = new Gson().fromJson(response,TabShow.class);
                if (tabShow.getStatus().equals("200")){//tab切换是否显示
                    isShow = tabShow.getData().getValue();//设置是否显示tab
                }

            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.e("xx", errorMessage);
            }
        });
    }
    /**
     * 网络请求
     * */
    private void isLogin(){
        // The request body is the empty map wrapped by RequestUtil and sent as UTF-8 JSON.
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .UserIsLogin(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("status");
                    // Statuses 200 and 500 leave the user as is; 501 and any other status open the
                    // relogin dialog. A response without a status field is only logged by the
                    // catch below.
                    switch (code){
                        case "200"://正常登陆
                            break;
                        case "500":
                            break;
                        case "501":
                            showDialog();
                            break;
                            default:
                                showDialog();
                                break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.e("xx", errorMessage);
            }
        });
    }
    private void showDialog(){
        CommonTipsDialog tipsDialog = new CommonTipsDialog(MainActivity.this, 1.0f, Gravity.CENTER, "你的账号在异地登录，是否重新登录?");
        tipsDialog.show();
        // The listener is set after show(); the dialog's buttons then call onSureClick or
        // onCancelClick on this activity.
        tipsDialog.mListener = this;
    }
    @Override
    public void onSureClick() {
        // Clears the stored session and opens LoginActivity.
        logout();
    }

    @Override
    public void onCancelClick() {
        // Clears the same session fields as logout but stays on this screen. The MAINEVBUS post
        // returns to onEventMainThread, which resets to the news tab.
        AccountUtils.putToken("");
        AccountUtils.putUserNo("");
        AccountUtils.putLoginstatus("");
        EventMode eventMode = new EventMode();
        eventMode.setType(Contants.MAINEVBUS);
        EventBus.getDefault().post(eventMode);
    }

    private void logout(){
        AccountUtils.putToken("");
        AccountUtils.putUserNo("");
        AccountUtils.putLoginstatus("");
        EventMode eventMode = new EventMode();
        eventMode.setType(Contants.MAINEVBUS);
        EventBus.getDefault().post(eventMode);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }
    /**
     * 网络请求
     * */
    private void GetTongZhi(){
        Map<String, Object> obj = new HashMap<>();
        Map<String, Object> map = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(map));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .getNoticeShow(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String response) {
                TongZhi tongZhi = new Gson().fromJson(response,TongZhi.class);
                // The notice id is compared with the stored one and then saved, so each notice is
                // shown once; its content is rendered as HTML.
                if (tongZhi.getStatus().equals("200")){
                    if(!tongZhi.getData().getId().equals(AccountUtils.getTongZhi())){
                        alltongzhi.setVisibility(View.VISIBLE);
                        tongzhi.setText(Html.fromHtml(tongZhi.getData().getContent()));
                        AccountUtils.putTongZhi(tongZhi.getData().getId());
                    }

                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                Log.e("xx", errorMessage);
            }
        });
    }
    private void permissionInfo() {
        // Location starts only if all three permissions are already granted; otherwise all three
        // are requested together and the answer goes to onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            getLocal();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
        }
    }
    public void replacefragment(){
        // New instances are made for indices 0 to 2 only; the meet fragment in slot 3 is kept.
        newFragment = new NewFragment();
        industryFragment = new IndustryFragment();
        mineFragment = new MineFragment();
        fragmentList.set(0, newFragment);
        fragmentList.set(1, industryFragment);
        fragmentList.set(2, mineFragment);
        replaceFragment(newFragment);
    }
    private void replaceFragment(Fragment fragment) {
        // This pushes onto the back stack. commitAllowingStateLoss lets it run from async
        // callbacks after the state has been saved. The news tab is the one shown and checked afterwards.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.allcontent, fragment)
                .show(fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
        // Resetting both page and current to 0 keeps switchFragment and the mine-tab fallback
        // consistent with the news fragment now shown.
        radioGroup.check(R.id.zixun);
        page = 0;
        current = 0;
    }
    @Override
    protected void initListener() {

    }
    @OnClick({R.id.zixun, R.id.hangye, R.id.meet, R.id.me,R.id.close,R.id.tv_yes,R.id.tv_no,R.id.tv_url
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Any of the three buttons on the agreement panel just hides it.
            case R.id.tv_yes:
            case R.id.tv_no:
            case R.id.close:
                rl_xieyi.setVisibility(View.GONE);
                break;
            case R.id.tv_url: {
                Intent intent = new Intent(this,WebviewActivity.class);
                intent.putExtra("from","xieyi");
                startActivity(intent);
                break;
            }
            case R.id.zixun://资讯
                page = 0;
                switchFragment(0);
                break;
            case R.id.hangye://行业
                page = 1;
                switchFragment(1);
                break;
            case R.id.meet:
                // Page 2 maps to fragmentList index 3.
                page = 2;
                switchFragment(3);
                break;
            case R.id.me:
                // An empty login status means logged out: LoginActivity opens and the radio for
                // the previous tab is checked again, so the selection does not stay on the mine
                // tab.
                if (TextUtils.isEmpty(AccountUtils.getLoginstatus())) {
                    //判断是否登录
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    switch (page) {
                        case 0:
                            radioGroup.check(R.id.zixun);
                            break;
                        case 1:
                            radioGroup.check(R.id.hangye);
                            break;
                        case 2:
                            radioGroup.check(R.id.meet);
                            break;
                    }
                } else {
                    // The mine tab is page 3 but fragmentList index 2.
                    page = 3;
                    switchFragment(2);//我的页面
                }
                break;
            default:
                break;
        }
    }
    //获取定位
    private void getLocal(){
        // A new client is created on each call; onLocationChanged and onDestroy release the one
        // held in mlocationClient.
        mlocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        // 设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // 按设定的间隔持续发起定位请求，定位成功后在回调中销毁客户端，否则在onDestroy中销毁
        mlocationClient.startLocation();
    }
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 means a valid fix. The client is destroyed so no more fixes arrive, and
            // isfirist is cleared before the rebuild so the fallback below does not rebuild a
            // second time.
            if (amapLocation.getErrorCode() == 0) {
                Log.e("MainActivity", "---------" + new Gson().toJson(amapLocation));
                String cityCode = amapLocation.getCityCode();
                Log.i("cityCode",cityCode);
                SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
                SharedPreferences.Editor city = settings.edit();
                String district = amapLocation.getDistrict();//城区
                city.putString("district",district);
                city.putString("longitude",""+amapLocation.getLongitude());
                city.putString("latitude",""+amapLocation.getLatitude());
                city.commit();
                mlocationClient.onDestroy();
                isfirist = false;//获取位置完成后关闭获取权限
                replacefragment();
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        } else {
            Log.e("AmapError", "location Error, location is null");
        }
        // Example: if the first callback fails, isfirist is still true, so the fragments are
        // rebuilt without location. A later successful fix still saves the coordinates and
        // rebuilds them again.
        if (isfirist){//防止获取多次权限触发机制导致问题
            isfirist = false;
            replacefragment();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A fragment's request reaches it through super under another code. For this screen's own
        // request, only the first result, ACCESS_COARSE_LOCATION by request order, decides. If it
        // is denied or the result is empty, the tabs are rebuilt without location.
        if (requestCode != BAIDU_READ_PHONE_STATE) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            getLocal();
        } else {
            replacefragment();
        }
    }
    @Override
    public void onBackPressed() {
        long mNowTime = System.currentTimeMillis();//获取第一次按键时间
        // Example: presses at 10,000 ms and 11,500 ms differ by 1,500 ms, so the app exits; a next
        // press at 13,000 ms would differ by 3,000 ms and only show the toast again.
        if ((mNowTime - mPressedTime) > 2000) {//比较两次按键时间差
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mPressedTime = mNowTime;
        } else {//退出程序
            this.finish();
            // Ends the whole process after finishing this activity, not just the screen.
            System.exit(0);
        }
    }
    @Override
    protected void onResume() {
        isForeground = true;
        // Bugly is initialised again on every resume, not once per process.
        Bugly.init(getApplicationContext(), Contants.BuglyId, true);
        super.onResume();
    }
    //    重写onPause()方法
    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMode msg){
        // TOSHANGPU checks the industry radio and shows index 1 directly, without going through
        // onViewClicked.
        switch (msg.getType()){
            case Contants.TOSHANGPU:
                radioGroup.check(R.id.hangye);
                switchFragment(1);
                break;
            case Contants.MAINEVBUS:
                // Goes through the back stack rather than switchFragment.
                replaceFragment(newFragment);
                break;
            case Contants.CITY://登录获取经纬度
                getLatlon(msg.getCity());
                break;
            default:
                break;
        }
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // The guard avoids unregistering a subscriber that is not registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A location that never came keeps the client asking; it stops with this screen.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        wakeUpAdapter = null;
    }
    private void getLatlon(String s) {
        // This one city name is saved with coordinates "0" and no geocoding; the fragments are
        // rebuilt at once.
        if(s.equals("阿拉善")){
            SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
            SharedPreferences.Editor city = settings.edit();
            city.putString("district",s);
            city.putString("longitude","0");
            city.putString("latitude","0");
            city.commit();
            replacefragment();
            return;
        }
        //地址转换
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // Only result code 1000 is handled; other codes are ignored without a message, and
                // a successful search with no addresses shows a toast.
                if (i == 1000) {
                    //i为1000，解析成功
                    if (geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                            && geocodeResult.getGeocodeAddressList().size() > 0) {
                        //获取第一个解析成功的结果
                        GeocodeAddress geocodeAddress = geocodeResult.getGeocodeAddressList().get(0);
                        //得到纬度
                        double latitude = geocodeAddress.getLatLonPoint().getLatitude();
                        //得到经度
                        double longititude = geocodeAddress.getLatLonPoint().getLongitude();

                        // The area code is only logged.
                        String adcode = geocodeAddress.getAdcode();//地址区号
                        Log.e("地理编码", ""+adcode);


                        Log.e("纬度latitude", "" + latitude);
                        Log.e("经度longititude", "" + longititude);



                        // Uses the same file and keys as onLocationChanged, so the rebuilt
                        // fragments see a chosen city the same way as a located one.
                        SharedPreferences settings = getSharedPreferences("", MODE_PRIVATE);
                        SharedPreferences.Editor city = settings.edit();
                        city.putString("district",s);
                        city.putString("longitude",""+longititude);
                        city.putString("latitude",""+latitude);

                        city.commit();
                        replacefragment();

                    } else {
                        Toast.makeText(MainActivity.this, "地址出错", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
        //getFromLocationNameAsyn方法为异步查询
        GeocodeQuery query = new GeocodeQuery(s.trim(), "29");
        // The trimmed city name is sent with the second argument as given; the answer arrives
        // asynchronously in onGeocodeSearched above.
        geocodeSearch.getFromLocationNameAsyn(query);
    }


}
