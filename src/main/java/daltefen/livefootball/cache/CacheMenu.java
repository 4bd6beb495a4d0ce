/*
 * Holds one remote stages menu per supported sport, together with the time the holder was created.
 * CacheSingleton serializes the whole object to a file and reads storedTime to decide when a
 * loaded menu has expired.
 */
package daltefen.livefootball.cache;

import daltefen.livefootball.Sport;
import daltefen.livefootball.domain.base.entities.StagesMenu;

import java.io.Serializable;

/**
 * Memory cache for remote sports menus
 */
@SuppressWarnings("unused")
class CacheMenu implements Serializable {
    /**
     * Creation time in epoch milliseconds. CacheSingleton replaces a menu loaded from file once
     * this is about 23 hours old.
     */
    long storedTime;

    private StagesMenu soccer;
    private StagesMenu tennis;
    private StagesMenu basketball;
    private StagesMenu hockey;
    private StagesMenu cricket;

    CacheMenu(long storedTime) {
        this.storedTime = storedTime;
    }

    // sport ids: 1 soccer, 2 tennis, 5 hockey, 23 basketball, 73 cricket
    void setMenu(StagesMenu sportMenu, int sport) {
        // A sport id without a matching case is ignored, and no menu is stored for it.
        switch (sport) {
            case Sport.SOCCER:
                soccer = sportMenu;
                break;
            case Sport.TENNIS:
                tennis = sportMenu;
                break;
            case Sport.HOCKEY:
                hockey = sportMenu;
                break;
            case Sport.BASKETBALL:
                basketball = sportMenu;
                break;
            case Sport.CRICKET:
                cricket = sportMenu;
                break;
        }
    }

    /**
     * Returns null both for an unknown sport and for a known sport whose menu was never set.
     */
    StagesMenu getMenuOrNull(int sport) {
        switch (sport) {
            case Sport.SOCCER:
                return soccer;
            case Sport.TENNIS:
                return tennis;
            case Sport.HOCKEY:
                return hockey;
            case Sport.BASKETBALL:
                return basketball;
            case Sport.CRICKET:
                return cricket;
            default:
                return null;
        }
    }
}
