// Stand-in for the media view of the Appodeal ad SDK (not served here): an empty frame.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AppodealMediaView extends FrameLayout {
    public AppodealMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
