/*
 * Empty marker interface that declares no methods.
 */
package daltefen.livefootball.android.gcm;

public interface GCMNotification {
}
