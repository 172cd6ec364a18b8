/*
 * Checks the app's start under Robolectric, with a new AppHost rule for each test whose server
 * stands in for the catalogue. Each test drives the splash screen and the list through AppHost
 * helpers. The normal path checks the first page's titles, the analytics key, the splash
 * interstitial and the build-prop upload. The failure paths take away the network or the server
 * and expect the splash screen's alert dialog.
 */
package com.belvarel.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.belvarel.maps.Activities.AddonsListActivity;
import com.belvarel.maps.Activities.LoadingScreenActivity;
import com.belvarel.maps.Models.Config;
import com.yandex.metrica.YandexMetrica;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public AppHost host = new AppHost();

    @Test
    public void startOpensTheListWithTheServersFirstPage() {
        AddonsListActivity list = host.openList();

        List<String> titles = AppHost.titles(list);
        assertEquals("King of the Ladder 2 [Adventure] [Survival] Map For Minecraft PE 0.12.1", titles.get(0));
        // Index 9 is the last row of a full first page, since the server pages its addons 10 at a
        // time.
        assertEquals("Mob Coaster [Roller Coaster] Map For Minecraft PE 0.12.1", titles.get(9));
        assertEquals("metrica-key", YandexMetrica.apiKey);
        assertTrue(ShadowLog.getLogsForTag("Appodeal").stream().anyMatch(log -> log.msg.startsWith("show interstitial on Activities.LoadingScreenActivity")));
        // The upload finishes after the list opens, so the test polls for it instead of checking
        // once.
        AppHost.until(() -> host.server.received.stream().anyMatch(r -> r.startsWith("build-prop") && r.contains("ro.product.model=Robolectric")));
    }

    @Test
    public void adConfigComesFromTheServer() throws Exception {
        Config config = Api.Service.instance(RuntimeEnvironment.getApplication()).getAdConfig().execute().body();

        assertEquals(500, config.start_delay);
        assertEquals("interstitial", config.ads.get("data_loaded"));
    }

    @Test
    public void noNetworkShowsCheckInternetConnection() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app should never reach the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertErrorShown(R.string.check_internet_connection);
    }

    @Test
    public void serverErrorShowsSomethingWentWrong() {
        // A non-zero failWith makes the server answer every API call with this status and no body.
        host.server.failWith = 500;

        assertErrorShown(R.string.something_went_wrong);
    }

    @Test
    public void serverNotAnsweringShowsSomethingWentWrong() {
        host.server.stop();

        assertErrorShown(R.string.something_went_wrong);
    }

    @Test
    public void deniedPermissionStillOpensTheList() {
        LoadingScreenActivity splash = host.launch();

        // Denies the permission request; the splash screen must still start the list.
        AppHost.answer(splash, PackageManager.PERMISSION_DENIED);

        assertEquals(AddonsListActivity.class.getName(), AppHost.started(splash).getComponent().getClassName());
    }

    // The splash screen shows the error and closes once it is dismissed.
    private void assertErrorShown(int message) {
        Activity splash = host.launch();
        AppHost.allow(splash);

        // The error arrives after an asynchronous request, so the test polls for the dialog.
        AppHost.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(splash.getString(message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        AppHost.until(splash::isFinishing);
    }
}
