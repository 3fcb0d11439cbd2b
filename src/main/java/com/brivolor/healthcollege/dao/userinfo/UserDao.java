/*
 * Wraps the account endpoints as static blocking posts through the shared HttpUtility. Most
 * methods build a form map keyed by usercode and parse the JSON reply into UserInfo or Entity with
 * fastjson. When posting or parsing throws, they print the stack trace and return null.
 * lossResport instead returns the raw reply text. bindOrCancleBindBankCard parses a
 * comma-separated reply by hand and always returns an Entity, flagging failures through isError.
 */
package com.brivolor.healthcollege.dao.userinfo;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.UserInfo;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

import java.util.HashMap;
import java.util.Map;

public class UserDao {
//	---------登陆---------
	public static UserInfo login(String userCode, String passWord) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("usercode", userCode);
		// The password travels as an ordinary form field beside usercode in the same POST.
		paramsMap.put("password", passWord);
		String jsonString = "";
		UserInfo userInfo = null;

		try {
			jsonString = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/login.do", paramsMap);
			userInfo = JSON.parseObject(jsonString, UserInfo.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
//	---------获取帐户基础数据(积分,银行卡)---------
	public static UserInfo findAccountByUsercode(String userCode) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("usercode", userCode);
		String jsonString = "";
			UserInfo result=null;
			try {
				jsonString = HttpUtility.getInstance().executeNormalTask(
						HttpMethod.Post, "http://api.example/jl/phoneInterface/getAccountByUsercode.do",
						paramsMap);
				// This method and login both parse into UserInfo, so one bean holds both login
				// data and account data.
				result = JSON.parseObject(jsonString, UserInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;

	}
	
	
//	---------获取银行卡信息---------
	
	public static Entity getBankNo(String userCode) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("usercode", userCode);
		String jsonString = "";
			Entity result=null;
			try {
				jsonString = HttpUtility.getInstance().executeNormalTask(
						HttpMethod.Post, "http://api.example/jl/phoneInterface/getBankNo.do",
						paramsMap);
				result = JSON.parseObject(jsonString, Entity.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;

	}
	
	
//	---------开通帐户---------
	public static Entity addOpen(String userCode) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("usercode", userCode);
		String jsonString = "";
			Entity result=null;
			try {
				
					jsonString = HttpUtility.getInstance().executeNormalTask(
							HttpMethod.Post, "http://api.example/jl/phoneInterface/addOpen.do",
							paramsMap);
					
					result = JSON.parseObject(jsonString, Entity.class);
					
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return result;

	}
//	---------更新帐户密码---------
	public static Entity updatePwd(String newPwd,String usercode) {
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		
		paramsMap.put("usercode",usercode);
		// The new password goes under the newPassword key while the account stays keyed by
		// usercode.
		paramsMap.put("newPassword", newPwd);

		String jsonresult = "";
		Entity result=null;
		try {
			jsonresult = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post,  "http://api.example/jl/phoneInterface/updpw.do", paramsMap);
			result = JSON.parseObject(jsonresult ,Entity.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
//	挂失，返回服务端的原始响应，请求失败时返回超时提示
	public static String lossResport(String usercode,String method,String orgid) {
		
		Map<String, String> paramsMap = new HashMap<String, String>();
		
		paramsMap.put("usercode",usercode);
		paramsMap.put("method",method);
		paramsMap.put("orgid",orgid);
		// This text is replaced only if executeNormalTask returns, so any exception leaves it in
		// place; the catch below records nothing.
		String jsonresult = "网络连接超时";
		try {
			jsonresult = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post,  "http://api.example/jlzhjy/OutServiceServlet", paramsMap);

		} catch (Exception e) {
		}
		
		return jsonresult;
	}
	  /**绑定或解绑银行卡
     * 服务端返回以逗号分隔的 key=value 响应，依次取出消息和代码
     */
	 
	 public static Entity bindOrCancleBindBankCard(String userCode,String bindOrCancleCode,String cardNo)
	    {
	    	Map<String,String> paramsMap = new HashMap<String, String>();

	    	// These keys use userCode and bankAccountNo instead of the usercode key used above,
	    	// and method is fixed to bindOrRem.
	    	paramsMap.put("userCode", userCode);
	 	    paramsMap.put("bindOrRemove", bindOrCancleCode);
	    	paramsMap.put("bankAccountNo", cardNo);
	    	paramsMap.put("method", "bindOrRem");
		    	
	    	// Created before the request so the catch block can fill it in, which means callers
	    	// never receive null.
	    	Entity result= new Entity();
	    	try {
				// For example, a reply of message=ok,code=0 gives message ok and code 0. Keys are
				// ignored and only position counts, and a value containing '=' keeps just the text
				// before its next '='.
				String[] params = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post, "http://api.example/selfService/sendRequest.do", paramsMap).split(",");
			    result.setMessage(params[0].split("=")[1]);
				result.setCode(params[1].split("=")[1]);
	    	} catch (Exception e) {
	    		// Any exception ends up here, including a reply with fewer than two comma parts or
	    		// a part without '='. In that case the exception message replaces the reply
	    		// message, isError becomes true, and code is left unset.
	    		result.setMessage(e.getMessage());
	    		result.setIsError("true");
	    	}

	    	return result;
	    }
	 


}
