// Stand-in for Flurry's FlurryAdErrorType: where a native ad failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
