/*
 * Plain platform Switch, offering only the constructor used by layout inflation.
 */
package com.brivolor.healthcollege.support.widgets.swichbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** 设置页开关 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
