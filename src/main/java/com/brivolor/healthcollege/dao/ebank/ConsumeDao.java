/*
 * Fetches a user's consumption records from the e-card server: getConsumeList posts the user code,
 * start marker and consume type as form parameters and parses the JSON reply straight into a list
 * of ConsumeBean.
 */
package com.brivolor.healthcollege.dao.ebank;

import com.alibaba.fastjson.JSONObject;
import com.brivolor.healthcollege.bean.ConsumeBean;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumeDao {

	public static List<ConsumeBean> getConsumeList(String usercode,
			String begin, String consumeType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("usercode", usercode);
		params.put("begin", begin);
		params.put("consumeType", consumeType);

		// Starts as an empty list so that when the request or parsing throws, the caller gets an
		// empty list rather than null.
		List<ConsumeBean> consumeList = new ArrayList<ConsumeBean>();
		try {
			String Json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/school.do",
							params);
			consumeList = JSONObject.parseArray(Json, ConsumeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return consumeList;

	}

}
