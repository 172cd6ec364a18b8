/*
 * Shows a searchable, paginated list of addons with native ads mixed in, plus share and rate
 * actions. The first page arrives as the "paginated_response" intent extra and goes through
 * proceedPaginatedResponse, which records the paging state and appends the items. Later pages come
 * from loadNewItems, which fetches page API_CURRENT_PAGE + 1 off the main thread and hands the
 * result back to proceedPaginatedResponse after a one-second delay. refreshList, used on search
 * submit and on search collapse, restarts from page one with the current searchQuery and clears
 * the list. The is_loading and refresh_pending flags keep loads from overlapping.
 */
package com.belvarel.maps.Activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;
import com.belvarel.maps.Adapters.InfiniteListAddonAdapter;
import com.belvarel.maps.Api;
import com.belvarel.maps.CatalogApplication;
import com.belvarel.maps.Helpers.Common;
import com.belvarel.maps.Helpers.UI;
import com.belvarel.maps.Models.Config;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;
import com.belvarel.maps.R;
import com.softw4re.views.InfiniteListView;

import java.util.ArrayList;
import java.util.List;

public class AddonsListActivity extends AppCompatActivity {

    /**
     * Paging state copied from the last processed response by proceedPaginatedResponse.
     * API_CURRENT_PAGE is the last page shown, so the next request asks for API_CURRENT_PAGE + 1.
     * API_TOTAL compared with API_CURRENT_LAST decides whether more pages exist.
     */
    private Integer API_TOTAL = 0;
    private Integer API_PER_PAGE = 10;
	private Integer API_CURRENT_PAGE = 1;
	private Integer API_CURRENT_LAST = 0;
	private RelativeLayout container;
	private InfiniteListView<ListItem> infiniteListView;
	private InfiniteListAddonAdapter<ListItem> adapter;
    /**
     * Search text sent with every page request; null means the unfiltered list. It is set on
     * submit and cleared when the search view collapses, and each change is followed by a refresh
     * from page one.
     */
    private String searchQuery = null;

