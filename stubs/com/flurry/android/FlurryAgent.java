// Stand-in for Flurry's FlurryAgent: a session is active once the builder has built it; events
// and errors go nowhere.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    private static volatile boolean sessionActive;

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void logEvent(String eventId) {
    }

    public static void onError(String errorId, String message, Throwable exception) {
    }

    public static class Builder {
        private FlurryAgentListener listener;

        public Builder withLogEnabled(boolean logEnabled) {
            return this;
        }

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public void build(Context context, String apiKey) {
            sessionActive = true;
            if (listener != null) {
                listener.onSessionStarted();
            }
        }
    }
}
