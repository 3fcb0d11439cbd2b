/*
 * Carries one unpaid bill entry (order number, title, order date and amount, all as strings) and
 * makes it Parcelable. writeToParcel and createFromParcel handle the four fields in the same
 * order, ordernumber, title, orderdate, money, because Parcel values are read back by position.
 */
package com.brivolor.healthcollege.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ToPayCostBean implements Parcelable{
	private String ordernumber;
	private String title;
	private String orderdate;
	private String money;
	
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getOrdernumber() {
		return ordernumber;
	}
	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.ordernumber);
		dest.writeString(this.title);
		dest.writeString(this.orderdate);
		dest.writeString(this.money);
	}
	
	/**
	 * Rebuilds an instance by reading the four strings in write order into a default-constructed
	 * object; newArray just allocates the typed array.
	 */
	public static final Creator<ToPayCostBean> CREATOR = new Creator<ToPayCostBean> () {

		@Override
		public ToPayCostBean[] newArray(int size) {
			return new ToPayCostBean[size];
		}

		@Override
		public ToPayCostBean createFromParcel(Parcel source) {
			ToPayCostBean topaycostbean = new ToPayCostBean();
			topaycostbean.ordernumber = source.readString();
			topaycostbean.title = source.readString();
			topaycostbean.orderdate = source.readString();
			topaycostbean.money = source.readString();
			return topaycostbean;
		}
		
	};
	
}
