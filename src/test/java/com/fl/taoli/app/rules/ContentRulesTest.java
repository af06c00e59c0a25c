/*
 * Robolectric tests for rules on the home, news, article and author screens. The re-login dialog
 * appears only for a stale token, and home survives a failed ad request and a tab rebuild without
 * raising RxJava errors. The location client stops with MainActivity, a refreshed first page
 * replaces the list while later pages append, and collect and follow toggles return to where they
 * started. Navigation helpers come from HomeJobsTest and ContentJobsTest, and intercept, HOLD and
 * PASS come from AppTestBase. tips finds the visible CommonTipsDialog, and drag sends a ten-step
 * vertical swipe.
 */
package com.fl.taoli.app.rules;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.view.activity.LoginActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.MineActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.fl.taoli.app.view.fragment.NewFragment;
import com.fl.taoli.app.weight.CommonTipsDialog;
import com.fl.taoli.app.weight.xTablayout.XTabLayout;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.fl.taoli.app.job.ContentJobsTest.PAGE;
import static com.fl.taoli.app.job.ContentJobsTest.sharePanel;
import static com.fl.taoli.app.job.ContentJobsTest.web;
import static com.fl.taoli.app.job.HomeJobsTest.answer;
import static com.fl.taoli.app.job.HomeJobsTest.main;
import static com.fl.taoli.app.job.HomeJobsTest.next;
import static com.fl.taoli.app.job.HomeJobsTest.page;
import static com.fl.taoli.app.job.HomeJobsTest.rows;
import static com.fl.taoli.app.job.HomeJobsTest.shown;
import static com.fl.taoli.app.job.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentRulesTest extends AppTestBase {

    /**
     * Returns the first CommonTipsDialog still showing, or null when none is, which the first half
     * of the re-login test asserts.
     */
    private static CommonTipsDialog tips() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CommonTipsDialog && d.isShowing()) {
                return (CommonTipsDialog) d;
            }
        }
        return null;
    }

    @Test
    public void reloginDialogOnlyWhenServerAnswers501() {
        login();
        // The first token is kept. The test relies on the second login replacing it, so the saved
        // value is stale afterwards.
        String old = AccountUtils.getToken();
        AccountUtils.putLoginstatus("");
        login();
        MainActivity ok = main(new Intent());
        // With the current token the notice area loads. settle gives a late dialog time to appear
        // before asserting that none did.
        waitUntil("notice", () -> ok.findViewById(R.id.alltongzhi).getVisibility() == View.VISIBLE);
        settle();
        assertNull(tips());

        // Restoring the stale token and building a new MainActivity must bring up the re-login
        // dialog.
        AccountUtils.putToken(old);
        main(new Intent());
        waitUntil("re-login dialog", () -> tips() != null);
        assertEquals("你的账号在异地登录，是否重新登录?", ((TextView) tips().findViewById(R.id.tv_title)).getText().toString());
        // Drains earlier launches, so the LoginActivity check sees the launch from tv_sure.
        while (next() != null) {
        }
        tap(tips().findViewById(R.id.tv_sure));
        started(LoginActivity.class);
        assertEquals("", AccountUtils.getLoginstatus());
        assertEquals("", AccountUtils.getToken());
    }

    /** A finger moved by dy from near the top edge (dy > 0) or the bottom edge. */
    private static void drag(View view, float dy) {
        // The drag starts 5 pixels inside an edge: from the top when pulling down, from the bottom
        // when pulling up. For example, dy=-100 on height h goes from h-5 to h-105.
        float fromY = dy > 0 ? 5 : view.getHeight() - 5, toY = fromY + dy;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Ten MOVE events 10 ms apart each cover a tenth of the distance, then the UP comes at 120
        // ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, toY, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeOutlivesAnAdErrorAndRepliesAfterATabRebuild() {
        List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());
        // Errors reaching the RxJava error handler are collected, so a late failure fails the
        // assertion instead of going unseen. The handler is reset in finally so it cannot affect
        // other tests.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // Even when the ad list answers status 500, home must still load its 9 rows, and the
            // banner pager is left without an adapter.
            intercept("getAdvetiseList", "{\"status\": \"500\", \"msg\": \"服务繁忙\"}");
            MainActivity first = main(new Intent());
            waitUntil("home", () -> rows(page(shown(first), 0), R.id.rv) == 9);
            settle();
            assertNull(((ViewPager) ((ViewGroup) first.findViewById(R.id.banner)).getChildAt(0)).getAdapter());

            // The industry category reply is held so it is still pending when the tab is rebuilt.
            // PASS releases it afterwards, and the late reply must fill 4 tabs without raising
            // errors.
            intercept("industryCategory", HOLD);
            MainActivity main = main(new Intent());
            Fragment home = shown(main);
            tap(main.findViewById(R.id.hangye));
            // The permission request from the hangye tap is answered with a denial.
            answer(main, PackageManager.PERMISSION_DENIED);
            waitUntil("rebuilt", () -> shown(main) instanceof NewFragment && shown(main) != home);
            intercept(null, PASS);
            waitUntil("tabs", () -> ((XTabLayout) main.findViewById(R.id.tabLayout)).getTabCount() == 4);
            settle();
            assertEquals(Collections.emptyList(), errors);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void locationStopsWithTheMainScreen() {
        // Granting these permissions up front lets the location client start without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The client is read from MainActivity's private field mlocationClient.
        AMapLocationClient location = ReflectionHelpers.getField(main.get(), "mlocationClient");
        waitUntil("location asked", location::isStarted);
        // Driving the activity through pause, stop and destroy must leave the client stopped.
        main.pause().stop().destroy();
        waitUntil("location stopped", () -> !location.isStarted());
    }

    @Test
    public void newsPagingFirstPageReplacesLaterPagesAppend() {
        MainActivity main = main(new Intent());
        Fragment home = shown(main);
        waitUntil("page 1", () -> page(home, 0).getView() != null && rows(page(home, 0), R.id.rv) == 9);
        View layout = page(home, 0).getView();
        RecyclerView rv = layout.findViewById(R.id.rv);
        // Scrolling to the last of the 9 rows and idling 50 ms puts the list at its end before the
        // upward drag.
        rv.scrollToPosition(8);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Pulling up from the bottom loads page 2, which appends exactly one row, giving 10.
        drag(layout, -100);
        waitUntil("page 2 appended", () -> rows(page(home, 0), R.id.rv) == 10);
        rv.scrollToPosition(0);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Pulling down from the top refreshes page 1, which replaces the list with 9 rows. settle
        // then makes sure no late append follows.
        drag(layout, 400);
        waitUntil("page 1 again", () -> rows(page(home, 0), R.id.rv) == 9);
        settle();
        assertEquals(9, rows(page(home, 0), R.id.rv));
    }

    @Test
    public void collectThenUncollectArticle() {
        String id = "a0000000000000000000000000000008";
        WebviewActivity guest = web("news", id, PAGE + id);
        // As a guest, tapping the panel button shows a login hint instead of the share panel.
        tap(guest.findViewById(R.id.tankuang));
        waitUntil("login hint", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

        login();
        WebviewActivity page = web("news", id, PAGE + id);
        String before = label(sharePanel(page));
        for (int i = 0; i < 2; i++) {
            // The direction is chosen from the current label on each pass, so the test works
            // whether or not the article starts collected. Two passes return it to the starting
            // state.
            boolean collect = !"已收藏".equals(label(ShadowDialog.getLatestDialog()));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.layout_collect));
            waitUntil("toast", () -> (collect ? "收藏成功" : "取消收藏成功").equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(collect ? "已收藏" : "收藏", label(sharePanel(page)));
        }
        assertEquals(before, label(ShadowDialog.getLatestDialog()));
    }

    private static String label(Dialog panel) {
        return ((TextView) panel.findViewById(R.id.tv_collect)).getText().toString();
    }

    @Test
    public void followThenUnfollowAuthor() {
        login();
        MineActivity author = author();
        int start = fans(author);
        for (int i = 0; i < 2; i++) {
            int before = fans(author);
            // Resetting toasts lets waitUntil see only the toast from this tap.
            ShadowToast.reset();
            tap(author.findViewById(R.id.guanzhu));
            waitUntil("toast", () -> ShadowToast.getTextOfLatestToast() != null);
            // The toast decides the direction. The author screen is rebuilt to read the fan count
            // the server now reports, which must move by exactly one.
            boolean followed = "关注成功".equals(ShadowToast.getTextOfLatestToast());
            author = author();
            assertEquals(followed ? before + 1 : before - 1, fans(author));
        }
        assertEquals(start, fans(author));
    }

    private static MineActivity author() {
        MineActivity author = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "au2")).setup().get();
        // The fan count loads asynchronously. fans() parses it, and parseInt throws if it is not a
        // number.
        waitUntil("author", () -> !text(author, R.id.guanzhunum).isEmpty());
        return author;
    }

    private static int fans(MineActivity author) {
        return Integer.parseInt(text(author, R.id.guanzhunum));
    }
}
