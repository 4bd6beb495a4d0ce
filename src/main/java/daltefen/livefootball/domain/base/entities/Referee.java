/*
 * Holds a referee's name and country name as final strings, either of which may be null.
 */
package daltefen.livefootball.domain.base.entities;

public class Referee {

    public final String name;
    public final String countryName;

    public Referee(String name, String countryName) {
        this.name = name;
        this.countryName = countryName;
    }

}
