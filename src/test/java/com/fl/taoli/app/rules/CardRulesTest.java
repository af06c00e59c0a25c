/*
 * Robolectric tests for paging, refresh and filter rules on the card and loan lists. Gestures are
 * raw MotionEvents sent to SmartRefreshLayout. drag sends a DOWN, MOVEs and an UP at x=100. pullUp
 * first scrolls the list, and any scrolling wrapper, to the end, so its upward drag reaches
 * load-more instead of scrolling content. titles and pick come from CardJobsTest. Every step waits
 * on list contents rather than on time, because pages load asynchronously.
 */
package com.fl.taoli.app.rules;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.view.activity.CardActivity;
import com.fl.taoli.app.view.activity.CardFragmentActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.fl.taoli.app.job.CardJobsTest.pick;
import static com.fl.taoli.app.job.CardJobsTest.titles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardRulesTest extends AppTestBase {

    /**
     * Scrolls the list, and the scrolling view around it if any, to its end and drags upwards, as
     * a user loads the next page.
     */
    static void pullUp(SmartRefreshLayout layout, RecyclerView rv) {
        // With an empty adapter this scrolls to position -1, so callers use it only once rows
        // exist.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        View content = rv;
        // rv must be a descendant of layout. Otherwise the walk runs past the root and the cast or
        // the next getParent call fails.
        while (content.getParent() != layout) {
            content = (View) content.getParent();
        }
        if (content != rv) {
            // Half of Integer.MAX_VALUE reaches the end while leaving room for the current offset,
            // so adding the two cannot overflow.
            content.scrollBy(0, Integer.MAX_VALUE / 2);
        }
        settle();
        // DOWN at y=300, MOVE to 100, UP at 100: a 200-pixel upward drag.
        drag(layout, 300, 100, 100);
    }

    /** One finger from the first height through the others, then up. */
    static void drag(SmartRefreshLayout layout, int... ys) {
        // Every event shares one timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            // The first height is DOWN, the last is UP and the rest are MOVE. With a single height
            // only a DOWN is sent and no UP follows.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, ys[i], 0));
        }
        settle();
    }

    private static CardActivity cards(String bankId) {
        // lei is always empty here; only bankId varies between callers.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("bankId", bankId).putExtra("lei", "");
        return Robolectric.buildActivity(CardActivity.class, in).setup().get();
    }

    @Test
    public void cardPagingAndFilters() {
        CardActivity a = cards("");
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        SmartRefreshLayout layout = a.findViewById(R.id.refreshLayout);
        // The first page holds 8 cards.
        waitUntil("page 1", () -> titles(rv).size() == 8);
        List<String> first = titles(rv);
        // A 300-pixel downward pull triggers a refresh, which must end with the same first page.
        drag(layout, 100, 150, 400, 400);
        waitUntil("refreshed", () -> !layout.isRefreshing());
        // A short 50-pixel upward drag must neither load more nor change the list, which stays
        // scrollable.
        drag(layout, 300, 250, 250);
        assertTrue(rv.canScrollVertically(1));
        assertEquals(first, titles(rv));
        pullUp(layout, rv);
        // Page 2 adds 4 cards after the first 8, leaving the first 8 unchanged.
        waitUntil("page 2 appended", () -> titles(rv).size() == 12);
        assertEquals(first, titles(rv).subList(0, 8));
        assertEquals("中信学生卡钻石卡", titles(rv).get(11));
        click(a, R.id.leixing);
        // Picking a type replaces the list rather than appending, and the chosen label shows in
        // ontext.
        pick(0);
        waitUntil("商旅卡 replaces", () -> titles(rv).equals(asList("工商商旅卡普卡", "中国商旅卡白金卡")));
        assertEquals("商旅卡", text(a, R.id.ontext));
        // Pulling up on the 2-card filtered list adds nothing.
        pullUp(layout, rv);
        settle();
        assertEquals(2, titles(rv).size());
        click(a, R.id.dengji);
        // The level filter combines with the type filter already chosen.
        pick(2);
        waitUntil("商旅卡 + 白金卡", () -> titles(rv).equals(asList("中国商旅卡白金卡")));
    }

    @Test
    public void bankFilter() {
        CardFragmentActivity home = Robolectric.buildActivity(CardFragmentActivity.class).setup().get();
        GridView banks = home.findViewById(R.id.gridview);
        waitUntil("banks", () -> banks.getAdapter().getCount() == 6);
        click(home, R.id.more);
        // Before more is clicked the grid shows 6 banks. After it, position 7 is clickable and
        // carries bankId bk8.
        banks.performItemClick(null, 7, 7);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("bk8", next.getStringExtra("bankId"));
        CardActivity a = Robolectric.buildActivity(CardActivity.class, next).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil("中信银行", () -> titles(rv).equals(asList("中信学生卡钻石卡")));
        a = cards("bk2");
        RecyclerView rv2 = a.findViewById(R.id.recyclerView);
        // Bank bk2 has two cards, and type option 3 narrows them to the 取现卡 one.
        waitUntil("建设银行", () -> titles(rv2).equals(asList("建设女性卡白金卡", "建设取现卡钻石卡")));
        click(a, R.id.leixing);
        pick(3);
        waitUntil("建设银行 取现卡", () -> titles(rv2).equals(asList("建设取现卡钻石卡")));
    }

    @Test
    public void loanSortOrder() {
        LoanFragmentActivity a = Robolectric.buildActivity(LoanFragmentActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        List<String> seed = asList("快易贷", "薪享贷", "小额速借", "商户经营贷", "公积金贷", "应急钱包");
        waitUntil("综合", () -> titles(rv).equals(seed));
        click(a, R.id.text02);
        // text02 sorts by amount, highest first. Only the clicked sort tab is selected.
        waitUntil("额度 high first", () -> titles(rv).equals(asList("商户经营贷", "公积金贷", "薪享贷", "快易贷", "小额速借", "应急钱包")));
        assertTrue(a.findViewById(R.id.text02).isSelected() && !a.findViewById(R.id.text01).isSelected());
        click(a, R.id.text03);
        // text03 sorts by rate, lowest first.
        waitUntil("利率 low first", () -> titles(rv).equals(asList("小额速借", "快易贷", "公积金贷", "薪享贷", "商户经营贷", "应急钱包")));
        assertTrue(a.findViewById(R.id.text03).isSelected() && !a.findViewById(R.id.text02).isSelected());
        click(a, R.id.text01);
        // text01 restores the original seed order.
        waitUntil("综合 again", () -> titles(rv).equals(seed));
    }
}
