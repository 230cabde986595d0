/*
 * Reads and writes the app's SQLite data: a stored access token, album records, downloaded items
 * and a table of backed-up photos keyed by local path. One shared instance is built on the first
 * getInstance() call from the app context. It opens a writable database through DatabaseOpenHelper
 * and keeps it in a field that every method uses. close() and clearAll() set that field to null.
 * After that, the read methods return null or empty results, and only saveAccessToken reopens the
 * database.
 */
package com.solrinia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.AlbumInfo;
import com.solrinia.data.DownloadedItem;
import com.solrinia.data.StringPair;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

import java.util.ArrayList;
import java.util.HashMap;

public final class DatabaseManager {
    private static DatabaseManager instance = null;
    /**
     * Null until openDatabase runs, and null again after close() or clearAll().
     */
    private SQLiteDatabase database = null;
    private DatabaseOpenHelper dbHelper = null;

    private DatabaseManager(Context context) {
        this.dbHelper = new DatabaseOpenHelper(context);
        openDatabase();
    }

    public static DatabaseManager getInstance() {
        // Built once from the application context; later calls return the same object.
        if (instance == null) instance = new DatabaseManager(SolriniaApplication.getAppContext());
        return instance;
    }

    private void openDatabase() {
        // Opens only when no handle is held, so repeated calls reuse the open database.
        if (this.database == null) {
            FileLogger.info("PersistentHelper", "dbOpenHelper-->" + (this.dbHelper == null));
            this.database = this.dbHelper.getWritableDatabase();
        }
    }

