/*
 * Watches connectivity broadcasts and tells a single listener when the connection drops and when
 * it comes back after a drop. Until setGlobalLiveScoreReceiverListener supplies a listener,
 * broadcasts are ignored. Only CONNECTIVITY_ACTION intents are acted on.
 */
package daltefen.livefootball.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import daltefen.livefootball.utils.NetworkStatusUtils;

public class GlobalLiveScoreReceiver extends BroadcastReceiver {
    /**
     * Starts as true, so a connected broadcast arriving right after registration is not reported
     * as a reconnection.
     */
    private boolean isLastConnectionAvailable = true;
    private GlobalLiveScoreReceiverListener globalLiveScoreReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (globalLiveScoreReceiverListener != null && intent != null) {
            // A lost connection is reported on every such broadcast, even several in a row.
            if (!NetworkStatusUtils.isConnected(context) && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                globalLiveScoreReceiverListener.connectionIsNotAvailable();
                isLastConnectionAvailable = false;
                return;
            } else if (NetworkStatusUtils.isConnected(context) && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Reports availability only on the change from lost to connected.
                if (!isLastConnectionAvailable) {
                    globalLiveScoreReceiverListener.connectionIsAvailable();
                }
                isLastConnectionAvailable = true;
                return;
            }
        }
    }

    public void setGlobalLiveScoreReceiverListener(GlobalLiveScoreReceiverListener globalLiveScoreReceiverListener) {
        this.globalLiveScoreReceiverListener = globalLiveScoreReceiverListener;
    }

    public interface GlobalLiveScoreReceiverListener {
        void connectionIsAvailable();

        void connectionIsNotAvailable();
    }
}
