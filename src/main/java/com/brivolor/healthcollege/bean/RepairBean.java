/*
 * Holds one repair request as twelve string fields and lets it be passed between Android
 * components as a Parcelable. The fields are package-private, so classes in this package can read
 * and set them without the accessors. writeToParcel and CREATOR.createFromParcel walk the fields
 * in one shared sequence that starts id, descs, userid, userphone and differs from the declaration
 * order. Parcel reads are positional, so both lists must change together.
 */
package com.brivolor.healthcollege.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * No constructor is declared, so createFromParcel relies on the implicit no-arg one.
 */
public class RepairBean implements Parcelable {
	String id;
	String constrid;
	String constrname;
	String winno;
	String winname;
	String applytime;
	String feedback;
	String feedbacks;
	String status;
	String descs;// describe
	String userid;
	String userphone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getApplytime() {
		return applytime;
	}

	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}

	public String getFeedback() {
		return feedback;
	}

	public void setFeedback(String feedback) {
		this.feedback = feedback;
	}

	public String getFeedbacks() {
		return feedbacks;
	}

	public void setFeedbacks(String feedbacks) {
		this.feedbacks = feedbacks;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserphone() {
		return userphone;
	}

	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}

	public String getDescs() {
		return descs;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes descs second, right after id, and status last; the reader below must follow exactly
	 * this order.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.id);
		parcel.writeString(this.descs);
		parcel.writeString(this.userid);
		parcel.writeString(this.userphone);
		parcel.writeString(this.constrid);
		parcel.writeString(this.constrname);
		parcel.writeString(this.feedback);
		parcel.writeString(this.feedbacks);
		parcel.writeString(this.applytime);
		parcel.writeString(this.winno);
		parcel.writeString(this.winname);
		parcel.writeString(this.status);
	}

	/**
	 * Required by the Parcelable framework under this exact name; newArray only allocates an array
	 * whose slots are all null.
	 */
	public static final Creator<RepairBean> CREATOR = new Creator<RepairBean>() {
		@Override
		public RepairBean[] newArray(int size) {
			return new RepairBean[size];
		}

		@Override
		public RepairBean createFromParcel(Parcel source) {
			// Starts from a fresh default instance; any field written as null is read back as
			// null.
			RepairBean repair = new RepairBean();
			repair.id = source.readString();
			repair.descs = source.readString();
			repair.userid = source.readString();
			repair.userphone = source.readString();
			repair.constrid = source.readString();
			repair.constrname = source.readString();
			repair.feedback = source.readString();
			repair.feedbacks = source.readString();
			repair.applytime = source.readString();
			repair.winno = source.readString();
			repair.winname = source.readString();
			repair.status = source.readString();
			return repair;
		}
	};
}
