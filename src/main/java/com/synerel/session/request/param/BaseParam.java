/*
 * Base request parameter holding the input charset, which is "UTF-8" until changed through the
 * setter.
 */
package com.synerel.session.request.param;

public class BaseParam {
	/** 参数编码 */
	private String _input_charset;

	public BaseParam() {
		// 默认编码为UTF-8
		_input_charset = "UTF-8";
	}

	public String get_input_charset() {
		return _input_charset;
	}

	public void set_input_charset(String _input_charset) {
		this._input_charset = _input_charset;
	}
}
