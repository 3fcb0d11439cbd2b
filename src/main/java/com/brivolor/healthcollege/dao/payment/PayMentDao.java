/*
 * Handles the payment module's server calls: listing fees, loading one order's unpaid or
 * historical record as a loose map, querying bank-card balance and transferring money, and
 * submitting a payment either to the online bank gateway or as an e-card payment. The fee list
 * reads the logged-in user's code from the shared preferences held by GlobalContext, so user info
 * must be stored there before it is called. doTransfer and getBankCardBalance pull fields out of
 * the reply by splitting text rather than parsing JSON, while doPay hands the raw reply string
 * back to its caller.
 */
package com.brivolor.healthcollege.dao.payment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.ToPayCostBean;
import com.brivolor.healthcollege.pay.config.ICBCConfig;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;
import com.brivolor.healthcollege.support.utils.AppLogger;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;
import com.brivolor.healthcollege.support.utils.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缴费module逻辑处理类
 * 
 */
public class PayMentDao {

	/**
	 * 获取缴费基本信息
	 * 
	 * @param categoryid
	 *            是否缴费标志
	 * @param sd
	 *            缴费时间范围开始
	 * @param ed
	 *            缴费时间范围结束
	 * @return
	 */
	public static List<ToPayCostBean> getPayMentToPayCostList(
			String categoryid, String sd, String ed, String flag) {
		Map<String, String> params = new HashMap<String, String>();

		// This lookup sits outside the try block, so any exception here reaches the caller instead
		// of becoming an empty list.
		SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
		String usercode = mspUtil.getUserInfo().getUsercode();

		// categoryid, sd and ed are optional filters. Each is sent only when non-empty, so blank
		// values are left out of the request entirely.
		if (!StringUtility.isEmpty(categoryid)) {
			params.put("categoryid", categoryid);
		}

		if (!StringUtility.isEmpty(sd)) {
			params.put("sd", sd);
		}
		if (!StringUtility.isEmpty(ed)) {
			params.put("ed", ed);
		}

		// userCode and flag are sent unconditionally, unlike the optional filters above.
		params.put("userCode", usercode);
		params.put("flag", flag);

		List<ToPayCostBean> topaycostlist = new ArrayList<ToPayCostBean>();
		try {
			String Json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/getPayMent", params);
			topaycostlist = JSONObject.parseArray(Json, ToPayCostBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return topaycostlist;

	}

	/**
	 * 获取当前要缴费的数据
	 * 
	 * @param ordernumber
	 * @return
	 */
	public static Map<String, Object> getPayCost_Info_List(String ordernumber) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("ddbh", ordernumber);

		// A loose map lets the caller pick fields by key. It stays an empty map when the request
		// or parsing throws.
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			String Json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/getUnPaymentRecord", params);
			// TypeReference keeps the generic Map<String, Object> type so fastjson builds a map of
			// the reply's top-level fields.
			map = JSON.parseObject(
					Json,
					new TypeReference<Map<String, Object>>() {
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	/**
	 * 
	 * @param ordernumber
	 * @return
	 */
	public static Map<String, Object> getHistory_PayCost_InfoList(
			String ordernumber) {

		Map<String, String> parMap = new HashMap<String, String>();
		// Same ddbh order-number key as getPayCost_Info_List, sent to the history endpoint.
		parMap.put("ddbh", ordernumber);

		Map<String, Object> map = new HashMap<String, Object>();

		try {
			String jsonString = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/getHistoryPaycostRecord", parMap);

			map = JSON.parseObject(
					jsonString,
					new TypeReference<Map<String, Object>>() {
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	public static Entity doTransfer(String userCode, String money) {
		Map<String, String> parMap = new HashMap<>();
		parMap.put("userCode", userCode);
		parMap.put("money", money);
		// method selects the operation on the shared sendRequest endpoint. getBankCardBalance
		// posts to the same address with another method value.
		parMap.put("method", "doTransfer");

		// Created up front so a failed call still returns a non-null Entity, holding only the
		// fields set before the exception.
		Entity entity = new Entity();

		String[] params = null;

		try {
			// The reply is split on commas, and each piece keeps its text between the first and
			// second '='. For msg=done,code=00"} the message becomes done and the code 00"}, which
			// loses its brace and quote and is trimmed to 00. A reply with fewer than two pieces
			// throws, and the exception is caught.
			params = HttpUtility.getInstance()
					.executeNormalTask(HttpMethod.Post, "http://ecard.college.example/selfService/sendRequest.do", parMap)
					.split(",");
			entity.setMessage(params[0].split("=")[1]);
			entity.setCode(params[1].split("=")[1].replace("}", "")
					.replace("\"", "").trim());

		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;

	}

	public static Entity getBankCardBalance(String userCode) {

		Map<String, String> parMap = new HashMap<>();
		parMap.put("userCode", userCode);
		// Same endpoint and reply parsing as doTransfer. Only the method value differs, and no
		// money is sent.
		parMap.put("method", "queryMoneny");

		Entity entity = new Entity();

		String[] params = null;

		try {
			params = HttpUtility.getInstance()
					.executeNormalTask(HttpMethod.Post, "http://ecard.college.example/selfService/sendRequest.do", parMap)
					.split(",");

			entity.setMessage(params[0].split("=")[1]);
			entity.setCode(params[1].split("=")[1].replace("}", "")
					.replace("\"", "").trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return entity;

	}

	/**
	 * 线上、线下支付逻辑
	 * 
	 * @param payType
	 *            支付类型
	 * @param recordMap
	 *            
	 * @param sParaMap
	 *            请求商户参数Map
	 * @param sParaMapForECardPay
	 *            E卡支付
	 * @param payInfoList
	 *            
	 * @return 后台返回结果，失败时为null
	 */
	public static String doPay(int payType, Map<String, Object> recordMap,
			Map<String, String> sParaMap,
			Map<String, String> sParaMapForECardPay,
			List<Map<String, Object>> payInfoList) {
		String json;
		// payType 0 is the online bank payment and 1 is the e-card payment. Any other value, or an
		// exception in either branch, ends in the null return below.
		switch (payType) {
		case 0: // 线上工行支付

			Map<String, String> sParaTemp = new HashMap<String, String>();
			// The backend's payType for this branch is "2", independent of the switch value 0.
			sParaTemp.put("payType", "2");
			sParaTemp.put("userCode", sParaMap.get("userCode"));
			sParaTemp.put("interfaceName", "ICBC_WAPB_B2C");
			sParaTemp.put("interfaceVersion", "1.0.0.6");
			sParaTemp.put("orderDate", sParaMap.get("orderDate"));
			sParaTemp.put("orderid", sParaMap.get("orderid"));
			sParaTemp.put("amount", sParaMap.get("amount"));
			// Installment count, currency, merchant id and merchant account come from the config
			// constants, not the caller, so every order in this branch uses the same merchant
			// values.
			sParaTemp.put("installmentTimes", ICBCConfig.installmentTimes);
			sParaTemp.put("curType", ICBCConfig.curType);
			sParaTemp.put("merID", ICBCConfig.merID);
			sParaTemp.put("merAcct", ICBCConfig.merAcct);
			sParaTemp.put("verifyJoinFlag", sParaMap.get("verifyJoinFlag"));
			sParaTemp.put("Language", "ZH_CN");
			sParaTemp.put("goodsID", sParaMap.get("goodsID"));
			sParaTemp.put("goodsName", sParaMap.get("goodsName"));
			sParaTemp.put("goodsNum", sParaMap.get("goodsNum"));
			sParaTemp.put("carriageAmt", sParaMap.get("carriageAmt"));
			sParaTemp.put("merHint", sParaMap.get("merHint"));
			sParaTemp.put("remark1", sParaMap.get("remark1"));
			sParaTemp.put("remark2", sParaMap.get("remark2"));
			sParaTemp.put("merURL", sParaMap.get("merURL"));
			sParaTemp.put("merVAR", sParaMap.get("merVAR"));
			sParaTemp.put("notifyType", sParaMap.get("notifyType"));
			sParaTemp.put("resultType", sParaMap.get("resultType"));
			try {
				json = HttpUtility
						.getInstance()
						.executeNormalTask(HttpMethod.Post,
								"http://172.16.17.57:8080/jlektpay/payment/dopayformobile.do", sParaTemp);
				// The raw reply is logged and returned unparsed, so the caller interprets it.
				AppLogger.d(json);
				return json;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Reached only after an exception, which leads to the final null.
			break;

		case 1: // E卡线上支付
			// 请求后台数据，接口提供
			Map<String, String> params = new HashMap<String, String>();
			// Each value is copied by key from sParaMapForECardPay. A missing key puts null into
			// the request.
			params.put("consumepwd", sParaMapForECardPay.get("consumepwd"));
			params.put("usercode", sParaMapForECardPay.get("usercode"));
			params.put("total_fee", sParaMapForECardPay.get("total_fee"));
			params.put("order_no", sParaMapForECardPay.get("order_no"));
			try {
				json = HttpUtility
						.getInstance()
						.executeNormalTask(HttpMethod.Post,
								"http://172.16.17.57:8080/jlektpay/payment/doCardPayForMobile.do", params);
				return json;
			} catch (Exception e) {
				e.printStackTrace();

			}
			break;
		default:
			break;
		}
		// Shared failure result for an unknown payType and for an exception in either branch.
		return null;

	}

	public static void saveOrderInfo(Map<String, Object> orderParams) {

	}

	public static void saveICBCFlows(Map<String, Object> params) {

	}

}
