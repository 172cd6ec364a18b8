// Stand-in for the Appodeal ad SDK, which no registry here serves. It shows no real ads: show()
// logs the ad it stands in for and shows the banner view, and native ads are handed to the native
// callbacks once the SDK is initialised for them.
package com.appodeal.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 1;
    public static final int BANNER = 2;
    public static final int BANNER_VIEW = 4;
    public static final int NATIVE = 8;

    static final String TAG = "Appodeal";
    static final int NATIVE_ADS = 2;

    private static int initializedTypes = 0;
    private static int bannerViewId = 0;
    private static NativeCallbacks nativeCallbacks;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        Log.i(TAG, "initialize " + appKey + " for ad types " + adTypes);
        initializedTypes |= adTypes;
        loadNativeAds();
    }

    public static void setBannerViewId(int id) {
        bannerViewId = id;
    }

    public static void show(Activity activity, int adType) {
        Log.i(TAG, "show " + (adType == INTERSTITIAL ? "interstitial" : adType == BANNER_VIEW ? "banner" : "ad type " + adType) + " on " + activity.getLocalClassName());

        if (adType == BANNER_VIEW) {
            View banner = activity.findViewById(bannerViewId);
            if (banner != null) {
                banner.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
        loadNativeAds();
    }

    private static void loadNativeAds() {
        if (nativeCallbacks == null || (initializedTypes & NATIVE) == 0) {
            return;
        }

        List<NativeAd> ads = new ArrayList<>();
        for (int i = 1; i <= NATIVE_ADS; i++) {
            ads.add(new NativeAd("Sponsored map " + i, "Open"));
        }
        nativeCallbacks.onNativeLoaded(ads);
    }
}
