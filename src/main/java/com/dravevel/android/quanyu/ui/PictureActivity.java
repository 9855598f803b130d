/*
 * Full-screen image viewer: it takes a list of image addresses and a start index from the
 * launching intent, shows one pager page per image and keeps a one-based "n/total" counter.
 * ImagePagerAdapter builds each page. Ordinary images go through ImageLoader into a zoomable
 * PhotoView. Long images are cut into 400-pixel-high strips by showImage and stacked inside a
 * ScrollView. A remote image counts as long only when its index is listed in the positions extra,
 * and a local one when its height is more than three times its width. Tapping an image or its
 * strip area closes the viewer.
 */
package com.dravevel.android.quanyu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevel.android.quanyu.R;
import com.dravevel.android.quanyu.base.BaseActivity;
import com.dravevel.android.quanyu.common.FileHelper;
import com.dravevel.android.quanyu.http.HttpUtils;
import com.dravevel.android.quanyu.view.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PictureActivity extends BaseActivity{
	/**
	 * Bundle key under which the shown page index is saved.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ArrayList<String> imgList;
	/**
	 * Indexes of long remote images; read only when isIncludeLongImage is true, and only then
	 * checked by instantiateItem.
	 */
	private ArrayList<Integer> positions;
	private CirclePageIndicator indicator;
	private HackyViewPager view_pager;
	private int statePosition ;
	private TextView textView;
	private boolean isIncludeLongImage;
	private RelativeLayout picture_back;
	private ImagePagerAdapter imagePagerAdapter;
	private RelativeLayout picture_delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture);
		if (savedInstanceState != null) {
			statePosition = savedInstanceState.getInt(STATE_POSITION);
		}
		init();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the page currently shown under STATE_POSITION.
		outState.putInt(STATE_POSITION, view_pager.getCurrentItem());
	}
	
	private void init(){
		picture_back = (RelativeLayout) findViewById(R.id.picture_back);
		picture_delete = (RelativeLayout) findViewById(R.id.picture_delete);
		view_pager = (HackyViewPager) findViewById(R.id.view_pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		textView = (TextView) findViewById(R.id.textview_page);
		
		Intent intent = getIntent();
		// The position extra defaults to 0 when it is absent.
		statePosition = intent.getIntExtra("position", 0);
		imgList = intent.getStringArrayListExtra("imgList");
		isIncludeLongImage = intent.getBooleanExtra("isIncludeLongImage", false);
		if(isIncludeLongImage){
			positions = intent.getIntegerArrayListExtra("positions");
		}
		// The counter is one-based: opening at index 2 of 5 images shows 3/5.
		textView.setText((statePosition + 1) + "/" + imgList.size());		
		
		imagePagerAdapter = new ImagePagerAdapter(imgList, this);			
		view_pager.setAdapter(imagePagerAdapter);
		view_pager.setCurrentItem(statePosition);
		view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				// Refreshes the counter on every page change, with the same one-based numbering.
				textView.setText((position + 1) + "/" + imgList.size());
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The dots indicator is hidden; the counter text takes its place.
		indicator.setVisibility(View.GONE);
		
		picture_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PictureActivity.this.finish();
			}
		});
	}
	
	/**
	 * Builds each pager page from imgList and reads isIncludeLongImage and positions from the
	 * activity; it keeps no state of its own across recreation.
	 */
	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> imgList;
		private LayoutInflater inflater;
		private Context context;

		ImagePagerAdapter(ArrayList<String> imgList, Context context) {
			this.imgList = imgList;
			this.context = context;
			inflater = getLayoutInflater();
		}
		
		@SuppressWarnings("unused")
		private void setImages(ArrayList<String> images) {
			this.imgList = images;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page view is removed when the pager drops it, matching the addView in
			// instantiateItem.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imgList.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated without attaching, because the view is added to the container by hand at
			// the end of this method.
			View imageLayout = inflater.inflate(R.layout.view_pager_item_layout, view, false);

			final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoview);
			final LinearLayout linearLayout = (LinearLayout) imageLayout.findViewById(R.id.linearLayout);
			final ScrollView scrollView = (ScrollView) imageLayout.findViewById(R.id.scrollView);
			// This layout holds the strips of a long image; tapping it closes the viewer with a
			// fade.
			linearLayout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					PictureActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			TextView textView = (TextView)imageLayout.findViewById(R.id.save_pic_textview);
			textView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Saves only once the PhotoView holds a loaded bitmap; a long image is drawn in
					// the ScrollView instead, so its PhotoView has none.
					if (!(imageView.getDrawable() instanceof BitmapDrawable)) return;
					BitmapDrawable bd = (BitmapDrawable) imageView.getDrawable(); // drawable转换成bitmap
			        Bitmap bm = bd.getBitmap();
			        FileHelper.getFileHelper().savePicToSDCrad(PictureActivity.this, bm);
				}
			});
			// A tap on an ordinary image closes the viewer with the same fade.
			imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener(){
				@Override
				public void onPhotoTap(View view, float x, float y) {
					PictureActivity.this.finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			});
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.progress_in_viewpager);

			// The first four characters decide between remote and local; an address shorter than
			// four characters throws StringIndexOutOfBoundsException here.
			final String str = imgList.get(position).substring(0,4);
			Log.i("test", "str = " + str);
			if(str.equals("http")){
				boolean isLongImage = false;
				// A remote image is long only if this page's index appears in positions; for
				// example, positions [1, 3] makes pages 1 and 3 long.
				if(isIncludeLongImage){
					for(int i : positions){
						if(i == position){
							isLongImage = true;
							break;
						}
					}
				}
				if(isLongImage){
					// Characters 41 to 58 of the address name the cache file, which sits in the
					// DaQi/Img folder of external storage with an .image suffix.
					final String imageName = imgList.get(position).substring(41,59);
					Log.i("test", "str = " + imageName);
					// showImage returns false when the region decoder cannot open the file, so a
					// missing cached file starts the download below.
					boolean showImageFromPath = showImage(Environment.getExternalStorageDirectory()+"/DaQi/Img/"+imageName+".image",imageView,scrollView,linearLayout,spinner);
					if(showImageFromPath == false){
						spinner.setVisibility(View.VISIBLE);
						StringCallback callback = new StringCallback() {
							@Override
							public String parseNetworkResponse(Response response) throws IOException {
								// The image is binary, so its bytes are written as they come.
								FileHelper.writeByteArrayToImageFile(response.body().bytes(), Environment.getExternalStorageDirectory()+"/DaQi/Img/"+imageName+".image");
								return imageName;
							}
							@Override
							public void onError(Call call, Exception e) {
								// On a failed download the page goes back to the PhotoView and
								// hides the scroll view.
								Toast.makeText(PictureActivity.this,"获取图片失败",Toast.LENGTH_SHORT).show();
								spinner.setVisibility(View.GONE);
								imageView.setVisibility(View.VISIBLE);
								scrollView.setVisibility(View.GONE);
							}
							@Override
							public void onResponse(String response) {
								// Shows the image from the file that parseNetworkResponse has just
								// written.
								showImage(Environment.getExternalStorageDirectory()+"/DaQi/Img/"+imageName+".image",imageView,scrollView,linearLayout,spinner);
							}
						};
						// The image address is fetched through HttpUtils; the callback's
						// parseNetworkResponse handles the raw body instead of reading it as text.
						HttpUtils.getInstance().getString(imgList.get(position), callback);
					}
				}else{
					// Ordinary remote images are cached in memory and on disk, and show
					// default_list if loading fails.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.mipmap.default_list)
					.cacheInMemory(true)
					.cacheOnDisk(true).build();
					ImageLoader.getInstance().displayImage(imgList.get(position), imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Switches the page back to the PhotoView and shows the spinner while
							// loading.
							imageView.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							spinner.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							// Each listed failure type maps to the same message.
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "获取图片失败";
									break;
								case DECODING_ERROR:
									message = "获取图片失败";
									break;
								case NETWORK_DENIED:
									message = "获取图片失败";
									break;
								case OUT_OF_MEMORY:
									message = "获取图片失败";
									break;
								case UNKNOWN:
									message = "获取图片失败";
									break;
							}
							Toast.makeText(PictureActivity.this, message, Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
				}
			}else{
				BitmapFactory.Options options1 = new BitmapFactory.Options();
				options1.inJustDecodeBounds = true;
				// Drops the first seven characters to get a file path, then reads only the bounds,
				// decoding no pixels.
				BitmapFactory.decodeFile(imgList.get(position).substring(7), options1); 
				int imageHeight = options1.outHeight;
				int imageWidth = options1.outWidth;
				// More than three times taller than wide counts as long: 1000x3500 goes to strips,
				// 1000x3000 does not.
				if(imageHeight>imageWidth*3){
					showImage(imgList.get(position).substring(7),imageView,scrollView,linearLayout,spinner);
				}else{
					DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.mipmap.default_list)
					.cacheInMemory(true)
					.cacheOnDisk(true).build();
					// The full address, prefix included, goes to ImageLoader, unlike the shortened
					// path given to decodeFile.
					ImageLoader.getInstance().displayImage(imgList.get(position), imageView, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.GONE);
							spinner.setVisibility(View.VISIBLE);
						}
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "获取图片失败";
									break;
								case DECODING_ERROR:
									message = "获取图片失败";
									break;
								case NETWORK_DENIED:
									message = "获取图片失败";
									break;
								case OUT_OF_MEMORY:
									message = "获取图片失败";
									break;
								case UNKNOWN:
									message = "获取图片失败";
									break;
							}
							Toast.makeText(PictureActivity.this, message, Toast.LENGTH_SHORT).show();
							spinner.setVisibility(View.GONE);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
				}
			}
			
			// The page is inserted at index 0; the pager finds it again through isViewFromObject.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		/**
		 * 长图的加载，按400像素高度分块解码
		 * @param path				图片文件路径
		 */
		private boolean showImage(String path,PhotoView imageView,ScrollView scrollView,LinearLayout linearLayout,ProgressBar spinner) {
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inJustDecodeBounds = true;
			// Decodes bounds only, to learn the width and height without loading pixels.
			BitmapFactory.decodeFile(path, options1); 

			options1.inJustDecodeBounds = false;
			options1.inSampleSize = 1;
			// Images wider than 440 get a sample size of width / 360; for example, 1080 gives 3,
			// while widths up to 440 stay at 1.
			if (options1.outWidth > 440) { 
				options1.inSampleSize = options1.outWidth / 360;
			}


			BitmapRegionDecoder decoder;
			try {
				// A region decoder reads parts of the file without loading all of it; if it cannot
				// open the path, no strip is added and false tells the caller to fetch the file.
				decoder = BitmapRegionDecoder.newInstance(path, true);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}

			int ChunkSize=400; 
			Rect rect=new Rect(); 
			int i=0; 
			// Walks down the image in 400-pixel steps: a height of 1000 gives strips 0–400,
			// 400–800 and 800–1000, which makes three ImageViews.
			while(i*ChunkSize<options1.outHeight){ 
				ImageView ima=new ImageView(PictureActivity.this); 
				// A full strip when at least 400 rows remain; otherwise the last strip stops at
				// the image's bottom edge.
				if((options1.outHeight-i*ChunkSize)>=ChunkSize) 
					rect.set(0, i*ChunkSize, options1.outWidth, (i+1)*ChunkSize); 
				else 
					rect.set(0, i*ChunkSize, options1.outWidth,options1.outHeight); 
				Bitmap bmp=decoder.decodeRegion(rect, null); 
				ima.setImageBitmap(bmp); 
				ima.setAdjustViewBounds(true);
				// Full width with adjusted bounds lets each strip scale to the screen width while
				// keeping its proportions.
				ima.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)); 
				linearLayout.addView(ima); 
				i++; 
			}
			// Switches the page from the PhotoView to the stacked strips and stops the spinner.
			imageView.setVisibility(View.INVISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			spinner.setVisibility(View.GONE);
			System.gc();
			return true;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view serves as its own key object, so equality identifies it.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no state and restores nothing: pages are rebuilt from imgList, and the
			// current index is kept separately by the activity under STATE_POSITION.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}
}
