/*
 * Source of stage data, which needs a Context, plus a tracking description.
 */
package daltefen.livefootball.models;

import android.content.Context;

public interface StageModel extends TraceableModel {
    LivescoreDataModel getStages(Context context);
}
