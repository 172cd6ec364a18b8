/*
 * Robolectric tests of the addon details screen, reached the way a user reaches it. The app goes
 * through the splash screen and the list, the first row is tapped, and the intent that tap starts
 * is opened as the details activity. The tests cover the shown title, description and first image;
 * leaving by home and by back; sharing; installing, which covers unpacking, the install counter,
 * the offer to get or run the game, and server events; a file that is not an archive; cancelled
 * and failed downloads; and which events show ads. Waiting and serving come from AppHost.
 */
package com.belvarel.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.belvarel.maps.Activities.AddonDetailsActivity;
import com.belvarel.maps.Activities.AddonsListActivity;
import com.belvarel.maps.Models.ListItem;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddonDetailsTest {
    @Rule
    public AppHost host = new AppHost();

    // A tap on the list's first row: the intent that the app starts for it.
    Intent tapFirstAddon() {
        AddonsListActivity list = host.openList();
        // The first row of the first page is addon 1362, whose image, file and server events the
        // tests below check.
        AppHost.listView(list.findViewById(R.id.infiniteListView)).getChildAt(0).performClick();
        return AppHost.started(list);
    }

    static AddonDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(AddonDetailsActivity.class, intent).setup().get();
    }

    // Taps install and waits until the download's dialog is gone.
    static void install(AddonDetailsActivity details) {
        details.findViewById(R.id.install).performClick();
        // The install tap shows the download's progress dialog right away, so the latest dialog is
        // that one.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // until() runs the main looper, which delivers the task's onPostExecute or onCancelled,
        // and either one closes the dialog.
        AppHost.until(() -> !progress.isShowing());
    }

    @Test
    public void tapOnARowOpensTheAddon() {
        Intent intent = tapFirstAddon();
        assertEquals(AddonDetailsActivity.class.getName(), intent.getComponent().getClassName());
        AddonDetailsActivity details = open(intent);

        assertEquals("King of the Ladder 2 [Adventure] [Survival] Map For Minecraft PE 0.12.1", ((TextView) details.findViewById(R.id.show_list_item_activity_title)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.description)).getText().toString().startsWith("King of the Ladder 2 [Adventure] [Survival] Map is the second"));
        // Images are served by the test server, so the slider's first image URL starts with its
        // base URL.
        assertEquals(host.server.url() + "images/1362.png", ((SliderLayout) details.findViewById(R.id.slider)).getCurrentSlider().getUrl());

        // Home in the action bar finishes the activity. A second instance from the same intent
        // then checks that back does the same.
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());
        AddonDetailsActivity again = open(intent);
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void shareMenuItemSharesTheAddon() {
        AddonDetailsActivity details = open(tapFirstAddon());

        AppHost.menu(details).performIdentifierAction(R.id.share_addon, 0);

        // The share goes through a chooser, and the addon's subject and text are in the wrapped
        // intent.
        Intent share = AppHost.started(details).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("King of the Ladder 2"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("King of the Ladder 2"));
        // The referrer is the addon title, form-encoded with + for spaces, appended to this app's
        // store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.belvarel.maps&referrer=King+of+the+Ladder"));
        // The SHARE_ADDON event reaches the server asynchronously, so the test polls the server's
        // log of received requests.
        AppHost.until(() -> host.server.received.contains("inform message=SHARE_ADDON&params[]=1362"));
    }

    @Test
    public void installUnzipsTheWorldAndOffersTheGamesStorePage() {
        AddonDetailsActivity details = open(tapFirstAddon());

        install(details);

        // The archive served for 1362 unpacks into world_1362 under the folder that
        // FileHelper.unzip writes to.
        File level = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds/world_1362/levelname.txt");
        assertTrue(level.exists());
        assertEquals(1, CatalogApplication.settings.getInt("install_cnt", 0));
        // The downloaded zip in the cache folder is deleted once it has been unpacked.
        assertEquals(0, details.getCacheDir().listFiles().length);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        // With no launcher activity for the game's package, the app offers the game's store page,
        // and OK opens it.
        assertEquals(details.getString(R.string.install_mcpe_question), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.mojang.minecraftpe", AppHost.started(details).getDataString());
        // The server must also receive the INSTALL_ADDON event for 1362 with this exact text.
        AppHost.until(() -> host.server.received.contains("inform message=INSTALL_ADDON&params[]=1362&params[]=user_install_cnt 0"));
    }

    @Test
    public void installOffersToRunTheInstalledGame() {
        // Registering a launcher activity for the game's package makes the app treat the game as
        // installed. The offer then switches to running it, and OK starts that component.
        ComponentName game = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        AddonDetailsActivity details = open(tapFirstAddon());
        shadowOf(details.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(details.getPackageManager()).addIntentFilterForActivity(game, launcher);

        install(details);

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.run_mcpe_question), shadowOf(offer).getMessage());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(game, AppHost.started(details).getComponent());
    }

    @Test
    public void fileThatIsNotAnArchiveIsNotInstalled() {
        Intent intent = tapFirstAddon();
        ListItem.Addon addon = (ListItem.Addon) intent.getSerializableExtra("addon");
        // Pointing the file at a PNG image lets the download succeed but makes unpacking fail.
        // That shows the installing error and leaves the counter at 0.
        addon.files.get(0).url = addon.images.get(0).url;
        AddonDetailsActivity details = open(intent);

        install(details);

        assertEquals(details.getString(R.string.installing_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, CatalogApplication.settings.getInt("install_cnt", 0));
    }

    @Test
    public void cancelledOrFailedDownloadIsInterrupted() throws Exception {
        Intent intent = tapFirstAddon();
        ListItem.Addon addon = (ListItem.Addon) intent.getSerializableExtra("addon");
        // Port 0 lets the system choose a free port. Nothing ever accepts or answers on this
        // socket, so the download hangs until its dialog is cancelled.
        try (ServerSocket silent = new ServerSocket(0)) {
            addon.files.get(0).url = "http://127.0.0.1:" + silent.getLocalPort() + "/never-answers.zip";
            AddonDetailsActivity details = open(intent);
            details.findViewById(R.id.install).performClick();
            // Cancelling the progress dialog interrupts the download, and the activity then shows
            // the interruption toast.
            ShadowDialog.getLatestDialog().cancel();
            AppHost.until(() -> details.getString(R.string.downloading_interrupted).equals(ShadowToast.getTextOfLatestToast()));
        }

        // Clears the first part's toast, so the last assertion sees only the second download's
        // toast.
        ShadowToast.reset();
        addon.files.get(0).url = host.server.url() + "files/1362.zip";
        // With the server stopped, the connection fails, and that must give the same interruption
        // toast as a cancel.
        host.server.stop();
        AddonDetailsActivity details = open(intent);
        install(details);
        assertEquals(details.getString(R.string.downloading_interrupted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eventsShowTheAdsThatTheConfigNames() {
        AddonDetailsActivity details = open(tapFirstAddon());
        assertEquals(View.VISIBLE, details.findViewById(R.id.appodealBannerView).getVisibility());

        // Cleared so that only the ads shown by install and back are counted.
        ShadowLog.clear();
        install(details);
        details.onBackPressed();

        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("Appodeal");
        // Across install and back, exactly one ad is shown: an interstitial logged under this
        // activity's name.
        assertEquals(1, shown.size());
        assertEquals("show interstitial on Activities.AddonDetailsActivity", shown.get(0).msg);
    }
}
