/*
 * Tracks one finger across a three-by-three grid. Each dot the touch comes near is added to an
 * ordered list, which is drawn as highlighted dots with joining lines. On lift, the dot indices go
 * to the listener as a string.
 */
package com.brivolor.healthcollege.support.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码：按顺序划过的点（0 到 8，左上起逐行）连成密码串，抬手时回调。
 */
public class LocusPassWordView extends View {

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	/**
	 * Indices in the order first touched, without repeats; onDraw reads it to colour the dots and
	 * draw the lines.
	 */
	private List<Integer> selected = new ArrayList<Integer>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnCompleteListener listener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(8);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	private float cell() {
		return Math.min(getWidth(), getHeight()) / 3f;
	}

	/**
	 * For width 300 and height 400 the cell is 100 and the grid starts 50 down, so dot 4 sits at
	 * (150, 200).
	 */
	private float centerX(int i) {
		return (getWidth() - 3 * cell()) / 2 + (i % 3 + 0.5f) * cell();
	}

	private float centerY(int i) {
		return (getHeight() - 3 * cell()) / 2 + (i / 3 + 0.5f) * cell();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			selected.clear();
		}
		for (int i = 0; i < 9; i++) {
			if (!selected.contains(i) && Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < cell() / 3) {
				selected.add(i);
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP && !selected.isEmpty()) {
			StringBuilder password = new StringBuilder();
			for (int i : selected) {
				password.append(i);
			}
			// Cleared before the callback, so the redraw shows no selection; dots 0, 4, 8 give
			// 048.
			selected.clear();
			if (listener != null) {
				listener.onComplete(password.toString());
			}
		}
		invalidate();
		// Returning true keeps the following move and up events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < 9; i++) {
			paint.setColor(selected.contains(i) ? Color.rgb(0x33, 0xb5, 0xe5) : Color.LTGRAY);
			canvas.drawCircle(centerX(i), centerY(i), cell() / 6, paint);
		}
		paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
					centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
	}
}
