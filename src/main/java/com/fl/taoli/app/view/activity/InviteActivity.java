/*
 * Shows the user's invite card: the ID and nickname, plus a QR code for a share link built from
 * the user number. initView starts zXingThread, which builds the QR image off the main thread and
 * posts it to zXingHandler with what=1; the handler shows the image and then loads the avatar. The
 * save button snapshots mViewSavePic, and zXingSaveThread writes it as a JPEG through saveBitmap,
 * posting the path (or null) with what=0 so the handler can trigger a media scan and show a toast.
 * A third button copies the share link to the clipboard.
 */
package com.fl.taoli.app.view.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fl.taoli.app.R;
import com.fl.taoli.app.base.BaseActivity;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.GlideUtil;
import com.fl.taoli.app.util.ScreenUtils;
import com.fl.taoli.app.util.ToastUtils;
import com.fl.taoli.app.util.ZXingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * @desc 邀请
 */
public class InviteActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView mImgBack;
    @BindView(R.id.right_img_share)
    ImageView mImgShare;
    @BindView(R.id.img_zxing_code)
    ImageView mImgZXing;
    @BindView(R.id.zx_head_icon)
    ImageView mImgHeadIcon;
    @BindView(R.id.tv_id)
    TextView mTvID;
    @BindView(R.id.tv_nick)
    TextView mTvNick;
    @BindView(R.id.view_sav_pic)
    View mViewSavePic;
    @BindView(R.id.btn_save_zxing_pic)
    View mBtnZXingSave;

    /**
     * Snapshot of mViewSavePic reused by later save taps; null means the next tap must take a new
     * snapshot.
     */
    private Bitmap zxbitmap;
    private static final String IN_PATH = "/pic/";
    /**
     * Holds the external storage root, then DCIM, then Camera, and ends in a separator so a file
     * name can be appended directly.
     */
    private static final String SD_PATH = Environment.getExternalStorageDirectory()
            + File.separator + Environment.DIRECTORY_DCIM + File.separator
            + "Camera" + File.separator;
    /**
     * Empty until initView fills it, so the copy button copies the full link only after initView
     * has run.
     */
    private String shareUrl = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void initView() {
        mTvID.setText("ID: " + AccountUtils.getUserNo());
        mTvNick.setText(AccountUtils.getNickname());

        // The user number is appended to Contants.htmlShare with no separator between them.
        shareUrl = Contants.htmlShare + AccountUtils.getUserNo();
        // Encoding runs on a worker thread; the bitmap comes back to the main thread through
        // zXingHandler.
        new zXingThread(shareUrl).start();
    }

    @Override
    protected void initListener() {

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage can touch views.
     */
    private Handler zXingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://保存二维码
                    // obj is null when saveBitmap returned null. That happens when permission is
                    // missing and also on an IOException, and both cases show the permission
                    // toast.
                    if (msg.obj != null) {
                        String url = (String) msg.obj;
                        // The scan broadcast lets the gallery list the new file without waiting
                        // for a full rescan.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(new File(url))));
                        ToastUtils.showLong("已保存至DCIM/Camera文件夹");
                    } else
                        ToastUtils.showShort("请允许APP的读取权限！");
                    break;
                case 1://显示二维码
                    // A null image from ZXingUtils leaves the screen unchanged, and the avatar is
                    // not loaded.
                    if (msg.obj != null) {
                        Bitmap zXingPic = (Bitmap) msg.obj;
                        mImgZXing.setImageBitmap(zXingPic);
                        // A snapshot taken before the QR image came lacks it, so the next save
                        // takes a new one.
                        zxbitmap = null;
                        mImgHeadIcon.setVisibility(View.VISIBLE);
                        GlideUtil.setImgUrl(InviteActivity.this, AccountUtils.getPhoto(), R.mipmap.touxiang, mImgHeadIcon);
                    }
                    break;
            }
        }
    };

    @OnClick({R.id.btn_save_zxing_pic, R.id.iv_back, R.id.right_img_share, R.id.btn_save_url})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_save_zxing_pic:
                // The view snapshot is taken once the QR image shows and cached, so later taps save
                // that same bitmap. Each tap still writes a new file.
                if (zxbitmap == null)
                    zxbitmap = ScreenUtils.loadBitmapFromView(mViewSavePic);
                new zXingSaveThread(zxbitmap).start();
                break;
            case R.id.btn_save_url:
                //获取剪贴板管理器：
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(shareUrl);
                Toast.makeText(mContext,"复制成功！",Toast.LENGTH_LONG).show();
                break;
        }
    }

    class zXingThread extends Thread {
        private String value;

        public zXingThread(String content) {
            value = content;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            // Requests an 800×800 pixel image. The result may be null, which the handler checks
            // for.
            message.obj = ZXingUtils.createQRImage(value, 800, 800);
            zXingHandler.sendMessage(message);
        }
    }

    class zXingSaveThread extends Thread {
        private Bitmap mpic;

        public zXingSaveThread(Bitmap pic) {
            mpic = pic;
        }

        @Override
        public void run() {
            Message message = new Message();
            message.what = 0;
            // Runs the file write on this worker thread; the path or null goes to the handler as
            // obj.
            message.obj = saveBitmap(mpic);
            zXingHandler.sendMessage(message);
        }
    }

    private String generateFileName() {
        // A random UUID gives every save a distinct name, so a save never overwrites an earlier
        // picture.
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the absolute path of the written JPEG, or null if storage permission is missing or
     * an IOException occurs.
     */
    public String saveBitmap(Bitmap mBitmap) {
        String savePath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = getApplicationContext().getFilesDir().getAbsolutePath()
                    + IN_PATH;
        }
        // the picture always goes to DCIM/Camera. Each save has its own file, and zXingHandler
        // gets its path, so saves may overlap.
        File filePic = new File(SD_PATH + generateFileName() + ".jpg");
        try {
            // Without permission, this asks for it and returns null at once. That save is dropped,
            // and the user must tap again after granting.
            if (isGrantExternalRW()) {
                if (!filePic.exists()) {
                    // Creates DCIM/Camera first, because createNewFile fails when the parent
                    // folder is missing.
                    filePic.getParentFile().mkdirs();
                    filePic.createNewFile();
                }
            } else {
                return null;
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // Quality 100 is the highest JPEG quality.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return filePic.getAbsolutePath();
    }

    /**
     * 申请保存图片的手动授权
     */
    public boolean isGrantExternalRW() {
        int REQUEST_EXTERNAL_STORAGE = 1;
        // Runtime permissions exist only from API 23. Older versions grant at install, so the
        // method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Only WRITE is checked, but both READ and WRITE are requested together under request
            // code 1.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                return false;
            }
        }
        return true;
    }

}
