/*
 * Opens a private SharedPreferences file named sharename and keeps it in the public share field.
 */
package com.lanlelix.frame;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的数据存储
 */
public class DataSotreUtil {
	public SharedPreferences share=null;

	public void storeData(Context context ,String sharename,String key){
		share = context.getSharedPreferences(sharename,Context.MODE_PRIVATE);
		share.edit();
        
	}
	
}
