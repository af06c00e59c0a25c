/*
 * Exercises startup (splash, ad, agreement and notice), the home, industry and meetings tabs of
 * MainActivity, choosing a city after permission answers, and deep-link handling. The helpers read
 * state from Robolectric shadows. next and started take the next launched intent from the
 * application. shown finds the visible fragment. page gets a ViewPager item through its adapter.
 * rows and row read a RecyclerView by id. answer replies to a pending permission request so the
 * activity carries on as after the system dialog.
 */
package com.fl.taoli.app.job;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.mode.EventMode;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.view.activity.AdvertisementActivity;
import com.fl.taoli.app.view.activity.CardFragmentActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.SearchActivity;
import com.fl.taoli.app.view.activity.SplashActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.fl.taoli.app.view.fragment.IndustryFragment;
import com.fl.taoli.app.view.fragment.MeetFragment;
import com.fl.taoli.app.view.fragment.NewFragment;
import com.fl.taoli.app.view.fragment.ShopFragment;
import com.fl.taoli.app.weight.UPMarqueeView;
import com.fl.taoli.app.weight.xTablayout.XTabLayout;
import com.zaaach.citypicker.CityPickerActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobsTest extends AppTestBase {

    public static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static Intent next() {
        // Each call consumes one intent, so every launched screen can be read only once. That is
        // why tests check each tap's intent before the next tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static Intent started(Class<?> screen) {
        // Throws NullPointerException if nothing was started, and fails if another screen comes
        // first.
        Intent intent = next();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static Fragment shown(MainActivity main) {
        // Returns the first visible fragment in the manager's order, or null. If several are
        // visible, only the first counts.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    public static Fragment page(Fragment host, int index) {
        ViewPager pager = host.getView().findViewById(R.id.viewpager);
        // The adapter is cast to the support FragmentPagerAdapter, so a pager with another adapter
        // type throws ClassCastException.
        return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    public static int rows(Fragment f, int id) {
        // Returns 0 instead of throwing when the fragment has no view, the id is missing or no
        // adapter is set yet. This lets it sit inside waitUntil conditions before loading
        // finishes.
        RecyclerView rv = f.getView() == null ? null : f.getView().findViewById(id);
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(Fragment f, int id, int position) {
        RecyclerView rv = f.getView().findViewById(id);
        // Scrolls the row into view and runs 20 ms of main looper time so layout happens. If the
        // row is still not laid out, findViewHolderForAdapterPosition returns null and this
        // throws.
        rv.scrollToPosition(position);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startShowsAdAgreementOnceAndServerNotice() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // SplashActivity is only set up. The test waits for it to launch something, then builds
        // AdvertisementActivity from that very intent.
        waitUntil("splash ad", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AdvertisementActivity splash = Robolectric.buildActivity(AdvertisementActivity.class, started(AdvertisementActivity.class)).setup().get();
        ImageView ad = splash.findViewById(R.id.img);
        waitUntil("ad image", () -> ad.getDrawable() != null);
        tap(ad);
        Intent page = started(WebviewActivity.class);
        assertEquals("guanggao", page.getStringExtra("from"));
        assertTrue(page.getStringExtra("url").endsWith("cardDetail.html?cardId=d0000000000000000000000000000004"));
        // The web page and MainActivity are read in this order from the started intents, so both
        // must have been launched by the time the ad was tapped.
        MainActivity main = main(started(MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_xieyi).getVisibility());
        waitUntil("notice", () -> main.findViewById(R.id.alltongzhi).getVisibility() == View.VISIBLE);
        assertTrue(text(main, R.id.tongzhi).contains("欢迎使用"));
        // queding and tv_yes dismiss the notice and the agreement. The second MainActivity shows
        // neither, so both dismissals must persist beyond the first activity.
        tap(main.findViewById(R.id.queding));
        tap(main.findViewById(R.id.tv_yes));
        assertEquals(View.GONE, main.findViewById(R.id.alltongzhi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_xieyi).getVisibility());

        MainActivity again = main(new Intent());
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.rl_xieyi).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.alltongzhi).getVisibility());
    }

    @Test
    public void homeTab() {
        MainActivity main = main(new Intent());
        NewFragment home = (NewFragment) shown(main);
        View v = home.getView();
        XTabLayout tabs = v.findViewById(R.id.tabLayout);
        ViewPager banner = (ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0);
        UPMarqueeView notices = v.findViewById(R.id.upmView);
        waitUntil("home", () -> tabs.getTabCount() == 4 && banner.getAdapter() != null
                && notices.getChildCount() == 3 && v.findViewById(R.id.ll_jump).getVisibility() == View.VISIBLE
                && rows(page(home, 0), R.id.rv) == 9);
        assertEquals("西安", text(main, R.id.msg));
        assertEquals("精选", tabs.getTabAt(1).getText().toString());
        assertEquals(3, banner.getAdapter().getCount());
        // Row 0 of the first page is laid out with zero height, so the tap goes to row 1. That row
        // must open a news article whose url ends with its own id.
        assertEquals(0, row(page(home, 0), R.id.rv, 0).getHeight());

        tap(row(page(home, 0), R.id.rv, 1));
        Intent article = started(WebviewActivity.class);
        assertEquals("news", article.getStringExtra("from"));
        assertEquals("a0000000000000000000000000000009", article.getStringExtra("id"));
        assertTrue(article.getStringExtra("url").endsWith("articleDetail.html?articleId=a0000000000000000000000000000009"));

        tap(notices.getCurrentView());
        // next() is used without a component check, so only the url extra of the notice's intent
        // is asserted.
        assertTrue(next().getStringExtra("url").contains("crhyDetail.html?articleId="));
        tap(v.findViewById(R.id.search_content));
        started(SearchActivity.class);
        tap(v.findViewById(R.id.xyk));
        started(CardFragmentActivity.class);
        tap(v.findViewById(R.id.jyq));
        started(LoanFragmentActivity.class);

        // Banner page 0 starts LoanFragmentActivity. Page 2 starts no activity and instead
        // switches MainActivity to the industry tab.
        tap(currentPage(banner, 0));
        started(LoanFragmentActivity.class);
        tap(currentPage(banner, 2));
        assertTrue(((RadioButton) main.findViewById(R.id.hangye)).isChecked());
        assertTrue(shown(main) instanceof IndustryFragment);
    }

    private static View currentPage(ViewPager pager, int item) {
        // setCurrentItem is repeated, with 20 ms of looper time each time, until the pager reports
        // the wanted item. The page is then the child whose left edge equals the pager's scroll
        // offset. If no child lines up, this throws AssertionError.
        do {
            pager.setCurrentItem(item, false);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        } while (pager.getCurrentItem() != item);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + item);
    }

    /** Answers the newest permission request in the system's dialog, for all that it asks. */
    public static void answer(MainActivity main, int result) {
        // The next started intent must be Android's permission request. Every permission name it
        // lists gets the same result.
        Intent asked = next();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Grants are also recorded in the shadow application so later permission checks pass. A
        // denial records nothing there.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        // The reply reaches the activity through receiveResult, with the names and results extras
        // shaped as the system dialog returns them.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    @Test
    public void cityChoiceStoresLocationAndRebuildsTabs() {
        MainActivity main = main(new Intent());
        tap(main.findViewById(R.id.hangye));
        Fragment industry = shown(main);
        waitUntil("industry", () -> ((ViewPager) industry.getView().findViewById(R.id.viewpager)).getAdapter() != null);
        // Opening the industry tab is expected to ask for permissions. After a denial,
        // MainActivity must go back to a NewFragment with zixun checked.
        answer(main, PackageManager.PERMISSION_DENIED);
        waitUntil("rebuilt without location", () -> shown(main) instanceof NewFragment);
        assertTrue(((RadioButton) main.findViewById(R.id.zixun)).isChecked());
        NewFragment before = (NewFragment) shown(main);
        tap(before.getView().findViewById(R.id.msg));
        // Tapping msg asks again. Once granted, the next screen must be CityPickerActivity.
        answer(main, PackageManager.PERMISSION_GRANTED);
        Intent pick = started(CityPickerActivity.class);
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, pick).setup().get();
        // The city list is taken as the first child of the content view and scanned from position
        // 0 until 阿拉善 is found. performItemClick passes a null view, so the picker's listener must
        // work from the position alone.
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        int at = 0;
        while (!"阿拉善".equals(cities.getItemAtPosition(at))) {
            at++;
        }
        cities.performItemClick(null, at, at);
        // The picker's result intent is delivered to MainActivity by hand with receiveResult,
        // paired with the intent that started the picker.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The check shown(main) != before demands a newly built NewFragment, not the old one
        // updated in place.
        waitUntil("rebuilt home", () -> shown(main) instanceof NewFragment && shown(main) != before);
        assertEquals("阿拉善", text(main, R.id.msg));
        SharedPreferences sp = main.getSharedPreferences("", Activity.MODE_PRIVATE);
        // The chosen city is stored as district, and longitude and latitude are both stored as the
        // string 0.
        assertEquals("阿拉善", sp.getString("district", ""));
        assertEquals("0", sp.getString("longitude", ""));
        assertEquals("0", sp.getString("latitude", ""));
        waitUntil("rebuilt tabs", () -> ((XTabLayout) main.findViewById(R.id.tabLayout)).getTabCount() == 4);
        tap(main.findViewById(R.id.hangye));
        assertTrue(shown(main) instanceof IndustryFragment);
        EventMode loggedOut = new EventMode();
        // Posting an EventMode of type MAINEVBUS on the default EventBus must return the main
        // screen to the news tab. The industry tab must still open afterwards.
        loggedOut.setType(Contants.MAINEVBUS);
        EventBus.getDefault().post(loggedOut);
        waitUntil("news tab", () -> shown(main) instanceof NewFragment);
        tap(main.findViewById(R.id.hangye));
        assertTrue(shown(main) instanceof IndustryFragment);
    }

    @Test
    public void industryTabOpensOnSecondCategoryWithShopFirst() {
        MainActivity main = main(new Intent());
        tap(main.findViewById(R.id.hangye));
        Fragment industry = shown(main);
        assertTrue(industry instanceof IndustryFragment);
        ViewPager pager = industry.getView().findViewById(R.id.viewpager);
        // The first page must reach 3 rows and the second 4 before the checks run. The pager opens
        // on item 1 even though item 0, the ShopFragment, is the one whose first row is tapped.
        waitUntil("industry", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && rows(page(industry, 0), R.id.rv) == 3
                && rows(page(industry, 1), R.id.rv) == 4);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("附近", pager.getAdapter().getPageTitle(1));
        assertTrue(page(industry, 0) instanceof ShopFragment);
        tap(row(page(industry, 0), R.id.rv, 0));
        assertTrue(next().getStringExtra("url").contains("goodDetail.html?articleId=a000000000000000000000000000000c"));
    }

    @Test
    public void meetingsTabListsAndOpensMeeting() {
        MainActivity main = main(new Intent());
        tap(main.findViewById(R.id.meet));
        Fragment meet = shown(main);
        assertTrue(meet instanceof MeetFragment);
        waitUntil("meetings", () -> rows(meet, R.id.recyclerView) == 5);
        // Row 1 must open WebviewActivity with from=meet and id m2. In ContentJobsTest, that pair
        // of extras is what builds an activeDetail URL.
        tap(row(meet, R.id.recyclerView, 1));
        Intent open = started(WebviewActivity.class);
        assertEquals("meet", open.getStringExtra("from"));
        assertEquals("m2", open.getStringExtra("id"));
    }

    @Test
    public void wakeUpLinkReachesAdapter() {
        // The wake-up link arrives as the launching intent's data. Only the OpenInstall log tag is
        // checked, and get(0) throws if nothing was logged under it.
        main(new Intent(Intent.ACTION_VIEW, Uri.parse("taoli://wakeup?channel=c1&data=d1")));
        assertTrue(ShadowLog.getLogsForTag("OpenInstall").get(0).msg.contains("channel=c1, data=d1"));
    }
}
