/*
 * Contract for local storage of notification records. It covers saving one or many, reading all or
 * by type, per-row enabled and finished-time state, deleting finished or disabled confirmed
 * entries, and a stored flag for a confirmed device-id change.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

interface StorageRepository {

    void storeNotifications(List<BasicNotification> notifications) ;

    void storeNotification(BasicNotification notification) ;

    List<BasicNotification> getNotifications(int type) ;

    List<BasicNotification> getNotifications() ;

    boolean isNotificationEnabled(String rowKey);

    void deleteFinishedMatches();

    void deleteDisabledConfirmedNotifications();

    void setFinishedUT(String rowKey, long finishedTime);

    boolean areAllNotificationsConfirmed();

    void storeIsConfirmedChangeDeviceId(boolean isConfirmed);

    boolean isConfirmedChangeDeviceId();

    List<BasicNotification> getNotFinishedNotificationsNotConfirmed();

    /**
     * Declared to throw DatabaseException, so callers must handle a failed storage check.
     */
    boolean doWeHaveDataInLocalStorage() throws DatabaseException;
}
