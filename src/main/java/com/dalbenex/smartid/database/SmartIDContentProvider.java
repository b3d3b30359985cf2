/*
 * Exposes one SQLite table of user records through a content provider addressed by a single
 * content URI. The nested helper creates the database file and the table. The provider's query,
 * insert, update and delete methods each take a database from that helper and act only when the
 * incoming URI equals TABLE_USER_INFO_URI. The helper is built in onCreate, which the framework
 * runs before the data methods, so all of them depend on it.
 */
package com.dalbenex.smartid.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmartIDContentProvider extends ContentProvider {

	//contents uri
	public static final Uri TABLE_USER_INFO_URI = Uri.parse("content://smartid/user_info");

	/**
	 * Set in onCreate; every data method takes its database from here.
	 */
	private SQLiteOpenHelper mOpenHelper = null;
	
    /**DB Helper 생성 및 DB 구조 정의*/
    private class SmartIDDBHelper extends SQLiteOpenHelper {
    
    	/**
    	 * Raising this number makes onUpgrade run on existing installs, which drops the table
    	 * together with its rows.
    	 */
    	private static final int VERSION = 2;
        private static final String DB_NAME = "icampung.db";
        public static final String TABLE_USER_INFO = "user_info";

        /**
         * user_info table schema
         */
        private static final String CREATE_SQL_USER_INFO = "CREATE TABLE IF NOT EXISTS " 
        									+ "user_info" + "(" 
        									+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
        									+ "ID TEXT, UID TEXT, DEVICE_UID TEXT, EMAIL TEXT, PASSWORD TEXT, " 
        									+ "NAME TEXT, NICKNAME TEXT, GENDER TEXT, "
        									+ "BIRTH_YEAR TEXT, ENTRANCE_YEAR TEXT , SCHOOL_ID TEXT , "
        									+ "SCHOOL_NAME TEXT , MAJOR_NAME TEXT , DUTY TEXT , "
        									+ "PROFILE_IMAGE_URL TEXT , CONNECT_ID TEXT , LOGON_STATE TEXT"
        									+ ");";
        //SQLiteDatabase 객체
        public SQLiteDatabase db = null;
        
        //생성자
        public SmartIDDBHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
            // Opening the database here makes the helper run onCreate or onUpgrade while it is
            // being built, and keeps the handle that close releases.
            db = this.getWritableDatabase();
        }

		@Override
		public synchronized void close() {
			// Closes the handle opened in the constructor before the helper's own close runs.
			db.close();
			super.close();
		}

		@Override
		protected void finalize() throws Throwable {
			close();
			super.finalize();
		}

		//DB 테이블 생성
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(CREATE_SQL_USER_INFO);
		}

		//DB 버전 업그레이드시 호출   
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	        // Upgrade keeps no data: going from version 1 to 2 drops the table and recreates it
	        // empty.
	        db.execSQL("DROP TABLE IF EXISTS " + "user_info");
			onCreate(db);
		}
    }
    
	//Provider 생성
	public boolean onCreate() {
		mOpenHelper = new SmartIDDBHelper(getContext());
		return false;
	}
    
	//Delete
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0 ;
		// Only an exact match on the table URI touches the database; any other URI leaves count at
		// 0.
		if(uri.equals(TABLE_USER_INFO_URI)) {
			count = db.delete(SmartIDDBHelper.TABLE_USER_INFO, selection, selectionArgs);
		}
		return count;
	}

	//Insert
	public Uri insert(Uri uri, ContentValues cv) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		if(uri.equals(TABLE_USER_INFO_URI)) {
			// The row id returned by insert is not used, and the caller always receives null.
			db.insert(SmartIDDBHelper.TABLE_USER_INFO, null, cv);
		}
		return null;
	}

	//MIME Type 반환
	public String getType(Uri uri) {
		return null;
	}

	//Query
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor cursor = null;
		if(uri.equals(TABLE_USER_INFO_URI)) {
			// Grouping and having are not used; for any other URI the method returns a null
			// cursor.
			cursor = db.query(SmartIDDBHelper.TABLE_USER_INFO, projection, selection, 
					selectionArgs, null, null, sortOrder);
		}
		return cursor;
	}

	//Update
	public int update(Uri uri, ContentValues cv, String selection,
			String[] selectionArgs) {
		
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = 0 ;
		if(uri.equals(TABLE_USER_INFO_URI)) {
			count = db.update(SmartIDDBHelper.TABLE_USER_INFO, cv, selection, selectionArgs);
		}
		return count;
	}

}
