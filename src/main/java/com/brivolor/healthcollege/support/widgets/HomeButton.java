/*
 * Solid color block with a centered white label, configured once from XML attributes.
 */
package com.brivolor.healthcollege.support.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.ui.home.HomeClickListener;

/**
 * 首页色块按钮：背景色 backcolor，居中文字 text（字号 textSize），点击回调 HomeClickListener。
 */
public class HomeButton extends View {

	private int backColor;
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public HomeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HomeButton);
		backColor = a.getColor(R.styleable.HomeButton_backcolor, Color.GRAY);
		text = a.getString(R.styleable.HomeButton_text);
		// getDimension returns pixels; without the attribute, the text size falls back to 40
		// pixels.
		paint.setTextSize(a.getDimension(R.styleable.HomeButton_textSize, 40));
		a.recycle();
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		setContentDescription(text);
	}

	/**
	 * Replaces any click listener set earlier; listener must be non-null.
	 */
	public void setOnHomeClick(final HomeClickListener listener) {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onclick();
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backColor);
		if (text != null) {
			// Centers the text's ascent-to-descent box: ascent is negative, so height 100, ascent
			// -30 and descent 8 give baseline (100+30-8)/2 = 61, with glyphs spanning 31 to 69.
			canvas.drawText(text, getWidth() / 2f,
					(getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
		}
	}
}
