/*
 * Serializable ad record filled field by field, mixing public fields with getters and setters.
 * getFilename reduces the stored path to its last segment. getResultFromList uses that same
 * segment to pick an ad out of a list by file name.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.List;

public class AdvertiResult implements Serializable {

	/**
	 * Holds the full path. Only the getter shortens it, so direct reads of this public field see
	 * the whole value.
	 */
	public String filename;
	private String sfilename;
	public String url;
	public int target;
	public String comments;
	public int gomethod;
	private String pictitle;
	public String alt;
	public String isbutton;
	public String imgFullPath;

	public int zone_id;
	public String campaignid;
	public String campaignname;
	public int bannerid;
	public String bannertext;
	public String weight;
	public int oac_category_id;
	public String version;

	public String getSfilename() {
		return sfilename;
	}

	public void setSfilename(String sfilename) {
		this.sfilename = sfilename;
	}

	public int getZone_id() {
		return zone_id;
	}

	public void setZone_id(int zone_id) {
		this.zone_id = zone_id;
	}

	public String getCampaignid() {
		return campaignid;
	}

	public void setCampaignid(String campaignid) {
		this.campaignid = campaignid;
	}

	public String getCampaignname() {
		return campaignname;
	}

	public void setCampaignname(String campaignname) {
		this.campaignname = campaignname;
	}

	public int getBannerid() {
		return bannerid;
	}

	public void setBannerid(int bannerid) {
		this.bannerid = bannerid;
	}

	public String getBannertext() {
		return bannertext;
	}

	public void setBannertext(String bannertext) {
		this.bannertext = bannertext;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public int getOac_category_id() {
		return oac_category_id;
	}

	public void setOac_category_id(int oac_category_id) {
		this.oac_category_id = oac_category_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getActivate_time() {
		return activate_time;
	}

	public void setActivate_time(String activate_time) {
		this.activate_time = activate_time;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String activate_time;
	public String expire_time;

	/**
	 * Returns the text after the last slash: img/ad/a.jpg gives a.jpg and dir/ gives an empty
	 * string. A name with no slash, or null, gives null.
	 */
	public String getFilename() {
		if (filename != null && filename.contains("/")) {
			return filename.substring(filename.lastIndexOf("/")+1);
		}
		return null;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAlt() {
		return alt;
	}

	public void setAlt(String alt) {
		this.alt = alt;
	}

	public String getIsbutton() {
		return isbutton;
	}

	public void setIsbutton(String isbutton) {
		this.isbutton = isbutton;
	}

	public int getGomethod() {
		return gomethod;
	}

	public void setGomethod(int gomethod) {
		this.gomethod = gomethod;
	}

	public String getImgFullPath() {
		return imgFullPath;
	}

	public void setImgFullPath(String imgFullPath) {
		this.imgFullPath = imgFullPath;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPictitle() {
		return pictitle;
	}

	public void setPictitle(String pictitle) {
		this.pictitle = pictitle;
	}

	/**
	 * Reads nothing from this instance. The loop does not stop at a match, so the last matching
	 * entry wins: for x/a.png and y/a.png with a.png it returns the y entry. With a null or empty
	 * list it returns null.
	 */
	public AdvertiResult getResultFromList(List<AdvertiResult> allAdRsList,
			String filename) {
		AdvertiResult adr = null;
		if (allAdRsList != null && allAdRsList.size() > 0) {
			for (AdvertiResult aar : allAdRsList) {
				String compareString = null;
				if (aar.getFilename() != null) {
					aar.getFilename();
					// Applied to the already shortened name, which holds no slash, so lastIndexOf
					// gives -1 and substring(0) keeps the whole name.
					compareString = aar.getFilename().substring(
									aar.getFilename().lastIndexOf("/") + 1);
				}
				// filename must be non-null when the list is non-empty. Entries whose stored path
				// lacks a slash have a null compareString and never match.
				if (filename.equals(compareString)) {
					adr = aar;
				}
			}
		}
		return adr;
	}
}
