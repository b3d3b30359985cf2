/*
 * Reads and writes the locally stored user record by mapping UserInfo fields to and from the
 * user_info columns. The values go through the context's ContentResolver to
 * SmartIDContentProvider's table URI. Updates and deletes pass no selection, so they act on every
 * row. The read methods walk every row, so the last row by _id decides the result. The full update
 * and the full read skip the logon state column, which has its own update and read methods.
 */
package com.dalbenex.smartid.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalbenex.smartid.regist.entity.UserInfo;

public class SmartIDDBManager extends Activity {
	
	//Context
	private Context mContext = null;
	
	//생성자
	public SmartIDDBManager(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Insert User Info DB
	 * @param userInfo
	 * @return always false
	 */
	public boolean insertUserInfoDB(UserInfo userInfo) {
		
        // Every column except _id is put, including nulls from the entity, so a missing field is
        // stored as NULL.
        ContentValues values = new ContentValues();
        values.put("ID", userInfo.getId());
        values.put("UID", userInfo.getUid());
        values.put("DEVICE_UID", userInfo.getDevice_uid());
        values.put("EMAIL", userInfo.getEmail());
        values.put("PASSWORD", userInfo.getPassword());
        values.put("NAME", userInfo.getName());
        values.put("NICKNAME", userInfo.getNickname());
        values.put("GENDER", userInfo.getGender());
        values.put("BIRTH_YEAR", userInfo.getBirth_year());
        values.put("ENTRANCE_YEAR", userInfo.getEntrance_year());
        values.put("SCHOOL_ID", userInfo.getSchool_id());
        values.put("SCHOOL_NAME", userInfo.getSchool_name());
        values.put("MAJOR_NAME", userInfo.getMajor_name());
        values.put("DUTY", userInfo.getDuties());
        values.put("PROFILE_IMAGE_URL", userInfo.getProfile_image_url());
        values.put("CONNECT_ID", userInfo.getConnect_id());
        values.put("LOGON_STATE", userInfo.getLogon_state());
        // Adds a new row rather than replacing one, so calling this twice leaves two rows, and the
        // read methods then take the later row.
        mContext.getContentResolver().insert(SmartIDContentProvider.TABLE_USER_INFO_URI, values);
		return false;
	}
	
	/**
	 * Update User Info DB (only non-null fields)
	 * @param userInfo
	 */
	public void updateUserInfoDB(UserInfo userInfo) {
		
        // Only non-null fields are copied, so a null field in userInfo keeps the stored value;
        // LOGON_STATE is not touched here.
        ContentValues values = new ContentValues();
        
        if(userInfo.getId() != null) {
        	values.put("ID", userInfo.getId());
        }
        if(userInfo.getUid() != null) {
        	values.put("UID", userInfo.getUid());
        }
        if(userInfo.getDevice_uid() != null) {
        	values.put("DEVICE_UID", userInfo.getDevice_uid());
        }
        if(userInfo.getEmail() != null) {
        	values.put("EMAIL", userInfo.getEmail());
        }
        if(userInfo.getPassword() != null) {
        	values.put("PASSWORD", userInfo.getPassword());
        }
        if(userInfo.getName() != null) {
        	values.put("NAME", userInfo.getName());
        }
        if(userInfo.getNickname() != null) {
        	values.put("NICKNAME", userInfo.getNickname());
        }
        if(userInfo.getGender() != null) {
        	values.put("GENDER", userInfo.getGender());
        }
        if(userInfo.getBirth_year() != null) {
        	values.put("BIRTH_YEAR", userInfo.getBirth_year());
        }
        if(userInfo.getEntrance_year() != null) {
        	values.put("ENTRANCE_YEAR", userInfo.getEntrance_year());
        }
        if(userInfo.getSchool_id() != null) {
        	values.put("SCHOOL_ID", userInfo.getSchool_id());
        }
        if(userInfo.getSchool_name() != null) {
        	values.put("SCHOOL_NAME", userInfo.getSchool_name());
        }
        if(userInfo.getMajor_name() != null) {
        	values.put("MAJOR_NAME", userInfo.getMajor_name());
        }
        if(userInfo.getDuties() != null) {
        	values.put("DUTY", userInfo.getDuties());
        }
        if(userInfo.getProfile_image_url() != null) {
        	values.put("PROFILE_IMAGE_URL", userInfo.getProfile_image_url());
        }
        if(userInfo.getConnect_id() != null) {
        	values.put("CONNECT_ID", userInfo.getConnect_id());
        }
        // SQLite refuses an update with no values, e.g. when no advertising id could be had.
        if(values.size() == 0) {
        	return;
        }
        
        // With a null selection, every row in the table receives these values.
        mContext.getContentResolver().update(SmartIDContentProvider.TABLE_USER_INFO_URI, values, null, null);
		
	}
	
	/**
	 * Update User Info DB - LOGON_STATE
	 * @param state
	 */
	public void updateUserLogOnState(String state) {
		
        ContentValues values = new ContentValues();
        // Sets the state on every row because no selection is given; a null state stores NULL.
        values.put("LOGON_STATE", state);        
        mContext.getContentResolver().update(SmartIDContentProvider.TABLE_USER_INFO_URI, values, null, null);
		
	}
	
	/**
	 * Delete User Info DB
	 */
	public void deleteUserInfoDB() {
		// A null selection removes every row, leaving the table empty for the next insert.
		mContext.getContentResolver().delete(SmartIDContentProvider.TABLE_USER_INFO_URI, null, null);
	}
	
	/**
	 * Get User Info From USER DB
	 * @return user info, or null if the query failed
	 */
	public UserInfo getUserInfoDB() {
		
		// A null projection returns all columns, ordered by ascending _id, so the last row visited
		// is the most recent insert.
		Cursor cursor = mContext.getContentResolver().query(SmartIDContentProvider.TABLE_USER_INFO_URI, null, null, null, "_id ");
		// Created before the cursor is checked, so an empty table yields this object with every
		// field unset rather than null.
		UserInfo userInfo = new UserInfo();
		
		if(cursor != null) {
			
			if(cursor.moveToFirst()) {
				do {
					// Columns are matched by name, not position, so the mapping holds whatever
					// column order the cursor has. Each row overwrites the previous one: with rows
					// of _id 1 and 2, the values of row 2 remain.
					for(int i = 0; i < cursor.getColumnCount(); i++) {
						
						if(cursor.getColumnName(i).equals("ID")) {
							userInfo.setId(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("UID")) {
							userInfo.setUid(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("DEVICE_UID")) {
							userInfo.setDevice_uid(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("EMAIL")) {
							userInfo.setEmail(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("PASSWORD")) {
							userInfo.setPassword(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("NAME")) {
							userInfo.setName(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("NICKNAME")) {
							userInfo.setNickname(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("GENDER")) {
							userInfo.setGender(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("BIRTH_YEAR")) {
							userInfo.setBirth_year(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("ENTRANCE_YEAR")) {
							userInfo.setEntrance_year(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("SCHOOL_ID")) {
							userInfo.setSchool_id(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("SCHOOL_NAME")) {
							userInfo.setSchool_name(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("MAJOR_NAME")) {
							userInfo.setMajor_name(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("DUTY")) {
							userInfo.setDuties(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("PROFILE_IMAGE_URL")) {
							userInfo.setProfile_image_url(cursor.getString(i));
						}
						if(cursor.getColumnName(i).equals("CONNECT_ID")) {
							userInfo.setConnect_id(cursor.getString(i));
						}
						
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		else {
			// A null cursor is the only case in which this method returns null.
			return null;
		}
		return userInfo;
	}
	
	/**
	 * Get User Info From USER DB - LOGON_STATE
	 * @return logon state, or null if not found
	 */
	public String getUserLogOnState() {
		
		String logon_state = null;
		
		// Projects only LOGON_STATE, sorted by _id. The loop keeps the value from the last row,
		// and an empty table leaves the result null.
		Cursor cursor = mContext.getContentResolver().query(SmartIDContentProvider.TABLE_USER_INFO_URI, 
				new String[] {"LOGON_STATE"}, null, null, "_id ");
		
		if(cursor != null) {
			
			if(cursor.moveToFirst()) {
				do {
					for(int i = 0; i < cursor.getColumnCount(); i++) {					
						if(cursor.getColumnName(i).equals("LOGON_STATE")) {							
							logon_state = cursor.getString(i);
						}
					}
				}while(cursor.moveToNext());
			}
			cursor.close();
		}
		else {
			return null;
		}
		return logon_state;
		
	}
}
