/*
 * Callback interface whose single success method receives a string result when some function
 * completes.
 */
package com.dravevel.android.helps_gdmap;

public interface CompleteFuncData {
		
		/**
		 * 完成某项功能
		 * */
		public abstract  void success(String data);
	}
