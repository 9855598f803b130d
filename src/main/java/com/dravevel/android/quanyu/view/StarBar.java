/*
 * Declares StarBar, a class with no fields or methods.
 */
package com.dravevel.android.quanyu.view;

public class StarBar {
}
