/*
 * Abstract Serializable contract for list items: an id, a resettable millisecond time, list
 * display time, a styled SpannableString, text and creation time.
 */
package com.brivolor.healthcollege.bean;

import android.text.SpannableString;

import java.io.Serializable;

public abstract class ItemBean implements Serializable {

	public abstract String getId();

	public abstract long getMills();
	

	public abstract void setMills(long mills);

	public abstract String getListviewItemShowTime();

	public abstract SpannableString getListViewSpannableString();

	public abstract String getText();

	public abstract String getCreated_at();

}
