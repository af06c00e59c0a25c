/*
 * Runs phone-number registration: taps on the bound views reach onViewClicked, which hides the
 * keyboard, closes the screen, flips the agreement flag, opens the agreement page, or starts one
 * of two requests. Getcode checks the phone number, starts the resend countdown and posts the
 * number to validatePhone; PutRegister checks the phone, password, confirmation and code fields
 * and the agreement flag before posting them to register. Both requests wrap their fields with
 * RequestUtil.getRequestData, send them as a JSON body, and parse the reply into Register to show
 * its msg. The view fields and the click handler work only after ButterKnife.bind in onCreate.
 */
package com.fl.taoli.app.view.activity;

import android.app.Activity;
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

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.allui)
    LinearLayout allui;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.layout_phone)
    LinearLayout layoutPhone;
    @BindView(R.id.et_phone)
    EditClearText etPhone;
    @BindView(R.id.password)
    EditClearText password;
    @BindView(R.id.okpassword)
    EditClearText okpassword;
    @BindView(R.id.btn_code)
    Button btnCode;
    @BindView(R.id.layout_code)
    RelativeLayout layoutCode;
    @BindView(R.id.login)
    Button login;

    @BindView(R.id.et_code)
    EditClearText etCode;
    /**
     * Agreement tick state, true at start; the ischeck click flips it and swaps the icon, and
     * PutRegister sends nothing while it is false.
     */
    private boolean checked=true;
    @BindView(R.id.ischeck)
    ImageView ischeck;
    @BindView(R.id.xieyi)
    TextView xieyi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_regisiter;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before the window's content is set, so both window
        // changes come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches onViewClicked to the listed ids; before this
        // call the view fields are null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.ischeck,R.id.allui, R.id.iv_back, R.id.tv_register, R.id.btn_code,R.id.xieyi, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A tap on the root layout hides the soft keyboard for that window.
            case R.id.allui:
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ischeck:
                if(checked){
                    checked=false;
                    ischeck.setBackground(getResources().getDrawable(R.mipmap.login_uncheck));
                }else{
                    checked=true;
                    ischeck.setBackground(getResources().getDrawable(R.mipmap.login_check));
                }
                break;
            // Like iv_back, this link only closes the screen.
            case R.id.tv_register:

                finish();
                break;

            case R.id.btn_code:
                Getcode();
                break;
            case R.id.login:
                PutRegister();
                break;

            case R.id.xieyi:
                // The same "from" = "xieyi" extra is sent by SetActivity's agreement row.
                Intent intent=new Intent(RegisterActivity.this,WebviewActivity.class);
                intent.putExtra("from","xieyi");
                startActivity(intent);
                break;
        }
    }
    private void Getcode() {
        // The same simple mobile check as in PutRegister; a failing number shows a toast, and
        // nothing is sent or counted down.
        if (!RegexUtils.isMobileSimple(etPhone.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // 60000 ms total with 1000 ms ticks gives a 60-step countdown on btnCode, shown with the
        // "重新获取" label, once the phone number passes.
        TimeCountUtil.countDown(this, btnCode, 60000, 1000,"重新获取");
        // Type is sent as the string "1"; the map goes through RequestUtil.getRequestData before
        // it is turned into JSON for the body.
        Map<String, Object> obj = new HashMap<>();
        obj.put("phone", etPhone.getText().toString());
        obj.put("type", "1");
        Map<String, Object> requestData = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestData));

        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).validatePhone(body);
        // The server's msg is shown as is on success; a failure says the code was not sent.
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register data = new Gson().fromJson(s, Register.class);
                Toast.makeText(RegisterActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(RegisterActivity.this, "验证码发送失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });
    }

    private void PutRegister() {
        String account = etPhone.getText().toString();
        String spassword = password.getText().toString();
        String okspassword = okpassword.getText().toString();
        String code = etCode.getText().toString();
        // Checks run in this order and stop at the first failure with one toast: phone format,
        // password length, match, non-empty code, then the agreement flag.
        if (!RegexUtils.isMobileSimple(account)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
            return;
        }
        // Only the length is tested, inclusively: 6 to 20 characters pass, so "abc123" passes
        // while a 5- or 21-character entry fails; the digit-and-letter rule in the message is not
        // checked here.
        if (spassword.length() < 6 || spassword.length() > 20) {
            Toast.makeText(this, "请输入6-20位数字和英文", Toast.LENGTH_LONG).show();
            return;
        }
        if (!spassword.equals(okspassword)) {
            Toast.makeText(this, "密码不一致", Toast.LENGTH_LONG).show();
            return;
        }

        if (code.equals("")) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // Unlike the other checks, this one returns without any toast.
        if(!checked){
            return;
        }
        Map<String, Object> obj = new HashMap<>();
        obj.put("phone", account);
        obj.put("userPassword", spassword);
        // Location and referrer fields are always sent as empty strings.
        obj.put("longitude", "");
        obj.put("dimensional", "");
        obj.put("checkNum", code);
        obj.put("referrer", "");
        Map<String, Object> requestData = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestData));
        Observable<String> call = HttpManager.get().localBaseUrl(Contants.baseUrl).getApiService(ApiService.class).register(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                Register data = new Gson().fromJson(s, Register.class);
                // Status is compared as the string "200"; only then is the screen finished, and
                // the server's msg is shown either way.
                if (data.getStatus().equals("200")) {
                    finish();
                }
                Toast.makeText(RegisterActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Errors reported through onFailure get a fixed retry message; msg goes only to
                // the log.
                Toast.makeText(RegisterActivity.this, "注册失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });
    }
}
