/*
 * Loads an image URL into an ImageView through Universal Image Loader and shows a blurred copy on
 * success. A null URL, one shorter than 5 characters, or a failed load falls back to the default
 * drawable resource and calls the listener's onFail. If a listener is given, it receives the
 * unblurred bitmap and must display it itself. BlurAsyncTask runs the same blur on a background
 * thread and sets the result on the UI thread.
 */
package com.jalsalia.vshitao.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.synerel.vUtils.ImageLoaderUtils;
import com.jalsalia.vshitao.util.bitmap.ImageUtils;

public class ImageBlurLoaderUtils extends ImageLoaderUtils {

	public static void loadingImage(final float radius,
			final Context context, final ImageView imageView, String imageUri) {
		loadingImage(radius, context, imageView, imageUri, 0, null);
	}

	public static void loadingImage(final float radius,
			final Context context, final ImageView imageView, final String imageUri,
			final int defaultDrawable, final LoadListener listener) {
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// When there is no default drawable, the view is cleared so a recycled ImageView doesn't
		// keep its old picture.
		if (defaultDrawable == 0) {
			imageView.setImageDrawable(null);
		}

		if (imageUri == null || imageUri.length() < 5) {
			// Cancelling stops any earlier load still bound to this view from overwriting the
			// default set next.
			imageLoader.cancelDisplayTask(imageView);
			setImageById(context, imageView, defaultDrawable);
			if (listener != null) {
				listener.onFail();
			}
		} else {
			imageLoader.displayImage(imageUri, imageView, null,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							setImageById(context, imageView, defaultDrawable);
							if (listener != null) {
								listener.onFail();
							}
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if (listener != null) {
								listener.onComplete(view, loadedImage);
							} else {
								// Without a listener, the blur runs inside the loader callback
								// before the bitmap is set.
								imageView.setImageBitmap(ImageUtils.blurBitmap(loadedImage,
										context, radius));
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					}, null);
		}

	}
	
	/**
	 * 设置图片
	 */
	private static void setImageById(Context context, ImageView imageView,
			int imageid) {
		// A resource id of 0 leaves the view as it is.
		if (imageid != 0) {
			imageView.setImageDrawable(context.getResources().getDrawable(
					imageid));
		}
	}
	
	static class BlurAsyncTask extends AsyncTask<Bitmap, Void, Bitmap>
	{

		String imageUri = "";
		ImageView imageView = null;
		Context context = null;
		
		float radius = 10;
		
		public BlurAsyncTask(String imageUri,ImageView imageView,Context context,float radius)
		{
			super();
			this.imageUri = imageUri;
			this.imageView = imageView;
			this.context = context;
			this.radius = radius;
		}
		
		
		protected Bitmap doInBackground(Bitmap... loadedImage) {
			
			// Only the first bitmap passed to execute() is blurred.
			Bitmap _result = ImageUtils.blurBitmap(loadedImage[0], context,radius);
			
			return _result;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			imageView.setImageBitmap(result);
		}
		
	}
}
