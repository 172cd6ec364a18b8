package com.belvarel.maps.Models;

import android.app.Activity;
import android.os.Environment;

import com.appodeal.ads.Appodeal;
import com.belvarel.maps.Api;
import com.belvarel.maps.CatalogApplication;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's config as the server sends it. The default instance holds until the initial request
 * replaces it.
 */
public class Config {
    public static Config instance = new Config();

    // Milliseconds the splash screen stays after the initial request.
    public int start_delay = 1000;
    public String appodeal_key;
    public String metrica_key;
    // Event name -> the ad type shown at that event: "interstitial" or "banner".
    public Map<String, String> ads = new HashMap<>();

    public void initAppodeal(Activity activity) {
        Appodeal.initialize(activity, appodeal_key, Appodeal.INTERSTITIAL | Appodeal.BANNER | Appodeal.NATIVE);
    }

    public void initMetrica(Activity activity) {
        YandexMetrica.activate(activity.getApplicationContext(), metrica_key);
    }

    /**
     * Uploads the device's build.prop.
     */
    public void collectBuildProp(Activity activity) {
        File buildProp = new File(Environment.getRootDirectory(), "build.prop");

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), buildProp);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", buildProp.getName(), body);

        Api.Service.instance(activity).postBuildProp(part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                CatalogApplication.log("build.prop", "uploaded: HTTP " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                CatalogApplication.log("build.prop", "upload failed: " + t);
            }
        });
    }

    public static class Ad {
        /**
         * Shows the ad type that the config names for this event, and nothing where it names none.
         */
        public static void placeholder(Activity activity, String event) {
            String type = instance.ads == null ? null : instance.ads.get(event);

            if ("interstitial".equals(type)) {
                Appodeal.show(activity, Appodeal.INTERSTITIAL);
            } else if ("banner".equals(type)) {
                Appodeal.show(activity, Appodeal.BANNER_VIEW);
            }
        }
    }
}
