/*
 * Acts as the launch screen. In onStart it records the app start, opens WelcomeActivity, finishes
 * itself, creates a home-screen shortcut on first run, initializes the AccountHelper singleton,
 * and records a page view.
 */
package com.jalsalia.vshitao.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vshitao.cp.CpAppStart;
import com.jalsalia.vshitao.cp.CpPageDefine;
import com.jalsalia.vshitao.helper.AccountHelper;
import com.jalsalia.vshitao.util.Utils;

/*
 * 加载过程中的界面，在onStart中进行打点等操作并跳转到欢迎页
 */
public class LodingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 启动打点
		CpAppStart.enter(this);
		// 跳转到welcome
		Intent i = new Intent(this, WelcomeActivity.class);
		startActivity(i);
		// finish does not return from onStart, so the shortcut, account and page-view steps below
		// still run.
		finish();

		// 创建快捷方式
		createDeskShortCut();
		// 初始化AccountHelper
		AccountHelper.getInstance();
		// 应用加载页 CP
		CpPage p = new CpPage(CpPageDefine.PageFunction);
		CpPage.enter(p);

	}

	/**
	 * 首次启动时创建快捷方式
	 */
	private void createDeskShortCut() {
		// Mode 0 is a private preferences file; isfrist defaults to true, so the shortcut is
		// created once and commit saves the false value before returning.
		SharedPreferences mFrist = getSharedPreferences("first", 0);
		boolean frist = mFrist.getBoolean("isfrist", true);
		if (frist) {
			/** create shortcut on launcher **/
			Utils.createShortcut(this);
			SharedPreferences.Editor edit = mFrist.edit();
			edit.putBoolean("isfrist", false);
			edit.commit();
		}
	}
}
