/*
 * Groups matches under one heading for a date and a league stage: day text, country code and name,
 * league and stage names, a cup flag, a stage id and a sort flag. String setters turn null into
 * "", so those getters never return null. typeOfMatch is the exception and may be null.
 * createCopyWithoutGames copies the heading into a new header with no matches, so matches can be
 * grouped again under the same heading. hasHiddenAllMatches checks the isHidden flag of each match
 * in the group.
 */
package daltefen.livefootball.domain.base.entities;

import java.util.ArrayList;
import java.util.List;

public class MatchHeader {

    private long matchDateLong;
    private String countryCode = "";
    private String leagueName = "";
    private String stage = "";
    private String countryName = "";
    private long stageId;
    private boolean canShowHeader;
    private String dayMonth = "";
    private boolean isCup;
    private List<Match> matches = new ArrayList<>();
    /**
     * Stays at Integer.MAX_VALUE until setComparableFlag is called, so an unset header holds the
     * largest int.
     */
    private int comparableFlag = Integer.MAX_VALUE;
    /**
     * Unlike the other string fields, this one has no "" default; it stays null until set, and the
     * setter stores null unchanged.
     */
    private String typeOfMatch;

    public long getMatchDateLong() {
        return matchDateLong;
    }

    public String getStage() {
        return stage;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getDayMonthText() {
        return dayMonth;
    }

    /**
     * Returns the live list, so adding to it changes this header.
     */
    public List<Match> getMatches() {
        return matches;
    }

    public long getStageId() {
        return stageId;
    }

    /**
     * Copies every field except matches, comparableFlag and typeOfMatch; the copy starts with an
     * empty list, the flag at Integer.MAX_VALUE and typeOfMatch null.
     */
    public MatchHeader createCopyWithoutGames() {
        MatchHeader newMatchHeader = new MatchHeader();
        newMatchHeader.setIsCup(isCup);
        newMatchHeader.setCountryCode(countryCode);
        newMatchHeader.setCanShowHeader(canShowHeader);
        newMatchHeader.setDayMonthText(dayMonth);
        newMatchHeader.setLeagueName(leagueName);
        newMatchHeader.setMatchDateLong(matchDateLong);
        newMatchHeader.setStage(stage);
        newMatchHeader.setCountryName(countryName);
        newMatchHeader.setStageId(stageId);

        return newMatchHeader;
    }

    public void addMatch(Match match) {
        matches.add(match);
    }

    public boolean isCup() {
        return isCup;
    }

    public void setMatchDateLong(long matchDateLong) {
        this.matchDateLong = matchDateLong;
    }

    public void setStage(String stage) {
        this.stage = stage == null ? "" : stage;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName == null ? "" : countryName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName == null ? "" : leagueName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode == null ? "" : countryCode;
    }


    public boolean canShowHeader() {
        return canShowHeader;
    }

    public void setCanShowHeader(boolean canShowHeader) {
        this.canShowHeader = canShowHeader;
    }

    public void setDayMonthText(String dayMonth) {
        this.dayMonth = dayMonth == null ? "" : dayMonth;
    }

    public void setIsCup(boolean isCup) {
        this.isCup = isCup;
    }

    public void setMatches(List<Match> matches) {
        // The existing list is kept and refilled, so a list taken earlier from getMatches shows
        // the new contents and later changes to the argument do not reach this header; a null
        // argument throws from addAll.
        if (this.matches != null) {
            this.matches.clear();
            this.matches.addAll(matches);
        } else {
            this.matches = matches;
        }
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public int getComparableFlag() {
        return comparableFlag;
    }

    public void setComparableFlag(int comparableFlag) {
        this.comparableFlag = comparableFlag;
    }

    public void setTypeOfMatch(String typeOfMatch) {
        this.typeOfMatch = typeOfMatch;
    }

    public String getTypeOfMatch() {
        return typeOfMatch;
    }

    /**
     * A null or empty list counts as all hidden and returns true; with three matches where the
     * second is visible, it returns false at index 1.
     */
    public boolean hasHiddenAllMatches() {
        if (matches != null) {
            int size = matches.size();
            for (int i = 0; i < size; i++) {
                if (!matches.get(i).isHidden()) {
                    return false;
                }
            }
        }
        return true;
    }
}
