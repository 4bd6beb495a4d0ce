/*
 * Fills a basketball match info list. It clears the list, then adds a score row for each quarter
 * and for extra time whose home and away values are both present. After that it adds a match info
 * section with referees, venue and spectators, and finally tells the view to redraw. The cast
 * requires the match to be a BasketDetailMatch.
 */
package daltefen.livefootball.presenters;

import daltefen.livefootball.domain.base.entities.Match;
import daltefen.livefootball.domain.base.entities.Referee;
import daltefen.livefootball.domain.base.entities.basket.BasketDetailMatch;
import daltefen.livefootball.ui.views.BasketDetailView;

public class BasketDetailPresenterImpl implements MatchInfoPresenter {

    private final BasketDetailView detailView;

    public BasketDetailPresenterImpl(BasketDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void createMatchInfo(Match detailMatch) {

        // Any other Match type throws ClassCastException here.
        final BasketDetailMatch match = (BasketDetailMatch) detailMatch;

        detailView.clearIncidents();


        createFirstQuarterIfExist(match);
        createSecondQuarterIfExist(match);
        createThirdQuarterIfExist(match);
        createFourthQuarterIfExist(match);
        createExtraTimeIfExist(match);

        // Resolves to the private overload because match is typed BasketDetailMatch, so this is
        // not a recursive call.
        createMatchInfo(match);

        detailView.notifyViewDataSetChanged();
    }

    /**
     * A quarter row is added only when both sides have a value; a null on either side drops the
     * row. The same rule holds for the other quarters and for extra time.
     */
    private void createFirstQuarterIfExist(BasketDetailMatch match) {
        String homeFirstQuarter = match.getHomeFirstQuarterOrNull();
        String awayFirstQuarter = match.getAwayFirstQuarterOrNull();
        if (homeFirstQuarter != null && awayFirstQuarter != null) {
            detailView.addFirstQuarter(homeFirstQuarter, awayFirstQuarter);
        }
    }

    private void createSecondQuarterIfExist(BasketDetailMatch match) {
        String homeSecondQuarter = match.getHomeSecondQuarterOrNull();
        String awaySecondQuarter = match.getAwaySecondQuarterOrNull();
        if (homeSecondQuarter != null && awaySecondQuarter != null) {
            detailView.addSecondQuarter(homeSecondQuarter, awaySecondQuarter);
        }
    }

    private void createThirdQuarterIfExist(BasketDetailMatch match) {
        String homeThirdQuarter = match.getHomeThirdQuarterOrNull();
        String awayThirdQuarter = match.getAwayThirdQuarterOrNull();
        if (homeThirdQuarter != null && awayThirdQuarter != null) {
            detailView.addThirdQuarter(homeThirdQuarter, awayThirdQuarter);
        }
    }

    private void createFourthQuarterIfExist(BasketDetailMatch match) {
        String homeFourthQuarter = match.getHomeFourthQuarterOrNull();
        String awayFourthQuarter = match.getAwayFourthQuarterOrNull();
        if (homeFourthQuarter != null && awayFourthQuarter != null) {
            detailView.addFourthQuarter(homeFourthQuarter, awayFourthQuarter);
        }
    }

    private void createExtraTimeIfExist(BasketDetailMatch match) {
        String homeExtraTime = match.getHomeExtraTimeOrNull();
        String awayExtraTime = match.getAwayExtraTimeOrNull();
        if (homeExtraTime != null && awayExtraTime != null) {
            detailView.addExtraTime(homeExtraTime, awayExtraTime);
        }
    }

    /**
     * One spacer and one header precede the first item present, and header records whether they
     * were already added. With no referees, an empty venue and empty spectators, nothing is added.
     */
    private void createMatchInfo(BasketDetailMatch match) {
        boolean header = false;
        final Referee[] referees = match.getReferee();
        final int refereesLength = referees.length;
        if (refereesLength > 0) {
            addEmptyIncident();
            header = true;
            detailView.addMatchInfoHeader();

            for (int i = 0; i < refereesLength; i++) {
                detailView.addMatchInfoReferee(referees[i]);
            }

        }
        final String venue = match.getVenue();
        // An empty venue string means no venue; the header is added here only if the referees did
        // not add it.
        if (!"".equals(venue)) {
            if (!header) {
                addEmptyIncident();
                header = true;
                detailView.addMatchInfoHeader();
            }
            detailView.addMatchInfoVenue(venue);
        }
        final String spectators = match.getSpectators();
        // Spectators come last, so header needs no update after this.
        if (!"".equals(spectators)) {
            if (!header) {
                addEmptyIncident();
                detailView.addMatchInfoHeader();
            }
            detailView.addMatchInfoSpectators(spectators);
        }
    }

    private void addEmptyIncident() {
        detailView.addEmptyIncident();
    }
}
