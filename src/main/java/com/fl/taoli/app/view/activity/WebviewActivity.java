/*
 * Hosts a WebView page whose start URL is picked from the "from" intent extra, with the user's
 * identifiers from AccountUtils appended as query parameters. As the page navigates, the
 * WebViewClient counts steps in currentIndex and records the id parsed from each matching URL,
 * plus a type code, in the "weburl" SharedPreferences. Both back paths step the counter down and
 * restore articleId and type from those entries. The tankuang button calls Getshare, which posts
 * articleId and type to the server, keeps the returned title, description, link, photo and collect
 * flag in fields, and then opens the share sheet built by share(). Page scripts call JsInteration
 * through the name "android" to share page-supplied content, save images or open other screens.
 */
package com.fl.taoli.app.view.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.http.SslError;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.H5share;
import com.fl.taoli.app.mode.Register;
import com.fl.taoli.app.mode.Share;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.DeviceUtils;
import com.fl.taoli.app.util.DonwloadSaveImg;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.LogUtils;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.util.ToastUtils;
import com.fl.taoli.app.view.dialog.TipsDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;
import com.v8090.dev.http.callback.SimpleObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The fields below hold page state shared by the web callbacks, the two back handlers and the
 * share and collect requests, so a change in one path affects the others.
 */
