/*
 * Android sign-in screen for a phone number plus either a password or an SMS verification code. A
 * single ButterKnife click handler switches on the view id: it swaps between the two input
 * layouts, toggles the agreement checkbox, opens other screens or starts a login. Each request
 * path checks the phone number locally, builds a field map and passes it through
 * RequestUtil.getRequestData. It then posts the result as a JSON body through HttpManager and
 * parses the string reply with Gson. A "200" login reply stores the user's session in
 * AccountUtils, opens MainActivity and closes this screen.
 */
package com.fl.taoli.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Login;
import com.fl.taoli.app.mode.Register;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RegexUtils;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.util.TimeCountUtil;
import com.fl.taoli.app.util.ToastUtils;
import com.fl.taoli.app.view.EditClearText;
import com.google.gson.Gson;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.tv_phone_login)
    TextView tvphoneLogin;
    @BindView(R.id.tv_code_login)
    TextView tvCodeLogin;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.xieyi)
    TextView xieyi;
    @BindView(R.id.et_phone)
    EditClearText etPhone;
    @BindView(R.id.et_pwd)
    EditClearText etPwd;
    @BindView(R.id.layout_pwd)
    RelativeLayout layoutPwd;
    @BindView(R.id.et_code)
    EditClearText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.layout_code)
    RelativeLayout layoutCode;
    @BindView(R.id.ischeck)
    ImageView ischeck;
    @BindView(R.id.zhuce)
    TextView zhuce;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.allui)
    LinearLayout allui;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;

    /**
     * Agreement checkbox state; it starts true, so a user who never taps the box can log in, and
     * both login paths refuse to send while it is false.
     */
    private boolean checked = true;
    /**
     * Login mode: true means password login, false means SMS-code login; the login button reads it
     * to choose between Phonelogin and Codelogin.
     */
    private boolean logintype = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Marks the password tab as selected so the tab highlight matches the default logintype of
        // true.
        tvphoneLogin.setSelected(true);
    }

    @Override
    protected void initListener() {
    }

    /**
     * requestWindowFeature has to run before any content view is set, so both window calls come
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去除系统顶栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // The @BindView ids are looked up in the content view, so binding comes after
        // super.onCreate.
        ButterKnife.bind(this);

    }
    @OnClick({R.id.allui, R.id.forget, R.id.btn_code, R.id.tv_code_login,
            R.id.tv_phone_login, R.id.login, R.id.xieyi, R.id.zhuce, R.id.ischeck, R.id.iv_back, R.id.tv_set})
    public void onViewClicked(View view) {
        // tv_set is handled here even though no field binds it; ButterKnife attaches the listener
        // by id alone.
        switch (view.getId()) {
            case R.id.allui:
                // Tapping the background container dismisses the soft keyboard using the token of
                // the window holding the tapped view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.tv_code_login:
                // Both modes share etPhone; only the password and code rows swap visibility, so a
                // typed phone number survives a mode switch.
                logintype = false;
                tvCodeLogin.setSelected(true);
                tvphoneLogin.setSelected(false);
                layoutPwd.setVisibility(View.GONE);
                layoutCode.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_phone_login:
                logintype = true;
                tvphoneLogin.setSelected(true);
                tvCodeLogin.setSelected(false);
                layoutPwd.setVisibility(View.VISIBLE);
                layoutCode.setVisibility(View.GONE);
                break;
            case R.id.forget:
                Intent intentf = new Intent(this, ForGetActivity.class);
                startActivity(intentf);
                break;
            case R.id.login:
                // The mode chosen by the last tab tap decides which endpoint is called and which
                // field, password or code, must be non-empty.
                if (logintype) {
                    Phonelogin();
                } else {
                    Codelogin();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.zhuce:
                Intent zhuce = new Intent(this, RegisterActivity.class);
                startActivity(zhuce);
                break;
            case R.id.xieyi:
                Intent webviewIntent = new Intent(this, WebviewActivity.class);
                webviewIntent.putExtra("from", "xieyi");
                startActivity(webviewIntent);
                break;
            case R.id.ischeck:
                // The boolean and the drawable are flipped together, so the image always shows the
                // value the login checks will read.
                if (checked) {
                    checked = false;
                    ischeck.setBackground(getResources().getDrawable(R.mipmap.login_uncheck));
                } else {
                    checked = true;
                    ischeck.setBackground(getResources().getDrawable(R.mipmap.login_check));
                }
                break;
            case R.id.btn_code:
                // Requests an SMS code directly; the user-existence check in userIsExist is not
                // run on this path.
                Getcode();
                break;
            case R.id.tv_set:
                Intent setIntent = new Intent(this, SetActivity.class);
                startActivity(setIntent);
                break;

        }
    }


    /**
     * Checks run in order and stop at the first failure: phone format, then empty password, then
     * agreement. Only an exactly empty password is rejected, so "  " passes.
     */
    private void Phonelogin() {
        String account = etPhone.getText().toString();
        String spassword = etPwd.getText().toString();
        if (!RegexUtils.isMobileSimple(account)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        } else if (spassword.equals("")) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (!checked) {
            Toast.makeText(this, "您未勾选用户协议", Toast.LENGTH_LONG).show();
            return;
        }
        final Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("phone", account);
        obj.put("userPassword", spassword);
        obj.put("logWay", "1");
        obj.put("logDevice", "1");
        obj.put("clientId","");
        // The map returned by RequestUtil.getRequestData, not obj itself, is what gets serialized,
        // so any envelope fields it adds reach the server.
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).
                getApiService(ApiService.class).
                validateLogin(body);
        // ProgressObserver is built with this activity as its context; its onSuccess and onFailure
        // below show toasts and start activities through it.
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Login login = new Gson().fromJson(s, Login.class);
                // The server's status string picks the outcome: "200" signs in, "500" shows the
                // generic network toast, and any other value shows the server's own msg.
                switch (login.getStatus()) {
                    case "200":
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast.LENGTH_LONG).show();
                        // The session is saved before MainActivity starts so it can read the
                        // stored token and profile. The int sex becomes text by concatenation,
                        // e.g. 1 becomes "1".
                        AccountUtils.putToken(login.getToken());
                        AccountUtils.putUserNo(login.getUser().getId());
                        AccountUtils.putLoginstatus("true");
                        AccountUtils.putNickname(login.getUser().getName());
                        AccountUtils.putPhone(login.getUser().getPhone());
                        AccountUtils.putSex(login.getUser().getSex() + "");
                        AccountUtils.putBirthdayStr(login.getUser().getBirthdayStr());
                        AccountUtils.putPhoto(login.getUser().getPhoto());
                        AccountUtils.setRole(login.getUser().getStatus());
                        //跳转到首页
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the login screen from the back stack, so Back from
                        // MainActivity does not return here.
                        finish();
                        break;
                    case "500":
                        ToastUtils.showShort("网络开了点小差，请重新登录");
                        break;
                    default:
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A transport failure shows the same toast as a "500" reply; only the log under
                // tag "xx" carries the real message.
                ToastUtils.showShort("网络开了点小差，请重新登录");
                Log.e("xx", msg);
            }
        });


    }

    /**
     * Same flow as Phonelogin, but the code goes in checkNum, the request carries type "4" and it
     * goes to validatePhoneLogin instead of validateLogin.
     */
    private void Codelogin() {
        String account = etPhone.getText().toString();
        String code = etCode.getText().toString();
        if (!RegexUtils.isMobileSimple(account)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        } else if (code.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        } else if (!checked) {
            Toast.makeText(this, "您未勾选用户协议", Toast.LENGTH_LONG).show();
            return;
        }
        final Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("phone", account);
        obj.put("checkNum", code);
        // Getcode requests the code with the same type "4", so the code sent and the code checked
        // here belong to one flow.
        obj.put("type", "4");
        obj.put("logWay", "1");
        obj.put("logDevice", "1");
        obj.put("clientId","");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).
                getApiService(ApiService.class).
                validatePhoneLogin(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Login login = new Gson().fromJson(s, Login.class);
                // Success handling copies Phonelogin line for line, so a change to the stored
                // session fields has to be made in both places.
                switch (login.getStatus()) {
                    case "200":
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast.LENGTH_LONG).show();
                        AccountUtils.putToken(login.getToken());
                        AccountUtils.putUserNo(login.getUser().getId());
                        AccountUtils.putLoginstatus("true");
                        AccountUtils.putNickname(login.getUser().getName());
                        AccountUtils.putPhone(login.getUser().getPhone());
                        AccountUtils.putSex(login.getUser().getSex() + "");
                        AccountUtils.putBirthdayStr(login.getUser().getBirthdayStr());
                        AccountUtils.putPhoto(login.getUser().getPhoto());
                        AccountUtils.setRole(login.getUser().getStatus());
                        //跳转到首页
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "500":
                        ToastUtils.showShort("网络开了点小差，请重新登录");
                        break;
                    default:
                        Toast.makeText(LoginActivity.this, login.getMsg(), Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                ToastUtils.showShort("网络开了点小差，请重新登录");
                Log.e("xx", msg);
            }
        });


    }

    /**
     * Only the phone format is checked here; the agreement box is not required to request a code.
     */
    private void Getcode() {
        if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown starts before the request is sent, so the button is driven for 60000 ms in
        // 1000 ms ticks (60 ticks) even if the request later fails. The "重新获取" text is passed to
        // TimeCountUtil as well.
        TimeCountUtil.countDown(this, btnCode, 60000L, 1000L, "重新获取");

        final Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("phone", etPhone.getText().toString());
        obj.put("type", "4");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).
                getApiService(ApiService.class).
                validatePhone(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                // The reply's msg is shown whatever its status, so server-side refusals reach the
                // user as their own text.
                Register register = new Gson().fromJson(s, Register.class);
                Toast.makeText(LoginActivity.this, register.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure the countdown already started above is not stopped, so the user still
                // waits out the timer before retrying.
                Toast.makeText(LoginActivity.this, "验证码发送失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });
    }

    /**
     * Asks the server whether the phone number is registered and requests a code only when the
     * reply status is "200"; Getcode then re-validates the phone and starts the countdown.
     */
    private void userIsExist() {
        if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        final Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("phone", etPhone.getText().toString());
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).
                getApiService(ApiService.class).
                UserIsExist(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                try {
                    // Reads the status with org.json instead of a Gson model; a reply without a
                    // "status" key throws JSONException, which is only printed, so the user sees
                    // nothing.
                    if (new JSONObject(s).getString("status").equals("200")) {
                        Getcode();
                    } else {
                        Toast.makeText(LoginActivity.this, "用户不存在", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Unlike the other requests, a failure here only logs under "xx" and shows no
                // toast.
                Log.e("xx", msg);
            }
        });
    }
}
