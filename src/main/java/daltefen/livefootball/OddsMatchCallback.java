/*
 * OkHttp callback that turns a successful odds response into an odds banner on the activity. It
 * keeps the HttpObject, activity and DetailModel only through weak references. It parses the body
 * with the model, and when the result holds an OddsMatch it posts showOddsBanner to the UI thread.
 * Failures and unusable responses are dropped without notice.
 */
package daltefen.livefootball;

import daltefen.livefootball.android.ads.http.HttpObject;
import daltefen.livefootball.domain.base.entities.OddsMatch;
import daltefen.livefootball.models.DetailModel;
import daltefen.livefootball.models.LivescoreDataModel;
import daltefen.livefootball.ui.activities.BasicActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OddsMatchCallback implements Callback {

    /**
     * Weak references let a pending request avoid keeping the activity, model and HttpObject from
     * being garbage collected.
     */
    private final WeakReference<HttpObject> httpObjectWeakReference;
    private final WeakReference<BasicActivity> activityWeakReference;
    private final WeakReference<DetailModel> detailModelWeakReference;
    private final int bookmakerID;


    public OddsMatchCallback(HttpObject httpObject, BasicActivity activity, DetailModel detailModel, int bookmakerID){
        httpObjectWeakReference = new WeakReference<>(httpObject);
        activityWeakReference = new WeakReference<BasicActivity>(activity);
        detailModelWeakReference = new WeakReference<DetailModel>(detailModel);
        this.bookmakerID = bookmakerID;
    }

    /**
     * Network failures are ignored, so no banner appears and nothing is reported.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            final HttpObject httpObject = httpObjectWeakReference.get();
            final BasicActivity activity = activityWeakReference.get();
            final DetailModel model = detailModelWeakReference.get();
            // If any referent has been collected, for example because the activity was destroyed,
            // the response is discarded.
            if (httpObject != null && activity != null && model != null) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String json = responseBody.string();
                    if (json != null) {
                        // The model parses the JSON, and only a result whose data is an OddsMatch
                        // is shown.
                        final LivescoreDataModel match = model.createMatchDetail(json);
                        if (match != null && match.data != null) {
                            if (match.data instanceof OddsMatch) {
                                // onResponse runs on an OkHttp worker thread, and view changes
                                // must run on the main thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.showOddsBanner(httpObject, bookmakerID, (OddsMatch) match.data);
                                    }
                                });

                            }
                        }
                    }
                }
            }
        }
        // Reached after every branch that does not throw, whether or not a banner was shown, so
        // the response is released.
        response.close();
    }
}
