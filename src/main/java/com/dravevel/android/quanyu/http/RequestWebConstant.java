/*
 * Declares an empty class in the http package; it has no members.
 */
package com.dravevel.android.quanyu.http;

public class RequestWebConstant {
}
