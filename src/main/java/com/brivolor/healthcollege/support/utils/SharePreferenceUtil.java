/*
 * Reads and writes everything in one private preferences file named healthcollege; each setter
 * uses commit, so the write has finished when the method returns.
 */
package com.brivolor.healthcollege.support.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.UserInfo;

/**
 * 本地存储：登录用户、卡内金额、银行卡号与手势密码。
 */
public class SharePreferenceUtil {

	private static final String USER_INFO = "userInfo";
	private static final String CARD_INFO = "cardInfo";
	private static final String BANK_CARD_NO = "bankCardNo";
	private static final String GESTURE_PWD = "gesturePwd";
	private static final String IS_SETTING_GESTURE_PWD = "isSettingGesturePwd";

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context) {
		sp = context.getSharedPreferences("healthcollege", Context.MODE_PRIVATE);
	}

	/** 未登录时返回 null */
	public UserInfo getUserInfo() {
		String json = sp.getString(USER_INFO, "");
		// A missing key and a stored empty string both read as no user; otherwise the JSON written
		// by saveUserInfo is parsed back into a UserInfo.
		return "".equals(json) ? null : JSON.parseObject(json, UserInfo.class);
	}

	/** 传 null 清除登录用户 */
	public void saveUserInfo(UserInfo userInfo) {
		sp.edit().putString(USER_INFO, userInfo == null ? "" : JSON.toJSONString(userInfo)).commit();
	}

	/** 可用余额、当前余额、脱机余额，以 : 相连 */
	public String getCardInfo() {
		return sp.getString(CARD_INFO, "");
	}

	public void setCardInfo(String[] cardInfo) {
		// Joins the array in the given order, so {"12.50", "10.00", "2.50"} is stored as
		// 12.50:10.00:2.50; split on : to read it back.
		sp.edit().putString(CARD_INFO, TextUtils.join(":", cardInfo)).commit();
	}

	public String getBankCardNo() {
		return sp.getString(BANK_CARD_NO, "");
	}

	public void setBankCardNo(String bankCardNo) {
		sp.edit().putString(BANK_CARD_NO, bankCardNo).commit();
	}

	public String getGesturePwd() {
		return sp.getString(GESTURE_PWD, "");
	}

	public void setGesturePwd(String gesturePwd) {
		sp.edit().putString(GESTURE_PWD, gesturePwd).commit();
	}

	public void setIsSettingGesturePwd(String isSetting) {
		sp.edit().putString(IS_SETTING_GESTURE_PWD, isSetting).commit();
	}

	/** 退出登录：清除全部本地数据 */
	public void clearData() {
		// Removes every key in this file, including the bank card number and gesture password, not
		// only the user.
		sp.edit().clear().commit();
	}
}
