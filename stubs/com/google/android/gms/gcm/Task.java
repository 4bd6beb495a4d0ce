// Stand-in for Google Play services' Task: what GcmNetworkManager schedules (times in seconds).
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    Class<? extends GcmTaskService> service;
    String tag;
    boolean updateCurrent;
    long delay;
    long period;
}