    /**
     * Blocks overlapping loads. It is cleared only after the delayed processing in loadNewItems
     * has run, not when the request returns. A refresh asked for in the meantime is kept in
     * refresh_pending and runs once the current load is done.
     */
    boolean is_loading = false;
    boolean refresh_pending = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.infitite_list_toolbar_menu, menu);

        // The share menu entry is shown only while rating is still offered; otherwise the share
        // floating button set up in onCreate covers sharing.
        if (CatalogApplication.canRateUs()) {
            MenuItem shareMenuItem = menu.findItem(R.id.share_application);
            shareMenuItem.setVisible(true);
        }

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(true);

        MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search drops the filter and reloads the full list from page one.
                searchQuery = null;

                searchView.setQuery("", false);
                infiniteListView.startLoading();

                refreshList();

                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries shorter than three characters are not searched; returning false leaves
                // the submit to the SearchView's default handling.
                if (query.length() < 3) {
                    return false;
                }

                searchQuery = query;

                searchView.clearFocus();
                searchView.setActivated(false);
                infiniteListView.startLoading();
                refreshList();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_application:
                doShare();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Offers a plain-text share through a chooser, with the app name in the subject and text and a
     * store link built from the package name. Any exception is printed and reported with a toast.
     */
    private void doShare()
    {
        try {
            CatalogApplication.feedback("SHARE_APP");

            Intent share = new Intent(Intent.ACTION_SEND);

            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.share_application_title), getResources().getString(R.string.app_name)));
            share.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.share_application_text), getResources().getString(R.string.app_name), getResources().getString(R.string.google_play_details_prefix) + getPackageName()));
            startActivity(Intent.createChooser(share, getResources().getText(R.string.share_with)));

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }
    }

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_infinite_list);

		container = findViewById(R.id.container);
		infiniteListView = findViewById(R.id.infiniteListView);
		adapter = new InfiniteListAddonAdapter<>(this, R.layout.list_item, new ArrayList<ListItem>());
		infiniteListView.setAdapter(adapter);

		// Exactly one floating button is shown: rate while rating is still offered, share
		// otherwise.
		if (CatalogApplication.canRateUs()) {
            FloatingActionButton fab = findViewById(R.id.fab_rate);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = Common.getMarketIntent(AddonsListActivity.this, getPackageName());
                    // The store page opens in a separate task and leaves no history entry behind.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        // The app is marked as rated before the store opens, so it counts as rated
                        // even if startActivity throws.
                        CatalogApplication.setRatedUs();
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddonsListActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            FloatingActionButton fab = findViewById(R.id.fab_share);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doShare();
                }
            });
        }

        // Shows the first page passed in by the loading screen. If the extra is missing, reading
        // its fields throws inside proceedPaginatedResponse, which catches it and shows a toast.
        proceedPaginatedResponse((PaginatedResponse<ListItem.Addon>) getIntent().getSerializableExtra("paginated_response"));

        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeClicked(NativeAd nativeAd) {

            }

            @Override
            public void onNativeLoaded(List<NativeAd> list) {
                // Each loaded native ad is added to the adapter as a ListItem.Ad, so ads share the
                // list with the addons.
                for (NativeAd nativeAd : list) {
                    adapter.add(new ListItem.Ad(nativeAd));
                }
            }

            @Override
            public void onNativeShown(NativeAd nativeAd) {

            }

            @Override
            public void onNativeFailedToLoad() {

            }
        });

        Config.Ad.placeholder(this, "on_create");
	}
	
	/**
	 * The no-argument form appends the next page without clearing the list.
	 */
	public void loadNewItems()
	{
        this.loadNewItems(false);
	}

    /**
     * Requests one page and merges it into the list. A refresh resets API_CURRENT_PAGE to 0, so
     * page 1 is fetched and the list is cleared when the answer arrives. Without a refresh, after
     * page 3 has been shown, page 4 is fetched. A call made while a load is running is dropped,
     * except a refresh, which is remembered in refresh_pending.
     */
    public void loadNewItems(final boolean refresh)
    {
        if (!this.is_loading) {
            this.is_loading = true;

            if (refresh) {
                this.API_CURRENT_PAGE = 0;
            }

            new AsyncTask<Void, Object, PaginatedResponse<ListItem.Addon>>() {

                @Override
                protected void onPreExecute() {
                    infiniteListView.startLoading();
                }

                @Override
                protected PaginatedResponse<ListItem.Addon> doInBackground(Void... params) {
                    PaginatedResponse<ListItem.Addon> _paginated_response;

                    try {
                        // Any exception from the call turns into a null result, which
                        // onPostExecute handles on the main thread.
                        _paginated_response = Api.Service.instance(AddonsListActivity.this).getAddons(API_CURRENT_PAGE + 1, searchQuery).execute().body();
                    } catch (Exception e) {
                        e.printStackTrace();
                        _paginated_response = null;
                    }

                    return _paginated_response;
                }

                @Override
                protected void onPostExecute(final PaginatedResponse<ListItem.Addon> paginated_response) {
                    // A null result shows an error dialog here. proceedPaginatedResponse then also
                    // shows a toast, because reading the fields of null throws there and is
                    // caught.
                    if (paginated_response == null) {
                        UI.showMessage(AddonsListActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.something_went_wrong), true);
                    }

                    // On refresh the old items are removed at once, even when the request failed.
                    // The new ones appear only after the delay below.
                    if (refresh) {
                        infiniteListView.clearList();
                    }

                    // Processing waits one second, and is_loading stays true until then, so loads
                    // asked for in that window are still dropped. A refresh deferred meanwhile
                    // starts right after.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            proceedPaginatedResponse(paginated_response, refresh);
                            is_loading = false;
                            if (refresh_pending) {
                                refresh_pending = false;
                                refreshList();
                            }
                        }
                    }, 1000);
                }

            }.execute();
        } else if (refresh) {
            this.refresh_pending = true;
        }
    }

    public void proceedPaginatedResponse(final PaginatedResponse<ListItem.Addon> paginated_response) {

        this.proceedPaginatedResponse(paginated_response, false);
    }

	/**
	 * Copies the paging fields from the response and sets whether more pages exist. With total 25,
	 * a "to" of 20 gives hasMore(true) and a "to" of 25 gives hasMore(false). Items are appended
	 * only when total and "to" are both present. After the try block, even when an exception was
	 * caught, the loading indicator stops and the dimming from refreshList is undone.
	 */
	public void proceedPaginatedResponse(PaginatedResponse<ListItem.Addon> paginated_response, boolean after_refresh)
	{
        try {

            API_PER_PAGE = paginated_response.per_page;
            API_CURRENT_LAST = paginated_response.to;
            API_CURRENT_PAGE = paginated_response.current_page;
            API_TOTAL = paginated_response.total;

            if ((API_TOTAL != null) && (API_CURRENT_LAST != null)) {
                if (API_TOTAL <= API_CURRENT_LAST) {
                    infiniteListView.hasMore(false);
                } else {
                    infiniteListView.hasMore(true);
                }

                for (final ListItem.Addon item : paginated_response.data) {
                    infiniteListView.addNewItem(item);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
        }

		infiniteListView.stopLoading();
        infiniteListView.setAlpha(1);

        Config.Ad.placeholder(this, "paginated_response_proceeded");

        if (after_refresh) {
            Config.Ad.placeholder(this, "after_refresh");
        }
	}

    /**
     * Dims the list to 80% opacity with a 150 ms fade while it reloads, then asks loadNewItems for
     * page one. setAlpha keeps the list dim after the animation ends, until
     * proceedPaginatedResponse sets it back to 1.
     */
    public void refreshList() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.8f);
        animation.setDuration(150);
        infiniteListView.startAnimation(animation);
        infiniteListView.setAlpha(0.8f);
        loadNewItems(true);
    }

    @Override
    public void onBackPressed() {
        // While rating is still offered, back opens a dialog that the back key cannot dismiss, and
        // either button closes this activity.
        if (CatalogApplication.canRateUs()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
            alertDialog.setTitle(getString(R.string.rate_us_title));
            alertDialog.setMessage(String.format(getString(R.string.rate_us_message), getString(R.string.app_name)));
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // The app is marked as rated before the store opens, and the activity finishes
                    // even if opening the store fails.
                    CatalogApplication.setRatedUs();
                    Intent intent = Common.getMarketIntent(AddonsListActivity.this, getPackageName());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddonsListActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }
}
