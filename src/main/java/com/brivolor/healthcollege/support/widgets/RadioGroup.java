/*
 * Walks the inflated child tree once and registers every RadioButton found at any depth. Each one
 * gets a check listener that unchecks all the others and reports the checked id. Buttons added
 * after inflation are not part of the group.
 */
package com.brivolor.healthcollege.support.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选组：RadioButton 可嵌在任意层级的子布局中，同组只能选中一个。
 */
public class RadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	private List<RadioButton> buttons = new ArrayList<RadioButton>();
	private OnCheckedChangeListener listener;

	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children exist; before that there would be nothing to collect.
		collect(this);
	}

	private void collect(ViewGroup parent) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof RadioButton) {
				// Registering also replaces any check listener the button already had.
				buttons.add((RadioButton) child);
				((RadioButton) child).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton button, boolean isChecked) {
						if (!isChecked) {
							// Unchecking the others fires this same listener with false, so
							// returning here stops the cascade and keeps one report per change.
							return;
						}
						for (RadioButton other : buttons) {
							if (other != button) {
								other.setChecked(false);
							}
						}
						if (listener != null) {
							listener.onCheckedChanged(RadioGroup.this, button.getId());
						}
					}
				});
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}
}
