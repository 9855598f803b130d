/*
 * Builds the path of an offlineMap folder under amapsdk on external storage, creating the folders
 * as needed, or returns an empty string when that storage is not mounted.
 */
package basic.amaputil;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class OffLineMapUtils {
	/**
	 * 地图存储地方
	 * 
	 * @return 离线地图目录，sd卡不存在时为空串
	 */
	public static String getSdCacheDir(Context context) {
		String filepath;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录
			File file = new File(sdDir, "amapsdk");
			if (!file.exists()) {
				file.mkdir();
			}
			File fileoffline = new File(file, "offlineMap");
			if (!fileoffline.exists()) {
				fileoffline.mkdir();
			}
			// The trailing slash lets callers append a file name directly.
			filepath = fileoffline.toString() + "/";
		} else {
			filepath = "";
		}
		return filepath;
	}
}
