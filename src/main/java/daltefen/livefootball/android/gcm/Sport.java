/*
 * Numeric sport codes, each paired with a lowercase text name, for five sports.
 */
package daltefen.livefootball.android.gcm;

interface Sport {

    int SOCCER = 1;
    int TENNIS = 2;
    int BASKETBALL = 23;
    int CRICKET = 73;
    int HOCKEY = 5;

    String SOCCER_TEXT = "soccer";
    String TENNIS_TEXT = "tennis";
    String BASKETBALL_TEXT = "basketball";
    String CRICKET_TEXT = "cricket";
    String HOCKEY_TEXT = "hockey";

}
