// Stand-in for a native ad of the Appodeal ad SDK (not served here): a title, a call to action and
// a plain image.
package com.appodeal.ads;

import android.graphics.Bitmap;
import android.graphics.Color;

public class NativeAd {
    private final String title;
    private final String callToAction;

    NativeAd(String title, String callToAction) {
        this.title = title;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public Bitmap getImage() {
        Bitmap image = Bitmap.createBitmap(32, 18, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.rgb(255, 224, 130));
        return image;
    }
}
