/*
 * Loads typefaces from the app's assets once per asset path and serves later calls for that path
 * from a shared static cache.
 */
package daltefen.livefootball.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.Hashtable;

public class Typefaces {

    private static final String TAG = "Typefaces";

    private static final Hashtable<String, Typeface> cache = new Hashtable<>();

    public static Typeface get(Context context, String assetPath) {
        // The whole check, load and store runs under the cache lock, so two threads asking for the
        // same path create it only once.
        synchronized (cache) {

            if (!cache.containsKey(assetPath)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (Exception e) {
                    String warn = e.getMessage();
                    if (!TextUtils.isEmpty(warn)) {
                        Log.e(TAG, "Could not get typeface " + assetPath + "because " + warn);
                    }
                    // A failed load is not cached, so each later call with that path tries again
                    // and returns Typeface.DEFAULT if it fails again.
                    return Typeface.DEFAULT;
                }
            }
            return cache.get(assetPath);
        }
    }
}
