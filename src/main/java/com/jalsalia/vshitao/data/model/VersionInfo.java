package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

/**
 * One entry of /version/check/v1; force_update "0" means the update is optional.
 */
public class VersionInfo implements Serializable {
	public String version_name;
	public String download_url;
	/**
	 * String flag. Only "0" is documented as optional.
	 */
	public String force_update;
	public String features;
}
