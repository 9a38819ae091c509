/*
 * Registration screen that collects an account (an all-digit cellphone number or an email), a
 * password, a gender choice and, when the server asks for it, a captcha. On every start it asks
 * SecureCheckManger for a check result, and updateCheckUI stores the session id and the captcha
 * flag in fields and shows or hides the captcha row. Submitting runs doRegister, which validates
 * locally, requires a session id and, if needed, a typed captcha, and then requestRegister sends
 * the MD5 of the password with the other fields and hands the response to JsonUtils. A local
 * broadcast can trigger a fresh captcha fetch; its receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.R;
import com.synerel.base.LocalBroadcasts;
import com.synerel.base.secure.encode.Base64;
import com.synerel.session.entity.SecureCheckEntity;
import com.synerel.session.manager.SecureCheckCallback;
import com.synerel.session.manager.SecureCheckManger;
import com.synerel.session.manager.SessionManager;
import com.synerel.session.request.api.ApiCallback;
import com.synerel.session.request.api.UserAPI;
import com.synerel.session.request.param.UserParam;
import com.synerel.session.utils.JsonUtils;
import com.synerel.session.utils.Md5Util;
import com.synerel.session.utils.StringHelper;
import com.synerel.session.utils.ToastManager;
import com.synerel.session.utils.Utils;
import com.synerel.statistics.CpFrontBack;
import com.synerel.statistics.CpPage;
import com.synerel.statistics.config.CpConfig;
import com.jalsalia.cart.CartSupport;
import com.jalsalia.cart.customui.dialog.CustomDialogBuilder;
import com.jalsalia.cart.customui.titlebar.SimpleTitleBar;

public class RegisterActivity extends Activity implements View.OnClickListener {
    private static final String TITLE = "注册";

    /**
     * Trimmed copies of the inputs, set by validateRegister; requestRegister reads these fields
     * rather than the text boxes, so validation must run before each request.
     */
    private String user_name;
    private String user_password;
    /**
     * Sent with the request; the radio listener sets 1 for the male button and 0 for the female
     * button, and the value stays 0 until a choice is made.
     */
    private int gender = 0;

    private EditText passWord_ET;

    public static final String REGISTER_SUCCESS = "REGISTER_SUCCESS";

    private EditText userName_ET;
    private View userDelView, passwordDelView;
    private RadioGroup sex_RG;
    private Button register_BTN;

    /**
     * Result codes of validateRegisterUsernameAndPassword; validateRegister maps each negative
     * code to a prompt and treats any other value as success.
     */
    public static final int ERROR_PHONE_NUMBER = -3; // 错误的手机号
    public static final int ERROR_USERNAME_PWD_EMPTY = -6;// 用户名和密码同时为空
    public static final int ERROR_USERNAME_EMPTY = -1; // 用户名为空
    public static final int ERROR_PASSWORD_EMPTY = -2; // 密码为空
    public static final int ERROR_EMAIL = -4; // 错误的邮箱校验失败
    public static final int ERROR_PASSWORD_FORMATE = -5; // 密码超出范围或不满足要求
    public static final int OK_VALIDATED = 0; // 校验成功

    /**
     * Action name that MyBroadcastReceiver matches before reloading the captcha.
     */
    private static final String SECURECHECKCODE_REFRESH = "SECURECHECKCODE_REFRESH";
    private View secure_check_layout;
    private EditText secure_check_ET;
    /**
     * Read from the captcha input in doRegister only when isNeedCheck is true, and sent as it
     * stands by requestRegister.
     */
    private String captchaCode; // 验证码
    private ImageView secure_check_pic_IV;
    private ImageView secure_check_refresh_IV;
    private SecureCheckManger mSecureCheckManger;
    /**
     * Set by updateCheckUI from the latest check result; doRegister consults it to decide whether
     * a typed captcha is required.
     */
    private boolean isNeedCheck = false;
    /**
     * Cleared to null when a check returns nothing, which makes doRegister show a network error
     * instead of sending the request.
     */
    private String sessionId;
    MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initView();
        // Created after initView and before onStart, which calls getSecureCheckCode and so needs
        // this manager.
        mSecureCheckManger = new SecureCheckManger(RegisterActivity.this, "REGISTER");
        SimpleTitleBar mSimpleTitleBar = SimpleTitleBar.from(findViewById(R.id.titlebar)).title(TITLE)
                .leftSide().icon(R.drawable.titlebar_back).build();
        mSimpleTitleBar.leftSide().click(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard for both inputs before the screen closes.
                Utils.hideSoftInput(RegisterActivity.this, userName_ET, passWord_ET);
                RegisterActivity.this.finish();
            }
        }).build();

        myBroadcastReceiver = new MyBroadcastReceiver();
        // Paired with the unregister call in onDestroy.
        LocalBroadcasts.registerLocalReceiver(myBroadcastReceiver, SECURECHECKCODE_REFRESH);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CpPage page = new CpPage(CpConfig.page_prefix + "register");
        CpPage.enter(page);
        CpFrontBack.wake(getParent(), RegisterActivity.this);
        // Runs on every start, so coming back to the screen refreshes the session id and captcha;
        // true makes a null result show the retry dialog.
        getSecureCheckCode(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CpFrontBack.back(getParent(), RegisterActivity.this);
    }

    /**
     * Looks up views and wires listeners; it must run after setContentView because findViewById
     * searches the inflated layout.
     */
    protected void initView() {
        userName_ET = (EditText) findViewById(R.id.userName_ET);
        passWord_ET = (EditText) findViewById(R.id.passWord_ET);
        userDelView = findViewById(R.id.username_del);
        passwordDelView = findViewById(R.id.password_del);
        sex_RG = (RadioGroup) findViewById(R.id.sex_RG);
        register_BTN = (Button) findViewById(R.id.register_BTN);

        secure_check_layout = findViewById(R.id.secure_check_layout);
        secure_check_ET = (EditText) findViewById(R.id.secure_check_ET);
        secure_check_pic_IV = (ImageView) findViewById(R.id.secure_check_pic_IV);
        secure_check_refresh_IV = (ImageView) findViewById(R.id.secure_check_refresh_IV);

        userDelView.setOnClickListener(this);
        passwordDelView.setOnClickListener(this);
        register_BTN.setOnClickListener(this);
        secure_check_refresh_IV.setOnClickListener(this);
        // 文本输入变换监听
        userName_ET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text, e.g. typing "a" shows it
                // and deleting that character hides it again.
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

        // Only the send action of the password keyboard submits; any other action returns false
        // and is left to the default handling.
        passWord_ET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (v.getId() == R.id.passWord_ET && actionId == EditorInfo.IME_ACTION_SEND) {
                    doRegister();
                    handled = true;
                }
                return handled;
            }
        });

        sex_RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If the checked id matches neither button, gender keeps its previous value.
                if (checkedId == R.id.male_RB) {
                    gender = 1;
                } else if (checkedId == R.id.female_RB) {
                    gender = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.username_del) {
            userName_ET.setText("");
        } else if (id == R.id.password_del) {
            passWord_ET.setText("");
        } else if (id == R.id.register_BTN) {
            doRegister();
        } else if (id == R.id.secure_check_refresh_IV) {
            getSecureCheckCode(false);
        }
    }

    /**
     * Reads and trims both fields, then checks in this order: local validation (which shows its
     * own prompt on failure), presence of a session id, the captcha when required, and only then
     * sends the request.
     */
    private void doRegister() {
        final String userName = userName_ET.getText().toString().trim();
        final String password = passWord_ET.getText().toString().trim();

        if (validateRegister(userName, password)) {
            if (!TextUtils.isEmpty(sessionId)) {
                if (isNeedCheck) {
                    captchaCode = secure_check_ET.getText().toString().trim();
                    if (TextUtils.isEmpty(captchaCode)) {
                        Toast.makeText(getApplicationContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                requestRegister();
            } else {// 接口异常
                Toast.makeText(getApplicationContext(), "网络错误，请重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 打开页面 start
     * 
     * @param isFailTip 如果安全接口失败，是否提示用户
     */
    private void getSecureCheckCode(boolean isFailTip) {
        // The progress indicator is hidden inside the callback, so it stays up until the manager
        // answers; updateCheckUI runs before the dialog check, so state is updated even when the
        // dialog appears.
        CartSupport.showProgress(this);
        mSecureCheckManger.check(new SecureCheckCallback() {
            @Override
            public void callback(SecureCheckEntity secureCheckEntity) {
                updateCheckUI(secureCheckEntity);
                if (isFailTip) {
                    showSecureCheckDialog(secureCheckEntity);
                }
                CartSupport.hideProgress(RegisterActivity.this);
            }
        });
    }

    /**
     * start 方法失败，弹框提示可点击重试或取消
     * 
     * @param secureCheckEntity
     */
    private void showSecureCheckDialog(SecureCheckEntity secureCheckEntity) {
        // Only a null result opens the dialog; cancel closes the screen, while retry repeats the
        // fetch with the dialog enabled, so each further failure offers retry again.
        if (secureCheckEntity == null) {
            new CustomDialogBuilder(this)
                    .text("网络错误")
                    .leftBtn("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RegisterActivity.this.finish();
                        }
                    })
                    .rightBtn("重试", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            getSecureCheckCode(true);
                        }
                    }).build().show();
        }
    }

    /**
     * Applies a check result to the captcha flag, the session id and the captcha views.
     */
    private void updateCheckUI(SecureCheckEntity secureCheckEntity) {
        if (secureCheckEntity != null) {
            isNeedCheck = secureCheckEntity.isNeedCheck();
            sessionId = secureCheckEntity.getSessionId();
            if (isNeedCheck) {
                String codeImgBase64Str = secureCheckEntity.getCaptchaPic();
                Bitmap codeBitmap = null;
                // A null picture string leaves codeBitmap null, so the image view is emptied while
                // the row stays visible; BitmapFactory also yields null when the decoded bytes are
                // not an image.
                if (codeImgBase64Str != null) {
                    byte[] bytes = Base64.decode(codeImgBase64Str);
                    codeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                secure_check_layout.setVisibility(View.VISIBLE);
                secure_check_pic_IV.setImageBitmap(codeBitmap);
            } else {
                secure_check_layout.setVisibility(View.GONE);
                // Clears captcha text left over from an earlier check that required one.
                secure_check_ET.setText("");
            }
        } else {
            // A null result clears the session id and the captcha image and text but leaves the
            // row's visibility as it was.
            sessionId = null;
            secure_check_ET.setText("");
            secure_check_pic_IV.setImageResource(0);
        }
    }

    /**
     * Builds the request from fields set by validateRegister, updateCheckUI and doRegister; the
     * password is hashed from its bytes in the platform default charset before sending.
     */
    private void requestRegister() {
        UserAPI api = new UserAPI(this);
        UserParam p = new UserParam();
        p.setUserName(user_name);
        p.setPassWord(Md5Util.makeMd5Sum(new String(user_password).getBytes()));
        p.setGender(gender);
        p.setSessionId(sessionId);
        p.setCaptchaCode(captchaCode);
        CartSupport.showProgress(this);
        api.registHttps(p, new ApiCallback() {
            @Override
            public void onComplete(String response) {
                CartSupport.hideProgress(RegisterActivity.this);
                // The raw response goes to JsonUtils.parseUserEntity together with this activity,
                // true and 1000; parsing and any later steps happen there.
                JsonUtils.parseUserEntity(response, RegisterActivity.this, true, 1000);
            }

            @Override
            public void onApiException(String exception) {
                // On failure the progress indicator is hidden and a toast is shown, passing 2000.
                CartSupport.hideProgress(RegisterActivity.this);
                ToastManager.show(RegisterActivity.this, "网络连接失败", 2000);
            }
        });
    }

    /**
     * Stores the inputs in fields before validating, so user_name and user_password always hold
     * the last attempt, even one that fails. Phone and email errors share one dialog, and a format
     * error also clears the password field.
     */
    private boolean validateRegister(String name, String password) {
        boolean isSuccess = false;
        RegisterActivity mActivity = RegisterActivity.this;

        this.user_name = name;
        this.user_password = password;
        int ret = validateRegisterUsernameAndPassword(this.user_name, this.user_password);

        switch (ret) {
        case ERROR_USERNAME_PWD_EMPTY:
            ToastManager.show(mActivity.getApplicationContext(), "请输入账号和密码");
            userName_ET.requestFocus();
            break;
        case ERROR_USERNAME_EMPTY:
            ToastManager.show(mActivity.getApplicationContext(), "请输入账号");
            userName_ET.requestFocus();
            break;
        case ERROR_PHONE_NUMBER:
        case ERROR_EMAIL:
            new CustomDialogBuilder(this).text("请输入正确的手机账号").midBtn("好", null).build().show();
            userName_ET.requestFocus();
            break;
        case ERROR_PASSWORD_EMPTY:
            ToastManager.show(mActivity.getApplicationContext(), "请输入密码");
            passWord_ET.requestFocus();
            break;
        case ERROR_PASSWORD_FORMATE:
            new CustomDialogBuilder(this).text("密码必须为6-20位字母与数字组合").midBtn("好", null).build().show();
            passWord_ET.setText("");
            passWord_ET.requestFocus();
            break;
        default:
            isSuccess = true;
            break;
        }
        return isSuccess;
    }

    /**
     * Checks in order: both blank, name blank, name format, password blank, then password length
     * and characters. ret starts as ERROR_PASSWORD_FORMATE, so a non-blank password that fails the
     * 6 to 20 length test or isNumOrLetter keeps that code: "abc12" (5 chars) gives -5, while
     * "abc123" gives 0 if isNumOrLetter accepts it. A bad name returns before any password check,
     * so a bad name with an empty password reports the name.
     */
    private int validateRegisterUsernameAndPassword(String login_id, String password) {
        int ret = ERROR_PASSWORD_FORMATE;

        if (isBlank(login_id) && isBlank(password)) {
            ret = ERROR_USERNAME_PWD_EMPTY;
        } else if (isBlank(login_id)) {
            ret = ERROR_USERNAME_EMPTY;
        } else {
            // An all-digit name must pass isCellphone; any other name must pass isEmail.
            if (StringHelper.isPureNumber(login_id)) {// check if is phone_id
                if (!StringHelper.isCellphone(login_id)) {
                    ret = ERROR_PHONE_NUMBER;
                    return ret;
                }
            } else {// check if is email
                if (!StringHelper.isEmail(login_id)) {
                    ret = ERROR_EMAIL;
                    return ret;
                }
            }

            if (isBlank(password)) {
                ret = ERROR_PASSWORD_EMPTY;
            } else {
                if (password.length() >= 6 && password.length() <= 20) {
                    if (StringHelper.isNumOrLetter(password)) {
                        ret = OK_VALIDATED;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * True for null, empty or whitespace-only strings.
     */
    private boolean isBlank(String v) {
        return v == null || v.trim().length() == 0;
    }

    /**
     * Reloads the captcha without the failure dialog when the refresh action arrives.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SECURECHECKCODE_REFRESH)) {
                getSecureCheckCode(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcasts.unregisterLocalReceiver(myBroadcastReceiver);

        // Unless the launching intent carries "from" equal to 200 (an absent extra reads as 0),
        // destroying the screen calls SessionManager.sessionCallback with the application context.
        if (getIntent().getIntExtra("from", 0) != 200) {
            SessionManager.getInstance().sessionCallback(getApplicationContext());
        }
    }
}
