/*
 * Serializable holder for a server time, kept as a string.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class AppStartInfo implements Serializable {
	public String server_time;
}
