/*
 * Declares getSign, which takes a TreeMap of string arguments and returns null.
 */
package com.jalsalia.vshitao.data.common;

import java.util.TreeMap;

public class ParamsUtils {

		public static String getSign(TreeMap<String, String> args) {
			return null;
		}


}
