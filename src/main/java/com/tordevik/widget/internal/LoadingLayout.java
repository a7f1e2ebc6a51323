/*
 * Header or footer of a pull-to-refresh view, built in code as a horizontal row with two stacked
 * images above a main and a sub text line. The owner drives it through onPull, pullToRefresh,
 * releaseToRefresh, refreshing and reset. Each of these final methods sets the label for its state
 * and then calls the matching abstract hook that a subclass implements. The constructor itself
 * calls setLoadingDrawable and reset, so subclass hooks run before the subclass constructor body
 * and its field initialisers.
 */
package com.tordevik.widget.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordevik.widget.ILoadingLayout;
import com.tordevik.widget.PullToRefreshBase;

/**
 * 下拉刷新的头部（或上拉加载的底部）。子类实现各状态下的动画（见 ui.home.TweenAnimLoadingLayout）。
 * 布局在代码中建立：图片 mHeaderImage / mHeaderImage2，文字 mHeaderText / mSubHeaderText。
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private static final String PULL_LABEL_START = "下拉刷新";
	private static final String PULL_LABEL_END = "上拉加载更多";
	private static final String RELEASE_LABEL = "松开立即刷新";
	private static final String REFRESHING_LABEL = "正在加载...";

	/**
	 * Kept so that getContentSize can measure the row by itself.
	 */
	private LinearLayout mInnerLayout;

	protected final ImageView mHeaderImage;
	/**
	 * Starts GONE and only a subclass can show it.
	 */
	protected final ImageView mHeaderImage2;
	protected final TextView mHeaderText;
	private final TextView mSubHeaderText;

	/**
	 * Decides both the row's gravity and the pull label.
	 */
	private final PullToRefreshBase.Mode mMode;

	public LoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context);
		mMode = mode;

		// 10 dp is used as padding around the row and as the gap between the images and the text.
		int pad = dp(10);
		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(LinearLayout.HORIZONTAL);
		mInnerLayout.setGravity(Gravity.CENTER);
		mInnerLayout.setPadding(pad, pad, pad, pad);

		// 图片区：两张图叠放
		FrameLayout imageFrame = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mHeaderImage2 = new ImageView(context);
		mHeaderImage2.setVisibility(View.GONE);
		imageFrame.addView(mHeaderImage2, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mInnerLayout.addView(imageFrame, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// 文字区
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.GRAY);
		mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		textLayout.addView(mHeaderText);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextColor(Color.GRAY);
		mSubHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubHeaderText.setVisibility(View.GONE);
		textLayout.addView(mSubHeaderText);
		LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLp.leftMargin = pad;
		mInnerLayout.addView(textLayout, textLp);

		// 头部贴底显示，底部贴顶显示，随拉动距离露出
		int gravity = mode == PullToRefreshBase.Mode.PULL_FROM_END
				? Gravity.TOP | Gravity.CENTER_HORIZONTAL
				: Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		// Every mode other than PULL_FROM_END gets bottom gravity.
		addView(mInnerLayout, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));

		// getDefaultDrawableResId runs during construction, so a subclass cannot base it on its
		// own fields.
		setLoadingDrawable(context.getResources().getDrawable(getDefaultDrawableResId()));
		// Starts the layout in the pull state, with the pull label set.
		reset();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private CharSequence pullLabel() {
		// PULL_FROM_END gets the load-more label, and every other mode gets the pull-to-refresh
		// label.
		return mMode == PullToRefreshBase.Mode.PULL_FROM_END ? PULL_LABEL_END : PULL_LABEL_START;
	}

	/**
	 * 头部内容的高度，拉过这个距离松手即刷新
	 */
	public final int getContentSize() {
		// Before layout the width is 0, so the screen width stands in and the text measures as it
		// would on a full-width row.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		mInnerLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Exact width and unbounded height give the row's natural height, including its 10 dp top
		// and bottom padding.
		return mInnerLayout.getMeasuredHeight();
	}

	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		// Null or empty text hides the sub line with GONE, so it takes no space.
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	public final void onPull(float scaleOfLayout) {
		onPullImpl(scaleOfLayout);
	}

	/**
	 * Each state method sets the label before its hook, so a hook that reads or changes
	 * mHeaderText sees the new label.
	 */
	public final void pullToRefresh() {
		mHeaderText.setText(pullLabel());
		pullToRefreshImpl();
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(RELEASE_LABEL);
		releaseToRefreshImpl();
	}

	public final void refreshing() {
		mHeaderText.setText(REFRESHING_LABEL);
		refreshingImpl();
	}

	/**
	 * Shows the same label as pullToRefresh.
	 */
	public final void reset() {
		mHeaderText.setText(pullLabel());
		resetImpl();
	}

	protected abstract int getDefaultDrawableResId();

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
