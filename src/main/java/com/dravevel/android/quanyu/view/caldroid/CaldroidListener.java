package com.dravevel.android.quanyu.view.caldroid;

/**
 * The served caldroid listener, under the name the project uses.
 */
public abstract class CaldroidListener extends com.roomorama.caldroid.CaldroidListener {
}
