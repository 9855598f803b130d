/*
 * Writes info-level log lines tagged with LogUtil's fully qualified class name.
 */
package com.lanlelix.frame.util;

import android.util.Log;

/**
 * 日志记录工具类
 */
public final class LogUtil  
{  
   /** 信息级别-information */  
   public static void logInfo(String message)  
   {  
       Log.i(LogUtil.class.getName(), message);  
   }  
  
}
