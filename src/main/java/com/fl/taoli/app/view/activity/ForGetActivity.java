/*
 * Resets a forgotten password by phone number. Getcode checks the phone, starts a 60-second
 * countdown on the code button and requests a verification code. Modify checks the phone, password
 * length and match, and a non-empty code, in that order, then sends them to the password-update
 * service. The screen closes only when the server answers with status 200.
 */
package com.fl.taoli.app.view.activity;

import android.content.Context;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.Register;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.RegexUtils;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.util.TimeCountUtil;
import com.fl.taoli.app.view.EditClearText;
import com.google.gson.Gson;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 忘记密码
 */

public class ForGetActivity extends BaseActivity {

    @BindView(R.id.allui)
    LinearLayout allui;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_phone)
    EditClearText etPhone;
    @BindView(R.id.et_code)
    EditClearText etCode;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.password)
    EditClearText password;
    @BindView(R.id.okpassword)
    EditClearText okpassword;
    @BindView(R.id.login)
    Button login;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.layout_code)
    RelativeLayout layoutCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and fullscreen flags are set before super.onCreate, because a
        // window feature must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click handlers after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_back, R.id.btn_code, R.id.login, R.id.allui})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_code:
                Getcode();
                break;
            case R.id.login:
                Modify();
                break;
            case R.id.allui:
                // A tap on the background hides the soft keyboard, using the tapped view's window
                // token.
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void Getcode() {
        // Sends no request and starts no countdown unless the phone number passes
        // RegexUtils.isMobileSimple.
        if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
            Toast.makeText(ForGetActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // The countdown runs for 60 000 ms with a 1 000 ms tick, which is 60 ticks, and the button
        // then reads "重新获取". It starts only once the phone number passes.
        TimeCountUtil.countDown(this, btnCode, 60 * 1000L, 1000L, "重新获取");
        // Requests a code with type "2" for the entered phone number.
        Map<String, Object> obj = new HashMap<>();
        obj.put("phone", etPhone.getText().toString());
        obj.put("type", "2");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).validatePhone(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                // The server's message is shown whatever the status is.
                Toast.makeText(ForGetActivity.this, register.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(ForGetActivity.this, "验证码发送失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });
    }

    /**
     * 修改密码
     */
    private void Modify() {
        // The checks run in order, and the first one that fails shows its own toast and stops the
        // method.
        String account = etPhone.getText().toString();
        String spassword = password.getText().toString();
        String okspassword = okpassword.getText().toString();
        String code = etCode.getText().toString();

        if (!RegexUtils.isMobileSimple(account)) {
            Toast.makeText(ForGetActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // Length must be 6 to 20 characters. For example, "abc12" (5) is rejected and "abc123" (6)
        // passes. Only the length is checked here, not which characters are used.
        if (spassword.length() < 6 || spassword.length() > 20) {
            Toast.makeText(ForGetActivity.this, "请输入6-20位数字和英文", Toast.LENGTH_LONG).show();
            return;
        }
        if (!spassword.equals(okspassword)) {
            Toast.makeText(ForGetActivity.this, "密码不一致", Toast.LENGTH_LONG).show();
            return;
        }
        if (code.equals("")) {
            Toast.makeText(ForGetActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("phone", account);
        obj.put("userPassword", spassword);
        obj.put("checkNum", code);
        // The referrer is sent as an empty string.
        obj.put("referrer", "");
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).updatepassword(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                // Only status 200 closes the screen. The message is toasted in both cases.
                if (register.getStatus().equals("200")) {
                    finish();
                }
                Toast.makeText(ForGetActivity.this, register.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed request keeps the screen open with a retry message and logs the error.
                Toast.makeText(ForGetActivity.this, "修改失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });
    }
}
