package com.jalsalia.vshitao.sdk_custom.fragment.user;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * 输入框旁的清除按钮：有内容时显示，点击清空
 */
class InputClearWatcher implements TextWatcher, View.OnClickListener {

	private final EditText mEditText;
	private final View mClearView;

	static void bind(EditText editText, View clearView) {
		InputClearWatcher watcher = new InputClearWatcher(editText, clearView);
		editText.addTextChangedListener(watcher);
		clearView.setOnClickListener(watcher);
		watcher.afterTextChanged(editText.getText());
	}

	private InputClearWatcher(EditText editText, View clearView) {
		mEditText = editText;
		mClearView = clearView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		mClearView.setVisibility(s != null && s.length() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		mEditText.setText("");
	}
}
