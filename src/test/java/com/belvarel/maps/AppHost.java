/*
 * JUnit rule that starts a fresh catalogue server before each test and points the API client at
 * it. It also clears the client's cached instance and sets a fixed ANDROID_ID, and it stops the
 * server after the test. Its helpers drive the app: launch the splash screen, answer its
 * permission request, and build the list from the intent the splash started. It also waits on the
 * main looper with until and finds the action bar menu, the list view and its row titles. Each
 * activity is built from an intent the app started, because Robolectric only records those starts.
 */
package com.belvarel.maps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarel.maps.Activities.AddonsListActivity;
import com.belvarel.maps.Activities.LoadingScreenActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The host's part of a run, and no more: the catalogue server stand-in, the device's ANDROID_ID,
 * the user's Allow on the permission request, and opening the activities that the app starts.
 */
public class AppHost extends ExternalResource {
    public CatalogServer server;

    @Override
    protected void before() throws IOException {
        server = new CatalogServer();
        // The cached client is cleared together with the URL, so a client built against an earlier
        // test's server is not reused.
        Api.Service.API_BASE_URL = server.url() + "api/v1/";
        Api.Service.instance = null;
        // A fixed value, so every run presents the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @Override
    protected void after() {
        server.stop();
    }

    public LoadingScreenActivity launch() {
        return Robolectric.buildActivity(LoadingScreenActivity.class).setup().get();
    }

    // The user answers the permission dialog that the app started, as the system hands it back.
    public static void answer(Activity activity, int grant) {
        ShadowActivity shadow = shadowOf(activity);
        // The permission request also sits in the plain started-activity queue. Taking it out here
        // keeps started() from returning it instead of the list's intent.
        shadow.getNextStartedActivity();
        Intent request = shadow.getNextStartedActivityForResult().intent;
        String[] names = shadow.getLastRequestedPermission().requestedPermissions;
        int[] results = new int[names.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, grant);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Only a grant is recorded on the application, so later permission checks in the app
            // see it.
            shadowOf(activity.getApplication()).grantPermissions(names);
        }
        // Returns the answer in the extras that the system's permission dialog uses, so the
        // activity's permission result handling runs.
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    public static void allow(Activity activity) {
        answer(activity, PackageManager.PERMISSION_GRANTED);
    }

    // Start, allow, and open the list from the intent that the splash screen starts.
    public AddonsListActivity openList() {
        LoadingScreenActivity splash = launch();
        allow(splash);
        Intent intent = started(splash);
        return Robolectric.buildActivity(AddonsListActivity.class, intent).setup().get();
    }

    public static Intent started(Activity activity) {
        // Waits until the activity has started something. Each call consumes one started intent.
        return until(() -> shadowOf(activity).getNextStartedActivity());
    }

    // Runs the main looper (its clock too) until the check gives a value; bounded.
    public static <T> T until(Supplier<T> check) {
        // At most 300 rounds, each of 100 ms looper time plus a 20 ms real sleep: about 30 s of
        // virtual time and 6 s of real time before the AssertionError.
        for (int i = 0; i < 300; i++) {
            // Advancing the clock also fires delayed messages, such as the splash screen's
            // start_delay of 1000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = check.get();
            // Null and false mean "not yet". Any other value, including true, ends the wait and is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                // The real sleep gives background threads, such as downloads and network
                // callbacks, time to post their results to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out");
    }

    // The menu that the app's action bar shows.
    public static Menu menu(Activity activity) {
        // Waits until the menu has items, because it can be filled only after the activity has
        // been set up.
        until(() -> ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().size() > 0);
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    public static ListView listView(View view) {
        // A depth-first search that returns the first ListView under the view, or null when there
        // is none. The infiniteListView view wraps one.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The title of every row that the list shows, in order.
    public static List<String> titles(Activity list) {
        ListView listView = listView(list.findViewById(R.id.infiniteListView));
        ListAdapter adapter = listView.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are built through the adapter, so rows off the screen count too. Rows without a
            // title view are skipped.
            TextView title = adapter.getView(i, null, listView).findViewById(R.id.title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
