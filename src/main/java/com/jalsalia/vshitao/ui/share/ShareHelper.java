/*
 * Builds the list of share targets, posts a product share to WeChat, Weibo, QZone, QQ or SMS, and
 * prepares the images and links that go with it. Installed targets come from a package-manager
 * query for image senders (getLocalShareApps, transformAppInfo), which both marks the fixed
 * two-entry WeChat list as installed and lets doShare pick the activity to launch. doShare sends
 * WeChat shares through the WeChat SDK with a square PNG thumbnail from getWXImgData, and other
 * targets through an ACTION_SEND intent. createShareImg copies a cached image to external storage,
 * getShortLink calls a link-shortening web API, and the MediaStore helpers read image paths and
 * thumbnails.
 */
package com.jalsalia.vshitao.ui.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.androidquery.util.AQUtility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.vUtils.ImageLoaderUtils;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.R;
import com.jalsalia.vshitao.common.AppConfig;
import com.jalsalia.vshitao.util.Utils;
import com.jalsalia.vshitao.view.ToastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareHelper {
	
	/**
	 * File name under getCacheDir where createDefaultImg writes the bundled default share picture.
	 */
	public static String DEFAULT_IMAGE_FILE_NAME="share_default2.png";

	/**
	 * Package names matched against resolved activities in getLocalShareApps and transformAppInfo.
	 */
	public final static String SINA = "com.sina.weibo";
	public final static String TENCENT_MM = "com.tencent.mm";
	public final static String QZONE = "com.qzone";
	public final static String RENREN = "com.renren.mobile.android";
	public final static String QQ = "com.tencent.mobileqq";
	
	
	/**
	 * Prefix of the copies createShareImg writes into the share_images directory.
	 */
	static final String SHARE_TEMP = "share_tmp_";
	
	/**
	 * Maps a share type to a platform code string: QQ "4", QZone "5", Weibo "2", WeChat moments
	 * "7"; WeChat friend and every other type keep the default "99".
	 */
	public static String getShareId(ShareType shareType)
	{
		String ispformId = "99"; // 其它
		switch (shareType)
		{
			case SHARE_TYPE_WX_FREIND:
			{
				//分享到微信好友
				break;
			}
			case SHARE_TYPE_QQ:
			{
				//分享到QQ
				ispformId = "4";
				break;
			}
			case SHARE_TYPE_WX_ZONE:
			{
				//分享到微信朋友圈
				ispformId = "7";
				break;
			}
			case SHARE_TYPE_QZONE:
			{
				//分享到QQ空间
				ispformId = "5";
				break;
			}
			case SHARE_TYPE_WEIBO:
			{
				//分享到新浪微博
				ispformId = "2";
				break;
			}
		}
		return ispformId;
	}
	
	
	/**
	 * Only these three packages are kept by getLocalShareApps, and the result follows this order
	 * (WeChat, Weibo, QZone), not the package manager's order.
	 */
	private static final String[] share_filter = new String[] {TENCENT_MM, SINA, QZONE}; 
	
	//名称含以下关键字的分享入口都过滤掉
	private static final String[] ignore_filters = new String[] {"收藏", "我的电脑"};
	
	/**
	 * Always returns the same two WeChat entries, friend at index 0 and moments at index 1, with
	 * the not-installed icons; getShareAppsWithUnInstailInfo depends on these positions.
	 */
	public static List<ShareApp> getShareApps(Context context)
	{
		//new share ui 只关注微信就可以了
		List<ShareApp> share_apps = new ArrayList<ShareApp>();
		ShareApp shareItem_weixin = new ShareApp();
		shareItem_weixin.type = ShareType.SHARE_TYPE_WX_FREIND;
		shareItem_weixin.label = "微信";
		shareItem_weixin.icon = context.getResources().getDrawable(R.drawable.share_wx_not_installed);
		shareItem_weixin.appName = shareItem_weixin.label;
		share_apps.add(shareItem_weixin);
		
		ShareApp shareItem_wx_friend = new ShareApp();
		shareItem_wx_friend.type = ShareType.SHARE_TYPE_WX_ZONE;
		shareItem_wx_friend.label = "朋友圈";
		shareItem_wx_friend.icon = context.getResources().getDrawable(R.drawable.share_wx_zone_not_installed);
		shareItem_wx_friend.appName = "微信";
		share_apps.add(shareItem_wx_friend);
		
		return share_apps;
	}
	
	static List<ShareApp> getLocalShareApps(Context context)
	{
		List<ShareApp> share_apps = new ArrayList<ShareApp>();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		List<ResolveInfo> query_intent = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		if (query_intent != null)
		{
			// Looping over the filter first groups results by package; one package may add several
			// entries, as WeChat has separate friend and moments activities.
			for (String pk : share_filter)
			{
				for (ResolveInfo ri : query_intent)
				{
					if (ri.activityInfo.packageName.equalsIgnoreCase(pk))
					{
						String name = ri.loadLabel(context.getPackageManager()).toString();
						boolean isIgnore = false;
						for (String igonre_key_word : ignore_filters)
						{
							if (name.contains(igonre_key_word))
							{
								isIgnore = true;
								break;
							}
						}
						if (!isIgnore)
						{
							share_apps.add(transformAppInfo(context, ri));
						}
					}
				}
				
			}
		}
		return share_apps;
	}
	
	/**
	 * Starts from the fixed WeChat list and, for each installed WeChat entry, sets isInPhone and
	 * swaps in the installed icon at the matching index.
	 */
	public static List<ShareApp> getShareAppsWithUnInstailInfo(Context context)
	{
		List<ShareApp> share_apps = getShareApps(context);
		List<ShareApp> loacl_apps = getLocalShareApps(context);
		if(loacl_apps!=null&&!loacl_apps.isEmpty())
		{
			for (int i=0;i<loacl_apps.size();i++){
				// Matching by label works because transformAppInfo rewrites every WeChat label to
				// exactly "微信" or "朋友圈".
				if(loacl_apps.get(i).label.equals("微信")){
					share_apps.get(0).isInPhone=true;
					share_apps.get(0).icon=context.getResources().getDrawable(R.drawable.share_wx);
				}
				if(loacl_apps.get(i).label.equals("朋友圈")){
					share_apps.get(1).isInPhone=true;
					share_apps.get(1).icon=context.getResources().getDrawable(R.drawable.share_wx_zone);
				}
			}
		}
		return share_apps;
	}
	
	
	
	/**
	 * Fills package, class, label and icon from the resolved activity, then sets the type and, for
	 * known packages, a fixed label and icon; unknown packages fall to the SMS type.
	 */
	static ShareApp transformAppInfo(Context context, ResolveInfo item)
	{
		ShareApp shareItem = new ShareApp();
		shareItem.packetName = item.activityInfo.packageName;
		shareItem.className = item.activityInfo.name;
		shareItem.label = item.loadLabel(context.getPackageManager()).toString();
		shareItem.icon = item.loadIcon(context.getPackageManager());
		String packageName = item.activityInfo.packageName;
		if (packageName.equals(TENCENT_MM))
		{
			// WeChat exposes more than one send activity, so the moments one is told apart by its
			// label.
			if (shareItem.label.contains("朋友圈"))
			{
				shareItem.type = ShareType.SHARE_TYPE_WX_ZONE;
				shareItem.label = "朋友圈";
				shareItem.icon = context.getResources().getDrawable(R.drawable.share_wx_zone);
			}
			else
			{
				shareItem.type = ShareType.SHARE_TYPE_WX_FREIND;
				shareItem.label = "微信";
				shareItem.icon = context.getResources().getDrawable(R.drawable.share_wx);
				
			}
		}
		else if (packageName.equals(QQ))
		{
			shareItem.type = ShareType.SHARE_TYPE_QQ;
			shareItem.icon = context.getResources().getDrawable(R.drawable.share_qq);
		}
		else if (packageName.equals(SINA))
		{
			shareItem.type = ShareType.SHARE_TYPE_WEIBO;
			shareItem.label = "新浪微博";
			shareItem.icon = context.getResources().getDrawable(R.drawable.share_weibo);
		}
		else if (packageName.equals(QZONE))
		{
			shareItem.type = ShareType.SHARE_TYPE_QZONE;
			shareItem.label = "QQ空间";
			shareItem.icon = context.getResources().getDrawable(R.drawable.share_qq_zone);
		}
		else
		{
			shareItem.type = ShareType.SHARE_TYPE_SMS;
		}
		return shareItem;
	}
	
	
	
	/**
	 * Finds the first installed app whose type equals the item's type; if none, a toast is shown
	 * and nothing is sent. WeChat types go through the SDK; the others start the resolved activity
	 * through launcherSharer.
	 */
	public static void doShare(Context context, ShareBaseItem shareItem)
	{
		ShareApp appInfo = null;
		List<ShareApp> apps = getLocalShareApps(context);
		for (ShareApp app : apps)
		{
			if (app.type == shareItem.type)
			{
				appInfo = app;
				break;
			}
		}
		
		if (appInfo == null)
		{
			ToastManager.show(context, "该应用未安装");
			return;
		}
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setClassName(appInfo.packetName, appInfo.className);
		
		if ((appInfo.type == ShareType.SHARE_TYPE_WX_FREIND) || (appInfo.type == ShareType.SHARE_TYPE_WX_ZONE))
		{
			// The app must be registered with the SDK before sendReq is called.
			IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
			api.registerApp("YOUR_WX_APP_ID");
			
			WXWebpageObject webpage = new WXWebpageObject();
			WXMediaMessage msg = new WXMediaMessage(webpage);
			
			if (shareItem.getShareImage() != null)
			{
				Bitmap bitmap = BitmapFactory.decodeFile(shareItem.getShareImage().getPath());
				if (bitmap != null)
				{
					// Decodes the share image and turns it into a thumbnail budgeted at 32768
					// bytes; needRecycle is true, so the decoded bitmap is recycled inside
					// getWXImgData.
					byte[] imgdata = getWXImgData(bitmap, true, 32768);
					msg.thumbData = imgdata;
				}
			}
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds serves as the request's transaction id.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			webpage.webpageUrl = shareItem.getUrl();
			msg.title = shareItem.getTitle();
			msg.description = shareItem.getContent();
			// Moments shares use the timeline scene, friend shares the session scene.
			if (appInfo.type == ShareType.SHARE_TYPE_WX_ZONE)
			{
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			else
			{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			
			boolean rs = api.sendReq(req);
			if (!rs)
			{
				ToastManager.show(context, "分享失败, 请重试");
			}
			
		}
		else if (appInfo.type == ShareType.SHARE_TYPE_QQ)
		{
			// QQ receives only text: the content followed by the URL.
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, shareItem.getContentWithUrl());
			launcherSharer(context, intent);
		}
		else if ((appInfo.type == ShareType.SHARE_TYPE_QZONE) || (appInfo.type == ShareType.SHARE_TYPE_WEIBO))
		{
			
			// QZone is launched in a new task; Weibo is not.
			if (appInfo.type == ShareType.SHARE_TYPE_QZONE)
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			try
			{
				// The image is attached as a file URI when present; the text is attached either
				// way.
				intent.setType("image/*");
				if (shareItem.getShareImage() != null)
				{
					Uri uri = Uri.fromFile(shareItem.getShareImage());
					LogUtils.debug("uri = " + uri.toString());
					intent.putExtra(Intent.EXTRA_STREAM, uri); //weibo content is pic
				}
				intent.putExtra(Intent.EXTRA_TEXT, shareItem.getContentWithUrl());					
				launcherSharer(context, intent);
			}
			catch (Exception e)
			{
			}
		}
		else if (appInfo.type == ShareType.SHARE_TYPE_SMS)
		{
			// SMS uses the messaging MIME type and puts the text in the sms_body extra.
			intent.setType("vnd.android-dir/mms-sms");
			intent.putExtra("sms_body", shareItem.getContentWithUrl());
			launcherSharer(context, intent);
		}
		
	}
	
	/**
	 * Starts the activity, showing a failure toast when the launch throws, for example when no
	 * activity can handle the intent.
	 */
	private static void launcherSharer(Context context, Intent intent)
	{
		if (intent != null)
		{
			try
			{
				context.startActivity(intent);
			}
			catch (Exception e)
			{
				ToastManager.show(context, "分享失败");
			}
		}
	}
	
	
	public enum ShareType
	{
		SHARE_TYPE_UNKNOWN,
		SHARE_TYPE_QQ,
		SHARE_TYPE_QZONE,
		SHARE_TYPE_SMS,
		SHARE_TYPE_WX_FREIND,
		SHARE_TYPE_WX_ZONE,
		SHARE_TYPE_WEIBO
	}
	
	/**
	 * One share target as shown in the share UI. className and packetName are set only for entries
	 * built from resolved activities, and isInPhone is changed only by
	 * getShareAppsWithUnInstailInfo.
	 */
	public static class ShareApp
	{
		public ShareType type;
		public String className;
		public String packetName;
		
		public String label;
		public Drawable icon;
		
		public String appName;
		
		//是否已安装在手机上，只有微信和微信朋友圈用到
		public Boolean isInPhone=false;
	}
	
	
	/**
	 * Base request for getShortLink, built once in the static block from AppConfig.WEIBO_SHORT_URL
	 * followed by the source parameter and the app key.
	 */
	private static final String shorter_api;  
	static
	{
		StringBuilder sb = new StringBuilder(AppConfig.WEIBO_SHORT_URL);
		sb.append("source=").append("YOUR_WEIBO_APP_KEY");
		shorter_api = sb.toString();
	}
	
	/**
	 * Shortens every key of orgLinks in one GET, with one url_long parameter per key. Each
	 * returned long URL is looked up in orgLinks and its value becomes the key of the result, so
	 * {long→id} yields {id→short}. Network and JSON errors propagate to the caller.
	 */
	public static Map<String, String> getShortLink(Map<String, String> orgLinks) throws ClientProtocolException, IOException, JSONException
	{
		Map<String, String> shortMap = new HashMap<String, String>();
		String url_long = "";
		StringBuilder sb = new StringBuilder();
		for(String key : orgLinks.keySet()){
			url_long = key;
			sb.append("&url_long=").append(URLEncoder.encode(url_long, "utf-8"));
		}
		
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(shorter_api + sb.toString());
		HttpResponse httpResponse = client.execute(httpGet);
		// A non-200 response, or a response without a "urls" array, gives an empty map.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
		{
			String strResult = EntityUtils.toString(httpResponse.getEntity());
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray ja = jsonObject.optJSONArray("urls");
			if ((ja != null) && (ja.length() > 0))
			{
				
				for(int i=0;i<ja.length();i++){
					JSONObject url_jo = ja.getJSONObject(i);
					if(url_jo != null){
						url_long = url_jo.optString("url_long");
						String url_short = url_jo.optString("url_short");
						// Pairs with an empty short or long URL, or a short URL of the literal
						// text "null", are skipped.
						if (		(!Utils.isNull(url_short)) && 
									(!Utils.isNull(url_long)) &&
									(!url_short.equalsIgnoreCase("null"))	)
						{
							String key = orgLinks.get(url_long);
							shortMap.put(key,url_short);
						}
					}
				}
			}
		}
		
		return shortMap;
	}
	
	/**
	 * 把已缓存的图片拷贝到外部存储的 share_images 目录下，供分享使用
	 */
	public static File createShareImg(Context context, String image_url)
	{
		// The extension is taken from the last dot; a URL with no dot, or whose only dot is at
		// index 0, yields null.
		int dot_index = image_url.lastIndexOf(".");
		if (dot_index <= 0) return null;
		
		// Random number in [0, 1e8) plus the extension, e.g. "a.jpg" can become
		// "share_tmp_12345678.jpg".
		String filename = SHARE_TEMP + String.valueOf((int)(Math.random() * 1E08)) + image_url.substring(dot_index);
		try
		{
			File sourceFile = ImageLoaderUtils.getCacheFile(image_url);
			if (sourceFile != null)
			{
				File target = new File(Environment.getExternalStorageDirectory(), "share_images"); 
				
				if (target == null)
				{
				    return null;
				}
				
				// Every regular file already in share_images is deleted before copying, so a file
				// returned by an earlier call no longer exists after this one.
				target.mkdirs();
				File[] files = target.listFiles(); 
				for(int i=0;i<files.length;i++){ 
				    File f = files[i];
				    if(f.isFile()){
				        f.delete();
				        LogUtils.debug("delete "+f.getAbsolutePath());
				    }     	
				}
				
				if (target != null)
				{
					File targetFile = new File(target, filename);
					targetFile.createNewFile();
					FileChannel ic = null;
					FileChannel oc = null;
					
					FileInputStream fis = new FileInputStream(sourceFile);
					FileOutputStream fos = new FileOutputStream(targetFile);

					ic = fis.getChannel();
					oc = fos.getChannel();
					try
					{
						// Copies the whole cached file through the channels; the finally block
						// closes both streams and both channels even if the transfer throws.
						ic.transferTo(0, ic.size(), oc);
					}
					finally
					{
						AQUtility.close(fis);
						AQUtility.close(fos);
						AQUtility.close(ic);
						AQUtility.close(oc);
					}
					
					// Any exception is logged and ends in the null return below.
					return targetFile;
				}
			}
			
		}
		catch (Exception e)
		{
			AQUtility.debug(e);
		}
		
		return null;
	}
	
	/**
	 * Prefers AQUtility's temp directory and falls back to its cache directory for the context.
	 */
	public static File getCacheDir(Context context){
    	File dir = AQUtility.getTempDir();
        if(dir != null){
        	return dir;
        }
        
        dir = AQUtility.getCacheDir(context);
        
        return dir;
    }
	
	/**
	 * Copies the default share drawable into the cache directory once. Returns true if the file
	 * already exists or the copy completes, and false if an exception occurs while copying.
	 */
	public static boolean createDefaultImg(Context context)
	{
		InputStream is = null;
		FileOutputStream fos = null;
		File idf = new File(getCacheDir(context), DEFAULT_IMAGE_FILE_NAME);
		if (!idf.exists())
		{
			try
			{
				is = context.getResources().openRawResource(R.drawable.share_default2);
				fos = new FileOutputStream(idf);
				byte[]	buffer = new byte[1024];
				int count = 0;
				// read returns -1 at end of stream; the loop also stops on a read of 0 bytes.
				while((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
				}
			}
			catch (Exception e)
			{
				return false;
			} finally {
				try {
					if(fos != null)
						fos.close();
				} catch (IOException e) {
				}
				try {
					if(is != null)
						is.close();
				} catch (IOException e) {
				}
			}
		}
    	return true;
	}

	/**
	 * Crops bmp to a centred square, scales it down when its in-memory byte count exceeds
	 * sizeLimt, and returns the PNG bytes. With needRecycle true, the input and every intermediate
	 * bitmap are recycled, so the caller must not reuse bmp.
	 */
	public static byte[] getWXImgData(Bitmap bmp, boolean needRecycle, int sizeLimt)
	{
		Bitmap clip = bmp;
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		// Centre crop, e.g. 400x300 gives side 300, retX = 50, retY = 0.
		if (w != h)
		{
			int wh = w > h ? h : w;
			int retX = w > h ? (w - h) / 2 : 0; 
			int retY = w > h ? 0 : (h - w) / 2;
			clip = Bitmap.createBitmap(bmp, retX, retY, wh, wh, null, false);
			if (needRecycle) bmp.recycle();
		}
		
		int orgSize = getSize(clip);
		// The limit is measured against uncompressed bitmap bytes, so the PNG size may differ.
		// Example: 300x300 at 4 bytes per pixel is 360000, rate ≈ 0.091, scale = sqrt(0.091 × 0.9)
		// ≈ 0.286, new side ≈ 85, about 28900 bytes.
		double rate = sizeLimt * 1.0 / orgSize;
		if (rate <= 1.0)
		{
			//缩放后字节数约为限制的 0.9 倍
			double scale = Math.sqrt(rate * 0.9);
			int new_width = (int) (scale*clip.getWidth());  
			int new_height = (int) (scale*clip.getHeight()); 
			Bitmap newBmp = zoomImage(clip, new_width, new_height);
			if(needRecycle) clip.recycle();
			clip = newBmp;
		}

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		clip.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		if(needRecycle) clip.recycle();
		try
		{
			output.close();
		}
		catch (IOException e) {  /*ignore*/}
		return result;
		
	}
	
	/**
	 * Scales the whole bitmap to the requested size with a matrix and bilinear filtering; the
	 * fractional sizes are used as exact ratios.
	 */
	private static Bitmap zoomImage(Bitmap bgimage, double newWidth, double newHeight) { 
		// 获取这个图片的宽和高 
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象 
		Matrix matrix = new Matrix(); 
		// 计算宽高缩放率 
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height; 
		// 缩放图片动作 
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
		(int) height, matrix, true); 
		return bitmap;
	}
	
	/**
	 * Byte count of the bitmap's pixel data: getByteCount from API 12 on, row bytes times height
	 * before that; 0 for null.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private static int getSize(Bitmap bm)
	{
		if (bm == null) return 0;
		int size = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {    
			size = bm.getByteCount();    
		} else {    
			size = bm.getRowBytes() * bm.getHeight();    
		}
		return size;
	}

	/**
	 * Resolves a media URI to its DATA column path, or "" when the query returns no cursor or no
	 * rows. managedQuery ties the cursor's lifecycle to the activity.
	 */
	public static String getAbsoluteImagePath(Activity mActivity, Uri uri)
	{
		String imagePath = "";
		String[] proj = { MediaStore.Images.Media.DATA };

		Cursor cursor = mActivity.managedQuery(uri, proj, null, null, null);

		if (cursor != null)
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				imagePath = cursor.getString(column_index);
			}
		}
		return imagePath;
	}
	
	/**
	 * Finds an external image by exact display name and returns the thumbnail of the given kind
	 * for the first match, or null when no row matches.
	 */
	public static Bitmap loadImgThumbnail(Activity mActivity, String imgName, int kind)
	{
		Bitmap bitmap = null;

		String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
		String whereClause = MediaStore.Images.Media.DISPLAY_NAME + "=?";

		Cursor cursor = mActivity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, whereClause, new String[] {imgName}, null);
		if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
		{
			ContentResolver crThumb = mActivity.getContentResolver();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// Column 0 is _ID because of the projection order.
			bitmap = MediaStore.Images.Thumbnails.getThumbnail(crThumb, cursor.getInt(0), kind, options);
		}
		return bitmap;
	}
}
