/*
 * SQLite store for notification subscription rows, keyed by rowKey, plus one settings row
 * recording whether a device id change was confirmed. Each query and store method is synchronized
 * on the instance, opens a database handle from the helper, runs one query or transaction, and
 * closes the handle and cursor through closeQuietly before returning. Stores replace any existing
 * row with the same rowKey. Read methods build BasicNotification objects from cursor rows through
 * createNotificationFromDB. Errors are printed and turned into an empty list, false or a true
 * default, except in doWeHaveDataInLocalStorage, which throws DatabaseException.
 */
package daltefen.livefootball.android.gcm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

class DatabaseStorageRepository extends SQLiteOpenHelper implements StorageRepository {

    /**
     * Name of the database file that the helper opens, or creates on first use.
     */
    private static final String DATABASE_NAME = "notificationDB.db";
    private static final String NOTIFICATION_TABLE = "Notification";

    private static final String COLUMN_ROW_KEY = "rowKey";
    private static final String COLUMN_IS_NOTIFY = "isNotify";
    private static final String COLUMN_JSON_SETTINGS = "jsonSettings";
    private static final String COLUMN_SPORT = "sport";
    /**
     * The Java name differs from the stored column name, which is token.
     */
    private static final String COLUMN_ID_NOTIFICATION = "token";
    private static final String COLUMN_IS_NOTIFICATION_REQUEST_CONFIRMED = "isNotificationRequestConfirmed";
    private static final String COLUMN_PROVIDER = "provider";
    private static final String COLUMN_STAGE = "stage";
    private static final String COLUMN_CATEGORY = "category";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_MATCH_ID = "matchID";
    private static final String COLUMN_PREFERENCES = "preferences";
    private static final String COLUMN_UT = "ut";
    private static final String COLUMN_START_TIME = "startTime";
    private static final String COLUMN_PLATFORM = "platform";

    private static final String SETTINGS_TABLE = "SettingsNotification";

    /**
     * The stored column name is isDeviceIdChanged, not the constant's name.
     */
    private static final String COLUMN_IS_DEVICE_ID_CHANGED_CONFIRMED = "isDeviceIdChanged";

    /**
     * SELECT * returns columns in the CREATE TABLE order from onCreate, and several methods read
     * them by position: 0 is rowKey, 1 is isNotify, 5 is isNotificationRequestConfirmed and 12 is
     * ut. Reordering the columns breaks those reads.
     */
    private static final String SELECT_QUERY = "SELECT * FROM " + NOTIFICATION_TABLE;
    private static final String SELECT_QUERY_DISABLED_NOTIFY_AND_CONFIRMED = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COLUMN_IS_NOTIFY + " = 0 AND " + COLUMN_IS_NOTIFICATION_REQUEST_CONFIRMED + " = 1";
    /**
     * Yields one row with a single column holding 1 if the table has any row, otherwise 0.
     */
    private static final String SELECT_QUERY_HAS_DATA = "SELECT EXISTS(SELECT 1 FROM " + NOTIFICATION_TABLE + " LIMIT 1)";
    /**
     * A ut of 0 marks a match with no finish time recorded; any other value is a finish time in
     * epoch milliseconds.
     */
    private static final String SELECT_QUERY_FINISHED_MATCHES = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COLUMN_UT + " != 0 ";
    private static final String SELECT_QUERY_NOT_FINISHED_MATCHES_AND_NOT_CONFIRMED = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COLUMN_UT + " = 0 AND " + COLUMN_IS_NOTIFICATION_REQUEST_CONFIRMED + " = 0";
    private static final String SELECT_QUERY_MATCH = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE rowKey = ?";
    /**
     * The %s is filled in by String.format with an int, so type 2 gives "WHERE type = 2".
     */
    private static final String SELECT_QUERY_TYPE = "SELECT * FROM " + NOTIFICATION_TABLE + " WHERE " + COLUMN_TYPE + " = %s ";
    /**
     * The settings table only ever holds the row with rowKey 1, which storeDeviceIdIsChanged
     * writes.
     */
    private static final String SELECT_IS_DEVICE_ID_CHANGED_CONFIRMED = "SELECT * FROM " + SETTINGS_TABLE + " WHERE rowKey = 1";

