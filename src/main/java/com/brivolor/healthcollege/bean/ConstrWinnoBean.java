/*
 * Holds one row of the location and repair lookups, plus the is_success and data fields of the
 * list response that wraps such rows. Property names copy the JSON keys, so fastjson fills them
 * through underscore setters such as setIs_success. ContrcAndWinAdapter shows the first non-null
 * name in the order area, building, room, unit, window. Leaving the unrelated name fields null is
 * therefore what picks the label a row displays.
 */
package com.brivolor.healthcollege.bean;

//校区、楼栋、房间、维修单位与窗口的通用实体，列表接口外层带 is_success 与 data
public class ConstrWinnoBean {
	private String is_success;
	/**
	 * Declared as Object, so fastjson keeps the nested payload as a generic JSON object or array
	 * rather than as beans of this class.
	 */
	private Object data;
	private String areano;
	private String areaname;
	private String buildingno;
	private String buildingname;
	private String roomno;
	private String roomname;
	private String constrid;
	private String constrname;
	private String winno;
	private String winname;

	public String getIs_success() {
		return is_success;
	}

	public void setIs_success(String is_success) {
		this.is_success = is_success;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getAreano() {
		return areano;
	}

	public void setAreano(String areano) {
		this.areano = areano;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getBuildingno() {
		return buildingno;
	}

	public void setBuildingno(String buildingno) {
		this.buildingno = buildingno;
	}

	public String getBuildingname() {
		return buildingname;
	}

	public void setBuildingname(String buildingname) {
		this.buildingname = buildingname;
	}

	public String getRoomno() {
		return roomno;
	}

	public void setRoomno(String roomno) {
		this.roomno = roomno;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getConstrid() {
		return constrid;
	}

	public void setConstrid(String constrid) {
		this.constrid = constrid;
	}

	public String getConstrname() {
		return constrname;
	}

	public void setConstrname(String constrname) {
		this.constrname = constrname;
	}

	public String getWinno() {
		return winno;
	}

	public void setWinno(String winno) {
		this.winno = winno;
	}

	public String getWinname() {
		return winname;
	}

	public void setWinname(String winname) {
		this.winname = winname;
	}
}
