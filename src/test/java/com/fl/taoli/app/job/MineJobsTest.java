/*
 * Robolectric tests that drive the Mine tab and the screens it opens. The tab is reached through
 * MainActivity's bottom bar. Each row is clicked and the next started activity is read back.
 * Logout, profile editing with a photo upload, settings, about, customer service and messages are
 * each checked against data that arrives asynchronously and is awaited with waitUntil. openMine,
 * started and tv are shared helpers, and openMine is also used by AccountRulesTest. Most tests set
 * login state through AppTestBase helpers before any activity is built, and they idle the main
 * looper so posted work runs before each assertion.
 */
package com.fl.taoli.app.job;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.PhotoUtils;
import com.fl.taoli.app.view.activity.*;
import com.fl.taoli.app.view.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MineJobsTest extends AppTestBase {

    /** Opens the Mine tab through the bottom bar; returns the tab's view. */
    public static View openMine(MainActivity main) {
        // The click posts a fragment transaction, so the looper must idle before the fragment
        // manager holds the Mine fragment.
        click(main, R.id.me);
        ShadowLooper.idleMainLooper();
        // The manager can hold fragments for other tabs too, so the list is scanned and the first
        // MineFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Failing here gives a clear message instead of returning null and failing later on a null
        // view.
        throw new AssertionError("no Mine tab");
    }

    /**
     * This consumes the launch, so repeated calls see successive activities in order. If nothing
     * was started, getNextStartedActivity returns null and this throws.
     */
    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    static String tv(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTab() {
        login();
        // setup drives the activity through create, start and resume, so its views and tabs exist
        // before the Mine tab is opened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        assertEquals(PHONE, tv(mine, R.id.phone));
        assertEquals(AccountUtils.getNickname(), tv(mine, R.id.nickname));
        // Clears launches made during setup, so each started() below reads only the activity its
        // own row click opened.
        shadowOf(main).clearNextStartedActivities();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i]. Adding or
        // reordering a row means changing both arrays in step.
        int[] rows = {R.id.xiugai, R.id.money, R.id.shenqing, R.id.allsoucang, R.id.allmes, R.id.allnum, R.id.alljiang, R.id.allpassword, R.id.allset};
        Class<?>[] screens = {MineEditActivity.class, InviteListActivity.class, InviteActivity.class, CollectionActivity.class,
                MesActivity.class, CustomerActivity.class, RewardActivity.class, ForGetActivity.class, SetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(screens[i].getName(), started(main));
        }
        mine.findViewById(R.id.alltuichu).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After logout, both login status and token are cleared to empty strings.
        assertEquals("", AccountUtils.getLoginstatus());
        assertEquals("", AccountUtils.getToken());
        assertEquals(LoginActivity.class.getName(), started(main));
        // Logout also sends the bottom bar back to the zixun tab.
        assertTrue(((RadioButton) main.findViewById(R.id.zixun)).isChecked());
    }

    @Test
    public void editProfile() throws Exception {
        // A freshly registered account keeps these profile changes away from the shared PHONE
        // account used by other tests.
        String phone = "13761020003";
        AccountJobsTest.register(phone, "abc123");
        login(phone, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        shadowOf(main).clearNextStartedActivities();
        mine.findViewById(R.id.xiugai).performClick();
        // Building from the intent the click actually started carries over any extras the Mine tab
        // put on it.
        MineEditActivity edit = Robolectric.buildActivity(MineEditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The phone number is shown masked: the first three and last four digits are kept and the
        // middle four are starred.
        assertEquals("137****0003", text(edit, R.id.phone));
        type(edit, R.id.nickname, "小桃");
        click(edit, R.id.allshengri);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May, which gives 1991-05-06 below.
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1991-05-06", text(edit, R.id.shengri));
        click(edit, R.id.allsix);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        assertEquals("男", text(edit, R.id.six));

        // The permission is granted before the head click, so the screen can offer the file picker
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLooper.idleMainLooper();
        click(edit, R.id.head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_file).performClick();
        // The tv_file option starts a pick-for-result. Answering it with a content URI makes the
        // screen start a crop request next.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        byte[] photo = "cropped photo".getBytes();
        // No cropper runs under Robolectric, so the test writes the crop output file itself. The
        // uploaded object must later match these exact bytes.
        Files.write(new File(PhotoUtils.cropImageUri.getPath()).toPath(), photo);
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Upload completion is observed through the private field strPath becoming non-null.
        // Saving before that would send no photo.
        waitUntil("upload", () -> ReflectionHelpers.getField(edit, "strPath") != null);

        click(edit, R.id.baocun);
        // Saving finishes the activity only after the save succeeds, so isFinishing marks the end
        // of the round trip.
        waitUntil("save", edit::isFinishing);
        assertEquals("小桃", AccountUtils.getNickname());
        assertEquals("1991-05-06", AccountUtils.getBirthdayStr());
        assertEquals("1", AccountUtils.getSex());
        // The Mine tab that is already open shows the new nickname without being rebuilt.
        assertEquals("小桃", tv(mine, R.id.nickname));
        String url = AccountUtils.getPhoto();
        // The stored photo URL must sit under UPLOADPATH/UserPhoto/<userNo>/ and end with .jpg.
        assertTrue(url, url.startsWith(Contants.UPLOADPATH + "UserPhoto/" + AccountUtils.getUserNo() + "/") && url.endsWith(".jpg"));
        // Downloading the URL and comparing bytes proves the cropped file was uploaded unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    @Test
    public void settings() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached.tmp");
        // (3*1024+300) KiB is 3372 KiB, and 3372/1024 is about 3.293, which the screen shows as
        // "3.29MB".
        Files.write(cached.toPath(), new byte[(3 * 1024 + 300) * 1024]);
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("1.0", text(set, R.id.gengxin));
        assertEquals("3.29MB", text(set, R.id.huancun));
        // A file inside a subdirectory checks that clearing the cache also removes nested content.
        File junk = new File(set.getCacheDir(), "junk/a.tmp");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[10]);
        click(set, R.id.allhuancun);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("cache cleared", () -> text(set, R.id.huancun).equals("0MB"));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        // The cache directory must be fully empty afterwards, including the junk subdirectory.
        assertEquals(0, set.getCacheDir().list().length);
        click(set, R.id.xieyi);
        // peek reads the extra without consuming the intent, so started() below still sees the
        // same launch.
        assertEquals("xieyi", shadowOf(set).peekNextStartedActivity().getStringExtra("from"));
        assertEquals(WebviewActivity.class.getName(), started(set));
        ShadowLooper.idleMainLooper();
        click(set, R.id.allmine);
        assertEquals(AboutActivity.class.getName(), started(set));
        ShadowLooper.idleMainLooper();
        click(set, R.id.allbanben);
        ShadowLooper.idleMainLooper();
        // The version row must not close the settings screen.
        assertFalse(set.isFinishing());
    }

    @Test
    public void about() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about text loads asynchronously, so the test waits for the customer-service line
        // rather than checking once.
        waitUntil("about text", () -> text(about, R.id.avout).contains("客服电话：400-000-0000"));
    }

    @Test
    public void customerService() {
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        RecyclerView rv = customer.findViewById(R.id.recyclerView);
        waitUntil("customer rows", () -> rv.getAdapter().getItemCount() == 2);
        // Idling lets the RecyclerView lay out its children, so getChildAt(0) is not null.
        ShadowLooper.idleMainLooper();
        assertEquals("在线客服小李", tv(rv.getChildAt(0), R.id.tv_title));
    }

    @Test
    public void messages() {
        login();
        MesActivity mes = Robolectric.buildActivity(MesActivity.class).setup().get();
        ViewPager pager = mes.findViewById(R.id.viewPager);
        assertEquals("系统消息", pager.getAdapter().getPageTitle(0));
        assertEquals("业务消息", pager.getAdapter().getPageTitle(1));
        // Only page 0's list is checked; it must fill with four rows, led by the 活动提醒 item.
        RecyclerView rv = pager.getChildAt(0).findViewById(R.id.rv);
        waitUntil("messages", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals("活动提醒", tv(rv.getChildAt(0), R.id.tv_title));
    }
}
