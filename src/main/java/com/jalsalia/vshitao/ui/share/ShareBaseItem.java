/*
 * Holds the text, url and image for a share and fills them in lazily. Every getter except getType
 * and getErrorMsg calls doUpdateInfo, which runs the subclass hook updateInfo once until setType
 * switches to a different type. When updateInfo leaves no image, a default one is created in
 * ShareHelper's cache directory.
 */
package com.jalsalia.vshitao.ui.share;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public class ShareBaseItem implements Serializable{
    public static String cp_share_info_preffix;

    private static final long serialVersionUID = -6136293527445012217L;
    protected ShareHelper.ShareType type = ShareHelper.ShareType.SHARE_TYPE_UNKNOWN;
    protected String title = "";
	protected String content = "";
	protected String url ;
	protected File shareImage;
	protected String errorMsg;

	ShareBaseItem(Context context){this.context = context;}

	boolean isContentUpdate = false;

	public ShareHelper.ShareType getType() {
		return type;
	}

	public void setType(ShareHelper.ShareType type) {
		// Setting the same type keeps the cached values, while a different type makes the next
		// getter rebuild them.
		if(type!= this.type){
			this.type = type;
			isContentUpdate = false;
		}
	}

	public boolean needASync(){
		return false;
	}

	public String getTitle() {
        doUpdateInfo();
		return title;
	}

	public String getContent() {
        doUpdateInfo();
		return content;
	}

	public String getContentWithUrl() {
        doUpdateInfo();
		return content + " " + url;
	}

	public void doUpdateInfo(){
		if(!isContentUpdate){
			// The flag is set before updateInfo runs, so if updateInfo throws, the update is not
			// retried until the type changes.
			isContentUpdate = true;
			updateInfo();
			if(shareImage == null) {
				File dir = ShareHelper.getCacheDir(context);
				if (dir != null) {
					if (ShareHelper.createDefaultImg(context)) {
						shareImage = new File(dir, ShareHelper.DEFAULT_IMAGE_FILE_NAME);
					}
				}
			}
		}
	}

	protected void updateInfo(){}

	public String getUrl() {
		doUpdateInfo();
		return url;
	}

	Context context = null;

	public File getShareImage() {
		doUpdateInfo();
		return shareImage;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
