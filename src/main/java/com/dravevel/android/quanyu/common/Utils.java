/*
 * Static helpers shared across the app, grouped by concern: preparing text for speech (spelling
 * long digit runs as Chinese numerals), decoding numeric HTML character references, reading URL
 * query values, checking for "empty" values, setting up WebViews, moving between activities,
 * sizing list and grid views, converting between dp and px, placing map markers, and saving
 * synthesized speech to a file. The navigation, dialing and network helpers all act through the
 * global IApplication.mActivity, so it must be set before they are called. isnotNull is the common
 * guard that getRating, getNoDataAnswer, justCall, the image URL helpers and others rely on to
 * treat null, "", "null" and "undefined" alike.
 */
package com.dravevel.android.quanyu.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.IApplication;
import com.dravevel.android.quanyu.entity.ScenerySearchLocation;
import com.dravevel.android.quanyu.http.MWebChromeClient;
import com.dravevel.android.quanyu.http.MyWebViewClient;
import com.dravevel.android.quanyu.http.RequestHtmlData;
import com.qq.wx.voice.synthesizer.SpeechSynthesizerResult;
import com.qq.wx.voice.synthesizer.TextSenderResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Splits val into runs of digits and '-' separated by any other character, and copies the
	 * separators through unchanged. A run that looks like a phone number, or is longer than 9
	 * characters, is spelled out digit by digit through getNum. A short run that does not match is
	 * kept as digits. For example, "12345678901" matches the pattern and becomes 一二三四五六七八九零一,
	 * "302" stays "302", and "2024-01-01" fails the pattern but has 10 characters, so it is
	 * spelled out too.
	 */
	public static String  robotsay(String val){
		   // Optional area-code prefix, either "(ddd)"/"(dddd)" or "ddd-"/"dddd-" or a whitespace
		   // character, followed by 7 to 14 digits.
		   String phoneUtils="^(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}$";
		   // True while outside a digit run; the first digit or '-' sets it to false so the next
		   // separator knows a run has to be flushed.
		   boolean fstlength = true;
		   String stringg ="";
		   String telnum = "";
		     for(int i = 0;i<val.length();i++){
		          char value = val.charAt(i);
		          if ( value == '0' ||value == '1' ||value == '2' ||value == '3' ||value == '4' 
		        		  ||value == '5' ||value == '6' ||value == '7' ||value == '8' ||value == '9'
		        		  ||value == '-') {
		             fstlength= false; 
		             telnum += val.charAt(i);
		         }else{//分割符
		              if(!fstlength){
		                // Keeps the run as plain digits only when it both fails the phone pattern
		                // and is at most 9 characters long; every other run is spelled out.
		                if(!telnum.matches(phoneUtils)&&telnum.length()<=9){
		                   stringg += telnum;
		                   telnum="";
		                }else{//是电话号码
		                   for(int j=0;j<telnum.length();j++){//需要将telnum拼加到string中
		                     stringg += getNum(telnum.charAt(j));
		                   }
		                   telnum="";
		                }
		               }
		                // Resets the run state and then appends the separator itself, so the
		                // output keeps the input's order of runs and separators.
		                fstlength = true;
		                stringg += val.charAt(i);
		          }
		      }
		     // 末尾剩余的数字
		     if(!fstlength){
		        if(!telnum.matches(phoneUtils)&&telnum.length()<=9){
		           stringg += telnum;
		        }else{
		           for(int j=0;j<telnum.length();j++){
		             stringg += getNum(telnum.charAt(j));
		           }
		        }
		     }
		        return stringg;
		  }
	
	/**
	 * Maps one character to its Chinese numeral; '-' maps to itself and any other character maps
	 * to the empty string, so unexpected input is dropped rather than copied.
	 */
	public static String getNum(char value){
	    String stringg="";
	        switch(value){
	           case '0': 
	                     stringg ="零";
	                     break; 
	           case '1':
	                     stringg ="一";
	                     break;
	           case '2':
	                      stringg ="二";
	                     break;
	           case '3':
	                     stringg ="三";
	                      break;
	           case '4':
	                      stringg ="四";
	                      break;
	          case '5':
	                     stringg ="五";
	                     break; 
	         case '6':
	                     stringg ="六";
	                     break;
	          case '7':
	                      stringg ="七";
	                     break;
	          case '8':
	                      stringg ="八";
	                      break;
	          case '9':
	                      stringg ="九";
	                      break;
	          case '-':
	                      stringg ="-";
	                    break;
	        }
	    return stringg;
	   }
	
	/**
	 * Matches "&#" followed by decimal digits; the closing ';' is not part of the match.
	 */
	private static Pattern pattern = Pattern.compile("\\&\\#(\\d+)");

	/**
	 * For each numeric character reference, takes the match plus the one character after it
	 * (normally the ';') and replaces every occurrence of that text in the result with the
	 * character for that code. For example, "x&#65;y" becomes "xAy". Repeated references are
	 * replaced on the first pass, and later matches then find nothing left to replace.
	 */
	public static String tr(String temp_source) {
		String result = temp_source;
		Matcher m = pattern.matcher(temp_source);
		while (m.find()) {
			// m.end() + 1 extends the slice past the digits so the terminator is removed together
			// with the reference.
			String string = temp_source.substring(m.start(), m.end() + 1);
			result = result.replaceAll(string, ""
					+ (char) Integer.valueOf(m.group(1)).intValue());
		}
		return result;
	}

	/**
	 * 初始化actwebview
	 */
	public static void initWebView(WebView webView) {
		webView.requestFocus();
		// Makes a RequestHtmlData instance callable from page JavaScript under the name "js"; this
		// only works because JavaScript is enabled on the next line.
		webView.addJavascriptInterface(new RequestHtmlData(), "js");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocusFromTouch();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 同意使用cookie
		CookieManager.getInstance().setAcceptCookie(true);
		// Consuming every long press stops the WebView from starting its own long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true; // 返回true，就不会出现复制粘贴的spinner了
			}
		});
		// Uses a fresh client with no page-finished listener; the overload below differs only in
		// this client.
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MWebChromeClient());

	}

	/**
	 * 初始化actwebview
	 */
	public static void initWebView(WebView webView,MyWebViewClient.OnWebviewPageFinished lisener) {
		webView.requestFocus();
		webView.addJavascriptInterface(new RequestHtmlData(), "js");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.requestFocusFromTouch();
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 同意使用cookie
		CookieManager.getInstance().setAcceptCookie(true);
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true; // 返回true，就不会出现复制粘贴的spinner了
			}
		});
		// Same setup as the single-argument overload, but the client comes from
		// MyWebViewClient.getInstance with the caller's page-finished listener.
		webView.setWebViewClient(MyWebViewClient.getInstance(lisener));
		webView.setWebChromeClient(new MWebChromeClient());

	}

	/**
	 * 跳转到系统设置
	 */
	public static void href2Setting() {
		// FLAG_ACTIVITY_NEW_TASK opens the system settings in a task of its own rather than on top
		// of the app's activity stack.
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IApplication.mActivity.startActivity(intent);
	}

	/**
	 * 获取评分(String)--(float)
	 * 
	 * @param val
	 * @return
	 */
	public static float getRating(String val) {
		// Returns 0 for any value isnotNull rejects and for text that does not parse. For example,
		// "4.5" gives 4.5f, while "abc" prints a stack trace and gives 0.
		float star = 0;
		if (isnotNull(val)) {
			try {
				star = Float.parseFloat(val);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return star;
	}

	/**
	 * 返回随机无数据回复
	 */
	public static String getNoDataAnswer() {
		// Default reply, used when the robot config has no reply list.
		String repley = "暂未收录此类信息哦！";
		if (Utils.isnotNull(IApplication.mRobotConfig.getReplyList())) {
			// The reply list is stored as bracketed, comma-separated text. Stripping the brackets
			// and splitting gives the choices, but spaces after commas are kept, so "[a, b]"
			// yields "a" and " b".
			String[] noDatas = IApplication.mRobotConfig.getReplyList()
					.replace("[", "").replace("]", "").split(",");
			Random rand = new Random();
			int num = rand.nextInt(noDatas.length);
			repley = noDatas[num];
		}
		return repley;
	}

	/**
	 * 直接弹出拨号
	 * 
	 * @param phoneNumber
	 */
	public static void justCall(String phoneNumber) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
		// call. Empty-like numbers show a toast instead.
		if (Utils.isnotNull(phoneNumber)) {
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phoneNumber));
			IApplication.mActivity.startActivity(intent);
		} else {
			ShowToast.showText("暂无联系电话");
		}
	}

	/**
	 * 跳转界面
	 * 
	 * @param context
	 * @param targetActivity
	 * @param bundle
	 */
	public static void startActivity(Activity context, Activity targetActivity,
			Bundle bundle) {
		// Only the runtime class of targetActivity is used to build the intent; the instance
		// itself is otherwise ignored.
		Intent sendIntent = new Intent(context, targetActivity.getClass());
		sendIntent.putExtras(bundle);
		context.startActivity(sendIntent);

		// Passing 0 for both animations turns off the transition between the two screens; it has
		// to be called right after startActivity to take effect.
		context.overridePendingTransition(0, 0);
	}

	/**
	 * 中间页面跳转(左右切换滑动)
	 *
	 * @param cla
	 */
	public static void href2Page(Class<?> cla) {
		// Starts cla from the global activity and overrides the transition so the new page slides
		// in from the side.
		Intent intent = new Intent(IApplication.mActivity, cla);
		IApplication.mActivity.startActivity(intent);
		IApplication.mActivity.overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 中间页面跳转(左右切换滑动)
	 * 
	 * @param cla
	 * @param requestCode
	 */
	public static void href2Page(Class<?> cla, int requestCode) {
		Intent intent = new Intent(IApplication.mActivity, cla);
		// The result comes back to IApplication.mActivity's onActivityResult under requestCode.
		IApplication.mActivity.startActivityForResult(intent, requestCode);
		IApplication.mActivity.overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 中间页面跳转(左右切换滑动)
	 *
	 * @param cla
	 * @param requestCode
	 */
	public static void href2Page(Class<?> cla, Bundle bundle, int requestCode) {
		Intent intent = new Intent(IApplication.mActivity, cla);
		intent.putExtras(bundle);
		IApplication.mActivity.startActivityForResult(intent, requestCode);
		IApplication.mActivity.overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 中间页面跳转(左右切换滑动)
	 *
	 * @param cla
	 */
	public static void href2Page(Class<?> cla, Bundle bundle) {
		Intent intent = new Intent(IApplication.mActivity, cla);
		intent.putExtras(bundle);
		IApplication.mActivity.startActivity(intent);
		IApplication.mActivity.overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * @param url
	 *            已有关键字的URL
	 * @return 返回关键字
	 */
	public static String getKeyWord(String url) {
		// Looks only at the first query parameter and returns its value only when its name is
		// exactly "keyword". "a?keyword=tea&p=1" gives "tea", while "a?p=1&keyword=tea" gives "".
		// A missing '?', a missing value such as "a?keyword=", or a null url raises an exception
		// inside the try and also gives "".
		String s;
		try {
			s = url.split("\\?")[1].split("&")[0].split("=")[1];
			if (!url.split("\\?")[1].split("&")[0].split("=")[0]
					.equals("keyword")) {
				s = "";
			}
		} catch (Exception e) {
			s = "";
		}
		return s;
	}

	/**
	 * 
	 * @param context
	 * @param targetActivity
	 * @param bundle
	 * @param direction
	 * 
	 */
	public static void hrefActivity(Activity context, Activity targetActivity,
			Bundle bundle, int direction) {
		// Behaves like startActivity above: it launches the target's class with the bundle and no
		// transition animation, and the direction argument does not change what happens.
		Intent sendIntent = new Intent(context, targetActivity.getClass());
		sendIntent.putExtras(bundle);
		context.startActivity(sendIntent);

		context.overridePendingTransition(0, 0);
	}

	/**
	 * dp转换为px
	 * 
	 * @param dp
	 * @param resources
	 * @return
	 */
	public static int dpToPx(float dp, Resources resources) {
		// applyDimension scales dp by the display density, and the int cast truncates, so 10.5dp
		// at density 1.5 gives 15.75 and returns 15. dip2px rounds instead.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				resources.getDisplayMetrics());
		return (int) px;
	}

	/**
	 * 获取当前日期
	 * 
	 * @param format_string
	 * @return
	 */
	public static String getDateNow(String format_string) {
		// A null or empty pattern falls back to a full date-time stamp.
		if (format_string == null || format_string.equals("")) {
			format_string = "yyyy-MM-dd HH:mm:ss";
		}
		Calendar cld = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat(format_string);
		return df.format(cld.getTime());
	}

	/**
	 * 保留两位小数
	 * 
	 * @param in
	 * @return
	 */
	public static float get2FloatNum(float in) {
		// Scales by 100, rounds half up, then scales back: 3.14159f becomes 314.159, then 314,
		// then 3.14f. The result is still a float, so it may not print with exactly two digits.
		return (float) (Math.round(in * 100)) / 100;
	}

	/**
	 * 判断数据是否为空
	 * 
	 * @param obj
	 * @return (true: 不为空；false:为空)
	 */
	public static boolean isnotNull(Object obj) {
		// Returns false for null, "", "null" in any letter case, and "undefined" in lower case
		// only. "NULL" gives false, but "Undefined" gives true.
		boolean isnotNull = false;
		if (obj != null && !obj.toString().equals("")
				&& !obj.toString().toLowerCase().equals("null")
				&& !"undefined".equals(obj.toString())) {
			isnotNull = true;
		}
		return isnotNull;
	}

	/**
	 * @param suff
	 * @return
	 */
	public static String getImageUrl(String suff) {
		// Empty-like input becomes "". Any value containing "http" anywhere is returned unchanged,
		// and everything else is treated as a relative path under IMAGEMSGURL.
		if (!Utils.isnotNull(suff)) {
			suff = "";
		} else if (!suff.contains("http")) {
			suff = Constant.IMAGEMSGURL + suff;
		}
		return suff;
	}

	/**
	 * Same rules as getImageUrl, but relative paths are placed under IMAGEROOTURL.
	 */
	public static String getImageUrlapp(String suff) {
		if (!Utils.isnotNull(suff)) {
			suff = "";
		} else if (!suff.contains("http")) {
			suff = Constant.IMAGEROOTURL + suff;
		}
		return suff;
	}

	/**
	 * 判断数据是否为空
	 * 
	 * @param obj
	 * @return (true: 不为空；false:为空)
	 */
	public static boolean isnotNullForPrice(Object obj) {
		// Same checks as isnotNull, plus the exact string "0" counts as empty, so a zero price is
		// treated as missing. "0.0" and "0.00" still count as present.
		boolean isnotNull = false;
		if (obj != null && !obj.toString().equals("")
				&& !obj.toString().toLowerCase().equals("null")
				&& !"undefined".equals(obj.toString()) && !"0".equals(obj.toString())) {
			isnotNull = true;
		}
		return isnotNull;
	}

	/**
	 * 检查当前网络是否可用
	 * 
	 * @return true 可用
	 */
	public static boolean gethaveNet() {
		// Returns true when either Wi-Fi or mobile data reports CONNECTED; if neither does, the
		// result stays false.
		boolean havenet = false;
		ConnectivityManager connManager = (ConnectivityManager) IApplication.mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The Wi-Fi NetworkInfo is used without a null check, unlike the mobile one below.
		NetworkInfo.State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (NetworkInfo.State.CONNECTED == wifi) {
			havenet = true;
		}
		// 没有移动网络的设备（如只有wifi的平板）取不到移动网络信息
		NetworkInfo mobile = connManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		if (mobile != null && NetworkInfo.State.CONNECTED == mobile.getState()) {
			havenet = true;
		}

		return havenet;
	}

	/**
	 * @param v
	 *            每行个数
	 * @param gridView
	 * @return
	 */
	public static void setGridViewHeightBasedOnChildren(int v, GridView gridView) {
		// Works out the number of rows as the item count divided by v, rounded up; 7 items at 3
		// per row give 3 rows. It then measures items 0 to row-1, one per row, and sums their
		// heights as the row heights. v * 10 pixels are added as extra spacing. If no adapter is
		// set yet, the height is left unchanged.
		ListAdapter listAdapter = gridView.getAdapter();
		int row;
		if (listAdapter == null) {
			return;
		}
		if (listAdapter.getCount() % v == 0) {
			row = listAdapter.getCount() / v;
		} else {
			row = listAdapter.getCount() / v + 1;
		}
		int totalHeight = 0;
		for (int i = 0; i < row; i++) {
			View listItem = listAdapter.getView(i, null, gridView);
			// measure(0, 0) passes UNSPECIFIED for both sizes, so each item reports its natural
			// size, which gives the wrap-content height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + v * 10;
		gridView.setLayoutParams(params);
	}

	/**
	 * 主要用于在适配器中动态调整
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Nothing is resized when the adapter is not set yet, so this must run after setAdapter.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;

		int len = listAdapter.getCount();// listAdapter.getCount()返回数据项的数目
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of items. For example, 3 items 50px high with a 2px
		// divider give 150 + 2 * 2 = 154px.
		params.height = listView.getDividerHeight()
				* (listAdapter.getCount() - 1) + totalHeight;
		listView.setLayoutParams(params);
	}

	/**
	 * 删除List中的重复元素，保持顺序
	 */
	public static List removeDuplicateWithOrder(List list) {
		// Keeps the first occurrence of each element as judged by equals/hashCode and returns a
		// new list. [a, b, a, c, b] gives [a, b, c], and the input list is not modified.
		Set set = new HashSet();
		List newList = new ArrayList();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			Object element = iter.next();
			if (set.add(element))
				newList.add(element);
		}
		return newList;
	}

	/**
	 * @param value
	 * @return
	 */
	public static String type2Chinese(String value) {
		// value must be non-null, because equals is called on it. Any type that matches none of
		// the four constants, including an unknown one, maps to 娱乐.
		String chinese;
		if (value.equals(Constant.SCENERY)) {
			chinese = "景区";
		} else if (value.equals(Constant.SHOPPING)) {
			chinese = "购物";
		} else if (value.equals(Constant.DINING)) {
			chinese = "美食";
		} else if (value.equals(Constant.HOTEL)) {
			chinese = "酒店";
		} else {
			chinese = "娱乐";
		}
		return chinese;
	}

	/**
	 * text to voice
	 * 
	 * @param activity
	 * @param data
	 */
	public static String txt2Voice(Activity activity, TextSenderResult data) {

		// The result is cast to SpeechSynthesizerResult, so it must be a synthesizer result. Its
		// speech bytes go into a file with a fixed name, txt2voice.mp3, so each call overwrites
		// the previous audio.
		SpeechSynthesizerResult result = (SpeechSynthesizerResult) data;
		String filepath = null;
		String prependname = "txt2voice";
		String voiceType = ".mp3";
		byte speech[] = result.speech;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		// Without mounted external storage, the file goes into the app-private directory that
		// getDir creates (named with an "app_" prefix); otherwise it goes under dravevel/voice on
		// external storage, with missing folders created.
		if (!sdCardExist) {
			File mediaFilesDir = activity.getDir("mediaFiles",
					Context.MODE_PRIVATE);
			filepath = mediaFilesDir.getPath();
		} else {
			filepath = Environment.getExternalStorageDirectory().getPath()
					+ "/dravevel/voice";
			File outputpath = new File(filepath);
			if (!outputpath.exists()) {
				outputpath.mkdirs();
			}
		}

		filepath = filepath + "/" + prependname + voiceType;
		File voicefile = new File(filepath);
		if (!voicefile.exists()) {
			try {
				voicefile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		FileOutputStream osVoice = null;
		try {
			// Opening a FileOutputStream without append truncates any earlier audio before the new
			// bytes are written.
			osVoice = new FileOutputStream(voicefile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}

		try {
			osVoice.write(speech);
			osVoice.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The path is returned even when creating or writing the file failed, so callers get a
		// path whether or not the write succeeded.
		return filepath;
	}

	/**
	 * @param imgurl
	 * @return
	 */
	public static String isHTTPImage(String imgurl) {
		if (isnotNull(imgurl) && !imgurl.startsWith("http://")) {
			imgurl = Constant.IMAGEMSGURL + imgurl;
		}
		return imgurl;

	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 51dp at
		// density 2.75 gives 140.25 + 0.5, so 140.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		// Inverse of dip2px with the same rounding: 300px at density 2 gives 150dp.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Builds 11 fixed marker positions given in dp and converted to px for this screen; list order
	 * is the index callers see.
	 */
	public static ArrayList<ScenerySearchLocation> creatMapLocation2(
			Context context) {
		ArrayList<ScenerySearchLocation> list = new ArrayList<ScenerySearchLocation>();
		ScenerySearchLocation location0 = new ScenerySearchLocation();
		location0.setX(dip2px(context, 51));
		location0.setY(dip2px(context, 61));
		list.add(location0);

		ScenerySearchLocation location1 = new ScenerySearchLocation();
		location1.setX(dip2px(context, 89));
		location1.setY(dip2px(context, 81));
		list.add(location1);

		ScenerySearchLocation location2 = new ScenerySearchLocation();
		location2.setX(dip2px(context, 268));
		location2.setY(dip2px(context, 106));
		list.add(location2);

		ScenerySearchLocation location3 = new ScenerySearchLocation();
		location3.setX(dip2px(context, 70));
		location3.setY(dip2px(context, 133));
		list.add(location3);

		ScenerySearchLocation location4 = new ScenerySearchLocation();
		location4.setX(dip2px(context, 139));
		location4.setY(dip2px(context, 99));
		list.add(location4);

		ScenerySearchLocation location5 = new ScenerySearchLocation();
		location5.setX(dip2px(context, 140));
		location5.setY(dip2px(context, 165));
		list.add(location5);

		ScenerySearchLocation location6 = new ScenerySearchLocation();
		location6.setX(dip2px(context, 145));
		location6.setY(dip2px(context, 19));
		list.add(location6);

		ScenerySearchLocation location7 = new ScenerySearchLocation();
		location7.setX(dip2px(context, 257));
		location7.setY(dip2px(context, 159));
		list.add(location7);

		ScenerySearchLocation location8 = new ScenerySearchLocation();
		location8.setX(dip2px(context, 231));
		location8.setY(dip2px(context, 74));
		list.add(location8);

		ScenerySearchLocation location9 = new ScenerySearchLocation();
		location9.setX(dip2px(context, 197));
		location9.setY(dip2px(context, 145));
		list.add(location9);

		ScenerySearchLocation location10 = new ScenerySearchLocation();
		location10.setX(dip2px(context, 149));
		location10.setY(dip2px(context, 51));
		list.add(location10);
		return list;
	}

	/**
	 * Returns the same 11 positions, in the same order, as creatMapLocation2.
	 */
	public static ArrayList<ScenerySearchLocation> creatMapLocation3(
			Context context) {
		ArrayList<ScenerySearchLocation> list = new ArrayList<ScenerySearchLocation>();

		ScenerySearchLocation location0 = new ScenerySearchLocation();
		location0.setX(dip2px(context, 51));
		location0.setY(dip2px(context, 61));
		list.add(location0);

		ScenerySearchLocation location1 = new ScenerySearchLocation();
		location1.setX(dip2px(context, 89));
		location1.setY(dip2px(context, 81));
		list.add(location1);

		ScenerySearchLocation location2 = new ScenerySearchLocation();
		location2.setX(dip2px(context, 268));
		location2.setY(dip2px(context, 106));
		list.add(location2);

		ScenerySearchLocation location3 = new ScenerySearchLocation();
		location3.setX(dip2px(context, 70));
		location3.setY(dip2px(context, 133));
		list.add(location3);

		ScenerySearchLocation location4 = new ScenerySearchLocation();
		location4.setX(dip2px(context, 139));
		location4.setY(dip2px(context, 99));
		list.add(location4);

		ScenerySearchLocation location5 = new ScenerySearchLocation();
		location5.setX(dip2px(context, 140));
		location5.setY(dip2px(context, 165));
		list.add(location5);

		ScenerySearchLocation location6 = new ScenerySearchLocation();
		location6.setX(dip2px(context, 145));
		location6.setY(dip2px(context, 19));
		list.add(location6);

		ScenerySearchLocation location7 = new ScenerySearchLocation();
		location7.setX(dip2px(context, 257));
		location7.setY(dip2px(context, 159));
		list.add(location7);

		ScenerySearchLocation location8 = new ScenerySearchLocation();
		location8.setX(dip2px(context, 231));
		location8.setY(dip2px(context, 74));
		list.add(location8);

		ScenerySearchLocation location9 = new ScenerySearchLocation();
		location9.setX(dip2px(context, 197));
		location9.setY(dip2px(context, 145));
		list.add(location9);

		ScenerySearchLocation location10 = new ScenerySearchLocation();
		location10.setX(dip2px(context, 149));
		location10.setY(dip2px(context, 51));
		list.add(location10);
		return list;
	}

	/**
	 * 随机生成无重复的点
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<ScenerySearchLocation> creatMapLocation(
			Context context) {
		// Creates 11 random points, and each candidate is checked against the points already
		// placed, so a later point never overlaps an earlier one.
		ArrayList<ScenerySearchLocation> list = new ArrayList<ScenerySearchLocation>();
		for (int i = 0; i < 11; i++) {
			ScenerySearchLocation location = new ScenerySearchLocation();
			location.setX(Utils.RandomNumX(context));
			location.setY(Utils.RandomNumY(context));
			list.add(getScenerySearchLocation(list, location, context));
		}
		return list;
	}

	/**
	 * 检测新位置是否与已有位置相邻，相邻时重新随机生成
	 */
	public static ScenerySearchLocation getScenerySearchLocation(
			ArrayList<ScenerySearchLocation> list,
			ScenerySearchLocation location, Context context) {
		// Counts how many placed points the candidate stays clear of. A candidate is too close
		// when it lies within Constant.SearchSize dp of a point on both axes at once. Any
		// candidate with y above 200dp is also rejected. If it is not clear of every point, it is
		// rerolled and checked again recursively until one passes. The first point, checked
		// against an empty list, is accepted as it is.
		if (list.size() != 0) {
			int index = 0;
			for (int j = 0; j < list.size(); j++) {
				if ((Math.abs(location.getX() - list.get(j).getX()) <= dip2px(
						context, Constant.SearchSize)
						&& Math.abs(location.getY() - list.get(j).getY()) <= dip2px(
								context, Constant.SearchSize))
						|| ((location.getY() > dip2px(context, 130)
								&& location.getY() > dip2px(context, 200) || (location
								.getY() > dip2px(context, 130) && location
								.getY() < dip2px(context, 100))))) {
				} else {
					index++;
				}
			}

			// index equals list.size() only when no placed point rejected the candidate.
			if (index != list.size()) {
				location.setX(Utils.RandomNumX(context));
				location.setY(Utils.RandomNumY(context));
				location = getScenerySearchLocation(list, location, context);
			}
		}
		return location;
	}

	/**
	 * 获得 X 轴的随机数
	 */
	public static int RandomNumX(Context context) {

		// nextInt(Max) gives 0..Max-1. Taking the remainder by (Max - Min + 1) and adding Min
		// moves that into Min..Max. At density 1: 0..279 becomes 0..230 and then 50..280.
		int Max = dip2px(context, 280);
		int Min = dip2px(context, 50);
		Random random = new Random();
		int location = random.nextInt(Max) % (Max - Min + 1) + Min;
		return location;
	}

	/**
	 * 获得 Y 轴的随机数
	 */
	public static int RandomNumY(Context context) {
		// With Min 0, the remainder by Max + 1 leaves nextInt's value unchanged, so the result is
		// 0..Max-1; at density 1 that is 0..249.
		int Max = dip2px(context, 250);
		int Min = dip2px(context, 0);
		Random random = new Random();
		int location = random.nextInt(Max) % (Max - Min + 1) + Min;
		return location;
	}

	/**
	 * 将URL中的一个参数的值带出来
	 * 
	 * @param url
	 * @param key
	 * @return
	 */
	public static String getURLval(String url, String key) {
		// Returns null when the url is empty or has no query, or when the key is not found. A key
		// that appears without '=' gives "". The first matching parameter wins, and names are
		// trimmed but values are not decoded. "x?a=1&b=2" with key "b" gives "2", and "x?flag&b=2"
		// with key "flag" gives "".
		if (null == url || url.equals("")) {
			return null;
		}
		String[] s1 = url.split("\\?");
		if (s1.length > 1) {
			s1 = s1[1].split("&");
			for (String temp : s1) {
				String[] s2 = temp.split("=");
				if (s2[0].trim().equals(key)) {
					return s2.length > 1 ? s2[1] : "";
				}
			}
		}
		return null;
	}

	/**
	 * Pads labels of 1 to 5 characters with em spaces (&emsp;), which Html.fromHtml turns into
	 * real space characters, so short labels take up about the same width. For example, a
	 * 1-character label gets two em spaces on each side. Labels of 6 or more characters are
	 * returned unchanged.
	 */
	public static String getBasicTextNum(String content) {
		String str;
		switch (content.length()) {
		case 1:
			str = "&emsp;&emsp;" + content + "&emsp;&emsp;";
			str = Html.fromHtml(str).toString();
			break;
		case 2:
			str = "&emsp;" + content + "&emsp;&emsp;";
			str = Html.fromHtml(str).toString();
			break;
		case 3:
			str = "&emsp;" + content + "&emsp;";
			str = Html.fromHtml(str).toString();
			break;
		case 4:
			str = "&emsp;" + content;
			str = Html.fromHtml(str).toString();
			break;
		case 5:
			str = "&emsp;" + content + "  ";
			str = Html.fromHtml(str).toString();
			break;
		default:
			str = content;
		}
		return str;
	}

	/**
	 * 保留两位小数
	 * 
	 * @param num
	 * @return
	 */
	public static String keep2Float(float num) {
		// "##0.00" always shows at least one integer digit and exactly two decimals: 3.1f gives
		// "3.10" and 0.5f gives "0.50". DecimalFormat's default rounding is HALF_EVEN. If an
		// exception occurs, the result is "0.00".
		String dd = "0.00";
		try {
			DecimalFormat fnum = new DecimalFormat("##0.00");
			dd = fnum.format(num);
		} catch (Exception e) {

		}
		return dd;
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusHeight(Context context) {

		// Looks up the status_bar_height dimension id through reflection on the platform's
		// internal R class and resolves it to pixels; -1 means the lookup failed.
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}
}
