/*
 * Serializable record of three strings: type, typeId and msg.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;

public class PmsInfo implements Serializable{
	public String type;
	public String typeId;
	public String msg;
}
