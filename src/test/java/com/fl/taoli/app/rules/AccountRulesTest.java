/*
 * Robolectric tests for the validation and edge rules around accounts. They cover form checks on
 * the login, register and profile-edit screens, reported as toasts, and Mine rows gated by role.
 * They also cover the request envelope built by RequestUtil and PhotoUploadUtils batches that
 * contain empty, missing and unreadable paths. submit is the shared driver: it types id/text
 * pairs, presses a button and returns the newest toast. Typed values stay in their fields across
 * submit calls on the same activity, so each later check changes only the fields it names.
 */
package com.fl.taoli.app.rules;

import android.app.Activity;
import android.view.View;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.job.AccountJobsTest;
import com.fl.taoli.app.job.MineJobsTest;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.DeviceUtils;
import com.fl.taoli.app.util.GsonUtil;
import com.fl.taoli.app.util.PhotoUploadUtils;
import com.fl.taoli.app.util.RequestUtil;
import com.fl.taoli.app.view.activity.LoginActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.MineEditActivity;
import com.fl.taoli.app.view.activity.RegisterActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountRulesTest extends AppTestBase {

    /** Fills the fields (id, text pairs), presses the button, returns the newest toast. */
    private static String submit(Activity activity, int button, Object... idsAndTexts) {
        // Arguments must alternate an Integer id and a String. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            type(activity, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
        }
        // The looper is idled in finally, so work posted by the click runs even if the click
        // throws and cannot leak into the next check.
        try {
            click(activity, button);
        } finally {
            ShadowLooper.idleMainLooper();
        }
        // This is the newest toast overall. If this click showed none, the caller sees an earlier
        // message, which is why some checks count toasts instead.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loginAndRegisterChecks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits is rejected as a phone number before the password is looked at.
        assertEquals("请输入正确的手机号", submit(login, R.id.login, R.id.et_phone, "1380013800", R.id.et_pwd, PASSWORD));
        assertEquals("密码不能为空", submit(login, R.id.login, R.id.et_phone, PHONE, R.id.et_pwd, ""));
        // A submit with no pairs just clicks. This click leaves the agreement unticked, which the
        // next login reports.
        submit(login, R.id.ischeck);
        assertEquals("您未勾选用户协议", submit(login, R.id.login, R.id.et_pwd, PASSWORD));
        // Switching to code login leaves the code field empty. The empty-code message takes
        // precedence over the unticked agreement.
        submit(login, R.id.tv_code_login);
        assertEquals("验证码不能为空", submit(login, R.id.login));
        assertEquals("您未勾选用户协议", submit(login, R.id.login, R.id.et_code, "123456"));
        // The agreement is ticked again and password mode restored, so only the password decides
        // the outcome. The server then rejects "000000", login status stays empty and the screen
        // stays open.
        submit(login, R.id.ischeck);
        submit(login, R.id.tv_phone_login);
        submit(login, R.id.login, R.id.et_pwd, "000000");
        waitUntil("wrong password", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", AccountUtils.getLoginstatus());
        assertFalse(login.isFinishing());

        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Nine digits fails the phone check.
        assertEquals("请输入正确的手机号", submit(reg, R.id.login, R.id.et_phone, "137610200", R.id.password, "abc123", R.id.okpassword, "abc123"));
        // The length limits are inclusive: 5 characters fails, 21 fails (next line), and the
        // 20-character password two checks later passes on to the code check.
        assertEquals("请输入6-20位数字和英文", submit(reg, R.id.login, R.id.et_phone, "13761020009", R.id.password, "abc12", R.id.okpassword, "abc12"));
        assertEquals("请输入6-20位数字和英文", submit(reg, R.id.login, R.id.password, "abcdefghij0123456789x", R.id.okpassword, "abcdefghij0123456789x"));
        assertEquals("密码不一致", submit(reg, R.id.login, R.id.password, "abc123", R.id.okpassword, "abc124"));
        assertEquals("验证码不能为空", submit(reg, R.id.login, R.id.password, "abcdefghij0123456789", R.id.okpassword, "abcdefghij0123456789"));
        submit(reg, R.id.ischeck);
        // The toast count is compared because the latest toast would still show the previous
        // message. The assertion requires that the submit with a code shows no new toast and
        // leaves the screen open.
        int toasts = ShadowToast.shownToastCount();
        submit(reg, R.id.login, R.id.et_code, "000000");
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void inviteRowsOnlyForRoleOne() {
        login("13900139001", "123456");
        // This account's role is "0". The two invite rows below must each show exactly one toast
        // and start nothing.
        assertEquals("0", AccountUtils.getRole());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = MineJobsTest.openMine(main);
        // Clears earlier launches, so the assertNull below reflects only the row clicks.
        shadowOf(main).clearNextStartedActivities();
        for (int row : new int[]{R.id.money, R.id.shenqing}) {
            int toasts = ShadowToast.shownToastCount();
            mine.findViewById(row).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void requestEnvelope() {
        // Logging in first gives the envelope a real token to copy.
        login();
        Map<String, Object> obj = new HashMap<>();
        obj.put("phone", PHONE);
        String json = GsonUtil.mapToJson(RequestUtil.getRequestData(obj, 3));
        JsonObject sent = new Gson().fromJson(json, JsonObject.class);
        assertEquals(DeviceUtils.getDeviceId(), sent.get("deviceId").getAsString());
        // The non-empty check stops the deviceId match above from passing on two empty strings.
        assertFalse(DeviceUtils.getDeviceId().isEmpty());
        assertEquals(AccountUtils.getToken(), sent.get("token").getAsString());
        assertEquals(PHONE, sent.getAsJsonObject("obj").get("phone").getAsString());
        // The raw JSON is checked, so page must be serialized as the number 3, not a string.
        assertTrue(json, json.contains("\"page\":3"));
        // Concatenating row and msg checks both are empty strings in one assertion.
        assertEquals("", sent.get("row").getAsString() + sent.get("msg").getAsString());
        // Exactly six top-level keys: deviceId, token, obj, page, row and msg.
        assertEquals(6, sent.size());
        // Without a page argument, page defaults to 1. With no arguments at all, obj is an empty
        // string rather than a map.
        assertEquals(1, RequestUtil.getRequestData(obj).get("page"));
        Map<String, Object> bare = RequestUtil.getRequestData();
        assertEquals("", bare.get("obj"));
        assertEquals(1, bare.get("page"));
    }

    @Test
    public void photoUploadChain() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up");
        File a = new File(dir, "a.jpg");
        File b = new File(dir, "b.png");
        dir.mkdirs();
        Files.write(a.toPath(), "aaa".getBytes());
        Files.write(b.toPath(), "bbb".getBytes());
        PhotoUploadUtils utils = new PhotoUploadUtils();
        AtomicInteger done = new AtomicInteger();
        List<List<PutObjectRequest>> fired = Collections.synchronizedList(new ArrayList<>());
        // done counts success callbacks. fired receives each batch's list of PutObjectRequests.
        utils.setSuccessCallBack(done::incrementAndGet);
        utils.setFireSuccessCallBack(fired::add);
        // An empty list fires no callback. The exact count of 1 asserted after the next batch
        // depends on this.
        utils.uploadFiles("rule/", new ArrayList<>());
        // Of these four paths, only a and b become requests: b sits at index 1 of the fired list,
        // and only two keys come back. The empty and missing paths are skipped without being
        // listed as failures.
        List<String> urls = new ArrayList<>(Arrays.asList("", new File(dir, "none.jpg").getPath(), a.getPath(), b.getPath()));
        utils.uploadFiles("rule/", urls);
        waitUntil("uploads", () -> done.get() > 0);
        // settle after the first callback lets any duplicate callback arrive before the exact
        // count is asserted.
        settle();
        assertEquals(1, done.get());
        assertEquals(1, fired.size());
        assertEquals(b.getPath(), fired.get(0).get(1).getUploadFilePath());
        List<String> keys = utils.getSuccessPath();
        assertEquals(2, keys.size());
        // Keys start with the given prefix and keep each source file's extension.
        assertTrue(keys.get(0), keys.get(0).startsWith("rule/") && keys.get(0).endsWith(".jpg"));
        assertTrue(keys.get(1), keys.get(1).endsWith(".png"));
        assertTrue(utils.getFailurePathList().isEmpty());

        PhotoUploadUtils failing = new PhotoUploadUtils();
        failing.setSuccessCallBack(done::incrementAndGet);
        // A directory path cannot be uploaded as a file. The batch must record it as a failure and
        // still upload a.
        failing.uploadFiles("rule/", new ArrayList<>(Arrays.asList(dir.getPath(), a.getPath())));
        // done is shared with the first batch, so 2 means this batch's callback fired once, after
        // the failure.
        waitUntil("batch past a failure", () -> done.get() == 2);
        assertEquals(Collections.singletonList(dir.getPath()), failing.getFailurePathList());
        assertEquals(1, failing.getSuccessPath().size());
        assertTrue(failing.getSuccessPath().get(0).endsWith(".jpg"));
    }

    @Test
    public void editProfileChecks() {
        String phone = "13761020004";
        AccountJobsTest.register(phone, "abc123");
        login(phone, "abc123");
        MineEditActivity edit = Robolectric.buildActivity(MineEditActivity.class).setup().get();
        // An empty nickname is rejected before any request, so the screen stays open.
        assertEquals("昵称不能为空", submit(edit, R.id.baocun, R.id.nickname, ""));
        assertFalse(edit.isFinishing());
        // A birthday is optional: saving with only a nickname succeeds and finishes the screen.
        submit(edit, R.id.baocun, R.id.nickname, "无生日");
        waitUntil("save without birthday", edit::isFinishing);
        assertEquals("无生日", AccountUtils.getNickname());
    }
}
