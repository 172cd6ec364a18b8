/*
 * Robolectric tests of the addons list, each starting from the splash screen through
 * AppHost.openList. They cover loading pages at the end of the list, swipe refresh, search with a
 * short query and during a page load, native ad rows, the share and rate buttons, the rate
 * question on back, and a failed page. Requests are checked in the server's log, where list pages
 * appear as "addons page=N", optionally followed by a query. The first page comes with the initial
 * request, so it adds no "addons" entry.
 */
package com.belvarel.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.maps.Activities.AddonsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AddonsListTest {
    @Rule
    public AppHost host = new AppHost();

    static ListView rows(AddonsListActivity list) {
        return AppHost.listView(list.findViewById(R.id.infiniteListView));
    }

    long pageRequests() {
        // Counts only list-page requests, not events or the initial request.
        return host.server.received.stream().filter(r -> r.startsWith("addons")).count();
    }

    @Test
    public void reachingTheEndLoadsTheNextPageUntilTheLast() {
        AddonsListActivity list = host.openList();
        // titles() also counts ad rows, since an ad fills the same title view. Row 10 is an ad, as
        // nativeAdsAppearAsRows shows.
        assertEquals(12, AppHost.titles(list).size());

        // Selecting the last row, index 11, reaches the end and requests page 2, which brings the
        // list to 19 titles.
        rows(list).setSelection(11);
        AppHost.until(() -> AppHost.titles(list).size() == 19);
        assertEquals(Arrays.asList("addons page=2"), host.server.received.stream().filter(r -> r.startsWith("addons")).collect(Collectors.toList()));
        assertEquals("No damage!", AppHost.titles(list).get(18));

        // Reaching row 18, the last after page 2, sends no further request, so the count stays at
        // 1.
        rows(list).setSelection(18);
        AppHost.until(() -> rows(list).getLastVisiblePosition() >= 18);
        assertEquals(1, pageRequests());
    }

    @Test
    public void swipeReloadsTheFirstPage() throws Exception {
        AddonsListActivity list = host.openList();

        // The swipe's end: Robolectric draws no frames, so the gesture's animation never ends and
        // the host hands the swipe to the listener that the list registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is a private field of SwipeRefreshLayout, so reflection must open it before it
        // can be read.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(rows(list).getParent())).onRefresh();

        // A refresh requests page 1 through the page endpoint and leaves 10 titles, against the 12
        // shown after launch.
        AppHost.until(() -> pageRequests() == 1 && AppHost.titles(list).size() == 10);
        assertEquals("addons page=1", host.server.received.get(host.server.received.size() - 1));
    }

    @Test
    public void searchShowsOnlyMatchingAddonsUntilCollapsed() {
        AddonsListActivity list = host.openList();
        MenuItem search = AppHost.menu(list).findItem(R.id.action_search);
        search.expandActionView();
        SearchView searchView = (SearchView) search.getActionView();

        // A two-letter query sends no request. until(() -> true) only runs the looper once, so
        // that any request would already have gone out.
        searchView.setQuery("ma", true);
        AppHost.until(() -> true);
        assertEquals(0, pageRequests());

        searchView.setQuery("creation", true);
        // The query goes out with page 1 and yields four rows, each with [Creation] in its title.
        AppHost.until(() -> pageRequests() == 1 && AppHost.titles(list).size() == 4);
        assertEquals("addons page=1&query=creation", host.server.received.get(host.server.received.size() - 1));
        assertTrue(AppHost.titles(list).stream().allMatch(title -> title.contains("[Creation]")));

        // Collapsing the search reloads page 1 with no query.
        search.collapseActionView();
        AppHost.until(() -> pageRequests() == 2 && AppHost.titles(list).size() == 10);
        assertEquals("addons page=1", host.server.received.get(host.server.received.size() - 1));
    }

    @Test
    public void searchDuringAPageLoadShowsOnlyMatchingAddons() {
        AddonsListActivity list = host.openList();
        MenuItem search = AppHost.menu(list).findItem(R.id.action_search);
        search.expandActionView();
        // Starts loading page 2 and searches while that page is in flight. The rows must end up as
        // only the four search results.
        rows(list).setSelection(11);
        AppHost.until(() -> pageRequests() == 1);

        ((SearchView) search.getActionView()).setQuery("creation", true);

        AppHost.until(() -> AppHost.titles(list).size() == 4 && AppHost.titles(list).stream().allMatch(title -> title.contains("[Creation]")));
        assertEquals("addons page=1&query=creation", host.server.received.get(host.server.received.size() - 1));
    }

    @Test
    public void nativeAdsAppearAsRows() {
        AddonsListActivity list = host.openList();
        ListView rows = rows(list);

        // Row 10 is a native ad: its title and call to action come from the ad and its indicator
        // is visible. Addon row 0 keeps the indicator hidden.
        View ad = rows.getAdapter().getView(10, null, rows);
        assertEquals("Sponsored map 1", ((TextView) ad.findViewById(R.id.title)).getText().toString());
        assertEquals("Open", ((TextView) ad.findViewById(R.id.cta)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_indicator).getVisibility());
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.ad_indicator).getVisibility());
    }

    @Test
    public void shareButtonSharesTheApp() {
        AddonsListActivity list = host.openList();
        // With the install counter at its default, the rate button stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.fab_rate).getVisibility());

        list.findViewById(R.id.fab_share).performClick();

        // The share goes through a chooser, and its wrapped intent carries the app name and store
        // link.
        Intent share = AppHost.started(list).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(list.getString(R.string.app_name)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.belvarel.maps"));
        AppHost.until(() -> host.server.received.contains("inform message=SHARE_APP"));
    }

    @Test
    public void rateButtonAndShareMenuItemShowUntilRated() {
        // An install count of 4 hides the share button and shows the rate button, with sharing
        // moved into the menu.
        CatalogApplication.settings.edit().putInt("install_cnt", 4).commit();
        AddonsListActivity list = host.openList();
        assertEquals(View.GONE, list.findViewById(R.id.fab_share).getVisibility());
        assertTrue(AppHost.menu(list).findItem(R.id.share_application).isVisible());
        AppHost.menu(list).performIdentifierAction(R.id.share_application, 0);
        assertEquals(Intent.ACTION_CHOOSER, AppHost.started(list).getAction());

        list.findViewById(R.id.fab_rate).performClick();

        Intent store = AppHost.started(list);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.belvarel.maps", store.getDataString());
        // Opening the store page from the rate button means the app no longer offers rating.
        assertFalse(CatalogApplication.canRateUs());
    }

    @Test
    public void backAsksToRate() {
        CatalogApplication.settings.edit().putInt("install_cnt", 4).commit();
        AddonsListActivity list = host.openList();

        list.onBackPressed();
        // The negative answer finishes the list without starting anything.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppHost.until(list::isFinishing);
        assertNull(shadowOf(list).getNextStartedActivity());

        // A new instance from the same intent, because the first one is finishing.
        list = Robolectric.buildActivity(AddonsListActivity.class, list.getIntent()).setup().get();
        list.onBackPressed();
        // The positive answer opens this app's store page, finishes the list and ends the rate
        // offers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppHost.until(list::isFinishing);
        assertEquals("https://play.google.com/store/apps/details?id=com.belvarel.maps", shadowOf(list).getNextStartedActivity().getDataString());
        assertTrue(list.isFinishing());
        assertFalse(CatalogApplication.canRateUs());
    }

    @Test
    public void failedPageShowsTheError() {
        AddonsListActivity list = host.openList();
        // Only requests made from now on answer with HTTP 500, so the already loaded first page is
        // unaffected.
        host.server.failWith = 500;

        rows(list).setSelection(11);

        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(list.getString(R.string.something_went_wrong), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The failed page leaves the 12 existing rows in place.
        assertEquals(12, AppHost.titles(list).size());
    }
}
