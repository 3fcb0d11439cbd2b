/*
 * Wraps the repair endpoints as static blocking calls. Each builds a form map, posts it through
 * the shared HttpUtility instance and parses the JSON reply with fastjson. The list methods start
 * from an empty list and the Entity methods start from null. Any exception is printed and
 * swallowed, so those starting values reach the caller when the post or the parse fails. The
 * building list and the per-constrid list both come back as ConstrWinnoBean, so one bean type
 * serves both lookups.
 */
package com.brivolor.healthcollege.dao.repair;

import com.alibaba.fastjson.JSON;
import com.brivolor.healthcollege.bean.ConstrWinnoBean;
import com.brivolor.healthcollege.bean.Entity;
import com.brivolor.healthcollege.bean.RepairBean;
import com.brivolor.healthcollege.support.http.HttpMethod;
import com.brivolor.healthcollege.support.http.HttpUtility;
import com.brivolor.healthcollege.support.utils.GlobalContext;
import com.brivolor.healthcollege.support.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RepairDao {


	
	
	public static List<RepairBean> getRepairApplyList(String userid) 
	{
		Map<String,String> params=new HashMap<String,String>() ;
		// The usercode sent under the userid key is read from the user info held by
		// GlobalContext's preference helper, so a user must already be stored there or getUserInfo
		// may not supply it.
		SharePreferenceUtil mspUtil = GlobalContext.getInstance().getSpUtil();
		String usercode = mspUtil.getUserInfo().getUsercode();
		params.put("userid", usercode);
		String Json="";
		List<RepairBean> repairApplyList =new ArrayList<RepairBean>();
				
		try {
			
			Json = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/repairApplyList.do", params);			
			// parseArray replaces the empty list only when it returns normally; a non-array reply
			// throws, and the empty list from above is returned.
			repairApplyList=JSON.parseArray(Json, RepairBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();

		}

		return repairApplyList;
	}
	
	/**
	 * 建筑物
	 * @return
	 */
	public static List<ConstrWinnoBean> getConstrList() 
	{
		List<ConstrWinnoBean> constrList=new ArrayList<ConstrWinnoBean>();

		String Json="";
		
		try {
			
			// Passes null instead of a map, so this call sends no form fields of its own.
			Json = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/getContrctions.do", null);
			
			constrList=JSON.parseArray(Json, ConstrWinnoBean.class);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return constrList;
	}
	public static List<ConstrWinnoBean> getWinnoList(String constrid) 
	{
		Map<String,String> params=new HashMap<String,String>() ;
		// The single constrid argument is the only field posted; it goes out unchanged, even when
		// null.
		params.put("constrid", constrid);
		List<ConstrWinnoBean> constrList=new ArrayList<ConstrWinnoBean>();

		String Json="";
		
		try {
			
			Json = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/getWinnos.do", params);
			
			constrList=JSON.parseArray(Json, ConstrWinnoBean.class);

		} catch (Exception e) {
			e.printStackTrace();

		}

		return constrList;
	}
	
	  
    /**
     * Each argument is posted under a key of the same name, so renaming a parameter here does not
     * change what the server receives.
     */
    public static Entity insertRepair(String constrid,String winno,String userid,String userphone,String descs) 
    {
    	Map<String,String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("constrid", constrid);
    	paramsMap.put("winno", winno);
    	paramsMap.put("userid", userid);
    	paramsMap.put("userphone", userphone);
    	paramsMap.put("descs", descs);
    	String jsonString = "";
		Entity result = null;
		try {
			jsonString = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/insertRepair.do", paramsMap);
			result = JSON.parseObject(jsonString, Entity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
    
    public static Entity updateRepair(String status,String feedback,String id) 
    {
    	// Three fields are sent: status, feedback and id. A null argument is put into the map as a
    	// null value rather than being left out.
    	Map<String,String> paramsMap = new HashMap<String, String>();
    	paramsMap.put("status", status);
    	paramsMap.put("feedback", feedback);
    	paramsMap.put("id", id);
    	String jsonString = "";
		Entity result = null;
		try {
			jsonString = HttpUtility.getInstance().executeNormalTask(
					HttpMethod.Post, "http://api.example/jl/phoneInterface/updateRepair.do", paramsMap);
			result = JSON.parseObject(jsonString, Entity.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return result;
    }
    
    
    
}
