/*
 * Formats doubles as text with a fixed number of decimals, using one shared US-locale
 * DecimalFormat so the decimal separator is a dot whatever the device locale.
 */
package daltefen.livefootball.ui.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class LivescoreTextUtils {

    private static final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    public static String getNiceDoubleWithThreeCharactersAfterComma(double value) {
        // Example: 2.5 gives "2.500" and 1.23456 gives "1.235".
        return getNiceDoubleWithPattern(value, "#0.000");
    }

    private static String getNiceDoubleWithPattern(double value, String pattern) {
        decimalFormat.applyPattern(pattern);
        return decimalFormat.format(value);
    }
}
