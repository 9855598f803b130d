/*
 * Downloads the image at url on the calling thread, decodes it with BitmapFactory and sets it on
 * the given ImageView. Any failure is printed and leaves the view unchanged.
 */
package com.lanlelix.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class ImageUtil {
	private Context context;
	private Bitmap bitmap;
	private ImageView view;
	private String url;
	private int id;
	public ImageUtil(Context context, int id, ImageView view, String url) {
		this.context = context;
		this.id = id;
		this.view = view;
		this.url = url;
	}

	public void getroundImage() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			context.getFilesDir().getPath();
		}

		/**
		 * 连接网络获取数据
		 */
		try {

			URL pictureUrl = new URL(url);
			InputStream in = pictureUrl.openStream();
			/**
			 * 利用BitmapFactory静态工厂方法从流创建一个bitmap对象(下载特定的图片)
			 */
			bitmap = BitmapFactory.decodeStream(in);
			// A stream that does not decode gives a null bitmap, which throws here and skips
			// setImageBitmap.
			Log.i("", ""+bitmap.getHeight());

			in.close();
			view.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
}
