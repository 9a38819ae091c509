/*
 * Creates the app's cache directories for images, sounds and data on external storage when it is
 * mounted. Otherwise image and sound directories go under the data directory at
 * "/data/<package>/download". The external data directory is requested in both cases. The path
 * constants are built when the class loads, and BASE_DATA_DIR calls BaseApplication.getInstance(),
 * so the application object must exist by then. Callers get the shared instance through
 * getInstance() and call init() to create the directories.
 */
package com.jalsalia.vshitao.util;

import android.os.Environment;

import com.jalsalia.vshitao.common.BaseApplication;

import java.io.File;

/**
 * 文件缓存设置
 * 
 */
public class FileCacheSetting {
	
	private final static File EXTERNALSTORAGEDIRECTORY = Environment.getExternalStorageDirectory();
	private final static File DATADIRECTORY = Environment.getDataDirectory();
	
	private static final String SDCARD_PIC_PATH    = "/jalsalia/product/images";
	private static final String SDCARD_SOUND_DIR   = "/jalsalia/product/sounds";
	
	private static final String SDCARD_DATA_DIR    = "/jalsalia/product/datas";
	
	private static final String BASE_DATA_DIR      = "/data/"+BaseApplication.getInstance().getPackageName()+"/download";
	private static final String DATA_PIC_PATH      = BASE_DATA_DIR + "/images";
	private static final String DATA_SOUND_DIR     = BASE_DATA_DIR + "/sounds";
	
	
	private static FileCacheSetting mFileCacheSetting ;
	
	
	public final static FileCacheSetting getInstance(){
		// Lazily creates the single instance on first call, with no locking.
		if(null == mFileCacheSetting){
			mFileCacheSetting = new FileCacheSetting();
		}
		
		return mFileCacheSetting;
		
	}
	
	public void init(){
		
		createDir();		// 创建目录
	}
	
	/**
	 * 创建目录
	 */
	private void createDir(){
		// The external data directory is requested in both branches, so its mkdirs call runs even
		// when storage is not mounted.
		if(isExistSDCard()){
			createSDCardPicDir();		// 创建SDCard图片目录
			createSDCardSoundDir();		// 创建SDCard音频目录
			createSDCardDataDir();		// 创建SDCard的Json目录
			
		}else{
			createDataPicDir();			// 创建data图片目录
			createDataSoundDir();		// 创建data音频目录
			createSDCardDataDir();		// 创建SDCard的Json目录
			
		}
		
	}
	
	/**
	 * 创建SDCard图片目录
	 */
	private void createSDCardPicDir(){
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_PIC_PATH);
		// mkdirs also creates any missing parents, and its boolean result is not checked.
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	/**
	 * 创建SDCard音频目录
	 */
	private void createSDCardSoundDir(){
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_SOUND_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}	
	
	/**
	 * 创建SDCard的Json目录
	 */
	private void createSDCardDataDir(){	
		File file = new File(EXTERNALSTORAGEDIRECTORY + SDCARD_DATA_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}	
	
	
	/**
	 * 创建data图片目录
	 */
	private void createDataPicDir(){
		File file = new File(DATADIRECTORY + DATA_PIC_PATH);
		if(!file.exists()){
			file.mkdirs();
		}
	}	
	
	/**
	 * 创建data音频目录
	 */
	private void createDataSoundDir(){
		File file = new File(DATADIRECTORY + DATA_SOUND_DIR);
		if(!file.exists()){
			file.mkdirs();
		}
	}	
	
	
	public boolean isExistSDCard(){
		// Only MEDIA_MOUNTED counts. A read-only mount returns false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	
	
}
