/*
 * Shows one addon, passed in the launching intent as a serialized ListItem.Addon, by filling an
 * image slider, a title and a description, and lets the user share or install it. Installing
 * starts a DownloadTask bound to a progress dialog. The dialog's cancel listener cancels the task.
 * Its dismiss listener checks whether the download completed, unzips the file, records the install
 * and offers to launch or look up the target app. The scroll view reports scrolling back to this
 * activity, which shifts the slider at half the scroll speed to give a parallax effect.
 */
package com.belvarel.maps.Activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.belvarel.maps.CatalogApplication;
import com.belvarel.maps.Helpers.Common;
import com.belvarel.maps.Helpers.FileHelper;
import com.belvarel.maps.Models.Config;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.R;
import com.belvarel.maps.Tasks.DownloadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AddonDetailsActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {
    /**
     * Set once in onCreate from the "addon" intent extra and read by every later handler.
     */
    ListItem.Addon addon;
    ProgressDialog mProgressDialog;
    ProgressDialog mProgressBar;
    TextView title = null;
    TextView description = null;
    SliderLayout images = null;
    ObservableScrollView scrollView = null;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.details_toolbar_menu, menu);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        Appodeal.setBannerViewId( R.id.appodealBannerView );
        Config.Ad.placeholder(this, "on_create");

        scrollView = findViewById(R.id.scrollView);

        // The extra must be present, because the slider loop and the title and description reads
        // below dereference it directly.
        addon = (ListItem.Addon)getIntent().getSerializableExtra("addon");

        images = findViewById(R.id.slider);
        // Registering this activity routes scroll events to onScrollChanged, which moves the
        // slider.
        scrollView.setScrollViewCallbacks(this);

        // Adds one slide per image URL, in list order; an empty images list leaves the slider with
        // no slides.
        for (ListItem.Addon.Image img: addon.images) {
            TextSliderView textSliderView = new TextSliderView(this);

            textSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop).image(img.url);

            images.addSlider(textSliderView);
        }

        title = findViewById(R.id.show_list_item_activity_title);
        title.setText(addon.title);

        description = findViewById(R.id.description);
        description.setText(addon.description);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_addon:
                // Reports the share event on a background task before the chooser opens, so a
                // failed report does not stop sharing.
                CatalogApplication.feedback("SHARE_ADDON", String.valueOf(addon.id));

                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, String.format(getResources().getString(R.string.share_addon_title), addon.title));

                // The title is URL-encoded for the market link. Every Java platform must support
                // UTF-8, so the catch is not expected to run; if it did, the share would go out
                // without body text.
                try {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(getResources().getString(R.string.share_addon_text), addon.title, Common.getMarketIntent(this, getPackageName(), URLEncoder.encode(addon.title, "UTF-8"))));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.share_with)));
                break;
            case android.R.id.home:
                // The Up button behaves like back, so it passes through the same placeholder call
                // and finish.
                onBackPressed();
                break;
            default:
                // Unhandled items go to the superclass, which reports whether it consumed them.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        Config.Ad.placeholder(this, "on_back_pressed");

        // Finishes directly instead of calling super.onBackPressed.
        finish();
    }

    public void dismissProgressDialog() {
        // The guard lets this run when no install has started and the field is still null, or when
        // the dialog is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing progress dialog from staying attached
        // to the destroyed activity's window.
        dismissProgressDialog();

        super.onDestroy();
    }

    /**
     * Each call builds a new dialog and task and replaces mProgressDialog. Only the first entry of
     * addon.files is downloaded, into the app's cache directory.
     */
    public void install(View v) {
        Config.Ad.placeholder(this, "install_btn_clicked, before_download");

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle(getResources().getString(R.string.downloading_addon));
        mProgressDialog.setMessage(addon.title);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Being cancelable lets the back key fire the cancel listener below, which stops the task.
        mProgressDialog.setCancelable(true);

        final ListItem.Addon.File addonFile = addon.files.get(0);
        final DownloadTask downloadTask = new DownloadTask(this, mProgressDialog, this, addonFile, getCacheDir().getAbsolutePath());

        downloadTask.execute();

        // Cancelling a dialog also dismisses it. After a cancel the dismiss listener still runs,
        // sees isCompleted false and shows the interrupted message.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });

        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, whether or not the download finished. isCompleted tells
                // the two cases apart, and both end in cleanUp.
                if (downloadTask.isCompleted) {
                    // Only a successful unzip counts as an install and raises the stored count
                    // that canRateUs reads.
                    if (FileHelper.unzip(addonFile)) {
                        CatalogApplication.logInstalled(addon);

                        AlertDialog alertDialog = new AlertDialog.Builder(AddonDetailsActivity.this).create();

                        // Not cancelable, so the dialog closes only through its Yes or No button.
                        alertDialog.setCancelable(false);

                        // getLaunchIntentForPackage returns null when the package is not
                        // installed; that null decides the branch below.
                        final Intent intent_minecraft = getPackageManager().getLaunchIntentForPackage(getString(R.string.minecraft_package_name));
                        final Intent intent_market_minecraft = Common.getMarketIntent(AddonDetailsActivity.this, getString(R.string.minecraft_package_name));

                        alertDialog.setTitle(getString(R.string.addon_installed));

                        // The prefix is chosen per branch so each button handler tags its
                        // placeholder call with the question that was shown.
                        final String ad_placeholder_prefix;
                        final Intent intent;

                        // Offers to launch Minecraft if installed, otherwise to open its market page
                        if (intent_minecraft == null) {
                            alertDialog.setMessage(getString(R.string.install_mcpe_question));
                            intent = intent_market_minecraft;
                            ad_placeholder_prefix = "install_btn_clicked, addon_installed, install_mcpe_question";
                        } else {
                            alertDialog.setMessage(getString(R.string.run_mcpe_question));
                            intent = intent_minecraft;
                            ad_placeholder_prefix = "install_btn_clicked, addon_installed, run_mcpe_question";
                        }

                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        // startActivity throws when nothing can handle the intent,
                                        // for example when no market app is present. The error
                                        // then becomes a toast instead of a crash.
                                        try {
                                            Config.Ad.placeholder(AddonDetailsActivity.this, ad_placeholder_prefix + ", btn_positive_pressed");

                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(AddonDetailsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                            dialog.dismiss();
                                        }
                                    }
                                }
                        );

                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no),
                                new DialogInterface.OnClickListener()
                                {
                                    public void onClick(DialogInterface dialog, int id)
                                    {
                                        Config.Ad.placeholder(AddonDetailsActivity.this, ad_placeholder_prefix + ", btn_negative_pressed");
                                        dialog.dismiss();
                                    }
                                }
                        );

                        alertDialog.show();
                    } else {
                        Toast.makeText(AddonDetailsActivity.this, getResources().getString(R.string.installing_error), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddonDetailsActivity.this, getResources().getString(R.string.downloading_interrupted), Toast.LENGTH_SHORT).show();
                }

                // Runs on both outcomes, after the unzip attempt has finished.
                downloadTask.cleanUp();
            }
        });
    }

    @Override
    protected void onStop() {
        try {
            // Wrapped so a failure while stopping the slider's auto-cycle cannot block
            // super.onStop.
            images.stopAutoCycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onStop();
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // Integer division halves the offset: scrolling 301 px moves the slider down 150 px, so it
        // drifts at half the content's speed.
        images.setTranslationY(scrollY / 2);
    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapplies the offset for the restored scroll position, so the slider lines up without
        // waiting for a new scroll event.
        onScrollChanged(scrollView.getCurrentScrollY(), false, false);
    }
}
