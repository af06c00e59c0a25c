/*
 * Edits the signed-in user's profile: fields are prefilled from AccountUtils, the birthday comes
 * from a date picker, sex from a two-item popup menu and the avatar from the camera or gallery
 * through a crop step and an upload. The upload callback stores the server path in strPath, which
 * putedit later sends with the other fields to updateUserById. On a "200" reply putedit writes the
 * values back to AccountUtils, posts an EventMode of type MINEWAN on the default EventBus and
 * closes the screen. Permission subscriptions are collected in one CompositeDisposable that
 * onDestroy disposes.
 */
package com.fl.taoli.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.http.ApiService;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.mode.Register;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.PhotoUploadUtils;
import com.fl.taoli.app.util.PhotoUtils;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.util.TimeUtils;
import com.fl.taoli.app.util.UpLoadSuccessCallBack;
import com.fl.taoli.app.weight.AppSettingsDialog;
import com.fl.taoli.app.weight.ChooseImageDialog;
import com.fl.taoli.app.weight.PopMenu;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.v8090.dev.http.HttpManager;
import com.v8090.dev.http.callback.ProgressObserver;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.feezu.liuli.timeselector.TimeSelector;
import org.greenrobot.eventbus.EventBus;

public class MineEditActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.head)
    CircleImageView head;
    @BindView(R.id.nickname)
    EditText nickname;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.shengri)
    TextView shengri;
    @BindView(R.id.allshengri)
    LinearLayout allshengri;
    @BindView(R.id.six)
    TextView six;
    @BindView(R.id.allsix)
    LinearLayout allsix;
    @BindView(R.id.baocun)
    Button baocun;


    /**
     * Sex labels in menu order: the menu's click index reads from this array, and putedit maps "男"
     * to code "1" and any other label to "2".
     */
    private String[] list = {"男", "女"};
    private PopMenu popMenu;

    /**
     * Holds every permission subscription made from the photo dialog so that onDestroy can dispose
     * them together.
     */
    protected CompositeDisposable mCompositeDisposable;
    private RxPermissions mPermissions;


    /**
     * Distinct request codes let onActivityResult tell a camera result, a gallery result and a
     * crop result apart; camera and gallery both lead on to a crop under CROP_PIC_REQUEST_CODE.
     */
    public static final int CAMERA_REQUEST_CODE = 5000;
    public static final int PHOTO_REQUEST_CODE = 5001;
    public static final int CROP_PIC_REQUEST_CODE = 5003;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_edit;
    }

    @Override
    protected void initView() {

        // Both objects are created before any click handler can run; the photo dialog handlers
        // subscribe through mPermissions and add to mCompositeDisposable.
        mCompositeDisposable = new CompositeDisposable();
        mPermissions = new RxPermissions(this);

        /**
         * 根据状态栏颜色设置状态栏文字颜色
         */
        if (isLightColor(getStatusBarColor())) {
            // 将状态栏文字颜色改为深色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 将状态栏文字颜色改为浅色
            getWindow().getDecorView().setSystemUiVisibility(0);
        }

        String phonenum = AccountUtils.getPhone();
        if (!TextUtils.isEmpty(phonenum)) {
            // Masks the middle four digits and needs at least 11 characters: "12345678901" becomes
            // "123" + "****" + "8901".
            phonenum = phonenum.substring(0, 3) + "****" + phonenum.substring(7, 11);
            phone.setText(phonenum);
        }


        // Stored code "1" shows the first label; any other value shows the second.
        if (AccountUtils.getSex().equals("1")) {
            six.setText("男");
        } else {
            six.setText("女");
        }

        Glide.with(mContext).load(AccountUtils.getPhoto()).into(head);


        // Only the first ten characters are shown, so a stored "1990-05-20 00:00" displays as
        // "1990-05-20".
        if (!TextUtils.isEmpty(AccountUtils.getBirthdayStr())) {
            shengri.setText(AccountUtils.getBirthdayStr().substring(0, 10));
        }

        nickname.setText(AccountUtils.getNickname());
        // Focuses the nickname field and puts the caret after the existing text, so typing
        // appends.
        nickname.setFocusableInTouchMode(true);
        nickname.requestFocus();
        nickname.setSelection(nickname.getText().toString().length());

        // Whenever the menu is dismissed the window alpha goes back to 1.0, fully opaque.
        popMenu = new PopMenu(MineEditActivity.this, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes list directly, which holds because addItems is
                // given the same array.
                six.setText(list[i]);
                popMenu.dismiss();
            }
        });


        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initChoosePhotoDialogView();
            }
        });


    }

    /**
     * One handler for the four bound views; the sex row adds the labels and shows the menu under
     * itself on each click, and the save button runs putedit.
     */
    @OnClick({R.id.allshengri, R.id.allsix, R.id.iv_back, R.id.baocun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.allshengri:
                initTimeSelector();
                break;
            case R.id.allsix:
                popMenu.addItems(list);
                popMenu.showAsDropDown(allsix);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.baocun:
                putedit();
                break;
        }
    }

    /**
     * Opens a year-month-day picker bounded from 1960-01-01 00:00 to the current time; the handler
     * keeps the first ten characters of the chosen value, the yyyy-MM-dd part, for the birthday
     * field.
     */
    private void initTimeSelector() {
         /*
        *@params 3.参数
        *   1.ResultHandler 时间选择后回调
        *   2.startDate  开始时间 yyyy-MM-dd HH:mm
        *   3.endDate    结束时间 yyyy-MM-dd HH:mm
        * */
        TimeSelector timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                shengri.setText(time.substring(0, 10));
            }
        }, "1960-01-01 00:00", TimeUtils.millis2String(System.currentTimeMillis()));
        /*
        *@params Mode
        *  YMD（年月日）
        * */
        timeSelector.setIsLoop(true);
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }


    @Override
    protected void initListener() {

    }

    /**
     * 判断当前颜色是否是是浅色
     */
    protected boolean isLightColor(@ColorInt int color) {
        // Light means a luminance of at least 0.5 on the 0 to 1 scale; white has luminance 1.0, so
        // with the fixed white bar the status bar text is set dark.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 状态栏颜色，固定为白色
     */
    @ColorInt
    protected int getStatusBarColor() {
        return Color.WHITE;
    }

    /**
     * Reads the three displayed values at call time; an empty nickname stops here with a toast and
     * nothing is sent.
     */
    private void putedit() {
        String nick = nickname.getText().toString();
        String chusheng = shengri.getText().toString();
        String xingbie = six.getText().toString();
        if (TextUtils.isEmpty(nick)) {
            Toast.makeText(MineEditActivity.this, "昵称不能为空", Toast.LENGTH_LONG).show();
            return;
        }

        // Fields not edited here go as empty strings, the phone is taken from AccountUtils rather
        // than from the masked label, and the birthday goes exactly as displayed.
        Map<String, Object> obj = new HashMap<>();
        obj.put("id", AccountUtils.getUserNo());
        obj.put("nickName", nick);
        obj.put("userNo", "");
        obj.put("name", "");
        obj.put("email", "");
        obj.put("phone", AccountUtils.getPhone());
        obj.put("userType", "");
        obj.put("idNumber", "");
        obj.put("birthdayStr", chusheng);
        // strPath is set only by a finished photo upload, so a save before any upload has
        // succeeded puts null here, and one made while an upload is still running puts the
        // previous path.
        obj.put("photo", strPath);
        if (xingbie.equals("男")) {
            obj.put("sex", "1");
        } else {
            obj.put("sex", "2");
        }

        // 参数获取
        Map<String, Object> requestMap = RequestUtil.getRequestData(obj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtil.mapToJson(requestMap));
        Observable<String> call = HttpManager.get()
                .localBaseUrl(Contants.baseUrl)
                .getApiService(ApiService.class)
                .updateUserById(body);
        HttpManager.get().subscriber(call, new ProgressObserver<String>(MineEditActivity.this) {
            @Override
            public void onSuccess(String s) {
                Register register = new Gson().fromJson(s, Register.class);
                if (register.getStatus().equals("200")) {

                    // Local values change only after a "200" reply; any other status leaves the
                    // screen open with no message.
                    AccountUtils.putBirthdayStr(chusheng);
                    AccountUtils.putNickname(nick);
                    // The stored photo is replaced only when an upload gave a path, so the old
                    // avatar is kept otherwise.
                    if (!TextUtils.isEmpty(strPath)) {
                        AccountUtils.putPhoto(strPath);
                    }
                    if (xingbie.equals("男")) {
                        AccountUtils.putSex("1");
                    } else {
                        AccountUtils.putSex("2");

                    }

                    // The event carries the new nickname and, only when an upload succeeded, the
                    // new photo path; the screen finishes after the post.
                    EventMode eventMode = new EventMode();
                    eventMode.setType(Contants.MINEWAN);
                    eventMode.setNickename(nick);
                    if (!TextUtils.isEmpty(strPath)) {
                        eventMode.setImg(strPath);
                    }
                    EventBus.getDefault().post(eventMode);
                    finish();

                }
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                Toast.makeText(MineEditActivity.this, "保存失败，请重试", Toast.LENGTH_LONG).show();
                Log.e("xx", msg);
            }
        });


    }


    /**
     * Offers gallery and camera; each choice closes the dialog before asking for permissions, and
     * each subscription is added to mCompositeDisposable.
     */
    private void initChoosePhotoDialogView() {
        ChooseImageDialog chooseImage = new ChooseImageDialog(this, ChooseImageDialog.LayoutType.TITLE);
        chooseImage.getFromFileView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseImage.cancel();
                // requestEach reports per permission: granted opens the gallery, a denial that can
                // still be asked again shows a toast, and a denial with no rationale left shows a
                // dialog pointing to the system settings.
                Disposable subscribe = mPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Permission permission) throws Exception {
                        if (permission.granted) {
                            PhotoUtils.openLocalImage(mActivity, PHOTO_REQUEST_CODE);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Toast.makeText(MineEditActivity.this, "权限被拒绝，相册无法打开", Toast.LENGTH_LONG).show();
                        } else {
                            new AppSettingsDialog.Builder(mActivity)
                                    .setRationale("文件读取权限被永久拒绝，需打开系统设置界面手动给予权限")
                                    .setTitle("无法自动获得权限").build().show();
                        }
                    }
                });
                mCompositeDisposable.add(subscribe);
            }
        });

        chooseImage.getFromCameraView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage.cancel();
                // request combines both permissions into one Boolean that is true only if storage
                // and camera are both granted; otherwise a toast is shown and the camera is not
                // opened.
                Disposable subscribe = mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            PhotoUtils.openCameraImage(mActivity, CAMERA_REQUEST_CODE);
                        } else {
                            Toast.makeText(MineEditActivity.this, "权限被拒绝，摄像头无法打开", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                mCompositeDisposable.add(subscribe);
            }
        });
        chooseImage.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity destroyed before initView created the composite;
        // disposing stops any pending permission callbacks.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so backing out of the camera, gallery or crop
        // leaves the avatar and strPath unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: //相机返回 开启裁剪
                // The camera image is located through PhotoUtils.imageUriFromCamera, while a
                // gallery pick gives its Uri through data.getData(); both are sent to crop under
                // CROP_PIC_REQUEST_CODE, whose result comes back to this method.
                PhotoUtils.cropImage(MineEditActivity.this, PhotoUtils.imageUriFromCamera, CROP_PIC_REQUEST_CODE);
                break;
            case PHOTO_REQUEST_CODE: //相册返回 开启裁剪
                PhotoUtils.cropImage(MineEditActivity.this, data.getData(), CROP_PIC_REQUEST_CODE);
                break;
            case CROP_PIC_REQUEST_CODE:
                // The cropped image is shown at once from PhotoUtils.cropImageUri and its file
                // path is uploaded, so the shown avatar can differ from strPath until the upload
                // callback runs.
                Glide.with(MineEditActivity.this).load(PhotoUtils.cropImageUri).into(head);
                upLoadPic(PhotoUtils.getImageAbsolutePath(this, PhotoUtils.cropImageUri));
                break;
        }
    }

    /**
     * Server path of the last successfully uploaded photo, written asynchronously by the upload
     * callback and read by putedit; null until then.
     */
    private String strPath;

    private void upLoadPic(String imageAbsolutePath) {
        ArrayList<String> photoPathList = new ArrayList<>();
        photoPathList.add(imageAbsolutePath);
        PhotoUploadUtils utils = new PhotoUploadUtils();
        utils.setSuccessCallBack(new UpLoadSuccessCallBack() {
            @Override
            public void onSuccessCallBack() {
                // Only one file is uploaded, so the first success path, if any, is the photo's
                // server path, prefixed with UPLOADPATH. A failed upload leaves strPath as it was.
                if (!utils.getSuccessPath().isEmpty()) {
                    strPath = Contants.UPLOADPATH + utils.getSuccessPath().get(0);
                }
            }
        });
        // Files go under "UserPhoto/" plus the user number plus "/", for example "UserPhoto/42/"
        // for user 42; the callback is registered just above, before this call starts the upload.
        utils.uploadFiles("UserPhoto/" + AccountUtils.getUserNo() + "/", photoPathList);

    }
}
