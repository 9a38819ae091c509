/*
 * Decides whether any activity ad image is ready to show by checking the ad list stored in AppPref
 * against the files in the external-storage image folder. Image files that no current or
 * not-yet-started ad needs are deleted along the way. Each ad is sorted by its activate and expire
 * times, and only then is the folder scanned, because the scan needs both lists. Any parse or file
 * error is printed and ends the work early, keeping whatever result was reached.
 */
package com.jalsalia.vshitao.util;

import android.content.Context;
import android.os.Environment;

import com.jalsalia.vshitao.common.AppDefine;
import com.jalsalia.vshitao.common.AppPref;
import com.jalsalia.vshitao.common.BaseApplication;
import com.jalsalia.vshitao.data.model.AdvertiResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class StartActivityUtils {

	/**
	 * Returns true only when a file in the folder matches a currently active ad. With no folder,
	 * no stored JSON or a null parse result it returns false without deleting anything.
	 */
	public static boolean showActivityViewPager(Context context) {
		boolean result = false;
		List<String> imgList = new ArrayList<String>();
		List<String> imgListNotStart = new ArrayList<String>();
		String externalStorage = Environment.getExternalStorageDirectory()
				.getPath();
		File activityImagesPath = new File(externalStorage + "/jalsalia/images"
				+ AppDefine.activityImagesPath);
		if (activityImagesPath.exists()) {
			String jsonData = AppPref.getActivityAdInfo(context);
			if (!Utils.isNull(jsonData)) {
				try {
					List<AdvertiResult> list = JsonUtils.parseJson2List(
							jsonData, AdvertiResult.class);
					if (list != null) {
						@SuppressWarnings("unused")
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						if (list != null && list.size() > 0) {
							for (AdvertiResult aar : list) {
								// An ad whose activate time passes DateHelper.isBeforeNow and
								// whose expire time passes isAfterNow goes to imgList. One whose
								// activate time passes isAfterNow is held aside as not started.
								// Any other ad has its file under ACTIVITY_AD_IMAGES_PATH removed.
								if (DateHelper.isBeforeNow(aar
										.getActivate_time())
										&& DateHelper.isAfterNow(aar
												.getExpire_time())) {
									imgList.add(aar.getFilename());
								} else if (DateHelper.isAfterNow(aar
										.getActivate_time())) {
									// 将未开始的广告图片名称存放在另一list中，log广告时区分
									imgListNotStart.add(aar.getFilename());
								} else {
									File img = new File(
											BaseApplication.ACTIVITY_AD_IMAGES_PATH,
											aar.getFilename());
									if (img.exists()) {
										img.delete();
									}
								}
							}
						}
						// Cleanup runs only when at least one ad is active or pending, so an empty
						// or all-lapsed list leaves the folder untouched.
						if (imgList.size() > 0 || imgListNotStart.size() > 0) {
							File[] files = activityImagesPath.listFiles();
							if (files.length > 0) {
								for (File f : files) {
									boolean isExsit = imgList
											.contains(f.getName());
									if (isExsit) {
										result = true;
									} else {
										// Files of pending ads are skipped so they stay on disk
										// until their activate time.
										if (!(imgListNotStart.size() < 1)) {
											if(imgListNotStart.size() > 0){
												if(imgListNotStart.contains(f.getName())){
													continue;
												}
											}
										}
										// Every other file is deleted, whatever its origin.
										f.delete();
									}
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
}