public class WebviewActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.title_bar)
    RelativeLayout titleBar;
    @BindView(R.id.title)
    TextView titlename;
    /**
     * Made visible only when from is "news". Its click starts the share request rather than
     * opening the sheet directly.
     */
    @BindView(R.id.tankuang)
    TextView tankuang;
    /**
     * title, miaoshu, lianjie, photoUrl and collecFlag are set only when a Getshare response has
     * status "200", and the share sheet buttons read them afterwards.
     */
    private String title;
    private String miaoshu;
    private String lianjie;
    /**
     * Starts as the "id" extra and is then replaced by ids parsed from visited URLs or restored on
     * back. Getshare, zhuanf, shoucang and qvshoucang all send whatever value it holds at call
     * time.
     */
    private String articleId;
    private boolean collecFlag;
    private String photoUrl;
    /**
     * Created in initView and recreated by the JS wecat and circle methods and by the circle
     * button, so the weChat button checks whichever instance was assigned last.
     */
    private IWXAPI api;
    /**
     * Stays null until share() first runs, which is why the JS share methods check it for null
     * before dismissing.
     */
    private Dialog shareDialog;
    private String arcid;
    private String from;
    /**
     * Holds the start URL, which the back icon compares against to decide whether to finish. A
     * successful Getshare overwrites it with the share link, so later back checks and the copy
     * button use that link instead.
     */
    private String url;
    /**
     * Maps a navigation index to the id seen at that step (key "N") and its type (key "Ntype").
     */
    private SharedPreferences sp;
    /**
     * Never reassigned in this class, so titleUrl.contains(title) is true only for an empty title.
     */
    private String titleUrl = "";
    /**
     * Counts overridden navigations and serves as the key into sp. It is raised in
     * shouldOverrideUrlLoading and lowered on back.
     */
    private int currentIndex = 0;
    /**
     * "1" for articleDetail URLs, "2" for cardDetail and "3" for chanpinxiangqing; it falls back
     * to "1" when a restored step has no stored type.
     */
    private String type = "1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // The entries are wiped at every launch so ids recorded in an earlier visit cannot be
        // restored by this page's back navigation.
        sp = getSharedPreferences("weburl", Context.MODE_PRIVATE);
        sp.edit().clear().commit();
        // Registering the app id with the created API happens here, before any share button checks
        // whether the client is installed.
        api = WXAPIFactory.createWXAPI(this, Contants.WXAPPID, false);
        api.registerApp(Contants.WXAPPID);
        from = getIntent().getStringExtra("from");
        arcid = getIntent().getStringExtra("arcid");
        articleId = getIntent().getStringExtra("id");
        // The caller must supply "from", because a switch on a null String throws
        // NullPointerException before any case is tested.
        switch (from) {
            case "news":
                tankuang.setVisibility(View.VISIBLE);
                // The parameters are joined with a leading "&", so the passed url must already
                // carry a query. For example "page.html?a=1" becomes
                // "page.html?a=1&userId=…&deviceId=…&token=…&invite_userId=…".
                url = getIntent().getStringExtra("url") + "&userId=" + AccountUtils.getUserNo() + "&deviceId=" + DeviceUtils.getDeviceId() + "&token=" +
                        AccountUtils.getToken() + "&invite_userId=" + AccountUtils.getUserNo();
                break;
            case "guanggao":
                tankuang.setVisibility(View.GONE);
                url = getIntent().getStringExtra("url") + "&user_id=" + AccountUtils.getUserNo();
                break;
            case "xieyi":
                //用户注册协议
                tankuang.setVisibility(View.GONE);
                url = Contants.baseUrl + "consult/html/sunProtocol.html";
                break;
            case "meet":
                //线下会议跳转
                tankuang.setVisibility(View.GONE);
                url = Contants.baseUrl + "consult/html/activeDetail.html?activeId=" + articleId + "&user_id=" + AccountUtils.getUserNo() + "&isApp=true";
                break;
            case "card":
                //信用卡跳转
                tankuang.setVisibility(View.GONE);
                // "cardId=" is appended with no separator, so the passed url must already end in
                // "?" or "&". For example "card.html?" becomes
                // "card.html?cardId=<id>&user_id=…&user_phone=…". The daikuan case follows the
                // same rule with "id=".
                url = getIntent().getStringExtra("url") + "cardId=" + articleId + "&user_id=" + AccountUtils.getUserNo() + "&user_phone=" + AccountUtils.getPhone();
                break;
            case "daikuan":
                //贷款跳转
                tankuang.setVisibility(View.GONE);
                url = getIntent().getStringExtra("url") + "id=" + articleId + "&user_id=" + AccountUtils.getUserNo() + "&user_phone=" + AccountUtils.getPhone();
                break;
            default:
                tankuang.setVisibility(View.GONE);
                url = Contants.baseUrl + "/bankcard/account.html?token=YOUR_TOKEN&id=YOUR_ACCOUNT_ID&deviceId=YOUR_DEVICE_ID";
        }

        // getStatusBarColor returns white, whose luminance is 1.0 and so at least 0.5. The
        // light-status-bar flag is therefore set, giving dark status bar icons.
        if (isLightColor(getStatusBarColor())) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        WebSettings settings = webview.getSettings();
        /**支持js*/
        settings.setJavaScriptEnabled(true);
        // Disables the HTTP cache so every load fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        //设置是否允许webview使用Content Provider的数据项
        settings.setAllowContentAccess(true);
        //关闭webview中缓存
        settings.setAppCacheEnabled(false);
        //设置可以访问文件
        settings.setAllowFileAccess(true);
        // Exposes JsInteration to page scripts as window.android. Only its @JavascriptInterface
        // methods can be called from JavaScript.
        webview.addJavascriptInterface(new JsInteration(), "android");
        // 添加一个对象, 让JS可以访问该对象的方法
        // JS调用Java层暴露出来的原生对象的方法需要添加注解@JavascriptInterface，否则无法调用
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The counter is raised on every overridden URL, even one matching none of the
                // patterns below, so such a step leaves its index without an entry. Going back
                // onto that index then falls back to the "id" extra and type "1".
                currentIndex++;
                if (url.contains("articleDetail")) {
                    type = "1";
                    // splitAtFirst returns null as the second part when the marker is absent, so
                    // articleId is left unchanged then. Otherwise at most 32 characters after the
                    // marker are kept: a 40-character id keeps its first 32.
                    String[] parts = splitAtFirst(url, "articleId=");
                    if (parts[1] != null) {
                        articleId = parts[1].substring(0, Math.min(32, parts[1].length()));
                    }
                    // With currentIndex 3, this writes key "3" = articleId and key "3type" = "1".
                    // commit() writes synchronously, so the entry exists before the user can press
                    // back.
                    sp.edit().putString(currentIndex + "", articleId).putString(currentIndex + "type", type).commit();
                } else if (url.contains("cardDetail")) {
                    type = "2";
                    String[] parts = splitAtFirst(url, "cardId=");
                    if (parts[1] != null) {
                        articleId = parts[1].substring(0, Math.min(32, parts[1].length()));
                    }
                    sp.edit().putString(currentIndex + "", articleId).putString(currentIndex + "type", type).commit();
                } else if (url.contains("chanpinxiangqing")) {
                    type = "3";
                    // The text after the first "id=" is taken wherever it occurs, including inside
                    // a longer name such as "user_id=".
                    String[] parts = splitAtFirst(url, "id=");
                    if (parts[1] != null) {
                        articleId = parts[1].substring(0, Math.min(32, parts[1].length()));
                    }
                    sp.edit().putString(currentIndex + "", articleId).putString(currentIndex + "type", type).commit();
                }
                // Returning false lets the WebView load the URL itself; only bookkeeping happens
                // here.
                return false;
            }
        });
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Because titleUrl stays "", only an empty title returns early, which keeps the
                // current bar text.
                if (titleUrl.contains(title)) {
                    return;
                }
                if (!(title.equals(""))) {
                    // Double quotes are removed before display, so a title like "\"News\"" shows
                    // as News.
                    titlename.setText(title.replace("\"", ""));
                }
                Log.d("ANDROID_LAB", "TITLE=" + title);
            }
        };
        webview.setWebChromeClient(wvcc);
        webview.loadUrl(url);
    }

    /**
     * 按分隔符第一次出现的位置切成前后两段; 找不到分隔符时第二段为 null
     */
    public static String[] splitAtFirst(String string, String delimiter) {
        // Only the first occurrence matters. For example, splitAtFirst("a?id=7&id=8", "id=") gives
        // ["a?", "7&id=8"].
        int x = string.indexOf(delimiter);
        String[] s = new String[2];
        if (x != -1) {
            // When the delimiter starts the string, the first part stays null rather than "".
            if (x != 0) {
                s[0] = string.substring(0, x);
            }
            // The second part is "" when the delimiter ends the string, which callers treat as a
            // found but empty id.
            s[1] = string.substring(x + delimiter.length(), string.length());
        } else {
            s[0] = string.substring(0, string.length());
        }
        return s;
    }

    @Override
    protected void initListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original URL is compared, so a page reached through a redirect still matches
                // the start URL it was requested as.
                String currentUrl = webview.copyBackForwardList().getCurrentItem().getOriginalUrl();
                // The icon finishes the screen when there is no history, or when the current page
                // is the start URL or the start URL plus "/index", even if history exists.
                if (webview.canGoBack() && (!currentUrl.equals(url)&&!currentUrl.equals(url+"/index"))) {
                    webview.goBack();// 返回前一个页面
                    // This step-back and restore mirrors onKeyDown. With currentIndex 2 it becomes
                    // 1, articleId is read from key "1" (defaulting to the "id" extra) and type is
                    // read from "1type" (defaulting to "1").
                    if (currentIndex > 0) {
                        currentIndex--;
                        articleId = sp.getString(currentIndex + "", getIntent().getStringExtra("id"));
                        type = sp.getString(currentIndex + "type", "1");
                    }
                } else {
                    finish();
                }
            }
        });
        tankuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share sheet opens only after this request succeeds, because share() is
                // called from its response.
                Getshare();
            }
        });
    }

    /**
     * Shows the TipsDialog in the centre of the screen, dismissable by back or by an outside tap.
     * It is reached from the page's toForm call.
     */
    private void showDialog() {
        final TipsDialog dialog = new TipsDialog(this, 1f, Gravity.CENTER);
        //设置能够取消
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // show() is called a second time only if the dialog still reports that it is not showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Returns the URL of the history entry just before the current one, or "" when the list is
     * empty or that entry is null.
     */
    private String lastUrl() {
        String backPageUrl = "";
        WebBackForwardList webBackForwardList = webview.copyBackForwardList();
        if (webBackForwardList == null || webBackForwardList.getSize() == 0) {
            return "";
        }
        int currentIndex = webBackForwardList.getCurrentIndex();
        WebHistoryItem historyItem = webBackForwardList.getItemAtIndex(currentIndex - 1);
        if (historyItem != null) {
            backPageUrl = historyItem.getUrl();
        }
        return backPageUrl;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果Webview能后退
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Unlike the back icon, the key handler goes back whenever history exists, without
            // comparing against the start URL.
            if (webview.canGoBack()) {
                webview.goBack();
                if (currentIndex > 0) {
                    currentIndex--;
                    articleId = sp.getString(currentIndex + "", getIntent().getStringExtra("id"));
                    type = sp.getString(currentIndex + "type", "1");
                }
                // Returning true consumes the key so the default handling does not also close the
                // screen.
                return true;
            } else {
                // After finish() the event still falls through to super.onKeyDown.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 判断一个颜色是否是浅色. 判断浅色是根据颜色亮度判断, 亮度超过一定阈值即是浅色
     */
    protected boolean isLightColor(@ColorInt int color) {
        // Luminance runs from 0.0 for black to 1.0 for white, so a mid grey of about 0.5 is the
        // dividing point.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * WebView calls these methods on a background thread rather than the main thread. Each share
     * method reads a JSON object with url, desc, title and logo into H5share.
     */
    public class JsInteration {
        @JavascriptInterface
        public void jump() {
            Intent intent = new Intent(mContext, MineActivity.class);
            // Passes arcid, not the possibly updated articleId, as the "id" extra.
            intent.putExtra("id", arcid);
            mContext.startActivity(intent);

        }

        @JavascriptInterface
        public void wecat(String json) {
            LogUtils.a("json", "------" + json);
            H5share h5share = new Gson().fromJson(json, H5share.class);
            api = WXAPIFactory.createWXAPI(WebviewActivity.this, Contants.WXAPPID, false);
            api.registerApp(Contants.WXAPPID);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(WebviewActivity.this, "请您先安装微信客户端！", Toast.LENGTH_LONG).show();
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                return;
            }
            UMWeb umWeb = new UMWeb(h5share.getUrl());
            umWeb.setDescription(h5share.getDesc());
            umWeb.setTitle(h5share.getTitle());
            if (!TextUtils.isEmpty(h5share.getLogo())) {
                umWeb.setThumb(new UMImage(WebviewActivity.this, h5share.getLogo()));
            } else {
                umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
            }
            new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(umShareListener).share();

        }

        @JavascriptInterface
        public void circle(String json) {
            H5share h5share = new Gson().fromJson(json, H5share.class);
            // This instance is created without registerApp and without the false flag, and it
            // replaces the field used by the sheet's weChat button.
            api = WXAPIFactory.createWXAPI(WebviewActivity.this, Contants.WXAPPID);
            if (!api.isWXAppInstalled()) {
                Toast.makeText(WebviewActivity.this, "请您先安装微信客户端！", Toast.LENGTH_LONG).show();
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                return;
            }
            UMWeb umWeb = new UMWeb(h5share.getUrl());
            umWeb.setDescription(h5share.getDesc());
            umWeb.setTitle(h5share.getTitle());
            if (!TextUtils.isEmpty(h5share.getLogo())) {
                umWeb.setThumb(new UMImage(WebviewActivity.this, h5share.getLogo()));
            } else {
                umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
            }
            new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(umShareListener).share();
        }

        @JavascriptInterface
        public void qqFriend(String json) {
            H5share h5share = new Gson().fromJson(json, H5share.class);
            UMWeb umWeb = new UMWeb(h5share.getUrl());
            umWeb.setDescription(h5share.getDesc());
            umWeb.setTitle(h5share.getTitle());
            if (!TextUtils.isEmpty(h5share.getLogo())) {
                umWeb.setThumb(new UMImage(WebviewActivity.this, h5share.getLogo()));
            } else {
                umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
            }
            new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb).setCallback(umShareListener).share();
        }

        @JavascriptInterface
        public void qqSpace(String json) {
            H5share h5share = new Gson().fromJson(json, H5share.class);
            UMWeb umWeb = new UMWeb(h5share.getUrl());
            umWeb.setDescription(h5share.getDesc());
            umWeb.setTitle(h5share.getTitle());
            if (!TextUtils.isEmpty(h5share.getLogo())) {
                umWeb.setThumb(new UMImage(WebviewActivity.this, h5share.getLogo()));
            } else {
                umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
            }
            new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(umWeb).setCallback(umShareListener).share();

        }

        @JavascriptInterface
        public void weibo(String json) {
            H5share h5share = new Gson().fromJson(json, H5share.class);
            UMWeb umWeb = new UMWeb(h5share.getUrl());
            umWeb.setDescription(h5share.getDesc());
            umWeb.setTitle(h5share.getTitle());
            if (!TextUtils.isEmpty(h5share.getLogo())) {
                umWeb.setThumb(new UMImage(WebviewActivity.this, h5share.getLogo()));
            } else {
                umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
            }
            new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(umWeb).setCallback(umShareListener).share();
        }

        @JavascriptInterface
        public void s_code(String imgUrl) {
            // Passes the page-supplied image URL straight to the download helper.
            DonwloadSaveImg.donwloadImg(WebviewActivity.this, imgUrl);
        }

        @JavascriptInterface
        public void run2loan() {
            Intent intent = new Intent(WebviewActivity.this, LoanFragmentActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void run2card() {
            Intent intent = new Intent(WebviewActivity.this, CardFragmentActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toForm() {
            // Lets the page open the centred TipsDialog.
            showDialog();
        }
    }

    /**
     * Relies on fields filled by a successful Getshare. Every call builds and shows a new dialog
     * and replaces shareDialog.
     */
    public void share() {
        shareDialog = new Dialog(this, R.style.BottomDialog);
        View shareView = LayoutInflater.from(this).inflate(R.layout.share, null);
        TextView tvCancel = shareView.findViewById(R.id.tv_cancel);
        LinearLayout weChat = shareView.findViewById(R.id.layout_weChat);
        LinearLayout circle = shareView.findViewById(R.id.layout_circle);
        LinearLayout copy = shareView.findViewById(R.id.layout_copy);
        LinearLayout report = shareView.findViewById(R.id.layout_report);
        LinearLayout collect = shareView.findViewById(R.id.layout_collect);
        LinearLayout qq = shareView.findViewById(R.id.layout_qq);
        LinearLayout qz = shareView.findViewById(R.id.layout_qz);
        LinearLayout weibo = shareView.findViewById(R.id.layout_weibo);
        TextView tvcollect = shareView.findViewById(R.id.tv_collect);
        ImageView imgcollect = shareView.findViewById(R.id.img_collect);
        // The collect label and icon reflect collecFlag from the last Getshare. Collect and cancel
        // responses do not change it, so the sheet only shows a new state after the next Getshare.
        if (collecFlag) {
            tvcollect.setText("已收藏");
            imgcollect.setBackground(getResources().getDrawable(R.mipmap.shoucang));
        } else {
            tvcollect.setText("收藏");
            imgcollect.setBackground(getResources().getDrawable(R.mipmap.weishoucang));
        }

        shareDialog.setContentView(shareView);
        // The layout params are read only after setContentView, which attaches the view with
        // match-parent params; before that call getLayoutParams would return null.
        ViewGroup.LayoutParams layoutParams = shareView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        shareView.setLayoutParams(layoutParams);
        // Bottom gravity plus full screen width makes the dialog sit as a sheet along the lower
        // edge.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses whichever api instance was assigned last, from initView or a later
                // recreation.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(WebviewActivity.this, "请您先安装微信客户端！", Toast.LENGTH_LONG).show();
                    shareDialog.dismiss();
                    return;
                }
                UMWeb umWeb = new UMWeb(lianjie);
                umWeb.setDescription(miaoshu);
                umWeb.setTitle(title);
                if (!TextUtils.isEmpty(photoUrl)) {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, photoUrl));
                } else {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
                }
                new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umWeb).setCallback(umShareListener).share();
                shareDialog.dismiss();
                // The transfer report is sent as soon as the share is started, before and
                // regardless of the share result.
                zhuanf();
            }
        });
        circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                api = WXAPIFactory.createWXAPI(WebviewActivity.this, Contants.WXAPPID);
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(WebviewActivity.this, "请您先安装微信客户端！", Toast.LENGTH_LONG).show();
                    shareDialog.dismiss();
                    return;
                }
                UMWeb umWeb = new UMWeb(lianjie);
                umWeb.setDescription(miaoshu);
                umWeb.setTitle(title);
                if (!TextUtils.isEmpty(photoUrl)) {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, photoUrl));
                } else {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
                }
                new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(umWeb).setCallback(umShareListener).share();
                shareDialog.dismiss();
                zhuanf();
            }
        });
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb umWeb = new UMWeb(lianjie);
                umWeb.setDescription(miaoshu);
                umWeb.setTitle(title);
                if (!TextUtils.isEmpty(photoUrl)) {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, photoUrl));
                } else {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
                }
                new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(umWeb).setCallback(umShareListener).share();
                shareDialog.dismiss();
                zhuanf();
            }
        });
        qz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb umWeb = new UMWeb(lianjie);
                umWeb.setDescription(miaoshu);
                umWeb.setTitle(title);
                if (!TextUtils.isEmpty(photoUrl)) {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, photoUrl));
                } else {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
                }
                new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(umWeb).setCallback(umShareListener).share();
                shareDialog.dismiss();
                zhuanf();
            }
        });
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMWeb umWeb = new UMWeb(lianjie);
                umWeb.setDescription(miaoshu);
                umWeb.setTitle(title);
                if (!TextUtils.isEmpty(photoUrl)) {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, photoUrl));
                } else {
                    umWeb.setThumb(new UMImage(WebviewActivity.this, R.mipmap.logo));
                }
                new ShareAction(WebviewActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(umWeb).setCallback(umShareListener).share();
                shareDialog.dismiss();
                zhuanf();
            }
        });

        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies url, which after a successful Getshare equals lianjie, including its
                // invite_userId parameter.
                cmb.setText(url);
                Toast.makeText(WebviewActivity.this, "复制成功！", Toast.LENGTH_LONG).show();
                shareDialog.dismiss();

            }
        });
        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Report only closes the sheet; no request is sent.
                shareDialog.dismiss();

            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is judged by the string "true" from AccountUtils. Otherwise LoginActivity
                // opens and the sheet closes without collecting.
                if (AccountUtils.getLoginstatus().equals("true")) {
                    if (!collecFlag) {
                        shoucang();
                    } else {
                        qvshoucang();
                    }
                } else {
                    Intent intent = new Intent(WebviewActivity.this, LoginActivity.class);
                    startActivity(intent);
                    shareDialog.dismiss();
                }
            }
        });

    }

    /**
     * Each callback only logs the platform, so share success, failure and cancel change no state
     * here.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

            Log.e("xx",""+platform);

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.e("xx",""+platform);

        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            Log.e("xx",""+platform);

        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

            Log.e("xx",""+platform);

        }
    };


    /**
     * Reports a share of articleId with resType "4" to addGuestUserTransfer. Both callbacks are
     * empty, so the outcome is never shown to the user.
     */
    private void zhuanf() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("resId", articleId);
        obj.put("resType", "4");
        // RequestUtil wraps the plain parameters before they are serialised to the JSON body; the
        // same pattern is used by every request below.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).addGuestUserTransfer(body);
        HttpManager.get().subscriber(call, new SimpleObserver<String>() {

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });


    }

    /**
     * Fetches share data for the current articleId and type, sending type "3" when the page was a
     * chanpinxiangqing URL.
     */
    private void Getshare() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("articleId", articleId);
        obj.put("type", type);
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).shareArticle(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {

            @Override
            public void onSuccess(String s) {
                Share share = new Gson().fromJson(s, Share.class);
                // Status is compared as a string. "200" fills the fields and opens the sheet,
                // "201" asks the user to log in, and any other value shows the server message.
                if (share.getStatus().equals("200")) {
                    title = share.getData().getTitle();
                    miaoshu = share.getData().getDescription();
                    // Appends "&invite_userId=<userNo>", so the link returned by the server must
                    // already contain a query string.
                    lianjie = share.getData().getShareLink() + "&invite_userId=" + AccountUtils.getUserNo();
                    // Overwrites the start URL, which changes the back icon's start-page check and
                    // what copy puts on the clipboard.
                    url = lianjie;
                    collecFlag = share.getData().isCollecFlag();
                    photoUrl = share.getData().getPhotoUrl();
                    share();
                } else if (share.getStatus().equals("201")) {
                    ToastUtils.showShort("请先登录");
                } else {
                    ToastUtils.showShort(share.getMsg());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });


    }

    /**
     * Adds a collection of articleId with resType "2". Only a "200" status gives feedback and
     * closes the sheet; other statuses leave it open silently.
     */
    private void shoucang() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("resId", articleId);
        obj.put("resType", "2");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).addUserOperation(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {

            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                if (register.getStatus().equals("200")) {
                    Toast.makeText(WebviewActivity.this, "收藏成功", Toast.LENGTH_LONG).show();
                    shareDialog.dismiss();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });


    }

    /**
     * Sends the same body as shoucang to cancelUserOperation, with the same "200"-only handling.
     */
    private void qvshoucang() {
        Map<String, Object> obj = new HashMap<>();
        obj.put("userId", AccountUtils.getUserNo());
        obj.put("resId", articleId);
        obj.put("resType", "2");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class).cancelUserOperation(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {

            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                if (register.getStatus().equals("200")) {
                    Toast.makeText(WebviewActivity.this, "取消收藏成功", Toast.LENGTH_LONG).show();
                    shareDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Log.e("xx", msg);
            }
        });


    }


}
