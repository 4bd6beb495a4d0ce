/*
 * Loads stored event notifications in the background and delivers them to the GCM callback's
 * events method on the main thread.
 */
package daltefen.livefootball.android.gcm;

import java.util.List;

public class AsyncStorageReaderEventsNotificationsTask extends AbstractAsyncStorageReaderNotificationsTask {
    public AsyncStorageReaderEventsNotificationsTask(StorageRepository storageRepository, GCMCallback gcmCallback) {
        super(storageRepository, gcmCallback);
    }

    @Override
    protected List<BasicNotification> doInBackground(Void... params) {
        // type of the events notifications
        return storageRepository.getNotifications(1);
    }

    @Override
    protected void onPostExecute(List<BasicNotification> notifications) {
        // AsyncTask runs onPostExecute on the main thread, so the loaded list reaches the callback
        // there unchanged.
        gcmCallback.onGetEventsNotifications(notifications);
    }
}
