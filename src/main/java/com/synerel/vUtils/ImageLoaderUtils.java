/*
 * Every method reaches the shared ImageLoader through init, which configures it on the first call
 * and then returns that same instance. The shorter loadingImage overloads pass 0 and null into the
 * full one. That method sets the placeholder, rejects short URIs, and reports the outcome through
 * LoadListener. getCacheFile and clearDiskCache take the application context from BaseApplication,
 * so callers need no context of their own.
 */
package com.synerel.vUtils;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.synerel.sdk.base.BaseApplication;

/**
 * Image loading over universal-image-loader; the loader is set up on first use.
 */
public class ImageLoaderUtils {

	public interface LoadListener {
		void onFail();

		void onComplete(View view, Bitmap bitmap);
	}

	/**
	 * Sets up the shared loader once. Images are kept in memory and on disk, so getCacheFile can
	 * find what was shown.
	 */
	public static synchronized ImageLoader init(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// synchronized plus this check means concurrent first calls configure the loader once;
		// later calls ignore their context argument.
		if (!imageLoader.isInited()) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
			// The application context keeps the singleton from holding on to an Activity.
			imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(options).build());
		}
		return imageLoader;
	}

	public static void loadingImage(Context context, ImageView imageView, String imageUri) {
		loadingImage(context, imageView, imageUri, 0, null);
	}

	public static void loadingImage(Context context, ImageView imageView, String imageUri,
			int defaultDrawable) {
		loadingImage(context, imageView, imageUri, defaultDrawable, null);
	}

	/**
	 * The default drawable shows while loading and after a failure; URIs shorter than five
	 * characters fail without a request.
	 */
	public static void loadingImage(final Context context, final ImageView imageView,
			String imageUri, final int defaultDrawable, final LoadListener listener) {
		ImageLoader imageLoader = init(context);
		// 0 means no placeholder; clearing the drawable stops a reused ImageView from showing its
		// previous bitmap while loading.
		if (defaultDrawable == 0) {
			imageView.setImageDrawable(null);
		} else {
			imageView.setImageResource(defaultDrawable);
		}
		if (imageUri == null || imageUri.length() < 5) {
			// Cancelling drops any earlier pending load for this view, which could otherwise
			// replace the placeholder later; "a.pn" has length 4, so it takes this path.
			imageLoader.cancelDisplayTask(imageView);
			if (listener != null) {
				listener.onFail();
			}
			return;
		}
		imageLoader.displayImage(imageUri, imageView, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingFailed(String uri, View view, FailReason failReason) {
				// With no placeholder, a failed load leaves the view cleared.
				if (defaultDrawable != 0) {
					imageView.setImageResource(defaultDrawable);
				}
				if (listener != null) {
					listener.onFail();
				}
			}

			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				// displayImage has already put the bitmap in the view; the listener is only
				// notified.
				if (listener != null) {
					listener.onComplete(view, loadedImage);
				}
			}
		});
	}

	// 磁盘缓存中的图片文件，未缓存时返回null
	public static File getCacheFile(String url) {
		File file = init(BaseApplication.getAppContext()).getDiskCache().get(url);
		// The cache can return a path whose file has since been removed, so the existence check
		// makes null the only sign that nothing is cached.
		return file != null && file.exists() ? file : null;
	}

	public static void clearDiskCache() {
		// Only the disk cache is cleared; images held in the memory cache can still display.
		init(BaseApplication.getAppContext()).clearDiskCache();
	}
}
