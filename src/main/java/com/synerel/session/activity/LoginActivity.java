/*
 * Runs a login screen that checks the account and password locally, then sends a login request
 * with the account name, an MD5 hash of the password, a server session id and an optional captcha
 * answer. Each time the screen starts, getSecureCheckCode asks SecureCheckManger for a security
 * check, and updateCheckUI stores its session id and shows or hides the captcha row. A tap on the
 * login button or the keyboard's send action goes through doLogin, validateLogin and requestLogin,
 * and the reply is handed to JsonUtils.parseUserEntity. Login is refused while no session id is
 * held. A local broadcast receiver closes the screen when registration succeeds, or reloads the
 * captcha on request.
 */
package com.synerel.session.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.R;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.secure.encode.Base64;
import com.synerel.session.entity.SecureCheckEntity;
import com.synerel.session.manager.SecureCheckCallback;
import com.synerel.session.manager.SecureCheckManger;
import com.synerel.session.manager.SessionManager;
import com.synerel.session.otherplatform.manager.OtherManager;
import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.UserAPI;
import com.synerel.session.request.param.UserParam;
import com.synerel.session.utils.JsonUtils;
import com.synerel.session.utils.Md5Util;
import com.synerel.session.utils.ToastManager;
import com.synerel.session.utils.UserEntityKeeper;
import com.synerel.session.utils.Utils;
import com.synerel.statistics.CpFrontBack;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;

