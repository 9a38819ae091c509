/*
 * Holds one child's id, gender and birthday as strings, with helpers that split the birthday into
 * numbers and build a JSON object.
 */
package com.jalsalia.vshitao.data.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BabyInfoItem implements Serializable{
	
	public String buid;
	public String gender;
	public String birthday;
	
	public BabyInfoItem(String buid, String gender, String birthday) {
		this.buid = buid;
		this.gender = gender;
		this.birthday = birthday;
	}
	public BabyInfoItem(String gender, String birthday) {
		this.gender = gender;
		this.birthday = birthday;
	}
	
	public BabyInfoItem() {
		
	}
	
	public List<Integer> getDate() {
		ArrayList<Integer> arr = new ArrayList<Integer>();
		String[] temp = birthday.split("-");
		for(String i : temp) {
			// A part starting with 0 keeps only its second character, which also keeps
			// Integer.decode from reading it as octal: 2015-03-09 gives [2015, 3, 9]. birthday
			// must be non-null and each part non-empty.
			if(i.charAt(0)=='0')
				arr.add(Integer.decode("" + i.charAt(1)));
			else
				arr.add(Integer.decode(i));
		}
		return arr;
	}
	
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("buid", buid);
			json.put("birthday", birthday);
			json.put("gender", gender);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
}
