/*
 * Soccer variant of the match detail adapter: it only supplies the incident row view and inherits
 * all other behaviour from RVMatchDetailAdapter.
 */
package daltefen.livefootball.ui.recycler.soccer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import daltefen.livefootball.R;
import daltefen.livefootball.ui.recycler.RVMatchDetailAdapter;

public class SoccerRVMatchDetailAdapter extends RVMatchDetailAdapter {

    @Override
    protected View inflateIncidentView(Context context, ViewGroup parent) {
        // attachToRoot is false so the row comes back unattached for the RecyclerView to add
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.view_soccer_incident, parent, false);
    }

}
