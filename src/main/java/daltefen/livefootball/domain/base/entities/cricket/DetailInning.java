/*
 * A mutable holder for one full innings: its name, wickets, batting, bowling and partnership
 * arrays, and its totals and extras counts. The has-methods report whether an array holds entries,
 * and the array getters never return null, so display code can check first and then iterate.
 */
package daltefen.livefootball.domain.base.entities.cricket;

public class DetailInning {

    private String name;
    private WicketInfo[] wicketsInfo;
    private Batsman[] batsmans;
    private Bowler[] bowlers;
    private PartnerShip[] partnerShips;
    private int points;
    private int wickets;
    private double overs;
    private double runRate;
    private int extras;
    private int byes;
    private int legByes;
    private int noBalls;
    private int penalties;
    private int wides;

    /**
     * True only for a non-null, non-empty array; the other three has-methods follow the same rule.
     */
    public boolean hasWicket() {
        return wicketsInfo != null && wicketsInfo.length > 0;
    }

    public boolean hasBatsmans() {
        return batsmans != null && batsmans.length > 0;
    }

    public boolean hasBowlers() {
        return bowlers != null && bowlers.length > 0;
    }

    public boolean hasPartnerShips() {
        return partnerShips != null && partnerShips.length > 0;
    }

    public WicketInfo[] getWicketsInfo() {
        // A new empty array is built on every call when the field is unset, so the caller never
        // receives null.
        return wicketsInfo == null ? new WicketInfo[0] : wicketsInfo;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public Batsman[] getBatsmans() {
        return batsmans == null ? new Batsman[0] : batsmans;
    }

    public Bowler[] getBowlers() {
        return bowlers == null ? new Bowler[0] : bowlers;
    }

    public PartnerShip[] getPartnerShips() {
        return partnerShips == null ? new PartnerShip[0] : partnerShips;
    }

    /**
     * The numeric fields stay 0 until their setters are called, so an unset value cannot be told
     * apart from a real zero.
     */
    public int getPoints() {
        return points;
    }

    public int getWickets() {
        return wickets;
    }

    public double getOvers() {
        return overs;
    }

    public double getRunRate() {
        return runRate;
    }

    public int getExtras() {
        return extras;
    }

    public int getByes() {
        return byes;
    }

    public int getLegByes() {
        return legByes;
    }

    public int getNoBalls() {
        return noBalls;
    }

    public int getWides() {
        return wides;
    }

    public int getPenalties() {
        return penalties;
    }

    /**
     * The array reference is stored as given, so later changes to that array by the caller show up
     * here.
     */
    public void setWicketsInfo(WicketInfo[] wicketInfo) {
        this.wicketsInfo = wicketInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBatsmans(Batsman[] batsmans) {
        this.batsmans = batsmans;
    }

    public void setBowlers(Bowler[] bowlers) {
        this.bowlers = bowlers;
    }

    public void setPartnerShips(PartnerShip[] partnerShips) {
        this.partnerShips = partnerShips;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public void setOvers(double overs) {
        this.overs = overs;
    }

    public void setRunRate(double runRate) {
        this.runRate = runRate;
    }

    public void setExtras(int extras) {
        this.extras = extras;
    }

    public void setByes(int byes) {
        this.byes = byes;
    }

    public void setLegByes(int legByes) {
        this.legByes = legByes;
    }

    public void setNoBalls(int noBalls) {
        this.noBalls = noBalls;
    }

    public void setWides(int wides) {
        this.wides = wides;
    }

    public void setPenalties(int penalties) {
        this.penalties = penalties;
    }
}
