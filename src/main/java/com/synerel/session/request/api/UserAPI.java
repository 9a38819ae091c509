package com.synerel.session.request.api;

import android.content.Context;

import com.synerel.base.utils.ParametersUtils;
import com.synerel.session.config.Config;
import com.synerel.session.request.param.LoginParam;
import com.synerel.session.request.param.ModifyPWCodeParam;
import com.synerel.session.request.param.OtherLoginParam;
import com.synerel.session.request.param.RegistParam;
import com.synerel.session.request.param.ResetPWParam;
import com.synerel.session.request.param.SecureCheckParam;
import com.synerel.session.request.param.UserParam;
import com.jalsalia.cart.CartSupport;

/**
 * 
 * @类功能: 会员相关接口
 * 
 */
public class UserAPI extends BaseAPI {

	public UserAPI(Context context) {
		super(context);
	}

	/**
	 * @Title: registHttps
	 * @Description: 用户注册
	 * @param regist
	 *            UserParam 注册用户信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void registHttps(UserParam regist, ApiCallback callback) {
		// Registration sends username, password, gender, source, session id and captcha code
		// through the background form post.
		RegistParam param = new RegistParam();
		param.setUserName(regist.getUserName());
		param.setPassword(regist.getPassWord());
		param.setGender(regist.getGender());
		param.setSource(CartSupport.getSource());
		param.setSessionId(regist.getSessionId());
		param.setCaptchaCode(regist.getCaptchaCode());
		ParametersUtils pu = new ParametersUtils(param);
		// The full address is the base URL joined to the register path, with the request and
		// header maps both produced by ParametersUtils.
		doHttpsPost(context, Config.BASE_URL + Config.REGISTER,
				pu.getReqMap(), pu.getHeaderMap(), callback);
	}

	/**
	 * @Title: loginHttps
	 * @Description: 用户登录
	 * @param logInfo
	 *            UserParam 登录用户信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void loginHttps(UserParam logInfo, ApiCallback callback) {
		// Login fields mirror registration except for gender, and the captcha code comes with the
		// session id that issued it.
		LoginParam param = new LoginParam();
		param.setUserName(logInfo.getUserName());
		param.setPassword(logInfo.getPassWord());
		param.setSource(CartSupport.getSource());
		param.setSessionId(logInfo.getSessionId());
		param.setCaptchaCode(logInfo.getCaptchaCode());
		ParametersUtils pu = new ParametersUtils(param);
		doHttpsPost(context, Config.BASE_URL + Config.LOGIN, pu.getReqMap(),
				pu.getHeaderMap(), callback);
	}

	/**
	 * @Title: otherLoginHttps
	 * @Description: 用户第三方登录
	 * @param logInfo
	 *            UserParam 第三方登录信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void otherLoginHttps(UserParam logInfo, ApiCallback callback) {
		// Third-party login sends the login type, third-party user id and access token, with no
		// password or session id.
		OtherLoginParam param = new OtherLoginParam();
		param.setLoginType(logInfo.getLoginType());
		param.setThridUserId(logInfo.getThridUserId());
		param.setThridAccessToken(logInfo.getThridAccessToken());
		param.setSource(CartSupport.getSource());
		ParametersUtils pu = new ParametersUtils(param);
		doHttpsPost(context, Config.BASE_URL + Config.LOGIN_THRID, pu.getReqMap(),
				pu.getHeaderMap(), callback);
	}

	/**
	 * @Title: getModifyPWCode
	 * @Description: 用户-重置密码 获取验证码
	 * @param resetPW
	 *            UserParam 用户名信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void getModifyPWCode(UserParam resetPW, ApiCallback callback) {
		ModifyPWCodeParam param = new ModifyPWCodeParam();
		param.setUserName(resetPW.getUserName());
		ParametersUtils pu = new ParametersUtils(param);
		// This call uses GET, so the username is carried in the URL that ParametersUtils builds
		// rather than in a form body.
		doGet(context, pu.getReqURL(Config.BASE_URL + Config.GET_VERIFY),
				pu.getHeaderMap(), callback);
	}

	/**
	 * @Title: resetPW
	 * @Description: 用户-密码重置
	 * @param resetPW
	 *            UserParam 密码重置信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void resetPW(UserParam resetPW, ApiCallback callback) {
		ResetPWParam param = new ResetPWParam();
		param.setVerify(resetPW.getVerify());
		param.setResetPasswordToken(resetPW.getResetPasswordToken());
		param.setNewPassword(resetPW.getNewPassword());
		ParametersUtils pu = new ParametersUtils(param);
		// Password reset goes through the AQuery POST path with the default 15 s timeout and one
		// retry, not the background form post.
		doPost(context, Config.BASE_URL
				+ Config.PASSWORD_RESET, pu.getReqMap(), pu.getHeaderMap(), callback);
	}

	/**
	 * @Title: secureCheck
	 * @Description: 用户-安全校验
	 * @param resetPWModel
	 *            UserParam 用户信息
	 * @param callback
	 *            ApiCallback 回调方法
	 * @return void
	 */
	public void secureCheck(UserParam resetPWModel, ApiCallback callback) {
		SecureCheckParam param = new SecureCheckParam();
		param.setCheckType(resetPWModel.getCheckType());
		ParametersUtils pu = new ParametersUtils(param);
		// The security check sends only the check type, along with the headers from
		// ParametersUtils.
		doPost(context, Config.BASE_URL
				+ Config.SECURE_CHECK, pu.getReqMap(), pu.getHeaderMap(), callback);
	}
}
