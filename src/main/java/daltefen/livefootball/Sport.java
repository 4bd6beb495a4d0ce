package daltefen.livefootball;

/**
 * Numeric sport codes and their text names. The codes are not sequential (hockey 5, basketball 23,
 * cricket 73), so never derive one code from another or from declaration order.
 */
public interface Sport {

    /**
     * Soccer reference code
     */
    public static final int SOCCER = 1;

    /**
     * Tennis reference code
     */
    public static final int TENNIS = 2;

    /**
     * Cricket reference code
     */
    public static final int CRICKET = 73;

    /**
     * Hockey reference code
     */
    public static final int HOCKEY = 5;

    /**
     * Basketball reference code
     */
    public static final int BASKETBALL = 23;

    /**
     * Soccer reference text
     */
    public static final String SOCCER_TEXT = "soccer";


    /**
     * Tennis reference text
     */
    public static final String TENNIS_TEXT = "tennis";


    /**
     * Cricket reference text
     */
    public static final String CRICKET_TEXT = "cricket";


    /**
     * Hockey reference text
     */
    public static final String HOCKEY_TEXT = "hockey";


    /**
     * Basketball reference text
     */
    public static final String BASKETBALL_TEXT = "basketball";


}
