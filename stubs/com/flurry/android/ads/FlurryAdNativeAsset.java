// Stand-in for Flurry's native ad asset; a stand-in ad has none.
package com.flurry.android.ads;

import android.view.View;

public class FlurryAdNativeAsset {

    public void loadAssetIntoView(View view) {
    }
}
