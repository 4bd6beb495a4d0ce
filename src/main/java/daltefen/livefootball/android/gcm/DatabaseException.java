/*
 * Checked exception with no message, thrown when a local storage read fails.
 */
package daltefen.livefootball.android.gcm;

class DatabaseException extends Exception {
}
