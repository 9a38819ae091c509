/*
 * Demo screen that fills a configuration map of keys, a base URL and endpoint paths, hands it to
 * SessionManager, then wires buttons. Four buttons call useSession with the codes 100, 1000, 2000
 * and 3000 and toast the returned user's name and type, and a fifth calls logout.
 */
package com.synerel.session.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.synerel.R;
import com.synerel.session.entity.UserEntity;
import com.synerel.session.manager.SessionCallback;
import com.synerel.session.manager.SessionManager;
import com.synerel.session.utils.ToastManager;

import java.util.HashMap;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);

		/** 配置url信息，可在此添加其他第三方如QQ。或修改配置信息 */
		HashMap<String, String> configs = new HashMap<String, String>();
		configs.put("api_key", "YOUR_API_KEY");
		configs.put("api_secret", "YOUR_API_SECRET");
		configs.put("base_url", "http://api.example:9000/neptune/");
		configs.put("login", "user/login");
		configs.put("register", "user/register");
		configs.put("login_thrid", "user/login/thrid");
		configs.put("get_verify", "user/password/get_verify");
		configs.put("password_reset", "user/password/reset");
		configs.put("weibo_app_key", ""); // 暂不配置key
		configs.put("weixin_app_id", "YOUR_WEIXIN_APP_ID");
		configs.put("weixin_app_secret", "");
		// setConfig runs in onCreate before any listener can fire, so each useSession call below
		// sees this map.
		SessionManager.getInstance().setConfig(configs);

		findViewById(R.id.temp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback receives the user entity and shows its name and type through
				// ToastManager, passing 2000; the three buttons below follow the same pattern with
				// other codes.
				SessionManager.getInstance().useSession(TestActivity.this, 100,
						new SessionCallback() {

							@Override
							public void callback(UserEntity userEntity) {
								ToastManager.show(TestActivity.this, "userName:"
										+ userEntity.getUserName()
										+ "  userType:" + userEntity.getType(),
										2000);
							}
						});
			}
		});

		findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the button above, with 1000 passed to useSession.
				SessionManager.getInstance()
						.useSession(TestActivity.this, 1000, new SessionCallback() {
							@Override
							public void callback(UserEntity userEntity) {
								ToastManager.show(TestActivity.this, "userName:"
										+ userEntity.getUserName()
										+ "  userType:" + userEntity.getType(),
										2000);
							}
						});
			}
		});

		findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow, with 2000 passed to useSession.
				SessionManager.getInstance()
						.useSession(TestActivity.this, 2000, new SessionCallback() {
							@Override
							public void callback(UserEntity userEntity) {
								ToastManager.show(TestActivity.this, "userName:"
										+ userEntity.getUserName()
										+ "  userType:" + userEntity.getType(),
										2000);
							}
						});
			}
		});

		findViewById(R.id.weixin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow, with 3000 passed to useSession.
				SessionManager.getInstance()
						.useSession(TestActivity.this, 3000, new SessionCallback() {
							@Override
							public void callback(UserEntity userEntity) {
								ToastManager.show(TestActivity.this, "userName:"
										+ userEntity.getUserName()
										+ "  userType:" + userEntity.getType(),
										2000);
							}
						});
			}
		});

		findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout is given the application context rather than the activity.
				SessionManager.getInstance().logout(getApplicationContext());
			}
		});
	}
}
