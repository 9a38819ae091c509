/*
 * Creating the single PayHelper installs a pay support into PaySupport, so this runs only on the
 * first getInstance call.
 */
package com.jalsalia.vshitao.helper;

import com.synerel.sdk.custom.DefaultPaySupport;
import com.synerel.sdk.custom.PaySupport;

public class PayHelper {
	private static PayHelper self;
	
	private PayHelper() {
		// Inside this class HitaoPaySupport names the nested class below, which inherits all of
		// its behavior from DefaultPaySupport.
		PaySupport.setPaySupport(new HitaoPaySupport());
	}
	
	public static PayHelper getInstance() {
		if (self == null) {
			self = new PayHelper();
		}
		return self;
	}
	
	
	class HitaoPaySupport extends DefaultPaySupport {
	}
}
