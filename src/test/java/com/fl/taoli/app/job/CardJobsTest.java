/*
 * Drives the card, loan, search and collection screens under Robolectric and checks both what
 * their lists show and which screen a tap opens. Other test classes reuse the static helpers. list
 * finds a fragment's RecyclerView. titles reads every row's title. tapRow clicks a laid-out row
 * and returns the next started intent. collect opens an article in WebviewActivity, can follow a
 * link taken from the fetched HTML, and then collects the shown page through the share dialog. The
 * collections test logs in before it calls collect.
 */
package com.fl.taoli.app.job;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.view.activity.CardActivity;
import com.fl.taoli.app.view.activity.CardFragmentActivity;
import com.fl.taoli.app.view.activity.CollectionActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.fl.taoli.app.view.activity.SearchActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;
import com.fl.taoli.app.view.fragment.MineCollectionCardFragment;
import com.fl.taoli.app.view.fragment.MineCollectionLoanFragment;
import com.fl.taoli.app.view.fragment.MineCollectionNewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardJobsTest extends AppTestBase {

    /** Titles of all rows of a list, bound through its adapter. */
    public static List<String> titles(RecyclerView rv) {
        // Every row is built with createViewHolder and bindViewHolder instead of being read from
        // the laid-out list, so rows never scrolled into view still count. Each item view type
        // must contain a TextView with id tv_title, or this throws. An adapter with no items gives
        // an empty list.
        RecyclerView.Adapter a = rv.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            out.add(((TextView) h.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** Picks a row of the drop-down menu once it shows. */
    public static void pick(int pos) {
        // The drop-down is taken to be the application's newest PopupWindow. So the click that
        // opens it must come before this call, and no other popup may open in between. pos is
        // passed as both the position and the row id.
        waitUntil("menu", () -> menu() != null && menu().isShowing());
        ListView lv = (ListView) menu().getContentView();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
    }

    private static PopupWindow menu() {
        // Returns null until some popup has been shown in the application, which is why pick tests
        // for null before calling isShowing.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    public static RecyclerView list(FragmentActivity a, Class<?> fragment) {
        // Takes the first fragment of the given class that already has a view. It looks up
        // recyclerView first and rv second; if neither exists, the cast of null returns null. It
        // throws AssertionError when no such fragment has a view yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.getView() != null) {
                View rv = f.getView().findViewById(R.id.recyclerView);
                return (RecyclerView) (rv != null ? rv : f.getView().findViewById(R.id.rv));
            }
        }
        throw new AssertionError(fragment + " not shown");
    }

    public static Intent tapRow(Activity a, RecyclerView rv, int pos) {
        // settle runs first so the list gets laid out. findViewHolderForAdapterPosition returns
        // null for rows that are not laid out, and then this throws. The returned intent is null
        // if the click started nothing.
        settle();
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens an article as the news list does, follows the link to the given page (cardDetail,
     * chanpinxiangqing) in the article page that the server serves if given, collects the page shown.
     */
    public static void collect(String articleId, String page) throws IOException {
        // The intent carries from=news, the id, and an articleDetail URL built as Contants.baseUrl
        // plus the path plus articleId.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra("from", "news")
                .putExtra("id", articleId).putExtra("url", Contants.baseUrl + "consult/html/articleDetail.html?articleId=" + articleId);
        WebviewActivity web = Robolectric.buildActivity(WebviewActivity.class, in).setup().get();
        if (page != null) {
            WebView view = web.findViewById(R.id.webview);
            String address = shadowOf(view).getLastLoadedUrl();
            // The WebView's last loaded address is fetched directly with URL.openStream. The \A
            // delimiter makes next() return the whole body as one token.
            try (Scanner html = new Scanner(new URL(address).openStream(), "UTF-8").useDelimiter("\\A")) {
                // page goes into the regex unescaped and must start the href value. For example,
                // with page cardDetail, href="cardDetail.html?cardId=x" captures
                // cardDetail.html?cardId=x. That relative link is resolved against the page
                // address and handed to the WebViewClient as a navigation, so the collect below
                // applies to the linked page.
                Matcher link = Pattern.compile("href=\"(" + page + "[^\"]*)\"").matcher(html.next());
                assertTrue(page + " link", link.find());
                shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, URI.create(address).resolve(link.group(1)).toString());
            }
        }
        click(web, R.id.tankuang);
        waitUntil("share panel", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_collect) != null);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The collect row is clicked only while tv_collect reads 收藏, so calling collect twice for
        // the same page clicks only once.
        if (((TextView) panel.findViewById(R.id.tv_collect)).getText().toString().equals("收藏")) {
            panel.findViewById(R.id.layout_collect).performClick();
            waitUntil("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void collections() throws IOException {
        login();
        // The first call collects the article itself. The next two follow the cardDetail and
        // chanpinxiangqing links inside the same article. The wait below expects an entry on the
        // news, loan and card collection tabs.
        collect("a000000000000000000000000000000f", null);
        collect("a0000000000000000000000000000001", "cardDetail");
        collect("a0000000000000000000000000000001", "chanpinxiangqing");
        CollectionActivity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        waitUntil("collections", () -> titles(list(a, MineCollectionNewsFragment.class)).contains("本地创业补贴申请指南")
                && titles(list(a, MineCollectionLoanFragment.class)).contains("应急钱包")
                && titles(list(a, MineCollectionCardFragment.class)).contains("中信学生卡钻石卡"));
        RecyclerView news = list(a, MineCollectionNewsFragment.class);
        // The row is found by title because the list can hold other collected items. The tapped
        // row must reopen the article with the same id and from=news that collect used.
        Intent open = tapRow(a, news, titles(news).indexOf("本地创业补贴申请指南"));
        assertEquals("a000000000000000000000000000000f", open.getStringExtra("id"));
        assertEquals("news", open.getStringExtra("from"));
    }

    @Test
    public void search() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A first page that came after the search would replace its results.
        waitUntil("first pages", () -> titles(list(a, MineCollectionCardFragment.class)).size() == 8
                && !titles(list(a, MineCollectionNewsFragment.class)).isEmpty()
                && !titles(list(a, MineCollectionLoanFragment.class)).isEmpty());
        // The query has spaces around 商, and every expected result contains 商.
        type(a, R.id.search_content, " 商 ");
        click(a, R.id.tv_search);
        // equals demands the exact titles in the exact order, not just membership, for each of the
        // three result lists.
        waitUntil("results", () -> titles(list(a, MineCollectionNewsFragment.class))
                .equals(asList("连锁茶饮品牌招商", "周边商圈优惠汇总", "写字楼底商招租", "临街商铺转让 八十平米"))
                && titles(list(a, MineCollectionLoanFragment.class)).equals(asList("商户经营贷"))
                && titles(list(a, MineCollectionCardFragment.class))
                .equals(asList("工商商旅卡普卡", "工商车主卡金卡", "中国商旅卡白金卡", "招商女性卡普卡")));
    }

    @Test
    public void cardHome() {
        CardFragmentActivity a = Robolectric.buildActivity(CardFragmentActivity.class).setup().get();
        GridView banks = a.findViewById(R.id.gridview);
        TextView more = a.findViewById(R.id.more);
        waitUntil("card home", () -> banks.getAdapter().getCount() == 6 && text(a, R.id.sixname).equals("学生卡")
                && ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount() == 4);
        // Each click on more flips both the bank count (6 to 8 and back to 6) and its label, so
        // the second click must restore the first state exactly.
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        assertEquals("收起", more.getText().toString());
        assertEquals(8, banks.getAdapter().getCount());
        more.performClick();
        assertEquals("展开更多", more.getText().toString());
        assertEquals(6, banks.getAdapter().getCount());
        // The tap on three must start CardActivity with lei set to 3, the same extra cardList
        // builds by hand. settle runs before the started intent is read.
        click(a, R.id.three);
        settle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("lei"));
    }

    @Test
    public void cardList() {
        // bankId is left empty and lei is 3. With these extras, the test expects exactly two cards
        // in the order given.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class).putExtra("bankId", "").putExtra("lei", "3");
        CardActivity a = Robolectric.buildActivity(CardActivity.class, in).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitUntil("女性卡", () -> titles(rv).equals(asList("建设女性卡白金卡", "招商女性卡普卡")));
        // dengji opens the drop-down, and pick(0) chooses its first entry. That is expected to
        // narrow the list to one card and set twotext to 普卡.
        click(a, R.id.dengji);
        pick(0);
        waitUntil("普卡", () -> titles(rv).equals(asList("招商女性卡普卡")));
        assertEquals("普卡", text(a, R.id.twotext));
        Intent open = tapRow(a, rv, 0);
        assertEquals("d0000000000000000000000000000009", open.getStringExtra("id"));
        assertEquals("card", open.getStringExtra("from"));
    }

    @Test
    public void loans() {
        LoanFragmentActivity a = Robolectric.buildActivity(LoanFragmentActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The list is waited on by size alone. The text01 filter is expected to be selected by
        // default, and the third row (position 2) must open with from=daikuan.
        waitUntil("loans", () -> titles(rv).size() == 6);
        assertTrue(a.findViewById(R.id.text01).isSelected());
        Intent open = tapRow(a, rv, 2);
        assertEquals("e0000000000000000000000000000003", open.getStringExtra("id"));
        assertEquals("daikuan", open.getStringExtra("from"));
    }
}
