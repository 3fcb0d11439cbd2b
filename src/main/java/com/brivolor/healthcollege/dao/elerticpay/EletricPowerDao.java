/*
 * Wraps the e-card server's electricity endpoints: the area, building and room lookups return
 * lists of ConstrWinnoBean, and the area, building and room numbers feed both the balance query
 * and the payment. Every lookup posts form parameters and unwraps an envelope whose is_success
 * must be "1" before its data field is parsed again into the result type. All five methods are
 * static and share no state. The lookups and the query return null when the envelope reports
 * failure or anything throws, while the payment returns null only when something throws.
 */
package com.brivolor.healthcollege.dao.elerticpay;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;
import com.brivolor.healthcollege.bean.Eletric;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电费访问数据Dao
 * 
 */
public class EletricPowerDao {

	public static List<ConstrWinnoBean> getAreaList() {
		// Areas take no filter, so an empty parameter map is posted.
		Map<String, String> parMap = new HashMap<String, String>();

		List<ConstrWinnoBean> areaList = null;
		try {
			String json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/getArea.do", parMap);
			// The reply is parsed twice: first as an envelope whose is_success flag gates the
			// result, then its data field, rendered back to a JSON string, as an array of the same
			// bean type.
			ConstrWinnoBean bean = JSON.parseObject(json, ConstrWinnoBean.class);
			// Any other flag value leaves the list null. If the flag is absent, equals is called
			// on null and throws, and the catch also ends in null.
			if (bean.getIs_success().equals("1")) {
				areaList = JSON.parseArray(bean.getData().toString(),
						ConstrWinnoBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaList;

	}

	/**
	 * Buildings are filtered by the area number alone, and the reply goes through the same
	 * envelope check as getAreaList.
	 */
	public static List<ConstrWinnoBean> getBuildList(String areano) {
		Map<String, String> parMap = new HashMap<String, String>();
		parMap.put("areano", areano);
		List<ConstrWinnoBean> buildList = null;
		try {
			String json = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://ecard.college.example/jl/phoneInterface/getBuilding.do", parMap);
			ConstrWinnoBean bean = JSON.parseObject(json, ConstrWinnoBean.class);
			if (bean.getIs_success().equals("1")) {
				buildList = JSON.parseArray(bean.getData().toString(),
						ConstrWinnoBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buildList;

	}

	/**
	 * Rooms are requested with both the area and the building number.
	 */
	public static List<ConstrWinnoBean> getRoomList(String areano,
			String buildingno) {
		Map<String, String> parMap = new HashMap<String, String>();
		parMap.put("areano", areano);
		parMap.put("buildingno", buildingno);
		List<ConstrWinnoBean> roomList = null;
		try {
			String json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/getRoom.do", parMap);
			ConstrWinnoBean bean = JSON.parseObject(json, ConstrWinnoBean.class);
			if (bean.getIs_success().equals("1")) {
				roomList = JSON.parseArray(bean.getData().toString(),
						ConstrWinnoBean.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return roomList;

	}

	/**
	 * 缴电费
	 * 
	 * @param areano
	 * @param buildingno
	 * @param roomno
	 * @param money
	 * @param usercode
	 * @return
	 */
	public static Entity elerticPay(String areano, String buildingno,
			String roomno, String money, String usercode) {
		Map<String, String> parMap = new HashMap<String, String>();
		parMap.put("areano", areano);
		parMap.put("buildingno", buildingno);
		parMap.put("roomno", roomno);
		parMap.put("money", money);
		parMap.put("usercode", usercode);
		Entity result = null;

		try {
			String json = HttpUtility
					.getInstance()
					.executeNormalTask(HttpMethod.Post,
							"http://ecard.college.example/jl/phoneInterface/payEletric.do", parMap);
			// The reply is mapped directly onto Entity with no is_success check, so the caller
			// reads the outcome from the returned Entity.
			result = JSON.parseObject(json, Entity.class);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 查询电费
	 * 
	 * @param areano
	 * @param buildingno
	 * @param roomno
	 * @return
	 */
	public static Eletric getEletricPower(String areano, String buildingno,
			String roomno) {
		Map<String, String> parMap = new HashMap<String, String>();
		parMap.put("areano", areano);
		parMap.put("buildingno", buildingno);
		parMap.put("roomno", roomno);
		Eletric eletric = null;
		try {
			String json = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://ecard.college.example/jl/phoneInterface/electricquery.do", parMap);
			// Same envelope check as the list lookups, but data holds a single object, so it is
			// read with parseObject instead of parseArray.
			Eletric bean = JSON.parseObject(json, Eletric.class);
			if (bean.getIs_success().equals("1")) {
				eletric = JSON
						.parseObject(bean.getData().toString(), Eletric.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eletric;

	}

}
