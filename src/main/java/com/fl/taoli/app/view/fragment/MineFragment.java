/*
 * Shows the signed-in user's profile (photo, nickname, phone read from AccountUtils) and sends
 * taps on its rows to other activities. The fragment registers with EventBus in initView and
 * unregisters in onDestroy, and between those two calls a MINEWAN event updates the nickname and
 * photo in place. The invite list and invite code screens open only for role "1", and any other
 * role gets a toast. Logout clears the stored token, user number and login status, posts a
 * MAINEVBUS event and then opens LoginActivity.
 */
package com.fl.taoli.app.view.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseFragment;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.ToastUtils;
import com.fl.taoli.app.view.activity.ApplyActivity;
import com.fl.taoli.app.view.activity.CollectionActivity;
import com.fl.taoli.app.view.activity.CustomerActivity;
import com.fl.taoli.app.view.activity.ForGetActivity;
import com.fl.taoli.app.view.activity.InviteActivity;
import com.fl.taoli.app.view.activity.InviteListActivity;
import com.fl.taoli.app.view.activity.LoginActivity;
import com.fl.taoli.app.view.activity.MesActivity;
import com.fl.taoli.app.view.activity.MineEditActivity;
import com.fl.taoli.app.view.activity.RewardActivity;
import com.fl.taoli.app.view.activity.SetActivity;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    @BindView(R.id.xiugai)
    TextView xiugai;
    @BindView(R.id.shenqing)
    TextView shenqing;
    @BindView(R.id.allnum)
    LinearLayout allnum;
    @BindView(R.id.allsoucang)
    LinearLayout allsoucang;
    @BindView(R.id.allmes)
    LinearLayout allmes;
    @BindView(R.id.allset)
    LinearLayout allset;
    @BindView(R.id.lin)
    RelativeLayout lin;

    /**
     * head, nickname and phone are filled from stored account data in initView and later replaced
     * by MINEWAN events; title is bound but not written in this class.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.money)
    TextView money;

    /**
     * Each callback only logs the platform it was given, and none of them changes any state of the
     * fragment.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e("xx",""+share_media);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("xx",""+share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("xx",""+share_media);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("xx",""+share_media);
        }
    };

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // Resetting to SYSTEM_UI_FLAG_VISIBLE clears any flag set by another screen, such as the
        // light status bar flag that NewFragment sets, so this page gets the default status bar
        // style.
        getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
       // EventBus throws if the same subscriber registers twice. initView runs again when this
       // fragment's view is built again, so registration is guarded.
       if(!EventBus.getDefault().isRegistered(this)){
           EventBus.getDefault().register(this);
       }
        // These values come from storage each time the view is built, so an edit made while the
        // view was gone still shows when the view comes back.
        Glide.with(mContext).load(AccountUtils.getPhoto()).into(head);
        nickname.setText(AccountUtils.getNickname());
        phone.setText(AccountUtils.getPhone());
    }

    @Override
    protected void initListener() {

    }
    /**
     * Runs on the main thread so views can be touched directly. Only type MINEWAN is handled and
     * other types are ignored. The nickname is always replaced, but the photo changes only when
     * the event carries a non-empty image URL, so a text-only edit keeps the current photo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMode msg) {
        if (msg.getType() == Contants.MINEWAN){
            nickname.setText(msg.getNickename());
            if(!TextUtils.isEmpty(msg.getImg())){
                Glide.with(mContext).load(msg.getImg()).into(head);
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initView, so the destroyed fragment stops getting
        // events and the bus no longer holds it.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * A new fragment on every call, so none outlives the screen that shows it.
     */
    public synchronized static MineFragment newInstance() {
        return new MineFragment();
    }
    /**
     * One handler serves every id in this list. Bound views that are left out, such as head or
     * nickname, do nothing when tapped.
     */
    @OnClick({R.id.xiugai, R.id.shenqing, R.id.allset,R.id.money, R.id.allnum, R.id.allsoucang, R.id.allmes,
            R.id.alljiang, R.id.allshenqing, R.id.alltuichu, R.id.allpassword})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.money:

                // Only the exact role string "1" opens the invite list. Every other value,
                // including an empty one, shows the toast instead.
                if (AccountUtils.getRole().equals("1")){
                    Intent intent=new Intent(getActivity(), InviteListActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtils.showShort("\u4eb2\uff0c\u6210\u4e3a\u7ba1\u7406\u5458\u540e\u624d\u80fd\u67e5\u770b\u60a8\u7684\u9080\u8bf7\u8bb0\u5f55\u5466\uff01");
                }

                break;
            case R.id.alltuichu:
                // The negative button has no listener and only closes the dialog. The positive
                // button runs logout.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("确定退出账号?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                }).create();
                dialog.show();
                // getButton returns the button only after the dialog has been shown, so the colour
                // is set after show().
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
                break;
            case R.id.alljiang://奖励记录

                Intent intent=new Intent(getActivity(), RewardActivity.class);
                startActivity(intent);
                break;
            case R.id.allshenqing://申请记录
                Intent intent8=new Intent(getActivity(), ApplyActivity.class);
                startActivity(intent8);
                break;
            case R.id.xiugai://修改
                Intent intent1=new Intent(getActivity(), MineEditActivity.class);
                startActivity(intent1);
                break;
            case R.id.shenqing://生成二维码
                // Same role gate as the money row: only "1" reaches InviteActivity.
                if (AccountUtils.getRole().equals("1")){
                    Intent intent2=new Intent(getActivity(), InviteActivity.class);
                    startActivity(intent2);
                }else {
                    ToastUtils.showShort("\u4eb2\uff0c\u6210\u4e3a\u7ba1\u7406\u5458\u540e\u624d\u80fd\u751f\u6210\u60a8\u7684\u4e13\u5c5e\u4e8c\u7ef4\u7801\u5466\uff01");
                }


                break;
            case R.id.allset://设置
                Intent intent3=new Intent(getActivity(), SetActivity.class);
                startActivity(intent3);
                break;
            case R.id.allnum://客服
                Intent intent4=new Intent(getActivity(), CustomerActivity.class);
                startActivity(intent4);
                break;
            case R.id.allsoucang://收藏
                Intent intent5=new Intent(getActivity(), CollectionActivity.class);
                startActivity(intent5);
                break;
            case R.id.allmes://消息
                Intent intent6=new Intent(getActivity(), MesActivity.class);
                startActivity(intent6);
                break;
            case R.id.allpassword://修改密码
                Intent intent7=new Intent(getActivity(), ForGetActivity.class);
                startActivity(intent7);

                break;
        }
    }

    /**
     * 退出登录
     */
    private void logout() {
        // Credentials are cleared with empty strings before the event is posted, so subscribers
        // that react to MAINEVBUS already read the logged-out state. This fragment is not finished
        // here; LoginActivity is simply started on top of it.
        AccountUtils.putToken("");
        AccountUtils.putUserNo("");
        AccountUtils.putLoginstatus("");
        EventMode mode=new EventMode();
        mode.setType(Contants.MAINEVBUS);
        EventBus.getDefault().post(mode);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }
}
