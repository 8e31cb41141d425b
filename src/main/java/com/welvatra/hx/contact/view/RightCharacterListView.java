/*
 * Draws a vertical strip of 27 equal-height cells and reports the touched cell's letter through
 * OnTouchingLetterChangedListener. onTouchEvent maps the touch Y to a cell and remembers it in
 * choose, so the listener fires only when the finger moves into a new cell. Lifting or cancelling
 * resets choose, so the next touch fires again even on the same cell.
 */
package com.welvatra.hx.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧字母索引，触摸时把所在字母交给监听器；第一项 "a" 表示回到顶部
 */
public class RightCharacterListView extends View {
	private static final String[] LETTERS = { "a", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener listener;
	/** 当前触摸的字母，-1 为未触摸 */
	private int choose = -1;
	private Paint paint = new Paint();

	public RightCharacterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		// The text size is 12 scaled pixels, so it follows the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float height = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			String text = i == 0 ? "↑" : LETTERS[i];
			// The baseline sits a quarter cell above the bottom of cell i, and x centers the text
			// by its measured width.
			canvas.drawText(text, (getWidth() - paint.measureText(text)) / 2, height * (i + 1) - height / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 540 and y 100 give 100/540*27, truncated to 5, which is "E". A y at or
		// below the bottom edge gives 27 or more and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
