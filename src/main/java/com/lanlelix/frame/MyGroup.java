/*
 * Holds no state; its constructor accepts a Context and ignores it.
 */
package com.lanlelix.frame;

import android.content.Context;

public class MyGroup {

	public MyGroup(Context context) {
	}

}