/**
 * 登录Activity
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * 错误常量-用户名空
     */
    public static final int ERROR_USERNAME_EMPTY = -1;

    /**
     * 错误常量-密码空
     */
    public static final int ERROR_PASSWORD_EMPTY = -2;
    
    /**
     * 错误常量-用户名密码都为空 
     */
    public static final int ERROR_USERNAME_PWD_EMPTY = -6;

    /**
     * 验证通过
     */
    public static final int OK_VALIDATED = 0;

    /**
     * 存放用户名和密码
     */
    private String user_name, user_password;

    private static final String TITLE = "登录";
    
    private EditText userName_ET;
    private EditText passWord_ET;
    private CheckBox autoLogin_CB;
    private TextView forgetPW_TV;
    private Button login_BTN;
    private Button register_BTN;
    private View weixinLogin_LL;
    private ImageView secure_check_pic_IV,secure_check_refresh_IV;
    private EditText secure_check_ET;
    private View secure_check_layout;
    private View userDelView, passwordDelView;
    /**
     * Mirrors the checkbox on every change; requestLogin reads the checkbox itself rather than
     * this field.
     */
    public static boolean isAutoLogin = true;
    /**
     * Set only by updateCheckUI from a non-null check result; a failed check leaves the previous
     * value in place.
     */
    private boolean isNeedCheck = false;
    private String captchaCode;
    /**
     * Null until the first check succeeds, and reset to null when a check fails; doLogin blocks
     * any login while it is empty.
     */
    private String sessionId;
    private SecureCheckManger mSecureCheckManger;

    MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        initView();
        // Must exist before onStart, which calls getSecureCheckCode with this manager.
        mSecureCheckManger = new SecureCheckManger(this, "LOGIN");

        SimpleTitleBar mSimpleTitleBar = SimpleTitleBar.from(findViewById(R.id.titlebar))
                .title(TITLE).leftSide().icon(R.drawable.titlebar_back).build();
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the keyboard before closing so it does not stay on top of the screen
                // underneath.
                Utils.hideSoftInput(LoginActivity.this, userName_ET, passWord_ET);
                finish();
            }
        }).build();

        myBroadcastReceiver = new MyBroadcastReceiver();
        // Listens for the two actions that MyBroadcastReceiver handles; onDestroy unregisters it.
        LocalBroadcasts.registerLocalReceiver(myBroadcastReceiver, "REGISTER_SUCCESS", "SECURECHECKCODE_REFRESH");
        // Runs after initView has attached the text watchers, so a prefilled name also shows its
        // clear button.
        userName_ET.setText(UserEntityKeeper.readAccessToken().getUserName());
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage page = new CpPage(CpConfig.page_prefix + "login");
        CpPage.enter(page);
        // Paired with CpFrontBack.back in onStop, so each start is matched by a stop.
        CpFrontBack.wake(getParent(), this);
        // Fetches a fresh check on every start, including a return from another screen; passing
        // true shows the retry dialog if the check fails.
        getSecureCheckCode(true);
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
    	CpFrontBack.back(getParent(), this);
    }

    private void initView() {
        userName_ET = (EditText) findViewById(R.id.userName_ET);
        passWord_ET = (EditText) findViewById(R.id.passWord_ET);
        userDelView = findViewById(R.id.username_del);
        passwordDelView = findViewById(R.id.password_del);
        autoLogin_CB = (CheckBox) findViewById(R.id.autoLogin_CB);
        forgetPW_TV = (TextView) findViewById(R.id.forgetPW_TV);
        login_BTN = (Button) findViewById(R.id.login_BTN);
        register_BTN = (Button) findViewById(R.id.register_BTN);
		weixinLogin_LL = findViewById(R.id.weixinLogin_LL);
        secure_check_layout = findViewById(R.id.secure_check_layout);
        secure_check_ET = (EditText) findViewById(R.id.secure_check_ET);
        secure_check_pic_IV = (ImageView) findViewById(R.id.secure_check_pic_IV);
        secure_check_refresh_IV = (ImageView) findViewById(R.id.secure_check_refresh_IV);

        userName_ET.setOnClickListener(this);
        passWord_ET.setOnClickListener(this);
        userDelView.setOnClickListener(this);
        passwordDelView.setOnClickListener(this);
        forgetPW_TV.setOnClickListener(this);
        login_BTN.setOnClickListener(this);
        register_BTN.setOnClickListener(this);
		weixinLogin_LL.setOnClickListener(this);
        secure_check_refresh_IV.setOnClickListener(this);

        autoLogin_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                isAutoLogin = arg1;
            }
        });
        userName_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text, for example hidden
                // again once the field is emptied.
                if (s != null && s.length() > 0) {
                    userDelView.setVisibility(View.VISIBLE);
                } else {
                    userDelView.setVisibility(View.GONE);
                }
            }
        });

        passWord_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 0) {
                    passwordDelView.setVisibility(View.VISIBLE);
                } else {
                    passwordDelView.setVisibility(View.GONE);
                }
            }
        });
       
        passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the send action on the password field triggers login; returning true
                // consumes it so the keyboard does not also run its default action.
                if (v.getId() == R.id.passWord_ET && actionId == EditorInfo.IME_ACTION_SEND) {
                    doLogin();
                    consumed = true;
                }
                return consumed;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.username_del) {
            // Clearing the text fires the watcher, which then hides this clear button.
            userName_ET.setText("");
        } else if (id == R.id.password_del) {
            passWord_ET.setText("");
        } else if (id == R.id.forgetPW_TV) {
            startActivity(new Intent(this, FindPasswordViewActivity.class));
        } else if (id == R.id.login_BTN) {
            doLogin();
        } else if (id == R.id.register_BTN) {
            Intent intent = new Intent(this, HitaoRegisterActivity.class);
            intent.putExtra("from", 200);
            startActivity(intent);
        } else if (id == R.id.weixinLogin_LL) {
			OtherManager.getInstance().login(this, "WEIXIN");
        } else if(id == R.id.secure_check_refresh_IV) {
        	// A manual refresh passes false, so a failure clears the captcha quietly instead of
        	// opening the dialog.
        	getSecureCheckCode(false);
        } 
    }

    private void doLogin() {
        // Both values are trimmed here, so an input of spaces only counts as empty in
        // validateLogin.
        String username = userName_ET.getText().toString().trim();
        String password = passWord_ET.getText().toString().trim();
        // validateLogin must run first because it stores the trimmed values in user_name and
        // user_password, which requestLogin reads.
        if (!validateLogin(username, password)) {
            return;
        }
        if (TextUtils.isEmpty(sessionId)) {
            Toast.makeText(getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        if(isNeedCheck) {
            // The captcha answer is read only when the last check asked for one.
            captchaCode = secure_check_ET.getText().toString().trim();
        	if (TextUtils.isEmpty(captchaCode)) {
                Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
        	}
        }
        requestLogin();
    }

    private void getSecureCheckCode(final boolean isFailTip) {
        // The progress indicator stays up until the check callback hides it.
        CartSupport.showProgress(this);
        mSecureCheckManger.check(new SecureCheckCallback() {
			@Override
			public void callback(SecureCheckEntity checkEntity) {
                // The UI is updated before the dialog, so a failed check has already cleared the
                // session id when the user picks retry or cancel.
                updateCheckUI(checkEntity);
                if (isFailTip) {
					showSecureCheckDialog(checkEntity);
                }
                CartSupport.hideProgress(LoginActivity.this);
			}
		});
    }
    
    private void showSecureCheckDialog(SecureCheckEntity checkEntity) {
    	// The dialog appears only for a null result; cancel closes the screen and retry runs the
    	// check again with the dialog enabled, so it repeats until a check succeeds or the user
    	// cancels.
    	if (checkEntity == null) {
			new CustomDialogBuilder(this).text("网络错误")
			.leftBtn("取消", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			}).rightBtn("重试", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					getSecureCheckCode(true); 
				}
			}).build().show();
    	}
    }
    
    private void updateCheckUI(SecureCheckEntity checkEntity) {
    	if (checkEntity != null) {
	    	isNeedCheck = checkEntity.isNeedCheck();
	        sessionId = checkEntity.getSessionId();
	        if(isNeedCheck) {
		        // The captcha image arrives as a Base64 string, decoded to bytes and then to a
		        // Bitmap.
		        String captchaPic = checkEntity.getCaptchaPic();
		        Bitmap bitmap = null;
		        // With no image string the bitmap stays null, so the image view is shown empty
		        // while the captcha row is visible.
		        if(captchaPic != null) {
                    byte[] bitmapArray = Base64.decode(captchaPic);
                    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		        }
		        secure_check_layout.setVisibility(View.VISIBLE);
		        secure_check_pic_IV.setImageBitmap(bitmap);
	        }else {
	        	// When no captcha is needed the row is hidden and any old answer is cleared.
	        	secure_check_layout.setVisibility(View.GONE);
                secure_check_ET.setText("");
	        }
    	} else {
    		// A failed check drops the session id, so doLogin shows its network-error toast until
    		// a later check succeeds.
    		sessionId = null;
    		secure_check_ET.setText("");
    		secure_check_pic_IV.setImageResource(0);
    	}
    }
    
    private void requestLogin() {//https接口
        UserAPI api = new UserAPI(this);
        UserParam p = new UserParam();
        p.setUserName(user_name);
        // md5加密
        p.setPassWord(Md5Util.makeMd5Sum(new String(user_password).getBytes()));
        p.setSessionId(sessionId);
        p.setCaptchaCode(captchaCode);
        // Hidden again in both onComplete and onApiException, so the indicator is cleared whether
        // the request succeeds or fails.
        CartSupport.showProgress(this);
        api.loginHttps(p, new ApiCallback() {
            @Override
            public void onComplete(String response) {
                // Process the response from remote
            	CartSupport.hideProgress(LoginActivity.this);
            	// Passes the current checkbox state as the auto-login flag together with the raw
            	// response and the number 2000.
            	JsonUtils.parseUserEntity(response, LoginActivity.this,autoLogin_CB.isChecked(), 2000);
            }

            @Override
            public void onApiException(String exception) {
                // Process the exception from remote
            	CartSupport.hideProgress(LoginActivity.this);
                Toast.makeText(LoginActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

        });
    }


    /**
     * 验证登录用户名密码
     */
    private boolean validateLogin(String username, String password) {
        boolean ok = false;
        // The trimmed values are stored even when validation fails, and are overwritten on the
        // next attempt.
        user_name = username;
        user_password = password;
        // Maps the result code to a toast and focus change; only OK_VALIDATED reaches the default
        // branch and returns true.
        int rt = validateLoginUsernameAndPassword(user_name, user_password);
        switch (rt) {
            case LoginActivity.ERROR_USERNAME_EMPTY:
                ToastManager.show(getApplicationContext(), "请输入账号");
                userName_ET.requestFocus();
                break;

            case LoginActivity.ERROR_PASSWORD_EMPTY:
                ToastManager.show(getApplicationContext(), "请输入密码");
                passWord_ET.requestFocus();
                break;
                
            case LoginActivity.ERROR_USERNAME_PWD_EMPTY:
                ToastManager.show(getApplicationContext(), "请输入账号和密码");
                // When both fields are empty, focus goes to the account field first.
                userName_ET.requestFocus();
                break;
                
            default:
                ok = true;
                break;
        }
        return ok;
    }

    /**
     * 验证登录用户名密码
     */
    private int validateLoginUsernameAndPassword(String username, String password) {
        // The both-empty case must be tested first; for example an empty name with password "abc"
        // skips it and returns ERROR_USERNAME_EMPTY, while both empty would otherwise also match
        // that branch.
        if (isBlank(username) && isBlank(password)) {
            return ERROR_USERNAME_PWD_EMPTY;
        } else if (isBlank(username))
            return ERROR_USERNAME_EMPTY;
        else if (isBlank(password))
            return ERROR_PASSWORD_EMPTY;
        else
            return OK_VALIDATED;
    }

    private boolean isBlank(String v) {
        // Null and whitespace-only strings both count as blank.
        return v == null || v.trim().length() == 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(myBroadcastReceiver);
        // Notifies SessionManager whenever the screen is destroyed, whether or not a login took
        // place.
        SessionManager.getInstance().sessionCallback(getApplicationContext());
    }


    class MyBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // REGISTER_SUCCESS closes this screen once a registration has succeeded.
            if(intent.getAction().equals("REGISTER_SUCCESS")){
                LoginActivity.this.finish();
            } else if(intent.getAction().equals("SECURECHECKCODE_REFRESH")){
                // SECURECHECKCODE_REFRESH reloads the check without the failure dialog, the same
                // as the refresh button.
                getSecureCheckCode(false);
            }
        }
    }

}
