/*
 * Base for background tasks that read stored notifications and hand the resulting list to a
 * callback; subclasses use both shared fields in their doInBackground and onPostExecute.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

import java.util.List;

public abstract class AbstractAsyncStorageReaderNotificationsTask extends AsyncTask<Void, Void, List<BasicNotification>> {
    protected final StorageRepository storageRepository;
    protected final GCMCallback gcmCallback;

    public AbstractAsyncStorageReaderNotificationsTask(StorageRepository storageRepository, GCMCallback gcmCallback) {
        this.storageRepository = storageRepository;
        this.gcmCallback = gcmCallback;
    }

}
