/*
 * Receives whether the server accepted a whole subscription batch.
 */
package daltefen.livefootball.android.gcm;

interface CallbackSubscription {
    void onSubscribe(boolean isSubscribe);
}
