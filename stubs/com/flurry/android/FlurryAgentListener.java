// Stand-in for Flurry's FlurryAgentListener: told when a session starts.
package com.flurry.android;

public interface FlurryAgentListener {
    void onSessionStarted();
}
