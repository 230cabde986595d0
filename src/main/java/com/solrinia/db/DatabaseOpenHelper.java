/*
 * Creates and versions the SQLite file SolriniaDB with the four tables that DatabaseManager uses.
 * onCreate builds the tables and logs, rather than throws, if a statement fails. onUpgrade drops
 * all four tables and calls onCreate, so any version change erases the stored token, albums,
 * downloads and backup records.
 */
package com.solrinia.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrinia.utils.FileLogger;

final class DatabaseOpenHelper extends SQLiteOpenHelper{
	public DatabaseOpenHelper(Context context){
		// Version 5; raising it makes existing installs run onUpgrade on their next open.
		super(context,"SolriniaDB",null,5);
	}
	
	@Override
    public final void onCreate(SQLiteDatabase db){
		try{
			db.execSQL("CREATE TABLE access_token (_id INTEGER PRIMARY KEY AUTOINCREMENT, tokenjs TEXT);");
			db.execSQL("CREATE TABLE album_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, local_path TEXT UNIQUE NOT NULL, name TEXT UNIQUE NOT NULL, " +
						"hash TEXT UNIQUE NOT NULL, state TEXT);");
			db.execSQL("CREATE TABLE downloaded_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, local_path TEXT UNIQUE NOT NULL, " +
						"remote_path TEXT UNIQUE NOT NULL, hash TEXT UNIQUE NOT NULL, state TEXT);");
			// The UNIQUE local_path here is what sends DatabaseManager.saveBackedPhoto to its
			// update path for a known photo.
			db.execSQL("CREATE TABLE backed_photos (_id INTEGER PRIMARY KEY AUTOINCREMENT, local_path TEXT UNIQUE NOT NULL, " +
						"hash_string TEXT NOT NULL, remote_path TEXT NOT NULL);");
		}catch(SQLException e){
			e.printStackTrace();
			FileLogger.info("PersistentHelper", "db create err");
		}
	 }

	@Override
	public final void onOpen(SQLiteDatabase db){
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL("DROP TABLE IF EXISTS access_token");
		db.execSQL("DROP TABLE IF EXISTS album_info");
		db.execSQL("DROP TABLE IF EXISTS downloaded_items");
		db.execSQL("DROP TABLE IF EXISTS backed_photos");
		onCreate(db);
	}
}