    public final void insertDownloadedItem(DownloadedItem downloadedItem) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", downloadedItem.getName());
        contentValues.put("local_path", downloadedItem.getLocalPath());
        contentValues.put("remote_path", downloadedItem.getRemotePath());
        contentValues.put("hash", downloadedItem.getHash());
        contentValues.put("state", downloadedItem.getState());
        // downloaded_items has UNIQUE local_path, remote_path and hash, so a duplicate of any of
        // them makes insert return -1 without throwing, and no row is added.
        database.insert("downloaded_items", null, contentValues);
    }

    public final void insertAlbumInfo(AlbumInfo albumInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", albumInfo.getName());
        contentValues.put("local_path", albumInfo.getLocalPath());
        contentValues.put("hash", albumInfo.getHash());
        contentValues.put("state", albumInfo.getState());
        // album_info keeps local_path, name and hash unique; a repeat of any of them leaves the
        // table unchanged, and insert returns -1.
        database.insert("album_info", null, contentValues);
    }

    public final void saveAccessToken(String accessToken) {
        Cursor cursor = null;
        ContentValues contentValues = new ContentValues();
        contentValues.put("tokenjs", accessToken);
        if (database == null) openDatabase();
        // Each call adds a new row rather than replacing one, so the table can hold several
        // tokens; getAccessToken reads the first row returned, and updateAccessToken rewrites them
        // all.
        database.insert("access_token", null, contentValues);
        try {
            cursor = database.query(true, "access_token", accessTokenColumns, null, null, null, null, null, null);
            if (cursor.getCount() > 0)  cursor.moveToLast();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }
    }

    public final void updateAlbumState(String albumName, String state) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", state);
        String[] whereArgs = new String[1];
        // name is UNIQUE in album_info, so at most one row changes; String.valueOf turns a null
        // name into the text "null".
        whereArgs[0] = String.valueOf(albumName);
        database.update("album_info", contentValues, "name=?", whereArgs);
    }

    public final boolean saveBackedPhoto(String localPath, String hash, String remotePath) {
        // SQLiteDatabase.insert returns -1 when the row could not be inserted, such as on a UNIQUE
        // conflict.
        long failed = -1L;
        boolean saved = false;
        ContentValues values = new ContentValues();
        values.put("local_path", localPath);
        values.put("hash_string", hash);
        values.put("remote_path", remotePath);
        // Insert fails on an existing local_path, so fall back to updating that row
        if (database.insert("backed_photos", null, values) != failed) {
            saved = true;
        } else if ((database.update("backed_photos", values, "local_path=?", new String[]{new StringBuilder(String.valueOf(localPath)).toString()}) > 0)) {
            saved = true;
        }
        // Example: saving /DCIM/a.jpg a second time with a new hash makes the insert return -1 and
        // the update change 1 row, so the method returns true; it returns false only when both
        // steps change nothing.
        return saved;
    }

    public final void close() {
        if (database != null) {
            database.close();
            // Clearing the field lets openDatabase open a fresh handle later.
            database = null;
        }
    }

    public final void updateAccessToken(String accessToken) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("tokenjs", accessToken);
        // No where clause, so every row in access_token gets the new token.
        database.update("access_token", contentValues, null, null);
    }

    public final String findLocalPathByHash(String hash) {
        String value = null;
        Cursor cursor = null;
        try {
            // A closed database or a null hash skips the query, and the method returns null.
            if (database != null && hash != null) {
                cursor = database.rawQuery("SELECT * FROM downloaded_items WHERE hash =? ", new String[]{hash});
                cursor.moveToFirst();
                // hash is UNIQUE in downloaded_items, so at most one row matches; the count check
                // keeps an empty cursor from being read.
                if (cursor.getCount() > 0) {
                    value = cursor.getString(cursor.getColumnIndex("local_path"));
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }
        return value;
    }

    public final void clearAll() {
        if (database != null) {
            database.delete("access_token", null, null);
            database.delete("album_info", null, null);
            database.delete("downloaded_items", null, null);
            database.delete("backed_photos", null, null);
            // Deletes every row of all four tables, then closes the handle; until saveAccessToken
            // reopens it, the read methods find no database.
            database.close();
            database = null;
        }
    }

    public final HashMap getBackedPhotos() {
        Cursor cursor = null;
        HashMap backedPhotos = new HashMap();
        try {
            if (this.database != null) {
                cursor = this.database.query(true, "backed_photos", null, null, null, null, null, null, null);
                if ((cursor != null) && (cursor.getCount() > 0)) {
                    for (boolean hasRow = cursor.moveToFirst(); hasRow; hasRow = cursor.moveToNext()) {
                        int localPathIdx = cursor.getColumnIndex("local_path");
                        int hashIdx = cursor.getColumnIndex("hash_string");
                        int remotePathIdx = cursor.getColumnIndex("remote_path");
                        // Rows are skipped when the local_path or hash_string column is absent
                        // from the result.
                        if ((localPathIdx < 0) || (hashIdx < 0)) {
                            continue;
                        }
                        // Per-row catch: a NULL value makes trim() throw, and only that row is
                        // dropped.
                        try {
                            String localPath = cursor.getString(localPathIdx).trim();
                            String hash = cursor.getString(hashIdx).trim();
                            String remotePath = cursor.getString(remotePathIdx);
                            if ((AppUtils.isEmpty(localPath)) || (AppUtils.isEmpty(hash))) {
                                continue;
                            }
                            // Keyed by the trimmed local path, so "a.jpg" and " a.jpg " collapse
                            // into one entry, and the later row wins.
                            backedPhotos.put(localPath.trim(), new StringPair(hash.trim(), remotePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            AppUtils.logDebug("SQLException:" + e.toString());
        }
        // The cursor is closed here rather than in a finally block; the map is empty when the
        // database is closed or the table has no usable rows.
        if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        return backedPhotos;
    }

    public final void clearBackedPhotos() {
        try {
            // Only backed_photos is emptied; unlike clearAll, the database stays open.
            this.database.delete("backed_photos", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logDebug("clearBackedPhotos SQLException:" + e.toString());
        }
    }

    public final String getAccessToken() {
        Cursor cursor = null;
        try {
            if (this.database == null) return null;
            cursor = this.database.query(true, "access_token", accessTokenColumns, null, null, null, null, null, null);
            // Returns null for a closed database, an empty table, or, through the catch, a query
            // error.
            if (cursor.getCount() <= 0) return null;
            cursor.moveToFirst();
            // Reads the token from the first row the query returns.
            return cursor.getString(cursor.getColumnIndex("tokenjs"));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }
        return null;
    }

    // Returns null when the database is closed, the table is empty or the query fails
    public final ArrayList getAlbums() {
        Cursor cursor = null;
        ArrayList albums = new ArrayList();
        try {
            if (database != null) {
                cursor = database.query(true, "album_info", albumColumns, null, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int nameIdx = cursor.getColumnIndex("name");
                        int localPathIdx = cursor.getColumnIndex("local_path");
                        int stateIdx = cursor.getColumnIndex("state");
                        String name = cursor.getString(nameIdx);
                        String localPath = cursor.getString(localPathIdx);
                        String state = cursor.getString(stateIdx);
                        // Only albums whose local path contains "DCIM" are kept; if rows exist but
                        // none match, the result is an empty list rather than null.
                        if (localPath.contains("DCIM")) {
                            albums.add(new AlbumInfo(name, localPath, state));
                        }
                        cursor.moveToNext();
                    }
                    return albums;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }
        return null;
    }

    // Returns null when the database is closed, the table is empty or the query fails
    public final ArrayList getDownloadedItems() {
        Cursor cursor = null;
        ArrayList items = new ArrayList();
        try {
            if (database != null) {
                cursor = database.query(true, "downloaded_items", downloadedColumns, null, null, null, null, null, null);
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    while (!cursor.isAfterLast()) {
                        int nameIdx = cursor.getColumnIndex("name");
                        int localPathIdx = cursor.getColumnIndex("local_path");
                        int remotePathIdx = cursor.getColumnIndex("remote_path");
                        int hashIdx = cursor.getColumnIndex("hash");
                        int stateIdx = cursor.getColumnIndex("state");
                        String name = cursor.getString(nameIdx);
                        String localPath = cursor.getString(localPathIdx);
                        String remotePath = cursor.getString(remotePathIdx);
                        String hash = cursor.getString(hashIdx);
                        String state = cursor.getString(stateIdx);
                        // Unlike getAlbums, every row is returned without filtering.
                        items.add(new DownloadedItem(name, localPath, remotePath, hash, state));
                        cursor.moveToNext();
                    }
                    return items;
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if ((cursor != null) && (!cursor.isClosed())) cursor.close();
        }
        return null;
    }

    /**
     * Projections for the queries above; albumColumns also fetches hash, which getAlbums does not
     * read.
     */
    public static final String[] accessTokenColumns = {"_id", "tokenjs"};
    public static final String[] albumColumns = {"_id", "local_path", "name", "hash", "state"};
    public static final String[] downloadedColumns = {"_id", "name", "local_path", "remote_path", "hash", "state"};
}
