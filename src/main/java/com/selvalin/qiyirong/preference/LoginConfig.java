/*
 * Stores login-related state in one private SharedPreferences file through a lazily created
 * singleton. Callers get the instance from getInstance, then use paired setters and getters. Every
 * setter writes with commit(), and every getter supplies a default when its key is missing. Most
 * entries use fixed keys. The gesture-password value and the TYJ flag use keys built from the
 * value saved by saveKeySingle, so saveKeySingle must run first for those calls to store anything.
 */
package com.selvalin.qiyirong.preference;

import android.content.Context;
import android.content.SharedPreferences;

public final class LoginConfig {

	/**
	 * This field is static but assigned in the constructor, so it stays null until getInstance has
	 * run once. Every instance method reads it.
	 */
	private static SharedPreferences	perference;
	/**
	 * Created once in getInstance and never reset here, so the file opened on the first call stays
	 * in use.
	 */
	private static LoginConfig			instance;

	static final String					key						= "isLoginState";	// isloginstate
	static final String					USERNAME				= "userName";
	static final String					TOKEN					= "token";
	static final String					USERKEY					= "userKey";
	static final String					PHONEKEY				= "phoneKey";
	static final String					IMAGEHEAD				= "imagehead";			// 头像路径
	static final String					REFRESHTIME				= "RefreshTime";										// 刷新token的时间
	static final String					ONCLICK_HOME			= "onclick_home";										// 点击了“返回”键
	static final String					NOTICE_FLAG				= "notice_flag";										// 提示是否设置手势密码
	static final String					IS_REGISTER_ORLOGIN		= "notice_set_lockpattern";								// 判断用户是否从注册，或者登录页面
	static final String					IS_STARTE_APP			= "is_starte_app";										// 判断程序是否启动
	static final String					PATTERN_FLAG			= "flag_pattern";										// 见证使用新的登录方法
	static final String					KEY_SINGLE				= "key_single";										// 保存类
	static final String					IS_HAVE_TYJ				= "_have_tyj";											// 是否转换过手势密码

	private LoginConfig(Context context) {
		// Opens the file named login_prefrence. MODE_PRIVATE restricts access to this app.
		perference = context.getSharedPreferences("login_prefrence", Context.MODE_PRIVATE);
	}

	/**
	 * The method is synchronized so that two threads on the first call cannot each create an
	 * instance. The context argument is used only on that first call.
	 */
	public static synchronized LoginConfig getInstance(Context context) {
		if (instance == null) {
			instance = new LoginConfig(context);
		}
		return instance;
	}

	/* 保存头像路径 */
	public void setImageHead(String value) {
		// commit() writes synchronously and returns a boolean, which is discarded. The same holds
		// for every setter below.
		perference.edit().putString(LoginConfig.IMAGEHEAD, value).commit();
	}

	/* 得到头像路径 */
	public String getImageHead() {
		// Returns an empty string when nothing has been saved. The other string getters share this
		// default.
		return perference.getString(LoginConfig.IMAGEHEAD, "");
	}

	/* 保存Token */
	public void setToken(String value) {
		perference.edit().putString(LoginConfig.TOKEN, value).commit();
	}

	/* 获取Token */
	public String getToken() {
		return perference.getString(LoginConfig.TOKEN, "");
	}

	/* 保存用户名 */
	public void setUserName(String value) {
		perference.edit().putString(LoginConfig.USERNAME, value).commit();
	}

	/* 获取用户名 */
	public String getUserName() {
		return perference.getString(LoginConfig.USERNAME, "");
	}

	/* 保存用户key */
	public void setUserKey(String value) {
		perference.edit().putString(LoginConfig.USERKEY, value).commit();
	}

	/* 获取用户key */
	public String getUserKey() {
		return perference.getString(LoginConfig.USERKEY, "");
	}

	/* 保存用户更新Token时间 */
	public void setRefreshTime(String value) {
		perference.edit().putString(LoginConfig.REFRESHTIME, value).commit();
	}

	/* 获取用户更新Token时间 */
	public String getRefreshTime() {
		return perference.getString(LoginConfig.REFRESHTIME, "");
	}

	/* 判断是否登录 */
	public void saveIsLoginState(boolean islogin) {
		perference.edit().putBoolean(key, islogin).commit();
	}

