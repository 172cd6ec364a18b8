package com.belvarel.maps.Helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belvarel.maps.R;

public class Common {
    /**
     * The store page of a package.
     */
    public static Intent getMarketIntent(Context context, String packageName) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.google_play_details_prefix) + packageName));
    }

    /**
     * The store link of a package as text, carrying the referrer; it is formatted into share texts.
     */
    public static String getMarketIntent(Context context, String packageName, String referrer) {
        return context.getString(R.string.google_play_details_prefix) + packageName + "&referrer=" + referrer;
    }
}
