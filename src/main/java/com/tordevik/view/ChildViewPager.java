/*
 * ViewPager that claims every touch stream from its children and keeps ancestors from
 * intercepting, so drags inside a scrolling parent stay with the pager. A tap, meaning an up
 * within the touch slop of the down point, goes to OnSingleTouchListener before the event reaches
 * ViewPager's own handling.
 */
package com.tordevik.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌在可滑动父布局里的 ViewPager：自己处理全部触摸（父布局不抢），
 * 按下后没有移动就抬起视为单击，回调 OnSingleTouchListener
 */
public class ChildViewPager extends ViewPager {

	/** 按下时的坐标 */
	private PointF downP = new PointF();
	private int touchSlop;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Intercepting everything means views inside the pages never receive touches themselves.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 拦下所有触摸，由 onTouchEvent 处理
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downP.set(ev.getX(), ev.getY());
			// Keeps ancestors from intercepting for the rest of the gesture; the request is
			// repeated on each move.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			// Example: with a slop of 16 pixels, a finger that moved 10 right and 5 down still
			// counts as a tap.
			if (Math.abs(ev.getX() - downP.x) <= touchSlop && Math.abs(ev.getY() - downP.y) <= touchSlop) {
				if (onSingleTouchListener != null) {
					onSingleTouchListener.onSingleTouch();
				}
			}
			break;
		}
		// Every event still reaches ViewPager, so a tap also goes through its normal handling.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		void onSingleTouch();
	}

}
