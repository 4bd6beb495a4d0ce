/*
 * Builds the rows of a cricket match's info tab from a detail match model. onActivityCreated
 * creates the adapter and attaches it to the inherited recyclerView, and updateModel relies on
 * that adapter already existing. Each call to updateModel clears the adapter and rebuilds it in a
 * fixed order: match name, local and GMT start time, and toss result, then country, city, venue,
 * ends, capacity, established, attendance, the umpires and the referee. Empty values are skipped,
 * and a footer and a single change notification close each rebuild. The remaining overrides supply
 * this tab's icon, its "Info" title and sort key 4.
 */
package daltefen.livefootball.ui.fragments.cricket;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import daltefen.livefootball.R;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.domain.base.entities.cricket.CricketDetailMatch;
import daltefen.livefootball.domain.utils.DateTimeModelsUtils;
import daltefen.livefootball.ui.fragments.SwipeRefreshDetailFragment;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter;
import daltefen.livefootball.ui.recycler.cricket.CricketRVMatchDetailAdapter.RVCricketDetailMatchInfo;

import org.joda.time.DateTime;

public class CricketMatchInfoFragment extends SwipeRefreshDetailFragment {
    /**
     * Set only in onActivityCreated, so it is null until then.
     */
    private CricketRVMatchDetailAdapter adapter;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh adapter is created each time the activity is created, so rows from an earlier
        // adapter are not carried over.
        adapter = new CricketRVMatchDetailAdapter();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateModel(Object model) {
        // The refresh indicator is hidden before the attach check, so it also stops when the view
        // is detached and no rows are rebuilt.
        hideSwipeRefreshView();
        if (isAttachedToWindow()) {
            // Clearing first keeps repeated updates from stacking duplicate rows.
            adapter.clearData();
            // The cast assumes the model is a CricketDetailMatch; a model of any other type throws
            // ClassCastException here.
            CricketDetailMatch match = (CricketDetailMatch) model;
            // The trim removes the joining space when one part is empty: "Final" and "" give
            // "Final", while two empty parts give "" and the row is skipped.
            String matchName = (match.getOrderOrPhaseOrEmpty() + " " + match
                    .getDescriptionOfTypeOrEmpty()).trim();
            if (matchName.length() > 0) {
                adapter.addItem(new RVCricketDetailMatchInfo("This Match", matchName));
            }
            // The same UTC DateTime feeds both formatters, and only the local-time formatter also
            // receives the match's shift minutes.
            DateTime dateTime = DateTimeModelsUtils.getUTCDateTime(match.getMatchDate());
            String gmtTime = DateTimeModelsUtils.getCricketGMTTime(dateTime);
            String localTime = DateTimeModelsUtils.getCricketLocalTime(dateTime, match.getSiftMinutes());
            adapter.addItem(new RVCricketDetailMatchInfo("Local Time", localTime));
            adapter.addItem(new RVCricketDetailMatchInfo("GMT Time", gmtTime));
            int stateOfToss = match.getTossWiningTeam();
            int tossChoice = match.getTossWiningTeamChoice();
            // A toss row is added only when both codes are nonzero; for example, team code 2 with
            // choice code 1 gives "<away participant> won the toss and chose to bat".
            if (stateOfToss != 0 && tossChoice != 0) {
                String home = match.getHomeParticipant().toString();
                String away = match.getAwayParticipant().toString();
                String team = "";
                if (stateOfToss == 1) {
                    team = home;
                } else if (stateOfToss == 2) {
                    team = away;
                }
                String tossStr = team + " won the toss";
                tossStr += " and chose to ";
                if (tossChoice == 1) {
                    tossStr += "bat";
                } else if (tossChoice == 2) {
                    tossStr += "field";
                }
                adapter.addItem(new RVCricketDetailMatchInfo("Toss", tossStr));
            }

            // The country comes from the shared cache, keyed by the provider id as a string
            // together with the venue id.
            String country = CacheSingleton.getInstance().getCountryOrNull(String.valueOf(match.getProviderId()),
                    match.getVenueId());
            // TextUtils.isEmpty treats null and "" alike, so each optional row below is left out
            // in either case.
            if (!TextUtils.isEmpty(country)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Country", country));
            }
            String city = match.getCity();
            if (!TextUtils.isEmpty(city)) {
                adapter.addItem(new RVCricketDetailMatchInfo("City", city));
            }
            String venue = match.getVenue();
            if (!TextUtils.isEmpty(venue)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Venue", venue));
            }
            String venueEnds = match.getVenuEnds();
            if (!TextUtils.isEmpty(venueEnds)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Ends", venueEnds));
            }
            String capacity = match.getCapacity();
            if (!TextUtils.isEmpty(capacity)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Capacity", capacity));
            }
            String established = match.getEstablished();
            if (!TextUtils.isEmpty(established)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Established", established));
            }
            String attendance = match.getAttendence();
            if (!TextUtils.isEmpty(attendance)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Attendance", attendance));
            }
            String umpire1 = match.getUmpire1();
            if (!TextUtils.isEmpty(umpire1)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Umpire 1", umpire1));
            }
            String umpire2 = match.getUmpire2();
            if (!TextUtils.isEmpty(umpire2)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Umpire 2", umpire2));
            }
            String tvUmpire = match.getTvUmpire();
            if (!TextUtils.isEmpty(tvUmpire)) {
                adapter.addItem(new RVCricketDetailMatchInfo("TV Umpire", tvUmpire));
            }
            String referee = match.getCricketReferee();
            if (!TextUtils.isEmpty(referee)) {
                adapter.addItem(new RVCricketDetailMatchInfo("Referee", referee));
            }
            // The footer goes after all info rows, and a single notifyDataSetChanged then redraws
            // the whole rebuilt list.
            adapter.addFooter();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_info;
    }

    @Override
    public String getFragmentTitle() {
        return "Info";
    }

    @Override
    public int getSortKey() {
        // The shown tab fragments use keys 0 (My Matches), 2 (Wickets) and 4 (this tab).
        return 4;
    }


}
