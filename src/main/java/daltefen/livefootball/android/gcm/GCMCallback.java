/*
 * Callback that receives lists of event and participant notifications, or a signal that the
 * library was not initialised.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

public interface GCMCallback {

    void onGetEventsNotifications(List<BasicNotification> eventsNotifications);

    void onGetParticipantsNotifications(List<BasicNotification> participantsNotifications);

    void libraryIsNotInit();

}
