/*
 * Checks how WebviewActivity builds its URL for each from value, its title and share-panel copy,
 * its JavaScript bridge and its link handling, and checks the MineActivity author page. web builds
 * the activity from intent extras and always adds arcid=au1, which the bridge check later expects
 * as the MineActivity id. loaded reads the last URL the WebView shadow recorded. sharePanel taps
 * tankuang and returns the newest dialog once it shows the copy row.
 */
package com.fl.taoli.app.job;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.util.AccountUtils;
import com.fl.taoli.app.util.Contants;
import com.fl.taoli.app.util.DeviceUtils;
import com.fl.taoli.app.view.activity.MineActivity;
import com.fl.taoli.app.view.activity.WebviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.fl.taoli.app.job.HomeJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ContentJobsTest extends AppTestBase {

    public static final String ARTICLE = "a0000000000000000000000000000007";
    /**
     * PAGE ends at articleId=, so PAGE + ARTICLE is a complete hxmDetail URL to pass as the url
     * extra.
     */
    public static final String PAGE = Contants.baseUrl + "consult/html/hxmDetail.html?articleId=";

    public static WebviewActivity web(String from, String id, String url) {
        Intent intent = new Intent().putExtra("from", from).putExtra("id", id).putExtra("url", url).putExtra("arcid", "au1");
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    static String loaded(WebviewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    public static Dialog sharePanel(WebviewActivity page) {
        tap(page.findViewById(R.id.tankuang));
        waitUntil("share panel", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.layout_copy) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void webPageLoadsUrlPerSourceSharesAndCopies() {
        // Logging in is required because the expected URLs embed AccountUtils.getUserNo and
        // AccountUtils.getToken.
        login();
        String user = AccountUtils.getUserNo();
        // With from=meet and a null url, the page is built from the id. For xieyi, neither id nor
        // url is needed. For news, user, device, token and invite parameters are appended to the
        // given url in that order.
        assertEquals(Contants.baseUrl + "consult/html/activeDetail.html?activeId=m1&user_id=" + user + "&isApp=true",
                loaded(web("meet", "m1", null)));
        assertEquals(Contants.baseUrl + "consult/html/sunProtocol.html", loaded(web("xieyi", null, null)));
        WebviewActivity page = web("news", ARTICLE, PAGE + ARTICLE);
        assertEquals(PAGE + ARTICLE + "&userId=" + user + "&deviceId=" + DeviceUtils.getDeviceId() + "&token="
                + AccountUtils.getToken() + "&invite_userId=" + user, loaded(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tankuang).getVisibility());
        WebView view = page.findViewById(R.id.webview);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "小微企业贷款利率继续下行");
        assertEquals("小微企业贷款利率继续下行", text(page, R.id.title));

        // Copying puts the articleDetail link with invite_userId on the clipboard, not the loaded
        // hxmDetail URL, and it closes the panel.
        Dialog panel = sharePanel(page);
        tap(panel.findViewById(R.id.layout_copy));
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Contants.baseUrl + "consult/html/articleDetail.html?articleId=" + ARTICLE + "&invite_userId=" + user,
                clip.getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(panel.isShowing());

        ((WebviewActivity.JsInteration) shadowOf((WebView) page.findViewById(R.id.webview)).getJavascriptInterface("android")).jump();
        // jump was called on the object registered under the name android, as page script would
        // call it, and it must start MineActivity with the arcid extra as its id.
        assertEquals("au1", started(MineActivity.class).getStringExtra("id"));

        WebViewClient links = shadowOf(view).getWebViewClient();
        // A cardDetail link with cardId=d7 sets the activity's private articleId field to d7. A
        // later chanpinxiangqing link without an id leaves it at d7.
        links.shouldOverrideUrlLoading(view, Contants.baseUrl + "consult/html/cardDetail.html?cardId=d7");
        assertEquals("d7", ReflectionHelpers.getField(page, "articleId"));
        links.shouldOverrideUrlLoading(view, Contants.baseUrl + "consult/html/chanpinxiangqing.html");
        assertEquals("d7", ReflectionHelpers.getField(page, "articleId"));
    }

    @Test
    public void authorPageShowsAuthorAndArticles() {
        MineActivity author = Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("id", "au1")).setup().get();
        RecyclerView list = author.findViewById(R.id.recyclerView);
        waitUntil("articles", () -> list.getAdapter().getItemCount() == 8);
        assertEquals("财经小编", text(author, R.id.name));
        // The scroll and the second wait are needed because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        list.scrollToPosition(0);
        waitUntil("rows", () -> list.findViewHolderForAdapterPosition(0) != null);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals("社区生鲜加盟说明", first.getText().toString());
    }
}
