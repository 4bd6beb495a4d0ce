/*
 * Loads stored participant notifications in the background and passes them to the GCM callback's
 * participants method on the main thread.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

public class AsyncStorageReaderParticipantsNotificationsTask extends AbstractAsyncStorageReaderNotificationsTask {
    public AsyncStorageReaderParticipantsNotificationsTask(StorageRepository storageRepository, GCMCallback gcmCallback) {
        super(storageRepository, gcmCallback);
    }

    @Override
    protected List<BasicNotification> doInBackground(Void... params) {
        // type of the participants notifications
        return storageRepository.getNotifications(2);
    }

    @Override
    protected void onPostExecute(List<BasicNotification> notifications) {
        // The list returned by doInBackground arrives here on the main thread and is forwarded
        // unchanged.
        gcmCallback.onGetParticipantsNotifications(notifications);
    }
}
