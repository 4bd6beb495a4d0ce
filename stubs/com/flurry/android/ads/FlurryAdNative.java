// Stand-in for Flurry's FlurryAdNative: fetching finds no ad and reports a fetch error to the
// listener on the main thread.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FlurryAdNative {
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    /**
     * Never requests an ad, unlike Flurry, and always posts a FETCH error with code 0 to the
     * listener.
     */
    public void fetchAd() {
        final FlurryAdNativeListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onError(this, FlurryAdErrorType.FETCH, 0));
        }
    }

    public boolean isReady() {
        return false;
    }

    public boolean isVideoAd() {
        return false;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }

    public void setTrackingView(View view) {
    }

    public void removeTrackingView() {
    }

    public void destroy() {
        listener = null;
    }
}
