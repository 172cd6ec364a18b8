/*
 * Splash screen that gathers permissions, checks for a network and fetches the initial data before
 * opening AddonsListActivity. onCreate calls checkPermissionsAndStart, which either requests the
 * missing permissions, after which the result callback calls start, or calls start directly. start
 * enqueues the initial request. On completion it calls initAppodeal, initMetrica and
 * collectBuildProp on the callback's config, takes the callback's first page, and dataLoaded opens
 * the list with that page as the "paginated_response" extra after Config.instance.start_delay.
 */
package com.belvarel.maps.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.belvarel.maps.Api;
import com.belvarel.maps.Helpers.InitialContent;
import com.belvarel.maps.Helpers.UI;
import com.belvarel.maps.Models.Config;
import com.belvarel.maps.Models.InitialRequest;
import com.belvarel.maps.Models.ListItem;
import com.belvarel.maps.Models.PaginatedResponse;
import com.belvarel.maps.R;

import retrofit2.Call;

public class LoadingScreenActivity extends Activity
{
    /**
     * Holds the value from InitialContent.init(), assigned after checkPermissionsAndStart. The
     * request callback replaces it with the fetched page, and that page is what gets passed to the
     * list screen.
     */
    PaginatedResponse<ListItem.Addon> paginated_response;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        checkPermissionsAndStart();

        paginated_response = InitialContent.init();
    }

    /**
     * Treats any active network as connected; a null from getActiveNetworkInfo means there is no
     * network.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    private void start() {
        // Without a network, only an error message is shown and no request is made.
        if (!isNetworkConnected()) {
            UI.showMessage(this, getResources().getString(R.string.error), getResources().getString(R.string.check_internet_connection), true);
        }
        else
        {
            Api.Service.instance(this).getInitialRequest().enqueue(new InitialRequest.InitialRequestCallback<ListItem.Addon>() {
                @Override
                public void onComplete() {
                    config.initAppodeal(LoadingScreenActivity.this);
                    config.initMetrica(LoadingScreenActivity.this);
                    config.collectBuildProp(LoadingScreenActivity.this);

                    LoadingScreenActivity.this.paginated_response = paginated_response;

                    dataLoaded();
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    t.printStackTrace();
                    UI.showMessage(LoadingScreenActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.something_went_wrong), true);
                }
            });
        }
    }

    private void dataLoaded() {
        Config.Ad.placeholder(this, "data_loaded");

        /* New Handler to start the addons list
           and close this Splash-Screen after the configured delay.*/
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                /* Create an Intent that will start the addons list. */
                Intent mainIntent = new Intent(LoadingScreenActivity.this, AddonsListActivity.class);
                mainIntent.putExtra("paginated_response", paginated_response);
                LoadingScreenActivity.this.startActivity(mainIntent);
                // Finishing removes the splash screen, so going back from the list does not return
                // to it.
                LoadingScreenActivity.this.finish();
            }
        }, Config.instance.start_delay);
    }

    /**
     * Each listed permission is checked. If any is missing, the whole list is requested at once
     * with request code 1.
     */
    String[] permissions = new String[]{
        "android.permission.ACCESS_WIFI_STATE",
        "android.permission.ACCESS_NETWORK_STATE",
        "android.permission.WAKE_LOCK",
        "android.permission.INTERNET",
        "android.permission.ACCESS_COARSE_LOCATION",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.GET_ACCOUNTS"
    };

    private void checkPermissionsAndStart() {
        for (String permission : permissions) {
            // start() runs here only when every listed permission is granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 1);
                return;
            }
        }

        start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts whatever the result was: a denied permission is not requested again until the
        // next launch.
        this.start();
    }
}
