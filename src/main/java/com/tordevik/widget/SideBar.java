/*
 * Draws the 27 labels in equal vertical slots and maps a touch position back to a slot. A newly
 * touched slot is highlighted and reported to the callback once. Lifting or cancelling clears the
 * highlight.
 */
package com.tordevik.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：竖排 A-Z 和 #，按下或滑动到某个字母时回调 ISideBarSelectCallBack
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X",
			"Y", "Z", "#" };

	public interface ISideBarSelectCallBack {
		void onSelectStr(int index, String selectStr);
	}

	private ISideBarSelectCallBack callBack;
	/**
	 * Index of the highlighted label, or -1 for none.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnStrSelectCallBack(ISideBarSelectCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		float singleHeight = height / (float) LETTERS.length;
		paint.setAntiAlias(true);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
			paint.setFakeBoldText(i == choose);
			float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
			// The text baseline sits at the bottom of slot i. With height 540, each slot is 20 px
			// and "A" sits on y = 20.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			invalidate();
			return true;
		}
		int height = getHeight();
		if (height <= 0) {
			return true;
		}
		// Example: height 540 and y = 100 give 100 / 540 × 27 = 5.0, so index 5 is "F". The
		// callback fires on down, and on moves only when the index changes. Positions below the
		// bar give 27 or more and are ignored.
		int index = (int) (event.getY() / height * LETTERS.length);
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (callBack != null) {
				callBack.onSelectStr(index, LETTERS[index]);
			}
			invalidate();
		}
		return true;
	}
}