    public DatabaseStorageRepository(Context context) {
        // Schema version 58. Raising it triggers onUpgrade, which discards all stored rows.
        super(context, DATABASE_NAME, null, 58);
    }

    @Override
    public synchronized void storeNotification(BasicNotification notification) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            storeNotification(notification, sqLiteDatabase);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            closeQuietly(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(sqLiteDatabase);
        }
    }

    @Override
    public synchronized List<BasicNotification> getNotifications() {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY, null);
            List<BasicNotification> notificationsList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BasicNotification basicNotification = BasicNotification.createNotificationFromDB(cursor);
                    notificationsList.add(basicNotification);
                } while (cursor.moveToNext());
            }

            closeQuietly(querySQLiteDatabase, cursor);

            return notificationsList;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return Collections.emptyList();
        }
    }

    @Override
    public synchronized List<BasicNotification> getNotifications(int type) {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            String query = String.format(SELECT_QUERY_TYPE, type);
            cursor = querySQLiteDatabase.rawQuery(query, null);
            List<BasicNotification> notificationsList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BasicNotification basicNotification = BasicNotification.createNotificationFromDB(cursor);
                    notificationsList.add(basicNotification);
                } while (cursor.moveToNext());
            }

            closeQuietly(querySQLiteDatabase, cursor);

            return notificationsList;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return Collections.emptyList();
        }
    }

    @Override
    public synchronized List<BasicNotification> getNotFinishedNotificationsNotConfirmed() {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY_NOT_FINISHED_MATCHES_AND_NOT_CONFIRMED, null);
            List<BasicNotification> notificationsList = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    BasicNotification basicNotification = BasicNotification.createNotificationFromDB(cursor);
                    notificationsList.add(basicNotification);
                } while (cursor.moveToNext());
            }

            closeQuietly(querySQLiteDatabase, cursor);

            return notificationsList;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return Collections.emptyList();
        }
    }

    @Override
    public synchronized boolean isNotificationEnabled(String rowKey) {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY_MATCH, new String[]{rowKey});
            // The result is true only when a row with this rowKey exists and its isNotify column
            // (position 1) is 1. An unknown rowKey gives false.
            boolean result = cursor != null && cursor.getCount() > 0 && cursor.moveToNext() && cursor.getInt(1) == 1;
            closeQuietly(querySQLiteDatabase, cursor);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return false;
        }
    }

    @Override
    public synchronized boolean doWeHaveDataInLocalStorage() throws DatabaseException {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY_HAS_DATA, null);
            // Reads the 0 or 1 produced by the EXISTS query.
            boolean result = cursor != null && cursor.getCount() > 0 && cursor.moveToNext() && cursor.getInt(0) == 1;
            closeQuietly(querySQLiteDatabase, cursor);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            // Unlike the other reads, a failure here is rethrown, so a caller can tell an empty
            // table from a read that could not be done.
            throw new DatabaseException();
        }
    }

    @Override
    public synchronized boolean areAllNotificationsConfirmed() {
        // Starts as true, so an empty table counts as all confirmed. On an exception, the value
        // found up to that point is returned.
        boolean result = true;
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            // Position 5 is isNotificationRequestConfirmed. The first unconfirmed
                            // row ends the scan with false.
                            if (cursor.getInt(5) == 0) {
                                result = false;
                                break;
                            }
                        } while (cursor.moveToNext());
                    }

                }
            }

            closeQuietly(querySQLiteDatabase, cursor);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return result;
        }
    }

    @Override
    public synchronized void deleteDisabledConfirmedNotifications() {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            // Collects the rowKeys of rows that are both disabled and confirmed, then deletes them
            // through deleteNotifications. That call opens its own writable handle while this
            // cursor is still open.
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY_DISABLED_NOTIFY_AND_CONFIRMED, null);
            List<String> rowKeys = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // Position 0 is rowKey.
                    String id = cursor.getString(0);
                    rowKeys.add(id);
                } while (cursor.moveToNext());
            }

            if (rowKeys.size() > 0) {
                deleteNotifications(rowKeys);
            }

            closeQuietly(querySQLiteDatabase, cursor);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
        }
    }

    @Override
    public synchronized void setFinishedUT(String rowKey, long ut) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_ROW_KEY, rowKey);
            contentValues.put(COLUMN_UT, ut);
            sqLiteDatabase.update(NOTIFICATION_TABLE, contentValues, COLUMN_ROW_KEY + "=?", new String[]{rowKey});
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            closeQuietly(sqLiteDatabase);
        } catch (SQLException e) {
            e.printStackTrace();
            closeQuietly(sqLiteDatabase);
        }
    }

    @Override
    public synchronized void deleteFinishedMatches() {
        List<String> rowKeys = new ArrayList<>();
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_QUERY_FINISHED_MATCHES, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    String rowKey = cursor.getString(0);
                    // Position 12 is ut, the finish time in epoch milliseconds.
                    long finishedTime = cursor.getLong(12);
                    if (isMatchFinished(finishedTime)) {
                        rowKeys.add(rowKey);
                    }
                } while (cursor.moveToNext());
            }

            // The read handle is closed before deleteNotifications opens a writable one. An empty
            // key list gives an empty delete transaction.
            closeQuietly(querySQLiteDatabase, cursor);

            deleteNotifications(rowKeys);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
        }
    }

    // True once the UTC day following the given time has begun.
    private boolean isMatchFinished(long finishedTime) {
        // finishedTime is in epoch milliseconds. A finish at 22:00 UTC counts as finished from 00:00
        // UTC the next day, two hours later. A finish at 00:30 UTC waits 23.5 hours.
        return new DateTime(finishedTime, DateTimeZone.UTC).plusDays(1).withTimeAtStartOfDay().getMillis() <= (new DateTime(DateTimeZone.UTC)).withTimeAtStartOfDay().getMillis();
    }

    @Override
    public synchronized void storeNotifications(List<BasicNotification> notifications) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (BasicNotification basicNotification : notifications)
                storeNotification(basicNotification, sqLiteDatabase);

            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            closeQuietly(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(sqLiteDatabase);
        }
    }

    @Override
    public synchronized void storeIsConfirmedChangeDeviceId(boolean isConfirmedChangeDeviceId) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            storeDeviceIdIsChanged(sqLiteDatabase, isConfirmedChangeDeviceId);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            closeQuietly(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(sqLiteDatabase);
        }
    }

    @Override
    public synchronized boolean isConfirmedChangeDeviceId() {
        SQLiteDatabase querySQLiteDatabase = null;
        Cursor cursor = null;
        try {
            querySQLiteDatabase = this.getReadableDatabase();
            cursor = querySQLiteDatabase.rawQuery(SELECT_IS_DEVICE_ID_CHANGED_CONFIRMED, null);
            boolean result = true;
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                result = (cursor.getInt(1) == 1);
            }

            closeQuietly(querySQLiteDatabase, cursor);

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(querySQLiteDatabase, cursor);
            return true;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Notification (rowKey TEXT PRIMARY KEY "
                + " , isNotify INTEGER, jsonSettings TEXT, sport TEXT, token TEXT, " +
                "isNotificationRequestConfirmed INTEGER, provider INTEGER," +
                "stage TEXT, category TEXT, type INTEGER, matchID TEXT," +
                "preferences TEXT, ut INTEGER, startTime INTEGER, platform INTEGER);");

        db.execSQL("CREATE TABLE SettingsNotification (rowKey INTEGER PRIMARY KEY "
                + " , isDeviceIdChanged INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Notification");
        db.execSQL("DROP TABLE IF EXISTS SettingsNotification");
        onCreate(db);
    }

    /**
     * CONFLICT_REPLACE overwrites any existing row with the same rowKey primary key. A
     * SQLException is printed and not rethrown, so the surrounding transaction still commits.
     */
    private void storeNotification(BasicNotification basicNotification, SQLiteDatabase sqLiteDatabase) {
        ContentValues contentValues = createContentValueNotification(basicNotification);
        try {
            sqLiteDatabase.insertWithOnConflict(NOTIFICATION_TABLE, COLUMN_ROW_KEY, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps every notification field to its column. The two booleans are stored as 1 or 0, which
     * the queries compare against.
     */
    private ContentValues createContentValueNotification(BasicNotification basicNotification) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_MATCH_ID, basicNotification.matchID);
        contentValues.put(COLUMN_IS_NOTIFY, basicNotification.isEnabled ? 1 : 0);
        contentValues.put(COLUMN_JSON_SETTINGS, basicNotification.configurationOfNotificationJson);
        contentValues.put(COLUMN_SPORT, basicNotification.sportString);
        contentValues.put(COLUMN_ID_NOTIFICATION, basicNotification.idNotification);
        contentValues.put(COLUMN_IS_NOTIFICATION_REQUEST_CONFIRMED, basicNotification.isNotificationRequestConfirmed ? 1 : 0);
        contentValues.put(COLUMN_PROVIDER, basicNotification.provider);
        contentValues.put(COLUMN_STAGE, basicNotification.stage);
        contentValues.put(COLUMN_CATEGORY, basicNotification.category);
        contentValues.put(COLUMN_TYPE, basicNotification.type);
        contentValues.put(COLUMN_ROW_KEY, basicNotification.rowKey);
        contentValues.put(COLUMN_PREFERENCES, basicNotification.preferences);
        contentValues.put(COLUMN_UT, basicNotification.ut);
        contentValues.put(COLUMN_START_TIME, basicNotification.startTime);
        contentValues.put(COLUMN_PLATFORM, basicNotification.platform);
        return contentValues;
    }

    /**
     * Upsert for settings row 1. insertOrThrow fails once that primary key exists, and the update
     * then overwrites the flag.
     */
    private void storeDeviceIdIsChanged(SQLiteDatabase sqLiteDatabase, boolean isConfirmedChangeDeviceId) {
        ContentValues settingsContentValues = new ContentValues();
        settingsContentValues.put(COLUMN_ROW_KEY, 1);
        settingsContentValues.put(COLUMN_IS_DEVICE_ID_CHANGED_CONFIRMED, isConfirmedChangeDeviceId ? 1 : 0);
        try {
            sqLiteDatabase.insertOrThrow(SETTINGS_TABLE, COLUMN_ROW_KEY, settingsContentValues);
        } catch (SQLException e) {
            sqLiteDatabase.update(SETTINGS_TABLE, settingsContentValues, COLUMN_ROW_KEY + "=?", new String[]{"1"});
        }
    }

    /**
     * Deletes each key inside one transaction. This method is not synchronized itself and is only
     * reached from the synchronized deleteDisabledConfirmedNotifications and
     * deleteFinishedMatches.
     */
    private void deleteNotifications(List<String> rowKeys) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = this.getWritableDatabase();
            sqLiteDatabase.beginTransaction();
            for (String key : rowKeys) {
                sqLiteDatabase.delete(NOTIFICATION_TABLE, COLUMN_ROW_KEY + "=?", new String[]{key});
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
            closeQuietly(sqLiteDatabase);
        } catch (Exception e) {
            e.printStackTrace();
            closeQuietly(sqLiteDatabase);
        }
    }

    private void closeQuietly(SQLiteDatabase querySQLiteDatabase) {
        closeQuietly(querySQLiteDatabase, null);
    }

    /**
     * Closes the database handle first, then the cursor. Null arguments are skipped, and a failure
     * to close either one is printed and ignored.
     */
    private void closeQuietly(SQLiteDatabase querySQLiteDatabase, Cursor cursor) {
        if (querySQLiteDatabase != null) {

            try {
                querySQLiteDatabase.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
