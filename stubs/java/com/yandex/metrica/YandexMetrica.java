// Stand-in for the analytics SDK, which no registry here serves: activate() records the key.
package com.yandex.metrica;

import android.content.Context;
import android.util.Log;

public class YandexMetrica {
    public static String apiKey;

    public static void activate(Context context, String key) {
        apiKey = key;
        Log.i("YandexMetrica", "activated with key " + key);
    }
}
