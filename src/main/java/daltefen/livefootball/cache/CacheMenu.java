package daltefen.livefootball.cache;

import daltefen.livefootball.domain.base.entities.StagesMenu;

import java.io.Serializable;

/**
 * Memory cache for remote sports menus
 */
@SuppressWarnings("unused")
class CacheMenu implements Serializable {
    /**
     * Epoch millis set when the container is created; it is serialized with the menus, so menu
     * expiry carries over to the next load.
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
        switch (sport) {
            case 1:
                soccer = sportMenu;
                break;
            case 2:
                tennis = sportMenu;
                break;
            case 5:
                hockey = sportMenu;
                break;
            case 23:
                basketball = sportMenu;
                break;
            case 73:
                cricket = sportMenu;
                break;
        }
    }

    /**
     * Returns null for unknown ids and for known sports with no stored menu.
     */
    StagesMenu getMenuOrNull(int sport) {
        switch (sport) {
            case 1:
                return soccer;
            case 2:
                return tennis;
            case 5:
                return hockey;
            case 23:
                return basketball;
            case 73:
                return cricket;
            default:
                return null;
        }
    }
}
