/*
 * Sends a feedback form of username, usercode and content as a POST through HttpUtility and parses
 * the reply into FeedBack.
 */
package com.brivolor.healthcollege.dao.settingdao;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.FeedBack;
import com.brivolor.healthcollege.bean.URLS;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

import java.util.HashMap;
import java.util.Map;

public class SettingDao {

//	---------意见反馈---------
	public static FeedBack addFeedBack(String username, String usercode, String content) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("username", username);
		paramsMap.put("usercode", usercode);
		paramsMap.put("content", content);
		// Stays null when the request fails, the server answers with a non-200 status, or the body
		// cannot be parsed, so callers check for null before reading code or message.
		FeedBack result = null;
		try {
			String jsonString = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, URLS.ADD_FEED_BACK, paramsMap);
			result = JSON.parseObject(jsonString, FeedBack.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
