/*
 * Stores one integer, the last update count, in the private MessageUpdate preferences file; it
 * reads as 0 until first set.
 */
package co.ralrarex.zelzelenegar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MessageUpdateSharePref {
	
	private static final String MESSAGE_UPDATE = "MessageUpdate";

	private static final String LAST_UPDATE_COUNT = "LastUpdateCount";

	SharedPreferences mPreferences;

	
	/**
	 * Returns a fresh instance on each call; all instances read the same file.
	 */
	public static MessageUpdateSharePref getInstance(Context context){
		
		MessageUpdateSharePref mUpdateSharePref = new MessageUpdateSharePref(context);
		
		return mUpdateSharePref;
		
	}
	
	public MessageUpdateSharePref(Context context) {

		mPreferences = context.getSharedPreferences(MESSAGE_UPDATE,
				Context.MODE_PRIVATE);
	}
	
	public int getUpdateCount(){
		
		return mPreferences.getInt(LAST_UPDATE_COUNT, 0);
		
	}
	
	/**
	 * commit writes synchronously; a null value throws when unboxed for putInt.
	 */
	public void setUpdateCount(Integer value){
		
		mPreferences.edit().putInt(LAST_UPDATE_COUNT, value).commit();
	}
}
