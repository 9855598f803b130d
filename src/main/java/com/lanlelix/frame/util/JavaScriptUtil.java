/*
 * Runs a JavaScript string in a WebView, using evaluateJavascript with its result ignored from API
 * 19 on, else loading a javascript: URL.
 */
package com.lanlelix.frame.util;

import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class JavaScriptUtil {

	public static void exeScript(WebView webV,final String script) {
		// evaluateJavascript is only available from API 19 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webV.evaluateJavascript(script, new ValueCallback<java.lang.String>() {
				@Override
				public void onReceiveValue(java.lang.String value) {
				}
			});

		} else {
			webV.loadUrl("javascript:" + script);
		}
	}
}
