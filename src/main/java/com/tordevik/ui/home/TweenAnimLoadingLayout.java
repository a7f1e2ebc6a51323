/*
 * Supplies a pull-to-refresh header that shows only a frame animation: the constructor hides the
 * text and second image, sets the main image to a fixed height and keeps its AnimationDrawable,
 * which starts when refreshing begins and stops on reset.
 */
package com.tordevik.ui.home;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.tordevik.R;
import com.tordevik.widget.PullToRefreshBase;
import com.tordevik.widget.internal.LoadingLayout;

/**
 * 动画loading
 */
public class TweenAnimLoadingLayout extends LoadingLayout {

	/**
	 * Taken from the header image in the constructor, so it is non-null once construction
	 * completes.
	 */
	private AnimationDrawable animationDrawable;

	public TweenAnimLoadingLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);

		ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
		// Changes the existing params object; setLayoutParams below applies the new height to the
		// view.
		lp.height = (int) getResources().getDimension(R.dimen.dimen_40_dip);

		mHeaderText.setVisibility(View.GONE);
		mHeaderImage2.setVisibility(View.GONE);
		mHeaderImage.setLayoutParams(lp);

		mHeaderImage.setImageResource(R.drawable.pull_to_refresh_test);
		// The cast requires the drawable resource to be an animation list; any other drawable type
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable) mHeaderImage.getDrawable();
	}

	protected void onLoadingDrawableSet(Drawable imageDrawable) {

	}

	protected void onPullImpl(float scaleOfLayout) {

	}

	protected void pullToRefreshImpl() {
	}

	protected void refreshingImpl() {
		animationDrawable.start();
	}

	protected void releaseToRefreshImpl() {
	}

	protected void resetImpl() {
		mHeaderImage.setVisibility(View.VISIBLE);

		mHeaderImage.clearAnimation();
		// Reset can come before any refresh, so the running check skips stopping an animation that
		// never started.
		if (animationDrawable != null && animationDrawable.isRunning()) {
			animationDrawable.stop();
		}

		mHeaderImage2.setVisibility(View.GONE);
	}

	protected int getDefaultDrawableResId() {
		return R.drawable.refresh_1;
	}
}
