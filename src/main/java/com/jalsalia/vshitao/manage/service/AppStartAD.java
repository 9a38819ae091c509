/*
 * Keeps the app-start ad list cached as JSON in preferences and its images on disk. getStartAD
 * reads that cache and returns only downloaded ads whose time window contains now. checkAdUpdate
 * fetches the server list in the background, compares it with the cache and, on any change, saves
 * it and downloads the missing images, saving again as each one lands. adv_list and mContext are
 * shared by the task and saveADList.
 */
package com.jalsalia.vshitao.manage.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.data.DataService;
import com.jalsalia.vshitao.data.model.AdvertisementItem;
import com.jalsalia.vshitao.util.ImageUrlGen;
import com.jalsalia.vshitao.util.JsonUtils;
import com.jalsalia.vshitao.util.StringHelper;
import com.jalsalia.vshitao.util.TimeUtils;
import com.jalsalia.vshitao.util.Utils;

import java.io.File;
import java.util.ArrayList;

public class AppStartAD {

	/**
	 * Latest server list; each saveADList call persists it, including localFile values that
	 * download callbacks fill in later.
	 */
	ArrayList<AdvertisementItem> adv_list;
	Context mContext;
	public static ArrayList<AdvertisementItem> getStartAD(Context context) {

		ArrayList<AdvertisementItem> retList = new ArrayList<AdvertisementItem>();
		ArrayList<AdvertisementItem> list = getADList(context);
		if (list != null && list.size() > 0) {
			// now is the fixed system time times 1000, compared with the parsed times as they are.
			// Both bounds are inclusive: with activeTime 1000 and expireTime 5000, now 5000 is
			// kept and now 5001 is logged as expired.
			long now = TimeUtils.getSystemTimeFixed() * 1000L;
			for (AdvertisementItem item : list) {
				if (item != null && !Utils.isNull(item.localFile)) {
					// Ads lacking either time, or whose times fail to parse as long, are dropped
					// without a log.
					if (item.activeTime != null && item.expireTime != null) {
						try {
							long activeTime = Long.parseLong(item.activeTime);
							long expireTime = Long.parseLong(item.expireTime);
							//成功添加到列表中.
							if (now >= activeTime && now <= expireTime) {
								retList.add(item);
							} else {
								LogUtils.debug(String.format(
										"ad (%s) is expire", item.bannerId));
							}
						} catch (Exception e) {
						}
					}
				} else {
					if (item != null) {
						LogUtils.debug(String.format(
								"ad (%s) is not downloaded", item.bannerId));
					}
				}
			}
		}
		return retList;

	}

