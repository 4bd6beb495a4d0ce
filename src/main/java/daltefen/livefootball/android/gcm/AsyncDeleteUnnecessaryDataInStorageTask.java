/*
 * Runs storage cleanup off the main thread, removing finished matches and then disabled
 * notifications the server already confirmed; nothing is returned or reported.
 */
package daltefen.livefootball.android.gcm;

import android.os.AsyncTask;

class AsyncDeleteUnnecessaryDataInStorageTask extends AsyncTask<Void, Void, Void> {
    private final StorageRepository storageRepository;

    public AsyncDeleteUnnecessaryDataInStorageTask(StorageRepository storageRepository) {
        this.storageRepository = storageRepository;
    }

    @Override
    protected Void doInBackground(Void... params) {
        storageRepository.deleteFinishedMatches();
        storageRepository.deleteDisabledConfirmedNotifications();
        return null;
    }

}