	/* 获取用户是否登录 */
	public boolean getIsLogin() {
		return perference.getBoolean(key, false);
	}

	public void setPhoneKey(String value) {
		perference.edit().putString(LoginConfig.PHONEKEY, value).commit();
	}

	/* 获取手机key */
	public String getPhoneKey() {
		return perference.getString(LoginConfig.PHONEKEY, "");
	}

	/* 保存手势密码 */
	public void saveLockPatternCode(String value) {
		// The gesture code is stored under a key named by the saved single-login value. For
		// example, after saveKeySingle("u1") the code is stored under "u1". If no such value is
		// stored, nothing is saved.
		String singleKey = getKeySingle();
		if (!"".equals(singleKey)) {
			perference.edit().putString(singleKey, value).commit();
		}
	}

	/* 获取手势密码 */
	public String getLockPatternCode() {
		// Mirrors saveLockPatternCode: without a single-login value it returns an empty string
		// without reading.
		String singleKey = getKeySingle();
		if (!"".equals(singleKey)) {
			return perference.getString(singleKey, "");
		} else {
			return "";
		}
	}

	/* 保存用户是否“返回” */
	public void saveClickedHome(boolean flag) {
		perference.edit().putBoolean(LoginConfig.ONCLICK_HOME, flag).commit();
	}

	/* 获取用户是否“返回” */
	public boolean getClickedHome() {
		return perference.getBoolean(LoginConfig.ONCLICK_HOME, false);
	}

	/* 保存用户是从注册页面还是登录页面 */
	public void setNoticeLockPattern(boolean assName) {
		perference.edit().putBoolean(LoginConfig.IS_REGISTER_ORLOGIN, assName).commit();
	}

	/* 获取用户是从注册页面还是登录页面 */
	public boolean getNoticeLockPattern() {
		return perference.getBoolean(LoginConfig.IS_REGISTER_ORLOGIN, false);
	}

	/* 保存程序是否启动 */
	public void setIsStarteApp(boolean flag) {
		perference.edit().putBoolean(LoginConfig.IS_STARTE_APP, flag).commit();
	}

	/* 获取程序是否启动 */
	public boolean getIsStarteApp() {
		// Unlike the other boolean getters, this defaults to true, so the first read after install
		// reports true.
		return perference.getBoolean(LoginConfig.IS_STARTE_APP, true);
	}

	/* 存取单点登录 */
	public void saveKeySingle(String key) {
		// The value saved here becomes the key for the gesture code and the prefix of the TYJ key.
		// Changing it makes earlier entries unreachable through those getters.
		perference.edit().putString(LoginConfig.KEY_SINGLE, key).commit();
	}

	/* 获取单点登录 */
	public String getKeySingle() {
		return perference.getString(LoginConfig.KEY_SINGLE, "");
	}

	/* 保存是否转换了见证新的认证登录 */
	public void saveHaveTYJ(boolean flag) {
		String singleKey = getKeySingle();
		if (!"".equals(singleKey)) {
			// The key is the single-login value followed by _have_tyj; for example, "u1" gives
			// "u1_have_tyj". Each value therefore keeps its own flag.
			perference.edit().putBoolean(singleKey + LoginConfig.IS_HAVE_TYJ, flag).commit();
		}
	}

	/* 获取是否转换了见证新的认证登录 */
	public boolean getHaveTYJ() {
		String singleKey = getKeySingle();
		if (!"".equals(singleKey)) {
			return perference.getBoolean(singleKey + LoginConfig.IS_HAVE_TYJ, false);
		} else {
			return false;
		}
	}
	
	public void savePatterFlag(boolean flag){
		perference.edit().putBoolean(LoginConfig.PATTERN_FLAG, flag).commit();
	}
	
	public boolean getPatterFlag(){
		return perference.getBoolean(PATTERN_FLAG, false);
	}
	
	public void saveNoticeFlag(boolean flag){
		perference.edit().putBoolean(LoginConfig.NOTICE_FLAG, flag).commit();
	}
	
	public boolean getNoticeFlag(){
		return perference.getBoolean(LoginConfig.NOTICE_FLAG, false);
	}

}
