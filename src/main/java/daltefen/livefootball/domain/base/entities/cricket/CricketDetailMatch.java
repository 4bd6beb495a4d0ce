/*
 * The detailed cricket match adds venue, officials, toss, line-ups, commentary and full innings to
 * the basic match. newInstance returns this subclass, so copies keep the detail fields. Most list
 * and array getters return empty values instead of null, so callers can iterate without null
 * checks. Comments are capped at 20 on read, and innings are read by index up to getInningsSize.
 */
package daltefen.livefootball.domain.base.entities.cricket;

import daltefen.livefootball.domain.base.entities.Match;

import java.util.Collections;
import java.util.List;

public class CricketDetailMatch extends CricketBasicMatch {

    private String capacity;

    private String established;

    private String attendence;

    private String umpire1;

    private String umpire2;

    private String referee;

    private String venuEnds;

    private String city;

    private String tvUmpire;

    private int siftMinutes;

    private String venue;

    private int venueId;

    private int tossWiningTeam;

    private int tossWiningTeamChoice;

    private List<CricketLineUpPlayer> homeLineUpPlayers;

    private List<CricketLineUpPlayer> awayLineUpPlayers;

    private List<CricketComment> comments;

    private DetailInning[] detailInnings;

    @Override
    public Match newInstance() {
        return new CricketDetailMatch();
    }

    @Override
    public String getVenue() {
        return venue;
    }

    @Override
    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getEstablished() {
        return established;
    }

    public void setEstablished(String established) {
        this.established = established;
    }

    public String getAttendence() {
        return attendence;
    }

    public void setAttendence(String attendence) {
        this.attendence = attendence;
    }

    public String getUmpire1() {
        return umpire1;
    }

    public void setUmpire1(String umpire1) {
        this.umpire1 = umpire1;
    }

    public String getUmpire2() {
        return umpire2;
    }

    public void setUmpire2(String umpire2) {
        this.umpire2 = umpire2;
    }

    public String getCricketReferee() {
        return referee;
    }

    public void setCricketReferee(String referee) {
        this.referee = referee;
    }

    public String getVenuEnds() {
        return venuEnds;
    }

    public void setVenuEnds(String venuEnds) {
        this.venuEnds = venuEnds;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTvUmpire(String tvUmpire) {
        this.tvUmpire = tvUmpire;
    }

    public String getTvUmpire() {
        return tvUmpire;
    }

    public List<CricketLineUpPlayer> getHomeLineUpPlayers() {
        // When unset, the getter returns the shared, immutable empty list; otherwise it returns
        // the stored list itself, so changes made by a caller show up in this match.
        return homeLineUpPlayers == null ? Collections.<CricketLineUpPlayer>emptyList() : homeLineUpPlayers;
    }

    public void setHomeLineUpPlayers(List<CricketLineUpPlayer> homeLineUpPlayers) {
        this.homeLineUpPlayers = homeLineUpPlayers;
    }

    public List<CricketLineUpPlayer> getAwayLineUpPlayers() {
        return awayLineUpPlayers == null ? Collections.<CricketLineUpPlayer>emptyList() : awayLineUpPlayers;
    }

    public void setAwayLineUpPlayers(List<CricketLineUpPlayer> awayLineUpPlayers) {
        this.awayLineUpPlayers = awayLineUpPlayers;
    }

    public List<CricketComment> getComments() {
        // Returns at most the first 20 entries; subList is a view backed by the stored list.
        return comments == null ? Collections.<CricketComment>emptyList() : (comments.size() > 20 ? comments.subList(0, 20) : comments);
    }

    public void setComments(List<CricketComment> comments) {
        this.comments = comments;
    }

    /**
     * Checks the full stored list, not the capped view, so the result is true whenever any comment
     * exists.
     */
    public boolean hasComments() {
        return comments != null && comments.size() > 0;
    }

    public boolean hasInnings() {
        return detailInnings != null && detailInnings.length > 0;
    }

    /**
     * With no innings, any position gives a new empty DetailInning; otherwise the position must
     * lie between 0 and getInningsSize() - 1.
     */
    public DetailInning getDetailInning(int position) {
        return detailInnings == null ? new DetailInning() : detailInnings[position];
    }

    public void setDetailInnings(DetailInning[] detailInnings) {
        this.detailInnings = detailInnings;
    }

    /**
     * The bound to use when looping over getDetailInning.
     */
    public int getInningsSize() {
        return detailInnings == null ? 0 : detailInnings.length;
    }

    public int getSiftMinutes() {
        return siftMinutes;
    }

    public void setSiftMinutes(int siftMinutes) {
        this.siftMinutes = siftMinutes;
    }

    public int getVenueId() {
        return venueId;
    }

    public void setVenueId(int venueId) {
        this.venueId = venueId;
    }

    public int getTossWiningTeam() {
        return tossWiningTeam;
    }

    public void setTossWiningTeam(int tossWiningTeam) {
        this.tossWiningTeam = tossWiningTeam;
    }

    public int getTossWiningTeamChoice() {
        return tossWiningTeamChoice;
    }

    public void setTossWiningTeamChoice(int tossWiningTeamChoice) {
        this.tossWiningTeamChoice = tossWiningTeamChoice;
    }
}
