/*
 * Checks under Robolectric that every paged list in the app recovers from failed requests.
 * failedPageAskedAgain takes one RecyclerView and finds its SmartRefreshLayout. It drops the
 * list's API and pulls down and up, then lets the API through and pulls up again, comparing the
 * page numbers gathered in the inherited PAGES list. The two tests log in, open screens and tabs,
 * and hand each list with its API name to that helper in turn. Each call ends with its API set
 * back to PASS.
 */
package com.fl.taoli.app.rules;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fl.taoli.app.AppTestBase;
import com.fl.taoli.app.R;
import com.fl.taoli.app.view.activity.ApplyActivity;
import com.fl.taoli.app.view.activity.CardActivity;
import com.fl.taoli.app.view.activity.CollectionActivity;
import com.fl.taoli.app.view.activity.InviteDetailListActivity;
import com.fl.taoli.app.view.activity.InviteListActivity;
import com.fl.taoli.app.view.activity.LoanFragmentActivity;
import com.fl.taoli.app.view.activity.MainActivity;
import com.fl.taoli.app.view.activity.MesActivity;
import com.fl.taoli.app.view.activity.MineActivity;
import com.fl.taoli.app.view.activity.SearchActivity;
import com.fl.taoli.app.view.fragment.InviteCardFragment;
import com.fl.taoli.app.view.fragment.InviteLoanFragment;
import com.fl.taoli.app.view.fragment.MesFragment;
import com.fl.taoli.app.view.fragment.MineCardFragment;
import com.fl.taoli.app.view.fragment.MineCollectionCardFragment;
import com.fl.taoli.app.view.fragment.MineCollectionLoanFragment;
import com.fl.taoli.app.view.fragment.MineCollectionNewsFragment;
import com.fl.taoli.app.view.fragment.MineLoanFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.fl.taoli.app.job.CardJobsTest.list;
import static com.fl.taoli.app.job.HomeJobsTest.main;
import static com.fl.taoli.app.job.HomeJobsTest.page;
import static com.fl.taoli.app.job.HomeJobsTest.shown;
import static com.fl.taoli.app.rules.CardRulesTest.drag;
import static com.fl.taoli.app.rules.CardRulesTest.pullUp;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

public class ListRulesTest extends AppTestBase {

    /**
     * With the list's requests failing, a pull-down and a pull-up each end their spinner; once they
     * go through again, the next pull-up asks for the page that failed.
     */
    private static void failedPageAskedAgain(View list, String api) {
        settle();
        RecyclerView rv = (RecyclerView) list;
        View parent = rv;
        // Walks up from the list until the refresh layout is reached, so other views may sit
        // between them; every list handed in needs such an ancestor, as the loop has no other
        // stop.
        while (!(parent instanceof SmartRefreshLayout)) {
            parent = (View) parent.getParent();
        }
        SmartRefreshLayout layout = (SmartRefreshLayout) parent;
        intercept(api, DROP);
        // Cleared after the drop is set, so only pages asked for by the pulls below are counted.
        PAGES.clear();
        drag(layout, 100, 150, 400, 400);
        waitUntil(api + " refresh ended", () -> !layout.isRefreshing());
        pullUp(layout, rv);
        // Expects [1, 2]: the pull-down asked for page 1 and the pull-up for page 2, both dropped,
        // so a failed refresh does not stop the next page being asked for.
        assertEquals(api, asList(1, 2), PAGES);
        intercept(api, PASS);
        PAGES.clear();
        // With the stub layout this pull-up reaches the list only if the failed load called
        // finishLoadMore, since loading stays set until then; the list must then ask for page 2
        // again, not 3.
        pullUp(layout, rv);
        // Polled, as the request now goes through and may be recorded after pullUp returns; a
        // request for page 3 would never match [2].
        waitUntil(api + " page 2 again", () -> PAGES.equals(asList(2)));
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible, so its
     * views exist before it is returned.
     */
    private static <T extends FragmentActivity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Screens with one RecyclerView in their own layout, each opened from an Intent with the
     * extras shown.
     */
    @Test
    public void screensWithListsAskForAFailedPageAgain() {
        login();
        CardActivity cards = open(CardActivity.class, new Intent().putExtra("bankId", "").putExtra("lei", ""));
        failedPageAskedAgain(cards.findViewById(R.id.recyclerView), "queryCreditByBank");
        failedPageAskedAgain(open(InviteListActivity.class, new Intent()).findViewById(R.id.recyclerView), "getInviteList");
        failedPageAskedAgain(open(MineActivity.class, new Intent().putExtra("id", "au1")).findViewById(R.id.recyclerView), "getSpecialColumn");
    }

    @Test
    public void tabbedListsAskForAFailedPageAgain() {
        login();
        MainActivity main = main(new Intent());
        // The shown tab's first page must have built its view before rv can be looked up; the same
        // wait follows the tap on hangye.
        waitUntil("home", () -> page(shown(main), 0).getView() != null);
        failedPageAskedAgain(page(shown(main), 0).getView().findViewById(R.id.rv), "getArticleList");
        tap(main.findViewById(R.id.hangye));
        waitUntil("industry", () -> page(shown(main), 0).getView() != null);
        failedPageAskedAgain(page(shown(main), 0).getView().findViewById(R.id.rv), "getArticleList");
        tap(main.findViewById(R.id.meet));
        failedPageAskedAgain(shown(main).getView().findViewById(R.id.recyclerView), "getActivitiList");

        failedPageAskedAgain(open(LoanFragmentActivity.class, new Intent()).findViewById(R.id.recyclerView), "getLoanProject");
        // Whatever list returns for a screen and fragment class must be a RecyclerView under a
        // SmartRefreshLayout, since failedPageAskedAgain casts and walks it.
        failedPageAskedAgain(list(open(MesActivity.class, new Intent()), MesFragment.class), "queryPrivateMessageTypeList");
        CollectionActivity collected = open(CollectionActivity.class, new Intent());
        failedPageAskedAgain(list(collected, MineCollectionNewsFragment.class), "getArticleListByUserId");
        failedPageAskedAgain(list(collected, MineCollectionLoanFragment.class), "queryCollectLoanByUserId");
        failedPageAskedAgain(list(collected, MineCollectionCardFragment.class), "queryCollectCreditByUserId");
        SearchActivity search = open(SearchActivity.class, new Intent());
        failedPageAskedAgain(list(search, MineCollectionNewsFragment.class), "search");
        failedPageAskedAgain(list(search, MineCollectionLoanFragment.class), "search");
        failedPageAskedAgain(list(search, MineCollectionCardFragment.class), "search");
        ApplyActivity applied = open(ApplyActivity.class, new Intent());
        failedPageAskedAgain(list(applied, MineLoanFragment.class), "queryCollectLoanByUserId");
        failedPageAskedAgain(list(applied, MineCardFragment.class), "queryCollectCreditByUserId");
        InviteDetailListActivity invited = open(InviteDetailListActivity.class, new Intent().putExtra("userId", "").putExtra("currentMonth", ""));
        failedPageAskedAgain(list(invited, InviteLoanFragment.class), "getInviteLoanList");
        failedPageAskedAgain(list(invited, InviteCardFragment.class), "getInviteCardList");
    }
}