	/**
	 * Returns null when nothing is stored or the JSON fails to parse, and an empty list after
	 * clearADList has stored "[]".
	 */
	static ArrayList<AdvertisementItem> getADList(Context context) {
		ArrayList<AdvertisementItem> list = null;
		String json = AppPref.getStringByKey(context, "APP_START_AD_INFO");
		if (!Utils.isNull(json)) {
			try {
				list = JsonUtils.parseJson2List(json, AdvertisementItem.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}


	/**
	 * The fetch runs off the main thread and returns null on any error; onPostExecute then does
	 * the comparison, the saving and the download start.
	 */
	private class checkUpdateTask extends
			AsyncTask<Void, Integer, Object> {

		@Override
		protected Object doInBackground(Void... params) {
			ArrayList<AdvertisementItem> temp = null;
			try {
				temp = DataService.getInstance(
						BaseApplication.getAppContext()).getAppStartAD();
			} catch (Exception e) {
			}
			return temp;
		}

		@Override
		protected void onPostExecute(Object result) {
			if(result != null){
				adv_list = (ArrayList<AdvertisementItem>) result;
				ArrayList<AdvertisementItem> cache_list = getADList(mContext);
				boolean isAdvChange = false;
				// A missing cache counts as a change. Lists of different lengths also count as a
				// change, but then no localFile is carried over, so each image is found on disk by
				// its name or downloaded.
				if (cache_list != null) {
					int count = adv_list.size();
					if (count != cache_list.size()) {
						isAdvChange = true;
					} else {
						if (count != 0) {
							AdvertisementItem itemCache, itemNew;
							// Items are compared by index, and the loop does not stop at the first
							// difference. Every changed item with an unchanged URL gets the cached
							// localFile copied. A cached item with an empty localFile also counts
							// as changed, so its image is looked up or fetched again.
							for (int i = 0; i < count; ++i) {
								itemCache = cache_list.get(i);
								itemNew = adv_list.get(i);
								if (StringHelper.isDiff(itemCache.activeTime,
										itemNew.activeTime)
										|| StringHelper.isDiff(
												itemCache.expireTime,
												itemNew.expireTime)
										|| StringHelper.isDiff(
												itemCache.linkType,
												itemNew.linkType)
										|| StringHelper.isDiff(
												itemCache.linkValue,
												itemNew.linkValue)
										|| StringHelper.isDiff(
												itemCache.bannerId,
												itemNew.bannerId)
										|| StringHelper.isDiff(
												itemCache.adPicUrl,
												itemNew.adPicUrl)
										|| Utils.isNull(itemCache.localFile)) {
									isAdvChange = true;
									// 图片URL未变，沿用本地已缓存的文件
									if (!StringHelper.isDiff(itemCache.adPicUrl,
											itemNew.adPicUrl)) {
										itemNew.localFile = itemCache.localFile;
									}
								}
							}
						}
					}
				}else{
					isAdvChange = true;
				}

				if (!isAdvChange) {
					LogUtils.info("app start ADs is not changed");
				} else {
					// Saved before any download starts, so the new list is stored even if no image
					// finishes.
					saveADList();
					// 下载本地尚未保存的广告图片
					AQuery aq = new AQuery(mContext);
					for (int i = 0; i < adv_list.size(); i++) {
						final AdvertisementItem item = adv_list.get(i);
						item.position = i;
						if (Utils.isNull(item.localFile) && item.adPicUrl != null) {
							final String filename = generateFileName(item.adPicUrl);
							File realFile = new File(
									BaseApplication.ACTIVITY_AD_IMAGES_PATH,
									filename);
							// A file that already has the derived name is reused without a
							// download, and the list is saved at once.
							if (realFile.exists()) {
								item.localFile = filename;
								LogUtils.info(String.format("AD %s (%d) has been saved to %s",
										item.bannerId, item.position,realFile.getAbsolutePath()));
								saveADList();
								continue;
							}
							String temp_filename = "temp_" + filename;
							try {
								File file = new File(
										BaseApplication.ACTIVITY_AD_IMAGES_PATH,
										temp_filename);
								// The image goes to a temp_ file, and localFile is set only after
								// a 200 response renames it to the final name. A leftover temp
								// file is removed first.
								if (file.exists()) {
									file.delete();
								}
								String imageUrl = ImageUrlGen.gen(item.adPicUrl);
								
								LogUtils.info(String.format("start download AD(%s) %d / %d, url = %s",item.bannerId, i, adv_list.size(),imageUrl));
								
								aq.download(imageUrl, file,
										new AjaxCallback<File>() {
											@Override
											public void callback(
													String url,
													File object,
													AjaxStatus status) {
												super.callback(url,
														object, status);
												// Any other result leaves localFile empty, so the
												// next checkAdUpdate treats the item as changed and
												// tries again.
												if (status.done().getCode() == 200) {
													File newFile = new File(
															BaseApplication.ACTIVITY_AD_IMAGES_PATH,
															filename);
													object.renameTo(newFile);
													item.localFile = filename;
													// Each finished image saves the whole list, because
													// downloads complete independently and in any order.
													saveADList();
													LogUtils.info(String.format("AD %s (%d) save to %s", item.bannerId, item.position,object.getAbsolutePath()));
												}
											}
										});
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	public void checkAdUpdate(Context context) {
		// Set before execute, since onPostExecute and saveADList read it.
		mContext = context;
		new checkUpdateTask().execute();
	}

	void saveADList() {
		String json = JsonUtils.parseObj2Json(adv_list);
		AppPref.addConfigInfo(mContext, "APP_START_AD_INFO", json);
	}

	public static void clearADList(Context context) {
		LogUtils.error("clear ADList");
		// An empty JSON array makes getADList return an empty list, so getStartAD returns nothing.
		AppPref.addConfigInfo(context, "APP_START_AD_INFO", "[]");
	}

	// 根据URL生成文件名称
	public String generateFileName(String imageUri) {
		// The name is the decimal hashCode of the URI path, or of the whole string when there is
		// no path. Query strings are ignored, so "/img/a.jpg?v=2" and "/img/a.jpg" give the same
		// file.
		String path = Uri.parse(imageUri).getPath();
		if (path == null || path.length() == 0) {
			return String.valueOf(imageUri.hashCode());
		} else {
			return String.valueOf(path.hashCode());
		}
	}

}
