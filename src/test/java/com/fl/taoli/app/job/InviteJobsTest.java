/*
 * Covers the invite and reward screens. It checks the invite QR code with its copy and save
 * buttons, invite records filtered by month with per-person details, and the cards and loans
 * listed as applied after they were collected. The QR image is decoded with ZXing so the encoded
 * link can be compared with Contants.htmlShare plus the user number. CardJobsTest's collect, list,
 * titles and tapRow and MineJobsTest.openMine are reused, and every test logs in first.
 */
package com.fl.taoli.app.job;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListPopupWindow;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.view.activity.ApplyActivity;
import com.fl.taoli.app.view.activity.InviteActivity;
import com.fl.taoli.app.view.activity.InviteDetailListActivity;
import com.fl.taoli.app.view.activity.InviteListActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.RewardActivity;
import com.fl.taoli.app.view.fragment.InviteCardFragment;
import com.fl.taoli.app.view.fragment.InviteLoanFragment;
import com.fl.taoli.app.view.fragment.MineCardFragment;
import com.fl.taoli.app.view.fragment.MineLoanFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import static com.fl.taoli.app.job.CardJobsTest.collect;
import static com.fl.taoli.app.job.CardJobsTest.list;
import static com.fl.taoli.app.job.CardJobsTest.tapRow;
import static com.fl.taoli.app.job.CardJobsTest.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteJobsTest extends AppTestBase {

    @Test
    public void inviteQr() throws Exception {
        login();
        Application app = RuntimeEnvironment.getApplication();
        InviteActivity a = Robolectric.buildActivity(InviteActivity.class).setup().get();
        ImageView qr = a.findViewById(R.id.img_zxing_code);
        waitUntil("QR image", () -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap b = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Pixels are copied as ARGB ints in row order with a stride equal to the width, the layout
        // RGBLuminanceSource takes. HybridBinarizer then turns them into the bit matrix that
        // QRCodeReader decodes.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        assertEquals(Contants.htmlShare + AccountUtils.getUserNo(), link);
        assertEquals(View.VISIBLE, a.findViewById(R.id.zx_head_icon).getVisibility());

        click(a, R.id.btn_save_url);
        // The copy button must put exactly the decoded QR link on the clipboard.
        assertEquals(link, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        settle();

        // The first save must end in the permission toast because WRITE_EXTERNAL_STORAGE is not
        // yet granted. Only after granting does the second click save.
        click(a, R.id.btn_save_zxing_pic);
        waitUntil("asked for storage", () -> "请允许APP的读取权限！".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, R.id.btn_save_zxing_pic);
        waitUntil("saved", () -> "已保存至DCIM/Camera文件夹".equals(ShadowToast.getTextOfLatestToast()));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is inspected, so the save must be the newest broadcast sent. Its
        // data path names the written file, which must sit in DCIM/Camera and not be empty.
        File saved = new File(sent.get(sent.size() - 1).getData().getPath());
        assertTrue(saved.getParent().endsWith("DCIM/Camera") && saved.length() > 0);
    }

    @Test
    public void inviteRecords() {
        login();
        InviteListActivity a = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        // The list opens on the current month with a total of 3. Choosing item 0 in the month
        // spinner switches to 全部, hides tv_month and shows all three people.
        waitUntil("this month", () -> text(a, R.id.tv_total).equals("总计:3人"));
        click(a, R.id.spinner);
        ListPopupWindow months = ShadowListPopupWindow.getLatestListPopupWindow();
        months.performItemClick(0);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil("all months", () -> titles(rv).equals(asList("王芳", "赵强", "陈静")));
        assertEquals(View.GONE, a.findViewById(R.id.tv_month).getVisibility());
        assertEquals("全部", text(a, R.id.spinner));
        assertEquals("3", text(a, R.id.zijin));
        assertEquals("2", text(a, R.id.xinyong));

        Intent next = tapRow(a, rv, 0);
        // From the all-months view, the tapped row passes an empty currentMonth to the detail
        // screen.
        assertEquals("", next.getStringExtra("currentMonth"));
        ActivityController<InviteDetailListActivity> details = Robolectric.buildActivity(InviteDetailListActivity.class, next).setup();
        assertEquals("信用卡", ((TabLayout) details.get().findViewById(R.id.tabLayout)).getTabAt(1).getText());
        // The details are checked twice, the second time after recreate. This shows the loan and
        // card fragments reload their rows in a recreated activity. d is read again each pass
        // because recreate yields a new activity instance.
        for (int i = 0; i < 2; i++) {
            InviteDetailListActivity d = details.get();
            waitUntil("details", () -> titles(list(d, InviteLoanFragment.class)).equals(asList("快易贷"))
                    && titles(list(d, InviteCardFragment.class)).equals(asList("工商商旅卡普卡")));
            details.recreate();
        }
    }

    @Test
    public void rewards() {
        login();
        RewardActivity a = Robolectric.buildActivity(RewardActivity.class).setup().get();
        click(a, R.id.iv_back);
        // Tapping iv_back must finish RewardActivity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void applyRecords() throws IOException {
        login();
        // The test expects the card and loan reached through article
        // a0000000000000000000000000000002's links to appear in the applied lists below once
        // collected.
        collect("a0000000000000000000000000000002", "cardDetail");
        collect("a0000000000000000000000000000002", "chanpinxiangqing");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = MineJobsTest.openMine(main);
        // Earlier started intents are cleared so that the one read next is the intent allshenqing
        // launched.
        shadowOf(main).clearNextStartedActivities();
        tap(mine.findViewById(R.id.allshenqing));
        ApplyActivity a = Robolectric.buildActivity(ApplyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TabLayout tabs = a.findViewById(R.id.tab_layout);
        assertEquals("急用钱", tabs.getTabAt(0).getText());
        assertEquals("信用卡", tabs.getTabAt(1).getText());
        RecyclerView cards = list(a, MineCardFragment.class);
        RecyclerView loans = list(a, MineLoanFragment.class);
        waitUntil("applied cards and loans", () -> titles(cards).contains("浦发联名卡白金卡") && titles(loans).contains("公积金贷"));
        // Rows are found by title because the lists can hold other entries. The card row is
        // checked by id only, and the loan row also by from=daikuan.
        Intent open = tapRow(a, cards, titles(cards).indexOf("浦发联名卡白金卡"));
        assertEquals("d000000000000000000000000000000b", open.getStringExtra("id"));
        open = tapRow(a, loans, titles(loans).indexOf("公积金贷"));
        assertEquals("e0000000000000000000000000000005", open.getStringExtra("id"));
        assertEquals("daikuan", open.getStringExtra("from"));
    }
}
