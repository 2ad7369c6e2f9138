package com.selvalin.qiyirong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.selvalin.qiyirong.R;

/**
 * Image loader set-up and the picture picking and cropping of the head photo. initConfig builds
 * the display options and must run before initImageLoader, which makes them the default.
 */
public class ImageloadUtil {

	/** Pictures: default_bagron while loading, for an empty url and on failure. */
	public static DisplayImageOptions options;
	/** Head pictures: head_portrait in the same three cases. */
	public static DisplayImageOptions headOptions;

	/** Request code of a picked gallery picture. */
	private static final int PICK_PICTURE = 12;

	public static void initConfig() {
		options = getOptions(R.drawable.default_bagron);
		headOptions = getOptions(R.drawable.head_portrait);
	}

	/**
	 * Options that cache in memory and on disk and show defaultImage until the picture is there.
	 */
	public static DisplayImageOptions getOptions(int defaultImage) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultImage)
				.showImageForEmptyUri(defaultImage).showImageOnFail(defaultImage)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(options).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Opens the gallery; the picked picture comes back to the activity as request 12.
	 */
	public static void pickAPicture(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		((Activity) context).startActivityForResult(intent, PICK_PICTURE);
	}

	/**
	 * Crops uri to a square head picture written to LCUtils.getPath(); the result comes back as
	 * requestCode.
	 */
	public static void doCropPhoto(Context context, Uri uri, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, LCUtils.getPath());
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		((Activity) context).startActivityForResult(intent, requestCode);
	}
}
