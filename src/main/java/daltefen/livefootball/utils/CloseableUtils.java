package daltefen.livefootball.utils;

import java.io.Closeable;

/**
 * Null-safe close for finally blocks. Each close's exception is logged and swallowed.
 */
public class CloseableUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
