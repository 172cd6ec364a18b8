/*
 * Holds process-wide static state: the app's private SharedPreferences and the application
 * context. Both are set in onCreate, so the static helpers here depend on onCreate having run. The
 * preferences keep an install counter and a rated flag that together decide canRateUs. feedback
 * posts events to the backend's inform endpoint on a background task.
 */
package com.belvarel.maps;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.belvarel.maps.Models.ListItem;

import java.util.ArrayList;
import java.util.Arrays;

public class CatalogApplication extends Application {

    public static SharedPreferences settings;
    private static Context context;
    static String LOG_PREFIX = "MCPEDL: ";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext loads the secondary dex files before the rest
        // of the app's code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        settings = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        context = getApplicationContext();
    }

    public static void log(String message_prefix, String message) {
        Log.d(LOG_PREFIX + message_prefix, message);
    }

    public static void logInstalled(ListItem.Addon addon) {
        // The event reports the count as it was before this install, so the first install sends
        // "user_install_cnt 0". commit writes synchronously on the caller's thread.
        int install_cnt = settings.getInt("install_cnt", 0);

        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("install_cnt", (install_cnt + 1));
        editor.commit();
        feedback("INSTALL_ADDON", String.valueOf(addon.id), "user_install_cnt " + install_cnt);
    }

    public static boolean canRateUs() {
        // True from the fourth recorded install onward (a count above 3) until setRatedUs stores
        // the flag.
        return (settings.getInt("install_cnt", 0) > 3) && !settings.getBoolean("is_rated_us", false);
    }

    public static void setRatedUs() {
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean("is_rated_us", true);
        editor.commit();
    }

    public static Context getAppContext() {
        return CatalogApplication.context;
    }

    /**
     * Runs the Retrofit call synchronously on the AsyncTask's background thread. Any failure is
     * only printed, so callers never learn the outcome. params become the params[] fields in
     * order.
     */
    public static void feedback(final String message, final String ... params) {
        AsyncTask<Void,Void,Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    Api.Service.instance(CatalogApplication.getAppContext()).postInform(message, new ArrayList<String>(Arrays.asList(params))).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        };

        asyncTask.execute();
    }
}
